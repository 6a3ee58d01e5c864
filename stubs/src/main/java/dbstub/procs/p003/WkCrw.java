/* Database stand-in for part 003: the search system's WK_CRW package as the crawler launcher
   calls it (the id of a registered launcher). */
package dbstub.procs.p003;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class WkCrw
{
  /** the id of the launcher registered under name, or -1 */
  public static int getLauncherId(Connection conn, String name) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("SELECT LAUNCHER_ID FROM WK$LAUNCHER WHERE NAME = ?"))
    {
      ps.setString(1, name);
      try (ResultSet rs = ps.executeQuery())
      {
        return rs.next() ? rs.getInt(1) : -1;
      }
    }
  }
}
