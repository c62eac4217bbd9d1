package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.swing.ADialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/** ************************************************************************************************
 * Show a dialog where the user can choose between different options.
 */
public class AOptionPane extends ADialog implements ActionListener, Observer {
	
	// Constants
	
	/** Display the dialog in vertical orientation. */
	public static final int OPTION_ORIENTATION_VERTICAL = 1;
	/** Display the dialog in horizontal orientation. */
	public static final int OPTION_ORIENTATION_HORIZONTAL = 2;
	
	/** Error message. */
	public static final int ERROR_MESSAGE = 1;
	/** Warning message. */
	public static final int WARNING_MESSAGE = 2;
	/** Question message. */
	public static final int QUESTION_MESSAGE = 3;
	/** Information message. */
	public static final int INFORMATION_MESSAGE = 4;
	
	/**
	 * Preferred size of the whole dialog, set in initComponents; pack in showDialog lays out
	 * against it.
	 */
	private static final int WIDTH = 500;
	private static final int HEIGHT = 200;
	
	
	// Components
	
	private JPanel mButtonPanel = null;
	private JTextArea mMessageArea = null;
	
	
	// Members
	
	private String mMessageKey = null;
	/**
	 * Stays 0 until an option button is clicked, and is not reset between showings. A dialog
	 * closed without a click therefore returns 0 or the last clicked value, and 0 cannot be told
	 * apart from an option added with return value 0.
	 */
	private int mReturnValue = 0;
	
	
	
	
	/* *********************************************************************************************
	 * C'TOR
	 * ********************************************************************************************/
	/** Create new a dialog.
	 * 
	 * @param pFrame Parent frame
	 * @param pHeaderIcon Header icon
	 * @param pTitleKey Key for the title text
	 * @param pMessageKey Key for the message
	 * @param pMessageType Type of the message
	 * @param pOptionOrientation Orientation of the options buttons
	 */
	public AOptionPane(Frame pFrame, Icon pHeaderIcon, String pTitleKey, String pMessageKey, 
	                   int pMessageType, int pOptionOrientation)
	{
		super(pFrame, pTitleKey, pHeaderIcon);
		
		// Failures while building are printed and the error log is shown instead of being thrown,
		// so the caller always receives a dialog object.
		try {
			mMessageKey = pMessageKey;
			
			initComponents(pMessageType, pOptionOrientation);
			textInit();
			// Registered after the first textInit, so each later text change in ATextResource
			// reaches update and relabels the message and buttons.
			ATextResource.addObserver(this);
			
		}catch(Exception e) {
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}
	
	
	/* *********************************************************************************************
	 * METHODS
	 * ********************************************************************************************/
	/** Show the dialog until clicking an option button.
	 * 
	 * @return Return value of selected option
	 */
	public int showDialog()
	{
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
		
		// The value is stored in actionPerformed before dispose, so it is in place when setVisible
		// returns here.
		return mReturnValue;
	}
	
	
	/** Build the dialog. 
	 * 
	 * @param pMessageType Message type
	 * @param pOptionOrientation Orientation of the options
	 */
	private void initComponents(int pMessageType, int pOptionOrientation) throws Exception
	{
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
		
		mMessageArea = new JTextArea();
		mMessageArea.setEditable(false);
		mMessageArea.setLineWrap(true);
		mMessageArea.setWrapStyleWord(true);
		// The fixed size gives word wrapping a width to break against. With no scroll pane around
		// it, the area stays 350 by 80.
		mMessageArea.setPreferredSize(new Dimension(350, 80));
		
		/* Text */
		JPanel textPanel = new JPanel();
		textPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
		{
			// Icon
			String imageFilename = null;
			// Any other message type leaves imageFilename null, and the panel then shows only the
			// text.
			switch(pMessageType) {
			case ERROR_MESSAGE :			imageFilename = "error.gif"; break;
			case WARNING_MESSAGE :		imageFilename = "warning.gif"; break;
			case QUESTION_MESSAGE :		imageFilename = "question.gif"; break;
			case INFORMATION_MESSAGE : imageFilename = "information.gif"; break;
			}
			
			if(imageFilename != null) {
				// The path is resolved relative to AConstants.RESOURCE_CLASS, as Class.getResource
				// does for names without a leading slash.
				Icon messageIcon = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/" + imageFilename));
				JLabel messageIconLabel = new JLabel();
				messageIconLabel.setIcon(messageIcon);
				textPanel.add(messageIconLabel);
			}
			
			// Area
			textPanel.add(mMessageArea);
		}
		
		
		
		/* Options */
		mButtonPanel = new JPanel();
		{
			// Any value other than OPTION_ORIENTATION_VERTICAL gives a single row. A 0 in
			// GridLayout means "as many as needed", so (0, 1) is one column of any length and (1,
			// 0) is one row of any length.
			if(pOptionOrientation == OPTION_ORIENTATION_VERTICAL)
				mButtonPanel.setLayout(new GridLayout(0, 1, 0, 5));
			else
				mButtonPanel.setLayout(new GridLayout(1, 0, 5, 0));
		}
		
		// Center this panel
		FormLayout layout = new FormLayout(
			"pref:grow, pref, pref:grow", // Columns
			"pref"                        // Rows
		);
		PanelBuilder builder = new PanelBuilder(layout);
		
		CellConstraints cc = new CellConstraints();
		
		// The two growing outer columns share the spare width, which keeps the button panel in
		// column 2 centered.
		builder.add(mButtonPanel, cc.xy(2, 1));
		
		
		
		/* Main panel */
		JPanel mainPanel = getMainPanel();
		mainPanel.setLayout(new BorderLayout());
		// Top 10, left 10, bottom 20, right 10 pixels.
		mainPanel.setBorder(new EmptyBorder(10, 10, 20, 10));
		mainPanel.add(textPanel, BorderLayout.CENTER);
		mainPanel.add(builder.getPanel(), BorderLayout.SOUTH);
	}
	
	
	/** Initialize all components with the choosen language. */
	private void textInit()
	{
		mMessageArea.setText(ATextResource.getText(mMessageKey));
		
		// At construction no buttons exist yet, so only the message is set then. Each AOptions
		// sets its own text when it is created.
		int optionCount = mButtonPanel.getComponentCount();
		
		for(int ii = 0; ii < optionCount; ii++) {
			// The cast holds because addOption is the only place that adds components to
			// mButtonPanel.
			AOptions option = (AOptions) mButtonPanel.getComponent(ii);
			option.textInit();
		}
	}
	
	
	/** Add an option button to the dialog. 
	 * 
	 * @param pButtonTextKey Key for the button text
	 * @param pReturnValue Return value if button is clicked
	 */
	public void addOption(String pButtonTextKey, int pReturnValue)
	{
		AOptions option = new AOptions(pButtonTextKey, pReturnValue);
		option.addActionListener(this);
		mButtonPanel.add(option);
	}
	
	/** Add an option button to the dialog. 
	 * 
	 * @param pButtonIcon Icon of the button
	 * @param pButtonTextKey Key for the button text
	 * @param pReturnValue Return value if button is clicked
	 */
	public void addOption(Icon pButtonIcon, String pButtonTextKey, int pReturnValue)
	{
		AOptions option = new AOptions(pButtonIcon, pButtonTextKey, pReturnValue);
		option.addActionListener(this);
		mButtonPanel.add(option);
	}
	
	
	/* *********************************************************************************************
	 * EVENT HANDLING
	 * ********************************************************************************************/
	/** Event method for user actions. */
	@Override
    public void actionPerformed(ActionEvent pEvent)
	{
		Object source = pEvent.getSource();
		
		if(source instanceof AOptions) {
			AOptions option = (AOptions) source;
			mReturnValue = option.getReturnValue();
			
			// dispose hides the dialog, so the first option clicked ends the showing.
			dispose();
		}
	}
	
	
	@Override
    public void update(Observable observable, Object arg)
	{
		// The observable and argument are ignored; every notification re-reads all texts for the
		// current language.
		textInit();	
	}
	
	
	
	/* *********************************************************************************************
	 * AN OPTION
	 * ********************************************************************************************/
	/** ********************************************************************************************
	 * Button for an option.
	 */
	@SuppressWarnings("serial")
	private class AOptions extends JButton {
		
		/* Members */
		Icon buttonIcon = null;
		String buttonTextKey = null;
		/**
		 * Passed back unchanged by getReturnValue; duplicate values across buttons are allowed.
		 */
		int returnValue;
		
		
		
		/** **************************************************************************************
		 * Create new option button.
		 * 
		 * @param pButtonTextKey Key for the button text
		 * @param pReturnValue Return value if button is clicked
		 * ************************************************************************************* */
		public AOptions(String pButtonTextKey, int pReturnValue)
		{
			buttonTextKey = pButtonTextKey;
			returnValue = pReturnValue;
			
			initButton();
		}
		
		
		/** **************************************************************************************
		 * Create new option button.
		 * 
		 * @param pButtonIcon Icon of the button
		 * @param pButtonTextKey Key for the button text
		 * @param pReturnValue Return value if button is clicked
		 * ************************************************************************************* */
		public AOptions(Icon pButtonIcon, String pButtonTextKey, int pReturnValue)
		{
			buttonIcon = pButtonIcon;
			buttonTextKey = pButtonTextKey;
			returnValue = pReturnValue;
			
			initButton();
		}
		
		
		/** Initialize members of the button and init the button. */
		private void initButton()
		{
			if(buttonIcon != null)
				setIcon(buttonIcon);
			
			textInit();
		}
		
		
		/** Get the return value of this option.
		 * 
		 * @return Return value
		 */
		public int getReturnValue()
	    {
			return returnValue;
	    }
		
		
		/** Initialize all components with the choosen language. */
		private void textInit()
		{
			// The key is looked up again on every call, so a language change takes effect through
			// AOptionPane.update.
			setText(ATextResource.getText(buttonTextKey));
		}
	}
	
}
