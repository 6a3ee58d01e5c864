package oracle.sysman.eml.health.data;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.ListDataObjectList;
import oracle.sysman.emSDK.intg.IntegrationManager;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emSDK.util.mtrx.TargetMetricUtil;

import org.apache.log4j.Category;

/**
 * What the health pages of the management system show (the management service and its
 * repository): the page's header and tabs, the repository database, its hosts and tablespaces,
 * the agents, availability and error counts, and the links and icons they use. Subclasses fill
 * it in for their page; this class reads the repository target's own metrics.
 */
public class SystemHealthBeanBase
{
  private static final Category s_log = Category.getInstance(SystemHealthBeanBase.class);

  public static final String REPOSITORY_TYPE = "oracle_emrep";

  protected String header;
  protected String description;
  protected HttpServletRequest m_request;
  protected int selectedTab;
  protected String faintTab;
  protected String errorMessage;
  protected boolean homeInitialized;

  /** The management repository target and the names of the repository databases, agents, hosts. */
  protected String m_emrep;
  protected String[] m_targetName;
  protected String[] m_repository;
  protected String[] m_dbDestination;
  protected String[] m_emd;
  protected String[] m_host;
  protected String[] m_hostDestination;
  protected String[] m_tablespaces;
  protected String[] m_tablespacesDest;
  protected String m_repConnectDescriptor;
  protected String m_repositorySid;

  protected int m_availability;
  protected int m_dupTargets;
  protected int m_metricErrCount;

  protected String availLink;
  protected String viewLink;
  protected String editLink;
  protected String homeLink;
  protected String dupTargetLink;
  protected String metricErrorLink;
  protected String criticalImage = "/images/critical.gif";
  protected String warningImage = "/images/warning.gif";
  protected String infoImage = "/images/info.gif";

  public SystemHealthBeanBase()
  {
    String console = EMServletUtil.getConsoleServletPath(null);
    // All three links start from the console servlet's path, computed once when the bean is built.
    homeLink = console + "/health/healthHome";
    dupTargetLink = console + "/health/healthDuplicateTargets";
    metricErrorLink = console + "/health/healthMetricErrors";
  }

  /** No repository database is known: empty lists, so the page shows none. */
  protected void initNoTargetRepos()
  {
    m_repository = new String[0];
    m_dbDestination = new String[0];
  }

  protected void initNoTargetHost()
  {
    m_host = new String[0];
    m_hostDestination = new String[0];
  }

  /** The name of the management repository's target, or null when it is not registered. */
  protected String getTargetName(Connection conn, HttpServletRequest request)
  {
    if (conn == null)
      return null;
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement("select target_name from mgmt_targets where target_type = ?");
      ps.setString(1, REPOSITORY_TYPE);
      ResultSet rs = ps.executeQuery();
      // Only the first row is read; the query has no order, so with several repository targets
      // which name comes back is not fixed.
      return rs.next() ? rs.getString(1) : null;
    } catch (SQLException e) {
      s_log.error("repository target", e);
      return null;
    } finally {
      // Closing the statement also closes its result set.
      close(ps);
    }
  }

  /**
   * Sorts table rows on a column: as numbers when both values are numbers (counts, raw times),
   * else as text; rows without the column come first.
   */
  protected String[][] sortArray(String[][] rows, final int column, final boolean ascending)
  {
    if (rows == null)
      return null;
    // Only the outer array is copied, so the caller's order stays as it was; the rows themselves
    // are shared.
    String[][] sorted = (String[][]) rows.clone();
    Arrays.sort(sorted, new Comparator() {
      public int compare(Object a, Object b) {
        String va = cell((String[]) a), vb = cell((String[]) b);
        int c;
        // A missing value counts as less: missing against present gives 0 - 1 = -1, and two
        // missing give 0. Descending order flips this, so those rows then come last.
        if (va == null || vb == null)
          c = (va == null ? 0 : 1) - (vb == null ? 0 : 1);
        else {
          try {
            // Numbers compare by value, so "9" sorts before "10", which as text would come after
            // it. If either value does not parse, the pair compares as text.
            c = Double.compare(Double.parseDouble(va), Double.parseDouble(vb));
          } catch (NumberFormatException text) {
            c = va.compareTo(vb);
          }
        }
        return ascending ? c : -c;
      }

      private String cell(String[] row)
      {
        // A null row, or a column outside the row, counts as a missing value.
        return (row == null || column < 0 || column >= row.length) ? null : row[column];
      }
    });
    return sorted;
  }

  /**
   * The current values of one metric of the repository target, as a list of one row: each
   * column's value under its name, its label (in the request's language) under name + "label"
   * and the link to its detail page under name + "destination". Empty when nothing is
   * collected. The row is also a Map.
   */
  protected Object getMetricData(HttpServletRequest request, ServletContext context, Connection conn,
                                 String metricName, boolean refresh)
  {
    ListDataObjectList list = new ListDataObjectList();
    if (conn == null)
      return list;
    // Every column of the metric goes into this one row, keyed by column name.
    MetricRow row = new MetricRow();
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(
          "select t.target_name, m.metric_column, m.column_label, m.column_label_nlsid, c.value"
          + " from mgmt_current_metrics c, mgmt_metrics m, mgmt_targets t"
          + " where t.target_type = ? and c.target_guid = t.target_guid and m.metric_guid = c.metric_guid"
          + " and m.metric_name = ? order by m.metric_column");
      ps.setString(1, REPOSITORY_TYPE);
      ps.setString(2, metricName);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        String target = rs.getString(1), column = rs.getString(2);
        row.put(column, rs.getString(5));
        row.put(column + "label",
                TargetMetricUtil.getLocalizedLabel(request, REPOSITORY_TYPE, rs.getString(3), rs.getString(4)));
        // Each column gets a new map, since each link names its own column.
        HashMap params = new HashMap();
        params.put("target", target);
        params.put("type", REPOSITORY_TYPE);
        params.put("metric", metricName);
        params.put("metricColumn", column);
        row.put(column + "destination", IntegrationManager.getPageURL(context, request, "METRIC_DETAILS", params));
      }
    } catch (SQLException e) {
      // Columns read before the failure stay in the row and are still returned.
      s_log.error("metric " + metricName, e);
    } finally {
      close(ps);
    }
    // With no columns the list stays empty instead of holding one empty row.
    if (!row.isEmpty())
      list.addItem(row);
    return list;
  }

  /**
   * A failure to close is dropped, so it cannot replace the query's own result or error.
   */
  private static void close(PreparedStatement ps)
  {
    if (ps != null)
      try {
        ps.close();
      } catch (SQLException ignored) {
        // nothing left to release
      }
  }

  /** A table row that pages select values from and code reads as a Map. */
  static class MetricRow extends HashMap implements DataObject
  {
    public Object selectValue(RenderingContext context, Object select)
    {
      // The select is used as the key; a key not in the row selects null.
      return get(select);
    }
  }
}
