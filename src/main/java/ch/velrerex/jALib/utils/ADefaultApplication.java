package ch.velrerex.jALib.utils;

import ch.velrerex.jALib.commands.ACommandNew;
import ch.velrerex.jALib.commands.ACommandOpen;
import ch.velrerex.jALib.config.AInitialDialog;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.dao.AProjectDatabase;
import ch.velrerex.jALib.project.dao.AddressNode;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import com.jgoodies.looks.Options;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * default application setup: arguments, properties, look and feel and project access
 */
public class ADefaultApplication extends ADefaultApplicationGeneral {

    /**
     * main frame of the application, if any
     */
    public static Object mFrameObject = null;

    /**
     * Constructor
     */
    public ADefaultApplication() {
        super();
    }

    /**
     * loads the argumentlist and sets the parameters in the ADefaultApplication class.
     * @param args Application init parameters.
     * @param propertiesFileName filename without directory and extension
     * @param propertiesClass class for properties
     * @param mainClass main-class of the application. eg. contains resources, etc
     * @param textResourceFilename name of resourcefile
     * @param pRegisteredBasisVersionKey keyname from properties file
     * @param pUnregisteredBasisVersionKey keyname from properties file
     * @param traceLevel Logging level
     * @return properties data
     * @throws Exception
     */
    public ALibPropertiesDAO initApplication(String[] args, String propertiesFileName, Class<?> propertiesClass,
    		Class<?> mainClass, String textResourceFilename, String pRegisteredBasisVersionKey,
            String pUnregisteredBasisVersionKey, int traceLevel) throws Exception {
      defaultApp.readArgs(args);
    	defaultApp.readUserHomeDir();
    	// Every following step takes the loaded properties, so loading must come before them.
    	ALibPropertiesDAO properties = defaultApp.loadProperties(propertiesClass, propertiesFileName);
      defaultApp.readManifest(properties, mainClass);
    	defaultApp.setLanguage(properties, textResourceFilename);
      defaultApp.setProperties(properties, pRegisteredBasisVersionKey, pUnregisteredBasisVersionKey);
      defaultApp.setupLog(properties, traceLevel);
      ((ADefaultApplication)defaultApp).setLandF();

      // report the vendor file path
      File userHomeDir = new File(properties.getUserHomeDir());
      // The path is only reported, not read; a home directory without a parent yields
      // "null/Vendor.txt".
      String file =userHomeDir.getParent()+"/Vendor.txt";
      System.err.println("jALib..ADefaultApplication.initApplication() file="+file+ " programm="+properties.getProgramName());

 	    return properties;
    }

    private void setLandF() {

      Options.setDefaultIconSize(new Dimension(18, 18));

      // Derive the application's look and feel settings from shared default.
      ALookAndFeelSettings lfSettings = ALookAndFeelSettings.createDefault(initialDB);

      // Popup drop shadows
      UIManager.put("jgoodies.popupDropShadowEnabled", lfSettings.isPopupDropShadowEnabled());
      // Narrow buttons
      Options.setUseNarrowButtons(lfSettings.isUseNarrowButtons());
      // Icons in tabs
      Options.setTabIconsEnabled(lfSettings.isTabIconsEnabled());

      LookAndFeel selectedLaf = lfSettings.getSelectedLookAndFeel();
      if (selectedLaf instanceof PlasticLookAndFeel) {
        // Themes and options are set before setLookAndFeel so they are in place when the look and
        // feel is installed.
        PlasticLookAndFeel.setPlasticTheme(lfSettings.getSelectedTheme());
        PlasticLookAndFeel.setTabStyle(lfSettings.getPlasticTabStyle());
        PlasticLookAndFeel.setHighContrastFocusColorsEnabled(lfSettings.isPlasticHighContrastFocusEnabled());
        PlasticLookAndFeel.setFontPolicy(lfSettings.getFontPolicy());
      } else if (selectedLaf.getClass() == MetalLookAndFeel.class) {
        MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
      }

        try {
        // On failure the previous look and feel stays active; the error is only printed.
        UIManager.setLookAndFeel(selectedLaf);
    } catch (Exception ex) {
			System.err.println("Can't set look & feel:" + ex);
    }
    }


    /**
	 * Dialog for for choosing initial region and style of program window
	 */
    public void showRegionChooserDialog() {
    	AInitialDialog initialDialog = new AInitialDialog(new JFrame());
    	// The config directory is a sibling of the application home: <home>/../system/config.
    	initialDialog.show(applicationHomeDir + "/../system/config");
    }

    /**
     * returns the projectFileName in the arguement list
     * @return projectFileName
     */
    public static String getArgFileName() {
        return defaultApp.mFileName;
    }

    /**
     * returns the Platform type in the arguements
     * @return Platform Type
     */
    public static String getPlatformType() {
        return defaultApp.mPlatformType;
    }

    /**
     * returns if there's a new version of the program
     * @return <CODE>true</CODE>, if there's a new version.
     */
    public static boolean isNewVersion() {
        return defaultApp.mNewVersion;
    }

