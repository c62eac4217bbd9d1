package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.address.dao.PLZVerzeichnis;

/**
 * Command Klasse um das PLZ-Verzeichnis fuer CH zu importieren
 */

public class ACommandCreatePlzDatabaseCH extends ACommand {

	private static ACommandCreatePlzDatabaseCH mInstance = null;

	// x) Konstruktor
	public ACommandCreatePlzDatabaseCH() {
		// Built with an empty name and the "flag_CH" icon; no name key is set.
		super("", "flag_CH");
	}

	// x) Instance
	public static ACommandCreatePlzDatabaseCH getInstance() {
		// Created on first call; later calls return the same object.
		if (mInstance == null) {
			mInstance = new ACommandCreatePlzDatabaseCH();
		}
		return mInstance;
	}

	@Override
	public void doIt() {
		PLZVerzeichnis.importDatabaseCH();
	}

	@Override
	public void undoIt() {
	}
}
