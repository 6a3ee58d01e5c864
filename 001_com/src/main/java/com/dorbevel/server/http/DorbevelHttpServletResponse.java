package com.dorbevel.server.http;

/**
 * The response state the request reads and sets: the status and length sent, and the session
 * cookie to be sent for a session the request created.
 */
public class DorbevelHttpServletResponse {

  /** A client's "Connection: keep-alive" header line, as the request stores it. */
  public static final byte[] CONNECTION_KEEP_ALIVE_CLIENT_HEADER = "connection: keep-alive".getBytes();

  public int status;
  public int contentLength;
  /** The cookie's text before its value ("JSESSIONID="), or null when no session cookie is sent. */
  public String sessionCookiePrefix;
  public byte[] sessionCookieValue;

  /** The Set-Cookie value for the session cookie, or null. */
  public String getSessionCookie() {
    return sessionCookiePrefix == null || sessionCookieValue == null ? null
        : sessionCookiePrefix + new String(sessionCookieValue, java.nio.charset.StandardCharsets.ISO_8859_1);
  }

  /** The text with <, >, " and every & that does not start an entity written as HTML entities. */
  public static String escapeHTML(String s) {
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for(int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch(c) {
        case '&': sb.append(s.substring(i).matches("(?s)&(#?[A-Za-z0-9]+);.*") ? "&" : "&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
