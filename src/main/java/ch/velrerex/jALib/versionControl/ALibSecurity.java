/*
 * Generates and checks product licences made of a numeric release key, whose last digit is a
 * digit-sum checksum, followed by a five-character encoded expiry month. The console main builds a
 * licence string and its application key from operator input. At run time isLicenceExpired passes
 * the string through setExpiryDate into the shared static expiry fields and compares them with
 * today. testProductKey checks the three parts separately: the release-key checksum, the
 * application key derived from name and release key, and a decodable date. setExpiryDate must run
 * before getExpiryDate or the private expiry check, since those only read the static fields.
 */
package ch.velrerex.jALib.versionControl;

import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JFrame;

public class ALibSecurity {

    /**
     * Fallback expiry used until setExpiryDate decodes a valid date; the static fields below are
     * shared by every caller.
     */
    private static final int DEFAULT_EXPIRY_DAY = 1;
    private static final int DEFAULT_EXPIRY_MONTH = 7;
    private static final int DEFAULT_EXPIRY_YEAR = 2005;

    private static int mExpiryDay = DEFAULT_EXPIRY_DAY ;
    private static int mExpiryMonth = DEFAULT_EXPIRY_MONTH ;
    private static int mExpiryYear = DEFAULT_EXPIRY_YEAR ;

    public static void main(String[] args) {

        try {
            String appName;
            String licenseKey;
            String expiryDate;

            BufferedReader din = new BufferedReader(new InputStreamReader(System.in));
            String exit;

            do {
                System.out.println("\n----------------------------------------------------------");
                System.out.println("Application name? (ancoPLUS, eLIST, qPort, applicationLoader, ...)");
                appName = din.readLine();

                System.out.println("\nRelease key? ");
                licenseKey = din.readLine();

                System.out.println("\nExpiry date (mmjj)? ");
                expiryDate = din.readLine();
                // Non-numeric input leaves 0, whose month 0 makes encryptExpiryDate return null.
                int exDate = 0;
                try {
                    exDate = Integer.parseInt(expiryDate);
                } catch (Exception ex) {
                    // invalid input keeps exDate at 0
                }

                String encryptedDate = encryptExpiryDate(exDate);
                String licenseString = licenseKey + encryptedDate;

                System.out.print("\nProduct key = " + calculateApplicationKey(appName, licenseString));
                // print the license string in groups of five characters
                int start = 0;
                int length = licenseString.length();
                int end;
                // For a 12-character string this prints -xxxxx-xxxxx-xx after the product key.
                for (int ii = start; ii < length; ii = end) {
                    end = ii + 5;
                    if (end > length) {
                        end = length;
                    }
                    System.out.print("-" + licenseString.substring(ii, end));
                }
                System.out.println();

                // Decodes the date back out of the licence string, so the operator sees the expiry
                // that the run-time check will compute.
                setExpiryDate(licenseString);
                System.out.println("Expiry date = " + getExpiryDate());

                System.out.println("\nExit? (y/n)");
                exit = din.readLine();
            }
            while (! exit.equals("y"));

        } catch (Exception ex) {
            System.out.println("Exception: " + ex.getMessage());
        }
    }

    /**
     * The expiry month is shifted back by the given number of months and reduced by one because
     * Calendar months are zero-based. A lenient GregorianCalendar rolls negative months into the
     * previous year. The time of day is taken from the moment of creation, so the result turns
     * true once the current moment passes that time on the expiry day.
     */
    private static boolean isLicenceExpired(int pNumberOfMonthBeforExpiring) {
        GregorianCalendar expiryDate = new GregorianCalendar();
        expiryDate.set(Calendar.DAY_OF_MONTH, mExpiryDay);
        expiryDate.set(Calendar.MONTH, (mExpiryMonth - pNumberOfMonthBeforExpiring - 1));
        expiryDate.set(Calendar.YEAR, mExpiryYear);

        GregorianCalendar currentDate = new GregorianCalendar();

        return currentDate.after(expiryDate);
    }

    public static boolean isLicenceExpired(ALibPropertiesDAO pProperties) {
        String licenseString = pProperties.getLicenseString();
        setExpiryDate(licenseString);

        // Zero months means the licence counts as expired as soon as today passes the stored
        // expiry date; the dialog is shown before true is returned.
        if (isLicenceExpired(0)) {
            new ALibLicenceDialog(new JFrame(), pProperties);
            return true;
        } else {
            return false;
        }
    }

    public static void setExpiryDate(String pLicenseString) {
        String encryptedDate = getEncryptedExpiryDate(pLicenseString);
        int expiryDate = decryptExpiryDate(encryptedDate);
        // 0 signals an undecodable date, so the previous expiry fields are kept.
        if (expiryDate > 0) {
            mExpiryDay = DEFAULT_EXPIRY_DAY;
            // mmyy split: 1207 gives month 12 and year 7+2000=2007.
            mExpiryMonth = expiryDate / 100;
            mExpiryYear = expiryDate - (mExpiryMonth * 100) + 2000;

            // Expiry is the first day of the following month, so month 12 rolls over to 1 and the
            // year to 2008.
            mExpiryMonth++;
            if (mExpiryMonth > 12) {
                mExpiryMonth = 1;
                mExpiryYear++;
            }
        }
    }

