/* Database stand-in for part 003: the search system's WK_LAUNCHQ package, the message queue
   between the search system and its crawler launchers, kept in WK$LAUNCH_REQUEST and
   WK$LAUNCH_RESPONSE. Enqueue and dequeue take effect at once, as the queue's visibility is
   immediate. */
package dbstub.procs.p003;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WkLaunchq
{
  /**
   * Takes the oldest launch request for the launcher, waiting up to waitSeconds for one (-1:
   * no limit); returns its text and sets its instance id, or null when none came.
   */
  public static String deqLaunchRequest(Connection conn, int launcherId, BigDecimal[] instanceId,
                                        int waitSeconds) throws SQLException
  {
    long end = waitSeconds < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + waitSeconds * 1000L;
    while (true)
    {
      try (PreparedStatement ps = conn.prepareStatement(
        "SELECT MSG_ID, INSTANCE_ID, REQUEST FROM WK$LAUNCH_REQUEST WHERE LAUNCHER_ID = ? ORDER BY MSG_ID FETCH FIRST 1 ROWS ONLY"))
      {
        ps.setInt(1, launcherId);
        try (ResultSet rs = ps.executeQuery())
        {
          if (rs.next())
          {
            long msg = rs.getLong(1);
            instanceId[0] = rs.getBigDecimal(2);
            String text = rs.getString(3);
            try (PreparedStatement del = conn.prepareStatement("DELETE FROM WK$LAUNCH_REQUEST WHERE MSG_ID = ?"))
            {
              del.setLong(1, msg);
              del.executeUpdate();
            }
            // queue operations take effect at once (visibility immediate)
            conn.commit();
            return text;
          }
        }
      }
      if (System.currentTimeMillis() >= end) return null;
      try
      {
        Thread.sleep(200);
      }
      catch (InterruptedException e)
      {
        throw new SQLException("ORA-01013: user requested cancel of current operation", "72000", 1013);
      }
    }
  }

  /** Queues the launcher's answer to a launch request ("" when the crawler started). */
  public static void enqLaunchResponse(Connection conn, int launcherId, int instanceId, String text)
    throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
      "INSERT INTO WK$LAUNCH_RESPONSE (MSG_ID, LAUNCHER_ID, INSTANCE_ID, RESPONSE) VALUES (NEXT VALUE FOR WK$LAUNCH_SEQ, ?, ?, ?)"))
    {
      ps.setInt(1, launcherId);
      ps.setInt(2, instanceId);
      ps.setString(3, text == null ? "" : text);
      ps.executeUpdate();
    }
    conn.commit();
  }
}
