/*
 * Wraps a print service so that it reports it is accepting jobs, and installs that wrapper on a
 * printer job. setupPrintJob reads the job's current service, wraps it and sets the wrapper back
 * on the job; the private constructor leaves this as the only way to create one. Both attribute
 * queries answer ACCEPTING_JOBS for the PrinterIsAcceptingJobs category. Every other call goes
 * unchanged to the wrapped service, so the wrapped service still creates and runs the print job.
 */
package ch.velrerex.jALib.print;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterIsAcceptingJobs;
import javax.print.event.PrintServiceAttributeListener;

/**
 * A print service that passes everything on to the print service it wraps, but always reports
 * that it is accepting jobs. Some printers report that they are not accepting jobs although
 * they print; the printer job refuses to print to them unless its service is wrapped.
 */
public class ForcedAcceptPrintService implements PrintService
{
    /**
     * The service that every call is passed to; it is set once at construction and never replaced.
     */
    private final PrintService mService;

    /**
     * Sets the wrapped print service of the job as the job's print service.
     *
     * @param pPrinterJob the job to print with
     * @throws PrinterException if the job does not take the service
     */
    public static void setupPrintJob(PrinterJob pPrinterJob) throws PrinterException
    {
        // Only the service the job holds at this moment is wrapped, so call this after the printer
        // is chosen; a service set on the job afterwards is not wrapped.
        pPrinterJob.setPrintService(new ForcedAcceptPrintService(pPrinterJob.getPrintService()));
    }

    private ForcedAcceptPrintService(PrintService pService)
    {
        mService = pService;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> pCategory)
    {
        // The category is compared by class identity. A query for PrinterIsAcceptingJobs gets the
        // fixed ACCEPTING_JOBS value whatever the printer reports, and any other category gets the
        // printer's own attribute.
        if (pCategory == PrinterIsAcceptingJobs.class)
            return (T) PrinterIsAcceptingJobs.ACCEPTING_JOBS;
        return mService.getAttribute(pCategory);
    }

    @Override
    public PrintServiceAttributeSet getAttributes()
    {
        // The wrapped service's set is copied rather than changed, so the wrapped service's own
        // attributes keep reporting the printer's real state.
        PrintServiceAttributeSet attributes = new HashPrintServiceAttributeSet(mService.getAttributes());
        // A set holds one attribute per category, so add replaces any PrinterIsAcceptingJobs value
        // already copied, such as NOT_ACCEPTING_JOBS.
        attributes.add(PrinterIsAcceptingJobs.ACCEPTING_JOBS);
        return attributes;
    }

    @Override
    public String getName()
    {
        return mService.getName();
    }

    @Override
    public DocPrintJob createPrintJob()
    {
        // The job comes from the wrapped service, so printing itself does not pass through this
        // wrapper.
        return mService.createPrintJob();
    }

    @Override
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener pListener)
    {
        // Listeners are registered on the wrapped service, so attribute change events come from it
        // without the forced accepting value.
        mService.addPrintServiceAttributeListener(pListener);
    }

    @Override
    public void removePrintServiceAttributeListener(PrintServiceAttributeListener pListener)
    {
        mService.removePrintServiceAttributeListener(pListener);
    }

    @Override
    public DocFlavor[] getSupportedDocFlavors()
    {
        return mService.getSupportedDocFlavors();
    }

    @Override
    public boolean isDocFlavorSupported(DocFlavor pFlavor)
    {
        return mService.isDocFlavorSupported(pFlavor);
    }

    @Override
    public Class<?>[] getSupportedAttributeCategories()
    {
        return mService.getSupportedAttributeCategories();
    }

    @Override
    public boolean isAttributeCategorySupported(Class<? extends Attribute> pCategory)
    {
        return mService.isAttributeCategorySupported(pCategory);
    }

    @Override
    public Object getDefaultAttributeValue(Class<? extends Attribute> pCategory)
    {
        return mService.getDefaultAttributeValue(pCategory);
    }

    @Override
    public Object getSupportedAttributeValues(Class<? extends Attribute> pCategory, DocFlavor pFlavor,
                                              AttributeSet pAttributes)
    {
        return mService.getSupportedAttributeValues(pCategory, pFlavor, pAttributes);
    }

    @Override
    public boolean isAttributeValueSupported(Attribute pValue, DocFlavor pFlavor, AttributeSet pAttributes)
    {
        return mService.isAttributeValueSupported(pValue, pFlavor, pAttributes);
    }

    @Override
    public AttributeSet getUnsupportedAttributes(DocFlavor pFlavor, AttributeSet pAttributes)
    {
        return mService.getUnsupportedAttributes(pFlavor, pAttributes);
    }

    @Override
    public ServiceUIFactory getServiceUIFactory()
    {
        return mService.getServiceUIFactory();
    }
}
