// Stand-in for the sqlj translator's Oracle type hierarchy (oracle.sqlj.checker.OracleTypeHierarchy):
// whether one SQL object type is the same as, or a subtype of, another, read from ALL_TYPES
// (SUPERTYPE_OWNER, SUPERTYPE_NAME) of the checker's connection.
package oracle.sqlj.checker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OracleTypeHierarchy
{
  private final Connection m_conn;

  public OracleTypeHierarchy(Connection conn)
  {
    m_conn = conn;
  }

  private static String[] split(String qualified)
  {
    int i = qualified == null ? -1 : qualified.indexOf('.');
    return i < 0 ? new String[] { null, qualified } : new String[] { qualified.substring(0, i), qualified.substring(i + 1) };
  }

  /** type1 and type2 are [SCHEMA.]NAME. */
  public boolean isAssignableTo(String type1, String type2)
  {
    String[] t = split(type1);
    return isAssignableTo(t[1], t[0], type2);
  }

  /** Whether schema1.name1 is type2 ([SCHEMA.]NAME) or one of its subtypes. */
  public boolean isAssignableTo(String name1, String schema1, String type2)
  {
    if (name1 == null || type2 == null)
      return false;
    String[] target = split(type2.toUpperCase());
    String schema = schema1 == null ? null : schema1.toUpperCase();
    String name = name1.toUpperCase();
    for (int depth = 0; name != null && depth < 64; depth++)
    {
      if (name.equals(target[1]) && (target[0] == null || schema == null || target[0].equals(schema)))
        return true;
      if (m_conn == null)
        return false;
      try
      {
        PreparedStatement ps = m_conn.prepareStatement(
          "SELECT SUPERTYPE_OWNER, SUPERTYPE_NAME FROM ALL_TYPES WHERE TYPE_NAME = ? AND (? IS NULL OR OWNER = ?)");
        ps.setString(1, name);
        ps.setString(2, schema);
        ps.setString(3, schema);
        ResultSet rs = ps.executeQuery();
        if (rs.next())
        {
          schema = rs.getString(1);
          name = rs.getString(2);
        }
        else
          name = null;
        rs.close();
        ps.close();
      }
      catch (SQLException e)
      {
        return false;
      }
    }
    return false;
  }
}
