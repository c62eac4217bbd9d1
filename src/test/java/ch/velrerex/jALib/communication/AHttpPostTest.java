package ch.velrerex.jALib.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.velrerex.jALib.sqlConnect.TestDatabase;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.Test;

/**
 * AHttpPost against a small server on 127.0.0.1 (port 80, as AHttpPost connects there), and the
 * JDBC connections of AJdbcConnection against the local test database (read only).
 */
public class AHttpPostTest {

    @Test
    public void replyLinesBecomeTheMapAndAReplyWithoutOkIsAnError() throws Exception {
        // A one-element array lets the handler lambda, which runs on the server's thread, hand the
        // request back to the test, since a lambda can only capture effectively final locals.
        String[] received = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", exchange -> {
            received[0] = exchange.getRequestURI().getPath() + "?"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            boolean ok = received[0].contains("email=");
            byte[] body = (ok ? "dbname=jalib\ndbuser=jalib\n0200 OK\n" : "0500 unknown request\n").getBytes();
            exchange.getResponseHeaders().add("Connection", "close");
            // Both replies carry HTTP status 200 with the exact body length, so the error case is
            // visible only in the body text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Map<String, String> reply = AHttpPost.sendHttpPost("127.0.0.1",
                    "/applicationCenter/accessManager/client/getDatabaseValues.php", "email=a@b.ch&application=jALib", 2);
            // The expected string is the request path, then "?", then the form body, as the
            // handler joins them.
            assertEquals("/applicationCenter/accessManager/client/getDatabaseValues.php?email=a@b.ch&application=jALib",
                    received[0]);
            assertEquals("jalib", reply.get("dbname"));
            assertEquals("jalib", reply.get("dbuser"));
            try {
                AHttpPost.sendHttpPost("127.0.0.1", "/registration/register.php", "name=x", 2);
                fail("a reply without 0200 OK is an error");
            } catch (Exception ex) {
                // Only the start of the message is checked: it is built from code 0500 and the
                // host, not from the server's "unknown request" text.
                assertTrue(ex.getMessage(), ex.getMessage().startsWith("0500 Internal server error 127.0.0.1"));
            }
        } finally {
            // Stopping with no delay frees port 80 even when an assertion failed, so a later test
            // can bind it again.
            server.stop(0);
        }
    }

    @Test
    public void jdbcConnectionsToTheDatabase() throws Exception {
        TestDatabase.assumeReachable();
        String url = "jdbc:mysql://" + TestDatabase.HOST + "/" + TestDatabase.NAME;
        try (Connection connection = AJdbcConnection.create(url, TestDatabase.USER, TestDatabase.PASSWORD);
                ResultSet rs = connection.createStatement().executeQuery("SELECT DATABASE()")) {
            assertTrue(rs.next());
            assertEquals("jalib", rs.getString(1));
        }
        // Here the credentials travel in the URL query instead of as separate arguments; isValid
        // waits at most two seconds.
        try (Connection connection = AJdbcConnection.getConnection(url + "?user=jalib&password=jalib")) {
            assertTrue(connection.isValid(2));
        }
    }
}
