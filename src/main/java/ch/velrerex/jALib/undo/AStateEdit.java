package ch.velrerex.jALib.undo;

import ch.velrerex.jALib.ATextResource;

import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

/**
 * Application specific implementation of StateEdit.<br>
 * Supports I18N through TextResource class.
 * 
 */
public class AStateEdit extends StateEdit
{
	/** String to be inserted into presentation name
	    to information user about changed value */
	protected String undoRedoValue;

	/**
	 * Constructor calling inherited constructor
	 */
	public AStateEdit(StateEditable anObject)
	{
		super(anObject);
	}

	/**
	 * Constructor calls StateEdit(StateEditable, String), which stores the last
	 * parameter
	 *
	 * @param nameKey Key from resource file. Will be modified to create final name and used as text resource key.
	 */
	public AStateEdit(StateEditable anObject, String nameKey)
	{
		super(anObject, nameKey);
	}

	/**
	 * Constructor calls StateEdit(StateEditable, String) and store undo redo
	 * name and undo redo value.
	 *
	 * @param nameKey Key from resource file. Will be modified to create final name and used as text resource key.
	 * @param value String provided to the localized text
	 */
	public AStateEdit(StateEditable anObject,
	                  String nameKey,
	                  String value)
	{
		super(anObject, nameKey);

		// Stored only by this constructor; with the other constructors the value stays null and
		// nothing is appended.
		undoRedoValue = value;
	}

	/**
	 * get undo redo name key and replace key (i.e. @lremove) with
	 * translation (Remove).
	 * If necessary "undoRedoValue" is appended at the end of the name.
	 */
	@Override
	public String getPresentationName()
	{
		// undoRedoName holds the key given to the constructor and is translated each time the name
		// is shown. For example, a key translating to "Remove" with the value "Node" gives "#
		// Remove Node".
		String presentationName = "# " + ATextResource.getText(undoRedoName);

		if (undoRedoValue != null)
		presentationName += " " + undoRedoValue;

		return presentationName;
	}
}
