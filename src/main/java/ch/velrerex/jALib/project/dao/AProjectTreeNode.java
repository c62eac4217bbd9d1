package ch.velrerex.jALib.project.dao;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * Oberklasse für alle Daten, die in einem Arbeitsbereich-Baum (Projektstruktur)
 * dargestellt werden.
 *
 */
public class AProjectTreeNode implements Serializable, Cloneable {

	/** formatiert das Datum */
	protected static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("HHmmssSSS");

	/** eindeutige ID des Knotens */
	private String mObjectID;
	/** auszugebender Text */
	private String mText;

	/**
	 * Konstruktor
	 */
	public AProjectTreeNode() {
		// The ID is the creation time of day as HHmmssSSS, e.g. 14:03:07.045 gives "140307045".
		// The date is not included, so nodes created in the same millisecond of any day get equal
		// IDs.
		mObjectID = new String(DATE_FORMATTER.format(new Date()));
	}

	/**
	 * Liefert die eindeutige ID des Knotens.
	 * @return eindeutige ID
	 */
	public String getObjectID() {
		return mObjectID;
	}
	/**
	 * Setzt den auszugebenden Text im Knoten.
	 * @param pText auszugebender Text
	 */
	public void setText(String pText) {
		mText = pText;
	}
	/**
	 * Liefert den Text im Knoten.
	 * @return auszugebender Text
	 */
	public String getText() {
		return mText;
	}
	/**
	 * Liefert den auszugebenden Text im Knoten.
	 * @return auszugebender Text
	 */
	public String toString() {
		return mText;
	}
}
