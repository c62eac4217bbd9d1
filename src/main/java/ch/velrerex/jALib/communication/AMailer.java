/*
 * Parses an SMTP server string into host, optional port and optional user and password. It sets
 * these as JavaMail session properties and sends one plain text message from one sender to one
 * receiver.
 */
package ch.velrerex.jALib.communication;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail through an SMTP server given as "host[:port][#user#password]".
 */
public class AMailer {
  public static void sendMail(String pSmtpServer, String pFrom, String pTo, String pSubject, String pText) throws MessagingException, IOException {
    Properties properties = new Properties();
    String smtp = pSmtpServer;
    String username = null;
    String password = null;
    if (smtp.contains("#")) {
      // Example: "host:25#user#pw" splits into "host:25", "user" and "pw", while with "host#user"
      // the password stays null.
      String[] mailComp = smtp.split("#");
      smtp = mailComp[0];
      if (mailComp.length >= 2)
        username = mailComp[1];
      if (mailComp.length >= 3)
        password = mailComp[2];
    }
    // Without a colon the port property is left unset, so the session uses its default SMTP port.
    String[] hostAndPort = smtp.split(":");
    properties.setProperty("mail.smtp.host", hostAndPort[0]);
    if (hostAndPort.length > 1)
      properties.setProperty("mail.smtp.port", hostAndPort[1]);
    Authenticator authenticator = null;
    // Login is switched on only when both user and password are non-empty; otherwise the session
    // gets no authenticator and sends without logging in.
    if (username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
      final String user = username;
      final String pw = password;
      properties.setProperty("mail.smtp.auth", "true");
      authenticator = new Authenticator() { @Override
      public PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, pw);
      }};
    }
    MimeMessage message = new MimeMessage(Session.getInstance(properties, authenticator));
    message.setFrom(new InternetAddress(pFrom));
    message.addRecipient(Message.RecipientType.TO, new InternetAddress(pTo));
    message.setSubject(pSubject);
    message.setText(pText);
    // Transport.send connects, sends and closes the connection; a bad address or a server failure
    // comes back as MessagingException.
    Transport.send(message);
  }
}
