/*
 * A Swing text field that holds a single integer, decimal or string value, turns it into text with
 * locale number formats, and reads it back by parsing that text. The numeric constructors install
 * a document that drops letters and create the formatters; each setValue records the shown text as
 * the saved value, clears the changed flag and remembers which of the three types was set.
 * focusGained and the WhenFocusLost getters form a pair: the first saves the text and applies the
 * focus colour, the second compares against it, sets the changed flag and restores white. The
 * field can also serve as a combo box editor, stay in step with a number spinner, show a help
 * button inside or outside itself, and show a grey placeholder label.
 */
package ch.velrerex.jALib;

import ch.velrerex.jALib.commands.ACommandHelpLink;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.swing.AHelpButton;
import ch.velrerex.jALib.swing.ASpinner;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class AInputField extends JTextField implements MouseListener, MouseMotionListener, ComboBoxEditor, ChangeListener, KeyListener, DocumentListener
{
	public static final int NO_HELP_BUTTON = 0;
	public static final int INSIDE_HELP_BUTTON = 1;
	public static final int OUTSIDE_HELP_BUTTON = 2;
	
	private static final int TYPE_INTEGER = 0;
	private static final int TYPE_DOUBLE = 1;
	private static final int TYPE_STRING = 2;
	
	private Toolkit			toolkit;
	private NumberFormat	integerFormatter = null;
	private DecimalFormat	decimalFormatter = null;
	
	/**
	 * Text as it was at the last setValue or focusGained; the WhenFocusLost getters compare
	 * against it to decide whether the user edited the field.
	 */
	private String			mSave;
	/**
	 * Set to true by the WhenFocusLost getters when the text differs from mSave, and reset to
	 * false only by setValue.
	 */
	private boolean			mChanged = false;
	private String			mFormatPattern = "#0.00";
	private int				mFieldID;
	private boolean			mIsMandatory = false;
	private Color			mFocusedBackground = null;
	/**
	 * Which setValue overload ran last; getItem uses it to choose how to read the value back, and
	 * with no setValue call it stays 0, which is TYPE_INTEGER.
	 */
	private int				mDataType;
	private ASpinner		mSpinner = null;
	private AHelpButton		mOutsideHelpButton = null;
	private ACommandHelpLink mCommandHelpLink;
	private Icon 			mHelpIcon = null;
	/**
	 * Hit box for the inside help icon, matching the 16-pixel left margin and the icon drawn at
	 * (0, 2) in paint.
	 */
	private Rectangle 		mHelpButtonArea = null;
	private Cursor			mHelpCursor = null;
	private Cursor 			mDefaultCursor = null;
	private int				mHelpButtonType = NO_HELP_BUTTON;
	private JLabel			mInsideLabel = null;
	
	public AInputField()
	{
		toolkit = Toolkit.getDefaultToolkit();
	}
	
	public AInputField( int pValue, int pColumns )
	{
		super( pColumns );
		initIntegerFormat();
		setValue( pValue );
	}
	
	public AInputField( int pColumns, ASpinner pSpinner )
	{
		super( pColumns );
		initIntegerFormat();
		mSpinner = pSpinner;
		// The spinner's model must be a SpinnerNumberModel holding an Integer, or these casts
		// throw; setValue below also registers this field as the spinner's change listener.
		SpinnerModel model = (SpinnerNumberModel)mSpinner.getModel();
		setValue(((Integer)model.getValue()).intValue());
	}
	
	public AInputField( int pValue, int pColumns, String pHelpDocument, String pHelpLink )
	{
		super( pColumns );
		initIntegerFormat();
		setValue( pValue );
		initHelpButton(OUTSIDE_HELP_BUTTON, pHelpDocument, pHelpLink);
	}
	
	public AInputField( double pValue, int pColumns, String pFormat )
	{
		super( pColumns );
		
		mFormatPattern = pFormat;
		initDoubleFormat();
		setValue( pValue );
	}
	
	public AInputField( double pValue, int pColumns, String pFormat, String pHelpDocument, String pHelpLink )
	{
		super( pColumns );
		
		mFormatPattern = pFormat;
		initDoubleFormat();
		setValue( pValue );
		initHelpButton(OUTSIDE_HELP_BUTTON, pHelpDocument, pHelpLink);
	}
	
	public AInputField( String pValue, int pColumns )
	{
		super( pColumns );
		setValue( pValue );
	}
	
	public AInputField( String pValue, int pColumns, String pHelpDocument, String pHelpLink )
	{
		super( pColumns );
		setValue( pValue );
		initHelpButton(OUTSIDE_HELP_BUTTON, pHelpDocument, pHelpLink);
	}
	
	/**
	 * Prepares the field for integers: letters are dropped on input, and parsing stops at the
	 * decimal separator, so with comma grouping "1,234.56" reads as 1234.
	 */
	private void initIntegerFormat()
	{
		toolkit = Toolkit.getDefaultToolkit();
		setDocument( new WholeNumberDocument() );
		integerFormatter = NumberFormat.getNumberInstance( ATextResource.getLocale() );
		integerFormatter.setParseIntegerOnly( true );
		setHorizontalAlignment( SwingConstants.RIGHT );
	}

	/**
	 * Uses the same letter-dropping document as integers; the DecimalFormat pattern then decides
	 * how many decimals are shown.
	 */
	private void initDoubleFormat()
	{
		toolkit = Toolkit.getDefaultToolkit();
		setDocument( new WholeNumberDocument() );
		decimalFormatter = (DecimalFormat)NumberFormat.getNumberInstance( ATextResource.getLocale() );
		decimalFormatter.applyPattern( mFormatPattern );
		setHorizontalAlignment( SwingConstants.RIGHT );
	}

	private void initHelpButton(int pHelpButtonType, String pHelpDocument, String pHelpLink)
	{
		mHelpButtonType = pHelpButtonType;
		
		switch(pHelpButtonType)
		{
			case INSIDE_HELP_BUTTON:
				mCommandHelpLink = new ACommandHelpLink(pHelpDocument, pHelpLink);
				buildInsideHelpButton();
				break;
			case OUTSIDE_HELP_BUTTON:
				mOutsideHelpButton = new AHelpButton(this, pHelpDocument, pHelpLink);
				break;
		}
	}
	
	/**
	 * The 16-pixel left margin moves the text to the right so the icon that paint draws at the
	 * left edge does not cover it.
	 */
	private void buildInsideHelpButton()
	{
		// build the help button
		setMargin(new Insets(0, 16, 0, 0));
		
		this.mHelpButtonArea = new Rectangle(1, 2, 16, 16);
		this.mHelpIcon = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/helpLink.gif"));	
			
		addMouseListener( (MouseListener) this);
		addMouseMotionListener( (MouseMotionListener) this);

		ImageIcon imageIcon = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/helpCursor.gif"));
		Image image = imageIcon.getImage();
		Toolkit tk = toolkit;
		if(tk == null)
			tk = Toolkit.getDefaultToolkit();
		// The hotspot (10, 10) is the click point inside the cursor image.
		this.mHelpCursor = tk.createCustomCursor(image, new Point(10, 10), "help");
	}
	
	private void showOutsideHelpButton()
	{
		// The outside button is shown only once the field is on screen.
		if(isShowing())
			this.mOutsideHelpButton.showButton();
	}
	private void hideOutsideHelpButton()
	{
		this.mOutsideHelpButton.hideButton();		
	}
	
	/**
	 * Rebuilds both formatters from the current ATextResource locale, whatever type the field
	 * holds; the text already shown is not reformatted until a value is read or set again.
	 */
	public void resetLocale()
	{
		integerFormatter = NumberFormat.getNumberInstance( ATextResource.getLocale() );
		integerFormatter.setParseIntegerOnly( true );
		decimalFormatter = (DecimalFormat)NumberFormat.getNumberInstance( ATextResource.getLocale() );
		decimalFormatter.applyPattern( mFormatPattern );
	}
	
	/**
	 * The new pattern is stored before the decimal formatter is rebuilt, so the rebuilt formatter
	 * uses it.
	 */
	public void resetLocale( String pFormat )
	{
		mFormatPattern = pFormat;
		integerFormatter = NumberFormat.getNumberInstance( ATextResource.getLocale() );
		integerFormatter.setParseIntegerOnly( true );
		decimalFormatter = (DecimalFormat)NumberFormat.getNumberInstance( ATextResource.getLocale() );
		decimalFormatter.applyPattern( mFormatPattern );
	}

	/**
	 * Parses the trimmed text, writes it back in canonical form and returns the int; NumberFormat
	 * parses only a leading number, so "12abc" gives 12 and shows "12". Empty or unparsable text
	 * beeps and returns 0 and leaves the text unchanged.
	 */
	public int getIntegerValue()
	{
		Number retVal = 0;
		
		try
		{
			String text = getText();
			if( text != null )
			{
				text = text.trim();
				retVal = integerFormatter.parse( text );
			}
		}
		catch( ParseException e )
		{
			toolkit.beep();
			return 0;
		}
		catch (NullPointerException nex)
		{
			toolkit.beep();
			return 0;
		}
		
		setText( integerFormatter.format( retVal ) );
		
		return retVal.intValue();
	}
	
	/**
	 * Same parse as getIntegerValue, but the text is never rewritten.
	 */
	public int getSimpleIntegerValue()
	{
		Number retVal;
		try
		{
			retVal = integerFormatter.parse( getText().trim() );
		}
		catch( ParseException e )
		{
			toolkit.beep();
			return 0;
		}
		
		return retVal.intValue();
	}
	
	/**
	 * Returns the parsed value unrounded but shows it in the pattern: with "#0.00" and a '.'
	 * decimal separator, "3.456" returns 3.456 and the field shows "3.46".
	 */
	public double getDoubleValue()
	{
		Number retVal;
		
		try
		{
			retVal = decimalFormatter.parse( getText().trim() );
		}
		catch( ParseException e )
		{
			toolkit.beep();
			return 0;
		}
		
		setText( decimalFormatter.format( retVal ) );
		
		return retVal.doubleValue();
	}
	
	public double getSimpleDoubleValue()
	{
		Number retVal;
		try
		{
			// Commas become dots before parsing, so in a locale with a '.' decimal separator "3,5"
			// reads as 3.5; any exception, including a null text, beeps and yields 0.
			String str = getText().trim().replaceAll(",", "."); 
			retVal = decimalFormatter.parse(str );
		}
		catch( Exception e )
		{
			toolkit.beep();
			return 0;
		}
		
		return retVal.doubleValue();
	}
	
	/**
	 * Called by the owner when the field gains focus, with the changed flag to carry over; a field
	 * that is not editable or is disabled passes focus on instead.
	 */
	public void focusGained( boolean pPreviousChanged )
	{
		if( isEditable() && isEnabled())
		{
			// The focus colour is fetched from the library properties once and then cached.
			if( mFocusedBackground == null )
			{
				ALibPropertiesDAO props = (ALibPropertiesDAO)ALibGlobals.getProperties();
				mFocusedBackground = props.getFocusedBackground();
			}
			setBackground( mFocusedBackground );
			mSave = getText();
			mChanged = pPreviousChanged;
			
			// Selecting the text and swapping help buttons is queued to run after the events
			// already waiting on the event thread.
			SwingUtilities.invokeLater(new Runnable() 
			{
				public void run() 
				{
					selectAll();
					ALibGlobals.hideVisibleHelpButton();
					if(mHelpButtonType == OUTSIDE_HELP_BUTTON)
						showOutsideHelpButton();
				}
			});
		}
    	else
    	{
    	    setBackground(Color.white);
    	    transferFocus();
    	}
	}
	
	/**
	 * Marks the field changed if the text differs from the value saved on focus, then returns
	 * getIntegerValue, which also reformats the text.
	 */
	public int getIntegerValueWhenFocusLost()
	{
		if(mHelpButtonType == OUTSIDE_HELP_BUTTON)
			hideOutsideHelpButton();

		setBackground(Color.white);
		// mSave is set only by setValue or focusGained, so on a field built with the no-argument
		// constructor it may still be null, and then the text counts as changed.
		if( ! getText().equals( mSave ))
		{
			mChanged = true;
		}

		return getIntegerValue();
	}
	
	public double getDoubleValueWhenFocusLost()
	{
		if(mHelpButtonType == OUTSIDE_HELP_BUTTON)
			hideOutsideHelpButton();

		setBackground(Color.white);
		// Unlike the integer variant, this comparison calls equals on mSave, so mSave must have
		// been set by setValue or focusGained first.
		if( ! mSave.equals( getText() ))
		{
			mChanged = true;
		}

		return getDoubleValue();
	}
	
	public String getStringValueWhenFocusLost()
	{
		if(mHelpButtonType == OUTSIDE_HELP_BUTTON)
			hideOutsideHelpButton();

		setBackground(Color.white);
		if( ! mSave.equals(getText() ))
		{
			mChanged = true;
		}

		return getText();
	}
	
	public boolean getChangedFlag()
	{
		return mChanged;
	}
	
	public String getLastValue()
	{
		return mSave;
	}
	
	/**
	 * The saved value is taken back from getText so that it equals exactly what the field shows.
	 */
	public void setValue( String pValue )
	{
		setText( pValue );
		mSave = getText();
		mChanged = false;
		mDataType = TYPE_STRING;
	}
	
	public void setValue( int pValue )
	{
		if( integerFormatter == null )
			initIntegerFormat();
		String stringValue = integerFormatter.format( pValue );
		setText( stringValue );
		mSave = stringValue;
		mChanged = false;
		mDataType = TYPE_INTEGER;
		
		// The listener is removed while the model is updated, because a model change would call
		// stateChanged, which calls setValue again; adding it afterwards also registers the
		// listener the first time, from the spinner constructor.
		if(mSpinner != null)
		{
			mSpinner.removeChangeListener(this);
			SpinnerNumberModel model = (SpinnerNumberModel)mSpinner.getModel();
			model.setValue(Integer.valueOf(pValue));
			mSpinner.addChangeListener(this);
		}
	}
	
	public void setValue( double pValue )
	{
		if( decimalFormatter == null )
			initDoubleFormat();
		setText( decimalFormatter.format( pValue ));
		mSave = getText();
		mChanged = false;
		mDataType = TYPE_DOUBLE;
	}
	
	public int getFieldID()
	{
	    return mFieldID;
	}
	
	public void setFieldID( int pFieldID )
	{
	    mFieldID = pFieldID;
	}
	
	public boolean isMandatory()
	{
	    return mIsMandatory;
	}
	
	public void setMandatory( boolean isMandatory )
	{
	    mIsMandatory = isMandatory;
	}
	
	/**
	 * Makes the inherited protected method public so other code can fire the field's action
	 * listeners.
	 */
	public void fireActionPerformed()
	{
		super.fireActionPerformed();
	}
	
	public void paint(Graphics g)
	{
		try
		{
			super.paint(g);
			// The icon is painted over the text area after the normal painting, inside the left
			// margin reserved by buildInsideHelpButton.
			if(this.mHelpIcon != null) 
				this.mHelpIcon.paintIcon(this, g, 0, 2);
		}
		catch(Exception ex)
		{
			System.err.println(ex.getMessage());
		}
	}
	
	public void setEnabled(boolean pEnabled)
	{
		// A disabled or read-only field drops any focus colour it still has.
		if(!pEnabled)
			setBackground(Color.white);
		super.setEnabled(pEnabled);
	}
	
	public void setEditable(boolean pEditable)
	{
		if(!pEditable)
			setBackground(Color.white);
		super.setEditable(pEditable);
	}
	
	/**
	 * Places the label at the leading edge and keeps it visible only while the text is empty; the
	 * document listener is attached to the document the field has at this moment.
	 */
	public void setInsideLabel(JLabel pInsideLabel)
	{
		mInsideLabel = pInsideLabel;
		if(mInsideLabel != null)
		{
			mInsideLabel.setForeground(Color.gray);
			Font font = mInsideLabel.getFont();
			mInsideLabel.setFont(font.deriveFont(Font.ITALIC));
			
			setLayout(new BorderLayout());
			add(mInsideLabel, BorderLayout.BEFORE_LINE_BEGINS);
			addKeyListener(this);
			this.getDocument().addDocumentListener(this);
			setInsideLabelVisibility();
		}
	}
	
	private void setInsideLabelVisibility()
	{
		String text = this.getText();
		if(text == null || text.isEmpty())
			mInsideLabel.setVisible(true);
		else		
			mInsideLabel.setVisible(false);
	}
	
	/**
	 * Removes every letter from inserted text and keeps digits, signs, separators and spaces:
	 * inserting "12a3" stores "123" and beeps once.
	 */
	protected class WholeNumberDocument extends PlainDocument
	{
		public void insertString( int offs, String str, AttributeSet attributes ) throws BadLocationException
		{
			char[] source = str.toCharArray();
			char[] result = new char[source.length];
			int j = 0;
			
			for( int i = 0; i < result.length; i++ )
			{
				if( ! Character.isLetter( source[i] ))
					result[j++] = source[i];
				else
				{
					toolkit.beep();
					System.err.println( "insertNumberString: " + source[i] + " String: " + str );
				}
			}
			
			super.insertString( offs, new String( result, 0, j ), attributes );
		}
	}
	
	/**
	 * Accepts an insertion only if the whole resulting text parses as a double, so "1." is
	 * accepted but a lone "-" is refused.
	 */
	protected class WholeDecimalDocument extends PlainDocument
	{
		public void insertString( int offs, String str, AttributeSet attributes ) throws BadLocationException
		{
			// This rejects non-number strings.
			String currentText = getText( 0, getLength() );
			String beforeOffset = currentText.substring( 0, offs );
			String afterOffset = currentText.substring( offs, currentText.length() );
			String proposedResult = beforeOffset + str + afterOffset;
			
			try
			{
				Double.parseDouble( proposedResult );
				super.insertString( offs, str, attributes );
			}
			catch( NumberFormatException e )
			{
				toolkit.beep();
				System.err.println( e + "insertString: could not parse: " + proposedResult );
			}
		}
	}
	
	protected class FormattedDocument extends PlainDocument
	{
		private Format format;
		
		public FormattedDocument( Format f )
		{
			format = f;
		}
		
		public Format getFormat()
		{
			return format;
		}
		
		/**
		 * Rebuilds the text as it would be after the insertion and inserts only if the format can
		 * parse it from the beginning; otherwise the text stays as it was.
		 */
		public void insertString( int offs, String str, AttributeSet attributes ) throws BadLocationException
		{
			String currentText = getText( 0, getLength() );
			String beforeOffset = currentText.substring( 0, offs );
			String afterOffset = currentText.substring( offs, currentText.length() );
			String proposedResult = beforeOffset + str + afterOffset;
			
			System.out.println( "proposedResult=" + proposedResult + " Format=" + format.toString() );
			
			try
			{
				format.parseObject( proposedResult );
				super.insertString( offs, str, attributes );
			}
			catch( ParseException e )
			{
				toolkit.beep();
				System.err.println( e + "insertString: could not parse: "
						+ proposedResult );
			}
		}
		
		public void remove( int offs, int len ) throws BadLocationException
		{
			String currentText = getText( 0, getLength() );
			String beforeOffset = currentText.substring( 0, offs );
			String afterOffset = currentText.substring( len + offs,
					currentText.length() );
			String proposedResult = beforeOffset + afterOffset;
			
			try
			{
				// Removing everything is always allowed, since an empty field is not parsed.
				if( proposedResult.length() != 0 )
					format.parseObject( proposedResult );
				super.remove( offs, len );
			}
			catch( ParseException e )
			{
				toolkit.beep();
				System.err.println( "remove: could not parse: "
						+ proposedResult );
			}
		}
	}

	// MouseListener
	public void mouseClicked( MouseEvent pEvent )
	{
		// Only clicks inside the icon area open the help link; this listener exists only for the
		// inside help button.
		if(this.mHelpButtonArea.contains(pEvent.getPoint()))
		{
			mCommandHelpLink.doIt();
		}
	}

	public void mousePressed(MouseEvent pEvent)
	{
	}

	public void mouseReleased(MouseEvent pEvent)
	{
	}

	public void mouseEntered(MouseEvent pEvent)
	{
		// Stores the cursor from before any help cursor was set, so mouseMoved can restore it.
		if(this.mDefaultCursor == null)
			this.mDefaultCursor = getCursor();
	}

	public void mouseExited(MouseEvent pEvent)
	{
	}

	// mouseMotionListener
	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent pEvent)
	{
		if(this.mHelpButtonArea.contains(pEvent.getPoint()))
		{
			setCursor(this.mHelpCursor);
		}
		else
		{
			setCursor(this.mDefaultCursor);
		}
	}

	public Component getEditorComponent()
	{
		return this;
	}
	
	/**
	 * Chooses the setValue overload from the runtime type; null and other types leave the field
	 * unchanged.
	 */
	public void setItem(Object anObject)
	{
		if (anObject != null)
		{
			if (anObject instanceof Integer)
				setValue(((Integer)anObject).intValue());
			else if (anObject instanceof Double)
				setValue(((Double)anObject).doubleValue());
			else if (anObject instanceof String)
				setValue(anObject.toString());
		}
	}
	
	/**
	 * Reading the item has the side effects of a focus loss: the outside help button is hidden,
	 * the background turns white, the changed flag may be set and numeric text is reformatted.
	 */
	public Object getItem()
	{
		switch (this.mDataType)
		{
			case TYPE_INTEGER:
				return getIntegerValueWhenFocusLost();
			case TYPE_DOUBLE:
				return getDoubleValueWhenFocusLost();
			case TYPE_STRING:
				return getStringValueWhenFocusLost();
		}
		return null;
	}

	/**
	 * The spinner must hold an Integer; setting it here also overwrites mSave and clears the
	 * changed flag.
	 */
	public void stateChanged(ChangeEvent e)
	{
		JSpinner spinner = (JSpinner)e.getSource();
		SpinnerNumberModel model = (SpinnerNumberModel)spinner.getModel();
		setValue(((Integer)model.getValue()).intValue());
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
		// Keeps the placeholder in sync after each key release.
		setInsideLabelVisibility();
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void changedUpdate(DocumentEvent e)
	{
	}

	public void insertUpdate(DocumentEvent e)
	{
		// Insertions, including ones made by setText, hide the placeholder once the text is not
		// empty.
		setInsideLabelVisibility();
	}

	/**
	 * Deletions update the label here as well, so it shows again when the field is cleared.
	 */
	public void removeUpdate(DocumentEvent e)
	{
		setInsideLabelVisibility();
	}
}
