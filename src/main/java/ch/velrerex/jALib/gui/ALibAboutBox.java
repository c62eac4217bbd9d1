package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ABrowserControl;
import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.AButton;
import ch.velrerex.jALib.swing.ADialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class ALibAboutBox extends ADialog implements ActionListener, HyperlinkListener {

    // Text resource keys
    private static final String DIALOG_TITLE_KEY = "DIALOG_TITLE_ABOUT";
    private static final String BUTTON_DETAILS_KEY = "BUTTON_DETAILS";
    private static final String BUTTON_ERROR_LOG_KEY = "BUTTON_ERROR_LOG";
    
    // Links
    private static final String DEVELOPER_HOMEPAGE = "http://www.vendor.example";
    private static final String JAVA_HOMEPAGE = "http://www.java.com/";

    private static final int IMAGE_WIDTH = 250;
    private static final int IMAGE_HEIGHT = 270;
    private static final int COMMAND_BUTTON_HEIGHT = 22;
    /**
     * Height in pixels that each logo image is scaled to and that the logo buttons are given.
     */
    private static final int VENDOR_BUTTON_HEIGHT = 40;

    /**
     * Action commands that actionPerformed compares to pick the handler for a button.
     */
    private static final String ACTION_OK = "OK";
    private static final String ACTION_COPYRIGHT_HOMEPAGE = "CHP";
    private static final String ACTION_DEVELOPER_HOMEPAGE = "DHP";
    private static final String ACTION_JAVA_HOMEPAGE = "JHP";

    private static final URL MBH_ICON_URL = AConstants.RESOURCE_CLASS.getResource("icons/MBHSolutions.jpg");
	private static final URL JAVA_ICON_URL	= AConstants.RESOURCE_CLASS.getResource("icons/javaIcon.jpg");
    
    
    private JButton mButtonOK = new JButton();
    private JButton mButtonDetails = new JButton();
    private JButton mButtonErrorLog = new JButton();

    private AButton mButtonCopyrightHomepage = null;
    private AButton mButtonDeveloperHomepage = null;
    private AButton mButtonJavaIcon = null;
    
    private JLabel mLabelTotalMemory = new JLabel();
    private JLabel mLabelFreeMemory = new JLabel();

    /**
     * Both statics outlive a dispose: mInstance is reused by every later openDialog call, so
     * arguments after the first are ignored, and mCopyrightHomepage keeps the homepage as
     * normalised by buildInfoPanel.
     */
    private static ALibAboutBox mInstance  = null;
    private static String mCopyrightHomepage = null;

    // Constructor
    private ALibAboutBox(Frame pFrame, BufferedImage pInfoImage, String pProduct, String pProductVersion, String pDatabaseVersion, String pGraphicVersion, String pCopyrightName, String pCopyrightHomepage, BufferedImage pCopyrightImage, String pExpiryDate, boolean pIsRegistered) {
    	// The title is the DIALOG_TITLE_KEY resource text with the product name appended directly,
    	// with no separator added.
    	super(pFrame, ATextResource.getText(DIALOG_TITLE_KEY) + pProduct, ((ALibPropertiesDAO) ALibGlobals.getProperties()).getApplicationIcon());
    	// Enabling window events lets processWindowEvent receive WINDOW_CLOSING and dispose the
    	// dialog.
    	enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    	try {
            // Must be stored before buildInfoPanel, which normalises it and writes it into the
            // HTML text.
            mCopyrightHomepage = pCopyrightHomepage;
    		// buildInfoPanel creates the logo buttons that buildMainPanel adds, so the order
    		// matters; if reading an icon throws, the later steps are skipped and the exception is
    		// only printed.
    		JComponent infoPanel = buildInfoPanel(pInfoImage, pProduct, pProductVersion, pDatabaseVersion, pCopyrightName, pCopyrightImage, pExpiryDate, pIsRegistered);
        	buildMainPanel(pInfoImage, infoPanel);
            textInit();
    	}
    	catch (Exception e)	{
    		e.printStackTrace();
    	}
    }
    
    public static void openDialog(Component pParent, BufferedImage pInfoImage, String pProductName, String pProductVersion, String pDatabaseVersion, String pGraphicVersion, String pCopyrightName, String pCopyrightHomepage) {
    	if (mInstance == null) {
            Frame frame = (pParent instanceof Frame ? (Frame)pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent));
        	mInstance = new ALibAboutBox(frame, pInfoImage, pProductName, pProductVersion, pDatabaseVersion, pGraphicVersion, pCopyrightName, pCopyrightHomepage, null, null, true);
    	}
    	mInstance.open();
    }

    /**
     * Lets the caller supply an expiry date and a registration flag, which the info text shows.
     */
    public static void openDialog(Component pParent, BufferedImage pInfoImage, String pProductName, String pProductVersion, String pDatabaseVersion, String pGraphicVersion, String pCopyrightName, String pCopyrightHomepage, String pExpiryDate, boolean pIsRegistered) {
    	if (mInstance == null) {
            Frame frame = (pParent instanceof Frame ? (Frame)pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent));
        	mInstance = new ALibAboutBox(frame, pInfoImage, pProductName, pProductVersion, pDatabaseVersion, pGraphicVersion, pCopyrightName, pCopyrightHomepage, null, pExpiryDate, pIsRegistered);
    	}
    	mInstance.open();
    }

    public static void openDialog(Component pParent, BufferedImage pInfoImage, String pProductName, String pProductVersion, String pDatabaseVersion, String pGraphicVersion, String pCopyrightName, String pCopyrightHomepage, BufferedImage pCopyrightImage) {
    	if (mInstance == null) {
            Frame frame = (pParent instanceof Frame ? (Frame)pParent : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, pParent));
        	mInstance = new ALibAboutBox(frame, pInfoImage, pProductName, pProductVersion, pDatabaseVersion, pGraphicVersion, pCopyrightName, pCopyrightHomepage, pCopyrightImage, null, true);
    	}
    	mInstance.open();
    }

    private void buildMainPanel(BufferedImage pInfoImage, JComponent pInfoPanel) {
        this.setResizable(false);

        // Image
        JLabel imageLabel = new JLabel();
        // A width of -1 keeps the aspect ratio, so a 500 by 540 pixel image is drawn at 250 by
        // 270.
        imageLabel.setIcon(new ImageIcon(pInfoImage.getScaledInstance(-1, IMAGE_HEIGHT, BufferedImage.SCALE_DEFAULT)));

        // Buttons
        mButtonOK.addActionListener(this);
        mButtonOK.setActionCommand(ACTION_OK);
        // Enter anywhere in the focused dialog fires the OK action, which hides and disposes the
        // dialog.
        mButtonOK.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0), ACTION_OK); 
        mButtonOK.getActionMap().put(ACTION_OK, new AbstractAction(ACTION_OK) {
        	public void actionPerformed(ActionEvent evt) {
        		buttonOK_actionPerformed(evt);
        	}
        });

        mButtonErrorLog.addActionListener(this);
        mButtonDetails.addActionListener(this);

        // Build the other components
        // Button panel
        mButtonOK.setPreferredSize(new Dimension(100, COMMAND_BUTTON_HEIGHT));
        JPanel commandPanel = new JPanel();
        // With the row count set, GridLayout ignores the column count and gives all three buttons
        // equal-width cells 10 pixels apart.
        commandPanel.setLayout(new GridLayout(1, 2, 10, 0));
        commandPanel.add(mButtonErrorLog);
        commandPanel.add(mButtonDetails);
        commandPanel.add(mButtonOK);

        // South Panel with the Button panel
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        // The 50-pixel top inset separates the command buttons from the logo row above.
        southPanel.setBorder(new EmptyBorder(50, 10, 20, 10));
        // Placing the grid at EAST right-aligns the buttons at their preferred height.
        southPanel.add(commandPanel, BorderLayout.EAST);

        // Center Panel
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        buttonPanel.add(mButtonJavaIcon);
        if (mButtonCopyrightHomepage != null) {
            buttonPanel.add(mButtonCopyrightHomepage);
        }
        buttonPanel.add(mButtonDeveloperHomepage);
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        centerPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
        centerPanel.add(buttonPanel, BorderLayout.WEST);

        // Info panel with the image and the info
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new BorderLayout());
        infoPanel.add(imageLabel, BorderLayout.WEST);
        infoPanel.add(pInfoPanel, BorderLayout.CENTER);
        
        // Main Panel
        JPanel dialogPanel = this.getMainPanel();
        dialogPanel.setLayout(new BorderLayout());		// Border Layout
        dialogPanel.add(infoPanel, BorderLayout.NORTH);
        dialogPanel.add(centerPanel, BorderLayout.CENTER);    
        dialogPanel.add(southPanel, BorderLayout.SOUTH);
    }
                                 
    private JComponent buildInfoPanel(BufferedImage pImage, String pProduct, String pProductVersion, String pDatabaseVersion, String pGraphicVersion, String pCopyrightName, BufferedImage pCopyrightImage, String pExpiryDate, boolean pIsRegistered) {
    	ImageIcon copyrightIcon = null;
    	if (pCopyrightImage != null) {
            mButtonCopyrightHomepage = new AButton();
    		copyrightIcon = new ImageIcon(pCopyrightImage.getScaledInstance(-1, VENDOR_BUTTON_HEIGHT, BufferedImage.SCALE_DEFAULT));
    		mButtonCopyrightHomepage.setIcon(copyrightIcon);
    		mButtonCopyrightHomepage.setPreferredSize(new Dimension(-1, VENDOR_BUTTON_HEIGHT));
    	}
        mButtonCopyrightHomepage.setActionCommand(ACTION_COPYRIGHT_HOMEPAGE);
        mButtonCopyrightHomepage.addActionListener(this);
        mButtonCopyrightHomepage.setBorderPainted(false);

	    ImageIcon developerIcon = null;
	    String developerName = null;
	    try {
		    Class theClass = AConstants.class;
		    BufferedImage bi = ImageIO.read(theClass.getResource("icons/MBHSolutions.jpg"));
		    developerIcon = new ImageIcon(bi.getScaledInstance(-1, VENDOR_BUTTON_HEIGHT, BufferedImage.SCALE_DEFAULT));
		    developerName = "Example Vendor Inc";
	    }
	    catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	    mButtonDeveloperHomepage.setIcon(developerIcon);
	    mButtonDeveloperHomepage.setPreferredSize(new Dimension(-1, VENDOR_BUTTON_HEIGHT));
        mButtonDeveloperHomepage.setActionCommand(ACTION_DEVELOPER_HOMEPAGE);
        mButtonDeveloperHomepage.addActionListener(this);
        mButtonDeveloperHomepage.setBorderPainted(false);
        
		String osVersion = System.getProperty("os.name") + System.getProperty("os.version");
		String javaVersion = System.getProperty("java.version");
		
		FormLayout layout = new FormLayout(
			"pref, 10dlu, pref, 3dlu, pref",  // := left column, gap, label, gap, value
			"pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new EmptyBorder(10, 10, 10, 10));

        CellConstraints cc = new CellConstraints();

		int row = 1;
		builder.addLabel("Product:", cc.xy(3, row));
		builder.addLabel(pProduct, cc.xy(5, row));

		row += 2;
		builder.addLabel("Product Version:", cc.xy(3, row));
		builder.addLabel(pProductVersion, cc.xy(5, row));

        if (pDatabaseVersion != null) {
			row += 2;
    		builder.addLabel("Database Version:", cc.xy(3, row));
    		builder.addLabel(pDatabaseVersion, cc.xy(5, row));
        }

        if (pGraphicVersion != null) {
			row += 2;
       		builder.addLabel("Graphic Editor Version:", cc.xy(3, row));
    		builder.addLabel(pGraphicVersion, cc.xy(5, row));
        }

		row += 2;
		builder.addLabel("Java Version:", cc.xy(3, row));
		builder.addLabel(javaVersion, cc.xy(5, row));

		row += 2;
		builder.addLabel("Operating System:", cc.xy(3, row));
		builder.addLabel(osVersion, cc.xy(5, row));

        if (!pIsRegistered) {
			row += 2;
    		builder.addLabel("Demoversion", cc.xy(3, row));
        }
        
        if (pExpiryDate != null) {
			row += 2;
    		builder.addLabel("Expiration date:", cc.xy(3, row));
    		builder.addLabel(pExpiryDate, cc.xy(5, row));
        }

		row += 4;
		builder.addLabel("Total memory:", cc.xy(3, row));
		builder.add(mLabelTotalMemory, cc.xy(5, row));

		row += 2;
		builder.addLabel("Free memory:", cc.xy(3, row));
		builder.add(mLabelFreeMemory, cc.xy(5, row));

        return builder.getPanel();
    }
                                     
    private JComponent buildInfoPanel(BufferedImage pImage, String pProduct, String pProductVersion, String pDatabaseVersion, String pCopyrightName, BufferedImage pCopyrightImage, String pExpiryDate, boolean pIsRegistered) throws Exception {
        // The logo buttons take their width from the scaled icon, so each fits its image exactly
        // at 40 pixels high.
        mButtonJavaIcon = new AButton();
        BufferedImage bi = ImageIO.read(JAVA_ICON_URL);
        ImageIcon javaIcon = new ImageIcon(bi.getScaledInstance(-1, VENDOR_BUTTON_HEIGHT, BufferedImage.SCALE_DEFAULT));
        mButtonJavaIcon.setIcon(javaIcon);
        mButtonJavaIcon.setPreferredSize(new Dimension(javaIcon.getIconWidth(), VENDOR_BUTTON_HEIGHT));
        mButtonJavaIcon.setActionCommand(ACTION_JAVA_HOMEPAGE);
        mButtonJavaIcon.addActionListener(this);

        if (pCopyrightImage != null) {
            mButtonCopyrightHomepage = new AButton();
            ImageIcon copyrightIcon = new ImageIcon(pCopyrightImage.getScaledInstance(-1, VENDOR_BUTTON_HEIGHT, BufferedImage.SCALE_DEFAULT));
    		mButtonCopyrightHomepage.setIcon(copyrightIcon);
    		mButtonCopyrightHomepage.setPreferredSize(new Dimension(copyrightIcon.getIconWidth(), VENDOR_BUTTON_HEIGHT));
            mButtonCopyrightHomepage.setActionCommand(ACTION_COPYRIGHT_HOMEPAGE);
            mButtonCopyrightHomepage.addActionListener(this);
        }
        
        mButtonDeveloperHomepage = new AButton();
        bi = ImageIO.read(MBH_ICON_URL);
        ImageIcon developerIcon = new ImageIcon(bi.getScaledInstance(-1, VENDOR_BUTTON_HEIGHT, BufferedImage.SCALE_DEFAULT));
        mButtonDeveloperHomepage.setIcon(developerIcon);
        mButtonDeveloperHomepage.setPreferredSize(new Dimension(developerIcon.getIconWidth(), VENDOR_BUTTON_HEIGHT));
        mButtonDeveloperHomepage.setActionCommand(ACTION_DEVELOPER_HOMEPAGE);
        mButtonDeveloperHomepage.addActionListener(this);

        // Text Area
        JEditorPane textArea = new JEditorPane();
        textArea.setContentType("text/html");
        // The pane is read-only because a JEditorPane fires hyperlink events only when it is not
        // editable.
        textArea.setEditable(false);
        textArea.addHyperlinkListener(this);

        if (mCopyrightHomepage != null && !mCopyrightHomepage.startsWith("http://") && !mCopyrightHomepage.startsWith("https://")) {
        	mCopyrightHomepage = "http://" + mCopyrightHomepage;
        }
		String osVersion = System.getProperty("os.name");
		String javaVersion = System.getProperty("java.version");
        // The text is assembled as an HTML string in a smaller Arial font, with break tags ending
        // each line.
        String comment = "<HTML><font face=\"Arial\">" + "<FONT SIZE=-1>";

        comment += pProduct + "<BR><BR>";
        comment += "Version: " + pProductVersion;
        // A given database version follows the product version after a slash on the same line, as
        // in "Version: 2.1 / 7".
        if (pDatabaseVersion != null) {
        	comment += " / " + pDatabaseVersion;
        }
        comment += "<BR><BR>";  
        comment += "Operating System: " + osVersion + "<BR>";
        comment += "Java Version: " + javaVersion + "<BR>";
        
        if (pExpiryDate != null) {
            comment += "Expiration date: " + pExpiryDate + "<BR>";
        }
        if (!pIsRegistered) {
        	comment += "Demoversion<BR>";
        }
        if (pCopyrightName != null) {
	        comment += "<BR>Copyright \u00a9 2002-2020 by " + pCopyrightName + ". All rights reserved.<BR>";
	        comment += "Visit <a href=\"" + mCopyrightHomepage + "\">" + mCopyrightHomepage + "</a><BR>";
        }
        comment += "</font></HTML>";
        textArea.setText(comment);

        return textArea;
    }

    private void open() {
    	// Memory figures are refreshed on each opening, before pack sizes the dialog to its
    	// current content.
    	updateMemoryStatus();
        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(this.getParent());
        setVisible(true);
    }
    
    private void textInit() {
    	// The OK label is the action command itself, while the other two labels come from text
    	// resources.
    	mButtonOK.setText(ACTION_OK);
        mButtonDetails.setText(ATextResource.getText(BUTTON_DETAILS_KEY));
        mButtonErrorLog.setText(ATextResource.getText(BUTTON_ERROR_LOG_KEY));
    }
    
    public void updateMemoryStatus() {
    	Runtime r = Runtime.getRuntime();
    	long free = r.freeMemory();
    	long total = r.totalMemory();

		// Both byte counts are halved together until the total fits in an int; a total of
		// 3,000,000,000 becomes 1,500,000,000 after one shift, and free memory is shifted the same
		// number of times, so their ratio roughly holds.
		while (total > Integer.MAX_VALUE) {
			total = total >> 1;
			free = free >> 1;
		}

    	mLabelTotalMemory.setText(String.valueOf(total));
    	mLabelFreeMemory.setText(String.valueOf(free));
    }

	////////////////////////////////////////////////////////////////////////
	// User events
	////////////////////////////////////////////////////////////////////////
    
    private void buttonOK_actionPerformed(ActionEvent e) {
        // Disposing releases the window's native resources; the singleton is kept, and the next
        // open packs and shows it again.
        setVisible(false);
        dispose();
    }
    
    protected void processWindowEvent(WindowEvent e) {
        // The window's close button disposes the dialog before the default handling runs.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            dispose();
        }
        super.processWindowEvent(e);
    }

	public void actionPerformed(ActionEvent pEvent) {
		// mButtonDetails and mButtonErrorLog have no action command, so getActionCommand returns
		// their label text; they are matched by identity in the last two branches instead.
		JButton button = (JButton) pEvent.getSource();
        String actionCommand = button.getActionCommand();
        if (actionCommand.equals(ACTION_OK)) {
            buttonOK_actionPerformed(pEvent);
        }
        else if (actionCommand.equals(ACTION_COPYRIGHT_HOMEPAGE)) {
            // A browser launch failure is swallowed here, whereas hyperlinkUpdate prints it and
            // shows the error log.
            try {
                ABrowserControl.displayURL(mCopyrightHomepage);
            }
            catch (Exception e) {
                // do nothing
            }
        }
        else if (actionCommand.equals(ACTION_DEVELOPER_HOMEPAGE)) {
            try {
                ABrowserControl.displayURL(DEVELOPER_HOMEPAGE);
            }
            catch (Exception e) {
            	// do nothing
            }
        }
        else if (actionCommand.equals(ACTION_JAVA_HOMEPAGE)) {
            try {
                ABrowserControl.displayURL(JAVA_HOMEPAGE);
            }
            catch (Exception e) {
            	// do nothing
            }
        }
        else if (button == mButtonDetails) {
            // Opens the details dialog with this dialog as its parent.
            ALibAboutDetailsDialog.openDialog(this);
        }
        else if (button == mButtonErrorLog) {
        	ATrace.showErrorLog();
        }
	}

	public void hyperlinkUpdate(HyperlinkEvent pEvent) {
	    // Only a click, reported as ACTIVATED, opens the link; hover enter and exit events are
	    // ignored.
	    if (pEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
	        System.out.println("hyperlinkUpdate() url=" + pEvent.getURL()); 
	        try {
	            ABrowserControl.displayURL(pEvent.getURL());
	        }
	        catch (Exception e) {
	            e.printStackTrace();
	            ATrace.showErrorLog();
	        }
	    }
	}

}
