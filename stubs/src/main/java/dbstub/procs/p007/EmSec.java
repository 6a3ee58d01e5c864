/*
 * Stand-in for the repository's security package EM_SEC (agent keys of agents that upload over
 * https, kept per host and port in MGMT_AGENT_SEC_INFO), and the time zone names the server knows
 * (V$TIMEZONE_NAMES: the Java runtime's zone ids).
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.TreeSet;

import org.h2.tools.SimpleResultSet;

public class EmSec
{
  public static void getAgentKey(Connection conn, String hostName, int port, String[] agentKey) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
           "SELECT agent_key FROM MGMT_AGENT_SEC_INFO WHERE host_name = ? AND port = ?"))
    {
      ps.setString(1, hostName);
      ps.setInt(2, port);
      try (ResultSet rs = ps.executeQuery())
      {
        agentKey[0] = rs.next() ? rs.getString(1) : null;
      }
    }
  }

  public static void setAgentKey(Connection conn, String hostName, int port, String agentKey) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
           "MERGE INTO MGMT_AGENT_SEC_INFO (host_name, port, agent_key) KEY (host_name, port) VALUES (?, ?, ?)"))
    {
      ps.setString(1, hostName);
      ps.setInt(2, port);
      ps.setString(3, agentKey);
      ps.executeUpdate();
    }
  }

  /** Rows (TZNAME, TZABBREV) of the Java runtime's time zones. */
  public static ResultSet timezoneNames(Connection conn)
  {
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("TZNAME", Types.VARCHAR, 64, 0);
    rs.addColumn("TZABBREV", Types.VARCHAR, 16, 0);
    // One row per zone, its Java standard short name; Oracle lists a zone once per abbreviation.
    for (String id : new TreeSet<String>(java.time.ZoneId.getAvailableZoneIds()))
      rs.addRow(id, java.util.TimeZone.getTimeZone(id).getDisplayName(false, java.util.TimeZone.SHORT));
    return rs;
  }
}
