/*
 * Part of the stand-in for the management repository's server packages (MGMT_PREFERENCES,
 * EMD_NOTIFICATION, MGMT_ADMIN_DATA, MGMT_JOB_UI*), which 007_sysman calls: what the procedures
 * share. Errors are raised with the repository's codes (vendor code 20xxx).
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

final class P007
{
  private P007() { }

  static SQLException error(int code, String message)
  {
    return new SQLException("ORA-" + code + ": " + message, "72000", code);
  }

  /** The first column of the first row of the query, or null. */
  static Object one(Connection conn, String sql, Object... binds) throws SQLException
  {
    try (PreparedStatement ps = prepare(conn, sql, binds); ResultSet rs = ps.executeQuery())
    {
      return rs.next() ? rs.getObject(1) : null;
    }
  }

  static int update(Connection conn, String sql, Object... binds) throws SQLException
  {
    try (PreparedStatement ps = prepare(conn, sql, binds))
    {
      return ps.executeUpdate();
    }
  }

  /** An open cursor over the query's rows, as a REF CURSOR out parameter is handed back. */
  static ResultSet cursor(Connection conn, String sql, Object... binds) throws SQLException
  {
    return prepare(conn, sql, binds).executeQuery();
  }

  private static PreparedStatement prepare(Connection conn, String sql, Object... binds) throws SQLException
  {
    PreparedStatement ps = conn.prepareStatement(sql);
    for (int i = 0; i < binds.length; i++) ps.setObject(i + 1, binds[i]);
    return ps;
  }

  /** The elements of a collection bind as strings (null for no collection). */
  static String[] strings(Object[] values)
  {
    if (values == null) return new String[0];
    String[] s = new String[values.length];
    for (int i = 0; i < values.length; i++) s[i] = values[i] == null ? null : values[i].toString();
    return s;
  }

  /** The elements of a numeric collection bind. */
  static int[] ints(Object[] values)
  {
    if (values == null) return new int[0];
    int[] n = new int[values.length];
    for (int i = 0; i < values.length; i++) n[i] = values[i] == null ? 0 : Integer.parseInt(values[i].toString().trim());
    return n;
  }

  /** The console user the session serves (its client identifier), else the database user. */
  static String currentUser(Connection conn) throws SQLException
  {
    Object id = one(conn, "SELECT @CLIENT_IDENTIFIER");
    return id != null && id.toString().length() > 0 ? id.toString()
      : conn.getMetaData().getUserName().toUpperCase();
  }

  /** The first row of the query as an array, or null. */
  static Object[] row(Connection conn, String sql, Object... binds) throws SQLException
  {
    try (PreparedStatement ps = prepare(conn, sql, binds); ResultSet rs = ps.executeQuery())
    {
      if (!rs.next()) return null;
      Object[] r = new Object[rs.getMetaData().getColumnCount()];
      for (int i = 0; i < r.length; i++) r[i] = rs.getObject(i + 1);
      return r;
    }
  }
}
