package ch.velrerex.jALib.splashScreen;

import java.awt.image.BufferedImage;

/**
 * Command 'AShowSplashScreen' show a splash screen is created in new Thread. The thread
 * is terminated after leaving this class.
 */
public class AShowSplashScreen extends Thread {

    private BufferedImage mImage;
    private String mProgram;
    private String mFirm;
    /**
     * Stays null until run() has built the window, so trace strings set before that are dropped.
     */
    private ASplashSreen mIntro = null;

    /**
     * 
     * @param pImage
     *            Bild, welches vom GUI Interface gezeigt wird
     * @param pProgram
     *            Programmname/Zweck
     * @param pFirm
     *            Firma
     */
    public AShowSplashScreen(BufferedImage pImage, String pProgram, String pFirm) {
        mImage = pImage;
        mProgram = pProgram;
        mFirm = pFirm;
    }

    /**
     * Creates the splash screen and shows it for 10 seconds.
     */
    @Override
    public void run() {
        mIntro = new ASplashSreen(mImage, mProgram, mFirm);
        // Blocks this thread for 10000 ms and then hides the window; the thread ends when run()
        // returns.
        mIntro.showIt(10000);
    }

    /**
     * Setzt den Wert des Firmennamens auf einen beliebigen String
     * 
     * @param pTraceString
     *            System messages
     */
    public void setTraceString(String pTraceString) {
        // Calls made before run() has created the window are ignored.
        if (mIntro != null) {
            mIntro.setTraceString(pTraceString);
        }
    }
}
