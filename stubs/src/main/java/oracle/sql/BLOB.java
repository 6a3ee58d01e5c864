/*
 * Stand-in for oracle.sql.BLOB (outside code): a binary large object. The stand-in keeps the bytes
 * in memory; reading a BLOB column gives one with the column's bytes, binding one writes them.
 */
package oracle.sql;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;

public class BLOB extends Datum implements java.sql.Blob
{
  public static final int DURATION_SESSION = 10;
  public static final int DURATION_CALL = 12;
  public static final int MODE_READONLY = 0;
  public static final int MODE_READWRITE = 1;

  private final Connection m_conn;
  private byte[] m_bytes;
  private boolean m_temporary;

  public BLOB(Connection conn, byte[] bytes)
  {
    m_conn = conn;
    m_bytes = bytes == null ? new byte[0] : bytes.clone();
  }

  /** A new empty temporary BLOB for the session. */
  public static BLOB createTemporary(Connection conn, boolean cache, int duration) throws SQLException
  {
    // cache and duration are ignored here, while Oracle creates the temporary LOB in the database.
    BLOB b = new BLOB(conn, null);
    b.m_temporary = true;
    return b;
  }

  public static void freeTemporary(BLOB blob) throws SQLException { if (blob != null) blob.freeTemporary(); }
  public static BLOB empty_lob() { return new BLOB(null, null); }

  public Connection getJavaSqlConnection() { return m_conn; }
  public boolean isTemporary() { return m_temporary; }
  public void freeTemporary() throws SQLException { m_bytes = new byte[0]; m_temporary = false; }
  public void free() throws SQLException { freeTemporary(); }
  /**
   * A fixed size here, where Oracle reports the chunk size of the LOB's storage.
   */
  public int getChunkSize() { return 8132; }
  public int getBufferSize() { return getChunkSize(); }
  public boolean isEmptyLob() { return m_bytes.length == 0; }
  /**
   * open and close do nothing and isOpen is always true here, unlike Oracle, where isOpen tells
   * whether open was called.
   */
  public void open(int mode) { }
  public void close() { }
  public boolean isOpen() { return true; }

  public synchronized long length() { return m_bytes.length; }
  public long getLength() { return length(); }
  public Object toJdbc() { return this; }
  public synchronized byte[] getBytes() { return m_bytes.clone(); }
  public String stringValue() { return new RAW(m_bytes).stringValue(); }

  public synchronized byte[] getBytes(long pos, int length)
  {
    int from = (int) Math.min(pos - 1, m_bytes.length);
    return java.util.Arrays.copyOfRange(m_bytes, from, (int) Math.min(m_bytes.length, from + (long) length));
  }

  public int getBytes(long pos, int length, byte[] buf)
  {
    byte[] b = getBytes(pos, length);
    System.arraycopy(b, 0, buf, 0, b.length);
    return b.length;
  }

  public InputStream getBinaryStream() { return new ByteArrayInputStream(getBytes()); }
  public InputStream getBinaryStream(long pos) { return new ByteArrayInputStream(getBytes(pos, Integer.MAX_VALUE)); }
  public InputStream getBinaryStream(long pos, long length) { return new ByteArrayInputStream(getBytes(pos, (int) length)); }

  public long position(byte[] pattern, long start)
  {
    byte[] b = getBytes();
    outer:
    for (int i = (int) start - 1; i >= 0 && i + pattern.length <= b.length; i++)
    {
      for (int j = 0; j < pattern.length; j++) if (b[i + j] != pattern[j]) continue outer;
      return i + 1;
    }
    return -1;
  }

  public long position(java.sql.Blob pattern, long start) throws SQLException
  {
    return position(pattern.getBytes(1, (int) pattern.length()), start);
  }

  public synchronized int setBytes(long pos, byte[] bytes) { return setBytes(pos, bytes, 0, bytes.length); }

  public synchronized int setBytes(long pos, byte[] bytes, int offset, int len)
  {
    int at = (int) pos - 1;
    if (at + len > m_bytes.length) m_bytes = java.util.Arrays.copyOf(m_bytes, at + len);
    System.arraycopy(bytes, offset, m_bytes, at, len);
    return len;
  }

  /** A stream that writes into this BLOB from position pos on. */
  public OutputStream setBinaryStream(long pos)
  {
    return new OutputStream()
    {
      long m_pos = pos;

      public void write(int b) { write(new byte[] { (byte) b }, 0, 1); }

      public void write(byte[] b, int off, int len)
      {
        setBytes(m_pos, b, off, len);
        m_pos += len;
      }
    };
  }

  public OutputStream getBinaryOutputStream() { return setBinaryStream(1); }
  public OutputStream getBinaryOutputStream(long pos) { return setBinaryStream(pos); }

  public synchronized void truncate(long len) { m_bytes = java.util.Arrays.copyOf(m_bytes, (int) Math.min(len, m_bytes.length)); }
  public void trim(long len) { truncate(len); }
}
