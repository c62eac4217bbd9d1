package ch.velrerex.jALib.project.dao;

import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.module.ApplicationModule;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * The default implementation of a position of a project.
 */
public abstract class AGlobalPosition
                          extends ADefaultProjectNode
                             implements Serializable, Cloneable, I_DefaultProjectNode {

	/** the static serial identifier */
	private static final long serialVersionUID = 1L;
	
	/** The date formatter for the object ID */
    public final static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("HHmmssSSS");

	/** The property identifier for a changed position */
    public static final String POSITION_CHANGED = "POSITION_CHANGED";

	/** The customer specific position name */
	protected String mCustomerPositionName;

	/** The customer specific module name */
    protected String mModul;
	
	/** The key for the module */
	protected String mModulKey;
	
	/** The instance of the used module */
	protected transient ApplicationModule mModulInstance;

	/** Indicates whether the display list is already expanded or not */
	protected transient boolean mIsDisplayExpanded;
	
	/** The message of the position, prefixed with its type:
	 * <ul>
	 * <li>"E:" --> Error message
	 * <li>"W:" --> Warning message
	 * <li>"I:" --> Info message
	 * </ul>
	 * */
    protected String mMessage;

	/** The saved message, see saveMessage() and restoreMessage() */
	private transient String mMessageSave;
    
	/**
	 * The draw list of the position display.
	 */
	protected Object mDrawList = createNewDrawList();
	
	/** The position change listener */
	protected transient I_PositionListener posListener;
	
	
    /**
	 * Default constructor for the default implementation of a position.
	 */
	public AGlobalPosition() {
        // The base constructor has already registered this node globally and set its ID. The
        // mDrawList initializer has also already called createNewDrawList, so implementations must
        // not rely on subclass fields being set.
        mCalculated = false;
        mLocked = false;
        mChanged = false;
        mOldPosition = false;
	}

	/**
	 * Clones the global position.
	 * 
	 * @return the cloned global position
	 */
	@Override
	public Object clone() {
	    try {
	    	// Clone the position
	    	AGlobalPosition pos = (AGlobalPosition)super.clone();

	    	// Modify the pos id and the map list
	    	pos.mObjectID = new String(DATE_FORMATTER.format(new Date())) + UUID.randomUUID().toString();
	    	// Must be new instance --> if not the values of original position will be cleared
        	pos.mDrawList = createNewDrawList();
        	// The clone still carries the original's lock state here. Only a locked original gets
        	// its draw list contents and names carried over; an unlocked one gets an empty new
        	// list.
        	if (pos.isLocked()){
		    	// Copy the values of the map list to the new position list
    			((I_DrawList)pos.mDrawList).copy((I_DrawList)getDefaultDrawList());
		    	// Take over the names, as locked positions are cloned as unlocked
		    	pos.mPositionName = getPositionName();
		    	pos.mCustomerPositionName = getCustomerPositionName();
		    	// The new name is aligned with the current name, as in the selected state.
		    	pos.mNewPositionName = getPositionName();
        	}
	    	// Every clone comes out unlocked, unchanged and calculated, whatever the original's
	    	// state.
	    	pos.setLocked(false);
	    	pos.setChanged(false);
	    	pos.setCalculated(true);
	    	
	    	// Return the position
	    	return pos;
		}
	    catch (Exception ex) {
			// Any failure is logged and turned into null, so callers must check the result.
			ex.printStackTrace();
			ATrace.showErrorLog();
			return null;
		}		
	}
	
	/**
	 * Creates a list for a specific position. The type of 
	 * the list depends on the used module of the program. 
	 * 
	 * @return the list with keys inserted
	 */
	public abstract I_DrawList createNewDrawList();

    /**
     * Sets the message of the position. Valid prefixes are:
     * O: (not empty)
     * W: Warning
     * E: Error
     * I: Info
     * '' (empty)
     * 
     * @param pMessage the new message of the position
     * 
     */
	public void setMessage(String pMessage) {
	    if (pMessage != null && !pMessage.isEmpty()) {
	        String givenType = getMessageType(pMessage);
	        // An 'E' message always will be written
	        if (givenType.equals("E:")) {
	            mMessage = pMessage;
	            return;
	        }
	        // Don't change anything there is an 'E' message
	        String thisType = getMessageType();
	        if (thisType.equals("E:")) {
	            return;
	        }
	        // A 'W' message always will be written
	        if (givenType.equals("W:")) {
	            mMessage = pMessage;
	            return;
	        }
	        // Don't change anything there is a 'W' message
	        if (thisType.equals("W:")) {
	            return;
	        }
	        // An 'I' message always will be written
	        if (givenType.equals("I:")) {
	            mMessage = pMessage;
	            return;
	        }
	        // Don't change anything there is an 'I' message
	        if (thisType.equals("I:")) {
	            return;
	        }
	        // Write the message which has still an 'O' type
	        mMessage = pMessage;
	    }
	    else {
	        mMessage = "";   
	    }
	}
			
    /**
     * Gets the message of the position with the leading type removed.
     * 
     * @return the message without leading signs
     */
	public String getMessage() {
		// The two-character type prefix is stripped, and a stored text of two characters or fewer,
		// such as "E:" alone, gives null.
		if (mMessage != null && mMessage.length() > 2) {
			return mMessage.substring(2);   
		}
		else {
			return null;
		}
	}

    /**
     * Gets the message type of the position.
     * 
     * @return the message type of the position (O:,W:,E:,I:)
     */
	public String getMessageType() {
		return getMessageType(mMessage);
	}

    /**
     * Gets the message type of the given message. Valid prefixes are:
     * O: (not empty)
     * W:
     * E:
     * I:
     * '' (empty)
     * 
     * @return the message type of the given message (O:,W:,E:,I:)
     */
	private String getMessageType(String pMessage) {
		// "O:" is never stored. It is the type reported for null, empty or unprefixed text.
		if (pMessage != null && pMessage.length() > 0) {
			if (pMessage.startsWith("E:")) {
				return "E:";	
			}
			else if (pMessage.startsWith("W:")) {
				return "W:";
			}
			else if (pMessage.startsWith("I:")) {
				return "I:";
			}
			else {
				return "O:";
			}
		}
		else {
	        // Empty messages are treated as 'O' type
			return "O:";
		}
	}
	
	/**
	 * Saves the current message so it can be restored later.
	 */
	public void saveMessage() {
		mMessageSave = mMessage;
	}

	/**
	 * Restores the saved message.
	 */
	public void restoreMessage() {
		// The saved value is put back without the priority rules, and it is null if saveMessage
		// was never called.
		mMessage = mMessageSave;
	}

    /** Sets the customer specific name of the module. */
    public void setModul(String pModul) {
        mModul = pModul;
    }

    /** Gets the customer specific name of the module. */
    public String getModul() {
        return mModul;
    }    

	/**
	 * Sets the key of the used module.
	 */
	public void setModulKey(String pModulKey) {
		mModulKey = pModulKey;
	}

	/**
	 * Gets the key of the used module.
	 */
	public String getModulKey() {
		return mModulKey;
	}

	/** Gets the used instance of the used module. */
	public ApplicationModule getModulInstance() {
		return mModulInstance;
	}

	/** Sets the used instance of the used module. */
	public void setModulInstance(final ApplicationModule mModul) {
		mModulInstance = mModul;
	}

	/** Sets the display list expanded. */
	public void setDisplayExpanded(boolean pIsDisplayExpanded) {
		mIsDisplayExpanded = pIsDisplayExpanded;
	}

	/** Is the display list expanded? */
	public boolean isDisplayExpanded() {
		return mIsDisplayExpanded;
	}

	/** Gets the customer position name. */
	public String getCustomerPositionName() {
        return mCustomerPositionName;
    }

	/** Sets the customer position name. */
	public void setCustomerPositionName(String pCustomerPositionName) {
        mCustomerPositionName = pCustomerPositionName;
    }

	/** Sets the changed state of the position. */
	public void setPosChanged(boolean pChanged) {
    	// The changed flag only accumulates here: passing false keeps an earlier true, so only
    	// setChanged can clear it. The listener is notified only when true is passed.
    	super.setChanged(pChanged || mChanged);
        if (pChanged && posListener != null) {
            posListener.firePositionChanged(this, 0);
        }
    }

	/** Installs the global position change listener. */
	public void addPositionChangeListener(I_PositionListener pListener) {
        // Only one listener is held; a second call replaces the first.
        posListener = pListener;
    }

	/** Gets the global position change listener. */
	public I_PositionListener getPositionChangeListener() {
        return posListener;
    }

	/** Gets the default draw list. */
	public Object getDefaultDrawList() {
		// This is overridden to use mDrawList instead of the base field, so clone() copies the
		// contents of this list.
		return mDrawList;
	}

	/** Sets the default draw list. */
	public void setDefaultDrawList(Object defaultDrawList) {
		mDrawList = defaultDrawList;
	}

}  /* end AGlobalPosition */
