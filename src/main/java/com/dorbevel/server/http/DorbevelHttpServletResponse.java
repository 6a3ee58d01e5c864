package com.dorbevel.server.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The response to a request: status, headers and body are kept until the servlet is done, then
 * the server sends them (send) with the body's length. It also holds the state the request reads
 * and sets: the status and length sent, and the session cookie to be sent for a session the
 * request created.
 */
public class DorbevelHttpServletResponse implements HttpServletResponse {

  /** A client's "Connection: keep-alive" header line, as the request stores it. */
  public static final byte[] CONNECTION_KEEP_ALIVE_CLIENT_HEADER = "connection: keep-alive".getBytes();

  /**
   * 0 means no status was set; send turns it into 200.
   */
  public int status;
  public int contentLength;
  /** The cookie's text before its value ("JSESSIONID="), or null when no session cookie is sent. */
  public String sessionCookiePrefix;
  public byte[] sessionCookieValue;

  /** Header names and values, in the order set. */
  private final List<String[]> headers = new ArrayList<>();
  /**
   * The whole body stays in memory until send, so getBufferSize reports Integer.MAX_VALUE and
   * nothing is sent early.
   */
  private final ByteArrayOutputStream body = new ByteArrayOutputStream();
  private ServletOutputStream outputStream;
  private PrintWriter writer;
  /**
   * This stays ISO-8859-1 unless setContentType gives a charset before the writer is created.
   */
  private String characterEncoding = "ISO-8859-1";
  private Locale locale = Locale.getDefault();
  /**
   * Only send sets this; after it resetBuffer, reset and sendError throw.
   */
  private boolean committed;

  /** The Set-Cookie value for the session cookie, or null. */
  public String getSessionCookie() {
    return sessionCookiePrefix == null || sessionCookieValue == null ? null
        : sessionCookiePrefix + new String(sessionCookieValue, StandardCharsets.ISO_8859_1);
  }

