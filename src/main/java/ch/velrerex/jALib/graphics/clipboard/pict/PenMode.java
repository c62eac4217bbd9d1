/*
 * Pen transfer mode codes stored as short, taking the consecutive values 8 to 11.
 */
package ch.velrerex.jALib.graphics.clipboard.pict;

/**
 * PenMode settings 
 *
 */
public interface PenMode {
    static final short COPY_MODE = 8;
    static final short OR_MODE = 9;
    static final short XOR_MODE = 10;
    static final short BIC_MODE = 11;
}
