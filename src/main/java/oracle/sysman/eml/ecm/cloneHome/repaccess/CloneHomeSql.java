package oracle.sysman.eml.ecm.cloneHome.repaccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.sysman.eml.ecm.util.TableDOL;

import org.apache.log4j.Category;

/**
 * Repository queries of the clone wizard, over the current configuration snapshots of the hosts
 * (their operating system and the installation homes of their inventory) and the host targets.
 */
public class CloneHomeSql
{
  private static final Category s_log = Category.getInstance(CloneHomeSql.class);

  /**
   * Reads only the current host_configuration snapshot; if several rows match, only the first is
   * used.
   */
  private static final String HOST_OS_SQL =
      "SELECT os.name, os.address_length_in_bits FROM mgmt_ecm_snapshot s, mgmt_hc_os_summary os"
      + " WHERE s.target_name = ? AND s.target_type = 'host' AND s.snapshot_type = 'host_configuration'"
      + " AND s.is_current = 'Y' AND os.snapshot_guid = s.snapshot_guid";

  private static final String HOST_SQL =
      "SELECT target_name, emd_url FROM mgmt_targets WHERE target_name = ? AND target_type = 'host'";

  /**
   * Inner joins drop hosts without a current snapshot or homes; the outer join keeps homes whose
   * OS summary is missing. getClonableHomes reads the columns by position, so keep their order.
   */
  private static final String HOMES_SQL =
      "SELECT t.target_name, t.emd_url, os.name, os.address_length_in_bits, c.container_guid, c.container_name,"
      + " c.container_location, c.oui_platform, c.is_clonable"
      + " FROM mgmt_targets t JOIN mgmt_ecm_snapshot s ON s.target_name = t.target_name AND s.target_type = 'host'"
      + " AND s.snapshot_type = 'host_configuration' AND s.is_current = 'Y'"
      + " JOIN mgmt_inv_container c ON c.snapshot_guid = s.snapshot_guid AND c.container_type = 'O'"
      + " LEFT OUTER JOIN mgmt_hc_os_summary os ON os.snapshot_guid = s.snapshot_guid"
      + " WHERE t.target_type = 'host'";

  /**
   * Ordered by external_name, so homeKind is the name of the component whose external name sorts
   * first.
   */
  private static final String TOP_LEVEL_SQL =
      "SELECT name, external_name, version FROM mgmt_inv_component WHERE container_guid = ? AND is_top_level = 'Y'"
      + " ORDER BY external_name";

  /**
   * A target belongs to a home only if its OracleHome property equals the home's location exactly.
   */
  private static final String HOME_TARGETS_SQL =
      "SELECT t.target_name FROM mgmt_targets t, mgmt_target_properties p WHERE t.host_name = ?"
      + " AND p.target_guid = t.target_guid AND p.property_name = 'OracleHome' AND p.property_value = ?"
      + " ORDER BY t.target_name";

  private CloneHomeSql() {}

  /** The operating system of the host, or null when no current snapshot tells. */
  public static String getPlatformType(Connection conn, String host)
  {
    try {
      // getHostPlatformInfo always fills OSName, so this gives "" when no current snapshot exists;
      // null comes only from a failed query.
      return (String) getHostPlatformInfo(conn, host).get("OSName");
    } catch (SQLException e) {
      s_log.error("platform of " + host, e);
      return null;
    }
  }

  /** The host's operating system ("OSName") and address length ("BitLen"); "" for what no snapshot tells. */
  public static HashMap getHostPlatformInfo(Connection conn, String host) throws SQLException
  {
    // Both keys are present before the query, so callers always find them, as "" when no row
    // matches.
    HashMap info = new HashMap();
    info.put("OSName", "");
    info.put("BitLen", "");
    PreparedStatement ps = conn.prepareStatement(HOST_OS_SQL);
    try {
      ps.setString(1, host);
      ResultSet rs = ps.executeQuery();
      if (rs.next()) {
        info.put("OSName", nvl(rs.getString(1)));
        info.put("BitLen", nvl(rs.getString(2)));
      }
    } finally {
      // Closing the statement also closes its result set.
      ps.close();
    }
    return info;
  }

  /** The host target's name, or null when there is no such host (or it cannot be read). */
  public static String getHostExists(Connection conn, String host)
  {
    try {
      // Column 1 is target_name, which equals the looked-up host, so this gives the host back or
      // null.
      return hostColumn(conn, host, 1);
    } catch (SQLException e) {
      s_log.error("host " + host, e);
      return null;
    }
  }

  /** The URL of the agent that monitors the host, or null. */
  public static String getHostEmdURL(Connection conn, String host) throws SQLException
  {
    return hostColumn(conn, host, 2);
  }

