/*
 * Defines the contract for a stock entry that can be ordered against other entries and that
 * carries production data: amounts, identification numbers, descriptive texts, flags and links to
 * a project node and to production processes. Implementations hold all state; the interface fixes
 * the accessors and a few operations, several of which take or return plain Object, so callers
 * have to cast their results.
 */
package ch.velrerex.jALib.production;

import ch.velrerex.jALib.project.dao.I_DefaultProjectNode;

import javax.swing.JTextArea;

/**
 * Stock entries are Comparable with each other so they can be sorted, but the ordering itself is
 * defined by each implementation.
 */
public interface I_Stock extends Comparable<I_Stock> 
{
	/**
	 * Integer codes that are distinct and cover 0 to 9, though not in declaration order:
	 * ANCOPLUS_CONST_C is 9, after ANCOLIGHT at 8.
	 */
	static final int ANCOPLUS_STATIC = 0;
	static final int ANCOPLUS_CONST_A = 1;
	static final int ANCOPLUS_CONST_B = 2;
	static final int ANCOPLUS_CONST_C = 9;
	static final int ZEUS = 3;
	static final int PANEL = 4;
	static final int DUO = 5;
	static final int FOOT = 6;
	static final int ANCOSAN = 7;
	static final int ANCOLIGHT = 8;
	
	/**
	 * Both prefixes end with a space, so DUO_PREFIX + "A" yields "~DUO A".
	 */
	static final String DUO_PREFIX = "~DUO ";
	static final String ZEUS_FEET_PREFIX = "L = ";
	
	public void addProductionProcess (Object pProductionProcess);
	
	public void removeProductionProcess (Object pProductionProcess);
	
	public void setSelected (boolean pSelect);
	
	public boolean isSelected ();
	
	public void setExported (boolean pExport);
	
	public boolean isExported ();
	
	public void setDefaultProjectNode (I_DefaultProjectNode pNode);
	
	public I_DefaultProjectNode getDefaultProjectNode ();
	
	public void setProduct (int pProduct);
	
	public int getProduct ();
	
	public Object getProductObject ();
	
	public void setProductObject (Object pProductObject);
	
	public void setType (String pType); 
	
	public String getType ();
	
	public void setNotation (String pNotation);
	
	public String getNotation ();
	
	/**
	 * The setter takes a Swing text area while the getter returns a String, so the comment is not
	 * set and read as the same type.
	 */
	public void setComment (JTextArea pComment);
	
	public String getComment ();
	
	public void setColorCode (String pColorCode);
	
	public String getColorCode ();
	
	public void setPositionCount (int pPositionCount);
	
	public int getPositionCount ();
	
	/**
	 * Two overloads: a call such as setAmount(5) binds to the int version and setAmount(5.0) to
	 * the double one.
	 */
	public void setAmount (int pAmount);
	
	public void setAmount (double pAmount);
	
	public double getAmount ();
	
	public void setAmountOriginal (double pOriginalAmount);
	
	public double getAmountOriginal ();
	
	public String getFeDate ();
	
	public void setFeDate (String pFeDate);
	
	public int getFeNumber ();
	
	public void setFeNumber (int pFeNumber);
	
	public int getFeRNumber ();
	
	public void setFeRNumber (int pFeRNumber);
	
	public String getFeNumberExtra ();
	
	public void setFeNumberExtra (String pFeNumberExtra);
	
	public String getFeNumberString ();
	
	public Object createProductionDrawList ();
	
	public Object getProductionDrawList ();
	
	public Object updateProductionProcess (Object pProductionProcess);
	
	public void calculateBendingCount ();
	
	/**
	 * Declared public and returning Object, so callers must cast the copy back to I_Stock.
	 */
	public Object clone ();
	
}
