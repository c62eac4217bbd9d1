/*
 * Abstract base for a project record, whose names, numbers, dates, ids, addresses and object pool
 * are serialized with the object while dialog, file and filename state stays transient. Data comes
 * in from the data panel through saveFileNameParts and testProjectName, or from a code block
 * through parseCode, and goes out to CodeManager through addCode using the same tag characters.
 * toString builds the file base name from the labels in mFilenameParts, and getFileName joins it
 * with the project path from the global properties and mFileExtension. openProjectSaveDialog then
 * lets the user pick the effective file. Subclasses add their own dialog fields through
 * initProjectDialogComponents, which runs after the default fields.
 */
package ch.velrerex.jALib.project.dao;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.AOwner;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.dao.Land;
import ch.velrerex.jALib.coding.CodeManager;
import ch.velrerex.jALib.project.gui.ADefaultProjectDialog;
import ch.velrerex.jALib.project.gui.AProjectDataPanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;
import ch.velrerex.jALib.utils.AUtil;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Subclasses must supply initProjectDialogComponents, setFields and getFields. Only the
 * non-transient fields below survive Java serialization; everything marked transient is rebuilt or
 * set again by the caller after reading.
 */
public abstract class ADefaultProject
        implements ASimpleProject, Serializable {

    /**
     * Fixed stream id; changing it makes projects serialized under the old value unreadable by
     * ObjectInputStream.
     */
    static final long serialVersionUID = 731595203604256354L;

    /**
     * The key constants below are passed to ATextResource.getText to fetch the localized titles
     * and messages of the error dialogs in the test methods.
     */
    public static final String ERROR_TITLE_KEY = "ERROR_TITLE";

    public static final String ERROR_NO_PROJECTNAME_KEY = "ERROR_NO_PROJECTNAME";

    public static final String ERROR_PROJECT_EXIST_KEY = "ERROR_PROJECT_EXIST";

    public static final String ERROR_FILL_MANDATORY_FIELDS_KEY = "ERROR_FILL_MANDATORY_FIELDS";

    public static final String ERROR_INVALID_APPLICATION_KEY = "ERROR_INVALID_APPLICATION";

    public static final String ERROR_DATE_WRONG_KEY = "ERROR_DATE_WRONG";

	/**
	 * Message key used by testProjectNumber when the number is empty or "0".
	 */
	public static final String ERROR_PROJECT_NUMBER_WRONG_KEY = "ERROR_PROJECT_NUMBER_WRONG";

    /**
     * Text key for the title of the save FileDialog, despite lacking the _KEY suffix.
     */
    public static final String DIALOG_TITLE_SAVE_PROJECT = "DIALOG_TITLE_SAVE_PROJECT";

    /** Objectpool key name for ultra10 special length */
    public static final String OBJECT_POOL_KEY_ULTRA10_SPECIAL_LENGTH = "ultra10Length";

    /** Objectpool key name for ancoplus color manager */
    public static final String OBJECT_POOL_KEY_ANCOPLUS_COLOR_MANAGER = "ancoplusColorManager";

    // Persistent data-----------------------------------------------------
    private String mProjectName;

    /**
     * Holds one of the values that toString can join into the file name when its label appears in
     * mFilenameParts.
     */
    private String mBuildingPart;

    private String mProjectNumber;

    private String mCountry;

    /**
     * Zero means not yet chosen; getAddressCountryId replaces it lazily with the default from
     * Land.
     */
    private int mCountryId;

    private String mZIP;

    private String mLocation;

    private String mPlanNumber;

    private String mListNumber;

    /**
     * Starts at 1, and initDefaultProjectDialogComponents lifts any value of 0 or below back to 1
     * before the panel is built.
     */
    private int mNumberOfLists;

    private String mExpert;

    /**
     * Expected in dd.MM.yyyy form, because testDeliveryDate parses it with that pattern.
     */
    private String mDeliveryDate;

    /**
     * Creation date, set once in each constructor with AConstants.DATE_FORMATTER.
     */
    private String mDate;

    private String mChangedDate;

    private int mProjectTypeId;

    private int mProjectArtId;

    private int mProjectStatusId;

    /**
     * Created on the first putObjectToPool call and serialized with the project, so every pooled
     * value must itself be Serializable or writing the project fails.
     */
    private Map<String, Object> mObjectPool;

    /**
     * Filled from a '.' address block in parseCode(String).
     */
    private AAddress mExternEngineer;

    /**
     * Created lazily by the ':' and ';' blocks in parseCode(String); getAddress reads it by key.
     */
    private Map<String, AAddress> addressMap;

    /**
     * Transient, so it reads back as 0 after deserialization until setProjectId is called again.
     */
    private transient long mProjectId;

    /**
     * Built by openProjectDataDialog or getProjectDataPane; testProjectName needs it to be
     * non-null.
     */
    private transient ADefaultProjectDialog mProjectDialog = null;

    private transient Frame mFrame = null;

    /**
     * Holds the result of the most recent toString call.
     */
    private transient String mFullProjectName;

    // Contents to control dialog--------------------------------------------
    private transient String mSaveProjectName;

    /**
     * Like the other mSave fields, holds the value from before the last saveFileNameParts call;
     * testFilenameParts compares against it and resetFilename copies it back.
     */
    private transient String mSaveBuildingPart;

    private transient String mSaveProjectNumber;

    private transient String mSaveListNumber;

    private transient String mSavePlanNumber;

    /**
     * A Serializable class runs no constructor or field initializer on deserialization, so
     * readObject sets these flags again; mFilenameParts is null until setProperties or
     * setFilenameParts is called.
     */
    private transient boolean mIsBuildingPartVisible = true;

    /**
     * Each visibility flag decides, in initDefaultProjectDialogComponents, whether its field is
     * added to the data panel at all.
     */
    private transient boolean mIsProjectNumberVisible = true;

    private transient boolean mIsPlanNumberVisible = true;

    private transient boolean mIsListNumberVisible = true;

    private transient boolean mIsNumberOfListsVisible = true;

    private transient boolean mIsDeliveryDateVisible = true;

    // Appearance of project data dialog
    private transient int mDialogMode;

    // Contents to control filename construction-------------------------------
    private transient ArrayList<String> mFilenameParts = null;

    /**
     * Set by testFilenameParts when any checked filename part differs from its saved snapshot.
     */
    private transient boolean mIsFilenameChanged = false;

    /**
     * Set false by testFilenameParts when any filename part it checks is null or empty;
     * testProjectName reports that case to the user.
     */
    private transient boolean mIsFilenameValid = false;

    /**
     * Null until the save dialog picks a file or setEffectiveFile is called; a canceled save
     * dialog sets it back to null.
     */
    private transient File mEffectiveFile = null;

    /**
     * Written as the '#' tag by addCode and used by parseCode to check that an incoming block
     * starts with the same program name.
     */
    private transient String mProgramName;

    /**
     * Appended to every generated file name and to a chosen file that lacks it.
     */
    private transient String mFileExtension;

    private transient Image[] mCodeImages = null;

    /**
     * Sent as tag '8' by addCode and read back with Integer.parseInt.
     */
    private transient int mNumberOfExpectedPositions = 0;

    /**
     * Is set on project contents changed
     */
    private transient boolean mIsProjectChanged = false;

    /**
     * When true, the panel is view-only, toString uses the order default name and skips the
     * project name and number, and testFilenameParts ignores those two parts.
     */
    private transient boolean mIsProjectManagerActive = false;

    private transient AProjectDataPanel mProjectDataPane = null;

    // Constructors---------------------------------------------------------
    /**
     * Creates a new ADefaultProject object.
     */
    public ADefaultProject(final ALibPropertiesDAO pProperties) {
        // create filename parts array
        mFilenameParts = pProperties.getProjectFilenameConstruction();
        // Text fields start empty rather than null, so the length checks in toString and the
        // equals calls in testFilenameParts work on a fresh project.
        mProjectName = "";
        mCountry = "";
        mZIP = "";
        mLocation = "";
        mBuildingPart = "";
        mProjectNumber = "";
        mPlanNumber = "";
        mListNumber = "";
        // A new project always has one list.
        mNumberOfLists = 1;
        mDeliveryDate = "";
        // Today's date, formatted with the shared formatter, becomes the creation date.
        mDate = new String(AConstants.DATE_FORMATTER.format(new Date()));
        // Initial type, art and status ids; both constructors use the same three values.
        mProjectTypeId = 0;
        mProjectArtId = 1;
        mProjectStatusId = 3;

        // The expert name is built from the owner: surname and customer joined by a space, e.g.
        // surname "A" and customer "B" give "A B", an empty surname gives "B", both empty give "".
        final AOwner owner;
        try {
            owner = AOwner.loadOwner();
            // If loadOwner returns null, mExpert keeps its field default of null rather than "".
            if (owner != null) {
                mExpert = owner.getCustomerSurename() == null || owner.getCustomerSurename().isEmpty() ? ""
                        : owner.getCustomerSurename();
                final String name = owner.getCustomer() == null || owner.getCustomer().isEmpty() ? "" : owner.getCustomer();
                mExpert = mExpert.isEmpty() ? name : mExpert + " " + name;
            }
        } catch (final Exception ex) {
            mExpert = "";
        }

        // Runs last so the instance reachable through ALibGlobals already has all defaults set.
        ALibGlobals.setProject(this);
    }

    /**
     * Creates a new ADefaultProject object.
     */
    public ADefaultProject(final String pProjectPath,
                           final ArrayList<String> pFilenameParts) {
        // create filename parts array
        mFilenameParts = pFilenameParts;

        mProjectName = "";
        // This constructor defaults the country to "CH" and leaves the expert empty without
        // consulting the owner.
        mCountry = "CH";
        mZIP = "";
        mLocation = "";
        mBuildingPart = "";
        mProjectNumber = "";
        mPlanNumber = "";
        mListNumber = "";
        mNumberOfLists = 1;
        mDeliveryDate = "";
        mExpert = "";
        mDate = new String(AConstants.DATE_FORMATTER.format(new Date()));
        mProjectTypeId = 0;
        mProjectArtId = 1;
        mProjectStatusId = 3;
        // As in the other constructor, the new project is handed to ALibGlobals after its fields
        // are set.
        ALibGlobals.setProject(this);
    }

    /**
     * Java deserialization skips the field initializers, so after defaultReadObject restores the
     * persistent fields every transient field is null, zero or false, including mProgramName and
     * mFileExtension.
     */
    private void readObject(final java.io.ObjectInputStream pStream) throws java.io.IOException, ClassNotFoundException {
        pStream.defaultReadObject();
        // The six visibility flags would otherwise all read back as false and hide their fields in
        // the next dialog.
        mIsBuildingPartVisible = mIsProjectNumberVisible = mIsPlanNumberVisible = true;
        mIsListNumberVisible = mIsNumberOfListsVisible = mIsDeliveryDateVisible = true;
    }

    // Public methods----------------------------------------------------------
	public boolean openProjectSaveDialog() {
        // With no preselected file, the dialog only opens when no effective file has been chosen
        // yet.
        return openProjectSaveDialog(null);
    }

    /**
     * @param pSelectedFile
     */
	public boolean openProjectSaveDialog(final File pSelectedFile) {

        // The dialog is skipped when a file is already chosen and no new one is offered; the
        // method then returns true and keeps mEffectiveFile.
        if ((mEffectiveFile == null) || (pSelectedFile != null)) {
            if (mEffectiveFile == null) {
                // First use proposes the generated name, i.e. project path plus toString plus
                // extension.
                mEffectiveFile = new File(getFileName());
            }
            // open filedialog primary as directory dialog with actual filename
            File projectFile = null;
            if (pSelectedFile != null) {
                projectFile = pSelectedFile;
            } else {
                projectFile = mEffectiveFile;
            }
            // The directory gets a trailing separator so the dialog and the later comparison see a
            // complete folder path.
            String directory = projectFile.getParent();
            if ((directory != null) && !directory.endsWith(File.separator)) {
                directory += File.separator;
            }

            String pathName = directory;
            // A Windows drive letter is uppercased, e.g. "c:\work\" becomes "C:\work\".
            if ((directory != null) && (directory.length() > 1) && (directory.charAt(1) == ':')) {
                pathName = directory.substring(0, 1).toUpperCase();
                pathName += directory.substring(1);
            }

            final FileDialog fd = new FileDialog(
                    ALibGlobals.getFrame(),
                    ATextResource.getText(DIALOG_TITLE_SAVE_PROJECT),
                    FileDialog.SAVE);

            fd.setFile(projectFile.getName());
            fd.setDirectory(pathName);
            fd.setVisible(true);

            // A null file means the user canceled; clearing mEffectiveFile makes the next call
            // open the dialog again.
            if (fd.getFile() == null) { // canceled entry
                mEffectiveFile = null;
                return false;
            }

            mEffectiveFile = new File(fd.getDirectory(), fd.getFile());
            final String fileName = mEffectiveFile.toString();

            // The extension is added when the typed name lacks it, e.g. "plan" with extension
            // ".ext" becomes "plan.ext".
            if (!fileName.endsWith(mFileExtension)) {
                mEffectiveFile = new File(fileName + mFileExtension);
            }
            // A folder other than the proposed one is stored as the new project path;
            // setProjectPath only saves it if it is an existing directory.
            if ((pathName == null) || !pathName.equals(fd.getDirectory())) {
                setProjectPath(fd.getDirectory());
            }
        }
        return true;
    }

    /**
     * Writes a block start '-' and then one tag per field. parseCode reads the same characters
     * back, so the tag letters here and there must stay in step; module and terminology come from
     * the global properties, not from this project.
     */
    public void addCode() {
        final ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();

        CodeManager.addCodeBlockStart('-');
        CodeManager.addCodeTag('#', mProgramName);
        CodeManager.addCodeTag('/', properties.getModul());
        CodeManager.addCodeTag('0', mProjectName);
        CodeManager.addCodeTag('1', mBuildingPart);
        CodeManager.addCodeTag('2', mProjectNumber);
        CodeManager.addCodeTag('3', mListNumber);
        CodeManager.addCodeTag('4', mPlanNumber);
        CodeManager.addCodeTag('5', mDeliveryDate);
        CodeManager.addCodeTag('6', properties.getTerminology());
        CodeManager.addCodeTag('7', mExpert);
        // The only numeric tag; parseCode turns it back into an int.
        CodeManager.addCodeTag('8', mNumberOfExpectedPositions);
    }

    /**
     * Parsed den String in pST. Es wird erwartet, dass pST genau 1 Projekt
     * enthält.
     *
     * @param pST Tokenizer mit Projecttoken und Projektdaten
     * @return Letzer geparseter Token.
     * @throws Exception
     */
    public String parseCode(final StringTokenizer pST) throws Exception {
        // Reads tokens until one starts with a character not handled here, and returns that token
        // so the caller can process it. The first character picks the field and the rest is the
        // value.
        System.out.println("jALib..ADefaultProject.parseCode(StringTokenizer)");
        while (pST.hasMoreTokens()) {
            String token = pST.nextToken();

            // StringTokenizer never yields empty tokens, so charAt(0) always has a character.
            switch (token.charAt(0)) {
                case '#': {
                    final String programName = token.substring(1);

                    // With no program name known yet, any name is accepted; otherwise the incoming
                    // name must start with the trimmed known one, e.g. known "Prog " accepts
                    // "Prog2".
                    if (mProgramName != null) {
                        if (!programName.startsWith(mProgramName.trim())) {
                            throw new Exception(String.format(ATextResource.getText(ERROR_INVALID_APPLICATION_KEY),
                                    programName));
                        }
                    }
                    mProgramName = programName;
                    break;
                }

                case '/': {
                    ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();

                    final String moduleName = token.substring(1);
                    // The module name goes into the shared global properties, not into this
                    // project.
                    properties.setModul(moduleName);
                    break;
                }

                case '-': {
                    break;
                }

                case '0': {
                    mProjectName = token.substring(1);
                    break;
                }

                case '1': {
                    mBuildingPart = token.substring(1);
                    break;
                }

                case '2': {
                    mProjectNumber = token.substring(1);
                    break;
                }

                case '3': {
                    mListNumber = token.substring(1);
                    break;
                }

                case '4': {
                    mPlanNumber = token.substring(1);
                    break;
                }

                case '5': {
                    mDeliveryDate = token.substring(1);
                    break;
                }

                case '6': {
                    ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
                    // Terminology is likewise stored in the global properties.
                    properties.setTerminology(token.substring(1));
                    break;
                }

                case '7': {
                    mExpert = token.substring(1);
                    break;
                }

                case '8': {
                    // A non-numeric value throws NumberFormatException out of parseCode.
                    mNumberOfExpectedPositions = Integer.parseInt(token.substring(1));
                    break;
                }

                // Tag '9' also sets the expert, so whichever of '7' or '9' comes last wins.
                case '9': {
                    mExpert = token.substring(1);
                    break;
                }

                // The first foreign token ends the project block and is handed back to the caller.
                default: {
                    return token;
                }
            }
        }
        // Running out of tokens before a foreign token appears is reported as a malformed block.
        throw new Exception("Invalid end of project code block");
    }

    /**
     * Parsed den String in qrString. Es wird erwartet, dass qrString
     * genau 1 Projekt enthält.
     *
     * @param qrString String mit Projecttoken und Projektdaten
     * @return Letzer geparseter Token.
     * @throws Exception
     */
    public String parseCode(final String qrString) throws Exception {
        // Splits the text into lines and handles each by its first character like the tokenizer
        // version, but also parses the three address blocks that follow their marker lines.
        System.out.println("jALib..ADefaultProject.parseCode(String)");
        // Consecutive newlines are treated as one delimiter, so blank lines are skipped and every
        // token has at least one character.
        final StringTokenizer st = new StringTokenizer(qrString, String.valueOf('\n'));
        String token = null;
        // The loop goes on while a token returned by an address parser still waits to be handled,
        // or while lines remain.
        while (token != null || st.hasMoreElements()) {
            // the token that ended an address block comes next, else the next line
            if (token == null) token = st.nextToken();

            switch (token.charAt(0)) {
                case '#': {
                    final String programName = token.substring(1);

                    // Unlike the tokenizer version, the name is always checked, so mProgramName
                    // must be set before this method runs.
                    if ((programName == null) || !programName.startsWith(mProgramName.trim())) {
                        throw new Exception(String.format(ATextResource.getText(ERROR_INVALID_APPLICATION_KEY),
                                programName));
                    }
                    mProgramName = programName;
                    break;
                }

                case '/': {
                    ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();

                    final String moduleName = token.substring(1);
                    properties.setModul(moduleName);
                    break;
                }

                case '-': {
                    break;
                }

                // AAddress.parseCode consumes lines from the same tokenizer and returns the line
                // that ended its block; continue skips the reset below so that line is handled
                // next.
                case '.': {
                    final AAddress addressIngenieur = new AAddress();
                    token = addressIngenieur.parseCode(st);
                    setExternEngineer(addressIngenieur);
                    continue;
                }

                // A contractor block is stored under "DEFAULT_BAUUNTERNEHMER"; a second block of
                // the same kind replaces the first.
                case ':': {
                    final AAddress addressContractor = new AAddress();
                    token = addressContractor.parseCode(st);

                    if (addressMap == null) {
                        addressMap = new HashMap<String, AAddress>();
                    }
                    addressMap.put("DEFAULT_BAUUNTERNEHMER", addressContractor);
                    continue;
                }

                // A delivery address block is stored under "DEFAULT_LIEFERADRESSE", which is the
                // key getAddress expects for it.
                case ';': {
                    final AAddress addressDelivery = new AAddress();
                    token = addressDelivery.parseCode(st);

                    if (addressMap == null) {
                        addressMap = new HashMap<String, AAddress>();
                    }
                    addressMap.put("DEFAULT_LIEFERADRESSE", addressDelivery);
                    continue;
                }

                case '0': {
                    mProjectName = token.substring(1);
                    break;
                }

                case '1': {
                    mBuildingPart = token.substring(1);
                    break;
                }

                case '2': {
                    mProjectNumber = token.substring(1);
                    break;
                }

                case '3': {
                    mListNumber = token.substring(1);
                    break;
                }

                case '4': {
                    mPlanNumber = token.substring(1);
                    break;
                }

                case '5': {
                    mDeliveryDate = token.substring(1);
                    break;
                }

                case '6': {
                    ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
                    properties.setTerminology(token.substring(1));
                    break;
                }

                case '7': {
                    mExpert = token.substring(1);
                    break;
                }

                case '8': {
                    // A non-numeric count throws NumberFormatException to the caller.
                    mNumberOfExpectedPositions = Integer.parseInt(token.substring(1));
                    break;
                }

                case '9': {
                    mExpert = token.substring(1);
                    break;
                }

                default: {
                    // The first line with an unknown leading character ends the project block and
                    // is returned for the caller to handle.
                    return token;
                }
            }
            // Clearing the token makes the next iteration read a fresh line.
            token = null;
        }
        // Reached when the text ends before a line outside the project block appears.
        throw new Exception("Invalid end of project code block");
    }

    /**
     * Ordnerwechsel im Arbeitsverzeichnis. Bei geändertem Verzeichnis wird
     * das neue Verzeichnis als Projektpfad in den Properties gespeichert.
     *
     * @param pDirectoryOld Vorheriges Verzeichnis
     * @param pDirectoryNew Neues Verzeichnis
     */
    private void testDirectory(final File pDirectoryOld,
                               final File pDirectoryNew) {
        // Only a change of directory is stored. Unlike setProjectPath, the new path is saved
        // without checking that it is a directory and without setting the user-defined flag.
        if (!pDirectoryOld.equals(pDirectoryNew)) {
            final ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
            properties.setProjectPath(pDirectoryNew.getPath());
            properties.saveProperties();
        }
    }

    /**
     * Builds a new dialog on every call, so any cached panel from getProjectDataPane is replaced.
     * The default fields come first, then the subclass fields, then finalInitialization; showIt
     * returns the dialog's result.
     */
    public boolean openProjectDataDialog() {
        mDialogMode = 1;
        mProjectDialog = new ADefaultProjectDialog(mFrame, mDialogMode,
                mIsProjectManagerActive);
        mProjectDataPane = mProjectDialog.getProjectDataPanel();

        initDefaultProjectDialogComponents();
        initProjectDialogComponents();

        mProjectDataPane.finalInitialization();
        mProjectDialog.pack();

        return mProjectDialog.showIt(this);
    }

    /**
     * Builds the panel once without a parent frame and caches it; every call then copies the
     * current project values into it through setFields.
     */
    public AProjectDataPanel getProjectDataPane() {
        if (mProjectDataPane == null) {
            mDialogMode = 1;
            mProjectDialog = new ADefaultProjectDialog(mDialogMode,
                    mIsProjectManagerActive);
            mProjectDataPane = mProjectDialog.getProjectDataPanel();

            initDefaultProjectDialogComponents();
            initProjectDialogComponents();

            mProjectDataPane.finalInitialization();
        }
        mProjectDialog.setFields(this);
        return mProjectDataPane;
    }

    /**
     * Adds the standard fields to mProjectDataPane according to the visibility flags;
     * mFilenameParts must be non-null here.
     */
    private void initDefaultProjectDialogComponents() {
        // Set number of lists = 1, if it is < 1
        if (mNumberOfLists <= 0) {
            mNumberOfLists = 1;
        }

        // An active project manager shows the data read-only; otherwise the panel is made editable
        // with mode 3.
        if (mIsProjectManagerActive) {
            mProjectDataPane.setProjectDatasViewable();
        } else {
            mProjectDataPane.setProjectDatasEditable(3);
        }

        boolean mandatory = false;

        // A field is mandatory exactly when its label key is in the filename construction, e.g.
        // the list [LABEL_PROJECT_NAME, LABEL_ORDER_BUILDING_PART] makes name and building part
        // mandatory and the project number optional.
        mandatory = mFilenameParts.contains("LABEL_PROJECT_NAME");
        mProjectDataPane.addProjectName(mandatory);

        if (mIsPlanNumberVisible) {
            mandatory = mFilenameParts.contains("LABEL_ORDER_PLAN_NUMBER");
            mProjectDataPane.addOrderPlanNumber(mandatory);
        }

        if (mIsProjectNumberVisible) {
            mandatory = mFilenameParts.contains("LABEL_PROJECT_NUMBER");
            mProjectDataPane.addProjectNumber(mandatory);
        }

        if (mIsBuildingPartVisible) {
            mandatory = mFilenameParts.contains("LABEL_ORDER_BUILDING_PART");
            mProjectDataPane.addOrderBuildingPart(mandatory);
        }

        // Address, number of lists, expert, dates, type, art and status are never mandatory.
        mProjectDataPane.addProjectAddress(false);

        if (mIsListNumberVisible) {
            mandatory = mFilenameParts.contains("LABEL_ORDER_LIST_NUMBER");
            mProjectDataPane.addOrderListNumber(mandatory);
        }

        if (mIsNumberOfListsVisible) {
            mProjectDataPane.addOrderNumberOfLists();
        }

        mProjectDataPane.addOrderExpert();

        if (mIsDeliveryDateVisible) {
            mProjectDataPane.addOrderDeliveryDate();
        }

        mProjectDataPane.addOrderCreationDate();

        mProjectDataPane.addProjectType();
        mProjectDataPane.addProjectArt();
        mProjectDataPane.addProjectStatus();
    }

    /**
     * Subclass hook that adds its own fields; both dialog paths call it after the default fields
     * and before finalInitialization.
     */
    abstract protected void initProjectDialogComponents();

    /**
     * @param pKey Key of objectpool
     * @param pObject Object to put in objectpool
     * @return Former object at the same key
     */
    public Object putObjectToPool(final String pKey,
                                  final Object pObject) {
        // The pool is created on first use, so projects that never store anything keep it null.
        if (mObjectPool == null) {
            mObjectPool = new HashMap<String, Object>();
        }

        // Returns the value previously stored under the key, or null if there was none.
        return mObjectPool.put(pKey, pObject);
    }

    /**
     * @param pKey Key of objectpool
     * @return Object from the objectpool
     */
    public Object getObjectFromPool(final String pKey) {
        // A project that never stored anything, including one read back without a pool, has no map
        // yet.
        if (mObjectPool == null) { // Might be null
            return null;
        }
        return mObjectPool.get(pKey);
    }

    public void projectDialogAddField(final JLabel pLabel,
                                      final AInputField pTextField) {
        // Both overloads need a panel built by openProjectDataDialog or getProjectDataPane, or
        // mProjectDataPane is still null.
        mProjectDataPane.addField(pLabel, pTextField, false);
    }

    public void projectDialogAddField(final JLabel pLabel,
                                      final AInputField pTextField,
                                      final boolean pIsMandatory) {
        mProjectDataPane.addField(pLabel, pTextField, pIsMandatory);
    }

    public void setDefaultFields() {
        // Copies the project values into the panel; getDefaultFields copies them back.
        mProjectDataPane.setFields(this);
    }

    public void getDefaultFields() {
        // Reads the panel's current entries back into this project.
        mProjectDataPane.getFields(this);
    }

    /**
     * Alte Dateinamensteile sichern
     *
     */
    private void saveFileNameParts() {
        // The current values are saved first and only then overwritten with the panel entries, so
        // testFilenameParts can compare old against new and resetFilename can undo the change.
        mSaveProjectName = mProjectName;
        mSaveProjectNumber = mProjectNumber;
        mSaveBuildingPart = mBuildingPart;
        mSaveListNumber = mListNumber;
        mSavePlanNumber = mPlanNumber;

        mProjectName = mProjectDataPane.getProjectName();
        mProjectNumber = mProjectDataPane.getProjectNumber();
        mBuildingPart = mProjectDataPane.getOrderBuildingPart();
        mListNumber = mProjectDataPane.getOrderListNumber();
        mPlanNumber = mProjectDataPane.getOrderPlanNumber();
    }

    /**
     * Testen, ob die FilenameParts vorhanden und gegenüber den gesicherten
     * Werten geändert sind. Man sollte bei Bedarf mit resetFilename() wieder
     * auf die zu Beginn geholten Strings zurückgehen.
     */
    private void testFilenameParts() {
        // Both flags are reset on each call. Only labels in mFilenameParts are checked, and with
        // the project manager active the name and number are skipped. E.g. with parts [name,
        // building part], an unchanged name "X" and an empty building part, valid becomes false
        // and changed stays false.
        mIsFilenameChanged = false;
        mIsFilenameValid = true;
        for (final String part : mFilenameParts) {
            if (part.equals("LABEL_PROJECT_NAME")) {
                if (!mIsProjectManagerActive) {
                    if ((mProjectName == null)
                            || (mProjectName.length() == 0)) {
                        mIsFilenameValid = false;
                    } else {
                        // A non-empty value that differs from its snapshot marks the file name as
                        // changed; unknown labels in the list are ignored.
                        if (!mSaveProjectName.equals(mProjectName)) {
                            mIsFilenameChanged = true;
                        }
                    }
                }
            } else if (part.equals("LABEL_ORDER_BUILDING_PART")) {
                if ((mBuildingPart == null)
                        || (mBuildingPart.length() == 0)) {
                    mIsFilenameValid = false;
                } else {
                    if (!mSaveBuildingPart.equals(mBuildingPart)) {
                        mIsFilenameChanged = true;
                    }
                }
            } else if (part.equals("LABEL_PROJECT_NUMBER")) {
                if (!mIsProjectManagerActive) {
                    if ((mProjectNumber == null)
                            || (mProjectNumber.length() == 0)) {
                        mIsFilenameValid = false;
                    } else {
                        if (!mSaveProjectNumber.equals(mProjectNumber)) {
                            mIsFilenameChanged = true;
                        }
                    }
                }
            } else if (part.equals("LABEL_ORDER_LIST_NUMBER")) {
                if ((mListNumber == null)
                        || (mListNumber.length() == 0)) {
                    mIsFilenameValid = false;
                } else {
                    if (!mSaveListNumber.equals(mListNumber)) {
                        mIsFilenameChanged = true;
                    }
                }
            } else if (part.equals("LABEL_ORDER_PLAN_NUMBER")) {
                if ((mPlanNumber == null)
                        || (mPlanNumber.length() == 0)) {
                    mIsFilenameValid = false;
                } else {
                    if (!mSavePlanNumber.equals(mPlanNumber)) {
                        mIsFilenameChanged = true;
                    }
                }
            }
        }
    }

    /**
     * Dateinamensteile zurücksetzen
     */
    private void resetFilename() {
        // Restores the values saved by saveFileNameParts, undoing the panel entries after a failed
        // check.
        mProjectName = mSaveProjectName;
        mProjectNumber = mSaveProjectNumber;
        mBuildingPart = mSaveBuildingPart;
        mListNumber = mSaveListNumber;
        mPlanNumber = mSavePlanNumber;
    }

    /**
     * Test Projektname
     */
    public boolean testProjectName() {
        // Requires mProjectDialog. The mandatory fields are checked first; then the panel values
        // are loaded and checked as filename parts, and on failure the old values are restored. On
        // success the panel values stay in the project fields.
        final AProjectDataPanel dataPanel = mProjectDialog.getProjectDataPanel();
        if (!dataPanel.validateMandatoryComponents()) {
            JOptionPane.showMessageDialog(
                    mFrame,
                    ATextResource.getText(ERROR_FILL_MANDATORY_FIELDS_KEY),
                    ATextResource.getText(ERROR_TITLE_KEY),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The filename check only runs when the panel returns both a project name and a building
        // part.
        if ((dataPanel.getProjectName() != null)
                && (dataPanel.getOrderBuildingPart() != null)) {
            saveFileNameParts();
            testFilenameParts();
            if (!mIsFilenameValid) {
                JOptionPane.showMessageDialog(
                        mFrame,
                        ATextResource.getText(ERROR_NO_PROJECTNAME_KEY),
                        ATextResource.getText(ERROR_TITLE_KEY),
                        JOptionPane.ERROR_MESSAGE);
                resetFilename();
                return false;
            }
        }
        return true;
    }

    /**
     * @return true, wenn eine Projektdatei gesetzt ist.
     */
    public boolean testProjectFile() {
        // Reports whether a save target has been chosen.
        if (mEffectiveFile != null) {
            return true;
        }
        return false;
    }

    /**
     * Rejects an empty date, then compares the entered date with today, both parsed with
     * dd.MM.yyyy.
     */
    public boolean testDeliveryDate() {
        final String deliveryDate = getDeliveryDate();
        if ((deliveryDate == null) || (deliveryDate.length() <= 0)) {
            JOptionPane.showMessageDialog(mFrame,
                    ATextResource.getText(ERROR_DATE_WRONG_KEY),
                    ATextResource.getText(ERROR_TITLE_KEY),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        Date enteredDate = null;
        Date currentDate = null;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls over
            // into the next month instead of failing.
            final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            enteredDate = sdf.parse(deliveryDate);
            // Today is formatted and parsed again to drop the time of day, so today's date passes
            // and yesterday's fails.
            currentDate = sdf.parse(sdf.format(new Date()));
        } catch (final Exception ex) {
            // On a parse error enteredDate stays null and the check below shows the date error.
            System.out.println("jALib..ADefaultProject.testDeliveryDate() Exception ex=" + ex);
        }

        // an unparsable date is treated as wrong
        if ((enteredDate == null) || enteredDate.before(currentDate)) {
            JOptionPane.showMessageDialog(
                    mFrame,
                    ATextResource.getText(ERROR_DATE_WRONG_KEY),
                    ATextResource.getText(ERROR_TITLE_KEY),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    public boolean testProjectNumber() {
        final String projectNumber = getProjectNumber();
        // Null, empty and exactly "0" are rejected; other values such as "00" pass.
        if ((projectNumber == null) || (projectNumber.length() == 0) || projectNumber.equals("0")) {
            JOptionPane.showMessageDialog(
                    mFrame,
                    ATextResource.getText(ERROR_PROJECT_NUMBER_WRONG_KEY),
                    ATextResource.getText(ERROR_TITLE_KEY),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private boolean projectExists() {
        // Looks only at the generated file name, not at mEffectiveFile.
        final File newFile = new File(getFileName());
        if (newFile.exists()) {

            return true;
        }
        return false;
    }

    public abstract void setFields();

    public abstract void getFields();

    /**
     * @param pFrame
     */
    public void setFrame(final Frame pFrame) {
        // Parent for the option panes and the project dialog; JOptionPane accepts a null parent
        // and then uses a default frame.
        mFrame = pFrame;
    }

    @Override
    public void setProjectName(final String pProjectName) {
        mProjectName = pProjectName;
    }

    @Override
	public String getProjectName() {
        return mProjectName;
    }

    @Override
	public void setBuildingPart(final String pBuildingPart) {
        mBuildingPart = pBuildingPart;
    }

    @Override
    public String getBuildingPart() {
        return mBuildingPart;
    }

    @Override
    public void setProjectNumber(final String pProjectNumber) {
        mProjectNumber = pProjectNumber;
    }

    @Override
    public String getProjectNumber() {
        return mProjectNumber;
    }

    @Override
    public void setAddressCountryId(final int pCountryId) {
        mCountryId = pCountryId;
    }

    @Override
    public int getAddressCountryId() {
        // Lazily replaces 0 with the default country and stores it, so a stored 0 can never be
        // read back.
        if (mCountryId == 0) {
            mCountryId = Land.getDefaultLandId();
        }
        return mCountryId;
    }

    @Override
    public void setAddressZIP(final String pZIP) {
        mZIP = pZIP;
    }

    @Override
    public String getAddressZIP() {
        return mZIP;
    }

    @Override
    public void setAddressLocation(final String pLocation) {
        mLocation = pLocation;
    }

    @Override
    public String getAddressLocation() {
        return mLocation;
    }

    @Override
    public void setPlanNumber(final String pPlanNumber) {
        mPlanNumber = pPlanNumber;
    }

    @Override
    public String getPlanNumber() {
        return mPlanNumber;
    }

    public void setListNumber(final String pListNumber) {
        mListNumber = pListNumber;
    }

    public String getListNumber() {
        return mListNumber;
    }

    public void setNumberOfLists(final int pNumberOfLists) {
        mNumberOfLists = pNumberOfLists;
    }

    public int getNumberOfLists() {
        return mNumberOfLists;
    }

    public void setDeliveryDate(final String pDeliveryDate) {
        mDeliveryDate = pDeliveryDate;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setExpert(final String pExpert) {
        mExpert = pExpert;
    }

    public String getExpert() {
        return mExpert;
    }

    @Override
	public void setProjectId(final long pProjectId) {
        mProjectId = pProjectId;
    }

    @Override
	public long getProjectId() {
        return mProjectId;
    }

    public void setProjectPath(String pProjectPath) {
        // A trailing separator is added, e.g. "/work" becomes "/work/"; a null path reaches new
        // File and throws NullPointerException.
        if ((pProjectPath != null) && !pProjectPath.endsWith(File.separator)) {
            pProjectPath += File.separator;
        }

        final ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();

        final File dir = new File(pProjectPath);

        // Only an existing directory is stored; it is marked as user-defined and the properties
        // are saved at once.
        if (dir.isDirectory()) {
            properties.setProjectPath(pProjectPath);
            properties.setProjectPathUserDefined(true);
            properties.saveProperties();
        }
    }

    public String getProjectPath() {
        final ALibPropertiesDAO properties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        // Read from the global properties on every call; a null path is returned unchanged.
        String path = properties.getProjectPath();
        if ((path != null) && !path.endsWith(File.separator)) {
            path += File.separator;
        }
        return path;
    }

    public void setFilenameParts(final ArrayList<String> pFilenameParts) {
        mFilenameParts = pFilenameParts;
    }

    public String getFileName() {
        // E.g. path "/p/", name "Hall_12" and extension ".ext" give "/p/Hall_12.ext".
        return getProjectPath() + toString() + mFileExtension;
    }

    public File getEffectiveFile() {
        return mEffectiveFile;
    }

    public void setEffectiveFile(final File pEffectiveFile) {
        mEffectiveFile = pEffectiveFile;
    }

    public boolean saveAsZIP() {
        // Returns false here; subclasses may override it.
        return false;
    }

    public String getProgramName() {
        return mProgramName;
    }

    public void setProgramName(final String pProgramName) {
        mProgramName = pProgramName;
    }

    public String getFileExtension() {
        return mFileExtension;
    }

    public void setFileExtension(final String pFileExtension) {
        mFileExtension = pFileExtension;
    }

    public Image[] getCodeImages() {
        return mCodeImages;
    }

    public void setCodeImages(final Image[] pCodeImage) {
        mCodeImages = pCodeImage;
    }

    public int getNumberOfExpectedPositions() {
        return mNumberOfExpectedPositions;
    }

    public void setNumberOfExpectedPositions(final int pNumberOfExpectedPositions) {
        // Each new count is also printed to standard output.
        System.out.println("jALib/../ADefaultProject.setNumberOfExpectedPositions(): "
                + pNumberOfExpectedPositions);
        mNumberOfExpectedPositions = pNumberOfExpectedPositions;
    }

    @Override
	public void setDate(final String pDate) {
        mDate = pDate;
    }

    @Override
	public String getDate() {
        return mDate;
    }

    @Override
	public void setChangedDate(final String pChangedDate) {
        mChangedDate = pChangedDate;
    }

    @Override
	public String getChangedDate() {
        return mChangedDate;
    }

    @Override
	public void setProjectTypeId(final int pProjectTypeId) {
        mProjectTypeId = pProjectTypeId;
    }

    @Override
	public int getProjectTypeId() {
        return mProjectTypeId;
    }

    @Override
	public void setProjectArtId(final int pProjectArtId) {
        mProjectArtId = pProjectArtId;
    }

    @Override
	public int getProjectArtId() {
        return mProjectArtId;
    }

    @Override
	public void setProjectStatusId(final int pProjectStatusId) {
        mProjectStatusId = pProjectStatusId;
    }

    @Override
	public int getProjectStatusId() {
        return mProjectStatusId;
    }

    public void setProperties(final ALibPropertiesDAO pProperties) {
        // Reloads the filename construction, which deserialized projects need before toString or
        // the dialog run.
        mFilenameParts = pProperties.getProjectFilenameConstruction();
    }

    /**
     * @param pIsVisible the mIsBuildingPartVisible to set
     */
    public void setBuildingPartVisible(final boolean pIsVisible) {
        // The visibility setters only take effect when the panel is next built, since
        // initDefaultProjectDialogComponents reads the flags; an existing panel is not changed.
        mIsBuildingPartVisible = pIsVisible;
    }

    /**
     * @param pIsVisible the mIsProjectNumberVisible to set
     */
    public void setProjectNumberVisible(final boolean pIsVisible) {
        mIsProjectNumberVisible = pIsVisible;
    }

    /**
     * @param pIsVisible the mIsPlanNumberVisible to set
     */
    public void setPlanNumberVisible(final boolean pIsVisible) {
        mIsPlanNumberVisible = pIsVisible;
    }

    /**
     * @param pIsVisible the mIsListNumberVisible to set
     */
    public void setListNumberVisible(final boolean pIsVisible) {
        mIsListNumberVisible = pIsVisible;
    }

    /**
     * @param pIsVisible the mIsNumberOfListsVisible to set
     */
    public void setNumberOfListsVisible(final boolean pIsVisible) {
        mIsNumberOfListsVisible = pIsVisible;
    }

    /**
     * @param pIsVisible the mIsDeliveryDateVisible to set
     */
    public void setDeliveryDateVisible(final boolean pIsVisible) {
        mIsDeliveryDateVisible = pIsVisible;
    }

    /**
     * @param pProjectChanged the mIsProjectChanged to set
     */
    public void setProjectChanged(final boolean pProjectChanged) {
        mIsProjectChanged = pProjectChanged;
    }

    /**
     * @return the mIsProjectChanged
     */
    public boolean isProjectChanged() {
        return mIsProjectChanged;
    }

    /**
     * @param pIsProjectManagerActive the mIsProjectManagerActive to set
     */
    public void setProjectManagerActive(final boolean pIsProjectManagerActive) {
        // Affects the panel mode, toString and the filename checks; set it before opening the
        // dialog.
        mIsProjectManagerActive = pIsProjectManagerActive;
    }

    /**
     * @return the mIsProjectManagerActive
     */
    public boolean isProjectManagerActive() {
        return mIsProjectManagerActive;
    }

    /**
     * @param adressTyp
     */
    public AAddress getAddress(final String adressTyp) {
        // Returns null when no address blocks were parsed or the key is absent; keys come from
        // parseCode(String).
        return addressMap == null ? null : addressMap.get(adressTyp);
    }

    /**
     * @return ArrayList
     */
    private ArrayList<String> createDefaultFilenameConstruction() {
        // Two-part list of project name then building part, the same label keys the other methods
        // look for.
        final ArrayList<String> parts = new ArrayList<String>(2);
        parts.add("LABEL_PROJECT_NAME");
        parts.add("LABEL_ORDER_BUILDING_PART");
        return parts;
    }

    /**
     * @return the mExternEngineer
     */
    public AAddress getExternEngineer() {
        return mExternEngineer;
    }

    /**
     * @param pExternEngineer the mExternEngineer to set
     */
    public void setExternEngineer(final AAddress pExternEngineer) {
        mExternEngineer = pExternEngineer;
    }

    /**
     * Erzeugt aus den Teilen den Projektname
     *
     * @return Den String
     */
    @Override
	public String toString() {
        // The default text is picked first and kept when no part yields text. Non-empty parts are
        // cleaned by AUtil.replaceForbiddenChars and joined with '_' in list order, and empty
        // parts add no separator. E.g. parts [name, building part, number] with "Hall", "" and
        // "12" give "Hall_12".
        if (mIsProjectManagerActive) {
            mFullProjectName = ATextResource.getText("DEFAULT_ORDER_NAME");
        } else {
            mFullProjectName = ATextResource.getText("DEFAULT_PROJECT_NAME");
        }

        final StringBuffer text = new StringBuffer();
        if ((mFilenameParts != null)) {
            for (final String part : mFilenameParts) {
                // With the project manager active, the project name and number never enter the
                // name.
                if (!mIsProjectManagerActive && part.equals("LABEL_PROJECT_NAME")) {
                    /*
                     * Erforderliches Element
                     */
                    final String projectName = getProjectName();
                    if ((projectName != null) && (projectName.length() > 0)) {
                        if (text.length() > 0) {
                            text.append('_');
                        }
                        text.append(AUtil.replaceForbiddenChars(projectName));
                    }
                } else if (part.equals("LABEL_ORDER_BUILDING_PART")) {
                    /*
                     * Erforderliches Element
                     */
                    if ((mBuildingPart != null)
                            && (mBuildingPart.length() > 0)) {
                        if (text.length() > 0) {
                            text.append('_');
                        }
                        text.append(AUtil.replaceForbiddenChars(mBuildingPart));
                    }
                } else if (!mIsProjectManagerActive && part.equals("LABEL_PROJECT_NUMBER")) {
                    /*
                     * Erforderliches Element
                     */
                    if ((mProjectNumber != null)
                            && (mProjectNumber.length() > 0)) {
                        if (text.length() > 0) {
                            text.append('_');
                        }
                        text.append(AUtil.replaceForbiddenChars(mProjectNumber));
                    }
                } else if (part.equals("LABEL_ORDER_LIST_NUMBER")) {
                    /*
                     * Erforderliches Element
                     */
                    if ((mListNumber != null)
                            && (mListNumber.length() > 0)) {
                        if (text.length() > 0) {
                            text.append('_');
                        }
                        text.append(AUtil.replaceForbiddenChars(mListNumber));
                    }
                } else if (part.equals("LABEL_ORDER_PLAN_NUMBER")) {
                    /*
                     * Erforderliches Element
                     */
                    if ((mPlanNumber != null)
                            && (mPlanNumber.length() > 0)) {
                        if (text.length() > 0) {
                            text.append('_');
                        }
                        text.append(AUtil.replaceForbiddenChars(mPlanNumber));
                    }
                }
            }
        }

        // Only non-empty text replaces the default name chosen above.
        if (text.length() > 0) {
            mFullProjectName = text.toString();
        }
        return mFullProjectName;
    }

    /**
     * Writes all results into trace file for analysis
     *
     */
    public void traceResults() {
        // Prints a marker line and then writes each persistent field at trace level 3; transient
        // state is not written.
        System.out.println("jALib..ADefaultProject.traceResults() project-------------------------------");
        ATrace.write(3, "Project--------------------------------------------------");
        ATrace.write(3, "mProjectName                 ", mProjectName);
        ATrace.write(3, "mBuildingPart                ", mBuildingPart);
        ATrace.write(3, "mProjectNumber               ", mProjectNumber);
        ATrace.write(3, "mCountry                     ", mCountry);
        ATrace.write(3, "mCountryId                   ", mCountryId);
        ATrace.write(3, "mZIP                         ", mZIP);
        ATrace.write(3, "mLocation                    ", mLocation);
        ATrace.write(3, "mPlanNumber                  ", mPlanNumber);
        ATrace.write(3, "mListNumber                  ", mListNumber);
        ATrace.write(3, "mNumberOfLists               ", mNumberOfLists);
        ATrace.write(3, "mExpert                      ", mExpert);
        ATrace.write(3, "mDeliveryDate                ", mDeliveryDate);
        ATrace.write(3, "mDate                        ", mDate);
        ATrace.write(3, "mChangedDate                 ", mChangedDate);
        ATrace.write(3, "mProjectTypeId               ", mProjectTypeId);
        ATrace.write(3, "mProjectArtId                ", mProjectArtId);
        ATrace.write(3, "mProjectStatusId             ", mProjectStatusId);
        // Null maps and addresses are written as the text "null" instead of calling toString on
        // them.
        String objectPool = null;
        if (mObjectPool == null) {
            objectPool = "null";
        } else {
            objectPool = mObjectPool.toString();
        }
        ATrace.write(3, "mObjectPool                  ", objectPool);
        String externEngineer = null;
        if (mExternEngineer == null) {
            externEngineer = "null";
        } else {
            externEngineer = mExternEngineer.toString();
        }
        ATrace.write(3, "mExternEngineer              ", externEngineer);
        String aaddressMap = null;
        if (addressMap == null) {
            aaddressMap = "null";
        } else {
            aaddressMap = addressMap.toString();
        }
        ATrace.write(3, "addressMap                   ", aaddressMap);
    }
}
// end of ADefaultProject
