/*
 * Writes an init.props holding one p0 entry into AInitialDB's config directory, then calls
 * isAccessPermitted. Meanwhile a background thread presses OK on any APasswordDialog and disposes
 * any other showing JDialog. The test expects access to be refused, a password dialog to have been
 * answered, and the props file to be left unchanged.
 */
package ch.velrerex.jALib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.gui.APasswordDialog;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The vendor password gate stays in force: with the CryptoManager stand-in no stored password can be read. */
public class AInitialDBAccessTest
{
    @Test
    public void vendorPasswordGateRefuses() throws Exception
      { AInitialDB db = AInitialDB.load(Files.createTempDirectory("initdb").toString());
	// the config dir of the instance (another test may have loaded it first)
	File file = new File(AInitialDB.getConfigDir(), "init.props");
	// The directory may not exist yet when no earlier test created it.
	file.getParentFile().mkdirs();
	Properties props = new Properties();
	props.setProperty("p0", "c2VjcmV0");
	try (FileOutputStream out = new FileOutputStream(file))
	  { props.store(out, null); }

	// These flags are written on the event thread and read by the test and closer threads, hence
	// atomics.
	AtomicBoolean passwordEntered = new AtomicBoolean();
	AtomicBoolean stop = new AtomicBoolean();
	Thread closer = new Thread(() ->
	  { while (!stop.get())
	      { for (Window w : Window.getWindows())
		  { if (!(w instanceof JDialog) || !w.isShowing()) continue;
		    // Components are touched only on the event thread; isShowing is checked again there
		    // because the dialog may have closed since the scan.
		    SwingUtilities.invokeLater(() ->
		      { if (w instanceof APasswordDialog)
			  { AbstractButton ok = findOk(w);
			    if (ok != null && w.isShowing()) { passwordEntered.set(true); ok.doClick(); }
			  }
			else w.dispose();
		      });
		  }
		// Polls every 200 ms until stop is set; an interrupt also ends the thread.
		try { Thread.sleep(200); } catch (InterruptedException e) { return; }
	      }
	  });
	closer.start();
	try
	  { assertFalse(db.isAccessPermitted());
	    assertTrue(passwordEntered.get());
	    Properties after = new Properties();
	    try (FileInputStream in = new FileInputStream(file))
	      { after.load(in); }
	    // Properties.equals compares all entries, so any write back to init.props during the check
	    // fails here.
	    assertEquals(props, after);
	  }
	finally
	  { stop.set(true); closer.join(); file.delete(); }
      }

    /**
     * Depth-first search of the component tree for a button whose action command is "OK"; returns
     * null when there is none.
     */
    private static AbstractButton findOk(java.awt.Container c)
      { for (java.awt.Component k : c.getComponents())
	  { if (k instanceof AbstractButton && "OK".equals(((AbstractButton) k).getActionCommand()))
	      return (AbstractButton) k;
	    if (k instanceof java.awt.Container)
	      { AbstractButton b = findOk((java.awt.Container) k);
		if (b != null) return b;
	      }
	  }
	return null;
      }
}
