package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

/**
 * Command for PrintSetup
 * <p>
 * With this command the setup for the printing will be selected. The chosen page format 
 * is stored in the properties.
 */
public class ACommandPrintSetup extends ACommand {

	/** Class instance - (Singelton Pattern) */
	private static ACommandPrintSetup mInstance = null;
	
	/**
	 * Default constructor
	 */
	public ACommandPrintSetup() {
		super(ATextResource.getText("COMMAND_PRINT_SETUP"), false);
		setNameKey("COMMAND_PRINT_SETUP");
	}
	
	/**
	 * Get the class instance (SingeltonPattern)<br/>
	 * If the class instance is null it will be created.
	 * @return the class instance
	 */
	public static ACommandPrintSetup getInstance() {
		if(mInstance==null) {
			mInstance = new ACommandPrintSetup();			
		}
		return mInstance;
	}

	/**
	 * Show the print-setup dialog and save the selected page format
	 * @see ch.velrerex.jALib.commands.ACommand#doIt()
	 */
	@Override
	public void doIt() {
		// Call the Print-Setup Dialog
		ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
		// The stored format seeds the dialog, so it opens with the last saved setup.
		PageFormat pageFormat = properties.getPageFormat();
		PrinterJob printJob = PrinterJob.getPrinterJob();
		// pageDialog returns the original format unchanged when the user cancels. The properties
		// are therefore written in either case, with the same format after a cancel.
		pageFormat = printJob.pageDialog(pageFormat);
		properties.setPageFormat(pageFormat);
		properties.saveProperties();
	}

	/**
	 * Empty method (there is no reason to "Undo" selecting the PrintSetup)
	 */
	@Override
	public void undoIt() {
	}

}
