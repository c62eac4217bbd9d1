/*
 * Lists the opcodes of the Macintosh PICT picture format as int constants, most fitting in one
 * byte and four needing more. As interface fields they are implicitly public, static and final.
 * The shape opcodes from 0x30 to 0x8C follow a grid, described at FRAME_RECT, so a value can be
 * derived from its shape and verb.
 */
package ch.velrerex.jALib.graphics.clipboard.pict;

/**
 * Enumeration of original MAC PICT opcodes
 * 
 */
public interface MacPictOpcodes {

	static final int NOP = 0;
	static final int CLIP = 1;
	static final int BK_PAT = 2;
	static final int TX_FONT = 3;
	static final int TX_FACE = 4;
	static final int TX_MODE = 5;
	static final int SP_EXTRA = 6;
	// pnsize
	static final int PN_SIZE = 7;
	// pnMode
	static final int PN_MODE = 8;
	// fill pen
	static final int PN_PATTERN = 9;
	// fill shape intenal
	static final int FILL_PATH = 10;
	static final int OV_SIZE = 11;
	// set origin
	static final int ORIGIN = 12;
	static final int TX_SIZE = 13;
	static final int FG_COLOR = 14;
	static final int BK_COLOR = 15;
	static final int TX_RATIO = 16;
	static final int VERSION_OP = 17;
	static final int BK_PIX_PAT = 18;
	// fill pen dithered
	static final int PN_PIX_PAT = 19;
	// fill shape dithered
	static final int FILL_PIX_PAT = 20;
	static final int PN_LOC_H_FRAC = 21;
	static final int CH_EXTRA = 22;
	/**
	 * Values 23 to 25 have no name here, so the numbering jumps from CH_EXTRA (22) to 26.
	 */
	static final int RGB_FG_COL = 26;
	static final int RGB_BK_COL = 27;
	static final int HILITE_MODE = 28;
	static final int HILITE_COLOR = 29;
	static final int DEF_HILITE = 30;
	static final int OP_COLOR = 31;
	/**
	 * Line opcodes take 32 to 35 (0x20 to 0x23) and text opcodes take 40 to 46 (0x28 to 0x2E),
	 * leaving 36 to 39 unnamed.
	 */
	static final int LINE = 32;
	static final int LINE_FROM = 33;
	static final int SHORT_LINE = 34;
	static final int SHORT_LINE_FROM = 35;
	static final int LONG_TEXT = 40;
	static final int DH_TEXT = 41;
	static final int DV_TEXT = 42;
	static final int DHDV_TEXT = 43;
	static final int FONT_NAME = 44;
	static final int LINE_JUSTIFY = 45;
	static final int GLYPH_STATE = 46;
	/**
	 * The high nibble picks the shape (3 rect, 4 rounded rect, 5 oval, 6 arc, 7 poly, 8 region)
	 * and the low nibble picks the verb (0 frame, 1 paint, 2 erase, 3 invert, 4 fill). For
	 * example, PAINT_OVAL is 0x50 + 1 = 0x51.
	 */
	static final int FRAME_RECT = 0x30;
	static final int PAINT_RECT = 0x31;
	static final int ERASE_RECT = 0x32;
	static final int INVERT_RECT = 0x33;
	static final int FILL_RECT = 0x34;
	/**
	 * Adding 8 to a shape opcode gives its SAME form: FRAME_RECT 0x30 becomes 0x38, and PAINT_OVAL
	 * 0x51 becomes 0x59.
	 */
	static final int FRAME_SAME_RECT = 0x38;
	static final int PAINT_SAME_RECT = 0x39;
	static final int ERASE_SAME_RECT = 0x3A;
	static final int INVERT_SAME_RECT = 0x3B;
	static final int FILL_SAME_RECT = 0x3C;
	static final int FRAME_RRECT = 0x40;
	static final int PAINT_RRECT = 0x41;
	static final int ERASE_RRECT = 0x42;
	static final int INVERT_RRECT = 0x43;
	static final int FILL_RRECT = 0x44;
	static final int FRAME_SAME_RRECT = 0x48;
	static final int PAINT_SAME_RRECT = 0x49;
	static final int ERASE_SAME_RRECT = 0x4A;
	static final int INVERT_SAME_RRECT = 0x4B;
	static final int FILL_SAME_RRECT = 0x4C;
	static final int FRAME_OVAL = 0x50;
	static final int PAINT_OVAL = 0x51;
	static final int ERASE_OVAL = 0x52;
	static final int INVERT_OVAL = 0x53;
	static final int FILL_OVAL = 0x54;
	static final int FRAME_SAME_OVAL = 0x58;
	static final int PAINT_SAME_OVAL = 0x59;
	static final int ERASE_SAME_OVAL = 0x5A;
	static final int INVERT_SAME_OVAL = 0x5B;
	static final int FILL_SAME_OVAL = 0x5C;
	static final int FRAME_ARC = 0x60;
	static final int PAINT_ARC = 0x61;
	static final int ERASE_ARC = 0x62;
	static final int INVERT_ARC = 0x63;
	static final int FILL_ARC = 0x64;
	static final int FRAME_SAME_ARC = 0x68;
	static final int PAINT_SAME_ARC = 0x69;
	static final int ERASE_SAME_ARC = 0x6A;
	static final int INVERT_SAME_ARC = 0x6B;
	static final int FILL_SAME_ARC = 0x6C;
	static final int FRAME_POLY = 0x70;
	static final int PAINT_POLY = 0x71;
	static final int ERASE_POLY = 0x72;
	static final int INVERT_POLY = 0x73;
	static final int FILL_POLY = 0x74;
	static final int FRAME_SAME_POLY = 0x78;
	static final int PAINT_SAME_POLY = 0x79;
	static final int ERASE_SAME_POLY = 0x7A;
	static final int INVERT_SAME_POLY = 0x7B;
	static final int FILL_SAME_POLY = 0x7C;
	static final int FRAME_RGN = 0x80;
	static final int PAINT_RGN = 0x81;
	static final int ERASE_RGN = 0x82;
	static final int INVERT_RGN = 0x83;
	static final int FILL_RGN = 0x84;
	static final int FRAME_SAME_RGN = 0x88;
	static final int PAINT_SAME_RGN = 0x89;
	static final int ERASE_SAME_RGN = 0x8A;
	static final int INVERT_SAME_RGN = 0x8B;
	static final int FILL_SAME_RGN = 0x8C;
	/**
	 * Bitmap opcodes come in pairs, with the even value for a rectangle and the odd one for a
	 * region: plain 0x90/0x91, packed 0x98/0x99 and direct 0x9A/0x9B.
	 */
	static final int BITS_RECT = 0x90;
	static final int BITS_RGN = 0x91;
	static final int PACK_BITS_RECT = 0x98;
	static final int PACK_BITS_RGN = 0x99;
	static final int DIRECT_BITS_RECT = 0x9A;
	static final int DIRECT_BITS_RGN = 0x9B;
	// cmd have a extra attribute word
	static final int SHORT_COMMENT = 0xA0;
	static final int LONG_COMMENT = 0xA1;
	/**
	 * 0xFF is the largest one-byte value and the top of the single-byte range used above.
	 */
	static final int OP_END_PIC = 0xFF;

	/**
	 * These four constants exceed 0xFF, so a writer must emit them with at least two bytes. The
	 * public modifier adds nothing to an interface field.
	 */
	public static final int VERSION = 0x02FF;
	public static final int HEADER_OP = 0x0C00;
	public static final int COMPRESSED_QUICKTIME = 0x8200;
	public static final int UNCOMPRESSED_QUICKTIME = 0x8201;
	
}
