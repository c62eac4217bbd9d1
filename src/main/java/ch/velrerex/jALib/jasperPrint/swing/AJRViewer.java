package ch.velrerex.jALib.jasperPrint.swing;

import java.io.File;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;
import net.sf.jasperreports.swing.JRViewerController;
import net.sf.jasperreports.swing.JRViewerToolbar;

/**
 * The JasperReports viewer of a filled report, whose save dialog starts in a given directory.
 */
public class AJRViewer extends JRViewer
{
    public AJRViewer(JasperPrint pJasperPrint)
    {
        super(pJasperPrint);
    }

    @Override
    protected JRViewerToolbar createToolbar()
    {
        return new AJRViewerToolbar(viewerContext);
    }

    /**
     * Sets the directory the save dialog of the viewer starts in.
     */
    public void setCurrentDirectory(File pDirectory)
    {
        ((AJRViewerToolbar) tlbToolBar).setLastFolder(pDirectory);
    }

    /**
     * The tool bar of the viewer, with access to the folder its save dialog starts in.
     */
    private static class AJRViewerToolbar extends JRViewerToolbar
    {
        AJRViewerToolbar(JRViewerController pViewerContext)
        {
            super(pViewerContext);
        }

        void setLastFolder(File pFolder)
        {
            lastFolder = pFolder;
        }
    }
}
