package ch.velrerex.jALib.project.util;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.project.dao.ADefaultProject;
import ch.velrerex.jALib.project.gui.AProjectDataPanel;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The static fields hold the result of the last openOrder or saveOrder call and are shared by
 * every caller without synchronization.
 */
public class ALibProjectmanagerUtils
{
	/**
	 * The chooser is resolved by name at runtime. A missing class or method is caught and printed,
	 * not thrown.
	 */
	private final static String PROJECT_CHOOSER_CLASS = "ch.mbh.project.gui.ProjectChooserDialog";
	private final static String PROJECT_CHOOSER_METHOD_OPEN = "openOrderChooserDialog";
	private final static String PROJECT_CHOOSER_METHOD_SAVE = "openProjectChooserDialog";
	
	private static ALibPropertiesDAO	mProperties = null;
	private static long 				mProjectId;
	private static String 				mOrderFilename;

    public static boolean isProjectmanagerActive()
    {
		mProperties = (ALibPropertiesDAO) ALibGlobals.getProperties();
        if (mProperties == null) return false;
        return mProperties.isProjectManagerActive();
    }

    @SuppressWarnings("unchecked")
	public static int openOrder(String pOrderType)
    {
    	int returnCode = 0;

		// When the manager is inactive, this returns 0 before the reset below, so the previous id
		// and filename stay in place.
		if (!isProjectmanagerActive()) return returnCode;
		
		try
		{
			HashMap<String,Object> args = new HashMap<String,Object>();
			args.put("applicationName", pOrderType);

			// load the chooser class by reflection
			Class projectChooserClass = Class.forName(PROJECT_CHOOSER_CLASS);
			
			// search the requested method
			Method openDialog = projectChooserClass.getMethod(PROJECT_CHOOSER_METHOD_OPEN, 
															  new Class[] { HashMap.class });
			
			// and use it to retrive the returnvalue as object
			Object retVal = openDialog.invoke((Object[]) null, new Object[] {args});

			// make it to an Integer to handle it further in this place
			returnCode = ((Integer) retVal).intValue();
			
			// Only code 3 keeps the chosen id and path. Any other code or exception falls through
			// to the reset to 0 and null.
			switch (returnCode)
			{
				case 3:
				{
					// A missing or non-Long projectId throws here after returnCode is already 3.
					// The method then returns 3 with the fields reset.
					mProjectId = ((Long) args.get("projectId")).longValue();
					mOrderFilename = (String) args.get("projectPathname");
					return returnCode;
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		mProjectId = 0;
		mOrderFilename = null;

        return returnCode;
    }


    public static int saveOrder(String pOrderType, ADefaultProject pProject, AProjectDataPanel pProjectDataPanel)
    {
    	int returnCode = 0;

		if (!isProjectmanagerActive()) return returnCode;

		// A project that already has an id returns 4 without opening the dialog or changing the
		// static fields.
		if (pProject.getProjectId() > 0) return 4;

		try
		{
			HashMap<String,Object> args = new HashMap<String,Object>();
			args.put("applicationName", pOrderType);
			args.put("fileExtension", pProject.getFileExtension());

			// load the chooser class by reflection
			Class projectChooserClass = Class.forName(PROJECT_CHOOSER_CLASS);
			
			// search the requested method
			Method saveDialog = projectChooserClass.getMethod(PROJECT_CHOOSER_METHOD_SAVE, 
															  new Class[] { HashMap.class, 
																	        AProjectDataPanel.class });
			
			// and use it to retrive the returnvalue as object
			Object retVal = saveDialog.invoke((Object[]) null, new Object[] { args, pProjectDataPanel });

			// make it to an Integer to handle it further in this place
			returnCode = ((Integer) retVal).intValue();
			
			switch (returnCode)
			{
				case 4:
				{
					mProjectId = ((Long) args.get("projectId")).longValue();
					mOrderFilename = (String) args.get("projectPathname");

					// store the retrived values upon the dataobject
					pProject.setProjectId(mProjectId);
					// The id is set on the project before this line. A missing path makes File
					// throw, leaving the id set but no file.
					pProject.setEffectiveFile(new File(mOrderFilename));
					
					// update the extended data within the common projectdataobject
					pProjectDataPanel.getFields(pProject);
				} break;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}


		return returnCode;
    }
    
    public static long getProjectId()
    {
    	return mProjectId;
    }

    public static String getOrderFilename()
    {
    	return mOrderFilename;
    }
}
