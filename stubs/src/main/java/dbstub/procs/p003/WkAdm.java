/* Database stand-in for part 003: the search system's WK_ADM package as the crawler calls it
   (the instance a session works on). */
package dbstub.procs.p003;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class WkAdm
{
  /** session id -> instance id the session uses */
  private static final Map<Integer, Integer> INSTANCE = new HashMap<Integer, Integer>();

  public static void useInstance(Connection conn, int instanceId) throws SQLException
  {
    if (instanceId <= 0)
      throw new SQLException("ORA-20000: invalid instance " + instanceId, "72000", 20000);
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT SESSION_ID()"))
    {
      rs.next();
      synchronized (INSTANCE) { INSTANCE.put(Integer.valueOf(rs.getInt(1)), Integer.valueOf(instanceId)); }
    }
  }
}
