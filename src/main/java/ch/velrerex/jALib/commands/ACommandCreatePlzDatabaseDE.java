package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.address.dao.PLZVerzeichnis;

/**
 * Command Klasse um das PLZ-Verzeichnis fuer DE zu importieren
 */

public class ACommandCreatePlzDatabaseDE extends ACommand {

	private static ACommandCreatePlzDatabaseDE mInstance = null;

	// x) Konstruktor
	public ACommandCreatePlzDatabaseDE() {
		// Built with an empty name and the "flag_DE" icon; no name key is set.
		super("", "flag_DE");
	}

	// x) Instance
	public static ACommandCreatePlzDatabaseDE getInstance() {
		// Created on first call; later calls return the same object.
		if (mInstance == null) {
			mInstance = new ACommandCreatePlzDatabaseDE();
		}
		return mInstance;
	}

	@Override
	public void doIt() {
		PLZVerzeichnis.importDatabaseDE();
	}

	@Override
	public void undoIt() {
	}
}
