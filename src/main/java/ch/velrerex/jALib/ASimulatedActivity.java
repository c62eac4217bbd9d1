/*
 * Thread that adds one to mCurrent after each 100 ms sleep until mTarget is reached, so a target
 * of 50 runs for about five seconds; an interrupt stops it early.
 */
package ch.velrerex.jALib;

public class ASimulatedActivity extends Thread
{
  private int mTarget;
  private int mCurrent;

    public ASimulatedActivity(final int pTarget)
      { mTarget = pTarget;
      }

    public void run()
      { while (mCurrent < mTarget && interrupted() != true)
	  { try { sleep(100); }
	      catch(InterruptedException ie) { return; }
	    mCurrent++;
	  }
      }

    public int getTarget()
      { return mTarget;
      }

    public int getCurrent()
      { return mCurrent;
      }
  }
