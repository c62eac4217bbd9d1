package ch.velrerex.jALib.coding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.datamatrix.DataMatrixReader;
import com.google.zxing.pdf417.PDF417Reader;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

import org.junit.Test;

/**
 * Codes split into parts and read back, DataMatrix and PDF417 with their own settings.
 */
public class CodeManagerTest {

    private static BinaryBitmap bitmap(BufferedImage pImage) {
        return new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(pImage)));
    }

    @Test
    public void codeInPartsIsReadBackInAnyOrder() throws Exception {
        // parts of 100 characters besides the header "?n\n" and the footer "$n"
        CodeManager.init(105);
        StringBuilder code = new StringBuilder();
        while (code.length() < 300) {
            code.append("+\nb").append(code.length()).append("\nd2\n");
        }
        code.setLength(300);
        CodeManager.setCode(code.toString());
        BufferedImage[] parts = CodeManager.generateQRcodes(200, 200);
        // an exact multiple of the part size makes no extra empty part
        assertEquals(3, parts.length);
        BufferedImage page = new BufferedImage(800, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = page.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, 800, 300);
        int[] order = {2, 0, 1};
        for (int ii = 0; ii < order.length; ii++) {
            graphics.drawImage(parts[order[ii]], 20 + ii * 260, 50, null);
        }
        assertEquals(code.toString(), CodeManager.decodeQRCode(page, 0, 0, 800, 300, 1.0, true)[0]);
    }

    @Test
    public void dataMatrixAndPdf417TakeTheirSettings() throws Exception {
        // a QR code's error correction level stays out of the other codes
        CodeManager.init(100, "Q");
        Result pdf417 = new PDF417Reader().decode(bitmap(CodeManager.generatePDF417("Order 4711 / FE 12", 400, 200)));
        assertEquals("Order 4711 / FE 12", pdf417.getText());
        assertEquals("4", pdf417.getResultMetadata().get(ResultMetadataType.ERROR_CORRECTION_LEVEL));

        String payload = String.format(CodeManagerConstants.ABACUS_DATA_MATRIX_ORDERNUMBER, "4711");
        // four pixels a module
        BufferedImage dataMatrix = CodeManager.generateDataMatrix(payload, 808, 72);
        // the symbol is a rectangle, as the shape setting forces
        int left = 808, right = 0, top = 72, bottom = 0;
        for (int x = 0; x < 808; x++) {
            for (int y = 0; y < 72; y++) {
                if ((dataMatrix.getRGB(x, y) & 0xFF) < 128) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        assertTrue(right - left > 2 * (bottom - top));
        assertEquals(payload, new DataMatrixReader().decode(bitmap(dataMatrix)).getText());
    }

    /** The console program CodeTest writes a QR code image and reads it back. */
    @Test
    public void codeTestEncodesAndDecodesAnImage() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            CodeTest.main(new String[] {"-e", "qr", "Hello jALib"});
            CodeTest.main(new String[] {"-r", "C:/tmp/code/image/QR-Code.png"});
        } finally {
            System.setOut(out);
            // the program's image directory, relative outside Windows
            Files.walk(new File("C:").toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        assertTrue(printed.toString(), printed.toString().contains("text = Hello jALib"));
    }
}
