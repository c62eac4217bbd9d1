package ch.velrerex.jALib.undo;

import ch.velrerex.jALib.commands.ACommandRedo;
import ch.velrerex.jALib.commands.ACommandUndo;
import ch.velrerex.jALib.project.dao.ADefaultProjectNode;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

/**
 * class to support undo / redo funktionality.
 * It implements StateEditable interface. Therefore every inherited class
 * could easily support undo / redo.
 * Since swing supports only complete undo / redo for every class / element in
 * a model, some more work is necessary for more complex elements in a model
 *
 */
public class AUndoRedoModel implements StateEditable
{
	/** UndoableEditSupport connecting every action to undo/redo funktin */
	private UndoableEditSupport mUndoableEditSupport = new UndoableEditSupport(this);

	/** UndoManager for undo/redo actions */
	private UndoManager mUndoManager = null;

	/** StateEdit of last edit */
	private StateEdit mLastStateEdit = null;

	/** signals that last edit is ended */
	private boolean mIsLastStateEditEnded = false;

	/** ProjectNode of last edit for undo */
	private ADefaultProjectNode mLastStateProjectNode = null;

	/** default constructor */
	public AUndoRedoModel()
	{
		// undo and redo
		mUndoManager = new UndoManager();
		// The undo and redo commands are singletons. Every new model rebinds them to its own
		// manager and disables them.
		ACommandUndo undoCommand = ACommandUndo.getInstance();
		undoCommand.setUndoManager(mUndoManager);
		undoCommand.setEnabled(false);
		
		ACommandRedo redoCommand = ACommandRedo.getInstance();
		redoCommand.setUndoManager(mUndoManager);
		redoCommand.setEnabled(false);
		
		// Every edit posted through the support object ends up on this manager's undo stack.
		mUndoableEditSupport.addUndoableEditListener(mUndoManager);
	}

	/**
	 * Returns project node of model represented by class extending this class.
	 * Must be overwritten
	 *
	 * @return ADefaultProjectNode
	 */
	public ADefaultProjectNode getProjectNode()
	{
		// With this default null, endLastEdit and postEdit throw NullPointerException, which is
		// caught and printed, so no edit is recorded.
		return null;
	}

	/**
	 * Restores object from an undo or redo action. Must be overwritten.
	 * @param object may be a project node
	 */
	public void restoreAfterUndoOrRedo(ADefaultProjectNode object)
	{}

