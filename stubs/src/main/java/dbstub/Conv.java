/*
 * Part of the database stand-in (driver internals): conversions between the oracle.sql value
 * types, the JDBC values H2 takes and gives, and the Object[] form of ARRAY/STRUCT binds.
 */
package dbstub;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.List;
import oracle.jdbc.OracleSavepoint;
import oracle.sql.*;
import org.h2.tools.SimpleResultSet;

public final class Conv
{
  private Conv() { }

  /** The JDBC value to hand to H2 for a bound value: ARRAY/STRUCT as Object[], LOBs as their content. */
  public static Object toBind(Object x) throws SQLException
  {
    if (x instanceof ARRAY) return toObjectArray(((ARRAY) x).toObjectArray());
    if (x instanceof STRUCT) return toObjectArray(((STRUCT) x).getAttributes());
    if (x instanceof BLOB) return ((BLOB) x).getBytes();
    if (x instanceof CLOB) return ((CLOB) x).stringValue();
    if (x instanceof BFILE) return ((BFILE) x).stringValue();
    if (x instanceof REF) return toBind(((REF) x).getValue());
    if (x instanceof Datum) return ((Datum) x).toJdbc();
    if (x instanceof Object[]) return toObjectArray(x);
    if (x instanceof java.sql.Struct) return toObjectArray(((java.sql.Struct) x).getAttributes());
    if (x instanceof java.sql.Array && !(x instanceof ARRAY)) return toObjectArray(((java.sql.Array) x).getArray());
    return x;
  }

  /** Any Java array as Object[]: primitives boxed, oracle.sql values as JDBC values, nested arrays and STRUCTs as Object[]. */
  public static Object[] toObjectArray(Object arr)
  {
    if (arr == null) return null;
    int n = Array.getLength(arr);
    Object[] out = new Object[n];
    for (int i = 0; i < n; i++)
    {
      Object o = Array.get(arr, i);
      try
      {
        if (o instanceof ARRAY || o instanceof STRUCT || o instanceof Datum || o instanceof java.sql.Array || o instanceof java.sql.Struct) o = toBind(o);
        else if (o != null && o.getClass().isArray() && !(o instanceof byte[])) o = toObjectArray(o);
      }
      catch (SQLException e)
      {
        throw new IllegalArgumentException(e.getMessage(), e);
      }
      out[i] = o;
    }
    return out;
  }

  /** The elements in a typed array: kept as given when typed, else of the common class of the elements. */
  public static Object typedArray(Object elements)
  {
    if (elements == null) return null;
    Class<?> ct = elements.getClass().getComponentType();
    if (ct.isPrimitive()) return toObjectArray(elements);
    Object[] objs = toObjectArray(elements);
    if (ct != Object.class) return objs.length == 0 ? Array.newInstance(ct, 0) : copyInto(objs, ct);
    Class<?> common = null;
    for (Object o : objs)
    {
      if (o == null) continue;
      Class<?> c = o instanceof BigDecimal || o instanceof Number ? BigDecimal.class : o.getClass();
      common = common == null || common == c ? c : Object.class;
    }
    if (common == BigDecimal.class)
      for (int i = 0; i < objs.length; i++) if (objs[i] != null && !(objs[i] instanceof BigDecimal)) objs[i] = new BigDecimal(objs[i].toString());
    return common == null || common == Object.class ? objs : copyInto(objs, common);
  }

  private static Object copyInto(Object[] objs, Class<?> ct)
  {
    try
    {
      Object out = Array.newInstance(ct, objs.length);
      for (int i = 0; i < objs.length; i++) Array.set(out, i, objs[i]);
      return out;
    }
    catch (IllegalArgumentException e)
    {
      return objs;
    }
  }

  public static Object primitiveArray(Object[] objs, Class<?> prim) throws SQLException
  {
    Object out = Array.newInstance(prim, objs.length);
    for (int i = 0; i < objs.length; i++)
    {
      BigDecimal d = objs[i] == null ? BigDecimal.ZERO : new NUMBER(objs[i]).bigDecimalValue();
      if (prim == int.class) Array.setInt(out, i, d.intValue());
      else if (prim == long.class) Array.setLong(out, i, d.longValue());
      else Array.setDouble(out, i, d.doubleValue());
    }
    return out;
  }

  /** Rows (INDEX, VALUE) of a collection's elements, as ARRAY.getResultSet gives them. */
  public static ResultSet arrayResultSet(Object[] elems, long firstIndex)
  {
    SimpleResultSet rs = new SimpleResultSet();
    rs.addColumn("INDEX", Types.BIGINT, 19, 0);
    rs.addColumn("VALUE", Types.JAVA_OBJECT, 0, 0);
    for (int i = 0; i < elems.length; i++) rs.addRow(Long.valueOf(firstIndex + i), elems[i]);
    return rs;
  }

  /** The attributes of an object type as result-set metadata: one column per attribute. */
  public static ResultSetMetaData attributeMetaData(List<String[]> attrs) throws SQLException
  {
    SimpleResultSet rs = new SimpleResultSet();
    for (String[] a : attrs) rs.addColumn(a[0], sqlTypeOf(a[1]), 0, 0);
    return rs.getMetaData();
  }

