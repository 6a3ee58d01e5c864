/* Stand-in for the old JSSE SSLContext (outside code, gone from the JDK): hands the work to
   javax.net.ssl.SSLContext of the running JDK. */
package com.sun.net.ssl;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLServerSocketFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class SSLContext
{
  private final javax.net.ssl.SSLContext m_ctx;

  private SSLContext(javax.net.ssl.SSLContext ctx)
  {
    m_ctx = ctx;
  }

  /** the JDK's context for the protocol; the old provider object brings no code of its own */
  public static SSLContext getInstance(String protocol, Provider provider)
    throws NoSuchAlgorithmException
  {
    return new SSLContext(javax.net.ssl.SSLContext.getInstance(protocol));
  }

  /**
   * Takes javax.net.ssl managers; the old class took com.sun.net.ssl ones.
   */
  public void init(KeyManager[] km, TrustManager[] tm, SecureRandom random)
    throws java.security.KeyManagementException
  {
    m_ctx.init(km, tm, random);
  }

  public SSLSocketFactory getSocketFactory()
  {
    return m_ctx.getSocketFactory();
  }

  public SSLServerSocketFactory getServerSocketFactory()
  {
    return m_ctx.getServerSocketFactory();
  }
}