    public static boolean testProductKey(String pApplicationName, String pLicenseString, String pApplicationCode) {
        // A zero result from testKey means the release key failed its checksum or did not parse.
        if (testKey(pLicenseString) == 0) {
            return false;
        }
        int code1 = calculateApplicationKey(pApplicationName, pLicenseString);
        try {
            int code2 = Integer.parseInt(pApplicationCode);
            // A key of 0 means calculateApplicationKey failed, so it is rejected even if the
            // supplied code is also 0.
            if ((code1 == 0) || (code2 != code1)) {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }

        String encryptedDate = getEncryptedExpiryDate(pLicenseString);
        if (decryptExpiryDate(encryptedDate) == 0) {
            return false;

        } else {
            return true;
        }
    }

    /**
     * getReleaseKey drops the last five characters, so only the leading digits of pKey are
     * checked.
     */
    public static long testKey(long pKey) {
        return testKey(String.valueOf(pKey));
    }

    public static long testKey(String pLicenseString) {
        String releaseKey = getReleaseKey(pLicenseString);

        try {
            // Example: release key 1236 splits into key 123 and last digit 6. The digit sum
            // 1+2+3=6 matches, so 123 is returned.
            long key_ = Long.parseLong(releaseKey);
            long key = key_ / 10;

            long lastDigit = key_ - (key * 10);
            long otherDigits = buildCheckSum(key);

            if ((otherDigits < 0) || (lastDigit != otherDigits)) {
                return 0;
            } else {
                return key;
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Digit sum modulo 10: 58 gives 5+8=13, returned as 3. Zero or negative input yields -1, which
     * never equals a digit.
     */
    private static int buildCheckSum(long pValue) {
        if (pValue > 0) {
            long rest = pValue;
            long buffer = 0;

            while (rest > 0) {
                long rest_ = rest;
                rest = rest_ / 10;
                buffer += rest_ - (rest * 10);
            }

            return (int) (buffer - ((buffer / 10) * 10));
        } else {
            return (-1);
        }
    }

    /**
     * Input is mmyy, and months outside 1..12 give null. A valid date is XORed with a fixed
     * constant, and the checksum digit of the result is appended; decryptExpiryDate verifies and
     * reverses both steps.
     */
    public static String encryptExpiryDate(int pExpiryDate) {
        int month = pExpiryDate / 100;
        int year = pExpiryDate - (month * 100);

        if ((month >= 1) && (month <= 12)) {
            int encryptedDate = (pExpiryDate ^ 7511);
            int date = (encryptedDate * 10) + buildCheckSum(encryptedDate);

            return String.valueOf(date);
        }

        return null;
    }

    public static int decryptExpiryDate(String pEncryptedDate) {
        int date = 0;

        try {
            date = Integer.parseInt(pEncryptedDate);

        } catch (Exception ex) {
            return 0;
        }

        // The last digit is the checksum written by encryptExpiryDate.
        int encryptedDate = date / 10;
        int checkSum = date - (encryptedDate * 10);

        if (buildCheckSum(encryptedDate) != checkSum) {
            return 0;
        }

        // XOR with the same constant restores mmyy; the month range check then rejects values
        // whose checksum matched by chance.
        int expiryDate = (encryptedDate ^ 7511);

        int month = expiryDate / 100;
        int year = expiryDate - (month * 100);

        if ((month < 1) || (month > 12)) {
            return 0;
        }

        return expiryDate;
    }

    public static int calculateApplicationKey(String pApplicationName, String pLicenseString) {
        String releaseKey = getReleaseKey(pLicenseString);

        try {
            long licenseKey = Long.parseLong(releaseKey);
            if (licenseKey == 0) {
                return 0;
            }

            double code = 0;
            // Each character code is weighted by its 1-based position and by e, summed over the
            // trimmed lower-case name and then the release key digits, so the name's case and
            // surrounding spaces do not change the key.
            char[] appArray = pApplicationName.trim().toLowerCase().toCharArray();
            for (int ii = 0; ii < appArray.length; ii++) {
                int char2int = appArray[ii];
                double factor = char2int * (ii + 1) * Math.E;
                code = code + factor;
            }

            char[] licenseArray = releaseKey.toCharArray();
            for (int ii = 0; ii < licenseArray.length; ii++) {
                int char2int = licenseArray[ii];
                double factor = char2int * (ii + 1) * Math.E;
                code = code + factor;
            }

            if (code == 0) {
               return 0;
            }

            // Scaling by pi brings any positive sum into 10000..99999: a value above 99999 divided
            // by pi stays above 31830, and one below 10000 multiplied by pi stays below 31416.
            while (code < 10000) {
                code = code * Math.PI;
            }

            while (code > 99999) {
                code = code / Math.PI;
            }

            return (int) code;
        } catch (Exception ex) {
            // Covers a null or non-numeric release key, which Long.parseLong rejects.
            return 0;
        }
    }

    /**
     * Returns everything except the trailing five-character date block; strings of five characters
     * or fewer have no release key.
     */
    public static String getReleaseKey(String pLicenseString) {
        if (pLicenseString != null) {
            int length = pLicenseString.length() - 5;
            if (length <= 0) {
                return null;

            } else {
                return pLicenseString.substring(0, length);
            }

        } else {
            return null;
        }
    }

    /**
     * Returns the last five characters of the licence; a string of exactly five characters yields
     * null because start must be positive.
     */
    public static String getEncryptedExpiryDate(String pLicenseString) {
        int length = 5;
        int start = pLicenseString.length() - length;

        if (start <= 0) {
            return null;

        } else {
            return pLicenseString.substring(start, start + length);
        }
    }

    /**
     * Formats the stored expiry as day.month.year without zero padding.
     */
    public static String getExpiryDate() {
        return String.valueOf(mExpiryDay) + "." + String.valueOf(mExpiryMonth) + "." + String.valueOf(mExpiryYear);
    }

}
