/*
 * Queues ADocument objects and prints them together as one java.awt.print Book through a
 * PrinterJob, usually on its own thread. printOut appends each document to the book: documents
 * whose analyseIt() is true are first rendered once into an off-screen image so their page count
 * is known, others take one page, and documents with an ASpecialPageFormat are only logged. Each
 * appended document after the first receives a running page offset. The job is sent only after the
 * user confirms the print dialog, and the outcome goes through setPrinted, which wakes a thread
 * blocked in waitUntilPrinted. With more than three documents a wait dialog is shown, and its
 * property change cancels the job through propertyChange.
 */
package ch.velrerex.jALib.print;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.gui.AWaitDialog;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class APrintSpooler extends Thread implements PropertyChangeListener
{
   private final static String ERROR_TITLE_KEY = "ERROR_TITLE";
   private final static String ERROR_NO_DOCUMENT_KEY = "ERROR_NO_DOCUMENT_FOR_PRINT";
   
   /**
    * Documents in the order they were added; printOut reads them by index.
    */
   protected Vector<ADocument> mPrintSpool = new Vector<ADocument>(50);
   /**
    * Running page offset, the sum of the page counts of the earlier appended documents, handed to
    * each document after the first; e.g. with 3 pages then 2 pages, the third document gets 5.
    * Only addFirstDocument resets it to 0.
    */
   protected int mDocumentPageIndexCorrection;
   
   private boolean mIsPrinted = false;
   protected Component mParentComponent = null;
   /**
    * Created in printOut when no book was passed in; printOut appends to it and never clears it.
    */
   protected Book mBook = null;
   
   private PrinterJob mPrinterJob = null;
   private String mOriginalLanguage = null;
   
   /**
    * Uses the global frame object as dialog parent when it is a Component, otherwise a new JFrame
    * that is never made visible here.
    */
   public APrintSpooler()
   {
      Object frame = ALibGlobals.getFrameObject();
      if ((frame instanceof Component) == true)
         mParentComponent = (Component)frame;
      else
         mParentComponent = new JFrame();
   }
   
   public APrintSpooler(Component pParentComponent)
   {
      mParentComponent = pParentComponent;
   }
   
   public APrintSpooler(Component pParentComponent, Book pBook)
   {
      mParentComponent = pParentComponent;
      mBook = pBook;
   }
   
   /**
    * Starts a new batch: earlier documents are dropped and the page offset goes back to 0.
    */
   public void addFirstDocument(ADocument pDocument)
   {
      mPrintSpool.clear();
      mDocumentPageIndexCorrection = 0;
      mPrintSpool.add(pDocument);
   }
   
   public void addNextDocument(ADocument pDocument)
   {
      mPrintSpool.add(pDocument);
   }
   
   /**
    * set original language
    * 
    * After printing, run() switches back to this language if the current
    * language differs from it.
    * 
    * @param pLanguage language (two letter iso-code)
    */
   public void setOriginalLanguage(String pLanguage)
   {
      mOriginalLanguage = pLanguage;
   }
   
   /**
    * Unlike addFirstDocument, this leaves the page offset as it is.
    */
   public void removeAll()
   {
      mPrintSpool.clear();
   }
   
   /**
    * Synchronized so that notify can wake a thread blocked in waitUntilPrinted; notify wakes at
    * most one waiter. The parent's frame, either the component itself or its nearest Frame
    * ancestor, is then brought to the front.
    */
   protected synchronized void setPrinted(boolean pIsPrinted)
   {
      mIsPrinted = pIsPrinted;
      notify();
      if (mParentComponent != null)
      {
         Frame frame = (mParentComponent instanceof Frame) ?
                        (Frame)mParentComponent : 
                        (Frame)SwingUtilities.getAncestorOfClass(Frame.class, mParentComponent);
         if (frame != null)
            frame.toFront();
      }
   }
   
   public boolean isPrinted()
   {
      return(mIsPrinted);
   }
   
   /**
    * Blocks until setPrinted calls notify, so it must be entered before the spooler finishes,
    * because an earlier notify is not kept. An interrupt ends the wait and returns the flag as it
    * stands.
    */
   public synchronized boolean waitUntilPrinted()
   {
      try
      {
         wait();
      }
      catch(InterruptedException iex) { }
      return(mIsPrinted);
   }
   
   public void printOut()
   {
      try
      {
         mIsPrinted = false;
         boolean docPrinted = false;
         // A new job on each call; the field lets propertyChange cancel it.
         mPrinterJob = PrinterJob.getPrinterJob();
         try { mPrinterJob.setPrintService(mPrinterJob.getPrintService()); } catch(PrinterException pex) { }
         int spoolSize = mPrintSpool.size();
         // The wait dialog only appears for more than three documents with a parent. This spooler
         // is registered as its listener, so the dialog's events reach propertyChange.
         if ((spoolSize > 3) && (mParentComponent != null))
         {
            AWaitDialog waitDialog = AWaitDialog.showDialog(mParentComponent, "MESSAGE_WAIT_WHILE_ANALYSING");
            waitDialog.setPropertyChangeListener(this);
         }
         BufferedImage analyseOutput = null;
         Graphics2D g2d;
         ADocument lastDocument = null;
         for(int ii = 0; ii<spoolSize; ii++)
         {
            ADocument document = mPrintSpool.get(ii);
            PageFormat pageFormat = document.getPageFormat();
            if ((pageFormat instanceof ASpecialPageFormat) == true)
            {
               System.out.println("APrintSpooler():special page format");
            }
            else
            {
               if (mBook == null)
                  mBook = new Book();
               if (document.analyseIt() == true)
               {
                  // analyse pass: render into an off-screen image to determine the page count
                  document.setPrintMode(-1);
                  // One image is created, sized to the first analysed document's imageable area,
                  // and reused for the later ones; the casts truncate, so 451.3 x 697.9 pt gives
                  // 451 x 697 pixels.
                  if (analyseOutput == null)
                     analyseOutput = new BufferedImage((int)pageFormat.getImageableWidth(), (int)pageFormat.getImageableHeight(), BufferedImage.TYPE_INT_ARGB);
                  g2d = analyseOutput.createGraphics();
                  // getNumberOfPages is read only after this render of page 0, so the book gets
                  // the page count the analysis produced.
                  document.print(g2d, pageFormat, 0);
                  mBook.append(document, pageFormat, document.getNumberOfPages());
               }
               else
               {
                  mBook.append(document, pageFormat, 1);
               }
               // The first document's correction is not set here. Each later one gets the offset
               // after adding the previous appended document's pages.
               if (lastDocument != null)
               {
                  mDocumentPageIndexCorrection += lastDocument.getNumberOfPages();
                  document.setPageIndexCorrection(mDocumentPageIndexCorrection);
               }
               lastDocument = document;
               // Mode -2 is set after every appended document, whether it was analysed or not.
               document.setPrintMode(-2);
            } // ASpecialPageFormat
         } // for Vector
         // A cancelled analysis returns here; the finally block still runs. Only a wait dialog of
         // this print can have cancelled it.
         if ((spoolSize > 3) && (mParentComponent != null) && (AWaitDialog.isCanceled() == true))
         {
            setPrinted(false);
            return;
         }
         AWaitDialog.closeDialog();
         int numberOfPages = 0;
         // When the spool is empty or every document had a special format, the book is missing or
         // has no pages, and the error message is shown instead.
         if (mBook != null && (numberOfPages = mBook.getNumberOfPages()) > 0)
         {
            // Page indexes map back to their documents, so a document spanning several pages gets
            // setOutputDevice(2) once per page.
            for(int ii = 0; ii<numberOfPages; ii++)
            {
               ADocument document = (ADocument)mBook.getPrintable(ii);
               document.setOutputDevice(2);
            }
            try
            {
               mPrinterJob.setPageable(mBook);
               // If the user cancels the dialog, docPrinted stays false and nothing is printed.
               if (mPrinterJob.printDialog() == true)
               {
                  if ((spoolSize > 3) && (mParentComponent != null))
                     AWaitDialog.showDialog(mParentComponent, "MESSAGE_WAIT_WHILE_PRINTING");
                  try
                  {
                  	mPrinterJob.print();
                  }
                  catch(PrinterException pex)
                  {
                  	String errMsg = pex.getMessage();
                  	// For this message the user chooses another printer and the print is retried
                  	// once. Any other PrinterException, or a failed retry, goes to the handler
                  	// below.
                  	if ((errMsg != null) && (errMsg.indexOf("Invalid name of PrintService") != -1))
                  	{
                  		// select new printer from list of all printers
                  		APrintServiceDialog.showDialog(mParentComponent, mPrinterJob);
                  		mPrinterJob.print();
                  	}
                  	else
                  		throw pex;
                  }
                  docPrinted = true;
               }
            }
            catch(Exception pex)
            {
            	String errMsg = pex.getMessage();
            	// A message containing "accepting job" leads to one retry after
            	// ForcedAcceptPrintService.setupPrintJob. Any other exception, or a failed retry,
            	// closes the dialog, prints the trace and reports failure.
            	if ((errMsg != null) && (errMsg.indexOf("accepting job") != -1))
            	{
            		try
            		{
               		System.err.println("APrintSpooler.printOut(): Printer is not accepting job --> try with a hack");
               		ForcedAcceptPrintService.setupPrintJob(mPrinterJob);
               		mPrinterJob.print();
               		docPrinted = true;
               		System.err.println("APrintSpooler.printOut(): printing with the hack was successful");
            		}
            		catch(Exception ex)
            		{
            			AWaitDialog.closeDialog();
            			ex.printStackTrace();
            			setPrinted(false);
            			return;
            		}
            	}
            	else
            	{
            		AWaitDialog.closeDialog();
            		pex.printStackTrace();
            		setPrinted(false);
            		return;
            	}
            }
         }
         else
         {
            JFrame frame = ALibGlobals.getFrame();
            JOptionPane.showMessageDialog(frame,
                                          ATextResource.getText(ERROR_NO_DOCUMENT_KEY),
                                          ATextResource.getText(ERROR_TITLE_KEY),
                                          JOptionPane.ERROR_MESSAGE);
         }
         // Reached after a completed print, a cancelled print dialog or the no-pages message; the
         // flag is true only when print returned.
         setPrinted(docPrinted);
         AWaitDialog.closeDialog();
      }  // outer try block
      catch(Exception ex)
      {
      	if (mPrinterJob != null)
      		System.err.println("APrintSpooler.printOut() printService=" + mPrinterJob.getPrintService());
      	ex.printStackTrace();
         setPrinted(false);
      }
      finally
      {
      	// Runs on every exit, including the early returns above.
      	ALibGlobals.setStageMaximized();
      }
   }
   
   /**
    * Thread entry point: start() prints in the background, and the language is restored after
    * printOut returns, whatever the outcome.
    */
   public void run()
   {
      printOut();
      
      // switch back to previous language, if necessary
      String currentLanguage = ATextResource.getLocale().getLanguage();
      if ((mOriginalLanguage != null) && (currentLanguage.equals(mOriginalLanguage) == false))
         ATextResource.setTextbundle(mOriginalLanguage, "");
   }
   
   /**
    * Fired by the wait dialog registered in printOut, it cancels the current printer job.
    */
   public void propertyChange(PropertyChangeEvent arg0)
   {
      mPrinterJob.cancel();
   }
}
