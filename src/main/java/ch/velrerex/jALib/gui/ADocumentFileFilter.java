package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ATextResource;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File name filter for document lists. toString gives the localized description of the filter.
 */
public class ADocumentFileFilter
                        implements FilenameFilter {

    // Standard file extensions
    public static final String DOCUMENT_EXTENSION_PDF = ".pdf";
    public static final String DOCUMENT_EXTENSION_XLS = ".xls";
    public static final String DOCUMENT_EXTENSION_DOC = ".doc";
    public static final String DOCUMENT_EXTENSION_DOT = ".dot";
	// AutoCAD drawing file extensions
    public static final String DOCUMENT_EXTENSION_DWG = ".dwg";
    public static final String DOCUMENT_EXTENSION_DXF = ".dxf";

    /**
     * A null first extension accepts every name that has an extension.
     */
    private String mFileExtension1 = null;
    private String mFileExtension2 = null;

    // ===============================================================================

    /**
     * Create a filter on the filetype specified by a particular extension.
     *
     * @param pFileExtension1 String
     */
    public ADocumentFileFilter(String pFileExtension1) {

        mFileExtension1 = pFileExtension1;
    }

    // ===============================================================================

    /**
     * Create a filter on the filetype specified by alternative extensions.
     *
     * @param pFileExtension1 String
     * @param pFileExtension2 String
     */
    public ADocumentFileFilter(String pFileExtension1, String pFileExtension2) {

        mFileExtension1 = pFileExtension1;
        mFileExtension2 = pFileExtension2;
    }

    // ===============================================================================

    // Flag whether the name is acceptable
    public boolean accept(File pPath, String pFileName) {
        // Files without extension are not acceptable
        String fileName = pFileName.toLowerCase();

        // Exclude all apl directories
        if (fileName.endsWith(".apl")) {
            return false;
        }
        // A name with no dot is rejected even when no extension is set. For example, "README" is
        // rejected and "notes.txt" is accepted.
        if (fileName.indexOf('.') < 0) {
            return false;
        }
        // Accept any file name if no file extension (all files in list)
        if (mFileExtension1 == null) {
            return true;
        }
        // If ends with extension 1 then file name qualifies
        if (fileName.endsWith(mFileExtension1)) {
            return true;
        }
        // Check for second file type
        if ((mFileExtension2 != null) && fileName.endsWith(mFileExtension2)) {
            return true;
        }

        return false;
    }

    // ===============================================================================

    /**
     * Provide descriptions for standard filters
     * @return String
     */
    public String toString() {

        // Only the first extension selects the description. DXF and any unlisted extension return
        // null.
        if (mFileExtension1 == null) {
            return ATextResource.getText("DOCUMENT_EXTENSION_ALL");
        }
        else if (mFileExtension1.equals(DOCUMENT_EXTENSION_PDF)) {
            return ATextResource.getText("DOCUMENT_EXTENSION_PDF");
        }
        else if (mFileExtension1.equals(DOCUMENT_EXTENSION_XLS)) {
            return ATextResource.getText("DOCUMENT_EXTENSION_XLS");
        }
        else if (mFileExtension1.equals(DOCUMENT_EXTENSION_DWG)) {
            return ATextResource.getText("DOCUMENT_EXTENSION_DWG");
        }
        else if (mFileExtension1.equals(DOCUMENT_EXTENSION_DOC)) {
            return ATextResource.getText("DOCUMENT_EXTENSION_DOC");
        }
        else if (mFileExtension1.equals(DOCUMENT_EXTENSION_DOT)) {
            return ATextResource.getText("DOCUMENT_EXTENSION_DOT");
        }
        else {
            return null;
        }
    }

    // ===============================================================================
    //    END OF CLASS
    // ===============================================================================

}
