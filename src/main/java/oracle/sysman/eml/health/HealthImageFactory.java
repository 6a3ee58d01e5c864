package oracle.sysman.eml.health;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.chart.SimpleChartDataSource;

import org.apache.log4j.Category;

/**
 * The charts of the health pages: the last day of a metric of the management repository's own
 * target (type oracle_emrep), "loader" the rows its loaders processed per hour, "notif" the
 * notifications it sent. Each row of the chart data is {time, value}.
 */
public class HealthImageFactory
{
  private static final Category s_log = Category.getInstance(HealthImageFactory.class);

  static final String SQL =
      "SELECT r.collection_timestamp, r.value FROM mgmt_metrics_raw r, mgmt_metrics m, mgmt_targets t"
      + " WHERE t.target_type = 'oracle_emrep' AND r.target_guid = t.target_guid AND m.metric_guid = r.metric_guid"
      + " AND m.metric_column = ? AND (? IS NULL OR r.key_value = ?) AND r.collection_timestamp > ?"
      + " ORDER BY r.collection_timestamp";

  private HealthImageFactory() {}

  /**
   * @param key the key value of the series (e.g. "all" loaders), empty for a metric without keys
   * @param kind "loader" or "notif"
   */
  public static SimpleChartDataSource getGraph(Connection conn, HttpServletRequest request, String key, String kind)
  {
    // Any other kind, null included, charts the notification count.
    String column = "loader".equals(kind) ? "loader_processing_hour" : "notification_count";
    Vector rows = new Vector();
    SimpleChartDataSource data = new SimpleChartDataSource(rows);
    // Without a connection the chart comes back empty.
    if (conn == null)
      return data;
    // An empty or null key becomes SQL NULL, so the "? IS NULL" test admits every key value.
    String keyValue = (key == null || key.length() == 0) ? null : key;
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(SQL);
      ps.setString(1, column);
      // Parameters 2 and 3 must carry the same value: one disables the key filter, the other
      // matches key_value.
      ps.setString(2, keyValue);
      ps.setString(3, keyValue);
      // 86400000 ms is 24 hours, so only the last day's rows are read.
      ps.setTimestamp(4, new Timestamp(System.currentTimeMillis() - 86400000L));
      ResultSet rs = ps.executeQuery();
      while (rs.next())
        rows.addElement(new Object[] {rs.getTimestamp(1), Double.valueOf(rs.getDouble(2))});
    } catch (SQLException e) {
      // Rows read before the failure stay in the chart, and the caller sees no error.
      s_log.error("health chart " + kind, e);
    } finally {
      if (ps != null)
        try {
          ps.close();
        } catch (SQLException ignored) {
          // nothing left to release
        }
    }
    return data;
  }
}
