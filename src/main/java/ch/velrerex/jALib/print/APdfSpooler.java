/*
 * Writes all spooled ADocuments into one PDF file using the com.lowagie PDF API, in two passes.
 * The first pass runs each document in counting mode on an offscreen image, appends it to a Book
 * with its page count and builds up the page-index corrections, so each document can turn book
 * page numbers into its own. The second pass draws each book page into a PdfTemplate and puts it
 * on its own PDF page. A property change from the wait dialog sets a cancel flag, which is checked
 * before each document and each page. The finally block closes the wait dialog and reports through
 * setPrinted whether the file was fully written.
 */
package ch.velrerex.jALib.print;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.gui.AWaitDialog;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javafx.application.Platform;
import javafx.scene.control.Alert;
import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class APdfSpooler extends APrintSpooler {
    
    private File mPdfFile = null;
    private boolean mCanceled = false;

    public APdfSpooler(Component pParentComponent, File pPdfFile) {
        super(pParentComponent);
        mPdfFile = pPdfFile;
    }

    @Override
    public void printOut() {
        // Stays false on cancel, on error and when the book has no pages.
        boolean written = false;
        try {
            //----- Analyse phase, create a Book with all pages to print ---------
            int spoolSize = mPrintSpool.size();
            // Example: 4 spooled documents show the wait dialog, 3 do not; without a parent no
            // dialog is shown.
            if((spoolSize > 3) && (mParentComponent != null)){
                AWaitDialog waitDialog = AWaitDialog.showDialog(
                    mParentComponent, "MESSAGE_WAIT_WHILE_ANALYSING");
                waitDialog.setPropertyChangeListener(this);
            }
            // One image serves every counting pass. It is sized from the first document's
            // imageable area, and nothing drawn on it is kept.
            BufferedImage analyseOutput = null;
            
            for (int ii = 0; ii < spoolSize; ii++) {
                
                if(mCanceled){
                    // Returning inside the try still runs the finally block, so the dialog closes
                    // and setPrinted(false) is reported.
                    return;
                }                
                
                ADocument document = mPrintSpool.get(ii);
                PageFormat pageFormat = document.getPageFormat();
                
                if(mBook == null){
                    mBook = new Book();
                }
                
                document.setPrintMode(-1);
                
                if (analyseOutput == null) {
                    analyseOutput = new BufferedImage((int) pageFormat.getImageableWidth(),
                            (int) pageFormat.getImageableHeight(), BufferedImage.TYPE_INT_ARGB);
                }
                
                Graphics2D g2d = analyseOutput.createGraphics();
                // ADocument.print disposes this graphics, so each document gets a fresh one.
                document.print(g2d, pageFormat, 0);
                
                mBook.append(document, pageFormat, document.getNumberOfPages());
                
                //----- Align page corrections -----------------------------------
                if(ii > 0){
                    ADocument lastDocument = mPrintSpool.get(ii-1);
                    mDocumentPageIndexCorrection += lastDocument.getNumberOfPages();
                    document.setPageIndexCorrection(mDocumentPageIndexCorrection);
                }
                
                
                // Any value other than -1 switches the document back to drawing pages.
                document.setPrintMode(-2);
            }

            //----- Print phase, create the PDF file -----------------------------
            if(mBook != null && mBook.getNumberOfPages() > 0){
                // The PDF page size comes from the first page only and is used for every page.
                PageFormat pageFormat = mBook.getPageFormat(0);
                float pageWidth = (float)pageFormat.getWidth();
                float pageHeight = (float)pageFormat.getHeight();
                Document document = new Document(new Rectangle(pageWidth, pageHeight));
                FileOutputStream pdfStream = new FileOutputStream(mPdfFile.toString());
                PdfWriter writer = PdfWriter.getInstance(document, pdfStream);
                document.addCreationDate();
                document.open();
    
                PdfContentByte canvas = writer.getDirectContent();
                
                try {
                // The book's global page index is passed on, and each document subtracts its
                // correction to find its local page.
                for (int page = 0; page < mBook.getNumberOfPages(); page++) {
                    // The document is closed before returning, so a partial file is left and
                    // written stays false.
                    if(mCanceled){
                        document.close();
                        return;
                    }                    
                    
                    PdfTemplate template = canvas.createTemplate(pageWidth, pageHeight);
                    Graphics2D pdfGraphics = template.createGraphics(pageWidth, pageHeight);
                    // Book.getPrintable returns whichever document owns that global page.
                    ADocument printable = (ADocument) mBook.getPrintable(page);
                    printable.setOutputDevice(ADocument.OUTPUT_DEVICE_PRINT_PREVIEW);
                    printable.print(pdfGraphics, printable.getPageFormat(), page);
                    pdfGraphics.dispose();
                    
                    // The template fills the page from its origin; newPage then starts the next
                    // sheet.
                    canvas.addTemplate(template, 0, 0);
                    
                    document.newPage();
                }
                } catch (Exception ex) {
                    // Closes the document and then, in any case, the stream, before rethrowing to
                    // the generic handler below, which prints the stack trace.
                    try {
                        document.close();
                    } finally {
                        pdfStream.close();
                    }
                    throw ex;
                }
                document.close();
                written = true;
            }
        }catch(FileNotFoundException fex){
            // Moves the parenthesised reason to its own line, e.g. "out.pdf (Access is denied)"
            // becomes "out.pdf " and "(Access is denied)".
            final String message = fex.getMessage().replace("(", "\n(");
            
            // Determine if JavaFX is initialized
            Stage stage= ALibGlobals.getStage();
            // A non-null stage selects a JavaFX alert; otherwise a Swing dialog is used.
            if( stage != null ){
            
                // Platform.runLater is necessary to ensure the alert is created
                // on the JavaFX Application Thread
                Platform.runLater(new Runnable(){
                    @Override
                    public void run() {
                        Alert alert = new Alert(Alert.AlertType.ERROR);
                        alert.setTitle(ATextResource.getText("ERROR_TITLE"));
                        alert.setHeaderText(null);
                        alert.setContentText(message);
                        alert.showAndWait();
                    }
                });
            }else{
                // Display a Swing dialog
                JOptionPane.showMessageDialog(mParentComponent, message, ATextResource.getText("ERROR_TITLE"), JOptionPane.ERROR_MESSAGE);
            }
        } catch(Exception dex) {
            dex.printStackTrace();
        } finally {
            // Runs on every exit path, including cancel and failure.
            AWaitDialog.closeDialog();
            setPrinted(written);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent pEvent) {
        mCanceled = true;
    }
    
}
