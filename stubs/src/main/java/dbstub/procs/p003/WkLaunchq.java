/* Database stand-in for part 003: the search system's WK_LAUNCHQ package, the message queue
   between the search system and its crawler launchers, kept in WK$LAUNCH_REQUEST and
   WK$LAUNCH_RESPONSE. Enqueue and dequeue take effect at once, as the queue's visibility is
   immediate. A dequeued request stays, LAUNCHING, until the launcher's answer; the state of a
   crawler schedule follows its requests. */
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
        "SELECT MSG_ID, INSTANCE_ID, REQUEST FROM WK$LAUNCH_REQUEST WHERE LAUNCHER_ID = ? AND STATE = 'QUEUED' ORDER BY MSG_ID FETCH FIRST 1 ROWS ONLY"))
      {
        ps.setInt(1, launcherId);
        try (ResultSet rs = ps.executeQuery())
        {
          if (rs.next())
          {
            long msg = rs.getLong(1);
            instanceId[0] = rs.getBigDecimal(2);
            String text = rs.getString(3);
            try (PreparedStatement del = conn.prepareStatement("UPDATE WK$LAUNCH_REQUEST SET STATE = 'LAUNCHING' WHERE MSG_ID = ?"))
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
    // the answer is to the oldest request of the instance this launcher took
    Object request = null, sched = null;
    try (PreparedStatement ps = conn.prepareStatement("SELECT MSG_ID, SCHED_ID FROM WK$LAUNCH_REQUEST"
      + " WHERE LAUNCHER_ID = ? AND INSTANCE_ID = ? AND STATE = 'LAUNCHING' ORDER BY MSG_ID FETCH FIRST 1 ROWS ONLY"))
    {
      ps.setInt(1, launcherId);
      ps.setInt(2, instanceId);
      try (ResultSet rs = ps.executeQuery())
      {
        if (rs.next()) { request = rs.getObject(1); sched = rs.getObject(2); }
      }
    }
    if (request != null)
    {
      boolean started = text == null || text.isEmpty();
      try (PreparedStatement ps = conn.prepareStatement("UPDATE WK$LAUNCH_REQUEST SET STATE = ?, ERROR = ? WHERE MSG_ID = ?"))
      {
        ps.setString(1, started ? "EXECUTING" : "FAILED");
        ps.setString(2, started ? null : text.length() > 4000 ? text.substring(0, 4000) : text);
        ps.setObject(3, request);
        ps.executeUpdate();
      }
      scheduleState(conn, sched);
    }
    conn.commit();
  }

  /**
   * A crawler schedule that is running (LAUNCHING or EXECUTING) follows its launch requests:
   * EXECUTING while a crawl runs, LAUNCHING while one waits for its launcher, then FAILED with the
   * error of a failed one, else SCHEDULED; a run that ended is its last run.
   */
  static void scheduleState(Connection conn, Object sched) throws SQLException
  {
    if (sched == null) return;
    String state = "SCHEDULED", error = null;
    try (PreparedStatement ps = conn.prepareStatement("SELECT STATE, ERROR FROM WK$LAUNCH_REQUEST WHERE SCHED_ID = ? ORDER BY MSG_ID"))
    {
      ps.setObject(1, sched);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next())
        {
          String s = rs.getString(1);
          if (s.equals("EXECUTING")) state = s;
          else if ((s.equals("QUEUED") || s.equals("LAUNCHING")) && !state.equals("EXECUTING")) state = "LAUNCHING";
          else if (s.equals("FAILED") && (state.equals("SCHEDULED") || state.equals("FAILED")))
          {
            state = s;
            if (error == null) error = rs.getString(2);
          }
        }
      }
    }
    try (PreparedStatement ps = conn.prepareStatement("UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_STATE = ?, CS_ERROR = ?,"
      + " CS_LAST_RUN = CASE WHEN ? IN ('SCHEDULED', 'FAILED') THEN CURRENT_TIMESTAMP ELSE CS_LAST_RUN END"
      + " WHERE CS_ID = ? AND CS_STATE IN ('LAUNCHING', 'EXECUTING')"))
    {
      ps.setString(1, state);
      ps.setString(2, error);
      ps.setString(3, state);
      ps.setObject(4, sched);
      ps.executeUpdate();
    }
  }
}
