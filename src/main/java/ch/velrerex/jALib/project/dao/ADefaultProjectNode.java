package ch.velrerex.jALib.project.dao;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.coding.CodeManager;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Image;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import javax.vecmath.Point3d;

/**
 * The default implementation of a position of a project.
 */
public class ADefaultProjectNode
                          implements I_DefaultProjectNode, Serializable, Cloneable {
	
	/** The ID for the Serializable interface */
	static final long serialVersionUID = 2999641578463922455L;
	
	/** The date formatter for the object ID */
	protected final static SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("HHmmssSSS");

	/** The default name for a project node */
	public final static String DEFAULT_PROJECT_NODE_NAME = "DEFAULT_PROJECT_NODE_NAME";
	/** The default start letter for new nodes */
	public final static String DEFAULT_PROJECT_NODE_NAME_START = "<";
	/** The default end letter for new nodes */
	public final static String DEFAULT_PROJECT_NODE_NAME_END = ">";
	
	/** The persistant object id */
	protected String mObjectID;
	/** The persistant position name */
	protected String mPositionName;

	/** The persistant subposition name */
	private String mSubpositionName;

	/** The persistant number of positions */
	private int mNumberOfPositions;

	/** The persistant location of the node in the project tree */
	protected Point3d mLocation;

    /** The persistant program version */
    protected String mProgramVersion;

    /** The current terminology used in the project node */
	private String mTerminology;

	/** The draw list for drawing nodes on the screen */
	private Object mDefaultDrawList;

	/** The new name of the position */
    protected transient String mNewPositionName;

    /** Indicates if the node is locked */
    protected transient boolean mLocked;
    
    /** Indicates if something changed in the node */
    protected transient boolean mChanged;

    /** Indicates if the calculations went ok or not */
    protected transient boolean mCalculated;

    /** Indicates if the node is already fixed, e.g. to separate between old and new position */
    protected transient boolean mOldPosition;

	/** The last answer that was given by the user in a MessageDialog */
	private transient int mLastAnswer;

	/** The image for the encoded image string */
	private transient Image mCodeImage = null;
	
    /**
	 * Default constructor for the default implementation of a position.
	 */
	public ADefaultProjectNode() {
	    // Initialise the ObjectID
	    mObjectID = new String(DATE_FORMATTER.format(new Date())) + UUID.randomUUID().toString();

        // Store this position globally in this program instance
  	    ALibGlobals.setProjectNode(this);
	}

	/**
	 * Constructor for the default implementation of a position.
	 * 
	 * @param pPosition the position to copy
	 */
	@SuppressWarnings("unused")
	public ADefaultProjectNode(ADefaultProjectNode pPosition) {
	    // Initialise the ObjectID
	    mObjectID = new String(DATE_FORMATTER.format(new Date())) + UUID.randomUUID().toString();

	    // Copy the persistant values of the given position
	    mPositionName = pPosition.mPositionName;
	    mSubpositionName = pPosition.mSubpositionName;
	    mNumberOfPositions = pPosition.mNumberOfPositions;
	    mLocation = (pPosition.mLocation == null) ? null : new Point3d(pPosition.mLocation);
	    mProgramVersion = pPosition.mProgramVersion;
	    mTerminology = pPosition.mTerminology;

        // Store this position globally in this program instance
  	    ALibGlobals.setProjectNode(this);
	}

	/** Provides the unique object id */
	public String getObjectID() {
	    // The ID is the creation time of day formatted as HHmmssSSS followed by a random UUID, so
	    // nodes created in the same millisecond, or at the same time on another day, differ.
	    return mObjectID;
	}

	/** The project specific code generation of ALib */
	public void addCode(String pFilter, int pPositionOrderNumber) {
        // Adds a new code block to the encoded string
        CodeManager.addCodeBlockStart('+'); 
        // int
        CodeManager.addCodeTag('a', pPositionOrderNumber);
        // char[]
        CodeManager.addCodeTag('b', mPositionName);
        // char[]
        CodeManager.addCodeTag('c', mSubpositionName);
        // int
        CodeManager.addCodeTag('d', mNumberOfPositions);
	}
	
	/**
	 * The project specific decoding of a code block
	 * 
	 * @param pToken the token of the code block, starting with its tag
	 */
	public boolean parseCode(final String pToken) {
		// Get the current properties
		ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
		// Assign the terminology to this position
		mTerminology = properties.getTerminology();   		

		// Restore the values from the stored variables
		boolean result = false;
		// The token must hold at least its tag character, or this throws. The terminology above is
		// reassigned on every call, even when the tag is unknown.
		final char tag = pToken.charAt(0);
		// These tags must match those written by addCode: 'a' order number, 'b' position name, 'c'
		// subposition name, 'd' number of positions.
		switch (tag) {
			// The order number is accepted so the block counts as parsed, but its value is not
			// stored here.
			case 'a':
			    // int
				result = true;
				break;
			case 'b':
				// char[]
			    mPositionName = pToken.substring(1);
			    result = true;
				break;
			case 'c':
				// char[]
				mSubpositionName = pToken.substring(1);
				result = true;
				break;
			case 'd':
				// int
				mNumberOfPositions = Integer.parseInt(pToken.substring(1));
				result = true;
				break;
			// An unknown tag returns false and leaves all fields unchanged.
			default:
				break;
		}
		return result;
	}
	
	/**
	 * Sets the name of the position.
	 */
	public void setPositionName(final String pPositionName) {
		mPositionName = pPositionName;
	}

	/**
	 * Gets the name of the position.
	 */
	public String getPositionName() {
		return mPositionName;
	}

	/** Gets the name of the subposition. */
	public String getSubpositionName() {
		return mSubpositionName;
	}

	/**
	 * Sets the name of the subposition.
	 * 
	 * @param subpositionName
	 */
	public void setSubpositionName(String subpositionName) {
		mSubpositionName = subpositionName;
	}

	/** Sets the number of positions. */
	public void setNumberOfPositions(final int pNumberOfPositions) {
        mNumberOfPositions = pNumberOfPositions;
    }

	/** Gets the number of positions. */
	public int getNumberOfPositions() {
        return mNumberOfPositions;
    }

	/** Gets the location of the node in the project tree. */
	public Point3d getLocation() {
        return mLocation;
    }

	/** Sets the location of the node in the project tree. */
	public void setLocation(Point3d pLocation) {
        mLocation = pLocation;
    }

	/** Sets the new name of the position. */
	public void setNewPositionName(final String pNewPositionName) {
        mNewPositionName = pNewPositionName;
    }

	/** Gets the new name of the position. */
	public String getNewPositionName() {
        return mNewPositionName;
    }

    /** Sets the program version of the position. */
    public void setProgramVersion(final String pProgramVersion) {
        mProgramVersion = pProgramVersion;
    }

    /** Returns the program version of the position. */
    public String getProgramVersion() {
        return mProgramVersion;
    }
	
	/**
	 * Sets the terminology associated to the position.
	 * 
	 * @param pTerminology
	 */
	public void setTerminology(String pTerminology)	{
		mTerminology = pTerminology;
	}

	/** Returns the terminology associated to the position. */
	public String getTerminology() {
        return mTerminology;
    }

	/** Sets the locked state of the position. */
	public void setLocked(boolean pLocked) {
		mLocked = pLocked;
	}

    /**
     * Is the position locked?
     * 
     * @return the locked state
     */
    public boolean isLocked() {
        return mLocked;
    }

    /** Sets the changed state of the position. */
    public void setChanged(boolean pChanged) {
        mChanged = pChanged;
    }

    /**
     * Is the position changed?
     * 
     * @return the changed state
     */
    public boolean isChanged() {
        return mChanged;
    }

    /** Sets the calculated state of the position. */
    public void setCalculated(boolean pCalculated) {
        mCalculated = pCalculated;
    }

    /**
     * Are the calculations of the position OK?
     * 
     * @return the calculated state
     */
    public boolean isCalculationOK() {
        return mCalculated;
    }

    /** Sets the old position state of the position. */
    public void setOldPosition(boolean pOldPosition) {
        mOldPosition = pOldPosition;
    }

    /** Is the position selected and have old values? */
    public boolean isOldPosition() {
        return mOldPosition;
    }

	/** Gets the last answer given in a MessageDialog. */
	public int getLastAnswer() {
		return mLastAnswer;
	}

	/** Sets the last answer given in a MessageDialog. */
	public void setLastAnswer(int lastAnswer) {
		mLastAnswer = lastAnswer;
	}

	/** Gets the default draw list. */
	public Object getDefaultDrawList() {
		return mDefaultDrawList;
	}

	/** Sets the default draw list. */
	public void setDefaultDrawList(Object defaultDrawList) {
		mDefaultDrawList = defaultDrawList;
	}

	/**
	 * Stores the position as a file; does nothing by default.
	 * 
	 * @return the file link of the position, null by default
	 */
	public AProjectNodeFileLink saveAsFile()	{
		// Callers must handle the null returned when a subclass does not override this.
		return null;
	}

	/**
	 * Restores the position from a file; does nothing by default.
	 * 
	 * @return the restored position, null by default
	 */
	public ADefaultProjectNode restoreFromFile()	{
		// This returns null unless overridden, so a restore result must be checked before use.
		return null;
	}

	/**
	 * Deletes the file of the position.
	 */
	public void deleteFile() {
	}

	/**
	 * Deletes the position.
	 */
	public void delete() {
	}

	/**
	 * Gets the image of the code block.
	 * 
	 * @return the image of the code block
     */
	public Image getCodeImage() {
		// The image is transient, so it is null after deserialization until set again.
		return mCodeImage;
	}

	/** Sets the image of the code block.*/
	public void setCodeImage(Image pCodeImage) {
		mCodeImage = pCodeImage;
	}

	/** Fires the select node event for the position. */
    public void fireSelectNodeEvent(PropertyChangeSupport pPropertyChangeSupport) {
        // The selected state must be set to default values
        setNewPositionName(getPositionName());
        // The node is put into its selected state before the event fires, so listeners already see
        // it locked, unchanged and marked as old. The new name is also reset to the current name.
        setLocked(true);
        setChanged(false);
        setOldPosition(true);
        // Fire the event
        pPropertyChangeSupport.firePropertyChange("selNode", null, this);
    }

	/** Provides the string representation of the instance. */
	@Override
	public String toString() {
		// Returns null while no position name has been set.
		return mPositionName;
	}
	
	/**
	 * Clones the position.
	 * 
	 * @return the cloned position
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			// This is a shallow copy, so the clone keeps the same object ID and shares mLocation
			// and the draw list with the original.
			return super.clone();
		}
		catch (CloneNotSupportedException ex) {
			throw ex;
		}
	}

	/**
	 * Creates a backup of the instance for storing in the project undo list
	 * 
	 * @return the backup of the instance
     */
	public Object createBackupForUndoing() throws CloneNotSupportedException {
		try {
			// super.clone() here is always Object.clone, even for subclasses that override
			// clone(). The backup therefore keeps the original object ID and shares the draw list
			// instead of getting a new one.
			return super.clone();
		}
		catch (CloneNotSupportedException ex) {
			throw ex;
		}
	}

}  /* end of ADefaultProjectNode */
