/*
 * Stand-in for the repository's EMD_MNTR_BASELINE package (thresholds of a target's metrics), which
 * the console's metric thresholds pages (007_sysman) call: Java procedures over MGMT_TARGETS,
 * MGMT_METRICS and MGMT_METRIC_THRESHOLDS.
 */
package dbstub.procs.p007;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.Set;

public final class EmdMntrBaseline
{
  private EmdMntrBaseline() { }

  /** The metrics of a target (or one metric column) with their thresholds, one row per key value, ordered by metric. */
  private static final String THRESHOLDS =
      "SELECT RAWTOHEX(m.metric_guid) metric_guid, m.metric_name, m.metric_column, m.metric_label,"
      + " m.metric_label_nlsid, m.column_label, m.column_label_nlsid, m.metric_type, m.key_column, m.num_keys,"
      + " NVL(t.coll_name, m.metric_name) coll_name, t.key_value, t.eval_order, t.fixit_job,"
      + " t.warning_threshold, t.critical_threshold, NVL(t.warning_operator, 0) warning_operator,"
      + " NVL(t.critical_operator, 0) critical_operator, NVL(t.num_occurences, 1) num_occurences,"
      + " t.key_part1_value, t.key_part2_value, t.key_part3_value, t.key_part4_value, t.key_part5_value,"
      + " RAWTOHEX(g.target_guid) target_guid, g.target_name"
      + " FROM mgmt_targets g JOIN mgmt_metrics m ON m.target_type = g.target_type"
      + " AND m.type_meta_ver = NVL(g.type_meta_ver, m.type_meta_ver) AND m.metric_column <> ' '"
      + " LEFT JOIN mgmt_metric_thresholds t ON t.target_guid = g.target_guid AND t.metric_guid = m.metric_guid"
      + " WHERE g.target_name = ? AND g.target_type = ?"
      + " AND (CAST(? AS VARCHAR2(64)) IS NULL OR m.metric_name = ?) AND (CAST(? AS VARCHAR2(64)) IS NULL OR m.metric_column = ?)"
      + " ORDER BY m.metric_name, m.metric_column, t.key_value, t.eval_order";

  public static void getMetricThresholdData(Connection conn, String target, String type, String metric,
                                            String column, String[] targetGuid, BigDecimal[] hasPriv,
                                            String[] baselineable, ResultSet[] rows) throws SQLException
  {
    targetGuid[0] = guid(conn, target, type);
    hasPriv[0] = BigDecimal.valueOf(mayEdit(conn, target, type) ? 1 : 0);
    baselineable[0] = "false";
    rows[0] = P007.cursor(conn, THRESHOLDS, target, type, metric, metric, column, column);
  }

  /**
   * Replaces the target's thresholds of the metrics in the array (MGMT_METRIC_THR_OBJ: metric name,
   * column, type, key column, collection, key value, evaluation order, occurrences, fixit job,
   * warning and critical thresholds and operators, has key column, metric and target GUIDs, number
   * of keys, key parts). A threshold of a numeric metric must be a number (ORA-20603). The metric
   * groups (collections) saved come back, and whether the user may pass them on to the target.
   */
  public static void saveThresholds(Connection conn, String target, String type, Object[] thresholds,
                                    String[] metricGroups, BigDecimal[] hasPrivForCopy) throws SQLException
  {
    String guid = guid(conn, target, type);
    if (!mayEdit(conn, target, type))
      throw P007.error(20303, "Insufficient privileges on " + target);
    Set<String> groups = write(conn, guid, thresholds);
    metricGroups[0] = String.join(",", groups);
    hasPrivForCopy[0] = BigDecimal.ONE;
  }

  static Set<String> write(Connection conn, String guid, Object[] thresholds) throws SQLException
  {
    Set<String> groups = new LinkedHashSet<String>();
    // a failed call changes nothing, as the database undoes a failed call's work
    for (Object o : thresholds)
    {
      Object[] t = (Object[]) o;
      int metricType = number(t[2]);
      String warning = blank(text(t[9]));
      String critical = blank(text(t[10]));
      if (metricType == 0)
        for (String value : new String[] {warning, critical})
          if (value != null)
            try
            {
              Double.parseDouble(value.trim());
            }
            catch (NumberFormatException e)
            {
              throw P007.error(20603, "Threshold of " + text(t[0]) + "/" + text(t[1]) + " is not a number: " + value);
            }
    }
    Set<String> metrics = new LinkedHashSet<String>();
    for (Object o : thresholds)
      metrics.add(text(((Object[]) o)[14]));
    for (String metric : metrics)
      P007.update(conn, "DELETE FROM mgmt_metric_thresholds WHERE target_guid = HEXTORAW(?) AND metric_guid = HEXTORAW(?)",
                  guid, metric);
    for (Object o : thresholds)
    {
      insert(conn, guid, (Object[]) o);
      groups.add(text(((Object[]) o)[4]));
    }
    return groups;
  }