  /** The text with <, >, " and every & that does not start an entity written as HTML entities. */
  public static String escapeHTML(String s) {
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for(int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch(c) {
        // An & that starts an entity is kept: "&amp;" and "&#38;x" stay as they are, while "a & b"
        // becomes "a &amp; b".
        case '&': sb.append(s.substring(i).matches("(?s)&(#?[A-Za-z0-9]+);.*") ? "&" : "&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Sends the response: status line, the server's and the set headers (each value on one line,
   * control characters as spaces), the session cookie, the length of the body and the body; the
   * connection is closed after it.
   */
  void send(OutputStream out) throws IOException {
    // The writer's characters must reach the body before its size is taken as the length.
    flushBuffer();
    if(status == 0) {
      status = SC_OK;
    }
    // Any length set with setContentLength is replaced, so the header always matches the bytes
    // written.
    contentLength = body.size();
    StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ')
        .append(reason(status)).append("\r\n");
    for(String[] h : headers) {
      // CR and LF count as control characters, so no value can start a new header line; a null
      // value is sent as "null".
      head.append(h[0]).append(": ").append(String.valueOf(h[1]).replaceAll("\\p{Cntrl}", " ")).append("\r\n");
    }
    if(getSessionCookie() != null) {
      head.append("Set-Cookie: ").append(getSessionCookie()).append("; Path=/\r\n");
    }
    // Every response closes the connection, so the client never waits for another response on it.
    head.append("Content-Length: ").append(contentLength).append("\r\nConnection: close\r\n");
    out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
    out.write(DorbevelHttpServletRequest.HEADER_SERVER);
    out.write(HttpDateFormat.getDateHeader());
    // The empty line that ends the head; the body follows directly.
    out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
    body.writeTo(out);
    out.flush();
    committed = true;
  }

  /**
   * Statuses not listed get an empty reason, so the line reads "HTTP/1.1 418 ".
   */
  private static String reason(int status) {
    switch(status) {
      case SC_OK: return "OK";
      case SC_MOVED_TEMPORARILY: return "Found";
      case SC_BAD_REQUEST: return "Bad Request";
      case SC_NOT_FOUND: return "Not Found";
      case SC_INTERNAL_SERVER_ERROR: return "Internal Server Error";
      default: return "";
    }
  }

  public void addCookie(Cookie cookie) {
    // Name and value are appended without quoting.
    StringBuilder v = new StringBuilder(cookie.getName()).append('=').append(cookie.getValue());
    if(cookie.getPath() != null) {
      v.append("; Path=").append(cookie.getPath());
    }
    if(cookie.getDomain() != null) {
      v.append("; Domain=").append(cookie.getDomain());
    }
    // The default age of -1 leaves Max-Age out, so the browser drops the cookie when it closes; 0
    // is sent.
    if(cookie.getMaxAge() >= 0) {
      v.append("; Max-Age=").append(cookie.getMaxAge());
    }
    if(cookie.getSecure()) {
      v.append("; Secure");
    }
    addHeader("Set-Cookie", v.toString());
  }

  public boolean containsHeader(String name) {
    for(String[] h : headers) {
      if(h[0].equalsIgnoreCase(name)) {
        return true;
      }
    }
    return false;
  }

  /** The URL as it is: sessions are kept by the session cookie. */
  public String encodeURL(String url) {
    return url;
  }

  public String encodeRedirectURL(String url) {
    return encodeURL(url);
  }

  public String encodeUrl(String url) {
    return encodeURL(url);
  }

  public String encodeRedirectUrl(String url) {
    return encodeURL(url);
  }

  /**
   * Headers set earlier are kept; only the body is replaced. This throws once the response was
   * sent.
   */
  public void sendError(int sc, String msg) throws IOException {
    resetBuffer();
    setStatus(sc);
    setContentType("text/html");
    String page = "<HTML><HEAD><TITLE>" + sc + "</TITLE></HEAD><BODY><H1>" + sc + " "
        + escapeHTML(msg == null ? "" : msg) + "</H1></BODY></HTML>";
    // The page goes to whichever of stream or writer is already in use, because asking for the
    // other would throw.
    if(outputStream != null) {
      outputStream.write(page.getBytes(characterEncoding));
    } else {
      getWriter().print(page);
    }
  }

  public void sendError(int sc) throws IOException {
    sendError(sc, null);
  }

  /**
   * The Location is sent exactly as given, and the body is empty.
   */
  public void sendRedirect(String location) throws IOException {
    resetBuffer();
    setStatus(SC_MOVED_TEMPORARILY);
    setHeader("Location", location);
  }

  public void setDateHeader(String name, long date) {
    setHeader(name, HttpDateFormat.format(date));
  }

  public void addDateHeader(String name, long date) {
    addHeader(name, HttpDateFormat.format(date));
  }

  /**
   * Every header of that name is removed, in any case, and the new one goes at the end of the
   * order.
   */
  public void setHeader(String name, String value) {
    for(Iterator<String[]> i = headers.iterator(); i.hasNext(); ) {
      if(i.next()[0].equalsIgnoreCase(name)) {
        i.remove();
      }
    }
    addHeader(name, value);
  }

  public void addHeader(String name, String value) {
    headers.add(new String[] { name, value });
  }

  public void setIntHeader(String name, int value) {
    setHeader(name, Integer.toString(value));
  }

  public void addIntHeader(String name, int value) {
    addHeader(name, Integer.toString(value));
  }

  public void setStatus(int sc) {
    status = sc;
  }

  /** The status; the message is not sent (the status line carries the status's own text). */
  public void setStatus(int sc, String msg) {
    setStatus(sc);
  }

  // ServletResponse

  public String getCharacterEncoding() {
    return characterEncoding;
  }

  /**
   * Only one of stream and writer may be used on a response.
   */
  public ServletOutputStream getOutputStream() {
    if(writer != null) {
      throw new IllegalStateException("getWriter() was called");
    }
    if(outputStream == null) {
      outputStream = new ServletOutputStream() {
        public void write(int b) {
          body.write(b);
        }

        public void write(byte[] b, int off, int len) {
          body.write(b, off, len);
        }
      };
    }
    return outputStream;
  }

  public PrintWriter getWriter() throws UnsupportedEncodingException {
    if(outputStream != null) {
      throw new IllegalStateException("getOutputStream() was called");
    }
    if(writer == null) {
      // The encoding is fixed here, which is why setContentType stops changing it once the writer
      // exists.
      writer = new PrintWriter(new OutputStreamWriter(body, characterEncoding));
    }
    return writer;
  }

  /** The length is sent as the body's length. */
  public void setContentLength(int len) {
    contentLength = len;
  }

  /** Sets the Content-Type header; its charset becomes the writer's encoding. */
  public void setContentType(String type) {
    setHeader("Content-Type", type);
    int cs = type.toLowerCase(Locale.ENGLISH).indexOf("charset=");
    if(cs >= 0 && writer == null) {
      // The 8 skips "charset="; for "text/html; charset=\"UTF-8\"" this gives UTF-8.
      characterEncoding = type.substring(cs + 8).trim().replace("\"", "");
    }
  }

  /** The body is kept whole until it is sent. */
  public void setBufferSize(int size) {
    // The size is ignored, since the body is unbounded; it only fails once content was written.
    if(body.size() > 0) {
      throw new IllegalStateException("Content already written");
    }
  }

  public int getBufferSize() {
    return Integer.MAX_VALUE;
  }

  /** Moves what the writer holds into the body. */
  public void flushBuffer() {
    if(writer != null) {
      writer.flush();
    }
  }

  public void resetBuffer() {
    if(committed) {
      throw new IllegalStateException("Response already committed");
    }
    flushBuffer();
    body.reset();
  }

  public boolean isCommitted() {
    return committed;
  }

  public void reset() {
    resetBuffer();
    headers.clear();
    // The session cookie and the character encoding are kept.
    status = 0;
  }

  public void setLocale(Locale loc) {
    locale = loc;
    // Only the first setLocale sets the header; a locale of de_DE gives "de-DE".
    if(!containsHeader("Content-Language")) {
      setHeader("Content-Language", loc.toString().replace('_', '-'));
    }
  }

  public Locale getLocale() {
    return locale;
  }
}
