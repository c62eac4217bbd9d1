/*
 * Draws a red rectangle on a 60x40 SimpleClipGraphics and copies it to the system clipboard in the
 * DIRECT_EMF format. It then reads the clipboard back as an image to check its width and one pixel
 * inside and one outside the rectangle.
 */
package ch.velrerex.jALib.graphics.clipboard.vectorClipboard;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class SimpleClipGraphicsTest {

    @Test
    public void drawingGoesToTheClipboardAsPicture() throws Exception {
        // as the print preview copies its page
        SimpleClipGraphics clipGraphics = new SimpleClipGraphics(60, 40);
        clipGraphics.setPictureFormat(PictureFormat.DIRECT_EMF);
        Graphics2D g = clipGraphics.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(10, 10, 20, 10);
        clipGraphics.copyToClipboard();
        BufferedImage picture = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
        assertEquals(60, picture.getWidth());
        // (15,15) lies inside the rectangle spanning x 10 to 30 and y 10 to 20; (5,5) lies outside
        // and must be white, the picture's background.
        assertEquals(Color.RED.getRGB(), picture.getRGB(15, 15));
        assertEquals(Color.WHITE.getRGB(), picture.getRGB(5, 5));
    }
}
