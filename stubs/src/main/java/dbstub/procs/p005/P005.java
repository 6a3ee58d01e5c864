/*
 * Part of the stand-in for the search system's server packages (WK_*), which 005_isearch calls:
 * what the procedures share. Errors are raised as the server raises them, one line
 * "WKG<code>: <arguments>" per error, with vendor code 20000.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

final class P005
{
  private P005() { }

  static SQLException error(String code, String args)
  {
    return new SQLException(code + ": " + (args == null ? "" : args), "72000", 20000);
  }

  /** The first column of the first row of the query, or null. */
  static Object one(Connection conn, String sql, Object... binds) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      for (int i = 0; i < binds.length; i++) ps.setObject(i + 1, binds[i]);
      try (ResultSet rs = ps.executeQuery())
      {
        return rs.next() ? rs.getObject(1) : null;
      }
    }
  }

  static int update(Connection conn, String sql, Object... binds) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      for (int i = 0; i < binds.length; i++) ps.setObject(i + 1, binds[i]);
      return ps.executeUpdate();
    }
  }

  /** The session's current instance (WK_ADM.USE_INSTANCE), or an error when none is chosen. */
  static int currentInstance(Connection conn) throws SQLException
  {
    Object id = one(conn, "SELECT @WK$IID");
    if (id == null) throw error("WKG40015", null);
    return ((Number) id).intValue();
  }

  /** The name the session logged in as. */
  static String sessionUser(Connection conn) throws SQLException
  {
    return conn.getMetaData().getUserName().toUpperCase();
  }

  /** The search system's ID of a database user, given one on first use; an error when no such user exists. */
  static int userId(Connection conn, String user) throws SQLException
  {
    String name = user.toUpperCase();
    Object id = one(conn, "SELECT USERID FROM WKSYS.WK$_DBUSER WHERE USER_NAME = ?", name);
    if (id != null) return ((Number) id).intValue();
    Object exists = one(conn, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.USERS WHERE USER_NAME = ?", name);
    if (((Number) exists).intValue() == 0) throw error("WKG23401", name);
    int next = ((Number) one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$USER_SEQ")).intValue();
    update(conn, "INSERT INTO WKSYS.WK$_DBUSER (USERID, USER_NAME) VALUES (?, ?)", next, name);
    return next;
  }
}
