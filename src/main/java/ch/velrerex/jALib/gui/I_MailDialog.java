/*
 * Defines the contract for a mail dialog: implementers supply sender, recipient, subject, text,
 * SMTP server and attachments, and receive a success or abort callback. sendMail_ builds and sends
 * a multipart message over SMTP with JavaMail, taking server and credentials from the initial
 * configuration first. sendMail instead hands the first attachment to the desktop mail client
 * found in the Windows registry, launching it with compose arguments. Only sendMail_ calls
 * sendSuccessfull and sendAborted.
 */
package ch.velrerex.jALib.gui;

import ch.velrerex.jALib.ALibGlobals;
import ch.velrerex.jALib.ATextResource;
import ch.velrerex.jALib.config.AInitialDB;
import ch.velrerex.jALib.properties.dao.ALibPropertiesDAO;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public interface I_MailDialog {
  /** interface method to be implemented */
  public String getMailFrom();
  /** interface method to be implemented */
  public String getMailTo();
  /** interface method to be implemented */
  public String getMailSubject();
  /** interface method to be implemented */
  public String getMailMessage();
  /** interface method to be implemented */
  public String getSMTPServer();
  /** interface method to be implemented */
  public Vector<File> getAttachedFiles();
  /** interface method to be implemented */
  public void sendSuccessfull();
  /** interface method to be implemented */
  public void sendAborted(String pMessage);

  /**
   * Every failure, including a missing recipient, lands in the single catch and is reported
   * through sendAborted with the exception message; sendSuccessfull runs only after Transport.send
   * returns.
   */
  default public void sendMail_() {
    try {
      String from = getMailFrom();
      String to = getMailTo();
      if (to == null || to.isEmpty()) {
        throw new Exception("Mailaddress not defined");
      }
      ALibPropertiesDAO libProps = (ALibPropertiesDAO)ALibGlobals.getProperties();
      // The recipient is remembered before any sending, so it is kept even when the send later
      // fails.
      libProps.setLastMailAddress(to);
      libProps.saveProperties();
      Authenticator authenticator = null;
      String smtp = null;
      String username = null;
      String password = null;
      AInitialDB initialDB = AInitialDB.load(null);
      smtp = initialDB.getSMTPMailServer();
      username = initialDB.getSMTPMailUser();
      password = initialDB.getSMTPMailPassword();
      // The configured SMTP server wins; the dialog's server is used only when the configured
      // value is null or empty.
      if (smtp == null || smtp.isEmpty()) {
        String smtp_ = getSMTPServer();
        if (smtp_ != null && !smtp_.isEmpty())
          smtp = smtp_;
      }
      Properties properties = new Properties(System.getProperties());
      // format: host[:port]#user#password
      if (smtp.contains("#")) {
        String[] mailComp = smtp.split("#");
        if (mailComp.length >= 1)
          smtp = mailComp[0];
        if (mailComp.length >= 2)
          username = mailComp[1];
        if (mailComp.length >= 3)
          password = mailComp[2];
      }
      // "host:587" splits into host "host" and port "587"; without a colon the default SMTP port
      // applies.
      if (smtp.contains(":")) {
        String[] smtp_ = smtp.split(":");
        properties.setProperty("mail.smtp.host", smtp_[0]);
        properties.setProperty("mail.smtp.port", smtp_[1]);
      }
      else
        properties.setProperty("mail.smtp.host", smtp);
      // Authentication is set up only when both user name and password are non-empty; otherwise
      // the session is unauthenticated.
      if (username != null && !username.isEmpty() && password != null && !password.isEmpty()) {
        final String user = username;
        final String pw = password;
        authenticator = new Authenticator() { @Override
        public PasswordAuthentication getPasswordAuthentication() {
          return new PasswordAuthentication(user, pw);
        }};
      }
      
      // Get the default Session object.
      if (libProps.getApplicationCenterDebug())
        properties.setProperty("mail.debug", "true");
      // mail.smtp.auth is set only together with the authenticator so the two stay consistent.
      Session session = null;
      if (authenticator != null) {
        properties.setProperty("mail.smtp.auth", "true");
        session = Session.getInstance(properties, authenticator);
      }
      else
        session = Session.getInstance(properties);
      
      //Create a default MimeMessage object
      MimeMessage message = new MimeMessage(session);
      
      // Set From: header field of the header.
      message.setFrom(new InternetAddress(from));

      // Set To: header field of the header.
      message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));

      // Set Subject: subject header field
      message.setSubject(getMailSubject());

      // Now set the actual message
      message.setText(getMailMessage());

      // The body text becomes the first part; each attachment file follows as its own part, in the
      // vector's order.
      MimeBodyPart messageBodyPart = new MimeBodyPart();
      messageBodyPart.setText(getMailMessage());
      
      // Create a multipart message
      Multipart multipart = new MimeMultipart();

      // Set text message part
      multipart.addBodyPart(messageBodyPart);

      // Part two is attachment
      Vector<File> attachments = getAttachedFiles();
      if (attachments != null && !attachments.isEmpty()) {
        for (File attachment : attachments) {
          messageBodyPart = new MimeBodyPart();
          messageBodyPart.attachFile(attachment);
          multipart.addBodyPart(messageBodyPart);
        }
      }

      // Send the complete message parts
      message.setContent(multipart);
      
      System.out.println("I_MailDialog.sendMail(): to=" + to + " from=" + from + " smtp=" + smtp);
      System.out.println("I_MailDialog.sendMail(): smtp=" + smtp + " username=" + username + " password=***");
      // Send message
      Thread.currentThread().setContextClassLoader(getClass().getClassLoader());
      Transport.send(message);
      sendSuccessfull();
      System.out.println("I_MailDialog.sendMail(): Sent message successfully; to=" + to + " from=" + from + " smtp=" + smtp);
    } catch (Exception ex) {
      ex.printStackTrace();
      System.out.println("I_MailDialog.sendMail(): error");
      sendAborted(ex.getMessage());
    }
  }
  
  /**
   * No SMTP is used here and neither callback is invoked; without any attachment the method does
   * nothing visible.
   */
  default public void sendMail() {
    try {
      String fileName = null;
      Vector<File> attachments = getAttachedFiles();
      if (attachments != null && !attachments.isEmpty()) {
        // only the first attachment is used
        for (Iterator iterator = attachments.iterator(); iterator.hasNext();) {
          File attachment = (File)iterator.next();
          fileName = attachment.toString();
          break;
        }
      }

      // For German and other locales the subject is this URL-encoded text and the dialog's
      // recipient is used.
      String subject = URLEncoder.encode("Durchstanzwiderstand überschritten", "UTF-8");
      String mailTo = getMailTo();
      // Italian or French locales replace both the subject, here left unencoded, and the recipient
      // with fixed values.
      if (ATextResource.getLocale().getLanguage().equals("it") || ATextResource.getLocale().getLanguage().equals("fr")) {
        subject = "La résistance au poinçonnement est dépassée.";
        mailTo = "technique@company.example";
      }
      
      if (fileName != null) {
        String query = String.format("subject=%s&attachment=%s", 
            URLEncoder.encode(subject, "UTF-8"), 
            URLEncoder.encode(fileName, "UTF-8"));
      
        try {
          // -2147483646 = HKEY_LOCAL_MACHINE
          String mailClient = WindowsRegistry.readString(-2147483646,
            "SOFTWARE\\Clients\\Mail", "");
          if (mailClient != null) {
            if (mailClient.contains("Thunderbird")) {
              String pfad = WindowsRegistry.readString(-2147483646,
                  "SOFTWARE\\Clients\\Mail\\Mozilla Thunderbird\\shell\\open\\command", "");
              // Backslashes in the attachment path are doubled before being placed in the client's
              // compose string.
              String argument = pfad + " /compose \"to=" + mailTo + ",subject=" + subject + " ,attachment=" +
                  fileName.replace("\\", "\\\\") + "\"";
              Runtime.getRuntime().exec(argument);
            } else if (mailClient.contains("Outlook")) {
              String pfad = WindowsRegistry.readString(-2147483646,
                  "SOFTWARE\\Clients\\Mail\\Microsoft Outlook\\shell\\open\\command", "");
              String body = getMailMessage();
              // This client variant also receives the dialog's message text as the body.
              String argument = pfad + " /a " + 
                  fileName.replace("\\", "\\\\") + 
                  " /m \"" + mailTo + 
                  "?subject=" + subject +
                  "&body=" + body +
                  "\"";
              Runtime.getRuntime().exec(argument);
            }
          }
        } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
          e.printStackTrace();
        }
      }
    } catch (IOException ex) {
      System.out.println("platform..I_MailDialog.sendMail() stackTrace:");
      ex.printStackTrace();
    }
  }
}
