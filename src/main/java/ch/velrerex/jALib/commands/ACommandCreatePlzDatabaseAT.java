package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.address.dao.PLZVerzeichnis;

/**
 * Command Klasse um das PLZ-Verzeichnis fuer AT zu importieren
 */

public class ACommandCreatePlzDatabaseAT extends ACommand {

	private static ACommandCreatePlzDatabaseAT mInstance = null;

	// x) Konstruktor
	public ACommandCreatePlzDatabaseAT() {
		// Built with an empty name and the "flag_AT" icon; no name key is set.
		super("", "flag_AT");
	}

	// x) Instance
	public static ACommandCreatePlzDatabaseAT getInstance() {
		// Created on first call; later calls return the same object.
		if (mInstance == null) {
			mInstance = new ACommandCreatePlzDatabaseAT();
		}
		return mInstance;
	}

	@Override
	public void doIt() {
		PLZVerzeichnis.importDatabaseAT();
	}

	@Override
	public void undoIt() {
	}
}