  private static String hostColumn(Connection conn, String host, int column) throws SQLException
  {
    PreparedStatement ps = conn.prepareStatement(HOST_SQL);
    try {
      ps.setString(1, host);
      ResultSet rs = ps.executeQuery();
      // null both when no host row exists and when the column itself is null.
      return rs.next() ? rs.getString(column) : null;
    } finally {
      ps.close();
    }
  }

  /**
   * The installation homes of the hosts' current snapshots, one row each: host, locHome
   * ("location (name)"), directory, home, platform, bitLength, targets (those in the home),
   * products and productVersions (of the top-level components), homeKind (the first top-level
   * component's name), emdURL, ouiPlatform and adHocClonable. searchBy "host", "location" or
   * "name" keeps the rows whose host, location or home name contains searchVal.
   */
  public static TableDOL getClonableHomes(Connection conn, BajaContext bCtx, String searchBy, String searchVal)
    throws SQLException
  {
    String sql = HOMES_SQL;
    // A null or blank searchVal adds no filter. Any searchBy other than "host" or "location", null
    // included, searches the home name.
    boolean search = searchVal != null && searchVal.trim().length() > 0;
    if (search)
      sql += " AND UPPER(" + ("host".equals(searchBy) ? "t.target_name" : "location".equals(searchBy)
                                ? "c.container_location" : "c.container_name") + ") LIKE '%' || UPPER(?) || '%'";
    // Appended after the optional filter, because the WHERE condition must come before ORDER BY.
    sql += " ORDER BY t.target_name, c.container_location";
    TableDOL homes = new TableDOL();
    PreparedStatement ps = conn.prepareStatement(sql);
    try {
      if (search)
        ps.setString(1, searchVal.trim());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        String host = rs.getString(1);
        String name = nvl(rs.getString(6));
        String location = nvl(rs.getString(7));
        DictionaryData row = new DictionaryData();
        row.put("host", host);
        row.put("emdURL", nvl(rs.getString(2)));
        row.put("platform", nvl(rs.getString(3)));
        row.put("bitLength", nvl(rs.getString(4)));
        row.put("home", name);
        row.put("directory", location);
        // E.g. location "/u01/app/db" and name "OraHome1" give "/u01/app/db (OraHome1)".
        row.put("locHome", location + " (" + name + ")");
        row.put("ouiPlatform", nvl(rs.getString(8)));
        // "true" only for exactly "Y"; null or any other value gives "false".
        row.put("adHocClonable", String.valueOf("Y".equals(rs.getString(9))));
        // Each home runs two more queries on the same connection while the outer result set is
        // still open.
        addTopLevel(conn, rs.getBytes(5), row);
        row.put("targets", homeTargets(conn, host, location));
        homes.addItem(row);
      }
    } finally {
      ps.close();
    }
    return homes;
  }

  private static void addTopLevel(Connection conn, byte[] container, DictionaryData row) throws SQLException
  {
    // Products use ", " and versions ",": components A 1.0 and B 2.0 give "A 1.0, B 2.0" and
    // "1.0,2.0". A home with no top-level component gets "" for all three.
    StringBuffer products = new StringBuffer(), versions = new StringBuffer();
    String kind = "";
    PreparedStatement ps = conn.prepareStatement(TOP_LEVEL_SQL);
    try {
      ps.setBytes(1, container);
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        // A null name becomes "", so the next row's name is taken instead.
        if (kind.length() == 0)
          kind = nvl(rs.getString(1));
        products.append(products.length() == 0 ? "" : ", ").append(nvl(rs.getString(2))).append(' ')
                .append(nvl(rs.getString(3)));
        // A null version still adds an empty entry, keeping versions aligned with products.
        versions.append(versions.length() == 0 ? "" : ",").append(nvl(rs.getString(3)));
      }
    } finally {
      ps.close();
    }
    row.put("products", products.toString());
    row.put("productVersions", versions.toString());
    row.put("homeKind", kind);
  }

  private static String homeTargets(Connection conn, String host, String location) throws SQLException
  {
    StringBuffer targets = new StringBuffer();
    PreparedStatement ps = conn.prepareStatement(HOME_TARGETS_SQL);
    try {
      ps.setString(1, host);
      ps.setString(2, location);
      ResultSet rs = ps.executeQuery();
      while (rs.next())
        targets.append(targets.length() == 0 ? "" : ", ").append(rs.getString(1));
    } finally {
      ps.close();
    }
    return targets.toString();
  }

  private static String nvl(String s)
  {
    return s == null ? "" : s;
  }
}
