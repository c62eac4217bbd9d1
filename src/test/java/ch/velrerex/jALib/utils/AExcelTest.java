/*
 * Writes an .xls file with POI and reads row 2 back through AExcel's getters, which take a short
 * column index. The row holds text with spaces, a decimal number, numeric text, the number 1,
 * decimal text, a blank cell and plain text. The test covers trimming, number rounding, boolean
 * reading, blank cells and the message of a parse failure.
 */
package ch.velrerex.jALib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class AExcelTest {

    @Test
    public void readsTheCellsOfAnXlsSheet() throws Exception {
        File file = new File("target/aexcel/sheet.xls");
        file.getParentFile().mkdirs();
        try (HSSFWorkbook book = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            // Row index 2 is the one named in the error message checked at the end.
            HSSFRow row = book.createSheet("Prices").createRow(2);
            row.createCell(0).setCellValue(" Chair ");
            row.createCell(1).setCellValue(3.75);
            row.createCell(2).setCellValue("42");
            row.createCell(3).setCellValue(1);
            row.createCell(4).setCellValue("2.5");
            row.createCell(5);
            row.createCell(6).setCellValue("many");
            book.write(out);
        }
        try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(file))) {
            HSSFRow row = book.getSheet("Prices").getRow(2);
            // The spaces around the text are trimmed.
            assertEquals("Chair", AExcel.getStringValue(row, (short) 0));
            // 3.75 read as a string or as an integer keeps only the whole part, 3; read as a
            // double it stays 3.75.
            assertEquals("3", AExcel.getStringValue(row, (short) 1));
            assertEquals(3.75, AExcel.getDoubleValue(row, (short) 1), 0);
            assertEquals(3, AExcel.getIntegerValue(row, (short) 1));
            assertEquals(42, AExcel.getIntegerValue(row, (short) 2));
            // The number 1 reads as true, while the text "42" reads as false.
            assertTrue(AExcel.getBoolValue(row, (short) 3));
            assertFalse(AExcel.getBoolValue(row, (short) 2));
            assertEquals(2.5, AExcel.getDoubleValue(row, (short) 4), 0);
            // A cell created without a value reads as null.
            assertNull(AExcel.getStringValue(row, (short) 5));
            try {
                AExcel.getIntegerValue(row, (short) 6);
                fail("text is no number");
            } catch (NumberFormatException ex) {
                // The parse error ends with the row and column, here row=2 col=6.
                assertTrue(ex.getMessage(), ex.getMessage().endsWith("row=2 col=6"));
            }
        }
    }
}
