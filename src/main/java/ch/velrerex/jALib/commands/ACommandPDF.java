package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.model.ALibModel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Command for creating a pdf-file
 * <p>
 * With this command the current project can be exported in a pdf-format. It defines the 
 * variable {@code mSelectedFile} which specifies (during the process step) the place where the 
 * pdf-file should be saved. The user selects this location with a file-chooser which starts 
 * in the export-path of the properties.
 */
public class ACommandPDF extends ACommand {

	/** ID for identifying the title of the menu-item */
	private static final String TEXT_KEY = "COMMAND_PDF";

	/** ID for identifying the title tooltip of the button */
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_PDF";

	/** Variable which points to the file-location where the pdf should be saved */
	private File mSelectedFile = null;
	
	/** Class instance - (SingeltonPattern) */
	private static ACommandPDF mInstance = null;

	
	/**
	 * Default constructor without parameters
	 */
	public ACommandPDF() {
		super(ATextResource.getText(TEXT_KEY), "pdf24");
		setNameKey(TEXT_KEY);
		setShortDescription(TOOLTIP_KEY);
	}
	
	/**
	 * Constructor which specifies whether a small icon or an big icon should be used
	 * @param pUseSmallIcon defines what size of symbol should be used (true: small, false: big)
	 */
	public ACommandPDF(boolean pUseSmallIcon) {
		// Small icon resource "pdf", big icon resource "pdf24".
		super(ATextResource.getText(TEXT_KEY), (pUseSmallIcon?"pdf":"pdf24"));
		setNameKey(TEXT_KEY);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Constructor which defines the text, the icon and an own resource-class
	 * @param pName			the text of the menu-item
	 * @param pIconName		the name of the icon
	 * @param pResourceClassName				needed for the icon-resources
	 */
	public ACommandPDF(String pName, String pIconName, String pResourceClassName) {
		super(pName, pIconName, pResourceClassName);
	}

	/**
	 * Get the class instance (SingeltonPattern)<br/>
	 * If the class instance is null it will be created with the big icon.
	 * @return the class instance
	 */
	public static ACommandPDF getInstance() {
		// The instance is created lazily on the first call and always uses the big icon; later
		// calls return the same object.
		if(mInstance==null) {
			mInstance = new ACommandPDF(false);			
		}
		return mInstance;
	}

	/**
	 * Get file-location which points to the pdf-file
	 * @return the defined file-location which points to the pdf-file
	 */
	public File getSelectedFile() {
		return mSelectedFile;
	}

	/**
	 * Set a file-location which points to the pdf-file
	 * @param pSelectedFile the file-location which points to the pdf-file
	 */
	public void setSelectedFile(File pSelectedFile) {
		mSelectedFile = pSelectedFile;
	}

	/**
	 * Process the pdf-export and save the data in the specified location<br/>
	 * The user is asked via a file-chooser where the pdf-file should be saved; an existing 
	 * file is only overwritten after confirmation.
	 */
	@Override
	public void doIt() {
		// The location is cleared first, so a missing project, a cancelled chooser or a declined
		// overwrite leaves getSelectedFile() returning null instead of an earlier export target.
		mSelectedFile = null;
		ADefaultProject project = (ADefaultProject) ALibGlobals.getProject();
		if(project==null) return;

		// The suggested name is the project's toString() plus ".pdf"; a project shown as "Demo"
		// proposes "Demo.pdf" in the export path.
		File file = new File(project.toString() + ".pdf");
		
		ALibPropertiesDAO properties = (ALibPropertiesDAO)ALibGlobals.getProperties();
		JFileChooser fChooser = new JFileChooser(properties.getExportPath());
		fChooser.setMultiSelectionEnabled(false);
		fChooser.setSelectedFile(file);
		int returnVal = fChooser.showSaveDialog(ALibGlobals.getFrame());
		if(returnVal == JFileChooser.APPROVE_OPTION) {
			File fileDest = fChooser.getSelectedFile();
			if(fileDest.exists()) {
				Object[] options = { ATextResource.getText("OPTION_UPDATE"),
				ATextResource.getText("OPTION_CANCEL") };
				int   msgAnswer =
					JOptionPane.showOptionDialog(ALibGlobals.getFrame(),
												 ATextResource.getText("QUESTION_PROJECT_OVERWRITE"),
												 "Dialog",
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.QUESTION_MESSAGE,
												 null,
												 options,
												 options[0]);
				// Anything but index 0, the update text, means the cancel text or a closed dialog,
				// so the existing file stays untouched and mSelectedFile stays null.
				if(msgAnswer != 0) return;
			}
		    // This is set before the model is notified, so the target can be read through
		    // getSelectedFile() while actionPDF runs.
		    mSelectedFile = fileDest;			
			
			ALibModel frame = ALibGlobals.getModel();
			if(frame!=null) {
		        // The event carries this command as source and no action command.
		        ActionEvent event = new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null );
				frame.actionPDF( event );				
			}
		}
	}

	/**
	 * Undo the pdf command<br/>
	 * This method does nothing
	 */
	@Override
	public void undoIt() {
	}
}
