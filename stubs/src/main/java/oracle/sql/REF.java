/*
 * Stand-in for oracle.sql.REF (outside code): a reference to an object of a named type; it holds
 * the referenced value and the connection it came from.
 */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public class REF extends Datum implements java.sql.Ref
{
  private final String m_typeName;
  private Connection m_conn;
  private Object m_value;

  public REF(String typeName, Connection conn, Object value)
  {
    m_typeName = typeName;
    m_conn = conn;
    m_value = value;
  }

  public Connection getConnection() { return m_conn; }
  public Connection getJavaSqlConnection() { return m_conn; }
  public void setPhysicalConnectionOf(Connection conn) { m_conn = conn; }
  public String getBaseTypeName() { return m_typeName; }
  /**
   * Returns the held value; the driver's REF reads the object from the database.
   */
  public Object getObject() { return m_value; }
  public Object getObject(Map map) { return m_value; }
  public Object getValue() { return m_value; }
  public Object getValue(Map map) { return m_value; }
  public STRUCT getSTRUCT() throws SQLException { return (STRUCT) m_value; }
  public void setObject(Object value) { m_value = value; }
  public void setValue(STRUCT value) { m_value = value; }
  public Object toJdbc() { return this; }
  public String stringValue() { return m_typeName + "->" + m_value; }
}
