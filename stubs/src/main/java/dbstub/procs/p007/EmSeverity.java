/*
 * Stand-in for the repository's EM_SEVERITY package, which the console's severity chart
 * (007_sysman) calls: a Java procedure over MGMT_TARGETS, MGMT_METRICS and MGMT_SEVERITY.
 */
package dbstub.procs.p007;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import oracle.sql.STRUCT;

public final class EmSeverity
{
  private EmSeverity() { }

  /**
   * The severity history of a metric key over the last `days` days up to now, as segments
   * (start time, minutes, severity code) in time order; the state before the first alert of the
   * period is the last one before it (0 when none). The metric is its GUID, else its group and
   * column. `chunk` is the width the chart divides by (unused here).
   */
  public static void getSeveritySegments(Connection conn, String target, String type, String metric, String column,
                                         byte[] metricGuid, String keyValue, String start, String end, float days,
                                         float chunk, Object[] segments) throws SQLException
  {
    EmdMntrComptgt.exists(conn, target);
    long now = System.currentTimeMillis();
    long from = now - (long) (days * 86400000L);
    String guid = metricGuid != null ? EmdMntrComptgt.hex(metricGuid) : String.valueOf(P007.one(conn,
        "SELECT RAWTOHEX(metric_guid) FROM mgmt_metrics WHERE target_type = ? AND metric_name = ?"
        + " AND (metric_column = ? OR ? IS NULL) ORDER BY metric_column FETCH FIRST 1 ROWS ONLY", type, metric, column, column));
    String where = " FROM mgmt_severity WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?)"
      + " AND COALESCE(key_value, ' ') = COALESCE(?, ' ')";
    Object before = P007.one(conn, "SELECT severity_code" + where + " AND collection_timestamp <= ?"
                             + " ORDER BY collection_timestamp DESC FETCH FIRST 1 ROWS ONLY", target, guid, keyValue, new Timestamp(from));
    List<STRUCT> out = new ArrayList<>();
    long at = from;
    int code = before == null ? 0 : ((Number) before).intValue();
    try (ResultSet rs = P007.cursor(conn, "SELECT collection_timestamp, severity_code" + where
                                    + " AND collection_timestamp > ? AND collection_timestamp <= ? ORDER BY collection_timestamp",
                                    target, guid, keyValue, new Timestamp(from), new Timestamp(now)))
    {
      while (rs.next())
      {
        long t = rs.getTimestamp(1).getTime();
        out.add(segment(conn, at, t, code));
        at = t;
        code = rs.getInt(2);
      }
    }
    out.add(segment(conn, at, now, code));
    segments[0] = out.toArray(new STRUCT[0]);
  }

  private static STRUCT segment(Connection conn, long from, long to, int code) throws SQLException
  {
    return new STRUCT(null, conn, new Object[] {new Timestamp(from), BigDecimal.valueOf((to - from) / 60000),
                                                BigDecimal.valueOf(code)});
  }
}
