/*
 * Stand-in for the repository's EMD_MNTR package (metric data of targets), which the console's
 * metric pages (007_sysman) call: Java procedures over MGMT_TARGETS, MGMT_METRICS, MGMT_METRICS_RAW,
 * MGMT_CURRENT_METRICS, MGMT_CURRENT_SEVERITY and MGMT_METRIC_THRESHOLDS.
 */
package dbstub.procs.p007;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class EmdMntr
{
  private EmdMntr() { }

  /**
   * Removes a user-defined metric of the target: its current values, alerts and thresholds, kept
   * under the metric's name as key value of the target type's UDM metrics ("single": the UDM
   * metric, "multi": the SQL UDM metrics of a database).
   */
  public static void deleteUdm(Connection conn, String target, String type, String name, String mode)
      throws SQLException
  {
    String guid = EmdMntrBaseline.guid(conn, target, type);
    String metrics = "SELECT metric_guid FROM mgmt_metrics WHERE target_type = ? AND metric_name "
        + ("multi".equals(mode) ? "IN ('SQLUDM', 'SQLUDMNUM', 'SQLUDMSTR')" : "IN ('UDM', 'SQLUDM')");
    for (String table : new String[] {"mgmt_current_metrics", "mgmt_current_severity", "mgmt_metric_thresholds"})
      P007.update(conn, "DELETE FROM " + table + " WHERE target_guid = HEXTORAW(?) AND key_value = ? AND metric_guid IN ("
                  + metrics + ")", guid, name, type);
  }

  /**
   * Values of one metric column per key over the last day, week (byWeek) or month (byMonth) up to
   * the newest collection: the composite keys (none kept here), per key the average, low, high and
   * last value with the key's current alert (severity, GUID, time), and the key's thresholds.
   * Alerts and thresholds are always available here (both flags 1 and 0).
   */
  public static void getKeyValueAvgDetails(Connection conn, String target, String type, String metric, String column,
                                           String period, BigDecimal[] killswitch, BigDecimal[] msAvailable,
                                           ResultSet[] keys, ResultSet[] values, ResultSet[] thresholds)
      throws SQLException
  {
    String guid = EmdMntrBaseline.guid(conn, target, type);
    Object metricGuid = P007.one(conn, "SELECT RAWTOHEX(metric_guid) FROM mgmt_metrics WHERE target_type = ?"
                                 + " AND metric_name = ? AND metric_column = ?", type, metric, column);
    if (metricGuid == null)
      throw P007.error(20207, "Metric does not exist: " + metric + ":" + column);
    int days = "byMonth".equals(period) ? 31 : "byWeek".equals(period) ? 7 : 1;
    killswitch[0] = BigDecimal.ONE;
    msAvailable[0] = BigDecimal.ZERO;
    keys[0] = P007.cursor(conn, "SELECT CAST(NULL AS VARCHAR2(256)) composite_key, CAST(NULL AS VARCHAR2(256)) key_part1_value,"
                          + " CAST(NULL AS VARCHAR2(256)) key_part2_value, CAST(NULL AS VARCHAR2(256)) key_part3_value,"
                          + " CAST(NULL AS VARCHAR2(256)) key_part4_value, CAST(NULL AS VARCHAR2(256)) key_part5_value"
                          + " FROM DUAL WHERE 1 = 0");
    values[0] = P007.cursor(conn,
        "SELECT r.key_value, ROUND(AVG(r.value), 2), MIN(r.value), MAX(r.value),"
        + " MAX(CASE WHEN r.collection_timestamp = l.last_ts THEN r.value END), s.severity_code, RAWTOHEX(s.severity_guid),"
        + " l.last_ts, s.collection_timestamp"
        + " FROM mgmt_metrics_raw r"
        + " JOIN (SELECT key_value, MAX(collection_timestamp) last_ts FROM mgmt_metrics_raw"
        + "       WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?) GROUP BY key_value) l ON l.key_value = r.key_value"
        + " LEFT JOIN mgmt_current_severity s ON s.target_guid = r.target_guid AND s.metric_guid = r.metric_guid"
        + "      AND s.key_value = r.key_value"
        + " WHERE r.target_guid = HEXTORAW(?) AND r.metric_guid = HEXTORAW(?)"
        + " AND r.collection_timestamp > DATEADD(DAY, CAST(? AS INTEGER), (SELECT MAX(collection_timestamp) FROM mgmt_metrics_raw"
        + "       WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?)))"
        + " GROUP BY r.key_value, l.last_ts, s.severity_code, s.severity_guid, s.collection_timestamp ORDER BY r.key_value",
        guid, metricGuid, guid, metricGuid, -days, guid, metricGuid);
    thresholds[0] = P007.cursor(conn, "SELECT key_value, warning_threshold, critical_threshold FROM mgmt_metric_thresholds"
                                + " WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?)", guid, metricGuid);
  }

  /**
   * The current-value view's repository part for one metric column: its thresholds (blank key:
   * the defaults) with the critical operator, and the current alert per key. Alerts are always
   * available here (flags 1 and 0).
   */
  public static void getKeyValueCurrentDetails(Connection conn, String target, String type, String metric,
                                               String column, BigDecimal[] severityAvailable, BigDecimal[] msAvailable,
                                               ResultSet[] thresholds, ResultSet[] severities) throws SQLException
  {
    String guid = EmdMntrBaseline.guid(conn, target, type);
    Object metricGuid = P007.one(conn, "SELECT RAWTOHEX(metric_guid) FROM mgmt_metrics WHERE target_type = ?"
                                 + " AND metric_name = ? AND metric_column = ?", type, metric, column);
    if (metricGuid == null)
      throw P007.error(20207, "Metric does not exist: " + metric + ":" + column);
    severityAvailable[0] = BigDecimal.ONE;
    msAvailable[0] = BigDecimal.ZERO;
    thresholds[0] = P007.cursor(conn, "SELECT key_value, warning_threshold, critical_threshold, critical_operator"
                                + " FROM mgmt_metric_thresholds WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?)",
                                guid, metricGuid);
    severities[0] = P007.cursor(conn, "SELECT key_value, severity_code, RAWTOHEX(severity_guid) severity_guid,"
                                + " collection_timestamp sev_timestamp FROM mgmt_current_severity"
                                + " WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?)", guid, metricGuid);
  }
}
