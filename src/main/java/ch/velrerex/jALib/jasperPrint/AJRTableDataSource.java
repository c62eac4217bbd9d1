package ch.velrerex.jALib.jasperPrint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Datasource with a list of records, each record mapping field names to values.
 */
public class AJRTableDataSource implements JRDataSource {

    private List<Map<String, Object>> mTable = null;
    private int mIndex = 0;
    private Map<String, Object> mCurrentRecord = null;
    
    
    

    /**
     * Creates an empty {@code AJRTableDataSource} object.
     */
    public AJRTableDataSource() {
        mTable = new ArrayList<Map<String, Object>>();
        // Starting at -1 makes the first next() move to row 0.
        mIndex = -1;
    }

    /**
     * Appends a new record which becomes the current record.
     */
    public void addRow() {
        mCurrentRecord = new HashMap<String, Object>();
        mTable.add(mCurrentRecord);
    }
    
    /**
     * Sets a field value of the current record.
     */
    public void setFieldValue(String fieldName, Object fieldValue) {
        // addRow must be called first. Before that mCurrentRecord is null and this throws
        // NullPointerException.
        mCurrentRecord.put(fieldName, fieldValue);
    }
    
    /**
     * 
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException {
        // Valid only after next() has returned true. Before that the index is -1, and after the
        // end it is past the last row.
        Map<String, Object> record = mTable.get(mIndex);
        return record.get(field.getName());
    }
    
    /**
     * 
     * @see net.sf.jasperreports.engine.JRDataSource#next()
     */
    public boolean next() throws JRException {
        // The index is never reset, so once past the end the source stays exhausted.
        return (++mIndex < mTable.size());
    }

    
}
