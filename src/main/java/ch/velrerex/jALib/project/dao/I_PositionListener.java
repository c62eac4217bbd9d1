package ch.velrerex.jALib.project.dao;

/**
 * Diese Schnittstelle wird benötigt, um aus dem Modell Zugriffe auf Position zu erlauben.
 */
public interface I_PositionListener {
	/** Flag, dass ein Massfeld veraendert wurde. */
	int POSITION_VALUE_CHANGED = 0;
	/** Flag, dass die Aussparungsart geaendert wurde. */
	int AUSSPARUNGSTYPE_CHANGED = 1;
	/**
	 * Meldet, dass die Position geaendert wurde.
	 * @param pExternalPosition die Position
	 * 
	 * @param type ist einer der Flags POSITION_VALUE_CHANGED oder AUSSPARUNGSTYPE_CHANGED
	 */
	void firePositionChanged(AGlobalPosition pExternalPosition, int type);
}
