/*
 * Stand-in for the search system's WKDS_ADM package (server-side code), its web crawl rules part:
 * the rules are the source's rows of the crawler settings (CC_CW_ID = source ID): domains
 * (CC_INCLUSIONS, CC_EXCLUSIONS), paths ("host/path" in CC_PATH_INCLUSION/EXCLUSION) and ports
 * ("host:port" in CC_PORT_INCLUSION/EXCLUSION).
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkdsAdmSources
{
  private WkdsAdmSources() { }

  /** The source must be one of the current instance's. */
  static void check(Connection conn, int dsId) throws SQLException
  {
    if (P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ?", P005.currentInstance(conn), dsId) == null)
      throw P005.error("WKG20004", String.valueOf(dsId));
  }

  /** Adds a setting row of the source unless the same value is there. */
  static void addRule(Connection conn, int dsId, String name, String value) throws SQLException
  {
    check(conn, dsId);
    if (value == null || value.trim().isEmpty()) throw P005.error("WKG20203", name);
    deleteRule(conn, dsId, name, value);
    P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_CONFIG (WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE) VALUES (?, ?, ?, ?)",
                P005.currentInstance(conn), dsId, name, value.trim());
  }

  static void deleteRule(Connection conn, int dsId, String name, String value) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND CC_PNAME = ? AND CC_PVALUE = ?",
                P005.currentInstance(conn), dsId, name, value == null ? null : value.trim());
  }

  public static void addInclusion(Connection conn, int dsId, String d) throws SQLException { addRule(conn, dsId, "CC_INCLUSIONS", d); }
  public static void deleteInclusion(Connection conn, int dsId, String d) throws SQLException { deleteRule(conn, dsId, "CC_INCLUSIONS", d); }
  public static void addExclusion(Connection conn, int dsId, String d) throws SQLException { addRule(conn, dsId, "CC_EXCLUSIONS", d); }
  public static void deleteExclusion(Connection conn, int dsId, String d) throws SQLException { deleteRule(conn, dsId, "CC_EXCLUSIONS", d); }
  public static void addPathInc(Connection conn, int dsId, String p) throws SQLException { addRule(conn, dsId, "CC_PATH_INCLUSION", p); }
  public static void addPathExc(Connection conn, int dsId, String p) throws SQLException { addRule(conn, dsId, "CC_PATH_EXCLUSION", p); }
  public static void deletePathInc(Connection conn, int dsId, String p) throws SQLException { deleteRule(conn, dsId, "CC_PATH_INCLUSION", p); }
  public static void deletePathExc(Connection conn, int dsId, String p) throws SQLException { deleteRule(conn, dsId, "CC_PATH_EXCLUSION", p); }
  public static void addPortInc(Connection conn, int dsId, String host, int port) throws SQLException { addRule(conn, dsId, "CC_PORT_INCLUSION", host + ":" + port); }
  public static void addPortExc(Connection conn, int dsId, String host, int port) throws SQLException { addRule(conn, dsId, "CC_PORT_EXCLUSION", host + ":" + port); }
  public static void deletePortInc(Connection conn, int dsId, String host, int port) throws SQLException { deleteRule(conn, dsId, "CC_PORT_INCLUSION", host + ":" + port); }
  public static void deletePortExc(Connection conn, int dsId, String host, int port) throws SQLException { deleteRule(conn, dsId, "CC_PORT_EXCLUSION", host + ":" + port); }

  /** Removes every path and port rule of the host. */
  public static void deleteHostRules(Connection conn, int dsId, String host) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND (CC_PNAME LIKE 'CC_PATH_%' OR CC_PNAME LIKE 'CC_PORT_%')"
                + " AND (CC_PVALUE = ? OR CC_PVALUE LIKE ? OR CC_PVALUE LIKE ?)",
                P005.currentInstance(conn), dsId, host, host + "/%", host + ":%");
  }
}
