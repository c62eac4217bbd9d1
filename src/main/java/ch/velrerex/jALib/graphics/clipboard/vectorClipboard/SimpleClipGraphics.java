package ch.velrerex.jALib.graphics.clipboard.vectorClipboard;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;

/**
 * A picture of the given size to draw on and to put on the system clipboard.
 * <p>
 * The writers of the vector formats (PictureFormat) are not part of the library, so the
 * drawing is kept as an image (white background, one pixel per unit) and offered in the
 * image flavor, whatever picture format is set.
 */
public class SimpleClipGraphics implements TransferablePicture
{
    private BufferedImage mImage;
    private Graphics2D mGraphics;

    public SimpleClipGraphics(int pWidth, int pHeight)
    {
        mImage = new BufferedImage(pWidth, pHeight, BufferedImage.TYPE_INT_RGB);
        mGraphics = mImage.createGraphics();
        mGraphics.setColor(Color.WHITE);
        mGraphics.fillRect(0, 0, pWidth, pHeight);
        mGraphics.setColor(Color.BLACK);
    }

    /**
     * Sets the wanted picture format (one of PictureFormat). Without the vector writers there is
     * only the image flavor, so the format changes nothing.
     */
    public void setPictureFormat(int pPictureFormat)
    {
    }

    @Override
    public Graphics2D getGraphics()
    {
        return mGraphics;
    }

    @Override
    public Transferable buildTransferable()
    {
        final Image image = mImage;
        return new Transferable()
        {
            @Override
            public DataFlavor[] getTransferDataFlavors()
            {
                return new DataFlavor[] { DataFlavor.imageFlavor };
            }

            @Override
            public boolean isDataFlavorSupported(DataFlavor pFlavor)
            {
                return DataFlavor.imageFlavor.equals(pFlavor);
            }

            @Override
            public Object getTransferData(DataFlavor pFlavor) throws UnsupportedFlavorException
            {
                if (!isDataFlavorSupported(pFlavor))
                    throw new UnsupportedFlavorException(pFlavor);
                return image;
            }
        };
    }

    /**
     * Puts the picture drawn so far on the system clipboard.
     */
    public void copyToClipboard()
    {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(buildTransferable(), null);
    }
}
