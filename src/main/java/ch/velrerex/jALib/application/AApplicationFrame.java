package ch.velrerex.jALib.application;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.commands.ACommand;
import ch.velrerex.jALib.commands.ACommandHelpLink;
import ch.velrerex.jALib.commands.ACommandKeyHelp;
import ch.velrerex.jALib.commands.ACommandManageFavorites;
import ch.velrerex.jALib.commands.ACommandPDF;
import ch.velrerex.jALib.commands.ACommandPreview;
import ch.velrerex.jALib.commands.ACommandPrint;
import ch.velrerex.jALib.commands.ACommandPrintFavorites;
import ch.velrerex.jALib.commands.ACommandPrintFavouriteDocument;
import ch.velrerex.jALib.commands.ACommandRedo;
import ch.velrerex.jALib.commands.ACommandSend;
import ch.velrerex.jALib.commands.ACommandUndo;
import ch.velrerex.jALib.module.ModuleManager;
import ch.velrerex.jALib.commands.ACommandUserDatas;
import ch.velrerex.jALib.project.gui.AProjectAndPositionPanel;
import ch.velrerex.jALib.project.gui.AProjectTreePanel;
import ch.velrerex.jALib.project.util.ALibProjectActionKeys;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.AToolBarButton;
import ch.velrerex.jALib.utils.ADefaultApplicationFrame;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JMenu;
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
        addToToolBar(AUtil.getToolBarSeparator24());
        for (ACommand command : new ACommand[] {new ACommandPrint(), new ACommandPreview(), ACommandPDF.getInstance(),
                new ACommandPrintFavorites()}) {
            AToolBarButton button = new AToolBarButton(command);
            button.setMargin(new Insets(2, 2, 2, 2));
            button.setBorderPainted(false);
            addToToolBar(button);
        }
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
        // the print commands come after New/Open/Save, before the exit; the project document is
        // the one favourite document (a right click on it marks it)
        JMenu file = getFileMenu();
        int printIndex = file.getItemCount() - 1;
        file.insertSeparator(printIndex);
        for (ACommand command : new ACommand[] {new ACommandPrint(true), new ACommandPreview(true), new ACommandPDF(true),
                new ACommandPrintFavouriteDocument("PRINT_DATEN", 1), new ACommandPrintFavorites(true),
                new ACommandManageFavorites(true)}) {
            JMenuItem item = new JMenuItem(command);
            command.setComponent(item);
            file.insert(item, printIndex++);
        }
        getFileMenu().addSeparator();
        mProperties.getProjectHistory().loadMenu(getFileMenu());
        mProperties.getProjectHistory().addActionListener(ALibGlobals.getActionListener());
        addBugTrackerButton(ALibGlobals.getActionListener());
        getOptionMenu().add(new ACommandUserDatas());
        getOptionMenu().addSeparator();
        ModuleManager.getInstance(mProperties.getProgramName()).buildRadioButtonMenuItems(AApplicationModule.GROUP, getOptionMenu());
        // the module's web help, else the offline help <home>/doc/<program>_<language>.html
        int index = 0;
        getHelpMenu().insert(new ACommandHelpLink("COMMAND_HELP", mProperties.getProgramName() + ".html", ""), index++);
        getHelpMenu().insert(actionCommand("COMMAND_HELP_CONTENTS", ALibProjectActionKeys.ACTION_HELP), index++);
        getHelpMenu().insert(actionCommand("COMMAND_KEY_HELP", ALibProjectActionKeys.ACTION_FUNCTION_KEYS), index++);
        getHelpMenu().insert(actionCommand("COMMAND_HINTS", ALibProjectActionKeys.ACTION_HINTS), index++);
        getHelpMenu().insert(actionCommand("COMMAND_DATA_SHEETS", ALibProjectActionKeys.ACTION_DATA_SHEETS), index++);
        getHelpMenu().insert(actionCommand("COMMAND_ONLINE_UPDATE", ALibProjectActionKeys.ACTION_UPDATE), index++);
        getHelpMenu().insertSeparator(index);
        // the keys that the focus listener handles, for the function-key help
        ACommandKeyHelp keyHelp = ACommandKeyHelp.getInstance();
        keyHelp.addSeparator("LABEL_KEY_HELP_PROJECT_TREE");
        keyHelp.addText("LABEL_KEY_UP_DOWN", "TEXT_KEY_UP_DOWN");
        keyHelp.addText("LABEL_KEY_CTRL_UP_DOWN", "TEXT_KEY_CTRL_UP_DOWN");
        keyHelp.addText("LABEL_KEY_HOME_END", "TEXT_KEY_HOME_END");
        keyHelp.addText("LABEL_KEY_ALT_X", "TEXT_KEY_ALT_X");
        keyHelp.addText("LABEL_KEY_ALT_F12", "TEXT_KEY_ALT_F12");
    }

    /**
     * A menu command that hands its action code to the program's action listener.
     */
    private ACommand actionCommand(String pTextKey, final int pActionCode) {
        ACommand command = new ACommand(ATextResource.getText(pTextKey), false) {
            private static final long serialVersionUID = 1L;

            public void doIt() {
                ALibGlobals.getActionListener().actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, String.valueOf(pActionCode)));
            }

            public void undoIt() {
            }
        };
        command.setNameKey(pTextKey);
        return command;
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
