/*
 * Stand-in for oracle.sql.BFILE (outside code): a file outside the database, named by a directory
 * object and a file name. The directory's path is read from the dictionary view ALL_DIRECTORIES.
 */
package oracle.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BFILE extends Datum
{
  private final Connection m_conn;
  private final String m_dirAlias;
  private final String m_name;
  private boolean m_open;

  public BFILE(Connection conn, String dirAlias, String name)
  {
    m_conn = conn;
    m_dirAlias = dirAlias;
    m_name = name;
  }
  public String getName() { return m_name; }
  public Connection getJavaSqlConnection() { return m_conn; }

  /** The file on disk: the directory object's path joined with the file name. */
  public File getFile() throws SQLException
  {
    // Gives a local File that the program reads itself, unlike Oracle, where the database server
    // reads the file.
    try (PreparedStatement ps = m_conn.prepareStatement("SELECT DIRECTORY_PATH FROM SYS.ALL_DIRECTORIES WHERE DIRECTORY_NAME = ?"))
    {
      ps.setString(1, m_dirAlias);
      try (ResultSet rs = ps.executeQuery())
      {
        if (!rs.next()) throw new SQLException("ORA-22285: non-existent directory or file for FILEOPEN operation", "72000", 22285);
        return new File(rs.getString(1), m_name);
      }
    }
  }

  public boolean fileExists() throws SQLException { return getFile().isFile(); }

  public void openFile() throws SQLException
  {
    if (!fileExists()) throw new SQLException("ORA-22288: file or LOB operation FILEOPEN failed", "72000", 22288);
    m_open = true;
  }

  public void open(int mode) throws SQLException { openFile(); }
  public void closeFile() { m_open = false; }
  public void close() { closeFile(); }
  public boolean isOpen() { return m_open; }

  /**
   * Reads even when openFile was never called, unlike Oracle, which raises ORA-22289 for an
   * unopened file.
   */
  public InputStream getBinaryStream() throws SQLException
  {
    try
    {
      return new FileInputStream(getFile());
    }
    catch (IOException e)
    {
      throw new SQLException(e.getMessage(), "72000", 22288);
    }
  }

  public long length() throws SQLException { return getFile().length(); }

  public byte[] getBytes(long pos, int length) throws SQLException
  {
    try
    {
      byte[] all = Files.readAllBytes(getFile().toPath());
      int from = (int) Math.min(pos - 1, all.length);
      return java.util.Arrays.copyOfRange(all, from, (int) Math.min(all.length, from + (long) length));
    }
    catch (IOException e)
    {
      throw new SQLException(e.getMessage(), "72000", 22288);
    }
  }

  public Object toJdbc() { return this; }
  public String stringValue() { return "BFILENAME('" + m_dirAlias + "', '" + m_name + "')"; }
}
