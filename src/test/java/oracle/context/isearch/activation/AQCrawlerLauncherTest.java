/*
 * Tests the queue-driven crawler launcher, both as a child JVM and in-process, against the
 * database reached through DB. The launcher reads its launch requests from WK$LAUNCH_REQUEST rows
 * and writes its answers to WK$LAUNCH_RESPONSE. The tests cover a wrong argument list, a request
 * answered as failed, the wait between login retries, and a complete schedule run. For the
 * schedule run, the test process, the launcher and its crawls share one H2 file database and crawl
 * a local HTTP server.
 */
package oracle.context.isearch.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import org.junit.jupiter.api.Test;

/** The queue-driven launcher daemon: its arguments, and a launch request answered through the queue. */
public class AQCrawlerLauncherTest
{
  /**
   * URL given to the launcher and to DriverManager in every test.
   */
  static final String DB = "jdbc:oracle:thin:@localhost:1521:stub";

  @Test
  public void wrongArgumentCountPrintsUsage() throws Exception
  {
    // Starts a separate JVM with the test classpath and gives it only -name, so the launcher
    // rejects its arguments without the test JVM being affected.
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), AQCrawlerLauncher.class.getName(), "-name", "L1")
      .redirectErrorStream(true).start();
    // Closing the child's standard input gives it end of input at once.
    p.getOutputStream().close();
    // Output is read to its end before waiting, so a full pipe cannot block the child while the
    // test waits for it to exit.
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(1, p.exitValue(), out);
    assertTrue(out.contains("Usage:"), out);
    assertTrue(out.contains("java " + AQCrawlerLauncher.class.getName() + " -name <crawler launcher name> -url <"), out);
  }


  @Test
  public void failedLaunchIsAnsweredAsFailed() throws Exception
  {
    try (Connection c = DriverManager.getConnection(DB, "WK_TEST", "wk"); Statement st = c.createStatement())
    {
      // A launcher named L1 with id 5 and one request for instance 42 addressed to it; the commit
      // makes both rows visible to the launcher's own connections.
      st.executeUpdate("INSERT INTO WK$LAUNCHER (LAUNCHER_ID, NAME) VALUES (5, 'L1')");
      st.executeUpdate("INSERT INTO WK$LAUNCH_REQUEST (MSG_ID, LAUNCHER_ID, INSTANCE_ID, REQUEST) VALUES (1, 5, 42, "
        + "'-restartX_XUSER aX_XfalseX_X16mX_X64mX_XUSE_LAUNCHER_SUBSYSTEM_CLASSPATHX_XX_X')");
      c.commit();
    }
    AQCrawlerLauncher app = new AQCrawlerLauncher();
    app.setMainClass(AQCrawlerLauncher.class);
    // -ra and -rw are the retry count and the wait in milliseconds, as in the reconnect test.
    app.startup(new String[] { "-name", "L1", "-url", DB, "-user", "WK_TEST", "-password", "wk", "-rw", "100", "-ra", "1", "-kw", "1000" });
    String response = null;
    long end = System.currentTimeMillis() + 60000;
    try
    {
      // Polls every 300 ms for up to 60 s, with a new connection each time, until a response for
      // instance 42 appears.
      while (response == null && System.currentTimeMillis() < end)
      {
        Thread.sleep(300);
        try (Connection c = DriverManager.getConnection(DB, "WK_TEST", "wk"); Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT RESPONSE FROM WK$LAUNCH_RESPONSE WHERE INSTANCE_ID = 42"))
        {
          if (rs.next()) response = rs.getString(1);
        }
      }
    }
    finally
    {
      // The launcher is stopped even when the poll times out or fails, so its threads don't
      // outlive the test.
      app.terminateApplication(0);
    }
    // The failed launch must still be answered, with the launch error text in the response.
    assertTrue(response != null && response.contains("No database connect string specified"), String.valueOf(response));
  }

  /** a refused login is retried -ra times, -rw milliseconds apart, before the launcher stops */
  @Test
  public void reconnectWaitsBetweenAttempts() throws Exception
  {
    // A login with the right password first shows the database is reachable, so the later failure
    // comes from the bad password alone.
    DriverManager.getConnection(DB, "WK_TEST", "wk").close();
    java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
    java.io.PrintStream err = System.err;
    // System.err is replaced only while the launcher is constructed; the test relies on the
    // launcher writing to the stream it finds then, which collects its log here.
    System.setErr(new java.io.PrintStream(log, true));
    AQCrawlerLauncher app = new AQCrawlerLauncher();
    System.setErr(err);
    app.setMainClass(AQCrawlerLauncher.class);
    long start = System.currentTimeMillis();
    app.startup(new String[] { "-name", "L1", "-url", DB, "-user", "WK_TEST", "-password", "bad", "-rw", "5000", "-ra", "1", "-kw", "60000" });
    String stopped = app.getMessage(10051);
    while (!log.toString().contains(stopped) && System.currentTimeMillis() < start + 60000) Thread.sleep(20);
    long took = System.currentTimeMillis() - start;
    // With -ra 1 and -rw 5000, the one retry comes after a 5000 ms wait, so the message text of
    // 10051 may only appear at least 5 s after startup.
    assertTrue(log.toString().contains(stopped) && took >= 5000, took + " ms\n" + log);
  }

  /** a schedule run from the administration pages: its crawl, started by the launcher, fills the instance */
  @Test
  public void scheduleRunCrawlsIntoTheInstance(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception
  {
    // The latch holds the response for /slow.html, which keeps the crawl running while the test
    // watches the schedule state.
    java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
    // Port 0 lets the system choose a free port, which is read back to build the home page URL.
    com.sun.net.httpserver.HttpServer site = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
    site.createContext("/", ex -> {
      if (ex.getRequestURI().getPath().equals("/slow.html"))
        try { release.await(60, TimeUnit.SECONDS); } catch (InterruptedException e) { }
      // Only /index.html carries the title and the link to slow.html; /robots.txt answers 404, and
      // every other path gets the short page.
      byte[] b = (ex.getRequestURI().getPath().equals("/index.html") ? "<html><head><title>Shop</title></head>"
        + "<body><a href=\"slow.html\">more</a></body></html>" : "<html><body>more</body></html>").getBytes("UTF-8");
      ex.getResponseHeaders().add("Content-Type", "text/html");
      ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/robots.txt") ? 404 : 200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    site.start();
    // the launcher, its crawlers and the pages share one database (the stand-in in a file)
    String db = "jdbc:h2:file:" + dir.resolve("db") + ";AUTO_SERVER=TRUE";
    // The earlier value is kept so that the finally block can restore it for the other tests.
    String old = System.getProperty("stubs.db.url");
    Process launcher = null;
    try
    {
      // Makes the scripts run in this JVM use the shared file database.
      System.setProperty("stubs.db.url", db);
      String home = "http://127.0.0.1:" + site.getAddress().getPort() + "/index.html";
      java.nio.file.Files.createDirectories(dir.resolve("logs"));
      // Creates instance shop with schema SHOPIDX, points its log and cache directories into the
      // temporary folder, and creates web source site and schedule nightly.
      oracle.context.isearch.admin.Scripts.withInstance("shop", "SHOPIDX", ""
        + "useBean crawlerSettings oracle.context.isearch.admin.crawler.CrawlerSettings\n"
        + "bean crawlerSettings setSession $session\n"
        + "bean crawlerSettings readFromDatabase\n"
        + "bean crawlerSettings setLogDirectory " + dir.resolve("logs") + "\n"
        + "bean crawlerSettings setCacheDirectory " + dir.resolve("cache") + "\n"
        + "bean crawlerSettings writeToDatabase\n"
        + "useBean webSources oracle.context.isearch.admin.sources.WebDataSourceList\n"
        + "useBean webSource oracle.context.isearch.admin.sources.WebDataSourceHelper\n"
        + "bean webSources setSession $session\n"
        + "bean webSource setName site\n"
        + "bean webSources createWebSource @webSource\n"
        + "useBean frequency oracle.context.isearch.admin.schedules.Frequency DY0205\n"
        + "useBean schedules oracle.context.isearch.admin.schedules.ScheduleList\n"
        + "bean schedules setSession $session\n"
        + "useBean newSchedule oracle.context.isearch.admin.sources.Schedule\n"
        + "bean newSchedule setName nightly\n"
        + "bean schedules createSchedule @newSchedule @frequency\n");
      // The ids of the new source and schedule are read back for the second script and the queries
      // below.
      String source = oracle.context.isearch.admin.Scripts.query("SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_NAME = ?", "site");
      String id = oracle.context.isearch.admin.Scripts.query("SELECT CS_ID FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_NAME = ?", "nightly");
      ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-cp", System.getProperty("java.class.path"), AQCrawlerLauncher.class.getName(), "-name", "LOCAL", "-url", DB,
        "-user", "WKSYS", "-password", "WKSYS", "-rw", "1000", "-ra", "3", "-kw", "1000");
      // JAVA_TOOL_OPTIONS is read by every JVM started with this environment, so the launcher gets
      // the shared database URL without any change to its command line.
      pb.environment().put("JAVA_TOOL_OPTIONS", "-Dstubs.db.url=" + db);
      pb.redirectErrorStream(true).redirectOutput(dir.resolve("launcher.out").toFile());
      launcher = pb.start();
      long end = System.currentTimeMillis() + 60000;
      // Waits up to 60 s for the launcher to log that it is ready, so the schedule is not run
      // before it listens.
      while (!new String(java.nio.file.Files.readAllBytes(dir.resolve("launcher.out"))).contains("waiting for launch requests")
             && System.currentTimeMillis() < end) Thread.sleep(200);
      // Adds the home page as a seed URL of the source, adds the source to the schedule and runs
      // it at once.
      String out = oracle.context.isearch.admin.Scripts.run(oracle.context.isearch.admin.Scripts.LOGIN
        + "bean instanceManager readFromDatabase\n"
        + "bean instanceManager useInstance " + oracle.context.isearch.admin.Scripts.instanceId("shop") + "\n"
        + "useBean seeds oracle.context.isearch.admin.web.SeedUrls\n"
        + "bean seeds setSession $session\n"
        + "bean seeds setWebDsId " + source + "\n"
        + "bean seeds readFromDatabase\n"
        + "bean seeds addSeedUrl " + home + "\n"
        + "bean seeds writeToDatabase\n"
        + "useBean schedules oracle.context.isearch.admin.schedules.ScheduleList\n"
        + "bean schedules setSession $session\n"
        + "bean schedules readFromDatabase\n"
        + "bean schedules getSchedule " + id + " -> schedule\n"
        + "bean schedule addDataSource " + source + "\n"
        + "bean schedule writeToDatabase\n"
        + "bean schedule executeImmediate\n");
      // The script output holds one "== bean" heading per call, so this confirms the run call was
      // reached.
      assertTrue(out.contains("== bean schedule.executeImmediate\n"), out);
      String sql = "SELECT CS_STATE FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_ID = ?";
      // the crawler runs (it waits on the slow page), then the schedule is done
      String state = oracle.context.isearch.admin.Scripts.query(sql, id);
      end = System.currentTimeMillis() + 60000;
      // Until the crawl runs, LAUNCHING is the only state allowed; any other state fails at once,
      // with CS_ERROR as the message; both waits share one 60 s deadline.
      while (!state.equals("EXECUTING") && System.currentTimeMillis() < end)
      {
        assertEquals("LAUNCHING", state, oracle.context.isearch.admin.Scripts.query("SELECT CS_ERROR FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_ID = ?", id));
        Thread.sleep(200);
        state = oracle.context.isearch.admin.Scripts.query(sql, id);
      }
      // Releasing the slow page lets the crawl finish.
      release.countDown();
      while (state.equals("EXECUTING") && System.currentTimeMillis() < end)
      {
        Thread.sleep(200);
        state = oracle.context.isearch.admin.Scripts.query(sql, id);
      }
      String log = new String(java.nio.file.Files.readAllBytes(dir.resolve("launcher.out")));
      // A finished run returns the schedule to SCHEDULED; on failure the message shows the
      // launcher output and CS_ERROR.
      assertEquals("SCHEDULED", state, log + oracle.context.isearch.admin.Scripts.query("SELECT CS_ERROR FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_ID = ?", id));
      assertTrue(oracle.context.isearch.admin.Scripts.query("SELECT CS_LAST_RUN FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_ID = ?", id) != null);
      // the site's pages are the source's documents of the instance
      assertEquals(source, oracle.context.isearch.admin.Scripts.query("SELECT DS_ID FROM SHOPIDX.WK$URL WHERE URL = ? AND STATUS = 200 AND TITLE = 'Shop'", home));
      // The slow page, reached only through the link on the home page, was crawled too.
      assertEquals(source, oracle.context.isearch.admin.Scripts.query("SELECT DS_ID FROM SHOPIDX.WK$URL WHERE URL = ? AND STATUS = 200",
        home.replace("index", "slow")));
      // the cache directory was set without a trailing separator: the stored cache path is the page's file
      String cached = oracle.context.isearch.admin.Scripts.query("SELECT CACHE_FILE_PATH FROM SHOPIDX.WK$URL WHERE URL = ?", home);
      assertTrue(cached != null && new File(cached).isFile(), cached);
      // The crawl log is found under the name stored in CS_LOG_NAME, and it must not contain
      // message WKG-30100.
      String crawl = new String(java.nio.file.Files.readAllBytes(dir.resolve("logs").resolve(
        oracle.context.isearch.admin.Scripts.query("SELECT CS_LOG_NAME FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_ID = ?", id))));
      assertFalse(crawl.contains("WKG-30100"), crawl);
    }
    finally
    {
      // Released again in case an assertion failed before the first release; a second countDown on
      // the latch has no effect.
      release.countDown();
      if (old == null) System.clearProperty("stubs.db.url");
      else System.setProperty("stubs.db.url", old);
      // The child launcher is ended and waited for before the server stops, so it does not go on
      // using the database or the site.
      if (launcher != null) launcher.destroy();
      if (launcher != null) launcher.waitFor(30, TimeUnit.SECONDS);
      site.stop(0);
    }
  }
}
