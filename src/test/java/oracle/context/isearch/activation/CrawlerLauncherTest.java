/*
 * Tests CrawlerLauncher.launchLocalCrawler, which starts a separate crawler process and returns
 * its outcome in a Hashtable keyed by the launcher's S_ constants. The tests cover three cases: a
 * crawler that stops on incomplete configuration, one that reaches its start signal against a
 * local HTTP server, and a class path entry containing a space.
 */
package oracle.context.isearch.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** CrawlerLauncher starting the crawler process (ImtCrawler) and reading its start signal. */
public class CrawlerLauncherTest
{
  @Test
  public void crawlerThatCannotStartIsReportedWhenItExits(@TempDir Path dir)
  {
    CrawlerLauncher launcher = new CrawlerLauncher(dir.resolve("launcher.log").toString());
    // Timing the call shows that the launcher stops waiting once the crawler has exited, with 30 s
    // as the bound.
    long start = System.currentTimeMillis();
    // no DATABASE setting: the crawler stops before its start signal; the class path is the
    // launcher's own, which has no ultrasearch.jar, plus the agent's
    Hashtable r = launcher.launchLocalCrawler("-log " + dir.resolve("crawler.log"),
      "USER WK_TEST\nPASSWORD wk\n", false, "16m", "64m", null, dir.resolve("agent.jar").toString());
    long took = System.currentTimeMillis() - start;
    // An empty launch exception together with a launched process but no start signal is the result
    // for a crawler that exits on bad configuration.
    assertEquals("", r.get(CrawlerLauncher.S_LAUNCH_EXCEPTION));
    assertEquals(Boolean.TRUE, r.get(CrawlerLauncher.S_REMOTE_PROCESS_LAUNCHED));
    assertEquals(Boolean.FALSE, r.get(CrawlerLauncher.S_REMOTE_CRAWLER_LAUNCHED_SUCCESSFULLY));
    String err = (String) r.get(CrawlerLauncher.S_CRAWLER_PROCESS_ERRORSTREAM);
    assertTrue(err.contains("No database connect string specified"), err);
    // The agent jar path showing in the crawler's error output shows that it was put on the
    // crawler's class path.
    assertTrue(err.contains(dir.resolve("agent.jar").toString()), err);
    assertTrue(took < 30000, "waited " + took + " ms for a crawler that had exited");
  }

  @Test
  public void startSignalOfTheCrawlerIsSeen(@TempDir Path dir) throws Exception
  {
    // Port 0 lets the system pick a free port; every path gets the same small HTML page.
    com.sun.net.httpserver.HttpServer server =
      com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", ex -> {
      byte[] b = "<html><body>home</body></html>".getBytes("UTF-8");
      ex.getResponseHeaders().add("Content-Type", "text/html");
      ex.sendResponseHeaders(200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    server.start();
    try
    {
      CrawlerLauncher launcher = new CrawlerLauncher(dir.resolve("launcher.log").toString());
      // the configuration goes to the crawler's standard input
      Hashtable r = launcher.launchLocalCrawler("-log " + dir.resolve("crawler.log"),
        "DATABASE localhost:1521:stub\nUSER WK_TEST\nPASSWORD wk\nDEFAULTCHARSET 8859_1\n"
        + "SEED http://127.0.0.1:" + server.getAddress().getPort() + "/index.html\n",
        true, null, null, System.getProperty("java.class.path"), null);
      assertEquals("", r.get(CrawlerLauncher.S_LAUNCH_EXCEPTION));
      // On failure, the crawler's error stream becomes the assertion message.
      assertEquals(Boolean.TRUE, r.get(CrawlerLauncher.S_REMOTE_CRAWLER_LAUNCHED_SUCCESSFULLY),
                   (String) r.get(CrawlerLauncher.S_CRAWLER_PROCESS_ERRORSTREAM));
    }
    finally
    {
      server.stop(0);
    }
  }

  /** a class path entry with a space in it stays one argument of the crawler's command */
  @Test
  public void classPathWithASpaceReachesTheCrawler(@TempDir Path dir)
  {
    CrawlerLauncher launcher = new CrawlerLauncher(dir.resolve("launcher.log").toString());
    // Reaching the configuration error below shows that the JVM started with the spaced entry kept
    // as one argument.
    Hashtable r = launcher.launchLocalCrawler("-log " + dir.resolve("crawler.log"), "USER WK_TEST\nPASSWORD wk\n", false,
      null, null, System.getProperty("java.class.path") + java.io.File.pathSeparator + dir.resolve("my agent"), null);
    String err = (String) r.get(CrawlerLauncher.S_CRAWLER_PROCESS_ERRORSTREAM);
    assertTrue(err.contains("No database connect string specified"), err);
  }
}
