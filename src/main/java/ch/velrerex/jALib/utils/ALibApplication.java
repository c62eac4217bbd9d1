package ch.velrerex.jALib.utils;

/**
 *  Interface of the main application methods
 *
 */
public interface ALibApplication
{
  /**
   * Implemented by the main class; load receives the startup arguments.
   */
  public void load(String[] pArgs);
  public boolean exit();
  public boolean isRunning();
}
