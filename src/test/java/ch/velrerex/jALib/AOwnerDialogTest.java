package ch.velrerex.jALib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.velrerex.jALib.address.AAddress;
import ch.velrerex.jALib.properties.dao.ALibProperties;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** The owner data saved and the copy registered after the registration is sent to the vendor's server (here on 127.0.0.1). */
public class AOwnerDialogTest {

    @Test
    public void onlineRegistrationSavesOwnerAndSetsRegistered() throws Exception {
        ServerSocket server = null;
        try {
            // AHttpPost always talks to port 80
            server = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"));
        } catch (IOException ex) {
            // Binding port 80 can fail for lack of rights or because the port is taken; the test
            // is then skipped rather than failed.
            Assume.assumeNoException(ex);
        }
        // Kept so that finally can put back the global properties that this test may change.
        Object previous = ALibGlobals.getProperties();
        if (ATextResource.getLocale() == null) {
            ATextResource.setTextbundle("resources.ALibResource", Locale.ENGLISH);
        }
        // The properties get a new, empty user directory under a temporary folder.
        File home = Files.createTempDirectory("ownerhome").toFile();
        new File(home, "user").mkdirs();
        ALibPropertiesDAO properties = new ALibProperties();
        properties.setUserHomeDir(home + "/user");
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        // The lambda needs an effectively final reference, and server is assigned inside the try
        // above.
        ServerSocket listening = server;
        Thread vendor = new Thread(() -> {
            try (Socket socket = listening.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                StringBuilder request = new StringBuilder();
                int length = 0;
                // Headers end at the first empty line; the last "Content-length: " header gives
                // the body size, 16 being the length of that prefix, so "Content-length: 42"
                // yields 42.
                for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                    request.append(line).append('\n');
                    length = line.startsWith("Content-length: ") ? Integer.parseInt(line.substring(16)) : length;
                }
                char[] body = new char[length];
                // A read may deliver fewer chars than asked for, so it loops until all length
                // chars are in; the loop body is empty on purpose.
                for (int read = 0; read < length; read += in.read(body, read, length - read)) {
                }
                request.append(body);
                // The answer is written before the request is queued, so by the time the test
                // polls the request, the reply has already gone out.
                socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\nregistered=1\r\n0200 OK\r\n".getBytes("UTF-8"));
                received.add(request.toString());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        });
        vendor.start();
        try {
            AOwner owner = new AOwner();
            AAddress address = new AAddress();
            address.setFirm("Muster AG");
            address.setAddress("Hauptstrasse 1");
            address.setZIP("3000");
            address.setLocation("Bern");
            address.setPhone("031 000 00 00");
            owner.setAddressObject(address);
            owner.saveOwner();
            AAddress registerAddress = new AAddress();
            // The Internet field of this address is the host the registration is posted to, here
            // the fake server.
            registerAddress.setInternet("127.0.0.1");
            AOwnerDialog dialog = new AOwnerDialog((Frame) null, properties.getUserHomeDir(), properties);
            dialog.setRegisterAddress(registerAddress);
            dialog.setApplication("jALib 1.0");
            dialog.addPropertyChangeListener(pEvent -> events.add(pEvent.getPropertyName()));
            // The click runs on the event thread, but the result comes later as a property change,
            // so the test waits up to 15 seconds for it.
            SwingUtilities.invokeAndWait(() -> find(dialog, ATextResource.getText("BUTTON_ONLINE")).doClick());
            assertEquals("regHttp", events.poll(15, TimeUnit.SECONDS));
            String request = received.poll(5, TimeUnit.SECONDS);
            assertTrue(request, request.startsWith("POST /registration/register.php HTTP/1.1"));
            // The fields are matched as plain "name=value&" pairs: the firm is sent as "firma",
            // and the application string appears with its space unencoded.
            assertTrue(request, request.contains("firma=Muster AG&") && request.contains("&application=jALib 1.0&"));
            assertTrue(properties.isRegistered());
            // Loading the owner again checks that the registered flag and the address were
            // written, not just held in memory.
            assertTrue(AOwner.loadOwner().isRegistered());
            assertEquals("Bern", AOwner.loadOwner().getAddressObject().getLocation());
            // the "registration sent" message
            for (int ii = 0; ii < 50; ii++) {
                // Looks every 100 ms, for up to five seconds in all.
                Thread.sleep(100);
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing()) {
                        SwingUtilities.invokeLater(window::dispose);
                        // Setting the counter to 50 ends the outer loop once this scan of the
                        // windows is done.
                        ii = 50;
                    }
                }
            }
        } finally {
            // Closing the server also ends a vendor thread still blocked in accept, which then
            // prints the exception.
            server.close();
            ALibGlobals.setProperties(previous);
        }
    }

    private static JButton find(Container pContainer, String pText) {
        return TestWindows.find(pContainer, JButton.class).stream().filter(b -> pText.equals(b.getText())).findFirst().orElse(null);
    }
}
