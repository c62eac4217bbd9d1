package ch.velrerex.jALib.properties.control;

import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.properties.gui.ALibPropertiesFrame;
import ch.velrerex.jALib.properties.util.ALibPropertiesKeys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;

/**
 * The class for handling the properties actions.
 */
public class ALibPropertiesActionListener
	extends AbstractAction
	implements ALibPropertiesKeys, ActionListener
{
	/**
	 * Set by any command that alters a property and cleared at the end of every
	 * evaluateActionCommand call. It is never left true across commands unless setChanged sets it
	 * from outside.
	 */
	private boolean					mChanged				= false; // there are properties to store
	/**
	 * Set after each "chgProperties" notification. The next registerActionCommand then starts a
	 * new list instead of adding to the one already delivered.
	 */
	private boolean					mSaved					= false; // properties have been stored

	private ALibPropertiesDAO			mProperties			= null;
	private ALibPropertiesFrame		mPropertiesFrame	= null;
	private PropertyChangeSupport	mChangeSupport		= new PropertyChangeSupport(this);
	/**
	 * Delivered as the new value of "chgProperties". The field itself is passed, not a copy. Being
	 * a set, registering the same command twice keeps one entry.
	 */
	private HashSet<Integer>			mActionCommandList	= new HashSet<Integer>();

	/**
	 * constructor
	 */
	public ALibPropertiesActionListener()
	{ /* constructor */}

	/**
	 * constructor
	 * @param pProperties the properties of this library
	 */
	public ALibPropertiesActionListener(ALibPropertiesDAO pProperties)
	{
		mProperties = pProperties;
	}

	/**
	 * set the gui (property) frame
	 * @param pPropertiesFrame the file frame of libraries properties
	 */
	public void setGUI(ALibPropertiesFrame pPropertiesFrame)
	{
		mPropertiesFrame = pPropertiesFrame;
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
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent pEvent)
	{
		int actionCommand = -1;
		boolean parsed = false;
		try
		{
			// A non-numeric command throws NumberFormatException. Any exception thrown while
			// evaluating also lands in the catch below.
			actionCommand = Integer.parseInt(pEvent.getActionCommand());
			parsed = true;
			this.evaluateActionCommand(actionCommand, pEvent);
		}
		catch(Exception e)
		{
			// Fallback for buttons whose event command cannot be parsed: the command is parsed from
			// the button and evaluated. Any other case only gets the trace and the error log.
			Object source = pEvent.getSource();
			if(	!parsed && source instanceof JButton
				)
			{
				JButton b = (JButton)source;
				try
				{
					actionCommand = Integer.parseInt(b.getActionCommand());
					this.evaluateActionCommand(actionCommand, pEvent);
				}
				catch(Exception ex2)
				{
					// The first exception is printed, not ex2.
					e.printStackTrace();
					ATrace.showErrorLog();
				}
			}
			else
			{
				e.printStackTrace();
				ATrace.showErrorLog();
			}
		}
	}

	/**
	 * evaluate the action command and work depending on
	 * @param pCommand the command
	 * @param pEvent the event that caused the command
	 */
	private void evaluateActionCommand(int pCommand, ActionEvent pEvent)
	{
		// Unknown numbers do nothing here, but the save check below still runs. It saves if
		// setChanged(true) was called before.
		switch(pCommand)
		{
			case 9010:
				mPropertiesFrame.getDirectoryProperyPanel().getProjectPath();
				mChanged = true;
				break;
			case 9011:
				mPropertiesFrame.getFilesProperyPanel().getProjectFileNameConstruction();
				mChanged = true;
				break;
			case 9012:
				mPropertiesFrame.getDirectoryProperyPanel().getExportPath();
				mChanged = true;
				break;
			case 9013:
				mPropertiesFrame.getDirectoryProperyPanel().getImportPath();
				mChanged = true;
				break;
			case 9014:
				mPropertiesFrame.getDirectoryProperyPanel().getAddressPath();
				mChanged = true;
				break;
			case 9015:
				mPropertiesFrame.getDirectoryProperyPanel().getDatabasePath();
				mChanged = true;
				break;
			case 9016:
				mPropertiesFrame.getDirectoryProperyPanel().getLogPath();
				mChanged = true;
				break;
			case 9017:
				mPropertiesFrame.getFilesProperyPanel().getInternetBrowser();
				mChanged = true;
				break;
			case 9018:
				mPropertiesFrame.getFilesProperyPanel().getCustomerLogo();
				mChanged = true;
				break;
			case 9019:
				// 9019, 9022 and 9023 mark a change only when the panel reports one.
				if(mPropertiesFrame.getSystemProperyPanel().changeUserCountry())
					mChanged = true;
				break;
			case 9020:
				mProperties.clearHintSupressList();
				mChanged = true;
				break;
			// 9021, 9027, 9032 and 9033 never mark a change, so they neither save nor notify.
			case 9021:
				mPropertiesFrame.getVendorProperyPanel().selectUserCountry();
				break;
			case 9022:
				if(mPropertiesFrame.getVendorProperyPanel().removeRecord())
					mChanged = true;
				break;
			case 9023:
				if(mPropertiesFrame.getVendorProperyPanel().saveVendorAddresses())
					mChanged = true;
				break;
			case 9024:
				mPropertiesFrame.getVendorProperyPanel().setFirstAddress();
				mChanged = true;
				break;
			case 9025:
				mPropertiesFrame.getVendorProperyPanel().setSecondAddress();
				mChanged = true;
				break;
			case 9026:
				mPropertiesFrame.getVendorProperyPanel().saveInternetValues();
				mChanged = true;
				break;
			case 9027:
				mPropertiesFrame.calculateLicenseString();
				break;
			case 9030:
				mPropertiesFrame.getPrintSetupPanel().removeFormat();
				mChanged = true;
				break;
			case 9032:
				mPropertiesFrame.getPrintSetupPanel().insertFormat();
				break;
			case 9033:
				mPropertiesFrame.getPrintSetupPanel().callPrintSetup();
				break;
			case 9034:
				// 9034 ignores any source that is not a check box.
				Object source = pEvent.getSource();
				if(source instanceof JCheckBox)
				{
					JCheckBox checkBox = (JCheckBox)source;
					mProperties.setApplicationCenterDebug(checkBox.isSelected());
					mChanged = true;
				}
				break;
			// 10001 saves and notifies through exit(), whatever mChanged holds.
			case ALibPropertiesFrame.ACTION_BUTTON_SAVE:
				this.exit();
				break;
			case ALibPropertiesFrame.ACTION_BUTTON_CANCEL:
				mPropertiesFrame.exitFromProperties();
				break;
			default:
				// no node found, so nothing will be done
				break;
		}

      // Saves and notifies at most once per command. With a null old value, PropertyChangeSupport
      // fires even when the set is unchanged.
      if(mChanged)
	   {
	      // save all properties
         mProperties.saveProperties();

			// deliver user commands for which the application could be reconfigurated
			mChangeSupport.firePropertyChange("chgProperties", null, mActionCommandList);
			mSaved = true;
      }

		// Reset so the next command without changes neither saves nor notifies again.
		mChanged = false;
	}

	/**
	 * exit this panel
	 */
	public void exit()
	{
		// Saving is left to the frame. The notification and mSaved follow as after a normal
		// change.
		mPropertiesFrame.saveAndExit();

		// deliver user commands for which the application could be reconfigurated
		mChangeSupport.firePropertyChange("chgProperties", null, mActionCommandList);
		mSaved = true;
  }

	/**
	 * set the state for saving properties; for use of other classes
	 * @param pChanged state if sid something changed
	 */
	public void setChanged(boolean pChanged)
	{
		// Takes effect only on the next evaluateActionCommand call, which saves if true and then
		// resets the flag.
		mChanged = pChanged;
	}

	/**
	 * give out the state of saving properties
	 * @return true if there was a change in the properties, otherwise false
	 */
	public boolean isChanged()
	{
		return mChanged;
	}

	// ***************************** bean

	/**
	 * register a special action command wich the automatic reconfiguration of the application could be
	 * @param pActionCommand the action command to register
	 */
	public void registerActionCommand(int pActionCommand)
	{
		// The first registration after a notification discards the commands already delivered.
		if(mSaved)
		{
			mActionCommandList.clear();
			mSaved = false;
		}

		mActionCommandList.add(pActionCommand);
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener pListener)
	{
		mChangeSupport.addPropertyChangeListener(pListener);
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeSupport#removePropertyChangeListener(java.beans.PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener pListener)
	{
		mChangeSupport.removePropertyChangeListener(pListener);
	}
}
