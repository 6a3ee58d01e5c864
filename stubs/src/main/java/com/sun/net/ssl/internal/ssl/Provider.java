/* Stand-in for the old JSSE provider class (outside code, gone from the JDK). The JDK's own
   SSL provider does the work; this one only carries the old name. */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider
{
  public Provider()
  {
    // Offers no services, unlike the real SunJSSE provider.
    super("SunJSSE-compat", "1.0", "old JSSE provider name; the JDK's SunJSSE does the work");
  }
}