  /** One threshold (MGMT_METRIC_THR_OBJ) of the target. */
  private static void insert(Connection conn, String guid, Object[] t) throws SQLException
  {
    P007.update(conn, "INSERT INTO mgmt_metric_thresholds (target_guid, metric_guid, coll_name, key_value, eval_order,"
                + " warning_operator, warning_threshold, critical_operator, critical_threshold, num_occurences, fixit_job,"
                + " key_part1_value, key_part2_value, key_part3_value, key_part4_value, key_part5_value)"
                + " VALUES (HEXTORAW(?), HEXTORAW(?), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                guid, text(t[14]), text(t[4]), key(t), number(t[6]), number(t[11]),
                blank(text(t[9])), number(t[12]), blank(text(t[10])), number(t[7]), blank(text(t[8])),
                blank(text(t[17])), blank(text(t[18])), blank(text(t[19])), blank(text(t[20])), blank(text(t[21])));
  }

  /** A row without warning and critical values is no threshold. */
  private static final String VALUED = " AND (warning_threshold IS NOT NULL OR critical_threshold IS NOT NULL)";

  private static boolean isThreshold(Object[] t)
  {
    return blank(text(t[9])) != null || blank(text(t[10])) != null;
  }

  private static String key(Object[] t)
  {
    return text(t[5]) == null ? " " : text(t[5]);
  }

  /**
   * Copies the source target's thresholds (MGMT_METRIC_THR_OBJ rows with a warning or critical
   * value) to the destination target:
   * with copy mode 1 (common) those the destination has already, matched by metric and key, take
   * the source's values; with 0 (all) the others are added too. Thresholds of metrics the
   * destination's type does not define go to notApplicable. The thresholds set come back.
   */
  static java.util.List<Object[]> copy(Connection conn, String destGuid, Object[] thresholds, int copyMode,
                                       java.util.List<Object[]> notApplicable) throws SQLException
  {
    java.util.List<Object[]> copied = new java.util.ArrayList<Object[]>();
    for (Object o : thresholds == null ? new Object[0] : thresholds)
    {
      Object[] t = (Object[]) o;
      if (!isThreshold(t))
        continue;
      if (P007.one(conn, "SELECT 1 FROM mgmt_targets g JOIN mgmt_metrics m ON m.target_type = g.target_type"
                   + " AND m.type_meta_ver = NVL(g.type_meta_ver, m.type_meta_ver)"
                   + " WHERE g.target_guid = HEXTORAW(?) AND m.metric_guid = HEXTORAW(?)", destGuid, text(t[14])) == null)
      {
        notApplicable.add(t);
        continue;
      }
      boolean had = P007.one(conn, "SELECT 1 FROM mgmt_metric_thresholds WHERE target_guid = HEXTORAW(?)"
                             + " AND metric_guid = HEXTORAW(?) AND key_value = ?" + VALUED, destGuid, text(t[14]), key(t)) != null;
      if (had || copyMode == 0)
      {
        P007.update(conn, "DELETE FROM mgmt_metric_thresholds WHERE target_guid = HEXTORAW(?)"
                    + " AND metric_guid = HEXTORAW(?) AND key_value = ?", destGuid, text(t[14]), key(t));
        insert(conn, destGuid, t);
        copied.add(t);
      }
    }
    return copied;
  }

