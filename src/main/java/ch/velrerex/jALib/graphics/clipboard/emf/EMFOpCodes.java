/*
 * Names the numeric record types of the Enhanced Metafile format as int constants, so code that
 * writes or reads EMF records can refer to them by name. Being interface fields, all of them are
 * implicitly public, static and final, and a class can implement the interface to use them
 * unqualified. They are grouped by purpose rather than by value. Together they cover each number
 * from 1 to 97 except 69, with no value used twice.
 */
package ch.velrerex.jALib.graphics.clipboard.emf;

/**
 * Constant Opcodes of the EMF format
 */
public interface EMFOpCodes {
	/**
	 * In EMF the header is the first record of a metafile and EMR_EOF (14) is the last.
	 */
	static final int EMR_HEADER = 1;
	static final int EMR_POLYBEZIER = 2;
	static final int EMR_POLYGON = 3;
	static final int EMR_POLYLINE = 4;
	static final int EMR_POLYBEZIERTO = 5;
	static final int EMR_POLYLINETO = 6;
	static final int EMR_POLYPOLYLINE = 7;
	static final int EMR_POLYPOLYGON = 8;
	static final int EMR_SETWINDOWEXTEX = 9;
	static final int EMR_SETWINDOWORGEX = 10;
	static final int EMR_SETVIEWPORTEXTEX = 11;
	static final int EMR_SETVIEWPORTORGEX = 12;
	static final int EMR_SETBRUSHORGEX = 13;	
	static final int EMR_EOF = 14;
	static final int EMR_SETPIXELV = 15;
	static final int EMR_SETMAPPERFLAGS = 16;
	static final int EMR_SETMAPMODE = 17;
	static final int EMR_SETBKMODE = 18;
	static final int EMR_SETPOLYFILLMODE = 19;
	static final int EMR_SETROP2 = 20;
	static final int EMR_SETSTRETCHBLTMODE = 21;
	static final int EMR_SETTEXTALIGN = 22;
	static final int EMR_SETCOLORADJUSTMENT = 23;
	static final int EMR_SETTEXTCOLOR = 24;
	static final int EMR_SETBKCOLOR = 25;
	// Line fill
	static final int EMR_CREATEPEN = 38;
	static final int EMR_CREATEBRUSHINDIRECT = 39;
	/**
	 * SELECTOBJECT (37) sits after 38 and 39, so neighbouring lines do not imply neighbouring
	 * values; search by value rather than by position.
	 */
	static final int EMR_SELECTOBJECT = 37;
	static final int EMR_SELECTPALETTE = 48;
	static final int EMR_DELETEOBJECT = 40;
	static final int EMR_RECTANGLE = 43;
	static final int EMR_ELLIPSE = 42;
	
	static final int EMR_ROUNDRECT = 44;

	static final int EMR_SETMETARGN = 28;
	static final int EMR_SETWORLDTRANSFORM = 35;
	
	static final int EMR_INTERSECTCLIPRECT = 30;
	
	static final int EMR_MODIFYWORLDTRANSFORM = 36;
	
	static final int EMR_ARC = 45;
	static final int EMR_EXTCREATEFONTINDIRECTW = 82;
	static final int EMR_EXTTEXTOUTA = 83;
	static final int EMR_EXTTEXTOUTW = 84;
	
	// Path methods
	static final int EMR_FILLPATH = 62;
	static final int EMR_STROKEANDFILLPATH = 63;
	static final int EMR_STROKEPATH = 64;
	static final int EMR_SELECTCLIPPATH = 67;
	static final int EMR_ENDPATH = 60;
	static final int EMR_BEGINPATH = 59;
	static final int EMR_LINETO = 54;
	static final int EMR_CLOSEFIGURE = 61;
	static final int EMR_ABORTPATH = 68;
	static final int EMR_MOVETOEX = 27;
	static final int EMR_ANGLEARC = 41;
	static final int EMR_ARCTO = 55;
	
	static final int EMR_SAVEDC = 33;
	static final int EMR_RESTOREDC = 34;
	
	/**
	 * The public modifier here and on the other marked constants changes nothing, because
	 * interface fields are public anyway.
	 */
	public static final int EMR_BITBLT = 76;
	static final int EMR_STRETCHBLT = 77;
	public static final int EMR_SETDIBITSTODEVICE = 80;
	static final int EMR_STRETCHDIBITS = 81;
	static final int EMR_CREATEDIBPATTERNBRUSHPT = 94;
	
	/**
	 * POLYDRAW16 does not follow the 83 offset used by the other 16 variants: POLYDRAW is 56 and
	 * POLYDRAW16 is 92, a gap of 36.
	 */
	static final int EMR_POLYDRAW16 = 92;
	static final int EMR_POLYDRAW = 56;
	public static final int EMR_CHORD = 46;
	public static final int EMR_PIE = 47;
	
	static final int EMR_FILLRGN = 71;
	public static final int EMR_FRAMERGN = 72;
	public static final int EMR_INVERTRGN = 73;
	static final int EMR_PAINTRGN = 74;
	public static final int EMR_EXTSELECTCLIPRGN = 75;
	
	static final int EMR_SETARCDIRECTION = 57;
	
	static final int EMR_SETMITERLIMIT = 58;
	
	static final int EMR_EXCLUDECLIPRECT = 29;
	
	static final int EMR_SCALEVIEWPORTEXTEX = 31;
	static final int EMR_SCALEWINDOWEXTEX = 32;
	
	static final int EMR_OFFSETCLIPRGN = 26;
	
	static final int EMR_GDICOMMENT = 70;
	
	static final int EMR_FLATTENPATH = 65;
	static final int EMR_WIDENPATH = 66;
	static final int EMR_CREATEPALETTE = 49;
	static final int EMR_SETPALETTEENTRIES = 50;
	
	static final int EMR_MASKBLT = 78;
	static final int EMR_PLGBLT = 79;
	
	static final int EMR_REALIZEPALETTE = 52;
	static final int EMR_RESIZEPALETTE = 51;
	static final int EMR_EXTCREATEPEN = 95;
	
	static final int EMR_EXTFLOODFILL = 53;
	
	static final int EMR_CREATEMONOBRUSH = 93;
	
	/**
	 * The 16 variants keep the order of EMR_POLYBEZIER through EMR_POLYPOLYGON, each 83 higher:
	 * POLYGON 3 maps to POLYGON16 86, and POLYPOLYGON 8 maps to POLYPOLYGON16 91. In EMF these
	 * records store points with 16-bit coordinates.
	 */
	static final int EMR_POLYBEZIER16 = 85;
	static final int EMR_POLYGON16 = 86;
	static final int EMR_POLYLINE16 = 87;
	static final int EMR_POLYBEZIERTO16 = 88;
	static final int EMR_POLYLINETO16 = 89;
	static final int EMR_POLYPOLYLINE16 = 90;
	static final int EMR_POLYPOLYGON16 = 91;
	
	static final int EMR_POLYTEXTOUTA = 96;
	static final int EMR_POLYTEXTOUTW = 97;
}
