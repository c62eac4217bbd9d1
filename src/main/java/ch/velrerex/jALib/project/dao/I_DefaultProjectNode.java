package ch.velrerex.jALib.project.dao;

import java.awt.Image;
import java.beans.PropertyChangeSupport;

import javax.vecmath.Point3d;

/**
 *
 * Zugriffe auf das Modell
 *
 */
public interface I_DefaultProjectNode {

	/**
	 * Setzt den Namen der Position.
	 * @param pPositionName Name der Position
	 */
	void setPositionName(String pPositionName);

	/**
	 * Liefert den Namen der Position.
	 * @return String Name der Position
	 */
	String getPositionName();

	/**
	 * Setzt die Anzahl der gleichen Einheiten.
	 * @param pNumberOfPositions Anzahl gleicher Einheiten.
	 */
	void setNumberOfPositions(int pNumberOfPositions);

	/**
	 * Liefert Anzahl gleicher Einheiten.
	 * @return int Anzahl gleicher Einheiten.
	 */
	int getNumberOfPositions();

	/**
	 * Liefert 3D-Koordinaten des ProjectNode.
	 * @return 3D-Koordinaten des ProjectNode.
	 */
	Point3d getLocation();
	/**
	 * Setzt 3D-Koordinaten des ProjectNode.
	 * @param point3d 3D-Koordinaten des ProjectNode.
	 */
	void setLocation(Point3d point3d);

	/**
	 * Setzt neuen Namen der Position.
	 * @param pNewPositionName neuer Name der Position
	 */
	void setNewPositionName(String pNewPositionName);

	/**
	 * Liefert den neuen Namen der Position.
	 * @return String neuer Name der Position
	 */
	String getNewPositionName();

	/**
	 * Setzt die Versionsnummer der Position.
	 * @param pProgramVersion Versionsnummer der Position
	 */
	void setProgramVersion(String pProgramVersion);

	/**
	 * Liefert die Versionsnummer der Position.
	 * @return String Versionsnummer der Position
	 */
	String getProgramVersion();

	/**
	 * setzt die akustische Grundlagen der Positionen.
	 *
	 * @param pTerminology
	 *            akustische Grundlagen.
	 */
	void setTerminology(String pTerminology);

	/**
	 * Liefert die akustische Grundlagen der Positionen.
	 *
	 * @return String akustische Grundlagen.
	 */
	String getTerminology();

	/**
	 * Setzt das Flag 'gesperrt'.
	 *
	 * @param pLocked
	 *            das Flag 'gesperrt'
	 */
	void setLocked(boolean pLocked);

	/**
	 * Liefert das Flag 'gesperrt'.
	 * @return das Flag 'gesperrt'
	 */
	boolean isLocked();

	/**
	 * Setzt das Flag 'verändert'.
	 *
	 * @param pChanged
	 *            das Flag 'verändert'
	 */
	void setChanged(boolean pChanged);
	/**
	 * Liefert das Flag 'verändert'.
	 * @return boolean 'verändert'
	 */
	boolean isChanged();

	/**
	 * Setzt das Flag 'calculiert'.
	 * @param pCalculated das Flag 'calculiert'
	 */
	void setCalculated(boolean pCalculated);

	/**
	 * Liefert das Flag 'calculiert'.
	 * @return boolean 'calculiert'
	 */
	boolean isCalculationOK();

	/**
	 * Setzt DrawList der Position.
	 * @param pDrawList DrawList der Position
	 */
	void setDefaultDrawList(Object pDrawList);

	/**
	 * Liefert DrawList der Position.
	 * @return DrawList der Position
	 */
	Object getDefaultDrawList();

	/**
	 * Speichert ADefaultProjectNode in Datei.
	 * @return AProjectNodeFileLink Link zur Datei
	 */
	AProjectNodeFileLink saveAsFile();

	/**
	 * Restauriert ADefaultProjectNode aus Datei.
	 * @return ADefaultProjectNode
	 */
	ADefaultProjectNode restoreFromFile();

	/**
	 * loescht Position-Datei.
	 */
	void deleteFile();

	/**
	 * loescht Position.
	 */
	void delete();

	/**
	 * liefert Bild von Code.
	 * @return Image
	 */
	Image getCodeImage();

	/**
	 * setzt Bild von Code.
	 * @param pImage Bild
	 */
	void setCodeImage(Image pImage);

	/**
	 * setzt Flag in Position, dass selektiert ist.
	 * Loest weiter Ereignis von PropertyChangeListener aus.
	 * @param pPropertyChangeSupport Quelle der Ereignisse
	 */
	void fireSelectNodeEvent(PropertyChangeSupport pPropertyChangeSupport);

	/**
	 * Speichert Zustaende (zur Aufdeckung von Fehlern).
	 */
	default void traceResults() {
		// Does nothing by default, so implementations need not provide it. Calling it on any node
		// is harmless unless it is overridden.
		return;
	}
}
