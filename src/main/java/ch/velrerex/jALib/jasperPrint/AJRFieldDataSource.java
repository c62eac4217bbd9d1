package ch.velrerex.jALib.jasperPrint;

import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Datasource with a single record whose field values are taken from a map.
 */
public class AJRFieldDataSource implements JRDataSource {

    /**
     * The map is kept as passed, not copied. Every field name in the report is looked up in it,
     * and names that are missing give null.
     */
    private Map<String, Object> mData;
    private int mRecordNumber = 0;
    
    
    

    /**
     * Creates an empty {@code AJRFieldDataSource} object.
     */
    public AJRFieldDataSource() {
        mData = new HashMap<String, Object>();
    }

    /**
     * Creates an empty datasource.
     */
    public static JRDataSource createDatasource() {
        return new AJRFieldDataSource();
    }
    
    /**
     * Creates a {@code AJRFieldDataSource} object by the specified parameters.
     * 
     * @param pData the data of the field values
     */
    private AJRFieldDataSource(Map<String, Object> pData) {
        mData = pData;
    }

    /**
     * Creates a datasource with the specified field values.
     */
    public static JRDataSource createDatasource(Map<String, Object> pData) {
        return new AJRFieldDataSource(pData);
    }
    
    /**
     * 
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException {
        String sName = field.getName();
        // A map entry holding null and a missing key both give null.
        return mData.get(sName);
    }
    
    /**
     * 
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    public boolean next() throws JRException {
        mRecordNumber++;
        // The counter only grows and is never reset, so this source gives exactly one record and
        // cannot be read a second time.
        return (mRecordNumber <= 1);
    }

    
}