  /**
   * Copies the thresholds given to one destination target (copy mode 0 all, 1 common, as copy
   * does). The destination's thresholds so set come back as rows, the metric names and columns of
   * those not applicable to it, and whether any applied (1) or none (0). ORA-20206 for an unknown
   * target, ORA-20303 when the user may not edit the destination's thresholds.
   */
  public static void copyThresholds(Connection conn, String target, String type, String destTarget, String destType,
                                    Object[] thresholds, int copyMode, ResultSet[] rows, String[][] metricNames,
                                    String[][] metricColumns, BigDecimal[] applicable) throws SQLException
  {
    guid(conn, target, type);
    String dest = guid(conn, destTarget, destType);
    if (!mayEdit(conn, destTarget, destType))
      throw P007.error(20303, "Insufficient privileges on " + destTarget);
    java.util.List<Object[]> notApplicable = new java.util.ArrayList<Object[]>();
    java.util.List<Object[]> copied = copy(conn, dest, thresholds, copyMode, notApplicable);
    StringBuilder keys = new StringBuilder();
    Object[] binds = new Object[2 + copied.size()];
    binds[0] = destTarget;
    binds[1] = destType;
    for (int i = 0; i < copied.size(); i++)
    {
      keys.append(i == 0 ? "?" : ", ?");
      binds[2 + i] = text(copied.get(i)[14]).toUpperCase() + "|" + key(copied.get(i));
    }
    rows[0] = P007.cursor(conn, THRESHOLDS.replace(" LEFT JOIN ", " JOIN ").replace(
        " AND (CAST(? AS VARCHAR2(64)) IS NULL OR m.metric_name = ?) AND (CAST(? AS VARCHAR2(64)) IS NULL OR m.metric_column = ?)",
        " AND UPPER(RAWTOHEX(t.metric_guid)) || '|' || t.key_value IN (" + (copied.isEmpty() ? "NULL" : keys.toString()) + ")"), binds);
    metricNames[0] = new String[notApplicable.size()];
    metricColumns[0] = new String[notApplicable.size()];
    for (int i = 0; i < notApplicable.size(); i++)
    {
      metricNames[0][i] = text(notApplicable.get(i)[0]);
      metricColumns[0][i] = text(notApplicable.get(i)[1]);
    }
    applicable[0] = copied.isEmpty() ? BigDecimal.ZERO : BigDecimal.ONE;
  }

  /** The target's GUID (hex); an unknown target is ORA-20206. */
  static String guid(Connection conn, String target, String type) throws SQLException
  {
    Object guid = P007.one(conn, "SELECT RAWTOHEX(target_guid) FROM mgmt_targets WHERE target_name = ? AND target_type = ?",
                           target, type);
    if (guid == null)
      throw P007.error(20206, "Target does not exist: " + target + " (" + type + ")");
    return guid.toString();
  }

  /** The repository owner (SYSMAN) and the target's owner may edit its thresholds. */
  static boolean mayEdit(Connection conn, String target, String type) throws SQLException
  {
    String user = P007.currentUser(conn);
    return "SYSMAN".equalsIgnoreCase(user) || user.equalsIgnoreCase(String.valueOf(
        P007.one(conn, "SELECT owner FROM mgmt_targets WHERE target_name = ? AND target_type = ?", target, type)));
  }

  static String text(Object o)
  {
    if (o instanceof oracle.sql.RAW) return ((oracle.sql.RAW) o).stringValue();
    if (o instanceof byte[]) return new oracle.sql.RAW((byte[]) o).stringValue();
    return o == null ? null : o.toString();
  }

  private static String blank(String s)
  {
    return s == null || s.trim().length() == 0 ? null : s;
  }

  private static int number(Object o)
  {
    return o == null || o.toString().trim().length() == 0 ? 0 : new BigDecimal(o.toString().trim()).intValue();
  }

