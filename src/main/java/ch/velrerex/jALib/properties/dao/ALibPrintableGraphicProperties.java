package ch.velrerex.jALib.properties.dao;

import java.io.Serializable;

/**
 * The graphic properties used for printing.
 */
public interface ALibPrintableGraphicProperties
	extends Serializable
{
	/**
	 * Interface setting the default values in every case of mismatch anywhere.
	 */
	public void setDefaultValues();
}
