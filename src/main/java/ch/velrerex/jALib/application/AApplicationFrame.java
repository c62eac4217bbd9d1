package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.commands.ACommandImportQRcode;
import ch.velrerex.jALib.commands.ACommandRedo;
import ch.velrerex.jALib.commands.ACommandSend;
import ch.velrerex.jALib.commands.ACommandUndo;
import ch.velrerex.jALib.project.gui.AProjectAndPositionPanel;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.AToolBarButton;
import ch.velrerex.jALib.utils.ADefaultApplicationFrame;

import java.awt.Component;

import javax.swing.JMenuItem;

/**
 * Main window of the program: the project tree with the position panel, the standard menus and
 * the toolbar with the project commands.
 */
public class AApplicationFrame extends ADefaultApplicationFrame {

    private static final long serialVersionUID = 1L;

    /** Set by buildMainPanel while the super constructor runs, so it has no initializer. */
    private AApplicationPositionPanel mPositionPanel;

    public AApplicationFrame(ALibPropertiesDAO pProperties) {
        super(pProperties);
        // the toolbar is built after buildMenus, so its extra buttons come here
        addButtonSaveAndCopy(3);
        addToToolBar(new AToolBarButton(ACommandUndo.getInstance()));
        addToToolBar(new AToolBarButton(ACommandRedo.getInstance()));
    }

    protected Component buildMainPanel() {
        AProjectTreePanel treePanel = new AProjectTreePanel(new AApplicationProject(mProperties));
        treePanel.addPropertyChangeListener(ALibGlobals.getActionListener());
        treePanel.setDefaultProjectNode(new AApplicationPosition());
        mPositionPanel = new AApplicationPositionPanel((AApplicationModel) ALibGlobals.getModel());
        return new AProjectAndPositionPanel(treePanel, mPositionPanel, mProperties);
    }

    protected void buildMenus() {
        // send the project by mail, after the project commands (New, Open, Save, Save as, Project data)
        JMenuItem menuItemSend = new JMenuItem(ACommandSend.getMenuItemInstance());
        ACommandSend.getMenuItemInstance().setComponent(menuItemSend);
        getFileMenu().insert(menuItemSend, 5);
        // before Exit
        getFileMenu().insert(ACommandImportQRcode.getMenuItemInstance(), getFileMenu().getMenuComponentCount() - 1);
        getFileMenu().addSeparator();
        mProperties.getProjectHistory().loadMenu(getFileMenu());
        mProperties.getProjectHistory().addActionListener(ALibGlobals.getActionListener());
        addBugTrackerButton(ALibGlobals.getActionListener());
    }

    public void textInit() {
        super.textInit();
        if (mPositionPanel != null) {
            mPositionPanel.textInit();
        }
    }

    /**
     * The program may always end; ACommandExit asks to save the project and does the ending.
     */
    public boolean exit() {
        return true;
    }
}
