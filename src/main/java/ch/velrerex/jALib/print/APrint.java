/*
 * Draws text, tables, boxes, lines and images onto one shared Graphics2D for a printed page,
 * tracking a text cursor (mXPos, mYPos) in page units. initDocument must run first: it stores the
 * graphics, page size and font render context and resets the cursor, pitch and page count. setFont
 * then derives the line pitch and, for fixed-width fonts, the characters per line that print uses
 * to wrap. makeTable fixes a table origin at the cursor plus a column width and row height, which
 * the row/column print, fill, clip and image methods reuse. beginFooter and endFooter move the
 * cursor into a band at the page bottom and back, and getRestSize measures the space left above
 * that band.
 */
package ch.velrerex.jALib.print;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.swing.ATextArea;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Every member is static, so one set of cursor, font, tab and table state is shared by all callers
 * of this class.
 */
public class APrint {

	// Variables for internal use
	protected static Graphics2D mG2;
	/**
	 * Page size in drawing units; the width is the base for percentage tabs, for the default table
	 * width and for the wrap width computed in setFont.
	 */
	protected static double mPageWidth;
	protected static double mPageHeight;
	
	/** The image pool; documents add the images they draw by id. */
	protected static APrintImagePool mImagePool = new APrintImagePool(null);

	/**
	 * Named tab stops mapping a caller-chosen key to an x position; initDocument does not clear
	 * them, so they persist across documents and pages.
	 */
	private static Map<String, Integer> mTabs = new HashMap<String, Integer>();
	/**
	 * The cursor y is used as the text baseline for drawString; initDocument and newPage set both
	 * coordinates to 0, and newLine sets x to 0.
	 */
	private static int mYPos;
	private static int mXPos;

	/**
	 * Top of the footer band; initDocument sets it to the page height and beginFooter moves it up,
	 * and it keeps that value after endFooter so getRestSize still leaves room for the footer.
	 */
	private static int mFooterStartPos;
	/**
	 * Vertical advance per line; it stays 0 until setFont runs, so newLine does nothing before
	 * then, which is why makeTable and getTableSize call setFont when it is 0.
	 */
	private static double mLinePitch;
	private static int mPageCount;

	/**
	 * Table origin copied from the cursor by makeTable; every cell coordinate is measured from
	 * here.
	 */
	private static int mTableXPos;
	private static int mTableYPos;

	/**
	 * Step width for tab(); initDocument sets it to 50.
	 */
	private static int mTabSize;

	/**
	 * Cursor y saved by beginFooter and restored by endFooter; only one value is kept.
	 */
	private static int mSaveYPos;
	private static FontRenderContext mContext;
	/**
	 * Last TextLayout built by setFont, printUL, printUL in a cell or beginFooter; the cursor
	 * image methods read its ascent, so one of these must have run before them.
	 */
	private static TextLayout mLayout = null;
	private static int mColumns;

	/**
	 * Table width divided by the column count; for example, a 600-wide table with 4 columns gives
	 * 150.
	 */
	private static double mColumnWidth;
	private static int mRows;
	/**
	 * Line pitch times 1.5, truncated to a whole number by makeTable; for example, a pitch of 12.4
	 * gives 18.
	 */
	private static double mRowHeight;
	/**
	 * Wrap width in characters used by print(String); a value of 0 turns wrapping off.
	 */
	private static int mCharPerLine;

	/**
	 * Accessed only through the synchronized setPrinted and isPrinted.
	 */
	private static boolean mIsPrinted;
	/**
	 * Clip in place before the latest setPrintRegion; only one level is kept, so a second
	 * setPrintRegion before resetPrintRegion replaces the saved clip with the already narrowed
	 * one.
	 */
	private static Shape mOldPrintRegion;
	
	// Parameters
	public static final int ANALYSE_DOCUMENT = -1;
	public static final int PRINT_DOCUMENT = -2;
	public static final int MULTI_PAGE_DOCUMENT = -3;
	public static final int ONE_PAGE_DOCUMENT = -4;

	// Constants
	/** Multiplikator zur Ermittlung der Standard-Drucktabs aus der Breite der Bilschirmtabs */
	public static final double MST_FACTOR = 2.839;

	/**
	 * getTab parses these keys as numbers and treats them as percentages of the page width, so
	 * TAB_50 on a 500-wide page gives x = 250.
	 */
	public static final String TAB_10 = "10";
	public static final String TAB_25 = "25";
	public static final String TAB_30 = "30";
	public static final String TAB_40 = "40";
	public static final String TAB_50 = "50";
	public static final String TAB_60 = "60";
	public static final String TAB_70 = "70";
	public static final String TAB_75 = "75";
	public static final String TAB_80 = "80";
	public static final String TAB_90 = "90";
	public static final String TAB_100 = "100";

	/**
	 * CENTER and RIGHT shift the start x left by half or all of the text advance; any other value
	 * draws from the anchor unchanged.
	 */
	public static final byte ORIENTATION_LEFT = 1;
	public static final byte ORIENTATION_CENTER = 2;
	public static final byte ORIENTATION_RIGHT = 3;

	/**
	 * The cell image drawer handles LAYOUT_NORTHWEST specially and centers the image for every
	 * other value, including NORTHEAST and the SOUTH values.
	 */
	public static final byte LAYOUT_CENTER = 1;
	public static final byte LAYOUT_NORTHWEST = 2;
	public static final byte LAYOUT_NORTHEAST = 3;
	public static final byte LAYOUT_SOUTHWEST = 4;
	public static final byte LAYOUT_SOUTHEAST = 5;

