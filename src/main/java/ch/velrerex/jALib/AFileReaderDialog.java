package ch.velrerex.jALib;

import ch.velrerex.jALib.utils.AUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog zur Anzeige der Quick-Help
 * 
 */
public class AFileReaderDialog extends JDialog {
 
	private JScrollPane mScrollPane = null;
	private JTextArea mTextArea = new JTextArea();
	
    public AFileReaderDialog(Frame pFrame, String pTitle, String pFileName) {
        super(pFrame, pTitle, true);
        try {
            // Create Swing application
            initComponents();
            readFile(pFileName);
            // pack the frame
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initComponents() throws Exception {
        // create components
    	Container contentPane = getContentPane();
    	
    	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    	// The width is fixed at 620 px and the height is the screen height minus 100. A 1080 px
    	// screen gives 620×980.
    	dim.setSize(620, dim.getHeight() - 100);

        // configure textArea
		    mTextArea.setEditable(false);
		    mTextArea.setLineWrap(true);
		    mTextArea.setWrapStyleWord(true);
	    // create scroller and textArea
	    mScrollPane = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    mScrollPane.setPreferredSize(dim);
	    contentPane.add(mScrollPane, BorderLayout.CENTER);
	    mScrollPane.setViewportView(mTextArea);
    }
    
    private void readFile(String pFileName) {
    	// bilde den Textfile-Namen mit der Zusatzbezeichnung
    	Locale locale = ATextResource.getLocale();
    	String country = locale.getCountry();
    	String language = locale.getLanguage();
    	// For "help" under de_CH, the candidates are tried in the order "help_de_CH", "help_de",
    	// "help".
    	String possibleFileName = pFileName + "_" + language + "_" + country;
    	
    	// default Encoding
    	String encoding = "ISO-8859-1";
    	
    	StringBuffer textBuffer = new StringBuffer();
    	
    	// Each pass cuts off one "_" suffix. The first readable candidate is shown.
    	for (;;) {
        	// prüfe Locale
        	if (language.equals("bg")) {
        		// unicode
        		encoding = "Unicode";
        	}
    		
    		File theFile = new File(possibleFileName);
    		if (theFile.canRead()) {
    			// jetzt könnte ich verwenden
    			fillTextBuffer(possibleFileName, textBuffer, encoding);
    		}
        	// prüfe File, ansonsten beschneide den Textfilenamen
    		int index = possibleFileName.lastIndexOf("_");
    		// The loop stops at the first readable file, at the base name, or when the last '_'
    		// lies inside pFileName itself, so underscores in the base name are never cut.
    		if (theFile.canRead() || pFileName.equals(possibleFileName) || (index < pFileName.length())) {
    			// wir sind am Ende; zeige die Daten
    			mTextArea.setText(textBuffer.toString());
    			return;
    		}
    		possibleFileName = possibleFileName.substring(0, index);
    	}
    }
    
    private void fillTextBuffer(String pFileName, StringBuffer pTextBuffer, String pEncoding) {
        BufferedReader br = null;
        try {
        	FileInputStream fis = new FileInputStream(pFileName);
            br = new BufferedReader(new InputStreamReader(fis, pEncoding));
        } catch (Exception ex) {
        	// A file that cannot be opened, or an unknown encoding, appends the fallback text
        	// instead of throwing.
        	pTextBuffer.append("Quick-Help not available");
        	return;
        }

        // read textfile
        String line;
        // lese die Datei
        try {
        	while ((line = br.readLine()) != null) {
              // Every line is stored ending in '\n', whatever line endings the file uses.
              pTextBuffer.append(line + '\n');
            }
        } catch (IOException ex) {
        	pTextBuffer.append("Quick-Help not available");
        	return;
        } finally {
        	AUtil.closeQuietly(br);
        }
    }
}
