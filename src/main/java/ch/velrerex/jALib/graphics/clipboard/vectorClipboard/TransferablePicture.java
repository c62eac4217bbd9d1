/*
 * Pairs a Graphics2D drawing surface with a method that builds a Transferable.
 */
package ch.velrerex.jALib.graphics.clipboard.vectorClipboard;

import java.awt.Graphics2D;
import java.awt.datatransfer.Transferable;

public interface TransferablePicture
{
    public Graphics2D getGraphics();

    public Transferable buildTransferable();
}