	public static final Font FONT_DIALOG_PLAIN_6 = new Font("Dialog", Font.PLAIN, 6);
	public static final Font FONT_DIALOG_PLAIN_7 = new Font("Dialog", Font.PLAIN, 7);
	public static final Font FONT_DIALOG_BOLD_7 = new Font("Dialog", Font.BOLD, 7);
	public static final Font FONT_DIALOG_PLAIN_8 = new Font("Dialog", Font.PLAIN, 8);
	public static final Font FONT_DIALOG_BOLD_8 = new Font("Dialog", Font.BOLD, 8);
	public static final Font FONT_DIALOG_ITALIC_8 = new Font("Dialog", Font.ITALIC, 8);
	public static final Font FONT_DIALOG_PLAIN_9 = new Font("Dialog", Font.PLAIN, 9);
	public static final Font FONT_DIALOG_BOLD_9 = new Font("Dialog", Font.BOLD, 9);
	public static final Font FONT_DIALOG_PLAIN_10 = new Font("Dialog", Font.PLAIN, 10);
	public static final Font FONT_DIALOG_BOLD_10 = new Font("Dialog", Font.BOLD, 10);
	public static final Font FONT_DIALOG_PLAIN_12 = new Font("Dialog", Font.PLAIN, 12);
	public static final Font FONT_DIALOG_BOLD_12 = new Font("Dialog", Font.BOLD, 12);
	public static final Font FONT_DIALOG_BOLD_14 = new Font("Dialog", Font.BOLD, 14);
	public static final Font FONT_DIALOG_BOLD_16 = new Font("Dialog", Font.BOLD, 16);
	public static final Font FONT_DIALOG_BOLD_24 = new Font("Dialog", Font.BOLD, 24);
	public static final Font FONT_DIALOG_BOLD_30 = new Font("Dialog", Font.BOLD, 30);
	public static final Font FONT_DIALOG_BOLD_40 = new Font("Dialog", Font.BOLD, 40);
	public static final Font FONT_DIALOG_BOLD_50 = new Font("Dialog", Font.BOLD, 50);
	public static final Font FONT_DIALOG_BOLD_60 = new Font("Dialog", Font.BOLD, 60);
	public static final Font FONT_ARIAL_PLAIN_8 = new Font("Arial", Font.PLAIN, 8);
	@Deprecated
	public static final Font FONT_ARIAL_BOLD_8 = new Font("SansSerif", Font.BOLD, 8);
	public static final Font FONT_ARIAL_PLAIN_9 = new Font("Arial", Font.PLAIN, 9);
	@Deprecated
	public static final Font FONT_ARIAL_BOLD_9 = new Font("SansSerif", Font.BOLD, 9);
	public static final Font FONT_ARIAL_PLAIN_10 = new Font("Arial", Font.PLAIN, 10);
	@Deprecated
	public static final Font FONT_ARIAL_BOLD_10 = new Font("SansSerif", Font.BOLD, 10);
	public static final Font FONT_MONOSPACED_PLAIN_10 = new Font("Monospaced", Font.PLAIN, 10);
	public static final Font FONT_SANSSERIF_BOLD_28 = new Font("SansSerif", Font.BOLD, 28);

	/**
	 * DecimalFormat built from a pattern alone uses the default locale's symbols, so the grouping
	 * and decimal marks follow that locale; for example, FORMAT_00 turns 1234.5 into 1,234.50 in
	 * an English locale.
	 */
	public static final DecimalFormat FORMAT0000 = new DecimalFormat("###0");
	public static final DecimalFormat FORMAT00 = new DecimalFormat("#,##0");
	public static final DecimalFormat FORMAT_0 = new DecimalFormat("#,##0.0");
	public static final DecimalFormat FORMAT_00 = new DecimalFormat("#,##0.00");
	public static final DecimalFormat FORMAT_000 = new DecimalFormat("#,##0.000");
	public static final DecimalFormat FORMAT_0000 = new DecimalFormat("#,##0.0000");
	public static final DecimalFormat FORMAT_00000 = new DecimalFormat("#,##0.00000");

	/**
	 * drawTable and drawBox map LINE_STYLE_PLAIN to LINE_05 and LINE_STYLE_BOLD to LINE_BOLD; any
	 * other style keeps the current stroke.
	 */
	public static final BasicStroke LINE_05 = new BasicStroke(.5f);
	public static final int LINE_STYLE_PLAIN = 1;
	public static final BasicStroke LINE_BOLD = new BasicStroke(2.0f);
	public static final int LINE_STYLE_BOLD = 2;

	public static final Color COLOR_PRINT_TABLE_HEADER = new Color(240, 240, 240);


	// Initialisieren
	public static void initDocument(Graphics pGraphics, double pPageWidth, double pPageHeight) {
		// The cast throws ClassCastException when the Graphics is not a Graphics2D.
		mG2 = (Graphics2D) pGraphics;
		mPageWidth = pPageWidth;
		mPageHeight = pPageHeight;
		mPageCount = 0;

		mXPos = 0;
		mYPos = 0;
		mLinePitch = 0;
		mTabSize = 50;

		// All TextLayout measurements in this class use this context, captured once at init.
		mContext = mG2.getFontRenderContext();
		// With no footer yet, the whole page height counts as usable space.
		mFooterStartPos = (int) mPageHeight;
	}


	// Initialisieren
	public static void initDocument(Graphics2D pGraphics2D, double pPageWidth, double pPageHeight) {
		// Same reset as the Graphics overload, without the cast.
		mG2 = pGraphics2D;
		mPageWidth = pPageWidth;
		mPageHeight = pPageHeight;
		mPageCount = 0;

		mXPos = 0;
		mYPos = 0;
		mLinePitch = 0;
		mTabSize = 50;

		mContext = mG2.getFontRenderContext();
		mFooterStartPos = (int) mPageHeight;
	}


	// Definieren der Tabulatoren
	public static void createTab(String pKey, int pPosition) {
		// A position beyond the page width is stored as 0, which getTab later returns as the left
		// edge.
		if (pPosition > mPageWidth)
			pPosition = 0;
		mTabs.put(pKey, new Integer(pPosition));
	}


