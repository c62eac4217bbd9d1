/*
 * Shows a filled report in a modal viewer dialog. The constructor builds an AJRViewer for the
 * report, places it in the centre of the dialog's main panel with a fixed width and nearly full
 * screen height, and sets its save directory. It then packs the dialog to that size, and the
 * fit-page zoom is queued for later on the event dispatch thread.
 */
package ch.velrerex.jALib.jasperPrint.swing;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.swing.ADialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JasperPrint;

public class AJRViewerDialog extends ADialog {

    private static final Icon PREVIEW_ICON = new ImageIcon(AConstants.RESOURCE_CLASS.getResource("icons/preview.gif"));

    private final int DEFAULT_WIDTH = 800;

    private String mOriginalLanguage = null;


    /**
     * Creates a new {@code AJRViewerDialog} showing the specified report.
     */
    public AJRViewerDialog(Frame pFrame, String pTitle, JasperPrint pJasperPrint, File pDirectoryForSaving) {
        super(pFrame, pTitle, PREVIEW_ICON, true, true, true);
        try {
            mOriginalLanguage = ATextResource.getLocale().getLanguage();
            initComponents(pJasperPrint, pDirectoryForSaving);
            pack();
        } catch (Exception ex) {
            // Errors are only printed, so the dialog is still created, possibly without the viewer
            // or unpacked.
            ex.printStackTrace();
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents(JasperPrint pJasperPrint, File pDirectoryForSaving) throws Exception {

        // Bildschirmhöhe minus 100 Pixel
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Only the height follows the screen: a 1080-pixel screen gives a preferred size of 800 ×
        // 980.
        dim.setSize(DEFAULT_WIDTH, dim.getHeight() - 100.0);

        final AJRViewer viewer = new AJRViewer(pJasperPrint);
        viewer.setPreferredSize(dim);
        viewer.setCurrentDirectory(pDirectoryForSaving);

        // Create Layout
        JPanel mainPanel = getMainPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(viewer, BorderLayout.CENTER);

        // The fit is queued instead of run now, so it is not computed during construction before
        // pack gives the viewer its size.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                viewer.setFitPageZoomRatio();
            }
        });
    }

}
