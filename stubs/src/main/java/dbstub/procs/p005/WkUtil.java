/*
 * Stand-in for the search system's WK_UTIL package (server-side code): the installed version of
 * the search system's schema, kept in WK$SYS_CONFIG.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkUtil
{
  private WkUtil() { }

  /** The release, e.g. 10.1.0. */
  public static String getVersion(Connection conn) throws SQLException
  {
    return (String) P005.one(conn, "SELECT SC_VALUE FROM WKSYS.WK$SYS_CONFIG WHERE SC_NAME = 'VERSION'");
  }

  /** The release with its patch level, e.g. 10.1.0.5.0. */
  public static String getFullVersion(Connection conn) throws SQLException
  {
    return (String) P005.one(conn, "SELECT SC_VALUE FROM WKSYS.WK$SYS_CONFIG WHERE SC_NAME = 'FULL_VERSION'");
  }
}
