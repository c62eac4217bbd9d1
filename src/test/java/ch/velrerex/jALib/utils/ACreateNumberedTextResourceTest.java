/*
 * Runs the program in a child JVM, started with the current Java home and class path. The tests
 * check its exit code and then either the numbered bundle it writes or the usage text it prints.
 * The first test feeds it a German bundle and a prefix file; the second gives it bad options.
 */
package ch.velrerex.jALib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The console program, run as the README runs it: a JVM of its own, since it ends with System.exit.
 */
public class ACreateNumberedTextResourceTest
{
    private static Process run(String... pArgs) throws Exception
    {
        // Four fixed entries (java, -cp, the class path, the main class), then the program's
        // arguments.
        String[] command = new String[pArgs.length + 4];
        command[0] = System.getProperty("java.home") + "/bin/java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = ACreateNumberedTextResource.class.getName();
        System.arraycopy(pArgs, 0, command, 4, pArgs.length);
        // Error output is merged into standard output, so the usage text is read from one stream
        // whichever one the program writes it to.
        return new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    @Test
    public void writesTheNumberedBundleOfTheGermanOne() throws Exception
    {
        File dir = Files.createTempDirectory("numbered").toFile();
        Files.write(new File(dir, "Text_de.properties").toPath(),
                "# Kommentar\nEINS=Eins\nZWEI=Zwei\nDONT_TRANSLATE_TO_XX=\nDREI=Gr\\u00fcsse\n".getBytes(StandardCharsets.ISO_8859_1));
        File prefixes = new File(dir, "prefix.txt");
        // Each line maps a project name to a prefix, so -prj myApp selects P.
        Files.write(prefixes.toPath(), "other=Z\nmyApp=P\n".getBytes());

        Process process = run("-prj", "myApp", "-rp", dir.getPath(), "-pf", prefixes.getPath());

        assertTrue(process.waitFor(30, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue());
        Properties numbered = new Properties();
        try (FileInputStream in = new FileInputStream(new File(dir, "Text_xx.properties")))
        {
            numbered.load(in);
        }
        // numbered by position up to the stop key, which is left out; the texts after it stay
        assertEquals("P0-1", numbered.getProperty("EINS"));
        assertEquals("P0-2", numbered.getProperty("ZWEI"));
        assertEquals("Gr\u00fcsse", numbered.getProperty("DREI"));
        assertEquals(3, numbered.size());
    }

    @Test
    public void anUnknownOptionOrAMissingValueEndsWithTheUsage() throws Exception
    {
        // Two bad inputs: an unknown option -x, and -rp at the end with no value.
        for (String[] args : new String[][] {{"-x", "1", "-prj", "myApp"}, {"-prj", "myApp", "-rp"}})
        {
            Process process = run(args);
            // A program that hangs is killed after 30 seconds and fails the test instead of
            // blocking the build.
            if (!process.waitFor(30, TimeUnit.SECONDS))
            {
                process.destroyForcibly();
                fail("still running");
            }
            assertEquals(1, process.exitValue());
            // The process has ended, so readAllBytes gets its whole output, which must include the
            // usage line for -pf.
            assertTrue(new String(process.getInputStream().readAllBytes()).contains("-pf <property file>"));
        }
    }
}
