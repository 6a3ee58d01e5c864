/*
 * Stand-in for oracle.sql.StructDescriptor (outside code): an object type of the database by name;
 * its attributes are read from the dictionary view ALL_TYPE_ATTRS (a part that binds such a type
 * adds its rows in its db/00N.sql); without rows only the name is known.
 */
package oracle.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class StructDescriptor
{
  private final String m_name;
  private final List<String[]> m_attrs = new ArrayList<String[]>();

  public StructDescriptor(String name, Connection conn) throws SQLException
  {
    m_name = name.trim().toUpperCase();
    // Without a connection only the name is kept here; the driver rejects a null connection with
    // SQLException.
    if (conn == null) return;
    String type = m_name.substring(m_name.lastIndexOf('.') + 1);
    try (PreparedStatement ps = conn.prepareStatement("SELECT ATTR_NAME, ATTR_TYPE_NAME FROM SYS.ALL_TYPE_ATTRS WHERE TYPE_NAME = ? ORDER BY ATTR_NO"))
    {
      ps.setString(1, type);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next()) m_attrs.add(new String[] { rs.getString(1), rs.getString(2) });
      }
    }
  }

  public static StructDescriptor createDescriptor(String name, Connection conn) throws SQLException
  {
    return new StructDescriptor(name, conn);
  }

  public String getName() { return m_name; }
  public String getSQLName() { return m_name; }
  public int getLength() { return m_attrs.size(); }

  /** The attributes as result-set columns: name and type of each, in order. */
  public ResultSetMetaData getMetaData() throws SQLException
  {
    return dbstub.Conv.attributeMetaData(m_attrs);
  }
}
