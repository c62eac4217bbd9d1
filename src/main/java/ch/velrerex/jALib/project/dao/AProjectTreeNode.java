package ch.velrerex.jALib.project.dao;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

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
		// The ID is a random UUID, so nodes created at the same time still get distinct IDs.
		mObjectID = UUID.randomUUID().toString();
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
