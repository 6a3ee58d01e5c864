package oracle.context.isearch.activation;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
  static final String DB = "jdbc:oracle:thin:@localhost:1521:stub";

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


  @Test
  public void failedLaunchIsAnsweredAsFailed() throws Exception
  {
    try (Connection c = DriverManager.getConnection(DB, "WK_TEST", "wk"); Statement st = c.createStatement())
    {
      st.executeUpdate("INSERT INTO WK$LAUNCHER (LAUNCHER_ID, NAME) VALUES (5, 'L1')");
      st.executeUpdate("INSERT INTO WK$LAUNCH_REQUEST (MSG_ID, LAUNCHER_ID, INSTANCE_ID, REQUEST) VALUES (1, 5, 42, "
        + "'-restartX_XUSER aX_XfalseX_X16mX_X64mX_XUSE_LAUNCHER_SUBSYSTEM_CLASSPATHX_XX_X')");
      c.commit();
    }
    AQCrawlerLauncher app = new AQCrawlerLauncher();
    app.setMainClass(AQCrawlerLauncher.class);
    app.startup(new String[] { "-name", "L1", "-url", DB, "-user", "WK_TEST", "-password", "wk", "-rw", "100", "-ra", "1", "-kw", "1000" });
    String response = null;
    long end = System.currentTimeMillis() + 60000;
    try
    {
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
      app.terminateApplication(0);
    }
    assertTrue(response != null && response.contains("No database connect string specified"), String.valueOf(response));
  }
}
