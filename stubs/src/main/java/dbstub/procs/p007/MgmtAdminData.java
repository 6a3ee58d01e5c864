/*
 * Part of the stand-in for the management repository's server packages, which 007_sysman calls:
 * MGMT_ADMIN_DATA.get_home_data, the counts, names and alerts of the management servers' and
 * repository's health home, read from the repository tables.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public final class MgmtAdminData
{
  /** A management server whose last heartbeat is older than this is down. */
  private static final long OMS_HEARTBEAT_MS = 5 * 60 * 1000L;

  private MgmtAdminData() { }

  /**
   * The repository's own target (oracle_emrep), its databases (the member oracle_database
   * targets), their hosts, the agents on those hosts and the tablespaces the databases report;
   * counts of up and down agents, duplicate targets, current metric errors, client sessions,
   * pending target deletions and targets; cursors over the management servers and the current
   * alerts of the repository and the targets it rests on.
   */
  public static void getHomeData(Connection conn, String repConnectDescriptor, Integer[] agentsUp,
      Integer[] agentsDown, Object[][] repositories, Object[][] hosts, Object[][] emds, Object[][] tablespaces,
      String[] emrep, String[] agentTarget, String[] agent, Integer[] availability, Integer[] dupTargets,
      Integer[] metricErrors, Integer[] clientSessions, Integer[] deletedTargets, Integer[] numTargets,
      ResultSet[] omsCursor, ResultSet[] alertCursor) throws SQLException
  {
    agentsUp[0] = count(conn, "SELECT COUNT(*) FROM mgmt_targets t, mgmt_current_availability a"
        + " WHERE t.target_type = 'oracle_emd' AND a.target_guid = t.target_guid AND a.current_status = 1");
    agentsDown[0] = count(conn, "SELECT COUNT(*) FROM mgmt_targets t LEFT JOIN mgmt_current_availability a"
        + " ON a.target_guid = t.target_guid WHERE t.target_type = 'oracle_emd'"
        + " AND (a.current_status IS NULL OR a.current_status <> 1)");
    Object[] rep = P007.row(conn, "SELECT target_name, target_guid FROM mgmt_targets WHERE target_type = 'oracle_emrep'"
        + " ORDER BY target_name");
    emrep[0] = rep == null ? null : (String) rep[0];
    Object emrepGuid = rep == null ? null : rep[1];
    String members = " FROM mgmt_targets d, mgmt_target_memberships m"
        + " WHERE m.composite_guid = ? AND m.member_guid = d.target_guid AND d.target_type = 'oracle_database'";
    repositories[0] = list(conn, "SELECT d.target_name" + members + " ORDER BY d.target_name", emrepGuid);
    hosts[0] = list(conn, "SELECT DISTINCT d.host_name" + members + " AND d.host_name IS NOT NULL ORDER BY 1", emrepGuid);
    String onHosts = " FROM mgmt_targets e WHERE e.target_type = 'oracle_emd' AND e.host_name IN (SELECT d.host_name"
        + members + ")";
    emds[0] = list(conn, "SELECT e.emd_url" + onHosts + " ORDER BY e.target_name", emrepGuid);
    Object[] repAgent = P007.row(conn, "SELECT e.target_name, COALESCE(e.display_name, e.target_name)" + onHosts
        + " ORDER BY e.target_name", emrepGuid);
    agentTarget[0] = repAgent == null ? null : (String) repAgent[0];
    agent[0] = repAgent == null ? null : (String) repAgent[1];
    tablespaces[0] = list(conn, "SELECT DISTINCT c.key_value FROM mgmt_current_metrics c, mgmt_metrics mt"
        + " WHERE mt.metric_guid = c.metric_guid AND mt.metric_name = 'tbspAllocation' AND c.target_guid IN"
        + " (SELECT d.target_guid" + members + ") ORDER BY 1", emrepGuid);
    Object status = P007.one(conn, "SELECT current_status FROM mgmt_current_availability WHERE target_guid = ?",
        emrepGuid);
    availability[0] = status == null ? -1 : ((Number) status).intValue();
    dupTargets[0] = count(conn, "SELECT COUNT(DISTINCT target_guid) FROM mgmt_duplicate_targets WHERE resolved_time IS NULL");
    metricErrors[0] = count(conn, "SELECT COUNT(*) FROM mgmt_current_metric_errors WHERE metric_error_message IS NOT NULL");
    clientSessions[0] = count(conn, "SELECT COUNT(*) FROM information_schema.sessions");
    deletedTargets[0] = count(conn, "SELECT COUNT(*) FROM mgmt_targets_delete WHERE delete_complete_time IS NULL");
    numTargets[0] = count(conn, "SELECT COUNT(*) FROM mgmt_targets");
    omsCursor[0] = P007.cursor(conn, "SELECT host_url, CAST(last_time_stamp AS VARCHAR(32)),"
        + " CASE WHEN last_time_stamp >= ? THEN 'up' ELSE 'down' END FROM mgmt_failover_table ORDER BY host_url",
        new Timestamp(System.currentTimeMillis() - OMS_HEARTBEAT_MS));
    alertCursor[0] = P007.cursor(conn, "SELECT COALESCE(mt.column_label, mt.metric_column), s.severity_code,"
        + " s.collection_timestamp, s.message, s.key_value, COALESCE(t.display_name, t.target_name),"
        + " t.type_display_name, s.collection_timestamp, t.target_name, t.target_type, mt.metric_name,"
        + " mt.metric_column, mt.key_column, mt.column_label_nlsid"
        + " FROM mgmt_current_severity s, mgmt_targets t, mgmt_metrics mt"
        + " WHERE t.target_guid = s.target_guid AND mt.metric_guid = s.metric_guid AND mt.target_type = t.target_type"
        + " AND (t.target_guid = ? OR t.target_guid IN (SELECT d.target_guid" + members + ")"
        + " OR (t.target_type = 'host' AND t.target_name IN (SELECT d.host_name" + members + "))"
        + " OR t.target_guid IN (SELECT e.target_guid" + onHosts + "))"
        + " ORDER BY s.collection_timestamp DESC", emrepGuid, emrepGuid, emrepGuid, emrepGuid);
  }

  private static Integer count(Connection conn, String sql) throws SQLException
  {
    return Integer.valueOf(((Number) P007.one(conn, sql)).intValue());
  }

  private static Object[] list(Connection conn, String sql, Object... binds) throws SQLException
  {
    List values = new ArrayList();
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      for (int i = 0; i < binds.length; i++) ps.setObject(i + 1, binds[i]);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next()) values.add(rs.getString(1));
      }
    }
    return values.toArray();
  }
}
