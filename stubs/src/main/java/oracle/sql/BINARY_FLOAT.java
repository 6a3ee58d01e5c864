/* Stand-in for oracle.sql.BINARY_FLOAT (outside code): a 32-bit floating point value. */
package oracle.sql;

import java.math.BigDecimal;

/**
 * getBytes gives UTF-8 text here, not Oracle's 4-byte form.
 */
public class BINARY_FLOAT extends Datum
{
  private final float m_value;

  public BINARY_FLOAT(float value) { m_value = value; }
  public BINARY_FLOAT(Float value) { m_value = value.floatValue(); }
  public BINARY_FLOAT(String value) { m_value = Float.parseFloat(value.trim()); }

  public Object toJdbc() { return Float.valueOf(m_value); }
  public float floatValue() { return m_value; }
  public double doubleValue() { return m_value; }
  public BigDecimal bigDecimalValue() { return new BigDecimal(Float.toString(m_value)); }
}
