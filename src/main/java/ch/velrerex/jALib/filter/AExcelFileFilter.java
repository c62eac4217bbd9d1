/*
 * File chooser filter that shows directories, so the user can navigate, and files ending in ".xls"
 * in any letter case.
 */
package ch.velrerex.jALib.filter;

import ch.velrerex.jALib.ATextResource;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class AExcelFileFilter extends FileFilter {

	public static final String FILE_EXTENSION = ".xls";

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    public boolean accept(File pFile){
	// accept directory
	if (pFile.isDirectory()) {return true;}

	// accept file filter (Excel document)
	String sFileName = pFile.getName().toLowerCase();
	// Lowercasing first makes "Report.XLS" match, while "data.xlsx" fails because it ends in "x".
	boolean bOK = sFileName.endsWith(FILE_EXTENSION);
	if (bOK)
	    return true;

	return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    public String getDescription(){
	String s = "";
	// Yields the localized label followed by " (*.xls)".
	s += ATextResource.getText("FILE_FILTER_EXCEL") + " (*";
	s += FILE_EXTENSION + ")";

	return s;
    }

}