	// Definieren von Standardtabulatoren
	public static void createTab(String pKey) {
		// The key must parse as an integer, or NumberFormatException is thrown; for example, key
		// "25" on a 600-wide page stores 150.
		int pos = (int) (mPageWidth * Integer.parseInt(pKey) / 100);
		createTab(pKey, pos);
	}


	// Tab-Position bestimmen
	public static  int getTab(String pKey) {
		// A numeric key is read as a percentage of the page width; the named-tab map is consulted
		// only when that gives 0, so a stored tab under a numeric key such as "30" is used only if
		// the computed percentage is 0. An unknown name returns 0.
		int pos = 0;

		// Falls pKey nur eine Zahl enthält, diese in Prozente umrechnen
		try {
			pos = (int) (mPageWidth * Integer.parseInt(pKey) / 100);
		} catch (NumberFormatException nfe) {
			pos = 0;
		}

		// Falls pKey eine Text ist suche ihn in mTabs
		if ((pos == 0) && (mTabs.containsKey(pKey))) pos = mTabs.get(pKey).intValue();
		return pos;
	}


	// Tab-Position bestimmen
	public static int getTab(int pTabeValue) {
		// The value is not clamped, so values above 100 land beyond the page width.
		return (int) (mPageWidth * pTabeValue / 100);
	}


	// Tab-Grösse setzen
	public static void setTabSize(int pTabSize) {
		mTabSize = pTabSize;
	}


	// Tabulator setzen (in Breite der Tabulatorgrösse)
	public static int tab() {
		// Jumps to the next multiple of mTabSize that is strictly greater than x; for example,
		// with size 50, x = 120 becomes 150 and x = 150 becomes 200.
		mXPos = mTabSize * ((mXPos / mTabSize) + 1);
		return mXPos;
	}


	// Tabulator setzen (aus vordeniditem Tabulator)
	public static int tab(String pTab) {
		mXPos = getTab(pTab);
		return mXPos;
	}


	// Tabulator setzen (berechnet aus pTabeValue/100 * PAGEWIDTH)
	public static int tab(int pTab) {
		mXPos = getTab(pTab);
		return mXPos;
	}


	// Drucken
	public static int print(String pText) {
		// Returns the number of lines drawn; null text draws nothing and returns 0.
		int lines = 0;

		if (pText != null) {
			// Text zu lange für eine Zeile?
			while (pText.length() > mCharPerLine && mCharPerLine > 0){
				// Each wrapped piece holds mCharPerLine - 1 characters, and newLine sets x to 0,
				// so continuation lines start at the left edge. For example, with mCharPerLine 80,
				// a 200-character text draws 79, 79 and 42 characters and returns 3. The last line
				// does not advance y.
				mG2.drawString(pText.substring(0, mCharPerLine - 1), mXPos, mYPos);
				newLine();
				pText = pText.substring(mCharPerLine - 1);
				lines++;
			}
			mG2.drawString(pText, mXPos, mYPos);
			lines++;
		}
		return lines;
	}


	// Drucken mit Orientation
	public static void print(String pText, byte pOrientation) {
		double lx;

		if (pText != null) {
			// The length check skips empty strings, for which a TextLayout cannot be built.
			if (pText.length() > 0) {
				TextLayout layout = new TextLayout(pText, mG2.getFont(), mContext);
				if (pOrientation == ORIENTATION_CENTER){
					lx = layout.getAdvance() / 2;
					// The cursor itself is moved to the shifted start, so x stays at the left end
					// of the drawn text.
					mXPos = (int) (mXPos - lx);
				} else if (pOrientation == ORIENTATION_RIGHT){
					lx = layout.getAdvance();
					mXPos = (int) (mXPos - lx);
				}
				print(pText);
			}
		}
	}


	// Drucken an bestimmter Position
	public static int print(String pText, int pPosition) {
		mXPos = pPosition;
		return print(pText);
	}


	// Drucken in einer Tabellenzelle
	public static void print(String pStringValue, String  pFormat, int pRow, int pCol) {
		// pFormat uses java.util.Formatter syntax; a conversion that does not fit the argument
		// type throws IllegalFormatException.
		print(String.format(pFormat, pStringValue), pRow, pCol, ORIENTATION_LEFT);
	}


	// Drucken in einer Tabellenzelle
	public static void print(int pIntergerValue, String  pFormat, int pRow, int pCol) {
		print(String.format(pFormat, pIntergerValue), pRow, pCol, ORIENTATION_LEFT);
	}


	// Drucken in einer Tabellenzelle
	public static void print(double pDoubleValue, String  pFormat, int pRow, int pCol) {
		print(String.format(pFormat, pDoubleValue), pRow, pCol, ORIENTATION_LEFT);
	}


	// Drucken in einer Tabellenzelle
	public static void print(String pText, int pRow, int pCol) {
		print(pText, pRow, pCol, ORIENTATION_LEFT);
	}


	// Drucken in einer Tabellenzelle
	public static void print(String pText, int pRow, int pRowOffset, int pCol) {
		print(pText, pRow, pRowOffset, pCol, ORIENTATION_LEFT);
	}


	// Drucken eines ATextArea
	public static void print(ATextArea pTextArea, int pRow, int pCol) {
		// Each line of the text area goes into the next row of the same column, starting at pRow.
		int lines = pTextArea.size();

		for (int ii = 0; ii < lines; ii++) {
			print(pTextArea.getText(ii), pRow, pCol, ORIENTATION_LEFT);
			pRow++;
		}
	}


	// Drucken in einer Tabellenzelle
	public static void print(String pText, int pRow, int pCol, byte pOrientation) {
		print(pText, pRow, 0, pCol, pOrientation);
	}


