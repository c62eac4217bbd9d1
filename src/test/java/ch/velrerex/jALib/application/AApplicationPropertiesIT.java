/*
 * An integration test that starts the whole program from its main method, then checks the settings
 * window, the files it writes and the module menu. start() creates a temporary home and passes its
 * folders to AApplication.main. Before that, it starts a daemon thread that every 300 ms records
 * each shown dialog's title and option-pane messages in CLOSED_DIALOGS, and then disposes the
 * dialog. A password dialog is instead given "secret" and OK is clicked. The tests run in name
 * order and share the program, the settings frame and the files on disk. They check results by
 * deserialising properties.prp and init.cfg again rather than asking the live objects.
 */
package ch.velrerex.jALib.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.TestWindows;
import ch.velrerex.jALib.commands.ACommandOpenDefaultvalues;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.gui.APasswordDialog;
import ch.velrerex.jALib.module.ApplicationModule;
import ch.velrerex.jALib.module.ModuleManager;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.gui.ALibPropertiesFrame;
import ch.velrerex.jALib.utils.ALookAndFeelSettings;

import com.jgoodies.looks.plastic.PlasticTheme;
import com.jgoodies.looks.plastic.theme.ExperienceGreen;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The settings window and the module menu of the program started from its jar (failsafe), whose
 * manifest declares the module. Dialogs are closed by a background thread (the password dialog gets
 * a password and OK), so no test waits on one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AApplicationPropertiesIT {

    /**
     * The temporary home; each test builds its file paths under it.
     */
    private static File sHome;
    private static ALibPropertiesDAO sProperties;
    private static ALibPropertiesFrame sSettings;
    /**
     * Appended on the event thread by the closer and read by the tests, which compare its size
     * before and after an action.
     */
    private static final List<String> CLOSED_DIALOGS = new ArrayList<>();

    @BeforeClass
    public static void start() throws Exception {
        sHome = Files.createTempDirectory("home").toFile();
        // The config folder receives init.cfg, and the jALib folder is passed as the home
        // directory.
        new File(sHome, "system/config").mkdirs();
        new File(sHome, "jALib").mkdirs();
        // A daemon thread, so it never keeps the JVM alive. It is started before main, so dialogs
        // opened during start-up are closed too.
        Thread closer = new Thread(AApplicationPropertiesIT::closeDialogs);
        closer.setDaemon(true);
        closer.start();
        AApplication.main(new String[] {"-hd", sHome + "/jALib", "-ud", sHome + "/user", "-spf"});
        // The program's properties are kept for the tests to set values directly and to read back.
        sProperties = (ALibPropertiesDAO) ALibGlobals.getProperties();
    }

    private static void closeDialogs() {
        while (true) {
            try {
                // An interrupt ends the loop; otherwise it polls every 300 ms for as long as the
                // JVM runs.
                Thread.sleep(300);
            } catch (InterruptedException ex) {
                return;
            }
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()) {
                    // The work is done on the event thread, and isShowing is checked again there.
                    // If two polls queue the same dialog before it closes, the second task finds
                    // it hidden and returns, so it is neither recorded nor handled twice.
                    SwingUtilities.invokeLater(() -> {
                        if (!window.isShowing()) {
                            return;
                        }
                        // String.valueOf turns a null title into "null", so the record never
                        // fails. Each option-pane message follows the title after a colon.
                        StringBuilder texts = new StringBuilder(String.valueOf(((Dialog) window).getTitle()));
                        for (Component c : components(window)) {
                            if (c instanceof javax.swing.JOptionPane) {
                                texts.append(':').append(((javax.swing.JOptionPane) c).getMessage());
                            }
                        }
                        CLOSED_DIALOGS.add(texts.toString());
                        // Each password field gets "secret" and OK is clicked. The return leaves
                        // the dialog to its OK handling instead of disposing it; only without an
                        // OK button does it fall through to dispose.
                        if (window instanceof APasswordDialog) {
                            for (Component c : components(window)) {
                                if (c instanceof JPasswordField) {
                                    ((JPasswordField) c).setText("secret");
                                }
                            }
                            for (Component c : components(window)) {
                                if (c instanceof JButton && "OK".equals(((JButton) c).getText())) {
                                    ((JButton) c).doClick();
                                    return;
                                }
                            }
                        }
                        window.dispose();
                    });
                }
            }
        }
    }

    private static List<Component> components(Container pContainer) {
        return TestWindows.find(pContainer, Component.class);
    }

    private static <T> List<T> components(Container pContainer, Class<T> pType) {
        return TestWindows.find(pContainer, pType);
    }

    /**
     * Runs on the event thread and waits; a failure inside comes back as an exception from
     * invokeAndWait.
     */
    private static void edt(Runnable pRun) throws Exception {
        SwingUtilities.invokeAndWait(pRun);
    }

    /** Options > Default values */
    private static void openSettings() throws Exception {
        edt(() -> ACommandOpenDefaultvalues.getInstance().doIt());
        // The frame is taken as the instance for these properties after the command has shown it,
        // and it must be showing.
        sSettings = ALibPropertiesFrame.getInstance(sProperties);
        assertTrue(sSettings.isShowing());
    }

    /** Picks the page with the title of pTitleKey in the settings tree, the deepest of equal titles. */
    private static void selectPage(String pTitleKey) throws Exception {
        // A breadth-first walk visits deeper levels later, so the last match is the deepest one.
        // For example, a title on level 1 and level 2 selects the level-2 node. With no match,
        // page stays null and the selection throws.
        edt(() -> {
            JTree tree = components(sSettings, JTree.class).get(0);
            Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
            DefaultMutableTreeNode page = null;
            while (nodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
                if (node.toString().equals(ATextResource.getText(pTitleKey))) {
                    page = node;
                }
            }
            tree.setSelectionPath(new TreePath(page.getPath()));
        });
    }

    private static void save() throws Exception {
        edt(() -> {
            // Every button labelled with the save text is clicked; saving must close the frame.
            for (JButton button : components(sSettings, JButton.class)) {
                if (button.getText().equals(ATextResource.getText("BUTTON_SAVE"))) {
                    button.doClick();
                }
            }
        });
        assertFalse(sSettings.isShowing());
    }

    /** A new load of the settings file */
    private static ALibProperties loadProperties() throws Exception {
        // Read from disk rather than through sProperties, so the assertions test what was written.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(sHome, "user/jALib/data/properties.prp")))) {
            return (ALibProperties) in.readObject();
        }
    }

    /** A new load of init.cfg, as the next start reads it */
    private static AInitialDB loadInitialDB() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(sHome, "system/config/init.cfg")))) {
            return (AInitialDB) in.readObject();
        }
    }

    @Test
    public void t01FontSavedWhenTheStoredThemeIsNotListed() throws Exception {
        // a theme of an older JGoodies Looks, stored by an earlier version
        AInitialDB initialDB = AInitialDB.load();
        // The stored theme name is not among the listed themes; saving the desktop page must still
        // write the chosen font size.
        initialDB.setThemeClassName("com.jgoodies.looks.plastic.theme.SkyBluerTahoma");
        initialDB.save();
        openSettings();
        selectPage("LABEL_PROPERTIES_DESKTOP_TITLE");
        // The first spinner on the desktop page carries the font size.
        edt(() -> components(sSettings, JSpinner.class).get(0).setValue(14));
        save();
        assertEquals(14, loadInitialDB().getFontSize());
    }

    @Test
    public void t02SavingKeepsThePathsAndFilesOfUnopenedPages() throws Exception {
        // Values set before the window opens and on pages that this test never opens; saving from
        // the system page must write them back unchanged.
        sProperties.setExportPathUserDefined(true);
        sProperties.setExportPath(sHome.getPath());
        AInitialDB initialDB = AInitialDB.load();
        initialDB.setInternetBrowser("/usr/bin/sensible-browser");
        initialDB.setSMTPMailServer("127.0.0.1");
        initialDB.save();
        openSettings();
        selectPage(ALibPropertiesFrame.SYSTEM_TITLE_KEY);
        save();
        ALibProperties loaded = loadProperties();
        assertTrue(loaded.isExportPathUserDefined());
        assertEquals(sHome.getPath(), loaded.getExportPath());
        assertEquals("/usr/bin/sensible-browser", loadInitialDB().getInternetBrowser());
        assertEquals("127.0.0.1", loadInitialDB().getSMTPMailServer());
    }

    @Test
    public void t03PagesSavedAndReadBackAfterANewLoad() throws Exception {
        File exportDir = new File(sHome, "export2");
        exportDir.mkdirs();
        File addressDir = new File(sHome, "addresses2");
        openSettings();
        selectPage("LABEL_PROPERTIES_FILES_PATH_TITLE");
        edt(() -> {
            Container paths = (Container) sSettings.getDirectoryProperyPanel();
            // Indexes 3, 1 and 3 depend on the order of the radio buttons and input fields on the
            // paths panel.
            components(paths, JRadioButton.class).get(3).doClick();
            components(paths, AInputField.class).get(1).setText(exportDir.getPath());
            // as the browse button sets it
            components(paths, AInputField.class).get(3).setText(addressDir.getPath());
        });
        selectPage("LABEL_PROPERTIES_FILES_DATA_TITLE");
        edt(() -> {
            List<AInputField> fields = components((Container) sSettings.getFilesProperyPanel(), AInputField.class);
            fields.get(1).setText("/usr/bin/true");
            fields.get(2).setText("localhost");
            fields.get(3).setText("mailuser");
        });
        selectPage("LABEL_PROPERTIES_DESKTOP_TITLE");
        edt(() -> {
            // Selects ExperienceGreen in whichever combo box lists it.
            for (JComboBox<?> box : components(sSettings, JComboBox.class)) {
                for (int ii = 0; ii < box.getItemCount(); ii++) {
                    if (box.getItemAt(ii) instanceof ExperienceGreen) {
                        box.setSelectedIndex(ii);
                    }
                }
            }
        });
        save();

        ALibProperties loaded = loadProperties();
        assertEquals(exportDir.getPath(), loaded.getExportPath());
        // The address path is checked on the live properties, not on the reloaded file.
        assertEquals(addressDir.getPath(), sProperties.getAddressPath());
        AInitialDB initialDB = loadInitialDB();
        assertEquals("/usr/bin/true", initialDB.getInternetBrowser());
        assertEquals("localhost", initialDB.getSMTPMailServer());
        assertEquals("mailuser", initialDB.getSMTPMailUser());
        // the next start takes its look and feel from init.cfg
        PlasticTheme theme = ALookAndFeelSettings.createDefault(initialDB).getSelectedTheme();
        assertEquals(ExperienceGreen.class, theme.getClass());
    }

    @Test
    public void t04VendorPageRefused() throws Exception {
        openSettings();
        selectPage(ALibPropertiesFrame.SYSTEM_TITLE_KEY);
        // If selecting the vendor page shows a modal dialog, edt() returns only after the closer
        // has closed it, so the count can be compared straight away.
        int closed = CLOSED_DIALOGS.size();
        selectPage("LABEL_PROPERTIES_VENDOR_TITLE");
        assertTrue(CLOSED_DIALOGS.size() > closed);
        assertFalse(((Component) sSettings.getVendorProperyPanel()).isVisible());
        assertTrue(((Component) sSettings.getSystemProperyPanel()).isVisible());
        // Leaves the settings window without saving, so the next test opens it fresh.
        edt(() -> sSettings.exitFromProperties());
    }

    @Test
    public void t05SecurityPageRefusesAWrongKey() throws Exception {
        String licence = sProperties.getLicenseString();
        openSettings();
        selectPage("LABEL_PROPERTIES_SECURITY_TITLE");
        edt(() -> {
            for (AInputField field : components(sSettings, AInputField.class)) {
                // Only the visible input fields, those of the security page, get the key "12345".
                if (field.isShowing()) {
                    field.setText("12345");
                }
            }
        });
        int closed = CLOSED_DIALOGS.size();
        save();
        // Gives the closer time to record the error dialog shown during the save.
        Thread.sleep(1000);
        assertTrue(CLOSED_DIALOGS.subList(closed, CLOSED_DIALOGS.size()).toString(),
                CLOSED_DIALOGS.subList(closed, CLOSED_DIALOGS.size()).toString()
                        .contains(ATextResource.getText("ERROR_LICENSE_STRING_INVALID")));
        // The licence string in the file must be the one from before the wrong key was entered.
        assertEquals(licence, loadProperties().getLicenseString());
    }

    @Test
    public void t06ModuleMenuFromTheManifestAndDefaultModuleKept() throws Exception {
        ModuleManager moduleManager = ModuleManager.getInstance(sProperties.getProgramName());
        ApplicationModule module = moduleManager.getModule(AApplicationModule.NAME);
        assertNotNull(module);
        // chosen at the start as the default module; its item in Options > Switzerland
        assertTrue(module.isActive());
        // Options is the second menu; its country submenu is found by the text of "CH", and the
        // module item is that submenu's first item.
        JMenu options = ALibGlobals.getFrame().getJMenuBar().getMenu(1);
        JRadioButtonMenuItem item = null;
        JMenu country = null;
        for (Component c : options.getMenuComponents()) {
            if (c instanceof JMenu && ((JMenu) c).getText().equals(ATextResource.getText("CH"))) {
                country = (JMenu) c;
                item = (JRadioButtonMenuItem) country.getItem(0);
            }
        }
        // Looked up twice: the text of NAME is itself a key whose text is the item's label.
        assertEquals(ATextResource.getText(ATextResource.getText(AApplicationModule.NAME)), item.getText());
        assertTrue(item.isSelected());
        // the country's name follows the language
        edt(() -> ALibGlobals.getModel().actionLanguage("de"));
        assertEquals("Schweiz", country.getText());
        edt(() -> ALibGlobals.getModel().actionLanguage("en"));
        JRadioButtonMenuItem menuItem = item;
        edt(() -> menuItem.doClick());
        assertEquals(AApplicationModule.NAME, sProperties.getModul());

        // the modules page makes it the default of its group, kept in the settings file
        sProperties.setDefaultModule(null, AApplicationModule.GROUP);
        openSettings();
        selectPage("LABEL_PROPERTIES_MODULES_TITLE");
        edt(() -> {
            JTable table = components(sSettings, JTable.class).get(0);
            // Edits cell (0, 1) through its editor component, and stopCellEditing commits the
            // ticked value to the table.
            table.editCellAt(0, 1);
            ((AbstractButton) table.getEditorComponent()).setSelected(true);
            table.getCellEditor().stopCellEditing();
        });
        save();
        ALibProperties loaded = loadProperties();
        assertEquals(AApplicationModule.NAME, loaded.getDefaultModule(AApplicationModule.GROUP));
        // the next start, without an initial module, takes it from the settings
        moduleManager.initialize(null, loaded);
        assertTrue(moduleManager.getModule(AApplicationModule.NAME).isDefaultModule());
    }

    @Test
    public void t07ModuleMenuAndBoxFilledOnTheEventThread() throws Exception {
        ModuleManager moduleManager = ModuleManager.getInstance(sProperties.getProgramName());
        List<Boolean> onEventThread = new ArrayList<>();
        JMenu menu = new JMenu();
        edt(() -> {
            // Each listener records whether an item was added on the event thread.
            menu.getPopupMenu().addContainerListener(new ContainerAdapter() {
                @Override
                public void componentAdded(ContainerEvent pEvent) {
                    onEventThread.add(SwingUtilities.isEventDispatchThread());
                }
            });
            moduleManager.buildRadioButtonMenuItems(AApplicationModule.GROUP, menu);
            moduleManager.buildComboBox(AApplicationModule.GROUP).getModel().addListDataListener(new ListDataListener() {
                @Override
                public void intervalAdded(ListDataEvent pEvent) {
                    onEventThread.add(SwingUtilities.isEventDispatchThread());
                }

                @Override
                public void intervalRemoved(ListDataEvent pEvent) {
                }

                @Override
                public void contentsChanged(ListDataEvent pEvent) {
                }
            });
        });
        // Items may arrive after the build calls return, so this waits up to 100 × 50 ms for both
        // events.
        for (int ii = 0; ii < 100 && onEventThread.size() < 2; ii++) {
            Thread.sleep(50);
        }
        // The list is written on the event thread, so it is also compared there.
        edt(() -> assertEquals(List.of(true, true), onEventThread));
    }
}
