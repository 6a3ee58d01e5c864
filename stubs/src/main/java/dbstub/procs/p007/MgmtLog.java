/*
 * Stand-in for the repository's logging package MGMT_LOG: errors go to MGMT_SYSTEM_ERROR_LOG,
 * performance figures of the server's jobs (dispatcher, loader) to MGMT_SYSTEM_PERFORMANCE_LOG.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class MgmtLog
{
  /** LOG_ERROR(module, error code, message, log time, context, details, error text, level). */
  public static void logError(Connection conn, String module, String code, String message, Timestamp time,
                              String context, String details, String errorText, String level) throws SQLException
  {
    StringBuilder msg = new StringBuilder(message == null ? "" : message);
    if (code != null) msg.insert(0, code + ": ");
    if (context != null) msg.append(" [").append(context).append(']');
    if (details != null) msg.append(' ').append(details);
    try (PreparedStatement ps = conn.prepareStatement(
           "INSERT INTO MGMT_SYSTEM_ERROR_LOG (module_name, error_msg, log_timestamp) VALUES (?, ?, ?)"))
    {
      ps.setString(1, module);
      String m = msg.toString();
      ps.setString(2, m.length() > 4000 ? m.substring(0, 4000) : m);
      ps.setTimestamp(3, time != null ? time : new Timestamp(System.currentTimeMillis()));
      ps.executeUpdate();
    }
  }

  /** LOG_PERFORMANCE(job, duration ms, time, is total, name, value, client data, -, -, host url). */
  public static void logPerformance(Connection conn, String job, long duration, Timestamp time, String isTotal,
                                    String name, String value, String clientData, String name2, String value2,
                                    String hostUrl) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(
           "INSERT INTO MGMT_SYSTEM_PERFORMANCE_LOG (job_name, time, duration, is_total, name, value, client_data,"
           + " host_url) VALUES (?, ?, ?, ?, ?, ?, ?, ?)"))
    {
      ps.setString(1, job);
      ps.setTimestamp(2, time != null ? time : new Timestamp(System.currentTimeMillis()));
      ps.setLong(3, duration);
      ps.setString(4, isTotal);
      ps.setString(5, name);
      ps.setString(6, value);
      ps.setString(7, clientData != null ? clientData : value2);
      ps.setString(8, hostUrl);
      ps.executeUpdate();
    }
  }
}