	// Drucken in einer Tabellenzelle
	public static void print(String pText, int pRow, int pRowOffset, int pCol, byte pOrientation) {
		// Cell printing never moves the text cursor.
		double offset = 0.0;

		if (pText != null) {
			if (pText.length() > 0) {
				// Textausrichtung anwenden
				if (pOrientation != ORIENTATION_LEFT){
					TextLayout layout = new TextLayout(pText, mG2.getFont(), mContext);
					// Mittig ausrichten
					if (pOrientation == ORIENTATION_CENTER) offset = layout.getAdvance() / 2.0;
					// Rechts ausrichten
					else if (pOrientation == ORIENTATION_RIGHT) offset = layout.getAdvance();
				}
				// The anchor x is the column's left edge plus 5, so right-aligned text ends at
				// that point and centered text is centered on it. For example, with origin (0,
				// 100), column width 100, row height 18, column 3 and row 2, the anchor is (305,
				// 136).
				mG2.drawString(pText, (int) (mTableXPos + 5 + (pCol * mColumnWidth) - offset),
						(int) (mTableYPos + (pRow * mRowHeight) + pRowOffset));
			}
		}
	}


	// Drucken mit Tabulator
	public static int print(String pText, String pTab) {
		mXPos = getTab(pTab);
		return print(pText);
	}


	// Drucken an gewünschter Position (mit Orientierung)
	public static void print(String pText, String pTab, byte pOrientation) {
		mXPos = getTab(pTab);
		print(pText, pOrientation);
	}


	// ATextResource-Drucken
	public static int trPrint(String pTextKey) {
		// The text is looked up by key in ATextResource before printing at the current cursor.
		return print(ATextResource.getText(pTextKey));
	}


	// ATextResource-Drucken
	public static int trPrint(String pTextKey, String pTab) {
		return print(ATextResource.getText(pTextKey), pTab);
	}


	// ATextResource-Drucken mit Formatdefinition
	public static int trPrint(String pTextKey, String pTab, Object... pArgs) {
		// The resource text serves as the format string for pArgs.
		return print(String.format(ATextResource.getText(pTextKey), pArgs), pTab);
	}


	// ATextResource-Drucken in der Tabelle
	public static void trPrint(String pTextKey, int pRow, int pCol) {
		print(ATextResource.getText(pTextKey), pRow, pCol);
	}


	// ATextResource-Drucken in der Tabelle
	public static void trPrint(String pTextKey, int pRow, int pCol, byte pOrientation) {
		print(ATextResource.getText(pTextKey), pRow, pCol, pOrientation);
	}


	// ATextResource-Drucken mit Orientierung
	public static void trPrint(String pTextKey, String pTab, byte pOrientation) {
		print(ATextResource.getText(pTextKey), pTab, pOrientation);
	}


	// ATextResource-Drucken mit Unterstreichung
	public static void trPrintUL(String pTextKey, String pTab) {
		printUL(ATextResource.getText(pTextKey), pTab);
	}


	// Drucken mit Untestreichung
	public static void printUL(String pText, String pTab) {
		if (pText != null) {
			if (pText.length() > 0){
				// Tab aus String
				mXPos = getTab(pTab);
				// Layout, um Unterlänge zu bestimmen
				mLayout = new TextLayout(pText, mG2.getFont(), mContext);
				// Text und Unterstreichung drucken
				mG2.drawString(pText, getTab(pTab), mYPos);
				// The stroke is set to LINE_05 and not restored, so later lines and rectangles use
				// the thin stroke until it is changed.
				mG2.setStroke(LINE_05);
				// The underline sits one descent below the baseline and is as long as the text
				// advance.
				mG2.drawLine(mXPos, (int) (mYPos + mLayout.getDescent()), (int) (mXPos + mLayout.getAdvance()), (int) (mYPos + mLayout.getDescent()));
			}
		}
	}


	// Drucken mit Untestreichung
	public static void printUL(String pText, int pRow, int pCol) {
		if (pText != null) {
			if (pText.length() > 0){
				// Layout, um Unterlänge zu bestimmen
				mLayout = new TextLayout(pText, mG2.getFont(), mContext);
				// Text und Unterstreichung drucken
				int xPos = (int) (mTableXPos + 5 + (pCol * mColumnWidth));
				int yPos = (int) (mTableYPos + pRow * mRowHeight);
				mG2.drawString(pText, xPos, yPos);
				mG2.setStroke(LINE_05);
				mG2.drawLine(xPos, (int) (yPos + mLayout.getDescent()), (int) (xPos + mLayout.getAdvance()), (int) (yPos + mLayout.getDescent()));
			}
		}
	}


	// Drucken und neue Zeile anfangen
	public static void println(String pText) {
		// After the line, x is 0 and y is one line pitch lower.
		print(pText);
		newLine();
	}


	// Drucken mit Tabulator
	public static void println(String pText, String pTab) {
		tab(pTab);
		println(pText);
	}


	// Drucken und neue Zeile anfangen
	public static void println(String pText, String pTab, byte pOrientation) {
		print(pText, pTab, pOrientation);
		newLine();
	}


	// Neue Zeile anfangen
	public static void newLine() {
		newLine(1);
	}


	// Neue Zeile anfangen
	public static void newLine(double pLineMultiplier) {
		// y is truncated to an int at every call, so fractional pitches lose distance; for
		// example, a pitch of 11.7 gives 11, 22 and 33 after three calls instead of 35.
		mYPos = (int) (mYPos + (mLinePitch * pLineMultiplier));
		mXPos = 0;
	}

	// Neue Seite anfangen
	public static int newPage() {
		// Only the cursor and page count change; the font, tabs, table and footer settings remain.
		mXPos = 0;
		mYPos = 0;
		mPageCount++;
		return mPageCount;
	}


	// Schriftfarbe setzen
	public static void setColor (Color pColor) {
		mG2.setColor(pColor);
	}


	// Schriftfarbe lesen
	public static Color getColor () {
		return mG2.getColor();
	}


