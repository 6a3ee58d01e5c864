/*
 * Stand-in for the repository's EMD_MNTR_COMPTGT package (metric time series of composite
 * targets), which the console's composite-target charts (007_sysman) call: Java procedures over
 * MGMT_TARGETS, MGMT_TARGET_MEMBERSHIPS, MGMT_METRICS and MGMT_METRICS_RAW. The cursors give
 * the series key, the collection time (text) and the value, as the charts read them by position.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class EmdMntrComptgt
{
  private EmdMntrComptgt() { }

  private static final String TIME = "TO_CHAR(r.collection_timestamp, 'YYYY-MM-DD HH24:MI:SS')";

  /**
   * The composite's performance: per column of the metric group, the average over its members of
   * the given type at each collection of the period (byDay, byWeek, byMonth up to the newest one).
   */
  public static void getPerfTimeseries(Connection conn, String composite, String type, String metricGroup,
                                       String pageType, ResultSet[] series) throws SQLException
  {
    exists(conn, composite);
    series[0] = P007.cursor(conn,
        "SELECT m.column_label, " + TIME + ", ROUND(AVG(r.value), 2) FROM mgmt_metrics_raw r"
        + " JOIN mgmt_metrics m ON m.metric_guid = r.metric_guid AND m.target_type = ? AND m.metric_name = ?"
        + " JOIN mgmt_target_memberships g ON g.member_guid = r.target_guid AND g.composite_guid = HEXTORAW(?)"
        + " WHERE " + period(pageType) + " GROUP BY m.column_label, r.collection_timestamp"
        + " ORDER BY m.column_label, r.collection_timestamp",
        type, metricGroup, composite);
  }

  /**
   * One metric column compared between targets: the selected ones (selChoice "selTargets", the
   * GUID/name pairs given) or else the composite's numChoice members of the type with the highest
   * values. One series a target, under its name.
   */
  public static void getCompareMetTimeseries(Connection conn, String composite, String type, String metricType,
                                             String metric, String column, String pageType, String selChoice,
                                             int numChoice, Object[] targets, ResultSet[] series) throws SQLException
  {
    exists(conn, composite);
    String chosen;
    Object[] binds;
    if ("selTargets".equals(selChoice))
    {
      StringBuilder in = new StringBuilder("''");
      for (int i = 0; targets != null && i < targets.length; i++)
        in.append(", '").append(hex(((Object[]) targets[i])[0]).replace("'", "")).append('\'');
      chosen = "UPPER(RAWTOHEX(t.target_guid)) IN (" + in + ")";
      binds = new Object[] {type, metric, column};
    }
    else
    {
      chosen = "t.target_guid IN (SELECT g.member_guid FROM mgmt_target_memberships g JOIN mgmt_metrics_raw r"
        + " ON r.target_guid = g.member_guid JOIN mgmt_metrics m ON m.metric_guid = r.metric_guid"
        + " AND m.metric_name = ? AND m.metric_column = ? WHERE g.composite_guid = HEXTORAW(?)"
        + " GROUP BY g.member_guid ORDER BY MAX(r.value) DESC FETCH FIRST ? ROWS ONLY)";
      binds = new Object[] {type, metric, column, metric, column, composite, numChoice};
    }
    series[0] = P007.cursor(conn,
        "SELECT t.target_name, " + TIME + ", r.value FROM mgmt_metrics_raw r"
        + " JOIN mgmt_targets t ON t.target_guid = r.target_guid"
        + " JOIN mgmt_metrics m ON m.metric_guid = r.metric_guid AND m.target_type = ? AND m.metric_name = ? AND m.metric_column = ?"
        + " WHERE " + chosen + " AND " + period(pageType) + " ORDER BY t.target_name, r.collection_timestamp", binds);
  }

  /** Rows of the last day, week or month (two hours for by2hr) up to the newest collection of the metric. */
  private static String period(String pageType)
  {
    int minutes = "byMonth".equals(pageType) ? 31 * 1440 : "byWeek".equals(pageType) ? 7 * 1440
      : "by2hr".equals(pageType) ? 120 : 1440;
    return "r.collection_timestamp > DATEADD(MINUTE, " + -minutes + ", (SELECT MAX(x.collection_timestamp)"
      + " FROM mgmt_metrics_raw x WHERE x.metric_guid = r.metric_guid))";
  }

  static void exists(Connection conn, String guid) throws SQLException
  {
    if (P007.one(conn, "SELECT 1 FROM mgmt_targets WHERE target_guid = HEXTORAW(?)", guid) == null)
      throw P007.error(20206, "Target does not exist: " + guid);
  }

  /** A GUID bind (RAW bytes or text) as upper-case hex. */
  static String hex(Object guid)
  {
    if (guid instanceof byte[])
    {
      StringBuilder s = new StringBuilder();
      for (byte b : (byte[]) guid) s.append(String.format("%02X", b & 0xff));
      return s.toString();
    }
    return guid == null ? "" : guid.toString().toUpperCase();
  }
}
