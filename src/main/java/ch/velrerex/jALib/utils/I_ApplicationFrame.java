package ch.velrerex.jALib.utils;

import java.awt.Cursor;

/**
 *  Interface which defines standard functionalities
 *  for a GUI. 
 *  
 *
 */
public interface I_ApplicationFrame 
{
  /** 
   *  @return true when the screen has been changed
   */
  public boolean isScreenChanged();
  
  /**
   *  @return the x position of the window 
   */
  public int getX();
  
  /**
   *  @return the y position of the window 
   */
  public int getY();
  
  /**
   *  @return the width of the window in points
   */
  public int getWidth();
  
  /**
   *  @return the height of the window in points
   */
  public int getHeight();
  
  /** 
   *  Sets the title of the window.
   *
   *  @param pTitle the title
   */
  public void setTitle(String pTitle);
  
  /**
   *  Sets the cursor of the window.
   *
   *  @see java.awt.Cursor
   *  @param pCursor the cursor
   */
  public void setCursor(Cursor pCursor);

  /**
   * Redeclares Object.finalize as public. Every implementing class must therefore override it with
   * public access, and callers may invoke it directly.
   */
  public void finalize() throws Throwable;
  /**
   *  Dispose the window and all related resources.
   */
  public void dispose();
  
  /**
   *  Asks whether we can exit the application.
   *
   *  @return true when we can exit
   */
  public boolean exit();
}
