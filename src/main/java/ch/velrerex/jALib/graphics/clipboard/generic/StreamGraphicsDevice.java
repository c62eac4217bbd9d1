/*
 * Minimal GraphicsDevice that reports itself as a printer with a fixed identifier and offers no
 * configurations. Both configuration getters return null, so callers must check for null before
 * using the result.
 */
package ch.velrerex.jALib.graphics.clipboard.generic;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;

public class StreamGraphicsDevice extends GraphicsDevice {

	@Override
	public int getType() {
		return TYPE_PRINTER;
	}

	@Override
	public String getIDstring() {
		return "Dummy";
	}

	@Override
	public GraphicsConfiguration[] getConfigurations() {
		return null;
	}

	@Override
	public GraphicsConfiguration getDefaultConfiguration() {
		return null;
	}

}
