/*
 * Checks the layout and the File > New action of the second main-window type, built the way a
 * caller builds it after the program is initialised. It first saves every global the frame and its
 * model can replace, along with the text locale and language list. It then builds the model,
 * action listener and frame on the event thread and checks the content pane: a split pane with the
 * project tree on the left and a white panel on the right, a 72-pixel palette in the east, and
 * four menus. The outer finally writes every saved global back, so later tests see the program as
 * it was.
 */
package ch.velrerex.jALib.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.TestProperties;
import ch.velrerex.jALib.project.control.ALibActionListener;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.util.Locale;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The second main-window type, built by a caller as the example AApplicationFrameNG does.
 */
public class AApplicationFrameNGTest {

    @Test
    public void projectTreeLeftCallersPanelRightPaletteEast() throws Exception {
        // Read before anything is built, because showing the frame replaces these globals; the
        // assertions below check that the frame and its tree panel are the global ones.
        Object properties = ALibGlobals.getProperties();
        Object frame = ALibGlobals.getFrameObject();
        Object treePanel = ALibGlobals.getProjectTreePanel();
        Object project = ALibGlobals.getProject();
        Locale locale = ATextResource.getLocale();
        String[] languages = ATextResource.getPossibleLanguages();
        ALibModel model = ALibGlobals.getModel();
        ALibActionListener listener = ALibGlobals.getActionListener();
        try {
            // what ADefaultApplication.initialize sets up before the caller builds its frame
            TestProperties.fresh("frameNG");
            ATextResource.setPossibleLanguages(new String[] {"de", "en"});
            // invokeAndWait runs the Swing work on the event thread and rethrows a failed
            // assertion inside it as an InvocationTargetException, so the test still fails.
            SwingUtilities.invokeAndWait(() -> {
                // the model and action listener of the program, as AApplication joins them
                AApplicationModel ngModel = new AApplicationModel();
                ngModel.setProperties((ALibPropertiesDAO) ALibGlobals.getProperties());
                new AApplicationActionListener().setModel(ngModel);
                AApplicationFrameNG ng = new AApplicationFrameNG((ALibPropertiesDAO) ALibGlobals.getProperties());
                try {
                    // Until the frame is shown and laid out, component sizes are zero, so the
                    // 72-pixel check on the east component is only meaningful after this call.
                    ng.setVisible(true);
                    assertSame(ng, ALibGlobals.getFrame());
                    Container content = ng.getContentPane();
                    BorderLayout layout = (BorderLayout) content.getLayout();
                    JSplitPane split = (JSplitPane) layout.getLayoutComponent(BorderLayout.CENTER);
                    assertSame(ALibGlobals.getProjectTreePanel(), split.getLeftComponent());
                    assertTrue(split.getLeftComponent() instanceof AProjectTreePanel);
                    assertEquals(Color.white, split.getRightComponent().getBackground());
                    assertEquals(72, layout.getLayoutComponent(BorderLayout.EAST).getWidth());
                    assertEquals(4, ng.getJMenuBar().getMenuCount());
                    // File > New: a new project in the tree
                    Object first = ALibGlobals.getProject();
                    // Clicks the first item of the first menu. The project is captured just
                    // before, so assertNotSame can show that New set a different project object
                    // rather than changing the old one in place.
                    ng.getJMenuBar().getMenu(0).getItem(0).doClick();
                    assertNotSame(first, ALibGlobals.getProject());
                    // The tree panel must show the same new project that the globals now hold.
                    assertSame(ALibGlobals.getProject(), ((AProjectTreePanel) split.getLeftComponent()).getProject());
                } finally {
                    // Disposed in an inner finally so the window is released even when an
                    // assertion above fails.
                    ng.dispose();
                }
            });
        } finally {
            ALibGlobals.setProperties(properties);
            ALibGlobals.setFrame(frame);
            ALibGlobals.setProjectTreePanel(treePanel);
            ALibGlobals.setProject(project);
            ALibGlobals.setModel(model);
            ALibGlobals.setActionListener(listener);
            // Reloading the text bundle with the saved locale undoes the language that the fresh
            // properties may have chosen.
            ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, locale);
            ATextResource.setPossibleLanguages(languages);
        }
    }
}
