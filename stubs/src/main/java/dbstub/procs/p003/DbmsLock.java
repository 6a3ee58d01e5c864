/* Database stand-in for part 003: the server's DBMS_LOCK package as the crawler calls it (named
   user locks held by a database session until it ends). */
package dbstub.procs.p003;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class DbmsLock
{
  /** lock handle -> id of the session holding it */
  private static final Map<String, Integer> HELD = new HashMap<String, Integer>();

  /** The handle of the named lock (the same name always gives the same handle). */
  public static void allocateUnique(Connection conn, String lockname, String[] lockhandle)
  {
    lockhandle[0] = "DBMS_LOCK$" + lockname;
  }

  /**
   * Takes the lock for the calling session: 0 when taken or already held by it, 1 when another
   * session still open holds it (the crawler asks with timeout 0: no waiting).
   */
  public static int request(Connection conn, String lockhandle, java.math.BigDecimal timeout)
    throws SQLException
  {
    try (Statement st = conn.createStatement())
    {
      int me = intValue(st, "SELECT SESSION_ID()");
      synchronized (HELD)
      {
        Integer holder = HELD.get(lockhandle);
        if (holder != null && holder.intValue() != me
            && intValue(st, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS WHERE SESSION_ID = " + holder) > 0)
          return 1;
        HELD.put(lockhandle, Integer.valueOf(me));
        return 0;
      }
    }
  }

  private static int intValue(Statement st, String sql) throws SQLException
  {
    try (ResultSet rs = st.executeQuery(sql))
    {
      rs.next();
      return rs.getInt(1);
    }
  }

}
