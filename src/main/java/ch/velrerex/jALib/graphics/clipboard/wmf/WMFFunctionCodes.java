/*
 * Named 16-bit function codes for Windows metafile record types, plus a META_UNKNOWN value. The
 * low byte of each code follows a sequence grouped by purpose: state setters first, then drawing,
 * region, palette and bitmap records, then document and page control, and last the 0xF0 to 0xFF
 * block for creating and deleting objects. Every value is below 0x8000, so each fits a Java short
 * as a positive number and can be compared directly with a short read from a record.
 */
package ch.velrerex.jALib.graphics.clipboard.wmf;

public interface WMFFunctionCodes
{
    /**
     * Codes from here to META_SETVIEWPORTEXT use low bytes 0x01 to 0x0E and set drawing state such
     * as colours, modes and the window and viewport mapping.
     */
    public static final short META_SETBKCOLOR = 0x0201;
    public static final short META_SETBKMODE = 0x0102;
    public static final short META_SETMAPMODE = 0x0103;
    public static final short META_SETROP2 = 0x0104;
    public static final short META_SETRELABS = 0x0105;
    public static final short META_SETPOLYFILLMODE = 0x0106;
    public static final short META_SETSTRETCHBLTMODE = 0x0107;
    public static final short META_SETTEXTCHAREXTRA = 0x0108;
    public static final short META_SETTEXTCOLOR = 0x0209;
    public static final short META_SETTEXTJUSTIFICATION = 0x020A;
    public static final short META_SETWINDOWORG = 0x020B;
    public static final short META_SETWINDOWEXT = 0x020C;
    public static final short META_SETVIEWPORTORG = 0x020D;
    public static final short META_SETVIEWPORTEXT = 0x020E;
    public static final short META_OFFSETWINDOWORG = 0x020F;
    public static final short META_SCALEWINDOWEXT = 0x0410;
    public static final short META_OFFSETVIEWPORTORG = 0x0211;
    public static final short META_SCALEVIEWPORTEXT = 0x0412;
    public static final short META_LINETO = 0x0213;
    public static final short META_MOVETO = 0x0214;
    public static final short META_EXCLUDECLIPRECT = 0x0415;
    public static final short META_INTERSECTCLIPRECT = 0x0416;
    public static final short META_ARC = 0x0817;
    public static final short META_ELLIPSE = 0x0418;
    public static final short META_FLOODFILL = 0x0419;
    public static final short META_PIE = 0x081A;
    public static final short META_RECTANGLE = 0x041B;
    public static final short META_ROUNDRECT = 0x061C;
    public static final short META_PATBLT = 0x061D;
    /**
     * META_SAVEDC and META_RESTOREDC save and restore device context state, and their codes differ
     * in both bytes: 0x001E and 0x0127.
     */
    public static final short META_SAVEDC = 0x001E;
    public static final short META_SETPIXEL = 0x041F;
    public static final short META_OFFSETCLIPRGN = 0x0220;
    public static final short META_TEXTOUT = 0x0521;
    public static final short META_BITBLT = 0x0922;
    public static final short META_STRETCHBLT = 0x0B23;
    public static final short META_POLYGON = 0x0324;
    public static final short META_POLYLINE = 0x0325;
    public static final short META_ESCAPE = 0x0626;
    public static final short META_RESTOREDC = 0x0127;
    public static final short META_FILLREGION = 0x0228;
    public static final short META_FRAMEREGION = 0x0429;
    public static final short META_INVERTREGION = 0x012A;
    public static final short META_PAINTREGION = 0x012B;
    public static final short META_SELECTCLIPREGION = 0x012C;
    public static final short META_SELECTOBJECT = 0x012D;
    public static final short META_SETTEXTALIGN = 0x012E;
    public static final short META_DRAWTEXT = 0x062F;
    public static final short META_CHORD = 0x0830;
    public static final short META_SETMAPPERFLAGS = 0x0231;
    public static final short META_EXTTEXTOUT = 0x0A32;
    public static final short META_SETDIBTODEV = 0x0D33;
    public static final short META_SELECTPALETTE = 0x0234;
    public static final short META_REALIZEPALETTE = 0x0035;
    public static final short META_ANIMATEPALETTE = 0x0436;
    public static final short META_SETPALENTRIES = 0x0037;
    public static final short META_POLYPOLYGON = 0x0538;
    public static final short META_RESIZEPALETTE = 0x0139;
    public static final short META_DIBBITBLT = 0x0940;
    public static final short META_DIBSTRETCHBLT = 0x0B41;
    public static final short META_DIBCREATEPATTERNBRUSH = 0x0142;
    public static final short META_STRETCHDIB = 0x0F43;
    public static final short META_EXTFLOODFILL = 0x0548;
    public static final short META_RESETDC = 0x014C;
    /**
     * Low bytes 0x4D to 0x5E, META_STARTDOC through META_ENDDOC, cover document and page control
     * rather than drawing.
     */
    public static final short META_STARTDOC = 0x014D;
    public static final short META_STARTPAGE = 0x004F;
    public static final short META_ENDPAGE = 0x0050;
    public static final short META_ABORTDOC = 0x0052;
    public static final short META_ENDDOC = 0x005E;
    /**
     * From here the low bytes run 0xF0 to 0xFF: META_DELETEOBJECT and the records that create
     * palettes, brushes, pens, fonts, bitmaps and regions.
     */
    public static final short META_DELETEOBJECT = 0x01F0;
    public static final short META_CREATEPALETTE = 0x00F7;
    public static final short META_CREATEBRUSH = 0x00F8;
    public static final short META_CREATEPATTERNBRUSH = 0x01F9;
    public static final short META_CREATEPENINDIRECT = 0x02FA;
    public static final short META_CREATEFONTINDIRECT = 0x02FB;
    public static final short META_CREATEBRUSHINDIRECT = 0x02FC;
    public static final short META_CREATEBITMAPINDIRECT = 0x02FD;
    public static final short META_CREATEBITMAP = 0x06FE;
    public static final short META_CREATEREGION = 0x06FF;

    /**
     * META_UNKNOWN has the same low byte, 0x29, as META_FRAMEREGION and differs only in the high
     * byte, so any lookup must compare the full 16-bit code.
     */
    public static final short META_UNKNOWN = 0x0529;
}
