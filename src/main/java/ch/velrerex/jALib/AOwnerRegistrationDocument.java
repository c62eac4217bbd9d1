/*
 * Lays out a fax registration form on the APrint page from static state: setAddresses and
 * setApplication store the sender, recipient and program name, and create then draws the fax
 * header, a date and program line, a bold title and a series of labelled entries, most of them
 * indented to the col1 tab. Labels are looked up through ATextResource, so the text bundle has to
 * be set up before create runs. Both setters should be called first; with no application set, the
 * string concatenations print the word null.
 */
package ch.velrerex.jALib;

import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.print.APrint;

import java.util.Date;

public class AOwnerRegistrationDocument extends APrint
{ private static AAddress   mAddressFrom     = null;
  private static AAddress   mAddressTo       = null;
  private static String     mApplication;

    public static void setAddresses(final AAddress pAddressFrom, final AAddress pAddressTo)
      { mAddressFrom = pAddressFrom;
	mAddressTo   = pAddressTo;
      }

    public static void setApplication(final String pApplication)
      { mApplication = pApplication;
      }

    /**
     * The named tab stops have to exist before any print call that names a column refers to them.
     * Always returns 1.
     */
    public static int create()
      { createTab("col1", 250);
	createTab("col2", 280);
	createTab("col3", 300);

	createFaxHeader(mAddressFrom, mAddressTo);

	newLine(2.0);
	drawLine();
	newLine();
	print(ATextResource.getText("PRINT_DATUM") + AConstants.DATE_FORMATTER.format(new Date()));
	print(ATextResource.getText("PRINT_PROGRAM") + mApplication, "col1");

	newLine();
	drawLine();
	newLine(3.0);
	setFont(FONT_DIALOG_BOLD_30);
	trPrint("PRINT_FAX_REGISTRIERUNG", "50", (byte) 2);
	setFont(FONT_DIALOG_PLAIN_10);
	newLine(2.0);
	drawLine();
	newLine();
	println(ATextResource.getText("PRINT_FAX_BETREFF_LINE1") + mApplication);
	trPrint("PRINT_FAX_BETREFF_LINE2");
	newLine();
	trPrint("PRINT_FAX_BETREFF_LINE3");
	newLine(2.0);
	trPrint("PRINT_FAX_OS");
	trPrint("PRINT_FAX_OS_W95", "col1");
	newLine();
	trPrint("PRINT_FAX_OS_W98", "col1");
	newLine();
	trPrint("PRINT_FAX_OS_WNT", "col1");
	newLine();
	trPrint("PRINT_FAX_OS_W2000", "col1");
	newLine();
	trPrint("PRINT_FAX_OS_WXP", "col1");
	newLine();
	trPrint("PRINT_FAX_OS_MAC", "col1");
	newLine();
	trPrint("PRINT_FAX_OS_LINUX", "col1");
	newLine();
	trPrint("PRINT_FAX_OS_OTHER", "col1");
	newLine(2.0);
	trPrint("PRINT_FAX_EMAIL");
	// The sender's e-mail and internet entries are printed only when the sender is non-null and
	// the entry is non-empty; otherwise only the label appears.
	if (mAddressFrom != null && mAddressFrom.getFirstMail().length() > 0) print(mAddressFrom.getFirstMail(), "col1");
	newLine(2.0);
	trPrint("PRINT_FAX_INTERNET");
	if (mAddressFrom != null && mAddressFrom.getInternet().length() > 0) print(mAddressFrom.getInternet(), "col1");
	newLine(2.0);
	trPrint("PRINT_FAX_INTERNET_USAGE");
	trPrint("PRINT_FAX_INTERNET_USAGE_OFTEN", "col1");
	newLine();
	trPrint("PRINT_FAX_INTERNET_USAGE_RARE", "col1");
	newLine();
	trPrint("PRINT_FAX_INTERNET_USAGE_NEVER", "col1");
	newLine(2.0);
	trPrint("PRINT_FAX_DOCUMENTATION");


	return 1;
      }
  }
