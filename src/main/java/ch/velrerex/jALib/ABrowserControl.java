package ch.velrerex.jALib;

import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * Bringt die Homepage ueber den System-Webbrowser zur Anzeige.
 * 
 */
public class ABrowserControl implements AConstants {

	/** URL einladen */
	public static String displayURL(String[] pUrl) {
		// Only the first element is used. An empty array gives a message instead of an exception,
		// and any failure is returned as its message text.
		if (pUrl.length > 0) {
			try {
				return displayURL(pUrl[0]);
			} catch(Exception ex) {
				return ex.getMessage();
			}
		}
		return "no url defined";
	}

	/** URL einladen */
	public static String displayURL(String pUrl) throws Exception {
		String url;
		if (!pUrl.startsWith("http://") && !pUrl.startsWith("https://") && !pUrl.startsWith("file://")) {
			url = "http://" + pUrl;
		} else {
			url = pUrl;
		}
		return openApplication(url);
	}

	/** URL einladen */
	public static String displayURL(URL pUrl) throws Exception {
		return openApplication(pUrl.toExternalForm());
	}
	
	/** URL einladen */
	public static String openApplication(String pUrl) throws Exception {
		// Returns null on success. Any exception first resets the wait
		// cursor and is then rethrown.
		String platform = getPlatform();
		String cmd = null;
		// show hour glass
		Frame frame = ALibGlobals.getFrame();
		if (frame != null) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		try {
			if (platform.equals(WIN_ID)) {
				// cmd = 'rundll32 url.dll,FileProtocolHandler http://...'
				cmd = WIN_PATH + " " + WIN_FLAG + " " + pUrl;
				Runtime.getRuntime().exec(cmd);
			} else if (platform.equals(MAC_ID)) {
				String url = pUrl;
				if (pUrl.startsWith("mailto")) {
					String[] cmdArray = {"open", pUrl};
					Runtime.getRuntime().exec(cmdArray);
				} else {
					// Anything not starting with "http" or "file" is treated as a local path and
					// turned into a file URI.
					if (!pUrl.startsWith("http") && !pUrl.startsWith("file")) {
						File file = new File(pUrl);
						url = file.toURI().toString();
					}
					// The class is resolved by reflection, so this code compiles and loads on
					// every platform.
					Class<?> macClass = Class.forName("com.apple.eio.FileManager");
					Method openURL = macClass.getDeclaredMethod("openURL", new Class[]{String.class});
					openURL.invoke(null, new Object[]{url});
				}
			} else {
				// Under Unix, Netscape has to be running for the "-remote"
				// command to work. So, we try sending the command and check for an
				// exit value. If the exit command is 0, it worked, otherwise
				// we need to start the browser.
				// cmd = 'netscape -remote openURL(http://...)'
				cmd = UNIX_PATH + " -remote openURL(" + pUrl + ")";
				// The first command only hands the URL over. waitFor blocks until it exits, and
				// only a non-zero exit code starts a new browser process.
				Process p = Runtime.getRuntime().exec(cmd);
				try {
					// wait for exit code -- if it's 0, command worked,
					// otherwise we need to start the browser up.
					int exitCode = p.waitFor();
					if (exitCode != 0) {
						// Command failed, start up the browser
						// cmd = 'netscape http://...'
						cmd = UNIX_PATH + " " + pUrl;
						p = Runtime.getRuntime().exec(cmd);
					}
				} catch (InterruptedException x) {
					// reset to default cursor
					if (frame != null) {
						frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
					throw x;
				}
			}
		} catch (Exception x) {
			// couldn't exec browser
			if (frame != null) {
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			throw x;
		}
		// reset to default cursor
		if (frame != null) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return null;
	}

	/** aktuelle Plattform */
	public static String getPlatform() {
		// The result depends on the os.name prefix: "Windows 10" gives WIN_ID, "Mac OS X" gives
		// MAC_ID, and anything else, such as "Linux", gives UNIX_ID. A missing property falls back
		// to Windows.
		String os = System.getProperty("os.name");
		if (os != null) {
			if (os.startsWith(WIN_ID)) {
				return WIN_ID;
			} else if (os.startsWith(MAC_ID)) {
				return MAC_ID;
			} else {
				return UNIX_ID;
			}
		} else {
			return WIN_ID;
		}
	}

}
