package ch.velrerex.jALib.project.dao;

/**
 * Diese Schnittstelle wird von allen DrawList-Klassen implementiert.
 */
public interface I_DrawList {
	/**
	 * haengt alle Parameter der pDrawList an die Arrays dieser DrawList an.
	 * @param pDrawList die Einzelpositionen
	 */
	void copy(I_DrawList pDrawList);
	/**
	 * aktualisiert alle Elemente anhand der Position.
	 * @param pPosition die Position
	 */
	void updateAllElements(AGlobalPosition pPosition);
	/**
	 * Hinterlegt Infos.
	 * @param pInfo die Infos
	 */
	void setInfo(String[] pInfo);
}
