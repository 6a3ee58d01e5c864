/*
 * Tests two parts of the portal client. First, PortalSaxMapper.main reads the FOLDER document from
 * a file URI and prints the action tree to standard output, which is captured. Second, PortalApi
 * calls an HTTP server started in the test on a loopback port. Its handler records each query
 * string in order and picks a reply by the p_action prefix. The four API calls run in a fixed
 * order, so queries 0 to 3 can be checked by index afterwards. One mapper instance parses every
 * reply.
 */
package oracle.ultrasearch.xml.portal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import oracle.ultrasearch.xml.portal.data.Action;
import oracle.ultrasearch.xml.portal.data.AttributeInfo;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The portal action XML read by PortalSaxMapper, and PortalApi's calls to a portal on loopback. */
public class PortalTest
{
  /**
   * A successful generate_xml action. Its folder holds one date value, one base-language
   * display_url, one sub folder and one item, each given by an xml_url.
   */
  static final String FOLDER =
    "<?xml version=\"1.0\"?>\n<action type=\"generate_xml\" result=\"success\" siteid=\"53\">"
    + "<folder><metadata><data name=\"wwsbr_updatedate_\" datatype=\"date\" value=\"2002-11-05\"/>"
    + "<translations><language id=\"us\" base=\"true\"><data name=\"display_url\" datatype=\"url\""
    + " value=\"http://portal.local/pls/page1\"/></language></translations></metadata>"
    + "<sub_folders><sub_folder><xml_url>http://portal.local/x?p_id=2</xml_url></sub_folder></sub_folders>"
    + "<items><item><xml_url>http://portal.local/x?p_id=3</xml_url></item></items></folder></action>";

  @Test
  public void mapperPrintsTheActionTree(@TempDir Path dir) throws Exception
  {
    Path xml = dir.resolve("folder.xml");
    Files.write(xml, FOLDER.getBytes(StandardCharsets.UTF_8));
    // Output is captured as UTF-8 and decoded with the same charset further down.
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true, "UTF-8"));
    try
    {
      // main takes a URI string, so the file path is turned into a file: URI.
      PortalSaxMapper.main(new String[] { xml.toUri().toString() });
    }
    finally
    {
      System.setOut(old);
    }
    String printed = out.toString("UTF-8");
    assertTrue(printed.contains("action type=generate_xml result=success"), printed);
    // The folder has no id element, so the printed id is null; the one language, us, comes from
    // the translations.
    assertTrue(printed.contains("folder id=null discovery_only=false languages=[us]"), printed);
    assertTrue(printed.contains("sub_folders=[http://portal.local/x?p_id=2]"), printed);
    assertTrue(printed.contains("items=[http://portal.local/x?p_id=3]"), printed);
    assertTrue(printed.contains("http://portal.local/pls/page1"), printed);
  }

  @Test
  public void discoveryCallsTheLoopbackPortal() throws Exception
  {
    List<String> queries = new ArrayList<String>();
    // Port 0 lets the system pick a free port, which the base URL reads back from getAddress.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/portal/index.jsp", ex -> {
      String q = ex.getRequestURI().getQuery();
      queries.add(q);
      String body;
      // This check must come first: "generate_content_areas" is a prefix of
      // "generate_content_areas_languages", so testing it first would send the areas reply to
      // language requests.
      if (q.startsWith("p_action=generate_content_areas_languages"))
        body = "<action type=\"languages\"><content_area><id>1</id><language id=\"us\"/><language id=\"d\"/></content_area></action>";
      else if (q.startsWith("p_action=generate_content_areas"))
        body = "<action type=\"content_areas\"><portal><content_area><id>1</id><name lang=\"us\">Shared Objects</name>"
          + "<base_language>us</base_language></content_area><content_area><id>33</id><name lang=\"us\">Sales</name></content_area></portal></action>";
      else
        body = "<action type=\"attributes\"><content_area><id>1</id><attribute_list><attribute name=\"author\" datatype=\"text\""
          + " display=\"Author\" type=\"base\"><lov><entry display=\"Joe\" value=\"joe\"/></lov></attribute></attribute_list></content_area></action>";
      byte[] b = body.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "text/xml");
      // The length is sent up front, so the reply goes out with a fixed Content-Length.
      ex.sendResponseHeaders(200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    server.start();
    try
    {
      PortalApi api = new PortalApi();
      // The server address and the /portal/index.jsp context handle every request the API makes.
      api.setUrlBase("http://127.0.0.1:" + server.getAddress().getPort() + "/portal/index.jsp");
      api.setPortalErrorLanguage("en-US");
      // The content area id 1 is sent as p_siteid in the language and attribute requests, queries
      // 1 and 2.
      api.setContentAreaID("1");
      PortalSaxMapper mapper = new PortalSaxMapper();

      Action areas = api.discoverContentAreas(mapper, "en-US");
      assertEquals("Shared Objects", areas.getPortalMetaData().getContentAreaMetaData("1").getName());
      assertEquals("Sales", areas.getPortalMetaData().getContentAreaMetaData("33").getName());
      // Area 1 has a base_language element in its reply and area 33 has none.
      assertEquals("true", areas.getPortalMetaData().getContentAreaMetaData("1").getNameIsInBaseLanguage());

      Action langs = api.discoverSupportedLanguages(mapper, "en-US");
      // "us" is the first of the two languages, us and d, in the reply.
      assertEquals("us", langs.getContentAreaMetaData().getSupportedLanguages().nextElement());

      Action attrs = api.getContentAreaMetaData(mapper, "en-US");
      // Attributes are looked up by name and type joined by a colon: author and base give
      // "author:base".
      AttributeInfo author = (AttributeInfo) attrs.getContentAreaMetaData().getAttributeInfoList().get("author:base");
      assertEquals("Author", author.getDisplay());

      // The node URL already has a query, so p_lang=us is added after "&", as query 3 shows.
      api.getNodeMetaData(mapper, "http://127.0.0.1:" + server.getAddress().getPort()
        + "/portal/index.jsp?p_action=generate_xml&p_id=root", "us");
      assertEquals("p_action=generate_xml&p_id=root&p_lang=us", queries.get(3));

      // p_result_lang comes from the call's argument and p_error_lang from setPortalErrorLanguage;
      // both are en-US here.
      assertEquals("p_action=generate_content_areas&p_result_lang=en-US&p_error_lang=en-US", queries.get(0));
      assertEquals("p_action=generate_content_areas_languages&p_siteid=1&p_error_lang=en-US", queries.get(1));
      assertEquals("p_action=generate_content_area_attributes&p_siteid=1&p_result_lang=en-US&p_error_lang=en-US", queries.get(2));
    }
    finally
    {
      // stop(0) closes the server without waiting for open exchanges.
      server.stop(0);
    }
  }
}
