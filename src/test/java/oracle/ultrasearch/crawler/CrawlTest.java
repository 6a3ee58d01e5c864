/*
 * Runs the crawler's ImtCrawler main class in a child JVM on the test's class path, against a
 * loopback HttpServer on a port the OS picks. Afterwards it checks what the crawl left behind: the
 * URL table in an H2 file database, crawler.log, the cache directory and stderr. start writes the
 * configuration and launches the process, and crawl waits for it and collects stderr. urlTable
 * then reads URL and status through JDBC after the process has ended. Each test stops its server
 * in a finally block, so a failed or hung crawl does not leave it running.
 */
package oracle.ultrasearch.crawler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Crawls started as the crawler process (ImtCrawler) with a configuration file, on the database
 * stand-in kept in a file, which the test then reads.
 */
public class CrawlTest
{
  /** runs ImtCrawler in its own JVM; returns its exit status, stderr in err[0] */
  static int crawl(Path dir, String config, String[] err, String... args) throws Exception
  {
    Process p = start(dir, config, args);
    assertTrue(p.waitFor(120, TimeUnit.SECONDS), "crawler did not end");
    // stderr is read only after exit, when the redirected file is complete. ISO-8859-1 maps each
    // byte to the char of the same code, so bytes 0 to 99 come back as the chars startToken
    // builds.
    err[0] = new String(Files.readAllBytes(dir.resolve("stderr")), StandardCharsets.ISO_8859_1);
    return p.exitValue();
  }

  /**
   * Launches the crawler without waiting for it. The configuration is written into dir first, and
   * the child gets the test's class path so ImtCrawler resolves as it does in the test.
   */
  static Process start(Path dir, String config, String... args) throws Exception
  {
    Path cfg = dir.resolve("imtcrawler.cfg");
    Files.write(cfg, config.getBytes(StandardCharsets.UTF_8));
    // The JVM is the one running the test. -Dstubs.db.url points the child at the H2 file under
    // dir in Oracle mode, the same URL urlTable opens after the crawl.
    ProcessBuilder pb = new ProcessBuilder(
      new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-Dstubs.db.url=jdbc:h2:file:" + dir.resolve("db") + ";MODE=Oracle",
      "-cp", System.getProperty("java.class.path"),
      "ImtCrawler", "-config", cfg.toString(), "-log", dir.resolve("crawler.log").toString());
    // pb.command() returns the builder's own list, so extra arguments such as -resume or -pages
    // land after -log.
    pb.command().addAll(java.util.Arrays.asList(args));
    // Both streams go to files, so the child never blocks on a full pipe that nobody reads.
    pb.redirectError(dir.resolve("stderr").toFile());
    pb.redirectOutput(dir.resolve("stdout").toFile());
    Process p = pb.start();
    // Closing stdin gives the child end of input at once.
    p.getOutputStream().close();
    return p;
  }

  /** URL -> STATUS of the URL table */
  static Map<String, Integer> urlTable(Path dir) throws Exception
  {
    // The schema matches the USER line of DB.
    return urlTable(dir, "WK_TEST.CRAWLER");
  }

  static Map<String, Integer> urlTable(Path dir, String table) throws Exception
  {
    // A TreeMap keeps rows sorted by URL, so the map printed in failure messages has a stable
    // order. A URL read twice keeps the last status.
    Map<String, Integer> rows = new TreeMap<String, Integer>();
    // The database is opened only after the crawler process has ended, as SYS with an empty
    // password. The table name goes into the SQL as given.
    try (Connection c = DriverManager.getConnection("jdbc:h2:file:" + dir.resolve("db") + ";MODE=Oracle", "SYS", "");
         Statement st = c.createStatement();
         ResultSet rs = st.executeQuery("SELECT URL, STATUS FROM " + table))
    {
      while (rs.next()) rows.put(rs.getString(1), rs.getInt(2));
    }
    return rows;
  }

  static String startToken()
  {
    StringBuilder sb = new StringBuilder();
    // Builds chars with codes 0 through 99, in order. crawlsLoopbackSite expects this run of chars
    // in the crawler's stderr.
    for (int i = 0; i < 100; i++) sb.append((char) i);
    return sb.toString();
  }

