package com.dorbevel.server.http;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import com.dorbevel.security.User;
import com.dorbevel.util.ByteString;

import java.util.Base64;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Requests read from a loopback connection as the server reads them, then seen through the servlet API. */
class DorbevelHttpServletRequestTest {

  private HttpSite site;
  private HttpSite[] sites;
  private HttpApplication app;
  private ServerSocket listener;
  /**
   * The loopback pair of the latest parse call; each call replaces both.
   */
  private Socket client, server;

  @BeforeEach
  void setUp() throws IOException {
    site = new HttpSite();
    app = site.addApplication(new HttpApplication("/app", null));
    app.addServletMapping("/show/*", "show");
    sites = new HttpSite[] { site };
    // Port 0 picks a free port; a backlog of 1 is enough because parse accepts each connection
    // right after making it.
    listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
  }

  @AfterEach
  void tearDown() throws IOException {
    listener.close();
  }

  private DorbevelHttpServletRequest parse(String raw) throws IOException, HttpException {
    client = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort());
    server = listener.accept();
    // ISO-8859-1 maps each character to one byte, so every Content-Length in the tests equals the
    // length of its body string.
    client.getOutputStream().write(raw.getBytes(StandardCharsets.ISO_8859_1));
    return new HttpRequestHandler(sites).readRequest(server, server.getInputStream(), server.getOutputStream());
  }

  @Test
  void requestLineAndHeaders() throws Exception {
    // a header line stored with length 256 (2 length bytes + 254) must not end the header names
    String longLine = "X-Long: " + "v".repeat(254 - 8);
    DorbevelHttpServletRequest r = parse("GET /app/show HTTP/1.1\r\nUser-Agent: t\r\nX-Multi: 1\r\n"
        + longLine + "\r\nX-Multi: 2\r\nContent-Length: 0\r\n\r\n");
    assertEquals("GET", r.getMethod());
    assertEquals("HTTP/1.1", r.getProtocol());
    assertEquals("t", r.getHeader("user-agent"));
    assertEquals(List.of("1", "2"), Collections.list(r.getHeaders("X-Multi")));
    assertEquals(0, r.getIntHeader("Content-Length"));
    // Header names come back upper case, in arrival order and with repeats, so X-MULTI is listed
    // twice.
    assertEquals(List.of("USER-AGENT", "X-MULTI", "X-LONG", "X-MULTI", "CONTENT-LENGTH"),
                 Collections.list(r.getHeaderNames()));
    // An attribute named header.<name> overrides a header: setting one replaces User-Agent's
    // value, and removing header.X-Multi makes getHeader return null.
    r.setAttribute("header.User-Agent", "u");
    r.removeAttribute("header.X-Multi");
    assertEquals("u", r.getHeader("User-Agent"));
    assertNull(r.getHeader("X-Multi"));
    assertEquals("127.0.0.1", r.getRemoteAddr());
  }

  @Test
  void parametersFromQueryAndPostedForm() throws Exception {
    // Query values come before body values: a=1 from the query, then a=4 from the body; '+'
    // decodes to a space and %41%42 to AB, leaving three names, a, b and c.
    DorbevelHttpServletRequest r = parse("POST /app/show?a=1&b=x+y HTTP/1.0\r\n"
        + "Content-Type: application/x-www-form-urlencoded\r\nContent-Length: 12\r\n\r\na=4&c=%41%42");
    assertArrayEquals(new String[] { "1", "4" }, r.getParameterValues("a"));
    assertEquals("x y", r.getParameter("b"));
    assertEquals("AB", r.getParameter("c"));
    assertEquals(3, r.getParameterMap().size());

    // a body longer than the first read comes partly from the buffer, partly from the connection
    String big = "x".repeat(10000);
    // The body is "big=" plus 10000 characters, 10004 bytes in all.
    r = parse("POST /app/show HTTP/1.0\r\nContent-Type: application/x-www-form-urlencoded\r\n"
        + "Content-Length: 10004\r\n\r\nbig=" + big);
    assertEquals(big, r.getParameter("big"));

    // The chunks "c=3&d" (5 bytes) and "=%41" (4 bytes, its ;x=y extension ignored) join into
    // c=3&d=%41, and the 0 chunk ends the body, so d decodes to A.
    r = parse("POST /app/show HTTP/1.1\r\nContent-Type: application/x-www-form-urlencoded\r\n"
        + "Transfer-Encoding: chunked\r\n\r\n5\r\nc=3&d\r\n4;x=y\r\n=%41\r\n0\r\n\r\n");
    assertEquals("3", r.getParameter("c"));
    assertEquals("A", r.getParameter("d"));
  }

  @Test
  void cookiesWithVersionAndPath() throws Exception {
    // $Version=1 gives a version 1, $Path=/app attaches to a, the cookie before it, and c's quoted
    // value loses its quotes but keeps its space.
    DorbevelHttpServletRequest r = parse("GET /app/show HTTP/1.1\r\n"
        + "Cookie: $Version=1; a=b; $Path=/app; c=\"d e\"\r\n\r\n");
    Cookie[] c = r.getCookies();
    assertEquals(2, c.length);
    assertEquals("a", c[0].getName());
    assertEquals("b", c[0].getValue());
    assertEquals("/app", c[0].getPath());
    assertEquals(1, c[0].getVersion());
    assertEquals("d e", c[1].getValue());
    assertNull(c[1].getPath());
  }

  @Test
  void sessionByCookieAndByUrl() throws Exception {
    // No session exists until getSession(true), which also puts the JSESSIONID cookie on the
    // request's response.
    DorbevelHttpServletRequest r = parse("GET /app/show HTTP/1.1\r\n\r\n");
    assertNull(r.getSession(false));
    HttpSession s = r.getSession(true);
    s.setAttribute("k", "v");
    assertEquals("JSESSIONID=" + s.getId(), r.response.getSessionCookie());
    assertTrue(s.isNew());

    // A later request naming the id gets the same object back, and the session stops being new.
    r = parse("GET /app/show HTTP/1.1\r\nCookie: JSESSIONID=" + s.getId() + "\r\n\r\n");
    assertSame(s, r.getSession(false));
    assertTrue(r.isRequestedSessionIdFromCookie());
    assertFalse(s.isNew());

    // The ;jsessionid= path parameter finds the session and is removed from the request URI, while
    // the query string is kept.
    r = parse("GET /app/show/x;jsessionid=" + s.getId() + "?q=1 HTTP/1.1\r\n\r\n");
    assertEquals("v", r.getSession(false).getAttribute("k"));
    assertTrue(r.isRequestedSessionIdFromURL());
    assertEquals("/app/show/x", r.getRequestURI());
    assertEquals("q=1", r.getQueryString());

    s.invalidate();
    // Once invalidated, the id no longer finds a session, and the requested id counts as invalid.
    r = parse("GET /app/show HTTP/1.1\r\nCookie: JSESSIONID=" + s.getId() + "\r\n\r\n");
    assertNull(r.getSession(false));
    assertFalse(r.isRequestedSessionIdValid());
  }

  @Test
  void uriAndPaths() throws Exception {
    // Dot segments and doubled slashes are dropped while %20 stays encoded in the URI; only the
    // path info is decoded, and the port comes from the Host header.
    DorbevelHttpServletRequest r = parse("GET /app/show/a%20b/./c//d?x=1&y=%41 HTTP/1.1\r\nHost: h:8080\r\n\r\n");
    assertEquals("/app/show/a%20b/c/d", r.getRequestURI());
    assertEquals("http://h:8080/app/show/a%20b/c/d", r.getRequestURL().toString());
    assertEquals("/app", r.getContextPath());
    assertEquals("/show", r.getServletPath());
    assertEquals("/a b/c/d", r.getPathInfo());
    assertEquals("x=1&y=%41", r.getQueryString());
    assertEquals("h", r.getServerName());
    assertEquals(8080, r.getServerPort());

    // In an absolute-form target the host and port come from the URL, x/.. collapses to /app/show,
    // and the exact servlet match leaves no path info.
    r = parse("GET http://other:81/app/x/../show HTTP/1.1\r\n\r\n");
    assertEquals("other", r.getServerName());
    assertEquals(81, r.getServerPort());
    assertEquals("/app/show", r.getRequestURI());
    assertEquals("/show", r.getServletPath());
    assertNull(r.getPathInfo());

    // On a secure site, a Host without a port gives an https URL with no port in it.
    site.secure = true;
    assertEquals("https://h/app/show", parse("GET /app/show HTTP/1.1\r\nHost: h\r\n\r\n").getRequestURL().toString());
  }

  @Test
  void hostOfNoSiteGoesToTheFirstSite() throws Exception {
    site.hostNameHeader = new ByteString[] { new ByteString("a") };
    HttpSite other = new HttpSite(site.server);
    other.hostNameHeader = new ByteString[] { new ByteString("b") };
    sites = new HttpSite[] { site, other };
    // Host c matches neither a nor b, so the request falls to the first site in the array, whose
    // application still maps the path.
    DorbevelHttpServletRequest r = parse("GET /app/show HTTP/1.1\r\nHost: c\r\n\r\n");
    assertSame(site, r.site);
    assertEquals("/show", r.getServletPath());
  }

  @Test
  void errorPageAfterTheOutputStreamWasTaken() throws Exception {
    DorbevelHttpServletResponse resp = new DorbevelHttpServletResponse();
    // The error page is sent even though the output stream was taken and written to: the sent text
    // ends with the error HTML, not with x.
    resp.getOutputStream().write('x');
    resp.sendError(404, "gone");
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    resp.send(out);
    String sent = out.toString(StandardCharsets.ISO_8859_1);
    assertTrue(sent.startsWith("HTTP/1.1 404 "), sent);
    assertTrue(sent.endsWith("<H1>404 gone</H1></BODY></HTML>"), sent);
  }

  @Test
  void localesFromAcceptLanguage() throws Exception {
    // A language without q counts as 1, so the order is da (1), en-gb (0.8), en (0.7), and
    // getLocale gives the first.
    DorbevelHttpServletRequest r = parse("GET /app/show HTTP/1.1\r\nAccept-Language: en;q=0.7, da, en-gb;q=0.8\r\n\r\n");
    assertEquals(new Locale("da"), r.getLocale());
    assertEquals(List.of(new Locale("da"), new Locale("en", "GB"), new Locale("en")), Collections.list(r.getLocales()));
  }

  @Test
  void conditionalGet() throws Exception {
    SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
    f.setTimeZone(TimeZone.getTimeZone("GMT"));
    // One trillion milliseconds is a whole number of seconds, so the header date, precise only to
    // the second, equals since exactly.
    long since = 1_000_000_000_000L;
    DorbevelHttpServletRequest r = parse("GET /app/show HTTP/1.1\r\nIf-Modified-Since: "
        + f.format(new Date(since)) + "\r\n\r\n");
    // A resource changed no later than the If-Modified-Since time is not needed; a later one is,
    // and a request without the header needs it.
    assertFalse(r.isNeeded(since - 10_000));
    assertTrue(r.isNeeded(since + 10_000));
    assertTrue(parse("GET /app/show HTTP/1.1\r\nHost: h\r\n\r\n").isNeeded(since));
  }

  @Test
  void basicAuthenticatedUser() throws Exception {
    app.getUserManager().addUser(new User("alice", "pw", null));
    app.addUserToRole("admin", "alice");
    String basic = "GET /app/show HTTP/1.1\r\nAuthorization: Basic %s\r\n\r\n";
    Base64.Encoder b64 = Base64.getEncoder();
    // The user's roles come from addUserToRole, and a wrong password leaves the request without a
    // principal.
    DorbevelHttpServletRequest r = parse(String.format(basic, b64.encodeToString("alice:pw".getBytes())));
    assertEquals("alice", r.getRemoteUser());
    assertEquals("BASIC", r.getAuthType());
    assertTrue(r.isUserInRole("admin"));
    assertFalse(r.isUserInRole("other"));
    assertNull(parse(String.format(basic, b64.encodeToString("alice:bad".getBytes()))).getUserPrincipal());
  }

  /** Filters that record the order they ran in. */
  public static class First implements Filter {
    public void init(FilterConfig config) {
    }

    public void destroy() {
    }

    public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException {
      // Appending the simple class name before passing on makes the attribute record the order the
      // filters ran in.
      req.setAttribute("ran", req.getAttribute("ran") + getClass().getSimpleName());
      chain.doFilter(req, resp);
    }
  }

  /**
   * Inherits doFilter, so it records "Jsp".
   */
  public static class Jsp extends First {
  }

  @Test
  void filterChainByPath() throws Exception {
    app.filterMappings = new RuntimeFilterMapping[] {
      new RuntimeFilterMapping("/*", null, First.class.getName()), new RuntimeFilterMapping("*.jsp", null, Jsp.class.getName()) };
    DorbevelHttpServletRequest r = parse("GET /app/page.jsp HTTP/1.1\r\n\r\n");
    r.currentPostFilterServlet = new GenericServlet() {
      public void service(ServletRequest req, ServletResponse resp) {
        req.setAttribute("ran", req.getAttribute("ran") + "Servlet");
      }
    };
    // Starting from an empty string keeps the first append from producing "null" at the front.
    r.setAttribute("ran", "");
    r.getFilter(new ByteString("/page.jsp"), null).doFilter(r, null);
    assertEquals("FirstJspServlet", r.getAttribute("ran"));
    assertNull(((DorbevelFilterChain) r.getFilter(new ByteString("/page.html"), null)).next);
  }

  @Test
  void malformedRequestLine() throws Exception {
    // A target such as foo, neither a path nor an absolute URL, ends parsing with an HttpException
    // carrying status 400.
    HttpException e = assertThrows(HttpException.class, () -> parse("GET foo HTTP/1.1\r\n\r\n"));
    assertEquals(400, e.getStatus());
  }
}
