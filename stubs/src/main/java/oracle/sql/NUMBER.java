/*
 * Stand-in for oracle.sql.NUMBER (outside code): an exact decimal number. Its byte form is the
 * decimal text (UTF-8), which toBytes/toInt/NUMBER(byte[]) read and write alike.
 */
package oracle.sql;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

public class NUMBER extends Datum implements Comparable
{
  private final BigDecimal m_value;

  public NUMBER() { m_value = BigDecimal.ZERO; }
  public NUMBER(int value) { m_value = BigDecimal.valueOf(value); }
  public NUMBER(long value) { m_value = BigDecimal.valueOf(value); }
  public NUMBER(short value) { m_value = BigDecimal.valueOf(value); }
  public NUMBER(byte value) { m_value = BigDecimal.valueOf(value); }
  public NUMBER(double value) { m_value = new BigDecimal(Double.toString(value)); }
  public NUMBER(float value) { m_value = new BigDecimal(Float.toString(value)); }
  public NUMBER(BigDecimal value) { m_value = value; }
  public NUMBER(BigInteger value) { m_value = new BigDecimal(value); }
  /**
   * Parses decimal text, where Oracle's NUMBER reads its internal NUMBER encoding; toInt and
   * toString(byte[]) go through here too.
   */
  public NUMBER(byte[] bytes) { m_value = new BigDecimal(new String(bytes, StandardCharsets.UTF_8).trim()); }

  /** A number from a Number, a numeric text, a Datum or a Boolean. */
  public NUMBER(Object value) throws SQLException
  {
    try
    {
      if (value instanceof BigDecimal) m_value = (BigDecimal) value;
      else if (value instanceof BigInteger) m_value = new BigDecimal((BigInteger) value);
      else if (value instanceof Double || value instanceof Float) m_value = new BigDecimal(value.toString());
      else if (value instanceof Number) m_value = BigDecimal.valueOf(((Number) value).longValue());
      else if (value instanceof Boolean) m_value = ((Boolean) value).booleanValue() ? BigDecimal.ONE : BigDecimal.ZERO;
      else if (value instanceof Datum) m_value = ((Datum) value).bigDecimalValue();
      else if (value instanceof String) m_value = new BigDecimal(((String) value).trim());
      else throw new SQLException("Invalid conversion to NUMBER: " + value, "22018", 17004);
    }
    catch (NumberFormatException e)
    {
      throw new SQLException("Invalid number: " + value, "22018", 1722);
    }
  }

  public static NUMBER zero() { return new NUMBER(0); }
  public static NUMBER one() { return new NUMBER(1); }

  public static int toInt(byte[] bytes) { return new NUMBER(bytes).m_value.intValue(); }
  public static String toString(byte[] bytes) { return new NUMBER(bytes).m_value.toPlainString(); }
  public static byte[] toBytes(int value) { return new NUMBER(value).toBytes(); }

  /**
   * Writes decimal text, unlike Oracle, whose toBytes gives the internal NUMBER encoding.
   */
  public byte[] toBytes() { return m_value.toPlainString().getBytes(StandardCharsets.UTF_8); }
  public byte[] getBytes() { return toBytes(); }

  public Object toJdbc() { return m_value; }
  public String stringValue() { return m_value.toPlainString(); }
  public BigDecimal bigDecimalValue() { return m_value; }
  public int intValue() { return m_value.intValue(); }
  public long longValue() { return m_value.longValue(); }
  public double doubleValue() { return m_value.doubleValue(); }
  public float floatValue() { return m_value.floatValue(); }
  public boolean booleanValue() { return m_value.signum() != 0; }

  public NUMBER add(NUMBER n) { return new NUMBER(m_value.add(n.m_value)); }
  public NUMBER sub(NUMBER n) { return new NUMBER(m_value.subtract(n.m_value)); }
  public NUMBER negate() { return new NUMBER(m_value.negate()); }

  /** -1, 0 or 1, as callers test the result for exactly those values. */
  public int compareTo(NUMBER n) { return Integer.signum(m_value.compareTo(n.m_value)); }
  public int compareTo(Object o) { return compareTo((NUMBER) o); }

  public boolean equals(Object o) { return o instanceof NUMBER && m_value.compareTo(((NUMBER) o).m_value) == 0; }
  public int hashCode() { return m_value.stripTrailingZeros().hashCode(); }
  public Object makeJdbcArray(int size) { return new BigDecimal[size]; }
}
