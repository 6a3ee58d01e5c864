/*
 * Stand-in for oracle.sql.Datum (outside code): the base of the database value types. Each
 * subclass keeps its value in Java form; the conversions a type doesn't offer throw SQLException.
 */
package oracle.sql;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.sql.Timestamp;

public abstract class Datum
{
  protected Datum() { }

  /** The value as the JDBC object the standard getters give (String, BigDecimal, Timestamp, byte[] …). */
  public abstract Object toJdbc() throws SQLException;

  public String stringValue() throws SQLException { Object o = toJdbc(); return o == null ? null : o.toString(); }
  public BigDecimal bigDecimalValue() throws SQLException { return new BigDecimal(stringValue().trim()); }
  public int intValue() throws SQLException { return bigDecimalValue().intValue(); }
  public long longValue() throws SQLException { return bigDecimalValue().longValue(); }
  public double doubleValue() throws SQLException { return bigDecimalValue().doubleValue(); }
  public float floatValue() throws SQLException { return bigDecimalValue().floatValue(); }
  public boolean booleanValue() throws SQLException { return bigDecimalValue().signum() != 0; }
  public Timestamp timestampValue() throws SQLException { return Timestamp.valueOf(stringValue().trim()); }

  /** The value's bytes: text as UTF-8, other values as their string form. */
  public byte[] getBytes()
  {
    try
    {
      Object o = toJdbc();
      if (o instanceof byte[]) return ((byte[]) o).clone();
      // Non-binary values give their text here; the driver's Datum gives its stored
      // database-format bytes.
      return o == null ? new byte[0] : o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
    catch (SQLException e)
    {
      return new byte[0];
    }
  }

  /**
   * This returns a copy here; the driver returns the Datum's own array.
   */
  public byte[] shareBytes() { return getBytes(); }
  public long getLength() { return getBytes().length; }

  public boolean isConvertibleTo(Class cls)
  {
    try
    {
      Object o = toJdbc();
      return o == null || cls.isInstance(o) || cls == String.class;
    }
    catch (SQLException e)
    {
      return false;
    }
  }

  public Object makeJdbcArray(int size) { return new Object[size]; }

  public boolean equals(Object other)
  {
    if (other == null || other.getClass() != getClass()) return false;
    try
    {
      Object a = toJdbc(), b = ((Datum) other).toJdbc();
      if (a instanceof byte[] && b instanceof byte[]) return java.util.Arrays.equals((byte[]) a, (byte[]) b);
      return a == null ? b == null : a.equals(b);
    }
    catch (SQLException e)
    {
      return false;
    }
  }

  public int hashCode()
  {
    return java.util.Arrays.hashCode(getBytes());
  }

  public String toString()
  {
    try
    {
      return stringValue();
    }
    catch (SQLException e)
    {
      return super.toString();
    }
  }
}
