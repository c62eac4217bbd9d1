package ch.velrerex.jALib.communication;

import ch.velrerex.jALib.ATextResource;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility Klasse, welche dazu benutzt werden kann, um Http POST Daten an einen
 * Server zu senden.
 */
public class AHttpPost {
  public static final String RESPONSE_OK_ID = "0200 OK";
  public static final String INTERNAL_SERVER_ERROR_ID = "0500";
  public static final int CONNECTION_TIMEOUT = 5;

  // ==========================================================================
  // Methoden
  /**
   * Methode zum Senden eines Http Requests an die gegebene Site.
   * 
   * @param pHost The host to connect to.
   * @param pSite The site on the host the message should be send to.
   * @param pMessage The message as name value pairs.
   * @param pTimeout A timeout value for waiting for the response.
   * @return Map mit den Daten der Antwort als Name-Value Paare.
   * @throws Exception
   */
  public static Map<String, String> sendHttpPost(String pHost, String pSite, String pMessage,
                                                 int pTimeout) throws Exception {
    return sendHttpPost(pHost, pSite, pMessage, pTimeout, false);
  }

  /**
   * Methode zum Senden eines Http Requests an die gegebene Site.
   * 
   * @param pHost The host to connect to.
   * @param pSite The site on the host the message should be send to.
   * @param pMessage The message as name value pairs.
   * @param pTimeout A timeout value for waiting for the response.
   * @param pDebug Set true for debug messages on error trace.
   * @return Map mit den Daten der Antwort als Name-Value Paare.
   * @throws Exception
   */
  public static Map<String, String> sendHttpPost(String pHost, String pSite, String pMessage,
                                                 int pTimeout, boolean pDebug) throws Exception {
    System.out.println("jALib..AHttpPost.sendHttpPost() host=" + pHost + " site=" + pSite);
    Socket lClientSocket = null;
    OutputStream lCos = null;
    // Ist der Host eine applicationCenter-Subdomain, wird der entsprechende Pfadteil entfernt
    String lValidSite = pSite;
    if (pHost.toLowerCase().indexOf("applicationCenter".toLowerCase()) >= 0) {
      int lPos1 = pSite.indexOf("applicationCenter");
      if (lPos1 >= 0) {
        lValidSite = pSite.replaceFirst("applicationCenter", "");
        if (lValidSite.indexOf("//") >= 0) {
          lValidSite = lValidSite.replaceFirst("/", "");
        }
      }
    }
    byte[] lData = null;
    try {
      lData = pMessage.toString().getBytes("UTF-8");
      StringBuffer lMessage = new StringBuffer();
      lMessage.append("POST");
      lMessage.append(" " + lValidSite + " ");
      lMessage.append("HTTP/1.1");
      lMessage.append("\r\n");
      lMessage.append("Host: ");
      lMessage.append(pHost);
      lMessage.append("\r\n");
      lMessage.append("Content-type: ");
      lMessage.append("application/x-www-form-urlencoded");
      lMessage.append("\r\n");
      lMessage.append("Content-length: ");
      lMessage.append(String.valueOf(lData.length));
      lMessage.append("\r\n");
      lMessage.append("\r\n");
      lMessage.append(pMessage);
      if (pDebug) {
        System.err.println("AHttpPost.sendHttpPost() host=" + pHost + " msg="
                           + lMessage.toString());
      }
      System.out.println("jALib..AHttpPost.sendHttpPost() msg=" + lMessage.toString());
      byte[] lBuffer = lMessage.toString().getBytes("UTF-8");
      if (pTimeout == 0) {
        pTimeout = 5;
      }
      lClientSocket = new Socket(pHost, 80);
      lClientSocket.setSoTimeout(1000 * pTimeout);
      lCos = lClientSocket.getOutputStream();
      lCos.write(lBuffer);
      lCos.flush();
      // Empfang der Antwort
      InputStream lIs = lClientSocket.getInputStream();
      InputStreamReader lIsr = new InputStreamReader(lIs);
      BufferedReader lBr = new BufferedReader(lIsr);
      Map<String, String> lDataMap = new HashMap<String, String>();
      String lResponseLine = null;
      boolean lisOk = false;
      while ((lResponseLine = lBr.readLine()) != null) {
        if (pDebug) {
          System.err.println("AHttpPost.sendHttpPost() response=" + lResponseLine);
        }
        // eine Zeile mit "0200 OK" markiert eine erfolgreiche Antwort
        if (lResponseLine.indexOf(RESPONSE_OK_ID) >= 0) { // 200 OK
          lisOk = true;
          break;
        }
        String[] lKeyValue = lResponseLine.split("=");
        if (lKeyValue.length == 2) {
          lDataMap.put(lKeyValue[0], lKeyValue[1]);
        }
      }
      System.out.println("jALib..AHttpPost.sendHttpPost() last line==" + lResponseLine);
      if (lisOk) {
        return lDataMap;
      }
      // 0500 Internal Server Error
      String lErrorFromServer = INTERNAL_SERVER_ERROR_ID + " Internal server error " + pHost;
      if (lResponseLine != null) {
        lErrorFromServer += "\n" + lResponseLine;
      }
      throw new Exception(lErrorFromServer);
    } catch (UnknownHostException uhex) {
      throw new Exception(ATextResource.getText("ERROR_NO_CONNECTION") + uhex.getMessage());
    } catch (ConnectException cex) {
      throw new Exception(ATextResource.getText("ERROR_NO_CONNECTION") + cex.getMessage());
    } catch (SocketTimeoutException tex) {
      throw new Exception(tex.getMessage());
    } catch (IOException ioex) {
      throw ioex;
    } catch (Exception ex) {
      throw ex;
    } finally {
      try {
        lClientSocket.close();
        lCos.close();
      } catch (Exception e) {
      }
    }
  }
}
