/*
 * Tests the About page controller with real request objects. get writes a raw GET over a loopback
 * socket and lets the HTTP server's request handler parse it; about hands that request to
 * AboutApplicationController and returns it, so tests read the attributes the controller set. The
 * console mode is a JVM-wide system property: tests set it before an about call, and clearMode
 * removes it after each test.
 */
package oracle.sysman.eml.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import com.dorbevel.server.http.HttpApplication;
import com.dorbevel.server.http.HttpRequestHandler;
import com.dorbevel.server.http.HttpSite;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.data.DataObjectList;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.svlt.PageForward;
import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.VersionUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The About page: its controller fills the request for the console's mode, with the bean for its lists. */
class AboutApplicationControllerTest {
  private final HttpSite site = new HttpSite();
  /**
   * The application under /em that every PageInfo in these tests is built on.
   */
  private final HttpApplication app = site.addApplication(new HttpApplication("/em", null));

  @AfterEach
  void clearMode() {
    // Keeps a mode set by one test from reaching later tests in the same JVM.
    System.clearProperty(EMServletUtil.CONSOLE_MODE);
  }

  private HttpServletRequest get(String path) throws Exception {
    // Mapped again on each call; /em/console/aboutApplication resolves through it.
    app.addServletMapping("/console/*", "console");
    // A backlog of 1 suffices for the single client; both sockets close when the method returns,
    // after the request has been read.
    try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
         Socket client = new Socket(InetAddress.getLoopbackAddress(), listener.getLocalPort())) {
      // The client is already connected, so accept returns at once; the request is written before
      // readRequest starts reading it.
      Socket server = listener.accept();
      client.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: localhost\r\n\r\n")
          .getBytes(StandardCharsets.ISO_8859_1));
      return new HttpRequestHandler(site).readRequest(server, server.getInputStream(), server.getOutputStream());
    }
  }

  private HttpServletRequest about() throws Exception {
    HttpServletRequest request = get("/em/console/aboutApplication");
    PageForward forward = new AboutApplicationController()
        .handle(new PageInfo(app, request, null, "/aboutApplication.jsp", null));
    // The controller forwards, without redirecting, to the JSP it was given.
    assertEquals("/aboutApplication.jsp", forward.getURL());
    assertFalse(forward.isRedirect());
    return request;
  }

  @Test
  void enterpriseConsoleShowsItsReleaseAndSupportedVersions() throws Exception {
    HttpServletRequest request = about();
    assertEquals(VersionUtil.getVersion("oracle.sysman.eml.app"), request.getAttribute("productVersionText"));
    assertEquals(Boolean.FALSE, request.getAttribute("rendered"));
    System.setProperty(EMServletUtil.CONSOLE_MODE, EMServletUtil.EMBEDDED_DB_CONSOLE);
    // With no mode set the console runs in enterprise mode, as getIsEnterpriseMode confirms below;
    // the embedded database mode gets a different product label.
    assertNotEquals(request.getAttribute("productLabel"), about().getAttribute("productLabel"));
    System.clearProperty(EMServletUtil.CONSOLE_MODE);
    assertEquals("About the console", request.getAttribute("pageHeader"));
    assertTrue(((String) request.getAttribute("otnText")).endsWith(" on the technology network"));
    AboutApplication bean = (AboutApplication) request.getAttribute("aboutApplication");
    assertTrue(bean.getIsEnterpriseMode());
    DataObjectList dbs = bean.getSupportedDBList();
    // Four supported databases, the fourth (index 3) at 8.1.7.4.
    assertEquals(4, dbs.getLength());
    assertEquals("8.1.7.4", dbs.getItem(3).selectValue(null, "dbVersionText"));
    assertEquals(4, bean.getSupportedIASList().getLength());
  }

  @Test
  void embeddedDatabaseConsoleListsDatabasesOnOneLineAndNoApplicationServers() throws Exception {
    System.setProperty(EMServletUtil.CONSOLE_MODE, EMServletUtil.EMBEDDED_DB_CONSOLE);
    HttpServletRequest request = about();
    // Same label as the embedded console, but its own release, 10.1.0.5.
    System.setProperty(EMServletUtil.CONSOLE_MODE, EMServletUtil.DB_STANDALONE);
    HttpServletRequest standalone = about();
    // both database consoles carry the same product label, each its own release
    assertEquals(standalone.getAttribute("productLabel"), request.getAttribute("productLabel"));
    assertEquals("10.1.0.5", standalone.getAttribute("productVersionText"));
    // In embedded mode the controller sets neither rendered nor iasLabel, and the bean lists one
    // database and no application servers.
    assertNull(request.getAttribute("rendered"));
    assertNull(request.getAttribute("iasLabel"));
    AboutApplication bean = (AboutApplication) request.getAttribute("aboutApplication");
    assertEquals(1, bean.getSupportedDBList().getLength());
    assertEquals(0, bean.getSupportedIASList().getLength());
  }
}
