/* Stand-in for oracle.sql.RAW (outside code): binary data; its text form is upper-case hex. */
package oracle.sql;

import java.sql.SQLException;

public class RAW extends Datum
{
  private final byte[] m_bytes;

  public RAW() { m_bytes = new byte[0]; }
  public RAW(byte[] bytes) { m_bytes = bytes == null ? new byte[0] : bytes.clone(); }

  /** Bytes from byte[], a hex text or a Datum's bytes. */
  public RAW(Object value) throws SQLException
  {
    if (value instanceof byte[]) m_bytes = ((byte[]) value).clone();
    else if (value instanceof String) m_bytes = hexToBytes((String) value);
    else if (value instanceof Datum) m_bytes = ((Datum) value).getBytes();
    else throw new SQLException("Invalid conversion to RAW: " + value, "22018", 17004);
  }

  public static byte[] hexToBytes(String hex) throws SQLException
  {
    String h = hex.trim();
    if (h.length() % 2 != 0) h = "0" + h;
    byte[] b = new byte[h.length() / 2];
    for (int i = 0; i < b.length; i++)
    {
      int hi = Character.digit(h.charAt(2 * i), 16), lo = Character.digit(h.charAt(2 * i + 1), 16);
      if (hi < 0 || lo < 0) throw new SQLException("Invalid hex number: " + hex, "22018", 1465);
      b[i] = (byte) (hi * 16 + lo);
    }
    return b;
  }

  public Object toJdbc() { return m_bytes.clone(); }
  public byte[] getBytes() { return m_bytes.clone(); }
  public byte[] shareBytes() { return m_bytes; }

  public String stringValue()
  {
    StringBuilder sb = new StringBuilder();
    for (byte b : m_bytes) sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 15, 16))).append(Character.toUpperCase(Character.forDigit(b & 15, 16)));
    return sb.toString();
  }

  public Object makeJdbcArray(int size) { return new byte[size][]; }
}
