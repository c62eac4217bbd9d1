/*
 * Collects trace output for a desktop application in a shared static line buffer, filtered by a
 * global trace level, and can show, print or reload it. The write methods append lines to that
 * buffer, while the trace methods print to standard output, optionally preceded by the calling
 * method's name taken from the stack. init sets the level, title, log file and page format and
 * then calls reset, which starts the buffer with a timestamped title and a separator. Until init
 * or setTraceLevel runs, the level is 0 and every call is dropped. setTraceVector swaps the buffer
 * out for a while, and showTraceLog puts the saved one back after its modal dialog closes.
 */
package ch.velrerex.jALib;

import ch.velrerex.jALib.utils.AUtil;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public class ATrace {

    // =========================================================================
    // Attributes
    // =========================================================================

    public static final int TRACE_LEVEL_LOW		= 1;
    public static final int TRACE_LEVEL_MEDIUM		= 2;
    public static final int TRACE_LEVEL_HIGH		= 3;
    public static final int TRACE_LEVEL_DEBUG		= 4;
    
    public static final Font TRACE_FONT			    = new Font(Font.MONOSPACED, Font.PLAIN, 12);

    /**
     * A message passes only if its level is at most this value, so the initial 0 drops every level
     * from TRACE_LEVEL_LOW upward; at level 2, for example, LOW and MEDIUM pass while HIGH and
     * DEBUG do not.
     */
    private static int mTraceLevel					= 0;
    /**
     * When true, the trace methods that take a message print the caller's class and method above
     * it; trace(int) prints the name regardless of this flag.
     */
    private static boolean mTraceMethodName         = false;
    
    private static String mTitle					= "";
    /**
     * These buffers are reused: reset rebuilds the header in mHeader, and getTraceLog clears and
     * refills mText on each call, so the String it returns is a snapshot.
     */
    private static StringBuffer mHeader 			= new StringBuffer();
    private static StringBuffer mText				= new StringBuffer();
    /**
     * This is the live buffer that write appends to, getTraceLog joins and printTraceLog draws;
     * getTraceVector and getDocumentBuffer return this same object.
     */
    private static Vector<String> mLine			    = new Vector<String>();
    /**
     * Holds the buffer that setTraceVector displaced until showTraceLog restores it; it is null
     * until the first swap.
     */
    private static Vector<String> mSaveLine         = null;
    
    /**
     * Created on the first show and reused for every later trace or error display.
     */
    private static ATraceDialog mTraceDialog		= null;
    private static String mLogfile					= null;
    private static PageFormat mPageFormat			= null;
    
    
    // =========================================================================
    // Methods
    // =========================================================================

    public static void init(int pTraceLevel, String pTitle, String pLogfile, PageFormat pPageFormat) {
        mTraceLevel = pTraceLevel;
        mTitle = pTitle;
        mLogfile = pLogfile;
        mPageFormat = pPageFormat;
        
        // reset reads mTitle, so the title must be assigned before reset runs.
        reset();
    }

    public static void reset() {
        // Clears whatever vector is current, which after setTraceVector is the swapped-in one.
        mLine.clear();

        mHeader.delete(0, mHeader.length());
        mHeader.append(mTitle);
        mHeader.append(" (");
        mHeader.append(AConstants.TIME_FORMATTER.format(new Date()));
        mHeader.append(")");

        mLine.addElement(mHeader.toString());
        mLine.addElement("========================================================");
    }
    
    public static void setTraceLevel(int pTraceLevel) {
        mTraceLevel = pTraceLevel;
    }
    
    public static String getTraceLog() {
        // Each line gets a trailing newline, so right after reset the result is the header line
        // and the separator, each ending in a newline.
        mText.delete(0, mText.length());
        for (int ii = 0; ii < mLine.size(); ii++) {
            mText.append(mLine.elementAt(ii));
            mText.append("\n");
        }
        return mText.toString();
    }

    public static Vector<String> getTraceVector() {
        return mLine;
    }

    public static void setTraceVector(Vector<String> pVector) {
        // The condition comes down to mSaveLine != mLine, so every call records the buffer that is
        // current; two swaps with no showTraceLog between them make the first swapped-in vector
        // the one that is later restored.
        if (mSaveLine == null || mSaveLine != mLine) {
            mSaveLine = mLine;
        }
        mLine = pVector;
    }

    public static String getErrorLog() {

        BufferedReader br = null;

        // open stream
        try {

            // If the file cannot be opened, a message goes to standard output and an empty string
            // is returned with the buffer left as it was.
            FileInputStream fis = new FileInputStream(mLogfile);
            br = new BufferedReader(new InputStreamReader(fis));

        } catch (FileNotFoundException fnf) {
            System.out.println("Testfile not found");
            return "";
        }

        // clear the buffers
        mLine.clear();
        // Together with the clear above, this drops the current buffer, so the trace lines
        // collected so far are replaced by the file's contents.
        mText.delete(0, mText.length());

        // read logfile into vector
        try {
            String line;
            while ((line = br.readLine()) != null) {
                mLine.addElement(line);
            }

        } catch (IOException e) {
        } finally {
            // A read error ends the loop without a message and keeps the lines read so far; the
            // reader is closed in both cases.
            AUtil.closeQuietly(br);
        }

        // The file lines are returned through the same join as the trace log and stay in the
        // buffer, so a print from the dialog outputs them.
        return getTraceLog();
    }

    public static void showTraceLog() {
        if (mTraceDialog == null) {
            mTraceDialog = new ATraceDialog();
        }
        mTraceDialog.showTraceLog(ATextResource.getText("LABEL_TRACE_TITLE"));
        
        // The dialog's showTraceLog returns only after the modal dialog has closed, so the
        // original buffer comes back after the swapped-in one has been shown.
        if (mSaveLine != null && mSaveLine != mLine) {
            mLine = mSaveLine;
        }
    }

    public static void showErrorLog() {
        if (mTraceDialog == null) {
            mTraceDialog = new ATraceDialog();
        }
        mTraceDialog.showErrorLog(ATextResource.getText("ERROR_TITLE"));
    }

    public static void printTraceLog(Graphics pGraphics) {
        // Print a text
        pGraphics.setFont(TRACE_FONT);
        for (int ii = 0; ii < mLine.size(); ii++) {
            pGraphics.drawString(
                    mLine.elementAt(ii),
                    100,
                    100 + ii * 15);
        }
    }

    public static void trace(int pTraceLevel) {
        // This overload always prints the caller's name and ignores mTraceMethodName.
        if (pTraceLevel > mTraceLevel) return;
        printMethodName(true);
    }

    public static void stackTrace(int pTraceLevel) {
        if (pTraceLevel > mTraceLevel) return;
        // This depth is one frame short of the depth inside printMethodName, so traceLength + 1 is
        // the stack length there. With the usual layout, where index 0 is getStackTrace itself,
        // starting at 3 skips getStackTrace, printMethodName and stackTrace, so the caller and
        // every frame below it are printed.
        int traceLength = Thread.currentThread().getStackTrace().length;
        printMethodName(true, 3, traceLength + 1);
    }

    public static void write(int pTraceLevel, String pMessage, String pValue) {
      // Only appends to the buffer and prints nothing; the trace counterparts print to standard
      // output and leave the buffer alone.
      if (pTraceLevel > mTraceLevel) return;
      mLine.addElement(pMessage + ": " + pValue);
    }

    public static void trace(int pTraceLevel, String pMessage, String pValue) {
      if (pTraceLevel > mTraceLevel) return;
      printMethodName(mTraceMethodName);
      System.out.println(pMessage + ": " + pValue);
    }

    public static void write(int pTraceLevel, String pMessage) {
        if (pTraceLevel > mTraceLevel) return;
        mLine.addElement(pMessage);
    }

    public static void trace(int pTraceLevel, String pMessage) {
        if (pTraceLevel > mTraceLevel) return;
        printMethodName(mTraceMethodName);
        System.out.println(pMessage);
    }

    public static void write(int pTraceLevel, String pMessage, int pValue) {
        if (pTraceLevel > mTraceLevel) return;
        mLine.addElement(pMessage + ": " + String.valueOf(pValue));
    }

    public static void trace(int pTraceLevel, String pMessage, int pValue) {
        if (pTraceLevel > mTraceLevel) return;
        printMethodName(mTraceMethodName);
        System.out.println(pMessage + ": " + String.valueOf(pValue));
    }

    public static void write(int pTraceLevel, String pMessage, double pValue) {
        if (pTraceLevel > mTraceLevel) return;
        mLine.addElement(pMessage + ": " + AConstants.FORMAT_000.format(pValue));
    }

    public static void trace(int pTraceLevel, String pMessage, double pValue) {
        if (pTraceLevel > mTraceLevel) return;
        printMethodName(mTraceMethodName);
        System.out.println(pMessage + ": " + AConstants.FORMAT_000.format(pValue));
    }

    
    private static void printMethodName(boolean traceIt) {
        // Index 4 is the caller of the public trace method: 0 is getStackTrace, 1 and 2 are the
        // two printMethodName overloads and 3 is the trace method. The returned length sizes a
        // dashed underline, so a.B.run() gets 9 dashes, and 0 prints none.
        int lineLenght = printMethodName(traceIt, 4, 5);
        if (lineLenght > 0) {
            final char line[] = new char[lineLenght];
            Arrays.fill(line, '-');
            System.out.println(line);
        }
    }

    /**
     * Prints class.method() for each stack index from startIndex up to endIndex, not including it,
     * and returns the length of the last name. An index past the end of the stack, or an empty
     * range that leaves name null, lands in the catch and gives 0.
     */
    private static int printMethodName(boolean traceIt, int startIndex, int endIndex) {
        if (traceIt) {
            try {
                String name = null;
                for (int ii = startIndex; ii < endIndex; ii++) {
                    StackTraceElement traceElement = Thread.currentThread().getStackTrace()[ii];
                    String className = traceElement.getClassName();
                    String methodName = traceElement.getMethodName();
                    name = className + "." + methodName + "()";
                    System.out.println(name);
                }
                return name.length();
            } catch(Exception e) {
                return 0;
            }
        }
        return 0;
    }
    
    /**
     * The dialog's print actions hand this live vector to ATraceDocument.
     */
    public static Vector<String> getDocumentBuffer() {
        return mLine;
    }

    public static void setPageFormat(PageFormat pPageFormat) {
        mPageFormat = pPageFormat;
    }

    public static PageFormat getPageFormat() {
        return mPageFormat;
    }

    public static boolean traceMethodName() {
        return mTraceMethodName;
    }
    
    public static void setTraceMethodName(boolean traceMethodName) {
        mTraceMethodName = traceMethodName;
    }
    
    public static void writeToFile(String pMessage) {
        try {
            // Appends one CRLF-terminated line to a fixed file in a tmp directory at the
            // file-system root, whatever the trace level or mLogfile. The file is opened and
            // closed on every call, and the finally closes it even when the write fails.
            FileWriter fw = new FileWriter(File.separator + "tmp" + File.separator + "mbhApplication.log",true);
            try {
                fw.write(pMessage + "\r\n");
            } finally {
                fw.close();
            }
        }
        catch (IOException ioe)
        {
            System.err.println("IOException: " + ioe.getMessage());
        }
    }

}
