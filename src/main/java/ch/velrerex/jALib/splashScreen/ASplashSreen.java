package ch.velrerex.jALib.splashScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * ASplashSreen
 * 
 */
public class ASplashSreen extends JWindow {

    private JLabel mLabelImage;
    private JLabel mLabelProgram;
    private JLabel mLabelTrace;

    /**
     * ASplashSreen
     * 
     * @param pImage
     *            BufferedImage
     * @param pProgram
     *            String
     * @param pFirm
     *            String
     */
    public ASplashSreen(BufferedImage pImage, String pProgram, String pFirm) {
        // A failure with the image, such as a null image, is printed and an empty image label
        // is used instead; the other labels and the content pane are still set up.
        try {
            // Width is fixed at 300 px; the height of -1 keeps the aspect ratio, so a 600x400
            // image becomes 300x200.
            mLabelImage = new JLabel(new ImageIcon(pImage.getScaledInstance(300, -1, BufferedImage.SCALE_DEFAULT)), SwingConstants.CENTER);
        } catch (Exception e) {
            e.printStackTrace();
            mLabelImage = new JLabel("", SwingConstants.CENTER);
        }
        try {
            mLabelProgram = new JLabel(pProgram, SwingConstants.CENTER);
            // The bottom label starts with the firm name; setTraceString replaces it later.
            mLabelTrace = new JLabel(pFirm, SwingConstants.CENTER);
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        JPanel contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());

        Border bd1 = BorderFactory.createBevelBorder(BevelBorder.RAISED);
        Border bd2 = BorderFactory.createEtchedBorder();
        Border bd3 = BorderFactory.createCompoundBorder(bd1, bd2);
        contentPane.setBorder(bd3);

        contentPane.add(mLabelImage, BorderLayout.NORTH);
        contentPane.add(mLabelProgram, BorderLayout.CENTER);
        contentPane.add(mLabelTrace, BorderLayout.SOUTH);

        this.setContentPane(contentPane);
    }

    /**
     * Setzt den Wert des Firmennamens auf einen beliebigen String
     * 
     * @param pTraceString
     *            System messages
     */
    public void setTraceString(String pTraceString) {
        mLabelTrace.setText(pTraceString);
        mLabelTrace.updateUI();
    }

    /**
     * showIt
     * 
     * @param pSleepTime
     *            delay plash Screen
     */
    public void showIt(int pSleepTime) {
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // The top-left corner is placed at one third of the screen, e.g. (640, 360) on 1920x1080,
        // not centred.
        this.setLocation(dim.width / 3, dim.height / 3);
        this.setSize(300, 350);
        this.setVisible(true);
        try {
            // Blocks the calling thread for the whole delay. An interrupt ends the wait early, and
            // the window is still hidden.
            Thread.sleep(pSleepTime);
        } catch (InterruptedException e) {
            // interrupted
        }
        this.setVisible(false);
    }
}
