/*
 * STAND-IN for outside code that cannot be had: ch.mbh.crypto.CryptoManager
 * (a password based cipher of the vendor, not served by any registry).
 * This stand-in has no cipher and decodes nothing: every encrypt or decrypt refuses
 * with a SecurityException, so the values it guards (init.props P0-P9) stay unread.
 * Only the members that config/AInitialDB calls.
 */
package ch.mbh.crypto;

public class CryptoManager {

  private static final String REFUSED = "CryptoManager stand-in: no cipher available";

  private String mParametersFilename;

  public CryptoManager(String pParametersFilename) {
    mParametersFilename = pParametersFilename;
  }

  public static CryptoManager getInstance(String pEncryptedPassword, String pParametersFilename) {
    return new CryptoManager(pParametersFilename);
  }

  public String encrypt(String pText) {
    throw new SecurityException(REFUSED);
  }

  public String decrypt(String pText) {
    throw new SecurityException(REFUSED);
  }
}
