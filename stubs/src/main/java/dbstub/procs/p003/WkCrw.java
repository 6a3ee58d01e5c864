/* Database stand-in for part 003: the search system's WK_CRW package as the crawler launcher
   calls it (the id of a registered launcher) and as a scheduled crawl's callback reports its end. */
package dbstub.procs.p003;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WkCrw
{
  /** the id of the launcher registered under name, or -1 */
  public static int getLauncherId(Connection conn, String name) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("SELECT LAUNCHER_ID FROM WK$LAUNCHER WHERE NAME = ?"))
    {
      ps.setString(1, name);
      try (ResultSet rs = ps.executeQuery())
      {
        return rs.next() ? rs.getInt(1) : -1;
      }
    }
  }

  /**
   * The end of the crawl that logs to logName (the crawler's CALLBACK): status 0 (all done) or 1
   * (page limit) ends its launch request as DONE, any other as FAILED with the crawler's error
   * text; its schedule's state follows.
   */
  public static void updateCrawlStatus(Connection conn, String logName, int status, int pages, String error)
    throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
      "UPDATE WK$LAUNCH_REQUEST SET STATE = ?, ERROR = ? WHERE LOG_NAME = ? AND STATE IN ('LAUNCHING', 'EXECUTING')"))
    {
      ps.setString(1, status == 0 || status == 1 ? "DONE" : "FAILED");
      ps.setString(2, status == 0 || status == 1 ? null : error);
      ps.setString(3, logName);
      ps.executeUpdate();
    }
    try (PreparedStatement ps = conn.prepareStatement("SELECT DISTINCT SCHED_ID FROM WK$LAUNCH_REQUEST WHERE LOG_NAME = ?"))
    {
      ps.setString(1, logName);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next()) WkLaunchq.scheduleState(conn, rs.getObject(1));
      }
    }
  }
}
