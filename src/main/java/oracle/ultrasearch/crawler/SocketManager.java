package oracle.ultrasearch.crawler;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.NoSuchAlgorithmException;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * Opens the sockets the crawler reads pages through: plain sockets for http, SSL sockets for
 * https, or a socket to the proxy when the host is not in the no-proxy domains.
 */
public class SocketManager
{
  /** logs each socket opened and closed */
  public boolean m_verbose = false;

  private PrintWriter m_log = null;
  private SocketFactory m_sslFactory = null;
  private InetAddress m_proxy = null;
  private int m_proxyPort = -1;
  private String[] m_noProxyDomains = null;
  private int m_soTimeout = 0;

  public void setLogWriter(PrintWriter log)
  {
    m_log = log;
  }

  /** Uses the runtime's default SSL context (its key and trust stores) for https. */
  public void setSSLCredentials()
  {
    try
    {
      m_sslFactory = SSLContext.getDefault().getSocketFactory();
    }
    catch (NoSuchAlgorithmException e)
    {
      if (m_log != null) m_log.println(e.toString());
      m_sslFactory = null;
    }
  }

  public void setProxy(InetAddress proxy, int port)
  {
    m_proxy = proxy;
    m_proxyPort = port;
  }

  public void setNoProxyDomains(String[] domains)
  {
    m_noProxyDomains = domains;
  }

  /** read timeout in milliseconds, 0 for none */
  public void setSoTimeout(int ms)
  {
    m_soTimeout = ms;
  }

  /** the proxy host name, or null when no proxy is set */
  public String getProxy()
  {
    return (m_proxy == null) ? null : m_proxy.getHostName();
  }

  /** true when a proxy is set and the host is in none of the no-proxy domains */
  public boolean useProxy(String host)
  {
    if (m_proxy == null || m_proxyPort <= 0) return false;
    if (m_noProxyDomains == null || host == null) return true;
    String h = host.toLowerCase();
    for (int i = 0; i < m_noProxyDomains.length; i++)
    {
      String d = m_noProxyDomains[i];
      if (d == null) continue;
      d = d.trim().toLowerCase();
      if (d.length() == 0) continue;
      if (h.equals(d) || h.endsWith(d.startsWith(".") ? d : "." + d))
        return false;
    }
    return true;
  }

  /**
   * Opens a connected socket to host:port (port -1 is the protocol's default), or to the proxy
   * when useProxy is set.
   */
  public Socket getSocket(String host, int port, boolean secure, boolean useProxy)
    throws IOException
  {
    Socket s;
    if (useProxy)
    {
      s = new Socket();
      s.connect(new InetSocketAddress(m_proxy, m_proxyPort), m_soTimeout);
    }
    else
    {
      if (port == -1) port = secure ? 443 : 80;
      InetAddress addr = InetAddress.getByName(host);
      if (secure)
      {
        if (m_sslFactory == null) setSSLCredentials();
        if (m_sslFactory == null) throw new IOException("SSL not available for " + host);
        SSLSocket ss = (SSLSocket) m_sslFactory.createSocket();
        SSLParameters params = ss.getSSLParameters();
        params.setEndpointIdentificationAlgorithm("HTTPS");
        ss.setSSLParameters(params);
        s = ss;
      }
      else
        s = new Socket();
      s.connect(new InetSocketAddress(addr, port), m_soTimeout);
    }
    if (m_soTimeout > 0) s.setSoTimeout(m_soTimeout);
    if (m_verbose && m_log != null)
      m_log.println("socket opened: " + s);
    return s;
  }

  public void closeSocket(Socket s)
  {
    if (s == null) return;
    try
    {
      s.close();
    }
    catch (IOException e)
    {
      if (m_log != null) m_log.println(e.toString());
    }
    if (m_verbose && m_log != null)
      m_log.println("socket closed: " + s);
  }
}
