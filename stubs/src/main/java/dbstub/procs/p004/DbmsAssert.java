/*
 * Stand-in for the database's DBMS_ASSERT package (server-side code): checks that a text is a
 * well-formed SQL name, or the name of an existing schema, and returns it.
 */
package dbstub.procs.p004;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class DbmsAssert
{
  private DbmsAssert() { }

  /** A quoted identifier without inner quotes, or a letter followed by letters, digits, _ $ #. */
  public static String simpleSqlName(Connection conn, String name) throws SQLException
  {
    String s = name == null ? "" : name.trim();
    // A doubled quote inside a quoted name is rejected here, though DBMS_ASSERT accepts it.
    boolean ok = s.startsWith("\"") ? s.length() > 2 && s.endsWith("\"") && s.indexOf('"', 1) == s.length() - 1
                                    : s.matches("[A-Za-z][A-Za-z0-9_$#]*");
    if (!ok) throw new SQLException("ORA-44003: invalid SQL name", "72000", 44003);
    return s;
  }

  /** The name of an existing schema (user). */
  public static String schemaName(Connection conn, String name) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM SYS.USER$ WHERE NAME = ?"))
    {
      ps.setString(1, name);
      try (ResultSet rs = ps.executeQuery())
      {
        rs.next();
        if (rs.getInt(1) == 0) throw new SQLException("ORA-44001: invalid schema", "72000", 44001);
      }
    }
    return name;
  }
}
