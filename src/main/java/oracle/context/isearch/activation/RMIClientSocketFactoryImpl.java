/*
 * RMI client socket factory whose sockets use SSL restricted to one anonymous Diffie-Hellman
 * cipher suite. The constructor unmarshals a Hashtable and reads its "trust_store" entry.
 * createSocket registers the provider on first use and builds a new SSLContext on every call.
 */
package oracle.context.isearch.activation;

import com.sun.net.ssl.SSLContext;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.MarshalledObject;
import java.rmi.server.RMIClientSocketFactory;
import java.security.Provider;
import java.security.Security;
import java.util.Hashtable;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import oracle.ultrasearch.crawler.CrawlerErrorMessage;

public class RMIClientSocketFactoryImpl implements RMIClientSocketFactory, Serializable
{
  /**
   * Created once per factory instance, on its first createSocket call.
   */
  private Provider     s_provider = null;
  private boolean      m_credSet = false;
  private PrintWriter  m_log = null;

  private static CrawlerErrorMessage s_cem = new CrawlerErrorMessage();

  public RMIClientSocketFactoryImpl(MarshalledObject o_marshalled_obj) 
          throws IOException, ClassNotFoundException
  {
    String m_trustStoreFileName = null;
    // get() deserializes the map and can throw IOException or ClassNotFoundException; a value that
    // is not a Hashtable throws ClassCastException.
    Hashtable h = (Hashtable)o_marshalled_obj.get();

    if (h != null)
      m_trustStoreFileName = (String)h.get("trust_store");

    System.setProperty("java.protocol.handler.pkgs", 
                       "com.sun.net.ssl.internal.www.protocol");

  }

  public Socket createSocket(String host, int port) throws IOException 
  {
    if (s_provider == null)
    {
      s_provider = new com.sun.net.ssl.internal.ssl.Provider();
      Security.addProvider(s_provider);
      System.setProperty("java.protocol.handler.pkgs", 
                         "com.sun.net.ssl.internal.www.protocol");
    }

    SSLSocketFactory socketFactory = null;
    try
    {
      SSLContext sc = SSLContext.getInstance("SSL", s_provider);
      // Null arguments select the default key managers, trust managers and random source.
      sc.init(null, null, null);
      socketFactory = sc.getSocketFactory();
    }
    catch (Exception e) 
    {
      // A failure is only printed; socketFactory then stays null, and the createSocket call below
      // throws NullPointerException.
      e.printStackTrace();
    }
          
    SSLSocket socket 
        = (SSLSocket) socketFactory.createSocket(host, port);

    /*
        * Server's use anonymous Diffie Hellman. Authentication is not
        * possible with SSL/TLS and anonymous Diffie Hellman. Therefore,
        * suppress authentication errors when the client socket is created.
        */
    socket.setUseClientMode(true);
    String[] enabledCipherSuites 
        = {"SSL_DH_anon_WITH_3DES_EDE_CBC_SHA"};
    // The handshake succeeds only if the server side also enables this suite.
    socket.setEnabledCipherSuites(enabledCipherSuites);

    return socket;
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