	/**
	 * Last edit must be called whenever the inherited class has changed.<br>
	 * Normally this means that somewhere someone made an action that changed
	 * the state of someobject in the model (no matter what kind of object in
	 * the model tree).<br>
	 * End Last edit doesn't put anything into the UndoManager! It only ends
	 * the previous (last) edit.<br>
	 * After calling this method every action reverts complete state of model
	 * for do/redo!
	 */
	public void endLastEdit()
	{
		try
		{
			// Refreshes the backup before end(), because StateEdit.end() calls storeState to
			// record the after-state from this field.
			mLastStateProjectNode = (ADefaultProjectNode)getProjectNode().createBackupForUndoing();

			// Ensures end() runs at most once per StateEdit; postLastEdit clears the flag again.
			if (!mIsLastStateEditEnded)
			{
				if (mLastStateEdit != null)
				{
					mLastStateEdit.end();
					mIsLastStateEditEnded = true;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * postEdit must be called at the end of each action that changed the model
	 * after endLastEdit was called.<br>
	 * postLastEdit informs the UndoableEditSupport that an edit has been performed.
	 * The edit must be specified using the corresponding addEdit() method.<br>
	 * UndoSupport.postEdit sends an UndoableEditEvent to its listeners. They
	 * should perform consistency checking and finally add the
	 * <code>anEdit</code> to its undo stack with
	 * <code>UndoManager.addEdit</code>
	 */
	public void postEdit()
	{
		try
		{
			// end data change
			endLastEdit();

			// create StateEdit for this chnage
			mLastStateEdit = new AStateEdit(this);

			// post it
			postLastEdit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * A postEdit with parameter is called when a model will be changed[1] by a
	 * specified action which is named by pPresentationNameKey.<br>
	 * [1]using different undo objects[2], do not perform some consistency
	 * checks[3] and does not keep track of any "undo tree"[4].<br>
	 * [2]Undo objects are non-modifiable UndoableEdit objects that represent
	 * one atomic change to a data structure that can be undone.<br>
	 * [3]such as checking whether a change affects an ancestor's undoability
	 * and if so, revoking it.<br>
	 * [4]Undo objects can be arranged in a tree to reflect operations that are
	 * performed within a transaction.
	 * @param pPresentationNameKey String
	 */
	public void postEdit(String pPresentationNameKey)
	{
		try
		{
			// end last change
			endLastEdit();

			// create backup-data for this change
			mLastStateProjectNode = (ADefaultProjectNode)getProjectNode().createBackupForUndoing();

			// create StateEdit for this change
			mLastStateEdit = new AStateEdit(this, pPresentationNameKey);

			// post it
			postLastEdit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * A postEdit with two parameters is called when a model will be changed by a
	 * specified action which is named by pPresentationNameKey.<br>
	 * pPresentationValue specifies which item has been ...
	 * @param pPresentationNameKey String Name of action (changing...)
	 * @param pPresentationValue String the name of changing object
	 */
	public void postEdit(String pPresentationNameKey, String pPresentationValue)
	{
		try
		{
			endLastEdit();
			// The StateEdit constructor calls storeState at once to record the before-state, so
			// the backup must be current before the edit is created.
			mLastStateProjectNode = (ADefaultProjectNode)getProjectNode().createBackupForUndoing();
			mLastStateEdit = new AStateEdit(this, pPresentationNameKey, pPresentationValue);
			postLastEdit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * posts edit
	 */
	private void postLastEdit()
	{
		// post it
		mUndoableEditSupport.postEdit(mLastStateEdit);

		// to signal it's a new change
		mIsLastStateEditEnded = false;
		
		// undo
		ACommandUndo.getInstance().setEnabled(mUndoManager.canUndo());
		
		// redo
		ACommandRedo.getInstance().setEnabled(mUndoManager.canRedo());
	}

	/**
	 * Reset the undo history. This method discards all the edits accumulated so far, by
	 * sending <code>die</code> to them and removing them from the internal list of edits.
	 */
	public void restartEditing()
	{
		// reset
		mUndoManager.discardAllEdits();

		// delete
		mLastStateProjectNode = null;
		// With no edit, the next endLastEdit takes a backup but skips end().
		mLastStateEdit        = null;
		mIsLastStateEditEnded = false;
		
		// undo
		ACommandUndo.getInstance().setEnabled(false);
		
		// redo
		ACommandRedo.getInstance().setEnabled(false);
	}

	/**
	 * Stores the backup in a Hashtable.
	 *
	 * @param state the state to be stored.
	 */
	@Override
	public void storeState(Hashtable<Object, Object> state)
	{
		try
		{
			// save last backup in state to be available for undo or redo
			long timestamp = System.currentTimeMillis();
			// Hashtable rejects null values. A null backup throws here, the exception is printed,
			// and the state stays empty, so restoreState then does nothing.
			state.put(timestamp, mLastStateProjectNode);			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Restores the backup of the the object from a Hashtable.
	 *
	 * @param state Hashtable
	 */
	@Override
	public void restoreState(Hashtable<?, ?> state)
	{
		// timestamp used as key of the stored backup
		long timestamp = 0;
		
		// restore last backup from state
		Enumeration<?> enumeration = state.keys();
		
		// storeState puts exactly one entry, so the first key is the backup's timestamp. On an
		// empty table the key stays 0, get returns null and nothing is restored. The long is boxed
		// to Long, which matches the stored keys.
		if (enumeration.hasMoreElements())
			timestamp = ((java.lang.Long)enumeration.nextElement()).longValue();
		
		// getting state
		ADefaultProjectNode projectNode = (ADefaultProjectNode)state.get(timestamp);
		
		// writing state into data structure
		if (projectNode != null)
		{
			// calling method to be implemented in inherited class
			restoreAfterUndoOrRedo(projectNode);
		}
	}
}
