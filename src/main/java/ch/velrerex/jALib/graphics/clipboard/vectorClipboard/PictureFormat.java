/*
 * Distinct integer codes, 1 to 7, that identify vector picture formats such as metafiles, PICT,
 * PDF and EPS.
 */
package ch.velrerex.jALib.graphics.clipboard.vectorClipboard;

public interface PictureFormat
{
    public static final int WMF = 1; // Windows Meta File
    public static final int EMF = 2; // Enhanced Meta File
    public static final int MACPICT = 3;
    public static final int DIRECT_EMF = 4;
    public static final int DIRECT_PICT = 5;
    public static final int PDF = 6;
    public static final int EPS = 7;
}