	// Schriftart setzen
	public static void setFont(Font pFont) {
		// -1 tells the two-argument form to measure the pitch from the font.
		setFont(pFont, -1);
	}


	// Schriftart setzen
	public static  void setFont(Font pFont, double pLinePitch) {
		mG2.setFont(pFont);
		try {
			String testString = "ABCDEFGHIKLMNOPQRSTUVWXYZ";
			mLayout = new TextLayout(testString, pFont, mContext);

			// The default pitch is ascent, descent and leading of an upper-case sample string.
			if (pLinePitch == -1)
				mLinePitch = mLayout.getAscent() + mLayout.getDescent() + mLayout.getLeading();
			else
				mLinePitch = pLinePitch;

			// Ermittlung der Zeichen pro Zeile bei Monospace-Fonts
			TextLayout tmpLayout = new TextLayout("ilililililililililililili", pFont, mContext);
			// Both sample strings hold 25 characters, so equal advances mark a fixed-width font;
			// the wrap width is then the page width divided by one character's width. For example,
			// width 500 and an advance of 150 give 500 / 6 = 83 characters.
			if (mLayout.getAdvance() == tmpLayout.getAdvance()) {
				mCharPerLine = (int)(mPageWidth / (mLayout.getAdvance() / mLayout.getCharacterCount()));
			} else
				mCharPerLine = 0;
		} catch (NullPointerException nex) {
			// An exception here leaves the previous pitch and wrap width in place; the font on the
			// graphics has already been changed.
			System.err.println("NullPointerException in APrint.setFont()");
		}
	}

	// LineCursor einen gewünschten Schritt weiterstellen
	public static void setLineCursor(int pStep) {

		// The step is in page units, not lines.
		mYPos += pStep;
	}


	// Seitennummer
	public static int getPageCount() {
		return mPageCount;
	}


	// Definition einer Tabelle
	public static int makeTable(int pColumns) {
		// A row count of 0 makes the table fill the remaining space above the footer.
		return makeTable(0, pColumns);
	}

	// Definition einer Tabelle
	public static int makeTable(int pRows, int pColumns) {
		return makeTable(mPageWidth, pRows, pColumns);
	}

	// Definition einer Tabelle
	public static int makeTable(double pTableWidth, int pRows, int pColumns) {
		// The table starts at the current cursor position.
		mTableXPos = mXPos;
		mTableYPos = mYPos;

		mColumns = pColumns;
		mColumnWidth = pTableWidth / mColumns;
		if (mLayout == null || mLinePitch == 0) setFont(mG2.getFont());

		// With pitch 12, the rows are 18 high; with 400 units left, 22 rows fit, and the cursor
		// ends 396 units below the table origin.
		mRowHeight = (int) (mLinePitch * 1.5);
		if (pRows > 0)
			mRows = pRows;
		else
			mRows = (int) (getRestSize() / mRowHeight);
		// The cursor moves to the table's bottom-right corner, so later cursor output continues
		// below the table once newLine resets x.
		mXPos = mTableXPos + (int) (mColumns * mColumnWidth);
		mYPos = mTableYPos + (int) (mRows * mRowHeight);

		return mRows;
	}


	// Berechnung der Anzahl Zeilen einer Tabelle
	public static int getTableSize() {
		if (mLayout == null || mLinePitch == 0) setFont(mG2.getFont());
		// This uses the same row-height formula as makeTable but changes no table state.
		int rowHeight = (int) (mLinePitch * 1.5);
		return getRestSize() / rowHeight;
	}


	// Zeichnen einer Tabelle definiert durch aktuelle Zeile und Spalte mit Relativstrichstärke angeben
	public static void drawTable(int pRow, int pColumn, int pWidth, int pHeight, int pLineStyle) {
		// The previous stroke is saved and restored so the line style applies only to this frame.
		Stroke oldStroke = mG2.getStroke();
		if (pLineStyle == LINE_STYLE_PLAIN) mG2.setStroke(LINE_05); else if (pLineStyle == LINE_STYLE_BOLD) mG2.setStroke(LINE_BOLD);
		drawTable(pRow, pColumn, pWidth, pHeight);
		mG2.setStroke(oldStroke);
	}


	// Zeichnen einer Tabelle definiert durch aktuelle Zeile und Spalte
	public static void drawTable(int pRow, int pColumn, int pWidth, int pHeight) {
		// The top is one line pitch above the row's position because text y values are baselines;
		// for example, with origin y 100, pitch 12 and row height 18, row 1 spans 106 to 124 and
		// contains the text baseline at 118.
		mG2.drawRect((int) (mTableXPos + (pColumn * mColumnWidth)), (int) (mTableYPos - mLinePitch + (pRow * mRowHeight))
				, (int) (pWidth * mColumnWidth), (int) (pHeight * mRowHeight));
	}


	// Zeichnen eines Rahmens in Tabellengrösse, versetzt um Spaltenzahl und Zeilenzahl
	public static void drawTable() {
		mG2.drawRect((int) (mTableXPos + (mColumns * mColumnWidth)), (int) (mTableYPos - mLinePitch + (mRows * mRowHeight))
				, (int) (mColumns * mColumnWidth), (int) (mRows * mRowHeight));
	}


	/**
	 * Moves the cursor x to the box's left edge and returns it. The top lies 0.75 pitch above the
	 * current baseline, and the height is pLines pitches.
	 */
	public static int drawBox(String pTab, int pWidth, int pLines, byte pOrientation, int pLineStyle) {
		mXPos = getTab(pTab);
		if (pOrientation == ORIENTATION_CENTER) mXPos = (int) (mXPos - (pWidth / 2.0)); else if (pOrientation == ORIENTATION_RIGHT) mXPos -= pWidth;

		Stroke oldStroke = mG2.getStroke();
		if (pLineStyle == LINE_STYLE_PLAIN) mG2.setStroke(LINE_05); else if (pLineStyle == LINE_STYLE_BOLD) mG2.setStroke(LINE_BOLD);
		mG2.drawRect(mXPos, (int) (mYPos - (0.75 * mLinePitch)), pWidth, (int) (mLinePitch * pLines));
		mG2.setStroke(oldStroke);
		return mXPos;
	}


