/* Stand-in for oracle.sql.CHAR (outside code): text in a database character set. */
package oracle.sql;

import java.sql.SQLException;

public class CHAR extends Datum
{
  private final String m_value;
  private final CharacterSet m_charset;

  public CHAR(String value, CharacterSet charset)
  {
    m_value = value;
    m_charset = charset == null ? CharacterSet.make(CharacterSet.AL32UTF8_CHARSET) : charset;
  }

  public CHAR(byte[] bytes, CharacterSet charset)
  {
    this(charset == null ? new String(bytes, java.nio.charset.StandardCharsets.UTF_8) : charset.toString(bytes, 0, bytes.length), charset);
  }

  public CHAR(Object value, CharacterSet charset) throws SQLException
  {
    this(value instanceof Datum ? ((Datum) value).stringValue() : String.valueOf(value), charset);
  }

  public CharacterSet getCharacterSet() { return m_charset; }
  public String getString() { return m_value; }
  public String stringValue() { return m_value; }
  public Object toJdbc() { return m_value; }
  public byte[] getBytes() { return m_charset.convertWithReplacement(m_value); }
  public Object makeJdbcArray(int size) { return new String[size]; }
}