    /**
     * not supported here
     * @return always null
     */
    public static Map<String, String> getProjectManagerInformation(String[] args) {
        // The overload taking properties supplies these values; this one always returns null.
        return null;
    }

    /**
     * returns address path, project path, file extension and registration state
     * @param properties properties data
     * @return map of the values, or null if properties is null
     */
    protected static Map<String, String> getProjectManagerInformation(ALibPropertiesDAO properties) {
        if (properties != null) {
            Map<String, String> pathList = new HashMap<String, String>();
            pathList.put("addressPathname", properties.getAddressPath());
            pathList.put("projectPathname", properties.getProjectPath());
            pathList.put("fileExtension", properties.getProjectFileExtension());
            // Stored as the string "true" or "false", as the map holds only strings.
            pathList.put("isRegistered", new Boolean(properties.isRegistered()).toString());
            return pathList;
        }
        return null;
    }


    /**
     * get Home Directory
     * @param args Applicationparameter
     * @return value following -hd, or null
     */
    protected static String getHomeDirectory(String[] args) {
        String homeDir = null;

        // Only the first -hd is used; its value is the next argument.
        for (int ii = 0; ii < args.length; ii++) {
            if (args[ii].equals("-hd") && ii + 1 < args.length) {
                ii++;
                homeDir = args[ii];
                break;
            }
        }
        return homeDir;
    }

    /**
     * @param pProjectFile project file
     * @return project values and address record numbers, or null if the project can't be loaded
     */
    public static Map<String,Object> getProjectAndAddresses(File pProjectFile) {
        try {
            Map<String,Object> projectAndAddresses = new HashMap<String,Object>();

            DefaultTreeModel projectTreeModel = AProjectDatabase.getProjectTreeModel(pProjectFile);
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) projectTreeModel.getRoot();
            Object rootObject = root.getUserObject();
            //getting the name of the project
            ADefaultProject project = (ADefaultProject) rootObject;
            String projectName = project.getProjectName();
            String projectFilename = pProjectFile.getName();
            // Without a stored name, the file name minus its last extension is used, e.g.
            // "House.prj" gives "House". A name without a dot makes substring throw, so null is
            // returned.
            if (projectName == null || projectName.length() == 0){
                int index = projectFilename.lastIndexOf(".");
                projectName = projectFilename.substring(0,index);
            }
            projectAndAddresses.put("projectName", projectName);
            // and all the other project values
            projectAndAddresses.put("projectNumber", (Object)(project.getProjectNumber()));
            projectAndAddresses.put("projectDate", (Object)(project.getDate()));
            projectAndAddresses.put("projectBuildingPart",(Object)(project.getBuildingPart()));
            projectAndAddresses.put("projectExpert", (Object)(project.getExpert()));
            projectAndAddresses.put("projectDeliveryDate", (Object)(project.getDeliveryDate()));

            // Only direct children of the root are searched. Nodes with a record number of 0 or
            // less are ignored, and if an address ID repeats, the last one wins.
            int childCount = root.getChildCount();
            for (int jj = 0; jj < childCount; jj++) {
                DefaultMutableTreeNode leaf = (DefaultMutableTreeNode) root.getChildAt(jj);
                if (leaf.getUserObject() instanceof AddressNode) {
                    AddressNode addressNode = (AddressNode) leaf.getUserObject();
                    if (addressNode.getRecordNumber() > 0) {
                        if (addressNode.getAddressID().equals("DEFAULT_LIEFERADRESSE")) {
                            projectAndAddresses.put("deliveryAddress", new Long(addressNode.getRecordNumber()));
                        } else if (addressNode.getAddressID().equals("DEFAULT_BAUUNTERNEHMER")) {
                        	projectAndAddresses.put("contractorAddress", new Long(addressNode.getRecordNumber()));
                        }
                    }
                }
            }
            return projectAndAddresses;
        } catch (Exception ex) {
        	// Any failure while loading or casting the tree is printed to stderr and reported as
        	// null.
        	System.err.println("Can't load project: " + pProjectFile.getName() + " exeption:" + ex.toString());
        }
        return null;
      }


    public static void newOrder() {
        ACommandNew.getInstance().doIt();
    }

	/**
	 * @param pFilename project file name
	 */
	public static void openOrder(String pFilename) {
		 ACommandOpen.getInstance().openProject(pFilename);

	}


	public static void openProjectChooser(String applicationName){

	}

	public static boolean programExit(){
		// Exit is allowed only when no frame is set or the frame is no longer displayable, e.g.
		// after dispose.
		if(mFrameObject!=null && mFrameObject instanceof JFrame){
			JFrame frame=(JFrame)mFrameObject;
			if(frame.isDisplayable()){
				return false;
			}
		}
		return true;
	}

	public static boolean isRunning(){
		// A displayable frame counts as running; it is restored from minimized and brought to
		// front.
		if(mFrameObject!=null && mFrameObject instanceof JFrame){
			JFrame frame=(JFrame)mFrameObject;
			if(frame.isDisplayable()){
				frame.setState(Frame.NORMAL);
				frame.toFront();
				return true;
			}
		}
		return false;
	}

}
