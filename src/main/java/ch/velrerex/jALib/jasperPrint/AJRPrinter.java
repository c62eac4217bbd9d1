package ch.velrerex.jALib.jasperPrint;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.jasperPrint.swing.AJRViewerDialog;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.InputStream;
import java.util.Map;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRTableModelDataSource;

/**
 * Holds the last filled report and the preview title for all callers. Each successful setData
 * replaces the previous JasperPrint.
 */
public class AJRPrinter {
    
    private String mDialogTitle = null;
    private JasperPrint mJasperPrint = null;
    
    private static AJRPrinter mInstance = null;
    
    
    
    
    /**
     * Creates an empty {@code AJRPrinter} object.
     * 
     */
    private AJRPrinter() {
    }
    
    /**
     * Returns an instance of this singleton class.
     * 
     * @return an instance of this class
     */
    public static AJRPrinter getInstance() {
        // The instance is created on the first call and reused after that.
        if (mInstance == null) {
            mInstance = new AJRPrinter();
        }
        return mInstance;
    }
    
    /**
     * Returns the {@code JasperPrint} object.
     * 
     * @return the {@code JasperPrint} object.
     */
    public JasperPrint getJasperPrint() {
        return mJasperPrint;
    }
    
    /**
     * Sets the data for the print preview or print.
     * <p>
     * The method <code>setData</code> creates an internally {@code JRTableModelDatasource} 
     * datasource object with the specified table model, create the {@code JasperPrint} object 
     * by the given the jasper template, the parameters map and the datasource.
     * This {@code JasperPrint} object is necessary for the print preview and/or print.</p>
     * 
     * @param pTableModel the table model containing the data
     * @param pParameter the parameters for the jasper report
     * @param pJasperTemplate the jasper report template input stream
     * @throws Exception
     */
    public void setData(TableModel pTableModel, Map<String, Object> pParameter, InputStream pJasperTemplate) throws Exception {
        // Wraps the table model so the report reads the model's rows as its records.
        JRTableModelDataSource tableModelDataSource = new JRTableModelDataSource(pTableModel);
        // The field is assigned only if fillReport returns. If filling throws, the previous
        // JasperPrint stays in place.
        mJasperPrint = JasperFillManager.fillReport(pJasperTemplate, pParameter, tableModelDataSource);
    }
    
    /**
     * Sets the data for the print preview or print.
     * <p>
     * The method <code>setData</code> creates with the given datasource, the given parameters
     * map and the given jasper template the {@code JasperPrint} object. This object 
     * is necessary for the print preview and/or print.</p>
     * 
     * @param pDataSource the datasource with the report data
     * @param pParameter the parameters for the jasper report
     * @param pJasperTemplate the jasper report template input stream
     * @throws Exception
     */
    public void setData(JRDataSource pDataSource, Map<String, Object> pParameter, InputStream pJasperTemplate) throws Exception {
        mJasperPrint = JasperFillManager.fillReport(pJasperTemplate, pParameter, pDataSource);
    }
    
    /**
     * Sets the data for the print preview or print.
     * <p>
     * The method <code>setData</code> creates with the given datasource, the given parameters
     * map and the given jasper template the {@code JasperPrint} object. This object 
     * is necessary for the print preview and/or print.</p>
     * 
     * @param pDataSource the datasource with the report data
     * @param pParameter the parameters for the jasper report
     * @param pJasperTemplate the jasper report template input stream
     * @throws Exception
     */
    public void setData(AJRTableDataSource pDataSource, Map<String, Object> pParameter, InputStream pJasperTemplate) throws Exception {
        // Filling reads the datasource to its end, and AJRTableDataSource has no reset. A second
        // fill with the same instance therefore gets no records.
        mJasperPrint = JasperFillManager.fillReport(pJasperTemplate, pParameter, pDataSource);
    }
    
    /**
     * Sets the data for the print preview or print.
     * <p>
     * The method <code>setData</code> creates with the given datasource, the given parameters
     * map and the given jasper template the {@code JasperPrint} object. This object 
     * is necessary for the print preview and/or print.</p>
     * 
     * @param pData the data with the report data
     * @param pParameter the parameters for the jasper report
     * @param pJasperTemplate the jasper report template input stream
     * @throws Exception
     */
    public void setData(Map<String, Object> pData, Map<String, Object> pParameter, InputStream pJasperTemplate) throws Exception {
        // The map becomes a single record, so the report detail appears once.
        JRDataSource dataSource = AJRFieldDataSource.createDatasource(pData);
        mJasperPrint = JasperFillManager.fillReport(pJasperTemplate, pParameter, dataSource);
    }
    
    /**
     * Sets the print preview dialog title.
     * 
     * @param pDialogTitle the title of the print preview dialog
     */
    public void setPreviewDialogTitle(String pDialogTitle) {
        // Used by the next showPreview. The title stays null until this is called.
        mDialogTitle = pDialogTitle;
    }
    

    /**
     * Creates the print.
     * <p>
     * The method <code>print</code> prints the report using the {@code JasperPrint} object
     * internally saved showing the print dialog.</p>
     * 
     * @throws Exception
     */
    public void print() throws Exception {
        if (mJasperPrint != null) {
            // true makes the library show the print dialog before printing.
            JasperPrintManager.printReport(mJasperPrint, true);
        } else {
            // Reached when no setData call has completed yet.
            throw new Exception("Can't print the Jasper Report: the jasper print object was not created");
        }
    }
    
    /**
     * Shows the printing preview.
     * <p>
     * The method <code>showPreview</code> shows the print preview dialog using the 
     * {@code JasperPrint} object internally saved.
     * If the object is null an exception is thrown.
     * The title of this dialog (default null) should be set before calling the property 
     * <code>setPreviewDialogTitle</code> with the title of this dialog.</p>
     * 
     * @throws Exception
     */
    public void showPreview() throws Exception {
        if (mJasperPrint != null) {
            try {
                // The global properties must be an ALibPropertiesDAO, or the cast throws
                // ClassCastException.
                ALibPropertiesDAO p = (ALibPropertiesDAO) ALibGlobals.getProperties();
                // The configured export path becomes the viewer's starting directory for saving.
                File exportPath = new File(p.getExportPath());
                // A new Frame is created as the owner, so the dialog has no tie to any existing
                // window.
                final Frame owner = new Frame();
                AJRViewerDialog jasperViewer = new AJRViewerDialog(
                        owner, mDialogTitle, mJasperPrint, exportPath);
                jasperViewer.addComponentListener(new ComponentAdapter() {
                    @Override
                    public void componentHidden(ComponentEvent e) {
                        owner.dispose();
                    }
                });
                jasperViewer.setVisible(true);
            } finally {
                // This runs whether or not the dialog creation throws. Exceptions still pass to
                // the caller.
                System.out.println("AJRPrinter.showPreview() end");
            }
        } else {
            throw new Exception("Can't print the Jasper Report: the jasper print object was not created");
        }
    }
    
    
}
