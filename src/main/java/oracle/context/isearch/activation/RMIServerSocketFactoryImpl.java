/*
 * RMI server socket factory that mirrors the client factory. Its listening sockets use SSL with
 * only the anonymous Diffie-Hellman suite enabled and do not request client certificates. The
 * constructor reads the "trust_store" entry of the marshalled Hashtable. createServerSocket
 * registers the provider on first use and builds a new SSLContext on every call.
 */
package oracle.context.isearch.activation;

import com.sun.net.ssl.SSLContext;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.ServerSocket;
import java.rmi.MarshalledObject;
import java.rmi.server.RMIServerSocketFactory;
import java.security.Provider;
import java.security.Security;
import java.util.Hashtable;

import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLServerSocketFactory;

import oracle.ultrasearch.crawler.CrawlerErrorMessage;

public class RMIServerSocketFactoryImpl implements RMIServerSocketFactory, Serializable
{
  /**
   * Created and added to Security the first time this instance makes a server socket.
   */
  private Provider     s_provider = null;
  private boolean      m_credSet = false;
  private PrintWriter  m_log = null;

  private static CrawlerErrorMessage s_cem = new CrawlerErrorMessage();

  public RMIServerSocketFactoryImpl(MarshalledObject o_marshalled_obj)
          throws IOException, ClassNotFoundException
  {
    String m_keyStoreFileName = null;
    // Deserializing can throw IOException or ClassNotFoundException; a value that is not a
    // Hashtable throws ClassCastException.
    Hashtable h = (Hashtable)o_marshalled_obj.get();
    if (h != null)
      m_keyStoreFileName = (String)h.get("trust_store");
  }

  public ServerSocket createServerSocket(int port) throws IOException 
  {    
    if (s_provider == null)
    {
      s_provider = new com.sun.net.ssl.internal.ssl.Provider();
      Security.addProvider(s_provider);
      System.setProperty("java.protocol.handler.pkgs",
                         "com.sun.net.ssl.internal.www.protocol");
    }

    SSLServerSocketFactory socketFactory = null;
    try
    {
      SSLContext sc = SSLContext.getInstance("SSL", s_provider);
      // Null arguments select the default key managers, trust managers and random source.
      sc.init(null, null, null);
      socketFactory = sc.getServerSocketFactory();
    }
    catch (Exception e)
    {
      // A failure is only printed; socketFactory then stays null, and the createServerSocket call
      // below throws NullPointerException.
      e.printStackTrace();
    }
    
    SSLServerSocket serverSocket = (SSLServerSocket) socketFactory.createServerSocket(port);

    /*
        * Server's use anonymous Diffie Hellman. Authentication is not
        * possible with SSL/TLS and anonymous Diffie Hellman. Therefore,
        * client authentication is not requested on the server socket.
        */
    serverSocket.setUseClientMode(false);
    serverSocket.setNeedClientAuth(false);
    String[] enabledCipherSuites 
        = {"SSL_DH_anon_WITH_3DES_EDE_CBC_SHA"};;
    // Must match the client factory's single suite, or the handshake fails.
    serverSocket.setEnabledCipherSuites(enabledCipherSuites);
    
    return serverSocket;

  }

  // This method is not part of RMISocketFactory.

  public void setLogWriter(PrintWriter writer)
  {
      m_log = writer;
  }

  private void log(String msg)
  {
    // Without a writer from setLogWriter, messages are dropped.
    if (m_log != null)
    {
      m_log.println(msg);
      m_log.flush();
    }
  }
}
