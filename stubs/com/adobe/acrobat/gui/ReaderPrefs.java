/*
 * STAND-IN for outside code that cannot be had: com.adobe.acrobat.gui.ReaderPrefs
 * (the preferences of the discontinued Acrobat Viewer JavaBean, not served by any registry).
 * It only holds the preferences set; nothing reads them. Only the members that
 * gui/APdfReaderDialog calls.
 */
package com.adobe.acrobat.gui;

import java.util.Properties;

public class ReaderPrefs {

  public static Properties readerPrefs = null;

  public static void initialize() {
    if (readerPrefs == null)
      readerPrefs = new Properties();
  }
}
