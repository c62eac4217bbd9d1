/*
 * Shows a three-column table with the title, vendor and version read from each jar manifest that
 * the class loader of AConstants can find. openDialog creates one shared dialog on first use, and
 * every open() reloads the table before packing and showing it. loadDetailTable walks the
 * META-INF/MANIFEST.MF resources, getManifest turns each resource URL into a local jar path and
 * reads that jar's manifest, and the two getRow overloads pick the values, first from the main
 * attributes and then from the named sections. The OK button and the Enter key both close the
 * dialog.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.ADialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipException;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * All details about the libraries used in this program
 */
public class ALibAboutDetailsDialog extends ADialog implements ActionListener
{
    // ---------------------------------------------------
    // Constants
    // ---------------------------------------------------
    private static final String DIALOG_TITLE_KEY = "DIALOG_TITLE_ABOUT_DETAILS";
    private static final String BUTTON_OK_KEY = "BUTTON_OK";

    /**
     * Used both as the resource name to search for and, by its length, to cut the manifest part
     * off the end of a resource URL path in getManifest.
     */
    private static final String MANIFEST = "META-INF/MANIFEST.MF";
    /**
     * Serves as the button's action command and as the key shared by its input map and action map.
     */
    private static final String ACTION_OK = "OK";

    // ---------------------------------------------------
    // Components
    // ---------------------------------------------------
    private JButton mButtonOK = new JButton();
    private JTable mTableBeton = null;
    /**
     * Created in buildDetailsPanel and refilled by loadDetailTable on every open, with
     * mTableHeader as the column names.
     */
    private DefaultTableModel mTableModel = null;
    private Vector<String> mTableHeader = null;

    // ---------------------------------------------------
    // Members
    // ---------------------------------------------------
    private static ALibAboutDetailsDialog mInstance = null;

    // ---------------------------------------------------
    // Constructor
    // ---------------------------------------------------
    /**
     * ctor
     *
     * @param pFrame     Parent frame component
     */
    private ALibAboutDetailsDialog(Frame pFrame)
    {
        // The cast requires ALibGlobals.getProperties() to return an ALibPropertiesDAO, otherwise
        // a ClassCastException is thrown before any component is built.
        super(pFrame, DIALOG_TITLE_KEY, ((ALibPropertiesDAO) ALibGlobals.getProperties()).getApplicationIcon());
        // Setup failures are only printed, so the dialog still exists even if its components were
        // not fully built.
        try
        {
            initComponents();
            textInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opening the dialog. The instance is created if it does not yet exist
     *
     * @param pParent  Parent component
     */
    public static void openDialog(Component pParent)
    {
        if (mInstance == null)
        {
            // frame is null when pParent is null or has no Frame ancestor, and the dialog is then
            // created without an owner.
            Frame frame = (pParent instanceof Frame ? (Frame) pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent));
            mInstance = new ALibAboutDetailsDialog(frame);
        }
        // After an earlier dispose the same instance is shown again, so its components and
        // listeners are built only once.
        mInstance.open();
    }

    private void open()
    {
        try
        {
            // A failed load shows the error log, but the dialog still opens with whatever rows the
            // model already held.
            loadDetailTable();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            ATrace.showErrorLog();
        }
        // Packing after the reload lets the dialog size itself to the table's preferred size.
        pack();
        setResizable(false);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    // ---------------------------------------------------
    // GUI
    // ---------------------------------------------------
    /**
     * Component creation and placing on the screen.
     *
     * @throws Exception
     */
    private void initComponents() throws Exception
    {
        // define the buttons
        mButtonOK.setPreferredSize(new Dimension(100, 27));
        mButtonOK.setActionCommand(ACTION_OK);
        mButtonOK.addActionListener(this);

        // allow closing the dialog with the button or the
        // keyboard Enter.
        mButtonOK.addActionListener(this);
        // Enter anywhere in the window runs the action stored under ACTION_OK in the action map,
        // not the ActionListener path.
        mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ACTION_OK);
        mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK)
        {
            public void actionPerformed(ActionEvent evt)
            {
                buttonOK_actionPerformed(evt);
            }
        });