  /** The SQL type code of a database type name. */
  public static int sqlTypeOf(String typeName)
  {
    if (typeName == null) return Types.JAVA_OBJECT;
    String t = typeName.toUpperCase();
    if (t.startsWith("NUMBER") || t.equals("INTEGER") || t.startsWith("DECIMAL") || t.equals("FLOAT")) return Types.NUMERIC;
    if (t.startsWith("VARCHAR") || t.startsWith("NVARCHAR")) return Types.VARCHAR;
    if (t.startsWith("CHAR") || t.startsWith("NCHAR")) return Types.CHAR;
    if (t.equals("DATE")) return Types.DATE;
    if (t.startsWith("TIMESTAMP")) return Types.TIMESTAMP;
    if (t.startsWith("RAW")) return Types.VARBINARY;
    if (t.equals("BLOB")) return Types.BLOB;
    if (t.equals("CLOB") || t.equals("NCLOB")) return Types.CLOB;
    return Types.STRUCT;
  }

  public static Timestamp timestampOf(Object value) throws SQLException
  {
    if (value instanceof Timestamp) return (Timestamp) value;
    if (value instanceof java.util.Date) return new Timestamp(((java.util.Date) value).getTime());
    if (value instanceof Datum) return ((Datum) value).timestampValue();
    if (value instanceof java.time.LocalDateTime) return Timestamp.valueOf((java.time.LocalDateTime) value);
    if (value instanceof java.time.OffsetDateTime) return Timestamp.from(((java.time.OffsetDateTime) value).toInstant());
    if (value instanceof java.time.LocalDate) return Timestamp.valueOf(((java.time.LocalDate) value).atStartOfDay());
    if (value instanceof String)
    {
      String s = ((String) value).trim();
      return Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
    }
    throw new SQLException("Invalid conversion to DATE: " + value, "22018", 17004);
  }

  /** A value read from the database as the oracle.sql type asked for (Datum: the natural one). */
  public static Datum toDatum(Object o, Class<?> want, Connection conn) throws SQLException
  {
    if (o == null) return null;
    if (want.isInstance(o)) return (Datum) o;
    if (want == Datum.class) want = naturalType(o);
    try
    {
      if (want == NUMBER.class) return new NUMBER(o);
      if (want == DATE.class) return new DATE(timestampOf(o));
      if (want == TIMESTAMP.class) return new TIMESTAMP(timestampOf(o));
      if (want == TIMESTAMPTZ.class) return new TIMESTAMPTZ(conn, timestampOf(o));
      if (want == TIMESTAMPLTZ.class) return new TIMESTAMPLTZ(conn, timestampOf(o));
      if (want == CHAR.class) return new CHAR(o instanceof Clob ? ((Clob) o).getSubString(1, (int) ((Clob) o).length()) : o.toString(), null);
      if (want == RAW.class) return new RAW(o instanceof Blob ? ((Blob) o).getBytes(1, (int) ((Blob) o).length()) : o);
      if (want == ROWID.class) return new ROWID(o.toString());
      if (want == INTERVALYM.class) return new INTERVALYM(o.toString());
      if (want == INTERVALDS.class) return new INTERVALDS(o.toString());
      if (want == BLOB.class) return new BLOB(conn, o instanceof Blob ? ((Blob) o).getBytes(1, (int) ((Blob) o).length()) : (byte[]) o);
      if (want == CLOB.class) return new CLOB(conn, o instanceof Clob ? ((Clob) o).getSubString(1, (int) ((Clob) o).length()) : o.toString());
      if (want == ARRAY.class) return new ARRAY(null, conn, o instanceof java.sql.Array ? ((java.sql.Array) o).getArray() : o);
      if (want == STRUCT.class) return new STRUCT(null, conn, o instanceof java.sql.Struct ? ((java.sql.Struct) o).getAttributes() : (Object[]) o);
      if (want == OPAQUE.class) return new OPAQUE(null, o instanceof byte[] ? (byte[]) o : o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), conn);
      if (want == BFILE.class)
      {
        String s = o.toString();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("BFILENAME\\('([^']*)', *'([^']*)'\\)").matcher(s);
        if (m.matches()) return new BFILE(conn, m.group(1), m.group(2));
      }
      if (want == REF.class) return new REF(null, conn, o);
    }
    catch (ClassCastException e)
    {
      // falls through to the conversion error
    }
    throw new SQLException("Invalid column type: " + o.getClass().getName() + " as " + want.getSimpleName(), "22018", 17004);
  }

  private static Class<?> naturalType(Object o)
  {
    if (o instanceof Number) return NUMBER.class;
    if (o instanceof Timestamp || o instanceof java.util.Date || o instanceof java.time.temporal.Temporal) return DATE.class;
    if (o instanceof byte[]) return RAW.class;
    if (o instanceof Blob) return BLOB.class;
    if (o instanceof Clob) return CLOB.class;
    if (o instanceof java.sql.Array || o instanceof Object[]) return ARRAY.class;
    if (o instanceof java.sql.Struct) return STRUCT.class;
    return CHAR.class;
  }

  public static Datum[] toDatums(Object[] objs, Connection conn) throws SQLException
  {
    if (objs == null) return null;
    Datum[] out = new Datum[objs.length];
    for (int i = 0; i < objs.length; i++) out[i] = toDatum(objs[i], Datum.class, conn);
    return out;
  }

  /** The first curLen elements of a PL/SQL index-table bind, as Object[]. */
  public static Object[] indexTable(Object arrayData, int curLen)
  {
    Object[] all = toObjectArray(arrayData);
    return java.util.Arrays.copyOf(all, Math.min(curLen, all.length));
  }

  public static OracleSavepoint savepoint(Savepoint sp)
  {
    return sp instanceof OracleSavepoint ? (OracleSavepoint) sp : (OracleSavepoint) Jdbc.wrap(sp, null);
  }
}
