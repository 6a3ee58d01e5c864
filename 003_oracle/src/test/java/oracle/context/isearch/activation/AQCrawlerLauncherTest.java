package oracle.context.isearch.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The queue-driven launcher daemon started with the wrong arguments. */
public class AQCrawlerLauncherTest
{
  @Test
  public void wrongArgumentCountPrintsUsage() throws Exception
  {
    Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
      "-cp", System.getProperty("java.class.path"), AQCrawlerLauncher.class.getName(), "-name", "L1")
      .redirectErrorStream(true).start();
    p.getOutputStream().close();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
    assertEquals(1, p.exitValue(), out);
    assertTrue(out.contains("Usage:"), out);
    assertTrue(out.contains("java " + AQCrawlerLauncher.class.getName() + " -name <crawler launcher name> -url <"), out);
  }
}
