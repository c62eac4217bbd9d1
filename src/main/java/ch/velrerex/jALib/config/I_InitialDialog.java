/*
 * Contract for opening the initial dialog with a configuration path.
 */
package ch.velrerex.jALib.config;

public interface I_InitialDialog {

    public void show(String pConfigPath);

}
