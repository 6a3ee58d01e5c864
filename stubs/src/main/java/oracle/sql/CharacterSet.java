/*
 * Stand-in for oracle.sql.CharacterSet (outside code): a database character set by its numeric id,
 * mapped to the Java charset that encodes the same characters.
 */
package oracle.sql;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

public class CharacterSet
{
  public static final short US7ASCII_CHARSET = 1;
  public static final short WE8ISO8859P1_CHARSET = 31;
  public static final short WE8MSWIN1252_CHARSET = 178;
  public static final short UTF8_CHARSET = 871;
  public static final short AL32UTF8_CHARSET = 873;
  public static final short AL16UTF16_CHARSET = 2000;
  public static final short DEFAULT_CHARSET = -1;

  private final int m_id;
  private final Charset m_charset;

  private CharacterSet(int id, Charset charset)
  {
    m_id = id;
    m_charset = charset;
  }

  /** The character set with this id; ids without a Java counterpart use UTF-8. */
  public static CharacterSet make(int id)
  {
    switch (id)
    {
      case US7ASCII_CHARSET: return new CharacterSet(id, StandardCharsets.US_ASCII);
      case WE8ISO8859P1_CHARSET: return new CharacterSet(id, StandardCharsets.ISO_8859_1);
      case WE8MSWIN1252_CHARSET: return new CharacterSet(id, Charset.forName("windows-1252"));
      case AL16UTF16_CHARSET: return new CharacterSet(id, StandardCharsets.UTF_16BE);
      default: return new CharacterSet(id, StandardCharsets.UTF_8);
    }
  }
  public Charset getCharset() { return m_charset; }

  /** The text's bytes; characters the set can't hold become its replacement character. */
  public byte[] convertWithReplacement(String text) { return text.getBytes(m_charset); }

  public byte[] convert(String text) throws SQLException
  {
    if (!m_charset.newEncoder().canEncode(text)) throw new SQLException("Character set conversion failed", "22000", 17155);
    return text.getBytes(m_charset);
  }

  public String toString(byte[] bytes, int offset, int length) { return new String(bytes, offset, length, m_charset); }

  public boolean equals(Object o) { return o instanceof CharacterSet && ((CharacterSet) o).m_id == m_id; }
  public int hashCode() { return m_id; }
}
