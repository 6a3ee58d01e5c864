/*
 * Stand-in for the search system's WK_QUERY_ADM and WK_QUERYAPI packages (server-side code): the
 * current instance's query settings, kept as named values in WK$_SYS_ADMIN.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkQueryAdm
{
  private WkQueryAdm() { }

  /** The federated search modes (package constants). */
  public static String fsaModeParallel(Connection conn) { return "FSA_MODE_PARALLEL"; }
  public static String fsaModeSerial(Connection conn) { return "FSA_MODE_SERIAL"; }

  /** The prefix of the display URL of table, file or e-mail documents (SA_*_DISPLAY_URL). */
  public static void setDisplayUrl(Connection conn, String type, String url) throws SQLException
  {
    if (!type.matches("SA_(TABLE|FILE|EMAIL)_DISPLAY_URL")) throw P005.error("WKG20003", type);
    set(conn, type, url);
  }

  public static void setResultSize(Connection conn, int size) throws SQLException { set(conn, "SA_RESULT_SIZE", positive(size)); }
  public static void setFsMode(Connection conn, String mode) throws SQLException
  {
    if (!mode.matches("FSA_MODE_(PARALLEL|SERIAL)")) throw P005.error("WKG20003", mode);
    set(conn, "SA_FS_MODE", mode);
  }
  public static void setFsThreadpoolBounds(Connection conn, int min, int max) throws SQLException
  {
    if (min > max) throw P005.error("WKG20003", min + " > " + max);
    set(conn, "SA_FS_THREADPOOL_MIN", positive(min));
    set(conn, "SA_FS_THREADPOOL_MAX", positive(max));
  }
  public static void setFsTimeout(Connection conn, int seconds) throws SQLException { set(conn, "SA_FS_TIMEOUT", positive(seconds)); }
  public static void setFsResultSize(Connection conn, int size) throws SQLException { set(conn, "SA_FS_RESULT_SIZE", positive(size)); }
  public static void setRelevencyBoostingMode(Connection conn, String mode) throws SQLException { set(conn, "SA_RELEVENCY_BOOSTING", mode); }

  public static int getResultSize(Connection conn) throws SQLException { return Integer.parseInt(get(conn, "SA_RESULT_SIZE")); }
  public static String getFsMode(Connection conn) throws SQLException { return get(conn, "SA_FS_MODE"); }
  public static int getFsThreadpoolMin(Connection conn) throws SQLException { return Integer.parseInt(get(conn, "SA_FS_THREADPOOL_MIN")); }
  public static int getFsThreadpoolMax(Connection conn) throws SQLException { return Integer.parseInt(get(conn, "SA_FS_THREADPOOL_MAX")); }
  public static int getFsTimeout(Connection conn) throws SQLException { return Integer.parseInt(get(conn, "SA_FS_TIMEOUT")); }
  public static int getFsResultSize(Connection conn) throws SQLException { return Integer.parseInt(get(conn, "SA_FS_RESULT_SIZE")); }
  public static String getRelevencyBoostingMode(Connection conn) throws SQLException { return get(conn, "SA_RELEVENCY_BOOSTING"); }

  /** Whether users may submit URLs (ENABLED/DISABLED). */
  public static void setUrlSubmissionMode(Connection conn, String mode, int unused) throws SQLException { set(conn, "SA_URL_SUBMISSION", mode); }

  /** Whether submitted URLs are checked against the sources' scope (ENABLED/DISABLED). */
  public static void setUrlCheckingMode(Connection conn, String mode, int unused) throws SQLException { set(conn, "SA_URL_CHECKING", mode); }

  /** WK_QUERYAPI.SETPROPERTY: a query setting by name, e.g. LOG_STATISTIC_FLAG. */
  public static void setproperty(Connection conn, String name, String value) throws SQLException { set(conn, name, value); }

  private static String positive(int n) throws SQLException
  {
    if (n <= 0) throw P005.error("WKG20003", String.valueOf(n));
    return String.valueOf(n);
  }

  private static String get(Connection conn, String name) throws SQLException
  {
    return (String) P005.one(conn, "SELECT SA_VALUE FROM WKSYS.WK$_SYS_ADMIN WHERE WK$IID = ? AND SA_NAME = ?", P005.currentInstance(conn), name);
  }

  private static void set(Connection conn, String name, String value) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    P005.update(conn, "DELETE FROM WKSYS.WK$_SYS_ADMIN WHERE WK$IID = ? AND SA_NAME = ?", inst, name);
    P005.update(conn, "INSERT INTO WKSYS.WK$_SYS_ADMIN (WK$IID, SA_NAME, SA_VALUE) VALUES (?, ?, ?)", inst, name, value);
  }
}
