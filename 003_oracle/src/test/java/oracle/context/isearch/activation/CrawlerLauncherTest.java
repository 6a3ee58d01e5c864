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
    long start = System.currentTimeMillis();
    // no DATABASE setting: the crawler stops before its start signal; the class path is the
    // launcher's own, which has no ultrasearch.jar, plus the agent's
    Hashtable r = launcher.launchLocalCrawler("-log " + dir.resolve("crawler.log"),
      "USER WK_TEST\nPASSWORD wk\n", false, "16m", "64m", null, dir.resolve("agent.jar").toString());
    long took = System.currentTimeMillis() - start;
    assertEquals("", r.get(CrawlerLauncher.S_LAUNCH_EXCEPTION));
    assertEquals(Boolean.TRUE, r.get(CrawlerLauncher.S_REMOTE_PROCESS_LAUNCHED));
    assertEquals(Boolean.FALSE, r.get(CrawlerLauncher.S_REMOTE_CRAWLER_LAUNCHED_SUCCESSFULLY));
    String err = (String) r.get(CrawlerLauncher.S_CRAWLER_PROCESS_ERRORSTREAM);
    assertTrue(err.contains("No database connect string specified"), err);
    assertTrue(err.contains(dir.resolve("agent.jar").toString()), err);
    assertTrue(took < 30000, "waited " + took + " ms for a crawler that had exited");
  }
}
