package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.AProjectDatabase;
import ch.velrerex.jALib.project.gui.I_ProjectTreePanel;
import ch.velrerex.jALib.project.util.ALibProjectmanagerUtils;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.utils.AUtil;
import ch.velrerex.jALib.utils.I_ApplicationFrame;

import java.io.File;

import javax.swing.JFrame;

/**
 * Command for doing a "save project"-Command
 * <p>
 * This command extends the {@link ACommand}-Class and therefore it implements the "doIt" 
 * and "undoIt" Method defined in the abstract class. The {@code doIt()}-Method saves the 
 * current project.
 */
public class ACommandSave extends ACommand {

	/** ID for identifying the title of the menu-item */
	private static final String MENU_LABEL_KEY = "COMMAND_SAVE";

	/** ID for identifying the mnemonic ALT-character of the menu-item */
	private static final String MNEMONIC_KEY = "MNEMONIC_FILE_SAVE";

	/** ID for identifying the menu-item accelerator */
	private static final String ACCELERATOR_KEY = "ACCELERATOR_FILE_SAVE";

	/** ID for identifying the title tooltip of the button */
	private static final String TOOLTIP_KEY = "TOOLTIP_BUTTON_SAVE";

	/** Class instance - (Singelton Pattern) */
	private static ACommandSave mInstance = null;

	/** Class instance - (Singelton Pattern) */
	private static ACommandSave mMenuItemInstance = null;

	/**
	 * Standard constructor with all the relevant texts
	 */
	public ACommandSave() {
		super(ATextResource.getText(MENU_LABEL_KEY), "save24");
		init();
	}

	/**
	 * More detailed constructor defining also if a small or extendet icon should be used
	 * @param pUseSmallIcon use a small (true) or extended (false) icon
	 */
	public ACommandSave(boolean pUseSmallIcon) {
		super(ATextResource.getText(MENU_LABEL_KEY), (pUseSmallIcon?"save":"save24"));
		init();
	}
	
	/**
	 * Initialisation of the object
	 */
	private void init() {
		setNameKey(MENU_LABEL_KEY);
		setMnemonicKey(MNEMONIC_KEY);
		setAcceleratorKey(ACCELERATOR_KEY);
		setShortDescription(TOOLTIP_KEY);
	}

	/**
	 * Get the class instance (SingeltonPattern)<br/>
	 * If the class instance is null it will be created with the big icon.
	 * @return the class instance
	 */
	public static ACommandSave getInstance() {
		if(mInstance==null) {
			mInstance = new ACommandSave();			
		}
		return mInstance;
	}

	/**
	 * Get the menu-item class instance (SingeltonPattern)<br/>
	 * If the class instance is null it will be created with the small icon.
	 * @return the class instance
	 */
	public static ACommandSave getMenuItemInstance() {
		// This is a separate instance with the small icon for the menu. It has its own enabled
		// state, apart from getInstance().
		if(mMenuItemInstance==null) {
			mMenuItemInstance = new ACommandSave(true);			
		}
		return mMenuItemInstance;
	}
	
	@Override
	public void setEnabled(boolean newValue) {
		// Enabling or disabling save also switches the toolbar save-and-copy instance. The
		// menu-item instance of ACommandSaveAndCopy is not switched here.
		super.setEnabled(newValue);
		ACommandSaveAndCopy.getInstance().setEnabled(newValue);
	}
	
	/**
	 * Save the entire project
	 * <p>
	 * Here the entire (under the root) project will be saved
	 * @return {@code false} if there is no project or saving was aborted, otherwise {@code true}
	 */
	public boolean saveProject() {
		return saveProject(false);
	}

	/**
	 * Save the entire project and optionally copy the project and the corresponding files into the 
	 * clipboard
	 * @param pCopyToClipboard defines if additionally the project and the corresponding files should be copied into the clipboard
	 * @return {@code false} if there is no project or saving was aborted, otherwise {@code true}
	 */
	public boolean saveProject(boolean pCopyToClipboard) {
		ADefaultProject project = (ADefaultProject)ALibGlobals.getProject();
		if(project==null) {
			return false;
		}
		I_ProjectTreePanel projectTreePanel = (I_ProjectTreePanel)ALibGlobals.getProjectTreePanel();
		ALibProperties properties  = (ALibProperties)ALibGlobals.getProperties();
		// The program name is trimmed before it is passed to the save-order dialog.
		String applicationName = properties.getProgramName().trim();
		try {
			int optionAPId = 0;
			// Outcomes: 0 and 1 save through the tree panel, 2 aborts, and 4 writes only the tree
			// model. Any other value skips saving and still runs the steps below.
			optionAPId = ALibProjectmanagerUtils.saveOrder(applicationName, project, project.getProjectDataPane());
			switch (optionAPId) {
				// save all
				case 0:
				case 1:
					// A failed panel save returns false before the changed flag is cleared or the
					// history is touched.
					if(!projectTreePanel.saveProject()) return false;
					break;
				// abort
				case 2:
					return false;
				// save the project tree model only
				case 4:
					AProjectDatabase.saveProjectTreeModel(projectTreePanel.getProjectTree(),
														  project.getEffectiveFile(),
														  projectTreePanel.getLockfile(),
														  project.saveAsZIP());
					break;
			}
			// This is reached after cases 0, 1 and 4, and for any unlisted outcome.
			project.setProjectChanged(false);
			properties.getProjectHistory().addProject(project);
			
			properties.saveProperties();

			// Set the new Title
			String projektName = null;
			// The title prefers the file name, e.g. "<application> - <label> demo.zip", and falls
			// back to the project's toString() when there is no file yet.
			File   file = project.getEffectiveFile();
			if(file!=null) {
				projektName = file.getName();
			} else {
				projektName = project.toString();
			}						
			String title = properties.getApplication();
			if(projektName != null) {
				title += " - "+ATextResource.getText("FRAME_TITLE_PROJEKT")+ " " +projektName;
			}
			
			// Set the title to the frame or dialog
			Object o = ALibGlobals.getFrameObject();
			// I_ApplicationFrame is tested first, so a frame implementing it gets its own setTitle
			// even if it is also a JFrame.
			if(o!=null) {
				if(o instanceof I_ApplicationFrame) {
					((I_ApplicationFrame)o).setTitle(title);
				} else if(o instanceof JFrame) {
					((JFrame)o).setTitle(title);					
				}
			} 
		} catch (Exception e) {
			// Exceptions are logged and shown, and the save is reported as failed.
			e.printStackTrace();
			ATrace.showErrorLog();
			return false;
		}
		// copy project and corresponding files into the clipboard
		if(pCopyToClipboard) {
			AUtil.copyFilesToClipboard(project.getEffectiveFile());
		}
		return true;
	}

	/**
	 * Execute the Do command<br/>
	 */
	@Override
	public void doIt() {
		saveProject();
	}

	/**
	 * Empty method - there is no reason to undo the saving
	 */
	@Override
	public void undoIt() {
	}
}
