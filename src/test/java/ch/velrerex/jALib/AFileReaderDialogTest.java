/*
 * Checks that the quick-help dialog picks its text file by the locale of the text bundle: with a
 * "_de" file and a base file on disk, Swiss German shows the German text and UK English falls back
 * to the base file. The locale in use before the test is put back in finally.
 */
package ch.velrerex.jALib;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The quick-help viewer shows the text file of the current language: the first of
 * base_language_COUNTRY, base_language and base that can be read.
 */
public class AFileReaderDialogTest {

    /**
     * The dialog is built, read and disposed inside invokeAndWait so that Swing is touched only on
     * the event thread; the one-element array carries the text out of the lambda.
     */
    private static String shown(String pBase) throws Exception {
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            AFileReaderDialog dialog = new AFileReaderDialog(null, "Quick help", pBase);
            text[0] = TestWindows.find(dialog, JTextArea.class).get(0).getText();
            dialog.dispose();
        });
        return text[0];
    }

    @Test
    public void showsTheFirstLanguageVariantFound() throws Exception {
        Locale locale = ATextResource.getLocale();
        File dir = new File("target/quickHelp");
        dir.mkdirs();
        String base = new File(dir, "quick_help").getPath();
        Files.write(new File(base + "_de").toPath(), "Hilfe fuer Schaefer".getBytes(StandardCharsets.ISO_8859_1));
        Files.write(new File(base).toPath(), "Help".getBytes(StandardCharsets.ISO_8859_1));
        try {
            ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, new Locale("de", "CH"));
            // The expected text ends in a line break that the file itself lacks.
            assertEquals("Hilfe fuer Schaefer\n", shown(base));
            // There is no "_en_GB" or "_en" file, so only the base file is left.
            ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, Locale.UK);
            assertEquals("Help\n", shown(base));
        } finally {
            ATextResource.setTextbundle(AConstants.FILE_TEXT_RESOURCE, locale);
        }
    }
}
