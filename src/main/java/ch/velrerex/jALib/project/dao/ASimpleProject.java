package ch.velrerex.jALib.project.dao;

/**
 *
 * Schnittstelle für die Projektdaten.
 *
 */
public interface ASimpleProject {

	/**
	 * Setzt die ID des Projektes.
	 * @param pProjectId ID des Projektes
	 */
	void setProjectId(long pProjectId);
	/**
	 * Liefert die ID des Projektes.
	 * @return long ID des Projektes
	 */
	long getProjectId();
	/**
	 * Setzt den Namen des Projektes.
	 * @param pProjectName Name des Projektes
	 */
	void setProjectName(String pProjectName);
	/**
	 * Liefert den Namen des Projektes.
	 * @return String Name des Projektes
	 */
	String getProjectName();

	/**
	 * Setzt die Nummer des Projektes.
	 * @param pProjectNumber Nummer des Projektes
	 */
	void setProjectNumber(String pProjectNumber);
	/**
	 * Liefert die Nummer des Projektes.
	 * @return String Nummer des Projektes
	 */
	String getProjectNumber();

	/**
	 * Setzt das Bauteil.
	 * @param prmVal Bauteil
	 */
	void setBuildingPart(String prmVal);
	/**
	 * Liefert das Bauteil.
	 * @return String Bauteil
	 */
	String getBuildingPart();

	/**
	 * Setzt die Plannummer.
	 * @param prmVal Plannummer
	 */
	void setPlanNumber(String prmVal);
	/**
	 * Liefert die Plannummer.
	 * @return String Plannummer
	 */
	String getPlanNumber();

	/**
	 * Setzt das Land der Adresse des Projektes.
	 * @param pAddressCountryId ID des Landes der Adresse des Projektes
	 */
	void setAddressCountryId(int pAddressCountryId);
	/**
	 * Liefert die ID des Landes der Adresse des Projektes.
	 * @return int ID des Landes der Adresse des Projektes
	 */
	int getAddressCountryId();
	/**
	 * Setzt die PLZ der Adresse des Projektes.
	 * @param pAddressZIP PLZ der Adresse des Projektes
	 */
	void setAddressZIP(String pAddressZIP);
	/**
	 * Liefert die PLZ der Adresse des Projektes.
	 * @return String PLZ der Adresse des Projektes
	 */
	String getAddressZIP();
	/**
	 * Setzt den Ort der Adresse des Projektes.
	 * @param pAddressLocation Ort der Adresse des Projektes
	 */
	void setAddressLocation(String pAddressLocation);
	/**
	 * Liefert den Ort der Adresse des Projektes.
	 * @return String Ort der Adresse des Projektes
	 */
	String getAddressLocation();

	/**
	 * Setzt das Datum des Projektes.
	 * @param pDate Datum des Projektes
	 */
	void setDate(String pDate);
	/**
	 * Liefert das Datum des Projektes.
	 * @return String Datum des Projektes
	 */
	String getDate();

	/**
	 * Setzt das Aenderungsdatum des Projektes.
	 * @param prmVal Aenderungsdatum des Projektes
	 */
	void setChangedDate(String prmVal);
	/**
	 * Liefert das Aenderungsdatum des Projektes.
	 * @return String Aenderungsdatum des Projektes
	 */
	String getChangedDate();

	/**
	 * Setzt die ID des Projekttyps.
	 * @param pProjectTypeId ID des Projekttyps
	 */
	void setProjectTypeId(int pProjectTypeId);
	/**
	 * Liefert die ID des Projekttyps.
	 * @return int ID des Projekttyps
	 */
	int getProjectTypeId();

	/**
	 * Setzt die ID der Projektart.
	 * @param pProjectArtId ID der Projektart
	 */
	void setProjectArtId(int pProjectArtId);
	/**
	 * Liefert die ID der Projektart.
	 * @return int ID der Projektart
	 */
	int getProjectArtId();

	/**
	 * Setzt die ID des Projektstatus.
	 * @param pProjectStatusId ID des Projektstatus
	 */
	void setProjectStatusId(int pProjectStatusId);
	/**
	 * Liefert die ID des Projektstatus.
	 * @return int ID des Projektstatus
	 */
	int getProjectStatusId();
}
