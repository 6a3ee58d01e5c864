/*
 * Stand-in for oracle.sql.CLOB (outside code): a character large object, kept in memory; reading a
 * CLOB column gives one with the column's text, binding one writes it.
 */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;

public class CLOB extends Datum implements java.sql.Clob
{
  public static final int DURATION_SESSION = 10;
  public static final int DURATION_CALL = 12;
  public static final int MODE_READONLY = 0;
  public static final int MODE_READWRITE = 1;

  private final Connection m_conn;
  private final StringBuilder m_text = new StringBuilder();
  private boolean m_temporary;

  public CLOB(Connection conn, String text)
  {
    m_conn = conn;
    if (text != null) m_text.append(text);
  }

  public static CLOB createTemporary(Connection conn, boolean cache, int duration) throws SQLException
  {
    // cache and duration are ignored here, while Oracle creates the temporary LOB in the database.
    CLOB c = new CLOB(conn, null);
    c.m_temporary = true;
    return c;
  }

  public static void freeTemporary(CLOB clob) throws SQLException { if (clob != null) clob.freeTemporary(); }
  public static CLOB empty_lob() { return new CLOB(null, null); }

  public Connection getJavaSqlConnection() { return m_conn; }
  public boolean isTemporary() { return m_temporary; }
  public synchronized void freeTemporary() { m_text.setLength(0); m_temporary = false; }
  public void free() { freeTemporary(); }
  /**
   * A fixed size here, where Oracle reports the chunk size of the LOB's storage.
   */
  public int getChunkSize() { return 8132; }
  public int getBufferSize() { return getChunkSize(); }
  public boolean isEmptyLob() { return m_text.length() == 0; }
  /**
   * open and close do nothing and isOpen is always true here, unlike Oracle, where isOpen tells
   * whether open was called.
   */
  public void open(int mode) { }
  public void close() { }
  public boolean isOpen() { return true; }

  public synchronized long length() { return m_text.length(); }
  public Object toJdbc() { return this; }
  public synchronized String stringValue() { return m_text.toString(); }

  public synchronized String getSubString(long pos, int length)
  {
    int from = (int) Math.min(pos - 1, m_text.length());
    return m_text.substring(from, (int) Math.min(m_text.length(), from + (long) length));
  }

  public int getChars(long pos, int length, char[] buf)
  {
    String s = getSubString(pos, length);
    s.getChars(0, s.length(), buf, 0);
    return s.length();
  }

  public Reader getCharacterStream() { return new StringReader(stringValue()); }
  public Reader getCharacterStream(long pos) { return new StringReader(getSubString(pos, Integer.MAX_VALUE)); }
  public Reader getCharacterStream(long pos, long length) { return new StringReader(getSubString(pos, (int) length)); }
  public InputStream getAsciiStream() { return new ByteArrayInputStream(stringValue().getBytes(StandardCharsets.US_ASCII)); }
  public InputStream getAsciiStream(long pos) { return new ByteArrayInputStream(getSubString(pos, Integer.MAX_VALUE).getBytes(StandardCharsets.US_ASCII)); }

  public synchronized long position(String pattern, long start)
  {
    int i = m_text.indexOf(pattern, (int) start - 1);
    return i < 0 ? -1 : i + 1;
  }

  public long position(java.sql.Clob pattern, long start) throws SQLException
  {
    return position(pattern.getSubString(1, (int) pattern.length()), start);
  }

  public int setString(long pos, String str) { return setString(pos, str, 0, str.length()); }

  public synchronized int setString(long pos, String str, int offset, int len)
  {
    int at = (int) pos - 1;
    while (m_text.length() < at) m_text.append(' ');
    int end = Math.min(m_text.length(), at + len);
    m_text.replace(at, end, str.substring(offset, offset + len));
    return len;
  }

  /** A writer that writes into this CLOB from position pos on. */
  public Writer setCharacterStream(long pos)
  {
    return new Writer()
    {
      long m_pos = pos;

      public void write(char[] cbuf, int off, int len)
      {
        setString(m_pos, new String(cbuf, off, len));
        m_pos += len;
      }

      public void flush() { }
      public void close() { }
    };
  }

  public OutputStream setAsciiStream(long pos)
  {
    Writer w = setCharacterStream(pos);
    return new OutputStream()
    {
      public void write(int b) throws java.io.IOException { w.write(b & 0x7f); }
    };
  }

  public synchronized void truncate(long len) { if (len < m_text.length()) m_text.setLength((int) len); }
  public void trim(long len) { truncate(len); }
}
