/*
 * Lays out a list of text lines as numbered pages for the print framework, either as a plain
 * listing or, in FAX mode, with a fax header and title on the first page. All state lives in
 * static fields: init picks the lines and the mode, setAddresses sets the fax addresses, and
 * create is then called once per page index. Each call draws that page's slice of lines and
 * returns the total page count.
 */
package ch.velrerex.jALib;

import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.print.APrint;

import java.util.Vector;

public class ATraceDocument extends APrint {

    // =========================================================================
    // Constants
    // =========================================================================

    public static final int PRINT = 1;
    public static final int FAX   = 2;
    public static final int EMAIL = 3;


    // =========================================================================
    // Attributes
    // =========================================================================

    private static Vector<String> mDocumentBuffer 		 = null;
    private static AAddress mAddressFrom			 	 = null;
    private static AAddress mAddressTo				 	 = null;
    private static String mOwnerPath					 = null;
    /**
     * Every mode but FAX, EMAIL included, takes the plain layout branch in create.
     */
    private static int mDocumentMode					 = PRINT;

    private static final int cHeaderSize 	 			 = 25;
    private static final int cNrOfLinesPerPage 	 		 = 58;

    /**
     * Counts the line slots the fax header takes on page one; this shifts where each later page's
     * slice begins.
     */
    private static int mLineOffset 		 				 = 0;

    // =========================================================================
    // Methods
    // =========================================================================

    public static void init(Vector<String> pDocumentBuffer, int pDocumentMode) {
        mDocumentBuffer = pDocumentBuffer;
        mDocumentMode = pDocumentMode;
    }

    public static void setAddresses(AAddress pAddressTo, String pOwnerPath) {
        mAddressTo = pAddressTo;
        mOwnerPath = pOwnerPath;
    }

    public static void setAddresses(AAddress pAddressFrom, AAddress pAddressTo) {
        mAddressFrom = pAddressFrom;
        mAddressTo   = pAddressTo;
    }

    public static int create(int pPageIndex) {
    	
    	// Stays 1 when no buffer was set; only the opening line steps are then drawn.
    	int nrOfPages = 1;
    
        if (mDocumentMode == FAX) {
            // Later fax pages skip this block and keep the offset that page 0 set, so in FAX mode
            // page 0 must be created first.
            if (pPageIndex == 0) {
                if (mAddressFrom == null) {
                    // A missing sender is loaded from the owner record and kept in the static
                    // field for later calls.
                    mAddressFrom = AOwner.loadOwner().getAddressObject();
                }
                createFaxHeader(mAddressFrom, mAddressTo);
                newLine(2.0);
                drawLine();
                newLine(3.0);
                setFont(APrint.FONT_DIALOG_BOLD_24);
                trPrint("PRINT_FAX_TRACE", "50", (byte) 2);
                setFont(FONT_MONOSPACED_PLAIN_10);
                newLine(2.0);
                drawLine();
                // the fax header takes the room of the first lines on page one
                mLineOffset = cHeaderSize;
            }
            newLine();
            setFont(FONT_MONOSPACED_PLAIN_10);
        } else {
            // Plain mode clears any offset a previous fax run left behind.
            mLineOffset = 0;
            newLine();
            setFont(FONT_MONOSPACED_PLAIN_10);
        }
        newLine();

        if (mDocumentBuffer != null) {
        	int docSize = mDocumentBuffer.size();
            nrOfPages = (int)Math.ceil((1.0d * docSize + mLineOffset) / cNrOfLinesPerPage);
            int start = pPageIndex * cNrOfLinesPerPage - mLineOffset;
            int ende = Math.min(start + cNrOfLinesPerPage, docSize);
            for (int ii = Math.max(start, 0); ii < ende; ii++) {
            	String line = mDocumentBuffer.elementAt(ii);
                println(line);
            }

            println("");
            // The footer shows the one-based page number over the total.
            println((pPageIndex + 1) + " / " + nrOfPages, "50", (byte) 2);

        }

        return nrOfPages;

    }

}