  /**
   * The thresholds a copy from the source to the destination target would touch: those only the
   * source has (the source's being the edited rows given), those only the destination has, and
   * those both have, matched by metric and key; each with the metric's labels and key parts. With
   * copyMode "copyFrom" the thresholds come from the destination, which is then the source.
   */
  public static void getSrcDestTgtDiffMet(Connection conn, String target, String type, String destTarget,
                                          String destType, String copyMode, Object[] thresholds,
                                          ResultSet[] sourceOnly, ResultSet[] destOnly, ResultSet[] common)
      throws SQLException
  {
    guid(conn, target, type);
    String dest = guid(conn, destTarget, destType);
    java.util.Map<String, Object[]> src = new java.util.LinkedHashMap<String, Object[]>();
    for (Object o : thresholds == null ? new Object[0] : thresholds)
    {
      Object[] t = (Object[]) o;
      if (!isThreshold(t))
        continue;
      Object[] row = new Object[7];
      row[0] = text(t[14]).toUpperCase();
      row[1] = text(t[5]) == null ? " " : text(t[5]);
      for (int i = 0; i < 5; i++) row[2 + i] = t.length > 17 + i ? text(t[17 + i]) : null;
      src.put(row[0] + "|" + row[1], row);
    }
    java.util.Map<String, Object[]> dst = new java.util.LinkedHashMap<String, Object[]>();
    try (ResultSet rs = P007.cursor(conn, "SELECT UPPER(RAWTOHEX(metric_guid)), key_value, key_part1_value, key_part2_value,"
                                    + " key_part3_value, key_part4_value, key_part5_value FROM mgmt_metric_thresholds"
                                    + " WHERE target_guid = HEXTORAW(?)" + VALUED, dest))
    {
      while (rs.next())
      {
        Object[] row = new Object[7];
        for (int i = 0; i < 7; i++) row[i] = rs.getString(i + 1);
        dst.put(row[0] + "|" + row[1], row);
      }
    }
    java.util.List<Object[]> onlySrc = new java.util.ArrayList<Object[]>(), onlyDst = new java.util.ArrayList<Object[]>(),
      both = new java.util.ArrayList<Object[]>();
    for (java.util.Map.Entry<String, Object[]> e : src.entrySet())
      (dst.containsKey(e.getKey()) ? both : onlySrc).add(e.getValue());
    for (java.util.Map.Entry<String, Object[]> e : dst.entrySet())
      if (!src.containsKey(e.getKey()))
        onlyDst.add(e.getValue());
    boolean from = "copyFrom".equals(copyMode);
    sourceOnly[0] = labelled(conn, from ? onlyDst : onlySrc);
    destOnly[0] = labelled(conn, from ? onlySrc : onlyDst);
    common[0] = labelled(conn, both);
  }

  /** Rows (metric GUID, key value, key parts) with their metric's names and labels. */
  private static ResultSet labelled(Connection conn, java.util.List<Object[]> rows) throws SQLException
  {
    StringBuilder values = new StringBuilder();
    Object[] binds = new Object[rows.size() * 7];
    for (int r = 0; r < rows.size(); r++)
    {
      values.append(r == 0 ? "" : ", ").append("(?, ?, ?, ?, ?, ?, ?)");
      System.arraycopy(rows.get(r), 0, binds, r * 7, 7);
    }
    String from = rows.isEmpty()
      ? "(SELECT CAST(NULL AS VARCHAR2(32)) g, CAST(NULL AS VARCHAR2(256)) key_value, CAST(NULL AS VARCHAR2(256)) key_part1_value,"
        + " CAST(NULL AS VARCHAR2(256)) key_part2_value, CAST(NULL AS VARCHAR2(256)) key_part3_value,"
        + " CAST(NULL AS VARCHAR2(256)) key_part4_value, CAST(NULL AS VARCHAR2(256)) key_part5_value FROM DUAL WHERE 1 = 0) v"
      : "(VALUES " + values + ") v(g, key_value, key_part1_value, key_part2_value, key_part3_value, key_part4_value, key_part5_value)";
    return P007.cursor(conn, "SELECT m.metric_name, m.metric_column, m.metric_label, m.column_label, m.metric_label_nlsid,"
                       + " m.column_label_nlsid, COALESCE(m.num_keys, 0) num_keys, RAWTOHEX(m.metric_guid) metric_guid, v.key_value,"
                       + " v.key_part1_value, v.key_part2_value, v.key_part3_value, v.key_part4_value, v.key_part5_value"
                       + " FROM " + from + " JOIN mgmt_metrics m ON m.metric_guid = HEXTORAW(v.g)"
                       + " ORDER BY m.metric_name, m.metric_column, v.key_value", binds);
  }

  /** Whether the console user may copy thresholds of the target: 0 yes, 1 not privileged, 2 no such target. */
  public static void isValidTarget(Connection conn, String target, String type, BigDecimal[] result) throws SQLException
  {
    boolean exists = P007.one(conn, "SELECT 1 FROM mgmt_targets WHERE target_name = ? AND target_type = ?", target, type) != null;
    result[0] = BigDecimal.valueOf(!exists ? 2 : mayEdit(conn, target, type) ? 0 : 1);
  }
}
