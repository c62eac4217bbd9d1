/*
 * Opens the address dialog in database mode on a test SQL model and drives it from the event
 * thread. A free-text search event fills its table, and F5 in the client-number field replaces the
 * rows with a search by that number. After each test the dialog is disposed, the address database
 * server is cleared and the saved global settings are restored.
 */
package ch.velrerex.jALib.address.gui;

import static org.junit.Assert.assertEquals;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.TestWindows;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.sqlConnect.I_SqlConnectServer;
import ch.velrerex.jALib.sqlConnect.SqlDatabaseModel;
import ch.velrerex.jALib.sqlConnect.TestDatabase;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The address dialog in database mode (as AddressNode opens it when AbaConnect.lookup gives a
 * server): a free-text search "name, zip, town" shows the matching database rows in its table.
 */
public class AAddressDialogSqlTest {

    private AAddressDialog mDialog;
    /**
     * Global settings at the time the test instance is made; closeDialog puts them back, since the
     * test builds its own properties with a home under target.
     */
    private Object mProperties = ALibGlobals.getProperties();

    @After
    public void closeDialog() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (mDialog != null) {
                mDialog.dispose();
            }
        });
        // Clears the server so a later test does not start with the one this dialog used.
        AAddressDB.init((I_SqlConnectServer) null);
        ALibGlobals.setProperties(mProperties);
    }

    /**
     * Depth-first search that returns the first JTable found, or null when the container holds
     * none.
     */
    private static JTable findTable(Container pContainer) {
        for (Component component : pContainer.getComponents()) {
            if (component instanceof JTable) {
                return (JTable) component;
            }
            if (component instanceof Container) {
                JTable table = findTable((Container) component);
                if (table != null) {
                    return table;
                }
            }
        }
        return null;
    }

    @Test
    public void searchInDatabaseModeShowsTheDatabaseRows() throws Exception {
        SqlDatabaseModel sqlDB = TestDatabase.addressDatabase();
        ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.ENGLISH);
        // the program's settings, with a home inside target/ (no init.cfg, no postcode directory)
        File home = new File("target/addressDialogHome/home");
        AInitialDB.load(new File(home, "../system/config").getPath());
        new ALibProperties().setHomeDir(home.getAbsolutePath());
        JTable[] table = new JTable[1];
        SwingUtilities.invokeAndWait(() -> {
            mDialog = new AAddressDialog(new JFrame(), sqlDB);
            // Sends the event the dialog listens for; the value holds fragments of name, zip and
            // town separated by commas, matched here as parts of Müller AG, 8000 and Zürich.
            mDialog.propertyChange(new PropertyChangeEvent(this, "searchAbaWithString", null, "üll, 8000, Zür"));
            table[0] = findTable(mDialog.getContentPane());
        });
        // Only one row of the test database matches all three fragments together.
        assertEquals(1, table[0].getRowCount());
        assertEquals("Müller AG", ((AbaAddress) table[0].getValueAt(0, 1)).getLastName());
        assertEquals("Zürich", table[0].getValueAt(0, 3));
        // F5 in the client-number field searches by that number
        SwingUtilities.invokeAndWait(() -> {
            // The panel's key listeners are called directly with a synthetic F5 press, so no focus
            // or real keyboard input is needed.
            AInputField field = TestWindows.find(mDialog, AAddressPanel.class).get(0).jTextClientNumber;
            field.setText("502");
            for (KeyListener listener : field.getKeyListeners()) {
                listener.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED));
            }
        });
        // The same table object now shows the row found for client number 502.
        assertEquals("Meier GmbH", ((AbaAddress) table[0].getValueAt(0, 1)).getLastName());
    }
}
