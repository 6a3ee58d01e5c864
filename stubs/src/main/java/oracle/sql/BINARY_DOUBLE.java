/* Stand-in for oracle.sql.BINARY_DOUBLE (outside code): a 64-bit floating point value. */
package oracle.sql;

import java.math.BigDecimal;

/**
 * getBytes gives UTF-8 text here, not Oracle's 8-byte form.
 */
public class BINARY_DOUBLE extends Datum
{
  private final double m_value;

  public BINARY_DOUBLE(double value) { m_value = value; }
  public BINARY_DOUBLE(Double value) { m_value = value.doubleValue(); }
  public BINARY_DOUBLE(String value) { m_value = Double.parseDouble(value.trim()); }

  public Object toJdbc() { return Double.valueOf(m_value); }
  public double doubleValue() { return m_value; }
  public float floatValue() { return (float) m_value; }
  public BigDecimal bigDecimalValue() { return new BigDecimal(Double.toString(m_value)); }
}
