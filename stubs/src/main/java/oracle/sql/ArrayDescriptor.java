/*
 * Stand-in for oracle.sql.ArrayDescriptor (outside code): a collection type of the database by
 * name. Its kind, element type and bound are read from the dictionary view ALL_COLL_TYPES (a part
 * that binds such a type adds its row in its db/00N.sql); without a row only the name is known.
 */
package oracle.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ArrayDescriptor
{
  public static final int TYPE_NESTED_TABLE = 2;
  public static final int TYPE_VARRAY = 3;

  private final String m_name;
  private int m_arrayType = TYPE_NESTED_TABLE;
  private String m_baseName;
  private long m_maxLength;

  public ArrayDescriptor(String name, Connection conn) throws SQLException
  {
    m_name = name.trim().toUpperCase();
    if (conn == null) return;
    String type = m_name.substring(m_name.lastIndexOf('.') + 1);
    try (PreparedStatement ps = conn.prepareStatement("SELECT COLL_TYPE, ELEM_TYPE_NAME, UPPER_BOUND FROM SYS.ALL_COLL_TYPES WHERE TYPE_NAME = ?"))
    {
      ps.setString(1, type);
      try (ResultSet rs = ps.executeQuery())
      {
        // A type with no row still gives a descriptor here; the driver throws for an unknown type
        // name.
        if (!rs.next()) return;
        m_arrayType = "VARYING ARRAY".equals(rs.getString(1)) ? TYPE_VARRAY : TYPE_NESTED_TABLE;
        m_baseName = rs.getString(2);
        m_maxLength = rs.getLong(3);
      }
    }
  }

  public static ArrayDescriptor createDescriptor(String name, Connection conn) throws SQLException
  {
    return new ArrayDescriptor(name, conn);
  }

  public String getName() { return m_name; }
  public String getSQLName() { return m_name; }
  public int getArrayType() { return m_arrayType; }
  public String getBaseName() { return m_baseName; }
  public long getMaxLength() { return m_maxLength; }

  /** The element's SQL type code, from the element type's name. */
  public int getBaseType() { return dbstub.Conv.sqlTypeOf(m_baseName); }
}
