/*
 * Classifies a request's browser by testing its User-Agent header for fixed substrings, returning
 * one of four name constants.
 */
package oracle.sysman.emSDK.util.http;

import javax.servlet.http.HttpServletRequest;

/** What the browser that sent a request is, read from its User-Agent header. */
public class UserAgentUtil
{
  public static final String IE = "IE";
  public static final String NETSCAPE = "Netscape";
  public static final String MOZILLA = "Mozilla";
  public static final String UNKNOWN = "unknown";

  private UserAgentUtil() {}

  public static String getBrowserName(HttpServletRequest request)
  {
    String agent = (request == null) ? null : request.getHeader("User-Agent");
    if (agent == null)
      return UNKNOWN;
    // MSIE is checked before the Mozilla prefix, so "Mozilla/4.0 (compatible; MSIE 6.0)" yields IE
    // rather than MOZILLA.
    if (agent.indexOf("MSIE") >= 0)
      return IE;
    if (agent.indexOf("Netscape") >= 0)
      return NETSCAPE;
    if (agent.startsWith("Mozilla"))
      return MOZILLA;
    return UNKNOWN;
  }
}