	// Füllen einer Tabelle definiert durch aktuelle Zeile und Spalte, Rahmen in der *aktuellen* Farbe
	public static void fillTable(int pRow, int pColumn, int pWidth, int pHeight, Color pFillColor) {
		Color saveColor = mG2.getColor();
		fillTable(pRow, pColumn, pWidth, pHeight, saveColor, pFillColor);
	}


	// Füllen einer Tabelle definiert durch Zeile, Spalte und Breite, Höhe mit einer spezifischen Farbe
	public static void fillTable(int pRow, int pColumn, int pWidth, int pHeight, Color pBorderColor, Color pFillColor) {
		// A corner diameter of 0 gives square corners.
		drawBorder(pRow, pColumn, pWidth, pHeight, 0, pBorderColor, pFillColor);
	}


	// Gefüllter Rahmen mit abgerundeten Ecken über Tabellenzellen
	public static void drawBorder(int pRow, int pColumn, int pWidth, int pHeight, int pDiameter, Color pBorderColor, Color pFillColor) {
		int x = (int) (mTableXPos + (pColumn * mColumnWidth));
		int y = (int) (mTableYPos - mLinePitch + (pRow * mRowHeight));
		int w = (int) (pWidth * mColumnWidth);
		int h = (int) (pHeight * mRowHeight);

		Color saveColor = getColor();

		// The fill is drawn first so that the border stays visible on top; the caller's color is
		// restored afterwards.
		mG2.setColor(pFillColor);
		mG2.fillRoundRect(x, y, w, h, pDiameter, pDiameter);
		mG2.setColor(pBorderColor);
		mG2.drawRoundRect(x, y, w, h, pDiameter, pDiameter);

		setColor(saveColor);

	}


	// Setzen einer Linie
	public static void drawLine() {
		// The line runs across the full page width, half a line pitch above the current baseline.
		mG2.drawLine(0, mYPos - (int) (mLinePitch / 2), (int) mPageWidth, mYPos - (int) (mLinePitch / 2));
	}


	// Setzen einer Linie
	public static void drawLine(String pTabStart, String pTabEnd) {
		int xStart = getTab(pTabStart);
		int xEnd = getTab(pTabEnd);

		mG2.drawLine(xStart, mYPos - (int) (mLinePitch / 2), xEnd, mYPos - (int) (mLinePitch / 2));
	}


	public static void drawImage(BufferedImage pBufferedImage) {
		// The image top is set half an ascent above the baseline, which needs mLayout to be set.
		mG2.drawImage(pBufferedImage, mXPos, (int) (mYPos - (mLayout.getAscent() / 2)), null);
	}

	// Drucken eines Bildes an der Cursorposition, begrenzt auf die maximale Grösse
	public static void drawImage(Image pImage, int pMaxWidth, int pMaxHeight) {
		double scale;
		double imageHeight = 0.0;
		double imageWidth = 0.0;

		// Ermittle die Image-Grösse
		if (pImage instanceof BufferedImage) {
			BufferedImage bImage = (BufferedImage) pImage;
			imageHeight = bImage.getHeight();
			imageWidth = bImage.getWidth();
		} else {
			imageHeight = pImage.getHeight(null);
			imageWidth = pImage.getWidth(null);
		}

		// Skalierung 100%
		scale = 1.0;

		// Skalierungsfaktor anpassen, falls Breite grösser ist
		if (pMaxWidth > 0) scale = pMaxWidth / imageWidth;
		if (scale > 1.0) scale = 1.0;

		// Skalierungsfaktor anpassen, falls Höhe grösser ist
		if (pMaxHeight > 0) {
			if (scale * imageHeight > pMaxHeight) scale = pMaxHeight / imageHeight;
		}

		// Dividing the cursor by the scale places the image at the cursor in page units; the
		// inverse scale afterwards undoes the transform.
		mG2.scale(scale, scale);
		mG2.drawImage(pImage, (int) (mXPos/scale), (int) (mYPos/scale), null);
		mG2.scale(1.0/scale, 1.0/scale);
	}


	// Drucken eines Bildes an der Cursorposition mit weissem Rechteck Hintergrund
	public static void drawImageWithBorder(Image pImage, int pMaxWidth, int pMaxHeight, int pBorderSize) {
		Color saveColor = mG2.getColor();
		mG2.setColor(Color.white);
		// The white rectangle covers the image plus pBorderSize on each side; the image is
		// stretched to exactly pMaxWidth by pMaxHeight, whatever its aspect ratio.
		mG2.fillRect(mXPos, mYPos, pMaxWidth + 2 * pBorderSize, pMaxHeight + 2 * pBorderSize);
		mG2.drawImage(pImage, mXPos + pBorderSize, mYPos + pBorderSize, pMaxWidth, pMaxHeight, null);
		mG2.setColor(saveColor);
	}


	// Drucken eines BufferedImages an der Cursorposition in einer bestimmten Skalierung
	public static void drawImage(BufferedImage pBufferedImage, double pScale) {
		mG2.scale(pScale, pScale);
		mG2.drawImage(pBufferedImage, (int) (mXPos/pScale), (int) (mYPos/pScale), null);
		mG2.scale(1.0/pScale, 1.0/pScale);
	}


	// Drucken eines Bildes (aus dem bestehenden ImagePool) in einer Tabellenzelle
	public static void drawImage(int pImageID, int pRow, int pCol, int pWidth, int pHeight) {
		// A null result from the pool is skipped by the cell drawer.
		Image image = mImagePool.getImage(pImageID);
		drawImage(image, pRow, pCol, pWidth, pHeight);
	}


