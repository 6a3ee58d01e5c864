/*
 * Stand-in for oracle.sql.ARRAY (outside code): a collection value of a named collection type.
 * The elements are kept as given (any Java array) and handed to the database as Object[].
 */
package oracle.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class ARRAY extends Datum implements java.sql.Array
{
  private final ArrayDescriptor m_desc;
  private final Connection m_conn;
  private final Object m_elements;

  /** elements: an array of any element type (String[], int[], Object[][] …), or null. */
  public ARRAY(ArrayDescriptor desc, Connection conn, Object elements) throws SQLException
  {
    if (elements != null && !elements.getClass().isArray()) throw new SQLException("Invalid conversion to ARRAY: " + elements, "22018", 17059);
    m_desc = desc;
    m_conn = conn;
    m_elements = elements;
  }

  public ArrayDescriptor getDescriptor() { return m_desc; }
  public Connection getJavaSqlConnection() { return m_conn; }
  public String getSQLTypeName() { return m_desc == null ? null : m_desc.getName(); }
  public int getBaseType() { return m_desc == null ? java.sql.Types.JAVA_OBJECT : m_desc.getBaseType(); }
  public String getBaseTypeName() { return m_desc == null ? null : m_desc.getBaseName(); }
  public int length() { return m_elements == null ? 0 : java.lang.reflect.Array.getLength(m_elements); }
  public boolean isNull() { return m_elements == null; }

  /** The elements as Object[] (primitives boxed; nested arrays and STRUCTs as Object[]). */
  public Object[] toObjectArray() { return dbstub.Conv.toObjectArray(m_elements); }

  public Object toJdbc() { return this; }
  public String stringValue() { return java.util.Arrays.deepToString(toObjectArray()); }

  /** The elements in their typed Java form (String[] for text, BigDecimal[] for numbers, Struct[] for objects …). */
  public Object getArray() { return m_elements instanceof java.sql.Struct[] ? ((Object[]) m_elements).clone() : dbstub.Conv.typedArray(m_elements); }
  /**
   * The type map is ignored here; the driver maps STRUCT elements through it.
   */
  public Object getArray(Map map) { return getArray(); }

  public Object getArray(long index, int count)
  {
    Object all = getArray();
    Object part = java.lang.reflect.Array.newInstance(all.getClass().getComponentType(), count);
    System.arraycopy(all, (int) index - 1, part, 0, count);
    return part;
  }

  public Object getArray(long index, int count, Map map) { return getArray(index, count); }

  /** The elements as oracle.sql values (STRUCT, REF and ARRAY elements as they are). */
  public Datum[] getOracleArray() throws SQLException { return dbstub.Conv.toDatums(m_elements instanceof Object[] ? (Object[]) m_elements : toObjectArray(), m_conn); }

  public ResultSet getResultSet() throws SQLException { return dbstub.Conv.arrayResultSet(toObjectArray(), 1); }
  public ResultSet getResultSet(Map map) throws SQLException { return getResultSet(); }
  public ResultSet getResultSet(long index, int count) throws SQLException { return dbstub.Conv.arrayResultSet((Object[]) dbstub.Conv.toObjectArray(getArray(index, count)), index); }
  public ResultSet getResultSet(long index, int count, Map map) throws SQLException { return getResultSet(index, count); }
  public void free() { }
}
