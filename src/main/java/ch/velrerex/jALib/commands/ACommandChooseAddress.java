/*
 * Command that opens an address dialog, starting from an optional preset address, and copies the
 * chosen address into up to five input fields. Callers bind the fields with setAddressInputFields
 * and the preset with setAddress before the command runs. Each field stays optional.
 */
package ch.velrerex.jALib.commands;

import ch.velrerex.jALib.AInputField;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.address.gui.AAddressDialog;

import javax.swing.JFrame;

/**
 * Command ist mit einem Adresswahl-Dialog verbunden
 */

public class ACommandChooseAddress extends ACommand {

	private static final String TEXT_KEY = "COMMAND_CHOOSE_ADDRESS";
	private static final String TOOLTIP_KEY = "TOOLTIP_CHOOSE_ADDRESS";

	/**
	 * Each field may be null; doIt fills only the fields that are bound.
	 */
	private AInputField mInputFirm = null, mInputStreet = null,
			mInputCountry = null, mInputPlz = null, mInputLocation = null;

	private AAddress mAddress = null;

	private long mAddressNumber;

	private static ACommandChooseAddress mInstance = null;

	public ACommandChooseAddress() {
		// Default mit Text
		super(ATextResource.getText(TEXT_KEY), "address");
		setShortDescription(TOOLTIP_KEY);
	}

	public static ACommandChooseAddress getInstance() {
		if (mInstance == null) {
			mInstance = new ACommandChooseAddress();
		}
		return mInstance;
	}

	@Override
	public void doIt() {
		// A throwaway frame serves as the dialog parent. The finally block disposes of it even
		// when openDialog throws.
		JFrame parent = new JFrame();
		AAddress address;
		try {
			address = AAddressDialog.openDialog(parent, mAddress);
		} finally {
			parent.dispose();
		}

		// A null result leaves every field unchanged.
		if (address == null) {
			return;
		}

		if (mInputFirm != null) {
			mInputFirm.setText(address.getFirm());
		}

		if (mInputStreet != null) {
			mInputStreet.setText(address.getAddress());
		}

		if (mInputCountry != null) {
			// The country field receives the ISO code, not a country name.
			mInputCountry.setText(address.getCountryISO());
		}

		if (mInputPlz != null) {
			mInputPlz.setText(address.getZIP());
		}

		if (mInputLocation != null) {
			mInputLocation.setText(address.getLocation());
		}

	}

	@Override
	public void undoIt() {
	}

	public void setAddress(AAddress pAddress) {
		mAddress = pAddress;
	}

	public void setAddressNumber(long pAddressNumber) {
		mAddressNumber = pAddressNumber;
	}

	/**
	 * Replaces all five bindings at once; passing null for one of them unbinds it.
	 */
	public void setAddressInputFields(AInputField pFirm, AInputField pStreet,
			AInputField pCountryISO, AInputField pPlz, AInputField pLocation) {
		mInputFirm = pFirm;
		mInputStreet = pStreet;
		mInputCountry = pCountryISO;
		mInputPlz = pPlz;

		mInputLocation = pLocation;
	}

}