        // define a button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(mButtonOK);

        // the detail panel
        JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(buildDetailsPanel(), BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    private JComponent buildDetailsPanel()
    {
        // define the table to show the library details
        mTableHeader = new Vector<String>();
        mTableHeader.add("Title");
        mTableHeader.add("Vendor");
        mTableHeader.add("Version");
        mTableModel = new DefaultTableModel();
        mTableBeton = new JTable(mTableModel);
        // A disabled table cannot be selected or edited, so the rows are read-only.
        mTableBeton.setEnabled(false); // disable table
        JScrollPane jScrollPaneBeton = new JScrollPane();
        jScrollPaneBeton.setBorder(null);
        jScrollPaneBeton.getViewport().add(mTableBeton, null);
        jScrollPaneBeton.setPreferredSize(new Dimension(600, 300));
        return jScrollPaneBeton;
    }

    private void loadDetailTable() throws Exception
    {
        Vector<Vector<String>> table = new Vector<Vector<String>>();
        // Only manifests visible to this class loader and its parents are listed.
        ClassLoader classLoader = AConstants.class.getClassLoader();
        Enumeration e = classLoader.getResources(MANIFEST);
        while (e.hasMoreElements())
        {
            Attributes attributes = null;
            URL url = (URL) e.nextElement();
            Manifest manifest = getManifest(url);
            // A null manifest, such as one from a resource that is not a readable .jar, adds no
            // row.
            if (manifest == null)
            {
                continue;
            }
            attributes = manifest.getMainAttributes();

            // get the row from the main attributes
            Vector<String> row = getRow(attributes);
            if (row == null)
            {
                row = getRow(manifest);
            }
            if (row != null)
            {
                // add row to table
                table.add(row);
            }
        }
        // load the table
        mTableModel.setDataVector(table, mTableHeader);
    }

    /**
     * Each column tries the Module-, then Implementation-, then Specification- attribute. A title
     * is required, so a missing title returns null, while a missing vendor or version becomes "".
     * For example, Specification-Title "X" with Implementation-Version "1.2" gives the row X, "",
     * 1.2.
     */
    private Vector<String> getRow(Attributes pAttributes)
    {
        String title = pAttributes.getValue("Module-Name");
        if (title == null)
        {
            title = pAttributes.getValue("Implementation-Title");
        }
        if (title == null)
        {
            title = pAttributes.getValue("Specification-Title");
        }
        if (title == null)
        {
            return null;
        }

        String vendor = pAttributes.getValue("Module-Vendor");
        if (vendor == null)
        {
            vendor = pAttributes.getValue("Implementation-Vendor");
        }
        if (vendor == null)
        {
            vendor = pAttributes.getValue("Specification-Vendor");
        }
        if (vendor == null)
        {
            vendor = "";
        }

        String version = pAttributes.getValue("Module-Version");
        if (version == null)
        {
            version = pAttributes.getValue("Implementation-Version");
        }
        if (version == null)
        {
            version = pAttributes.getValue("Specification-Version");
        }
        if (version == null)
        {
            version = "";
        }

        // add row to table
        Vector<String> row = new Vector<String>();
        row.add(title);
        row.add(vendor);
        row.add(version);

        return row;
    }

    /**
     * Goes through the named sections in the map's iteration order and returns the first row that
     * has a title, or null if no section has one.
     */
    private Vector<String> getRow(Manifest pManifest)
    {
        Map<String, Attributes> map = pManifest.getEntries();
        Collection<Attributes> mm = map.values();
        for (Iterator it = mm.iterator(); it.hasNext();)
        {
            Attributes at = (Attributes) it.next();
            Vector<String> row = getRow(at);
            if (row != null)
            {
                return row;
            }
        }
        return null;
    }

    /**
     * Prints every key and value of each named section to standard output; the main attributes are
     * not printed.
     */
    private void showAttributes(Manifest pManifest)
    {
        Map<String, Attributes> attr = pManifest.getEntries();
        Collection<Attributes> list = attr.values();
        for (Iterator it = list.iterator(); it.hasNext();)
        {
            Attributes at = (Attributes) it.next();
            Set<Map.Entry<Object, Object>> set = at.entrySet();
            for (Iterator<Map.Entry<Object, Object>> it2 = set.iterator(); it2.hasNext();)
            {
                Map.Entry<Object, Object> entry = (Map.Entry) it2.next();
                System.out.println("  Key   = " + entry.getKey());
                System.out.println("  Value = " + entry.getValue());
            }
        }
    }

    /**
     * For a URL whose getFile() is "file:/C:/libs/a.jar!/META-INF/MANIFEST.MF", cutting the
     * 20-character manifest name plus the two characters "!/" leaves "file:/C:/libs/a.jar". The
     * code then normalizes separators, drops "file:", and on Windows drops the separator before
     * "C:", giving "C:\libs\a.jar". On Unix, "file:/usr/lib/a.jar" becomes "/usr/lib/a.jar".
     */
    private Manifest getManifest(URL pManifestFileName) throws IOException
    {
        String urlStrManifest = pManifestFileName.getFile();
        String urlStrJar = urlStrManifest.substring(0, urlStrManifest.length() - MANIFEST.length() - 2);
        // Both slash kinds are mapped to the platform separator so that the indexOf call below
        // finds the start of the path either way.
        urlStrJar = urlStrJar.replace("/", File.separator);
        urlStrJar = urlStrJar.replace("\\", File.separator);
        int index = urlStrJar.indexOf(File.separator);
        // Keeps everything from the first separator onward, which removes a scheme prefix such as
        // "file:".
        urlStrJar = urlStrJar.substring(index, urlStrJar.length());
        // A Windows drive letter follows the leading separator; that separator is dropped.
        if ((File.separatorChar == '\\') && (urlStrJar.length() > 2) && (urlStrJar.charAt(2) == ':'))
        {
            urlStrJar = urlStrJar.substring(1);
        }
        // Percent escapes are decoded; a literal "+" is kept as it is.
        urlStrJar = URLDecoder.decode(urlStrJar.replace("+", "%2B"), "UTF-8");
        JarFile jarFile = null;
        try
        {
            // Returning here leaves jarFile null, so the finally block closes nothing.
            if (!urlStrJar.toLowerCase().endsWith(".jar"))
            {
                return null;
            }
            jarFile = new JarFile(urlStrJar);
            // JarFile.getManifest returns null for a jar without a manifest, and loadDetailTable
            // then skips that jar.
            return jarFile.getManifest();
        }
        catch (ZipException ex)
        {
            // there seems to be a corrupt or missing Manifest file
            System.err.println("ALibAboutDetailsDialog.getManifest()" + ex.getMessage());
            return null;
        }
        catch (FileNotFoundException ex)
        {
            // there seems to be a missing Jar file
            return null;
        }
        finally
        {
            // The jar is closed whether reading succeeded or threw; an IOException from close
            // propagates to loadDetailTable.
            if (jarFile != null)
            {
                jarFile.close();
            }
        }
    }

    // ---------------------------------------------------
    // Language dependent controls
    // ---------------------------------------------------

    /**
     * Initializing the language-dependent texts.
     */
    private void textInit()
    {
        // Only the button text is set here; the title key goes to the ADialog constructor.
        mButtonOK.setText(ATextResource.getText(BUTTON_OK_KEY));
    }

    // ---------------------------------------------------
    // Events
    // ---------------------------------------------------
    private void buttonOK_actionPerformed(ActionEvent e)
    { // close the dialog
        // dispose hides the dialog but keeps mInstance, which openDialog reuses.
        dispose();
    }

    /**
     * Event handling
     *
     * @param pEvent The detected event
     */
    public void actionPerformed(ActionEvent pEvent)
    {
        // The cast requires the event source to be an AbstractButton; events from any other button
        // are ignored.
        AbstractButton button = (AbstractButton) pEvent.getSource();
        if (button == mButtonOK)
        {
            buttonOK_actionPerformed(pEvent);
            return;
        }
    }
}
