/*
 * Stand-in for oracle.sql.STRUCT (outside code): a value of a named object type; its attributes
 * are handed to the database as Object[].
 */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public class STRUCT extends Datum implements java.sql.Struct
{
  private final StructDescriptor m_desc;
  private final Connection m_conn;
  private final Object[] m_attrs;

  public STRUCT(StructDescriptor desc, Connection conn, Object[] attributes) throws SQLException
  {
    m_desc = desc;
    m_conn = conn;
    // Kept unconverted; the driver converts each attribute to its declared type.
    m_attrs = attributes == null ? new Object[0] : attributes.clone();
  }

  public StructDescriptor getDescriptor() { return m_desc; }
  public Connection getJavaSqlConnection() { return m_conn; }
  public String getSQLTypeName() { return m_desc == null ? null : m_desc.getName(); }
  public Object[] getAttributes() { return m_attrs.clone(); }
  public Object[] getAttributes(Map map) { return getAttributes(); }
  public Object toJdbc() { return this; }
  public String stringValue() { return getSQLTypeName() + java.util.Arrays.deepToString(dbstub.Conv.toObjectArray(m_attrs)); }
}
