/*
 * Builds the main application window for tests on the event thread, on the given settings and with
 * a new project, and undoes it in close(). The shared globals in ALibGlobals are captured by a
 * field initializer before the constructor replaces any of them. close() disposes the frame and
 * writes each captured value back, so a caller must call close() once it is done.
 */
package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.commands.ACommandNew;
import ch.velrerex.jALib.project.control.ALibActionListener;
import ch.velrerex.jALib.project.control.ALibFocusListener;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import javax.swing.SwingUtilities;

/**
 * The main window built as AApplication builds it, on the given settings, with a new project;
 * close() disposes it and puts back the program state that the other tests share.
 */
final class TestProgram {

    /**
     * Field initializers run before the constructor body, so this snapshot holds the globals as
     * they were before this window existed; the index order is the order close() reads them back.
     */
    private final Object[] mGlobals = {ALibGlobals.getProperties(), ALibGlobals.getFrameObject(),
        ALibGlobals.getProjectTreePanel(), ALibGlobals.getProject(), ALibGlobals.getModel(), ALibGlobals.getActionListener(),
        ALibGlobals.getFocusListener()};
    AApplicationModel mModel;
    AApplicationFrame mFrame;

    TestProgram(ALibPropertiesDAO pProperties) throws Exception {
        // invokeAndWait runs every step on the event thread and returns only when the new project
        // exists.
        SwingUtilities.invokeAndWait(() -> {
            mModel = new AApplicationModel();
            // The model gets its settings before the listener and the frame are built on it.
            mModel.setProperties(pProperties);
            new AApplicationActionListener().setModel(mModel);
            ALibGlobals.setFocusListener(new AApplicationFocusListener());
            mFrame = new AApplicationFrame(pProperties);
            mModel.setFrame(mFrame);
            mFrame.setVisible(true);
            ACommandNew.getInstance().doIt();
        });
    }

    void close() {
        mFrame.dispose();
        ALibGlobals.setProperties(mGlobals[0]);
        ALibGlobals.setFrame(mGlobals[1]);
        ALibGlobals.setProjectTreePanel(mGlobals[2]);
        ALibGlobals.setProject(mGlobals[3]);
        // The last three setters are typed, so their snapshot entries are cast back.
        ALibGlobals.setModel((ALibModel) mGlobals[4]);
        ALibGlobals.setActionListener((ALibActionListener) mGlobals[5]);
        ALibGlobals.setFocusListener((ALibFocusListener) mGlobals[6]);
    }
}
