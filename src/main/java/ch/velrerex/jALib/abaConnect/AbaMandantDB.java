package ch.velrerex.jALib.abaConnect;

import ch.velrerex.jALib.sqlConnect.dao.AbaMandant;

import java.io.Serializable;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * Eine Sammlung von Mandanten.
 */
public class AbaMandantDB extends Vector<AbaMandant> implements Serializable {

	static final long serialVersionUID = -1L;
	
	
	/**
	 * Konstruktor für einen neue Liste mit Abacus Mandanten.
	 */
	public AbaMandantDB() {}
	
	
	/**
	 * Bestimmt die Mandantnummer anhand eines Zugriffsschlüssels.
	 * 
	 * @param 	pAccessKey EInes Zugriffsschlüssels
	 * @return	Mandantnummer, -1 wenn kein Mandant ermittelt werden konnte
	 */
	public int getMandantNumber(long pAccessKey) {
		
		long bit;
		for (AbaMandant mandant : this) {
			// Turns the bit number into a mask, e.g. bit 3 gives 8. The first Mandant in list
			// order whose bit is set wins.
			bit = (long)Math.pow(2, mandant.getAccessKeyBit());
			if ((pAccessKey & bit) != 0)
				return mandant.getNumber();
		}
		
		return -1;
	}
	
	/**
	 * Fügt einen Mandanten in die Liste.
	 * 
	 * @param pMandant Abacum Mandant
	 * @return true, wenn der Mandant eingefügt werden konnte 
	 */
	public boolean add(AbaMandant pMandant) {
		// Duplicates by equals() are rejected with false. The scan is linear in the list size.
		for (AbaMandant mandant : this)
			if (mandant.equals(pMandant)) return false;
		
		return super.add(pMandant);
	}
	
	/**
	 * Füllt eine ComboBox mit der Mandantliste.
	 * 
	 * @param pComboBox ComboBox
	 */
	public void fillList(JComboBox pComboBox) {
		
		if (pComboBox == null) return;
		
		// Clearing first lets repeated calls refill the box without doubling entries.
		pComboBox.removeAllItems();
		for (AbaMandant mandant : this) {
			pComboBox.addItem(mandant);
		}
	}

	
}
