package ch.velrerex.jALib.properties.control;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.project.control.ALibFocusListener;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

/**
 * The class for handling lost focus events.
 */
public class ALibPropertiesFocusListener
	extends ALibFocusListener
	implements ALibPropertiesKeys, FocusListener
{
	private static final int	INITIAL_CAPACITY	= 30;
	
	private boolean						mChanged				= false; // there are properties to store
	private ALibPropertiesDAO			mProperties			= null;
	private AInputField				mCurrentFocus		= null;

	/**
	 * constructor
	 */
	public ALibPropertiesFocusListener()
	{ /* constructor */}

	/**
	 * constructor
	 * @param pProperties the properties of this library
	 */
	public ALibPropertiesFocusListener(ALibPropertiesDAO pProperties)
	{
		mProperties = pProperties;
	}

	/**
	 * set the properties for internal communication
	 * @param pProperties the properties of this library
	 */
	public void setProperties(ALibPropertiesDAO pProperties)
	{
		mProperties = pProperties;
	}

	/* (non-Javadoc)
	 * @see ch.velrerex.jALib.project.control.ALibFocusListener#actionDelete()
	 */
	protected boolean actionDelete()
	{
		// not in use
		return false;
	}

	/* (non-Javadoc)
	 * @see ch.velrerex.jALib.project.control.ALibFocusListener#actionEscape()
	 */
	protected boolean actionEscape()
	{
		// not in use
		return false;
	}

	/**
	 * test the path for existence
	 * @param pInputField the input field of which to test the content
	 * @param pPath the path as modifiable text
	 * @return true if the path exists, otherwise false
	 */
	public boolean testPath(AInputField pInputField, String pPath)
	{
		// Null or empty text counts as valid and leaves the field colour untouched.
		if(pPath != null && pPath.length() > 0)
		{
			// test the path
			File path = new File(pPath);
			return this.testPath(pInputField, path);
		}

		return true;
	}

	/**
	 * test the path for existence
	 * @param pInputField the input field of which to test the content
	 * @param pPath the path as file
	 * @return true if the path exists, otherwise false
	 */
	public boolean testPath(AInputField pInputField, File pPath)
	{
		// Red text and false when the path is missing or is not a directory. A null path resets
		// the colour to black and returns true.
		if(pPath != null)
		{
			// test the path
			if(pPath.exists()
			   &&pPath.isDirectory()
			  )
			{
				pInputField.setForeground(Color.black);
				return true;
			}
			else
			{
				pInputField.setForeground(Color.red);
				return false;
			}
		}
		else
		{
			pInputField.setForeground(Color.black);
		}

		return true;
	}

	/**
	 * test the file for existence
	 * @param pInputField the input field of which to test the content
	 * @param pFile the file as modifiable text
	 * @return true if the path exists, otherwise false
	 */
	public boolean testFile(AInputField pInputField, String pFile)
	{
		if(pFile != null && pFile.length() > 0)
		{
			// test the path
			File testFile = new File(pFile);
			return this.testFile(pInputField, testFile);
		}

		return true;
	}

	/**
	 * test the file for existence
	 * @param pInputField the input field of which to test the content
	 * @param pFile the file as file
	 * @return true if the path exists, otherwise false
	 */
	public boolean testFile(AInputField pInputField, File pFile)
	{
		// Same rule as testPath, but a directory fails here because only a plain file passes.
		if(pFile != null)
		{
			// test the file
			if(pFile.exists()
			   &&pFile.isFile()
			  )
			{
				pInputField.setForeground(Color.black);
				return true;
			}
			else
			{
				pInputField.setForeground(Color.red);
				return false;
			}
		}
		else
		{
			pInputField.setForeground(Color.black);
		}

		return true;
	}

	/**
	 * evaluate the content of the field
	 * @param pField the field which caused the focus lost
	 */
	@Override
	protected void evaluateField(AInputField pField)
	{
		// Read once before the switch. Every case below stores this value.
		String fieldValue = pField.getStringValueWhenFocusLost();

		try
		{
			int theFieldID = pField.getFieldID();
			AInitialDB initialDB = null;

			switch(theFieldID)
			{
				case 117:
					// The check only colours the field. The value is stored even when the path
					// does not exist.
					this.testPath(pField, fieldValue);
					mProperties.setProjectPath(fieldValue);
					break;
				case 118:
					this.testPath(pField, fieldValue);
					mProperties.setExportPath(fieldValue);
					break;
				case 119:
					this.testPath(pField, fieldValue);
					mProperties.setImportPath(fieldValue);
					break;
				case 120:
					this.testPath(pField, fieldValue);
					mProperties.setAddressPath(fieldValue);
					break;
				case 121:
					this.testPath(pField, fieldValue);
					mProperties.setDatabasePath(fieldValue);
					break;
				case 122:
					this.testPath(pField, fieldValue);
					mProperties.setLogPath(fieldValue);
					break;
				case 123:
					this.testFile(pField, fieldValue);
					// 123 to 126 bypass mProperties. The initial database in the config directory
					// is loaded, changed and saved again on every focus loss.
					initialDB = AInitialDB.load(mProperties.getConfigDir());
					initialDB.setInternetBrowser(fieldValue);
					initialDB.save();
					break;
				case 124:
					initialDB = AInitialDB.load(mProperties.getConfigDir());
					initialDB.setSMTPMailServer(fieldValue);
					initialDB.save();
					break;
				case 125:
					initialDB = AInitialDB.load(mProperties.getConfigDir());
					initialDB.setSMTPMailUser(fieldValue);
					initialDB.save();
					break;
				case 126:
					initialDB = AInitialDB.load(mProperties.getConfigDir());
					initialDB.setSMTPMailPassword(fieldValue);
					initialDB.save();
					break;
				case 127:
					this.testFile(pField, fieldValue);
					mProperties.setCustomerLogoFileName(fieldValue);
					break;
				case 128:
					fieldValue = pField.getStringValueWhenFocusLost();
					break;
				case 129:
					fieldValue = pField.getStringValueWhenFocusLost();
					break;
				case 130:
					fieldValue = pField.getStringValueWhenFocusLost();
					break;
				case 131:
					fieldValue = pField.getStringValueWhenFocusLost();
					break;
				default:
					break;
			}
		}
		catch(Exception e)
		{
			// Any failure, such as a missing mProperties, is printed and shown in the error log.
			// The focus change itself goes on.
			e.printStackTrace();
			ATrace.showErrorLog();
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	public void focusLost(FocusEvent pEvent)
	{
		// A source that is not an AInputField throws ClassCastException here. The cast is outside
		// the try in evaluateField, so it is not caught there.
		this.evaluateField((AInputField)pEvent.getSource());
	}
}
