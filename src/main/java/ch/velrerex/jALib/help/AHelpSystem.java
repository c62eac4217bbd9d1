package ch.velrerex.jALib.help;

import ch.velrerex.jALib.ATextResource;

import java.awt.Window;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;

/**
 * Holds one JavaHelp set and broker, shared by the whole application.
 */
public class AHelpSystem {

  static HelpSet mHelpSet;
  static HelpBroker mHelpBroker;

  public static void initializeHelp(String pHelpSetName) {
    // Cleared first, so a failed load leaves the broker null and showHelp falls back to the error
    // dialog.
    mHelpSet = null;
    mHelpBroker = null;

    try {
      // get helpset from the classloader
      URL hsURL = HelpSet.findHelpSet(null, pHelpSetName);
      // initialise the helpset
      mHelpSet = new HelpSet(null, hsURL);
      // store the default broker
      mHelpBroker = mHelpSet.createHelpBroker();
    } catch (Exception ee) {
      /* any problems, there is no help ! */
    }
  }

  /**
   * pHelpID must not be null. An empty string keeps the current topic. Any failure in the try,
   * including a null ID or a broker that is not a DefaultHelpBroker, ends in the error dialog.
   */
  public static void showHelp(Window pWindow, boolean pDisplay, String pHelpID) {
    // anything initialized ?
    if (mHelpBroker != null) {
      // yes, try to display the help window on top of the parent window
      try {
        // if an ID is set, lets look for this section
        if (pHelpID.length() > 0) {
          mHelpBroker.setCurrentID(pHelpID);
        }
        ((DefaultHelpBroker) mHelpBroker).setActivationWindow(pWindow);
        // show help window ?
        mHelpBroker.setDisplayed(pDisplay);
        // we are done
        return;
      } catch (Exception ee) {
        // any problems display the error message - nothing else happens
      }
    }

    // this code only executes if there is a proble with the above code

    // create a resource to get the appropriate message for the chosen language
    // and show it
    ATextResource.setTextbundle("resources.ALibResource", pWindow.getLocale());
    // pWindow must not be null here, since its locale picks the message language.
    JOptionPane.showMessageDialog(pWindow, ATextResource.getText("ERROR_HELP_SYSTEM"), ATextResource.getText("ERROR_TITLE"),
        JOptionPane.ERROR_MESSAGE);
  }
}
