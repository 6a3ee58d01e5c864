/*
 * Reads metric column definitions from MGMT_METRICS, one row per target type, metric and column.
 * getMetricColumnMetadata takes a connection from the ConnectionService, lets read do the query,
 * then closes the connection. read fetches the column's row and, at the top level only, reads each
 * key column named in key_column (separated by ';') with a second query. A SQLException is logged,
 * and the caller gets null.
 */
package oracle.sysman.eml.mntr.metrics;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

import org.apache.log4j.Category;

/**
 * Reads metric definitions from the repository (MGMT_METRICS, one row per target type, metric
 * and column; key_column names the metric's key columns, separated by ';').
 */
public class MetricDetailUtil
{
  private static final Category s_log = Category.getInstance(MetricDetailUtil.class);

  /**
   * The binds are ordered target type, metric name, then column.
   */
  private static final String COLUMN_SQL =
      "select metric_label, column_label, metric_label_nlsid, column_label_nlsid, column_type, metric_type, key_column"
      + " from mgmt_metrics where target_type = ? and metric_name = ? and metric_column = ?";

  private MetricDetailUtil() {}

  /** The column of a metric of the target's type; null when the repository does not define it. */
  public static MetricColumnMetadata getMetricColumnMetadata(ServletContext context, HttpServletRequest request,
                                                             String targetName, String targetType,
                                                             String metricName, String metricColumn)
  {
    ConnectionService cs = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
    Connection conn = null;
    try {
      conn = cs.getConnection(request);
      // Passing true reads the key columns too. Those reads pass false, so the recursion stops one
      // level down.
      return read(conn, targetType, metricName, metricColumn, true);
    } catch (SQLException e) {
      s_log.error("metric " + metricName + "/" + metricColumn + " of " + targetType, e);
      // A failed read returns null, the same as a column the repository does not define.
      return null;
    } finally {
      if (conn != null)
        try {
          conn.close();
        } catch (SQLException ignored) {
          // returned to its pool either way
        }
    }
  }

  private static MetricColumnMetadata read(Connection conn, String targetType, String metricName,
                                           String column, boolean withKeys) throws SQLException
  {
    String metricLabel, label, metricLabelId, labelId, keyColumn;
    int type, metricType;
    PreparedStatement ps = conn.prepareStatement(COLUMN_SQL);
    try {
      ps.setString(1, targetType);
      ps.setString(2, metricName);
      ps.setString(3, column == null ? " " : column);
      ResultSet rs = ps.executeQuery();
      if (!rs.next())
        return null;
      metricLabel = rs.getString(1);
      label = rs.getString(2);
      metricLabelId = rs.getString(3);
      labelId = rs.getString(4);
      type = rs.getInt(5);
      metricType = rs.getInt(6);
      keyColumn = rs.getString(7);
    } finally {
      ps.close();
    }
    List keys = new ArrayList();
    if (withKeys && keyColumn != null)
      for (StringTokenizer st = new StringTokenizer(keyColumn, ";"); st.hasMoreTokens(); ) {
        String key = st.nextToken().trim();
        MetricColumnMetadata k = read(conn, targetType, metricName, key, false);
        keys.add(k != null ? k : new MetricColumnMetadata(key, key, null, metricLabel, metricLabelId, 0,
                                                          metricType, null, null));
      }
    // For key_column "a; b", the trimmed tokens give keys a and b, so firstKey is "a". With no
    // keys read, as in a key column's own read, firstKey is the raw key_column text.
    String firstKey = keys.isEmpty() ? keyColumn : ((MetricColumnMetadata) keys.get(0)).getName();
    return new MetricColumnMetadata(column, label, labelId, metricLabel, metricLabelId, type, metricType, firstKey,
                                    (MetricColumnMetadata[]) keys.toArray(new MetricColumnMetadata[keys.size()]));
  }
}
