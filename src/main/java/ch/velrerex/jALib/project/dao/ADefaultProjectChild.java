package ch.velrerex.jALib.project.dao;

import ch.velrerex.jALib.ALibGlobals;

import java.io.Serializable;

/**
 * The default implementation of a child within a position of a project.
 */
public class ADefaultProjectChild
                             implements Serializable, Cloneable {
	
	/** ID for Serializable interface */
	final static long serialVersionUID = -6932742459639585922L;

	/** The default start letter for new childs */
	public final static String DEFAULT_PROJECT_CHILD_NAME_START = "<";
	/** The default end letter for new childs */
	public final static String DEFAULT_PROJECT_CHILD_NAME_END = ">";

	/** The persistant child name */
	private String mChildName;

	/** The new name of the project child */	
    private transient String mNewChildName;
    /** Indicates if the child is locked */
    private transient boolean mLocked;
    /** Indicates if something changed in the child */
    private transient boolean mChanged;
    /** Indicates if the calculations went ok or not */
    private transient boolean mCalculated;
    /** Indicates if the child is already fixed, e.g. to separate between old and new position */
    private transient boolean mOldChild;
	
    /**
     * Default constructor for the default implementation of a child within a position.
     */
    public ADefaultProjectChild() {
        // Store this child globally in this program instance
  	    ALibGlobals.setProjectChild(this);
    }

    /**
     * Constructor for the default implementation of a child within a position.
     * 
     * @param pChild the child to copy
     */
    @SuppressWarnings("unused")
    public ADefaultProjectChild(ADefaultProjectChild pChild) {
        mChildName = pChild.mChildName;
        // Store this child globally in this program instance
  	    ALibGlobals.setProjectChild(this);
    }

    /** Sets the name of the project child. */
    public void setChildName(final String pChildName) {
        mChildName = pChildName;
    }

	/** Returns the name of the project child. */
	public String getChildName() {
        return mChildName;
    }
	
    /** Sets the new name of the project child. */
    public void setNewChildName(final String pNewChildName) {
        mNewChildName = pNewChildName;
    }

	/** Gets the new name of the project child. */
	public String getNewChildName() {
        return mNewChildName;
    }

	/** Sets the locked state of the project child. */
	public void setLocked(boolean pLocked) {
		mLocked = pLocked;
	}

    /** Is the project child locked? */
    public boolean isLocked() {
        return mLocked;
    }

    /** Sets the changed state of the project child. */
    public void setChanged(boolean pChanged) {
        mChanged = pChanged;
    }

    /** Has the project child changed? */
    public boolean isChanged() {
        return mChanged;
    }

    /** Sets the calculated state of the project child. */
    public void setCalculated(boolean pCalculated) {
        mCalculated = pCalculated;
    }

    /** Are the calculations of the project child OK? */
    public boolean isCalculationOK() {
        // This reads mCalculated, which is transient, so it reads false again after
        // deserialization until setCalculated(true) is called.
        return mCalculated;
    }

    /** Sets the old child state of the project child. */
    public void setOldChild(boolean pOldChild) {
        mOldChild = pOldChild;
    }

    /** Is the child already fixed with old values? */
    public boolean isOldPosition() {
        // This reports mOldChild, the value set through setOldChild.
        return mOldChild;
    }

	/** Provides the string representation of the instance. */
	@Override
	public String toString() {
		// Returns null until a name has been set, because nothing gives mChildName a default.
		return mChildName;
	}
	
	/**
	 * Clones the project child.
	 * 
	 * @return the cloned project child
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			// This is a shallow field copy, so the transient state flags and the new name are
			// copied along with the persistent name.
			return super.clone();
		}
		catch (CloneNotSupportedException ex) {
			throw ex;
		}		
	}
	   
}  /* end ADefaultProjectChild */