  static void page(HttpServer server, String path, int status, String type, String body, java.util.Collection<String> hits)
  {
    // Contexts match by path prefix, so a request under path also lands here and is recorded by
    // its full path. hits records every request this context answers, whatever status is sent.
    server.createContext(path, ex -> {
      hits.add(ex.getRequestURI().getPath());
      byte[] b = body.getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", type);
      // The length is the byte count of the UTF-8 body, so a 404 page still carries its body.
      ex.sendResponseHeaders(status, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
  }

  /**
   * The database part of every configuration. Each test appends SEED and its own rules, one per
   * line.
   */
  static final String DB = "DATABASE localhost:1521:stub\nUSER WK_TEST\nPASSWORD wk\nDEFAULTCHARSET 8859_1\n";

  @Test
  public void crawlsLoopbackSite(@TempDir Path dir) throws Exception
  {
    Set<String> hits = Collections.synchronizedSet(new TreeSet<String>());
    // Port 0 lets the OS pick a free port, which getAddress reads back to build the site URL.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    page(server, "/robots.txt", 200, "text/plain", "User-agent: *\nDisallow: /private/\n", hits);
    page(server, "/index.html", 200, "text/html", "<html><head><title>Home</title></head><body>"
      + "<a href=\"a.html\">A</a> <a href='/private/secret.html'>secret</a> <a href=\"missing.html\">gone</a>"
      + " <a href=\"http://other.invalid/x.html\">away</a></body></html>", hits);
    page(server, "/a.html", 200, "text/html", "<html><head><title>Page A</title></head><body>"
      + "<a href=\"index.html#top\">home</a> text of page A</body></html>", hits);
    page(server, "/private/secret.html", 200, "text/html", "<html><body>secret</body></html>", hits);
    page(server, "/missing.html", 404, "text/html", "<html><body>not here</body></html>", hits);
    server.start();
    String site = "http://127.0.0.1:" + server.getAddress().getPort();
    String[] err = new String[1];
    int status;
    try
    {
      // TELNET_PORT and CACHE make the crawl start its telnet daemon and keep fetched pages under
      // dir/cache. INCLUDE_HOST keeps the off-host link out of the table.
      status = crawl(dir, DB + "SEED " + site + "/index.html\nINCLUDE_HOST 127.0.0.1\nTHREADS 2\nDEPTH 3\n"
        + "TELNET_PORT " + TelnetDaemonTest.freePort() + "\nCACHE " + dir.resolve("cache") + " 10\n", err);
    }
    finally
    {
      server.stop(0);
    }
    assertTrue(err[0].contains(startToken()), err[0]);
    assertEquals(0, status, err[0]);
    Map<String, Integer> rows = urlTable(dir);
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    assertEquals(Integer.valueOf(200), rows.get(site + "/index.html"), rows + "\n" + log);
    assertEquals(Integer.valueOf(200), rows.get(site + "/a.html"), rows.toString());
    assertEquals(Integer.valueOf(404), rows.get(site + "/missing.html"), rows.toString());
    assertFalse(rows.containsKey(site + "/private/secret.html"), rows.toString());
    assertFalse(hits.contains("/private/secret.html"));
    // Three rows: index, a and missing. index.html#top on page A adds no row, and the off-host
    // link and the page robots.txt disallows are left out.
    assertEquals(3, rows.size(), rows.toString());
    // the two pages fetched went to the cache
    try (java.util.stream.Stream<Path> files = Files.walk(dir.resolve("cache")))
    {
      assertEquals(2, files.filter(Files::isRegularFile).count(), log);
    }
    // the telnet daemon started by the crawl answered its exerciser
    assertFalse(log.contains("Could not start crawler telnet service"), log);
  }

  @Test
  public void rulesLimitTheCrawl(@TempDir Path dir) throws Exception
  {
    Set<String> hits = Collections.synchronizedSet(new TreeSet<String>());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    page(server, "/index.html", 200, "text/html", "<html><body><a href=\"deep1.html\">1</a> <a href=\"q.html?x=1\">q</a>"
      + " <a href=\"skip/y.html\">skip</a> <a href=\"docs/x.html\">docs</a></body></html>", hits);
    page(server, "/deep1.html", 200, "text/html", "<html><body><a href=\"deep2.html\">2</a></body></html>", hits);
    page(server, "/deep2.html", 200, "text/html", "<html><body>too deep</body></html>", hits);
    page(server, "/q.html", 200, "text/html", "<html><body>dynamic</body></html>", hits);
    page(server, "/skip/y.html", 200, "text/html", "<html><body>excluded path</body></html>", hits);
    page(server, "/docs/x.html", 200, "text/html", "<html><body>docs</body></html>", hits);
    server.start();
    String site = "http://127.0.0.1:" + server.getAddress().getPort();
    String[] err = new String[1];
    int status;
    try
    {
      // DEPTH 1 keeps the pages linked from the seed but not their links. DYNAMIC_PAGE NONE leaves
      // out the URL with a query, and EXCLUDE_PATH drops what lies under /skip/.
      status = crawl(dir, DB + "SEED " + site + "/index.html\nINCLUDE_HOST 127.0.0.1\nDEPTH 1\nDYNAMIC_PAGE NONE\n"
        + "EXCLUDE_PATH 127.0.0.1/skip/\n", err);
    }
    finally
    {
      server.stop(0);
    }
    assertEquals(0, status, err[0]);
    Map<String, Integer> rows = urlTable(dir);
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    // Exactly the seed, deep1 and docs/x are recorded. The next assertion also shows that the
    // skipped pages were never requested.
    assertEquals(new TreeSet<String>(java.util.Arrays.asList(site + "/index.html", site + "/deep1.html", site + "/docs/x.html")),
                 rows.keySet(), log);
    assertFalse(hits.contains("/deep2.html") || hits.contains("/q.html") || hits.contains("/skip/y.html"), hits.toString());
  }

  @Test
  public void rewriterChangesTheLinks(@TempDir Path dir) throws Exception
  {
    Set<String> hits = Collections.synchronizedSet(new TreeSet<String>());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    page(server, "/index.html", 200, "text/html", "<html><body><a href=\"old.html\">old</a> <a href=\"discard.html\">x</a></body></html>", hits);
    page(server, "/old.html", 200, "text/html", "<html><head><title>Old</title></head><body>moved</body></html>", hits);
    page(server, "/discard.html", 200, "text/html", "<html><body>dropped</body></html>", hits);
    server.start();
    String site = "http://127.0.0.1:" + server.getAddress().getPort();
    String[] err = new String[1];
    int status;
    try
    {
      // TestRewriter's class name goes into URL_REWRITER, and the crawler runs on the same class
      // path.
      status = crawl(dir, DB + "SEED " + site + "/index.html\nURL_REWRITER " + TestRewriter.class.getName() + "\n", err);
    }
    finally
    {
      server.stop(0);
    }
    assertEquals(0, status, err[0]);
    Map<String, Integer> rows = urlTable(dir);
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    // old.html is fetched from its own address and recorded under the display URL
    assertEquals(Integer.valueOf(200), rows.get(site + "/new.html"), rows + "\n" + log);
    assertTrue(hits.contains("/old.html"));
    assertFalse(rows.containsKey(site + "/discard.html") || hits.contains("/discard.html"), rows.toString());
  }

  @Test
  public void binaryDocumentGoesThroughTheFilter(@TempDir Path dir) throws Exception
  {
    // A list, not a set, so a document fetched twice counts twice.
    java.util.List<String> hits = Collections.synchronizedList(new java.util.ArrayList<String>());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    page(server, "/index.html", 200, "text/html", "<html><body><a href=\"report.pdf\">report</a> <a href=\"plan.pdf\">plan</a>"
      + " <a href=\"broken.pdf\">broken</a> <a href=\"missing.html\">gone</a></body></html>", hits);
    page(server, "/report.pdf", 200, "application/pdf", "%PDF-1.4 quarterly figures", hits);
    page(server, "/plan.pdf", 200, "application/pdf", "%PDF-1.4 yearly plan", hits);
    page(server, "/broken.pdf", 200, "application/pdf", "%PDF-1.4 BROKEN", hits);
    page(server, "/missing.html", 404, "text/html", "<html><body>not here</body></html>", hits);
    server.start();
    Path filter = dir.resolve("filter.sh");
    // The filter script exits 3 for a file holding BROKEN. Otherwise it wraps the input file ($1)
    // in HTML and writes the result to the output file ($2).
    Files.write(filter, "#!/bin/sh\ngrep -q BROKEN \"$1\" && exit 3\n{ echo '<html><body>'; cat \"$1\"; echo '</body></html>'; } > \"$2\"\n"
      .getBytes(StandardCharsets.ISO_8859_1));
    // FILTERPATH names the script itself, so it is made executable.
    filter.toFile().setExecutable(true);
    String site = "http://127.0.0.1:" + server.getAddress().getPort();
    String[] err = new String[1];
    int status;
    try
    {
      // a filter thread and a plain one share the queue
      status = crawl(dir, DB + "SEED " + site + "/index.html\nMIMETYPE application/pdf\nTHREADS 2\nFILTERPATH " + filter
        + "\nCACHE " + dir.resolve("cache") + " 10\n", err);
    }
    finally
    {
      server.stop(0);
    }
    assertEquals(0, status, err[0]);
    Map<String, Integer> rows = urlTable(dir);
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    // report.pdf converts and is recorded with 200, while broken.pdf makes the filter exit 3.
    assertEquals(Integer.valueOf(200), rows.get(site + "/report.pdf"), rows + "\n" + log);
    // each document is fetched once
    for (String doc : new String[] {"/report.pdf", "/plan.pdf", "/broken.pdf"})
      assertEquals(1, Collections.frequency(hits, doc), hits + "\n" + log);
    // the filtered text of the document is in the cache
    StringBuilder cached = new StringBuilder();
    try (java.util.stream.Stream<Path> files = Files.walk(dir.resolve("cache")))
    {
      // A method reference to the stream's iterator turns the stream into an Iterable for the
      // for-each loop. The try closes the directory walk.
      for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
        cached.append(new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1));
    }
    assertTrue(cached.toString().contains("quarterly figures"), cached + "\n" + log);
    // the statistics count the 404 and the failed filter
    assertTrue(log.contains("Document fetch failures = 1") && log.contains("Document conversion failures = 1"), log);
  }

  @Test
  public void crawlIntoAnotherSchemaIsResumed(@TempDir Path dir) throws Exception
  {
    java.util.List<String> hits = Collections.synchronizedList(new java.util.ArrayList<String>());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    page(server, "/index.html", 200, "text/html", "<html><body><a href=\"a.html\">a</a> <a href=\"b.html\">b</a></body></html>", hits);
    page(server, "/a.html", 200, "text/html", "<html><body>page a</body></html>", hits);
    page(server, "/b.html", 200, "text/html", "<html><body>page b</body></html>", hits);
    server.start();
    String site = "http://127.0.0.1:" + server.getAddress().getPort();
    // USER WK_SHOP puts the crawl's table in another schema, and urlTable reads WK_SHOP.PAGES
    // below.
    String config = DB.replace("USER WK_TEST", "USER WK_SHOP") + "SEED " + site + "/index.html\n";
    String[] err = new String[1];
    int first, resumed;
    try
    {
      // the user's first crawl, stopped at its page limit, into a table the crawler makes
      first = crawl(dir, config, err, "-table", "PAGES", "-pages", "1");
      // -resume with the same table and database carries on from what the first crawl left queued.
      resumed = crawl(dir, config, err, "-table", "PAGES", "-resume");
    }
    finally
    {
      server.stop(0);
    }
    // Stopping at the page limit ends the first crawl with status 1; a finished crawl ends with 0.
    assertEquals(1, first);
    assertEquals(0, resumed, err[0]);
    Map<String, Integer> rows = urlTable(dir, "WK_SHOP.PAGES");
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    assertEquals(3, rows.size(), rows + "\n" + log);
    assertTrue(rows.values().stream().allMatch(s -> s == 200), rows.toString());
    // the resumed crawl went on with the queued pages, each page fetched once in all
    assertEquals(new TreeSet<String>(java.util.Arrays.asList("/index.html", "/a.html", "/b.html")), new TreeSet<String>(hits));
    // hits holds only the three page paths, because /robots.txt matches no context and is answered
    // 404 without being recorded.
    assertEquals(3, hits.size(), hits.toString());
  }

  /** the number of documents fetched that the crawl's statistics give */
  static int fetched(Path dir) throws Exception
  {
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    // Reads the first 'Total number of documents fetched' line of crawler.log. The test calls this
    // after each of its two crawls and adds the results.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("Total number of documents fetched = (\\d+)").matcher(log);
    assertTrue(m.find(), log);
    return Integer.parseInt(m.group(1));
  }

  @Test
  public void crawlStoppedByPageLimitIsResumedToEveryPage(@TempDir Path dir) throws Exception
  {
    java.util.List<String> hits = Collections.synchronizedList(new java.util.ArrayList<String>());
    // Set to 3 so the handlers for a, b and c each wait until all three requests have arrived.
    java.util.concurrent.CountDownLatch taken = new java.util.concurrent.CountDownLatch(3);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // A thread pool lets the three waiting handlers run at once. With the default single handler
    // thread, the first waiter would hold up the others until its 30-second timeout.
    server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
    // index links to a, b and c, each of them to a page of its own (a2, b2, c2)
    server.createContext("/", ex -> {
      String p = ex.getRequestURI().getPath();
      if (!p.equals("/robots.txt")) hits.add(p);
      // A length of 7 picks out /a.html, /b.html and /c.html. Index, robots.txt and the pages
      // ending in 2.html are longer.
      if (p.length() == 7)
        try
        {
          // a, b and c are read at once; a reaches the page limit while b and c are still being read
          taken.countDown();
          taken.await(30, TimeUnit.SECONDS);
          if (!p.equals("/a.html")) Thread.sleep(1000);
        }
        catch (InterruptedException e) { }
      byte[] b = ("<html><body>" + (p.equals("/index.html") ? "<a href=\"a.html\">a</a> <a href=\"b.html\">b</a> <a href=\"c.html\">c</a>"
        : p.length() == 7 ? "<a href=\"" + p.charAt(1) + "2.html\">on</a>" : "end") + "</body></html>").getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "text/html");
      // robots.txt gets 404 and is kept out of hits, so hits counts only pages.
      ex.sendResponseHeaders(p.equals("/robots.txt") ? 404 : 200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    server.start();
    // THREADS 3 lets a, b and c be fetched together, which the latch needs.
    String config = DB + "SEED http://127.0.0.1:" + server.getAddress().getPort() + "/index.html\nTHREADS 3\n";
    String[] err = new String[1];
    int first, resumed, count;
    try
    {
      first = crawl(dir, config, err, "-pages", "2");
      count = fetched(dir);
      resumed = crawl(dir, config, err, "-resume");
      count += fetched(dir);
    }
    finally
    {
      server.stop(0);
    }
    assertEquals(1, first);
    assertEquals(0, resumed, err[0]);
    Map<String, Integer> rows = urlTable(dir);
    assertEquals(7, rows.size(), rows.toString());
    assertTrue(rows.values().stream().allMatch(s -> s == 200), rows.toString());
    // each page fetched once, and the two crawls' statistics add up to the site
    assertEquals(7, new TreeSet<String>(hits).size(), hits.toString());
    assertEquals(7, hits.size(), hits.toString());
    // Seven pages: index, a, b, c, a2, b2 and c2.
    assertEquals(7, count);
  }

  @Test
  public void statisticsGiveTheCrawlTimeAndRate(@TempDir Path dir) throws Exception
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // the page takes over a second, so the crawl lasts whole seconds
    server.createContext("/index.html", ex -> {
      try { Thread.sleep(1100); } catch (InterruptedException e) { }
      byte[] b = "<html><body>home</body></html>".getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "text/html");
      ex.sendResponseHeaders(200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    server.start();
    String[] err = new String[1];
    int status;
    try
    {
      status = crawl(dir, DB + "SEED http://127.0.0.1:" + server.getAddress().getPort() + "/index.html\nCACHE "
        + dir.resolve("cache") + " 10\n", err);
    }
    finally
    {
      server.stop(0);
    }
    assertEquals(0, status, err[0]);
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    // The pattern expects the crawl time as 0:0: followed by the seconds, so the crawl must end
    // within that form. (?s) lets .* run across lines up to the rate.
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("Total crawling time = 0:0:(\\d+)\n(?s).*"
      + "Number of documents collected/indexed per hour = ([\\d,]+)").matcher(log);
    assertTrue(m.find(), log);
    // one document in s whole seconds
    int s = Integer.parseInt(m.group(1));
    assertTrue(s >= 1, log);
    // One document in s seconds gives 3600/s per hour: at s = 2 the log should read 1,800. The
    // delta of 1 allows for rounding, and the commas are removed before parsing.
    assertEquals(3600 / s, Long.parseLong(m.group(2).replace(",", "")), 1, log);
  }

  @Test
  public void unchangedPageKeepsItsDataWhenCrawledAgain(@TempDir Path dir) throws Exception
  {
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // a server that answers a conditional request for the unchanged page with 304
    server.createContext("/index.html", ex -> {
      // A request carrying If-Modified-Since gets 304 and no body (length -1); any other request
      // gets the page with 200.
      boolean asked = ex.getRequestHeaders().getFirst("If-Modified-Since") != null;
      byte[] b = "<html><head><title>Home</title></head><body>home</body></html>".getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "text/html");
      ex.getResponseHeaders().add("Last-Modified", "Mon, 07 Dec 2026 10:00:00 GMT");
      ex.sendResponseHeaders(asked ? 304 : 200, asked ? -1 : b.length);
      if (!asked) ex.getResponseBody().write(b);
      ex.close();
    });
    server.start();
    String site = "http://127.0.0.1:" + server.getAddress().getPort();
    String[] err = new String[1];
    int first, again;
    try
    {
      first = crawl(dir, DB + "SEED " + site + "/index.html\n", err);
      // a synchronising crawl reads every URL of the table again
      again = crawl(dir, DB + "SEED " + site + "/index.html\nSYNC 3\n", err);
    }
    finally
    {
      server.stop(0);
    }
    assertEquals(0, first, err[0]);
    assertEquals(0, again, err[0]);
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    assertTrue(log.contains("Rows to be synchronized = 1"), log);
    // The row keeps status 200 after the 304 answer.
    assertEquals(Integer.valueOf(200), urlTable(dir).get(site + "/index.html"), log);
  }

  @Test
  public void telnetDaemonReportsTheRunningCrawl(@TempDir Path dir) throws Exception
  {
    // fetching opens when the crawler requests the slow page. release holds that answer back until
    // the test has queried the daemon.
    java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
    java.util.concurrent.CountDownLatch fetching = new java.util.concurrent.CountDownLatch(1);
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/slow.html", ex -> {
      fetching.countDown();
      try { release.await(60, TimeUnit.SECONDS); } catch (InterruptedException e) { }
      byte[] b = "<html><body>slow</body></html>".getBytes(StandardCharsets.UTF_8);
      ex.getResponseHeaders().add("Content-Type", "text/html");
      ex.sendResponseHeaders(200, b.length);
      ex.getResponseBody().write(b);
      ex.close();
    });
    server.start();
    int port = TelnetDaemonTest.freePort();
    // start is used instead of crawl, because the test must talk to the crawler while it is
    // running.
    Process p = start(dir, DB + "SEED http://127.0.0.1:" + server.getAddress().getPort() + "/slow.html\n"
      + "TELNET_PORT " + port + "\nCACHE " + dir.resolve("cache") + " 10\n");
    try
    {
      // the crawling thread is busy with the slow page
      assertTrue(fetching.await(60, TimeUnit.SECONDS), "the crawler did not fetch");
      java.net.Socket s = new java.net.Socket("localhost", port);
      try
      {
        // A 20-second read timeout turns a silent daemon into a failure instead of a hang.
        s.setSoTimeout(20000);
        // The daemon's first reply is read and dropped before any command is sent.
        TelnetDaemonTest.reply(s.getInputStream());
        String threads = TelnetDaemonTest.ask(s, "t");
        assertTrue(threads.contains("Crawler Thread States:") && threads.contains("crawler_0 : fetching"), threads);
        assertTrue(TelnetDaemonTest.ask(s, "t 0").contains("crawler_0 : fetching"));
        assertTrue(TelnetDaemonTest.ask(s, "c").contains("Caching Thread States:"));
        String cq = TelnetDaemonTest.ask(s, "cq");
        // Nothing is cached or queued yet, because the only page is still being fetched.
        assertTrue(cq.contains("number of documents = 0") && cq.contains("size (bytes) = 0"), cq);
        String uq = TelnetDaemonTest.ask(s, "uq");
        assertTrue(uq.contains("Estimated size = 0") && uq.contains("Number of blocked threads on remove = 0"), uq);
      }
      finally
      {
        s.close();
      }
    }
    finally
    {
      // Released in finally so the handler returns and the crawler can end, even after a failed
      // assertion.
      release.countDown();
      assertTrue(p.waitFor(120, TimeUnit.SECONDS), "crawler did not end");
      server.stop(0);
    }
    assertEquals(0, p.exitValue());
  }

  @Test
  public void crawlsFiles(@TempDir Path dir) throws Exception
  {
    Path site = Files.createDirectory(dir.resolve("site"));
    Files.write(site.resolve("index.html"), ("<html><head><title>Files</title></head><body><a href=\"doc.html\">doc</a>"
      + " <a href=\"missing.html\">missing</a></body></html>").getBytes(StandardCharsets.UTF_8));
    Files.write(site.resolve("doc.html"), "<html><head><title>Doc</title></head><body>a document</body></html>"
      .getBytes(StandardCharsets.UTF_8));
    // A directory URI ends with '/', so index.html is appended directly.
    String root = "file://localhost" + site.toUri().getPath();
    String[] err = new String[1];
    // INCLUDE_FILE limits the crawl to the site directory. missing.html is still recorded, with
    // 404.
    int status = crawl(dir, DB + "SEED " + root + "index.html\nINCLUDE_FILE " + site.toUri().getPath() + "\n", err);
    assertEquals(0, status, err[0]);
    Map<String, Integer> rows = urlTable(dir);
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    assertEquals(Integer.valueOf(200), rows.get(root + "index.html"), rows + "\n" + log);
    assertEquals(Integer.valueOf(200), rows.get(root + "doc.html"), rows + "\n" + log);
    assertEquals(Integer.valueOf(404), rows.get(root + "missing.html"), rows + "\n" + log);
  }

  @Test
  public void seedOfHostNotAllowedIsNotCrawled(@TempDir Path dir) throws Exception
  {
    Set<String> hits = Collections.synchronizedSet(new TreeSet<String>());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    page(server, "/index.html", 200, "text/html", "<html><body>home</body></html>", hits);
    server.start();
    String site = "http://127.0.0.1:" + server.getAddress().getPort();
    String[] err = new String[1];
    int status;
    try
    {
      // Only a host other than the loopback address is allowed, so even the seed is skipped and
      // the table stays empty.
      status = crawl(dir, DB + "SEED " + site + "/index.html\nINCLUDE_HOST www.example.com\n", err);
    }
    finally
    {
      server.stop(0);
    }
    assertEquals(0, status, err[0]);
    assertFalse(hits.contains("/index.html"));
    assertTrue(urlTable(dir).isEmpty(), urlTable(dir).toString());
  }

  /** a robots.txt rule written in lower case without a space, and a redirect to the root path */
  @Test
  public void lowerCaseDisallowAndRedirectToRootAreObeyed(@TempDir Path dir) throws Exception
  {
    Set<String> hits = Collections.synchronizedSet(new TreeSet<String>());
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    page(server, "/robots.txt", 200, "text/plain", "User-agent: *\ndisallow:/hidden/\n", hits);
    // The / context answers any path that no longer context claims. /hidden/x.html falls under the
    // /hidden/ context, so a fetch of it would show in hits.
    page(server, "/", 200, "text/html", "<html><body><a href=\"hidden/x.html\">x</a></body></html>", hits);
    page(server, "/hidden/", 200, "text/html", "<html><body>hidden</body></html>", hits);
    server.createContext("/old.html", ex -> {
      ex.getResponseHeaders().add("Location", "/");
      // The answer is a 302 with no body (-1) and a Location of the root path.
      ex.sendResponseHeaders(302, -1);
      ex.close();
    });
    server.start();
    String site = "http://127.0.0.1:" + server.getAddress().getPort();
    String[] err = new String[1];
    int status;
    try
    {
      status = crawl(dir, DB + "SEED " + site + "/old.html\nINCLUDE_HOST 127.0.0.1\n", err);
    }
    finally
    {
      server.stop(0);
    }
    assertEquals(0, status, err[0]);
    Map<String, Integer> rows = urlTable(dir);
    String log = new String(Files.readAllBytes(dir.resolve("crawler.log")), StandardCharsets.UTF_8);
    // the redirect is followed: the seed holds the root page
    assertEquals(Integer.valueOf(200), rows.get(site + "/old.html"), rows + "\n" + log);
    assertTrue(hits.contains("/") && !hits.contains("/hidden/x.html"), hits.toString());
  }
}
