/*
 * Static helpers that read typed values from a single cell of a POI HSSF (.xls) row. Numeric cells
 * and text cells are both accepted and converted. Every failure, including a missing cell, is
 * rethrown as NumberFormatException with the row and column added. getBoolValue relies on
 * getIntegerValue, so only a cell reading as 1 after truncation counts as true: 1.9 gives true, 2
 * gives false.
 */
package ch.velrerex.jALib.utils;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

public class AExcel {

    /**
     * Liest einen Boolean Wert
     */
    public static boolean getBoolValue(HSSFRow pRow, short pCellNumber) throws NumberFormatException
    {
        // Gibt einen Integer (true(1) / false(0)) zurueck
        if(AExcel.getIntegerValue(pRow, pCellNumber) == 1)
            return true;
        else
            return false;
    }

    /**
     * Liest einen String
     */
    public static String getStringValue(HSSFRow pRow, short pCellNumber) throws NumberFormatException
    {
        // Zum schreiben nach String wird NumberFormatException zurueckgegeben
        int type = 0;

        try
        {
            HSSFCell cell = pRow.getCell(pCellNumber);
            type = cell.getCellType();
            switch(type)
            {
                case HSSFCell.CELL_TYPE_NUMERIC:
                    // The cast truncates toward zero, so 3.7 becomes "3".
                    String value = String.valueOf((int)(cell.getNumericCellValue()));
                    return value.trim();

                case HSSFCell.CELL_TYPE_STRING:
                    value = cell.getStringCellValue();
                    return value.trim();

                case HSSFCell.CELL_TYPE_BLANK:
                    // A blank cell yields null here, whereas the numeric readers throw.
                    return null;

                default:
                    throw new NumberFormatException("NumberFormatException(String): row=" + pRow.getRowNum() + " col=" + pCellNumber + " type=" + type);
            }
        } catch (Exception ex)
        {
            // A missing cell (NullPointerException) is also wrapped; type is still 0 if the
            // failure happened before it was read.
            throw new NumberFormatException(ex.getMessage() + " row=" + pRow.getRowNum() + " col=" + pCellNumber + " type=" + type);
        }
    }

    /**
     * Liest einen Integer Wert
     */
    public static int getIntegerValue(HSSFRow pRow, short pCellNumber) throws NumberFormatException
    {
        try
        {
            HSSFCell cell = pRow.getCell(pCellNumber);
            int type = cell.getCellType();
            switch(type)
            {
                case HSSFCell.CELL_TYPE_NUMERIC:
                    // Truncates toward zero, so -2.9 gives -2.
                    return (int)(cell.getNumericCellValue());

                case HSSFCell.CELL_TYPE_STRING:
                    // Integer.parseInt accepts no surrounding spaces or decimals, so " 5" and
                    // "5.0" both fail.
                    return Integer.parseInt(cell.getStringCellValue());

                default:
                    throw new NumberFormatException("NumberFormatException(Integer): row=" + pRow.getRowNum() + " col=" + pCellNumber);
            }
        } catch (Exception ex)
        {
            throw new NumberFormatException(ex.getMessage() + " row="  + pRow.getRowNum() + " col=" + pCellNumber);
        }
    }

    /**
     * Liest einen Double Wert
     */
    public static double getDoubleValue(HSSFRow pRow, short pCellNumber) throws NumberFormatException
    {
        try
        {
            HSSFCell cell = pRow.getCell(pCellNumber);
            int type = cell.getCellType();
            switch(type)
            {
                case HSSFCell.CELL_TYPE_NUMERIC:
                    return cell.getNumericCellValue();

                case HSSFCell.CELL_TYPE_STRING:
                    // Double.parseDouble ignores surrounding whitespace, so " 2.5 " reads as 2.5.
                    return Double.parseDouble(cell.getStringCellValue());

                default:
                    throw new NumberFormatException("NumberFormatException(Double): row=" + pRow.getRowNum() + " col=" + pCellNumber);
            }
        } catch (Exception ex)
        {
            throw new NumberFormatException(ex.getMessage() + " row=" + pRow.getRowNum() + " col=" + pCellNumber);
        }
    }
}