	// Drucken eines Bildes in einer Tabellenzelle
	public static void drawImage(Image pImage, int pRow, int pCol, int pWidth, int pHeight) {
		drawImage(pImage, pRow, pCol, pWidth, pHeight, LAYOUT_CENTER);
	}


	// Drucken eines Bildes in einer Tabellenzelle
	public static void drawImage(Image pImage, int pRow, int pCol, int pWidth, int pHeight, byte pImageLayout) {
		double scale;
		double xPos, yPos;
		int imageHeight = 0;
		int imageWidth = 0;

		if (pImage != null) {
			// Ermittle die Image-Grösse
			if (pImage instanceof BufferedImage) {
				BufferedImage bImage = (BufferedImage) pImage;
				imageHeight = bImage.getHeight();
				imageWidth = bImage.getWidth();
			} else {
				imageHeight = pImage.getHeight(null);
				imageWidth = pImage.getWidth(null);
			}

			// The image fits within pWidth columns and pHeight rows and is never enlarged. For
			// example, 2 columns of 100 and 5 rows of 18 with a 400x300 image give 0.5, then 90 /
			// 300 = 0.3 because 150 > 90.
			scale = (mColumnWidth * pWidth / imageWidth);
			if (scale > 1) scale = 1.0;
			if (scale * imageHeight > mRowHeight * pHeight) scale = mRowHeight * pHeight / imageHeight;

			xPos = yPos = 0.0;
			switch (pImageLayout) {
			case LAYOUT_NORTHWEST:
				xPos = mTableXPos + mColumnWidth * pCol;
				// The cell's top-left corner uses the same top-edge rule as drawTable.
				yPos = mTableYPos - mLinePitch + mRowHeight * pRow;
				break;
			default:
				// CENTER
				xPos = mTableXPos + mColumnWidth * pCol + (mColumnWidth * pWidth - imageWidth * scale) / 2.0;
				yPos = mTableYPos - mLinePitch + mRowHeight * pRow + (mRowHeight * pHeight - imageHeight * scale) / 2.0;
				break;
			}

			// Translate first, then scale, so the image drawn at (0, 0) lands at the computed
			// corner; the undo steps run in reverse order.
			mG2.translate(xPos, yPos);
			mG2.scale(scale, scale);
			mG2.drawImage(pImage, 0, 0, null);
			mG2.scale(1.0/scale, 1.0/scale);
			mG2.translate(-xPos, -yPos);
		}
	}

	// Drucken eines Bildes (aus dem bestehenden ImagePool) an der Cursorposition
	public static void drawImage(int pImageID) {
		Image bImage = mImagePool.getImage(pImageID);

		// The image must have been added to the pool under this id.
		if (bImage != null) mG2.drawImage(bImage, mXPos, (int) (mYPos - (mLayout.getAscent() / 2)), null);
	}


	// Drucken eines Bildes (aus dem bestehenden ImagePool) in einer bestimmten Skalierung
	public static void drawImage(int pImageID, double pScale) {
		Image bImage = mImagePool.getImage(pImageID);
		if (bImage != null) {
			mG2.scale(pScale, pScale);
			mG2.drawImage(bImage, (int) (mXPos/pScale), (int) (mYPos/pScale), null);
			mG2.scale(1.0/pScale, 1.0/pScale);
		}
	}


	// Drucken eines Bildes (aus dem bestehenden ImagePool) in einer Tabellenzelle in einer bestimmten Skalierung
	public static void drawImage(int pImageID, int pRow, int pCol, double pScale) {
		Image image = mImagePool.getImage(pImageID);
		drawImage(image, pRow, pCol, pScale);
	}

	// Drucken eines Bildes in einer Tabellenzelle in einer bestimmten Skalierung
	public static void drawImage(Image pImage, int pRow, int pCol, double pScale) {
		if (pImage != null) {
			mG2.scale(pScale, pScale);
			// The top edge is half a row above the row's position; for example, row 2 with row
			// height 18 gives table y + 27.
			mG2.drawImage(pImage, (int) ((mTableXPos+5+(pCol*mColumnWidth))/pScale), (int) ((mTableYPos+((2*pRow-1)*mRowHeight/2.0))/pScale), null);
			mG2.scale(1.0/pScale, 1.0/pScale);
		}
	}

	
	// Setzt eine Zeichenschablone
	public static void setPrintRegion(int pRow, int pColumn, int pWidth, int pHeight) {
		// clip intersects with the current clip, so regions can only shrink until resetPrintRegion
		// restores the saved clip.
		Rectangle region = new Rectangle();
		region.setBounds((int) ((double) mTableXPos + (pColumn * mColumnWidth)), (int) ((double) mTableYPos - mLinePitch + (pRow * mRowHeight))
				, (int) (pWidth * mColumnWidth), (int) (pHeight * mRowHeight));
		mOldPrintRegion = mG2.getClip();
		mG2.clip(region);
	}


	// Setzt eine Zeichenschablone
	public static void setPrintRegion(int pWidth, int pHeight) {
		Rectangle region = new Rectangle();
		// The region starts at the cursor, with the baseline y as its top.
		region.setBounds(mXPos, mYPos, pWidth, pHeight);
		mOldPrintRegion = mG2.getClip();
		mG2.clip(region);
	}


	// Entfernt eine evtl. bestehende Zeichenschablone
	public static void resetPrintRegion() {
		mG2.setClip(mOldPrintRegion);
	}


	// Beginn eines Seitenfusses
	public static void beginFooter(int pLines) {
		// For example, page height 800 with ascent 9, leading 0 and 3 lines puts the footer start
		// at 773. The "Lj" layout is used only when no font has been measured yet.
		mSaveYPos = mYPos;
		mXPos = 0;
		if (mLayout == null) mLayout = new TextLayout("Lj", mG2.getFont(), mContext);
		mFooterStartPos = (int) (mPageHeight - pLines * (mLayout.getAscent() + mLayout.getLeading()));
		mYPos = mFooterStartPos;
	}


