package ch.velrerex.jALib.project.dao;

import ch.velrerex.jALib.AConstants;
import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.ATrace;
import ch.velrerex.jALib.abaConnect.AbaConnect;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.AAddressDB;
import ch.velrerex.jALib.address.AddressPool;
import ch.velrerex.jALib.address.gui.AAddressDialog;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.sqlConnect.I_SqlConnectServer;
import ch.velrerex.jALib.sqlConnect.dao.AbaAddress;
import ch.velrerex.jALib.sqlConnect.dao.AbaContact;

import java.io.Serializable;
import java.util.Date;

import javax.swing.JFrame;

/**
 * Diese Datenklasse kapselt eine Adresse (im Format wie es von abaConnect
 * geliefert wird) und liefert sie bei Anfrage. Ist ein Frame implementiert,
 * wird der Adressen-Dialog geoeffnet.
 *
 * serialized
 */
public class AddressNode implements Serializable {
	/**
	 * Changing this value stops previously serialized nodes from being read back. The transient
	 * fields (firm name, frame) are not serialized and are null after deserialization.
	 */
	static final long serialVersionUID = -2505870111226680290L;

	/** Record-ID der lokalen Adresse */
	private long mRecordNumber = 0;
	/** AddressID aus abaConnect */
	private String mAddressID = "";
	/** Adresse aus abaConnect */
	private AbaAddress mAbacusAddress = null;
	/** Sachbearbeiter aus abaConnect */
	private AbaContact mAbacusContact = null;
	/** externe Adresse */
	private AAddress mExternalAddress = null;
	/** Flag, ob die Daten nicht mehr geändert werden dürfen.  */
	private boolean mFrozen = false;
	/** Name der Firma (transient) */
	private transient String mFirmName = null;
	/** Referenz auf das Hauptfenster */
	private transient JFrame mFrame = null;
	/** Referenz auf den ausgewaehlten Experten */
	private Object mSelectedExpert = null;