	// Ende eines Seitenfusses
	public static void endFooter() {
		mYPos = mSaveYPos;
		mXPos = 0;
	}


	// Rest des nicht bedruckten Platzes
	public static int getRestSize() {
		// Two line pitches are kept free above the footer; for example, footer 773, pitch 12 and y
		// 500 give 249.
		return mFooterStartPos - (int) (2 * mLinePitch) - mYPos;

	}


	// Rest der freien Zeilen
	public static int getRestLines() {
		// The arithmetic stays in double precision until the final cast, so the result can differ
		// by one from getRestSize divided by the pitch.
		return (int) ((mFooterStartPos - 2 * mLinePitch - mYPos) / mLinePitch);
	}


	// Position
	public static int getTableXPos() {
		return mTableXPos;
	}


	// Position
	public static int getTableYPos() {
		return mTableYPos;
	}


	// Position des Cursors
	public static int getCursorXPos() {
		return mXPos;
	}

	public static void setCursorXPos(int pXPos) {
		mXPos = pXPos;
	}

	// Position einer Tabellenspalte ermitteln
	public static int getCursorXPos(int pColumn) {
		// This matches the left-edge formula used by drawTable and the fill methods.
		return (int) (mTableXPos + pColumn * mColumnWidth);
	}


	// Position des Cursors
	public static int getCursorYPos() {
		return mYPos;
	}

	public static void setCursorYPos(int pYPos) {
		mYPos = pYPos;
	}

	// Position einer Tabellenzeile ermitteln
	public static int getCursorYPos(int pRow) {
		// This matches the top-edge formula used by drawTable, so the value is one pitch above
		// that row's baseline.
		return (int) (mTableYPos - mLinePitch + pRow * mRowHeight);
	}


	// Einzelne Zelle der Tabelle
	public static double getColumnWidth() {
		return mColumnWidth;
	}


	// Einzelne Zelle der Tabelle
	public static double getRowHeight() {
		return mRowHeight;
	}


	// Druckstatus setzen
	public static synchronized void setPrinted(boolean pIsPrinted) {
		mIsPrinted = pIsPrinted;
	}


	// Druckstatus lesen
	public static synchronized boolean isPrinted() {
		return mIsPrinted;
	}


	public static void createFaxHeader(AAddress pAddressFrom, AAddress pAddressTo) {
		// -1 selects the bundled fax icon instead of a pool image.
		createFaxHeader(pAddressFrom, pAddressTo, -1);
	}


	public static void createFaxHeader(AAddress pAddressFrom, AAddress pAddressTo, int pImageID) {
		// These are fixed positions in page units; createTab stores 0 for any that exceed the page
		// width.
		APrint.createTab("col1", 250);
		APrint.createTab("col2", 280);
		APrint.createTab("col3", 300);

		APrint.setFont(APrint.FONT_DIALOG_PLAIN_10);

		APrint.newLine();
		// An id of 0 or more draws that pool image at 40 %; otherwise the icon resource is loaded
		// next to AConstants, and a read error draws no icon.
		if (pImageID >= 0)
			// Icon aus ImagePool
			APrint.drawImage(pImageID, .4);
		else {
			try {
				// Icon für Fax
		    	BufferedImage bi = ImageIO.read(AConstants.class.getResource("icons/fax.gif"));
				APrint.drawImage(bi, .4);
			} catch (IOException e) {
			}
		}

		// Falls Absenderadresse vorhanden ist, Adresse drucken
		APrint.newLine();

		// Without a sender, six blank lines keep the later sections at the same height.
		if (pAddressFrom == null)
			APrint.newLine(6);
		else {
			APrint.println(pAddressFrom.getFirm(), "col2");
			if (pAddressFrom.getFirstFirmExtension().length() > 0) APrint.println(pAddressFrom.getFirstFirmExtension(), "col2");
			APrint.println(pAddressFrom.getAddress(), "col2");
			APrint.println(pAddressFrom.getZIP() + " " + pAddressFrom.getLocation(), "col2");
			// print leaves the cursor on the same line, so the value printed at col3 shares the
			// label's baseline.
			APrint.print("Tel:", "col2");
			APrint.println(pAddressFrom.getPhone(), "col3");
			APrint.print("Fax:", "col2");
			APrint.println(pAddressFrom.getFax(), "col3");
		}

		APrint.newLine();
		APrint.trPrint("PRINT_FAX_VON", "col1"); // Von
		if (pAddressFrom != null) {
			// When both name parts are empty, expert stays null, so println draws nothing and only
			// advances a line.
			String expert = null;
			if (pAddressFrom.getName().length() > 0) expert = pAddressFrom.getName();
			if (pAddressFrom.getSurname().length() > 0) {
				if (expert == null) expert = pAddressFrom.getSurname();
				else expert += " " + pAddressFrom.getSurname();
			}
			APrint.println(expert, "col2");
		}
		APrint.newLine(2);
		APrint.trPrint("PRINT_FAX_AN", "col1"); // An
		// The recipient block prints the firm extension even when it is empty, unlike the sender
		// block.
		if (pAddressTo == null)
			APrint.newLine(6);
		else {
			APrint.println(pAddressTo.getFirm(), "col2");
			APrint.println(pAddressTo.getFirstFirmExtension(), "col2");
			APrint.println(pAddressTo.getAddress(), "col2");
			APrint.println(pAddressTo.getZIP() + " " + pAddressTo.getLocation(), "col2");
			APrint.print("Tel:", "col2");
			APrint.println(pAddressTo.getPhone(), "col3");
			APrint.print("Fax:", "col2");
			APrint.println(pAddressTo.getFax(), "col3");
		}
	}
}