	/**
	 * Konstruktor, nichts tun.
	 */
	public AddressNode() {
		// nothing to do
	}
	/**
	 * Oeffnet den Adressen-Dialog und liefert true, wenn eine Adresse selektiert wurde.
	 * Verwendet den abaConnect-Adressendialog, sofern er zur Verfügung steht !!!!!!!!!!!!!
	 * @param pAddressOwner Typ der Adresse, kann sein: "Gebäude" oder "Bauherr"
	 * @param pAddressPath relativer Pfad zur Adressendatei
	 * @return boolean true wenn eine Adresse selektiert wurde!
	 */
	public boolean openAddressDialog(String pAddressOwner, String pAddressPath) {
		// This overload always tries the abaConnect dialog first.
		return this.openAddressDialog(pAddressOwner, pAddressPath, true);
	}
	/**
	 * Oeffnet den Adressen-Dialog und liefert true, wenn eine Adresse selektiert wurde.
	 * @param pAddressOwner Typ der Adresse, kann sein: "Gebäude" oder "Bauherr"
	 * @param pAddressPath relativer Pfad zur Adressendatei
	 * @param pUseSqlDatabase wenn true, dann wird abaConnect-Adressendialog verwendet, sofern er implementiert ist
	 * @return boolean true wenn eine Adresse selektiert wurde!
	 */
	public boolean openAddressDialog(String pAddressOwner, String pAddressPath,
			boolean pUseSqlDatabase) {

		AAddressDialog addressDialog = null;
		AAddress externalAddress = this.getExternalAddress();

		// An external address is only displayed, read-only. The node is left unchanged and the
		// method returns false.
		if (externalAddress != null) {
			// Wenn eine externe Adresse vorhanden ist, dann wird diese nurmehr zur
			// Anzeige gebracht. Rueckgaengig machen geht nur, indem die Adresse aus dem
			// Projektbaum geloescht wird.
			addressDialog = new AAddressDialog(mFrame);
			addressDialog.showAddressReadOnly(externalAddress);
			addressDialog.setLocationRelativeTo(mFrame);
			addressDialog.setVisible(true);
			return false;
		}
		Object sqlServer = null;
		if (pUseSqlDatabase) {
			// The lookup happens only when requested. If it returns null, the local dialog below
			// is used instead.
			sqlServer = AbaConnect.lookup();
		}
		if (sqlServer != null) {
			// Abacus-Adressendialog-----------------------------------------------
			I_SqlConnectServer server = (I_SqlConnectServer) sqlServer;
			addressDialog = new AAddressDialog(mFrame, server);
			// hier testen, ob es sich um eine Adresse aus Abacus oder um eine
			// lokale Adresse handelt
			Object address = this.getAbacusAddress();
			// Without an abaConnect address, the local record for the stored record number is
			// looked up.
			if (address == null) {
				AddressPool<AAddress> list = AAddressDB.getAddressPool();
				if (list == null) {
					AAddressDB.init("default", pAddressPath);
				}
				address = AAddressDB.searchLocalAddress(this.getRecordNumber());
			}
			Object contact = this.getAbacusContact();
			addressDialog.showAddressDirectly(address, true);
			addressDialog.selectSachbearbeiter(contact);
			addressDialog.setVisible(true);
			address = addressDialog.getAddress();
			if (address != null) {
				// An abaConnect address replaces any local or external address. The contact is
				// replaced, or cleared if none was selected. The method returns true even if
				// storing threw.
				if (address instanceof AbaAddress) {
					try {
						this.setAbacusAddress((AbaAddress) address);
						contact = addressDialog.getSelectedSachbearbeiter();
						if (contact != null && contact instanceof AbaContact) {
							this.setAbacusContact((AbaContact) contact);
						} else {
							this.setAbacusContact(null);
						}
					} catch (Exception cnex) {
						cnex.printStackTrace();
						ATrace.showErrorLog();
					}
					return true;
				} else if (address instanceof AAddress) {
					// A local address is accepted only if its record number is positive. Otherwise
					// the method falls through and returns false.
					long recNr = ((AAddress) address).getRecordNumber();
					if (recNr > 0) {
						this.setRecordNumber(recNr);
						return true;
					}
				}
			}
		} else {
			// lokaler Adressendialog-----------------------------------------------
			addressDialog = new AAddressDialog(mFrame, pAddressOwner, pAddressPath);
			AbaAddress address = this.getAbacusAddress();
			if (address == null) {
				addressDialog.setAddress(this.getRecordNumber());
			} else {
				addressDialog.showAddressDirectly(address, false);
			}
			addressDialog.toFront();
			addressDialog.setLocationRelativeTo(mFrame);
			addressDialog.setVisible(true);
			long recNr = 0;
			// A positive record number means an address was chosen. The expert is kept with the
			// node; without one selected in the panel, the user picks one of the address's
			// contact persons from the list.
			if ((recNr = addressDialog.getRecordNumber()) > 0L) {
				this.setRecordNumber(recNr);
				mSelectedExpert = addressDialog.getSelectedSachbearbeiter();
				if (mSelectedExpert == null) {
					mSelectedExpert = addressDialog.chooseSachbearbeiter(addressDialog.getAddress());
				}
				return true;
			}
		}
		return false;
	}
	/**
	 * Setzt den Frame, der dem Dialog als Parent dient.
	 * @param pFrame Parent-Frame des Dialogs
	 */
	public void setFrame(JFrame pFrame) {
		mFrame = pFrame;
	}
	/**
	 * setzt die Record-ID, in der die Adresse enthalten ist.
	 * @param pRecordNumber Record-ID der Adresse
	 */
	public void setRecordNumber(long pRecordNumber) {
		// With logging enabled, an exception is created only to print a stack trace of the old and
		// new numbers. It is never thrown.
		ALibProperties p = (ALibProperties) ALibGlobals.getProperties();
		if (p.appendLogfile()) {
			ADefaultProject project = (ADefaultProject) ALibGlobals.getProject();
			String timeStamp = AConstants.TIME_FORMATTER.format(new Date());
			Exception ex = new Exception(timeStamp + ": AddressNode.setRecordNumber(): recNrOld="
					+ mRecordNumber + " recNrNew=" + pRecordNumber +
					" project=" + project);
			ex.printStackTrace();
		}
		mRecordNumber = pRecordNumber;
		// A positive number makes the local record the only address source. Zero or a negative
		// number leaves the other sources untouched.
		if (mRecordNumber > 0) {
			mAbacusAddress = null;
			mExternalAddress = null;
		}
	}
	/**
	 * liefert die Record-ID der Adresse.
	 * @return long Record-ID der Adresse
	 */
	public long getRecordNumber() {
		return mRecordNumber;
	}
	/**
	 * setzt die Adressen-ID.
	 * @param pAddressID Adressen-ID
	 */
	public void setAddressID(String pAddressID) {
		mAddressID = pAddressID;
	}
	/**
	 * liefert die Adressen-ID.
	 * @return String Adressen-ID
	 */
	public String getAddressID() {
		return mAddressID;
	}
	/**
	 * Name der Firma des Hauptsachbearbeiters.
	 * @param pFirmName Firma der Adresse
	 */
	public void setFirmName(String pFirmName) {
		mFirmName = pFirmName;
	}
	/**
	 * Name der Firma des Hauptsachbearbeiters.
	 * @return String Firma der Adresse
	 */
	public String getFirmName() {
		return mFirmName;
	}
	/**
	 * Liefert die Adresse aus abaConnect.
	 * @return AbaAddress die Adresse aus abaConnect
	 */
	public AbaAddress getAbacusAddress() {
		return mAbacusAddress;
	}
	/**
	 * Setzt die Adresse aus abaConnect.
	 * @param abacusAddress die Adresse aus abaConnect
	 */
	public void setAbacusAddress(AbaAddress abacusAddress) {
		mAbacusAddress = abacusAddress;
		// A non-null address clears the other sources. Passing null only clears this one.
		if (abacusAddress != null) {
			// eine andere Adresse geladen
			mExternalAddress = null;
			mRecordNumber = 0;
		}
	}
	/**
	 * Liefert den Sachbearbeiter aus abaConnect.
	 * @return AbaContact der Sachbearbeiter aus abaConnect
	 */
	public AbaContact getAbacusContact() {
		return mAbacusContact;
	}
	/**
	 * Setzt den Sachbearbeiter aus abaConnect.
	 * @param abacusContact der Sachbearbeiter aus abaConnect
	 */
	public void setAbacusContact(AbaContact abacusContact) {
		// The contact is independent of the address source and is not cleared when the address
		// changes.
		mAbacusContact = abacusContact;
	}
	/**
	 * Liefert eine externe Adresse.
	 * @return AAddress die externe Adresse
	 */
	public AAddress getExternalAddress() {
		return mExternalAddress;
	}
	/**
	 * Setzt die externe Adresse.
	 * @param externalAddress die externe Adresse
	 */
	public void setExternalAddress(AAddress externalAddress) {
		mExternalAddress = externalAddress;
		if (externalAddress != null) {
			// eine andere Adresse geladen
			mAbacusAddress = null;
			mRecordNumber = 0;
		}
	}
	/**
	 * Liefert die gesetzte Adresse.
	 * @return Object die gesetzte Adresse
	 */
	public Object getAddress() {
		// Priority order: abaConnect, then local record, then external. The local record is looked
		// up again on every call.
		if (mAbacusAddress != null) {
			// eine von Abacus geladene Adresse hat Prioritaet
			return mAbacusAddress;
		}
		if (this.getRecordNumber() > 0) {
			// eine lokale Adresse hat Prioritaet
			return AAddressDB.searchLocalAddress(this.getRecordNumber());
		}
		if (mExternalAddress != null) {
			// dann hat die externe Adresse Prioritaet
			return mExternalAddress;
		}
		// Keine Daten vorhanden
		return null;
	}
	/**
	 * Liefert den Sachbearbeiter Abacus-Id oder abaContact
	 * @return ID den Sachbearbeiter Abacus-Id oder abaContact
	 */
	public Object getExpert() {
		return mSelectedExpert;
	}
	/**
	 * Liefert true, wenn mindestens eine Adresse erfasst wurde.
	 * @return boolean true, wenn mindestens eine Adresse erfasst wurde
	 */
	public boolean isValid() {
		// Same order as getAddress, but without a lookup. A positive record number counts even if
		// no such record exists.
		if (mAbacusAddress != null) {
			return true;
		}
		if (this.getRecordNumber() > 0) {
			return true;
		}
		if (mExternalAddress != null) {
			return true;
		}
		return false;
	}
	/**
	 * Liefert true, wenn die Daten nicht mehr geaendert werden duerfen.
	 * @return true, wenn die Daten nicht mehr geaendert werden duerfen
	 */
	public boolean isFrozen() {
		return mFrozen;
	}
	/**
	 * Setzt das Flag, ob die Daten nicht mehr geaendert werden duerfen.
	 * @param isFrozen true, wenn die Daten nicht mehr geaendert werden duerfen
	 */
	public void setFrozen(boolean isFrozen) {
		// Only stored. No setter of this class checks the flag.
		mFrozen = isFrozen;
	}
	/**
	 * Liefert den lesbaren Text zur Adressen-ID.
	 * @return String der lesbare Text
	 */
	public String toString() {
		// The address ID is used as a text resource key, not shown directly.
		return ATextResource.getText(mAddressID);
	}
}
