/*
 * Deflate-compresses text into a temporary BLOB and hands it, with a key, a charset name and an
 * append flag, to the wk_util.write_cache procedure, then commits. The constructor fixes the
 * object id and cache number in the call text, and newConnectionInit prepares that call and
 * allocates the BLOB. Each jdbcWrite reuses both after emptying the BLOB, or rebuilds them first
 * when given a connection. finalize closes the statement and frees the BLOB.
 */
package oracle.ultrasearch.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.zip.DeflaterOutputStream;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.sql.BLOB;

/**
 * Writes compressed cache content to the database through wk_util.write_cache.
 */
public class JdbcCache {
    /**
     * Static, so every instance shares it; the first Reader-based write sets it from that BLOB's
     * chunk size.
     */
    private static int s_chunkSize = 0;
    private Connection               m_conn = null;
    private OracleCallableStatement  m_dumpBlob = null;
    private BLOB                     m_tmpBlob = null;
    private String                   m_dumpBlobStmt = null;

    public JdbcCache(Connection conn, int objid, int cachenum)
        throws SQLException
    {
      // The four placeholders are bound in order as the BLOB, key, charset name and append flag (1
      // or 0).
      String text = "begin wk_util.write_cache(" + objid + "," + cachenum + ",?,?,?,?); end;";
      m_dumpBlobStmt = text;
      newConnectionInit(conn);
    }

    public void finalize()
    {
      try {
        if (m_dumpBlob != null) m_dumpBlob.close();
      } catch (SQLException ex) { }
      finally { m_dumpBlob = null; }

      try {
        if (m_tmpBlob != null) m_tmpBlob.freeTemporary();
      } catch (SQLException ex) { }
      finally { m_tmpBlob = null; }
      try {
        super.finalize();
      }
      catch (Throwable th) { }
    }

     private void newConnectionInit(Connection conn)
             throws SQLException
     {
         // Releases the statement and BLOB of the previous connection before rebinding;
         // SQLException here is ignored so the new setup still runs.
         try {
             if (m_dumpBlob != null) m_dumpBlob.close();
             if (m_tmpBlob != null) m_tmpBlob.freeTemporary();
         }
         catch (SQLException ex) { }
         m_conn = conn;
         m_dumpBlob = (OracleCallableStatement)m_conn.prepareCall(m_dumpBlobStmt);
         m_tmpBlob = BLOB.createTemporary(conn, true, 10);
     }

   public void jdbcWrite(Connection conn, String ckey, String cvalue,  boolean append,
			 char[] buffer, String string)
            throws IOException, SQLException
   {
        if (conn != null)
            newConnectionInit(conn);

        // Empties the reused BLOB so bytes from an earlier, longer write do not trail the new
        // content.
        m_tmpBlob.trim(0);

    OutputStream os = new DeflaterOutputStream(m_tmpBlob.getBinaryOutputStream());
    // cvalue serves both as the Java encoding for the text and as the charset parameter passed to
    // the procedure.
    Writer cacheOut = new OutputStreamWriter(os, cvalue);
    if (buffer != null)
      cacheOut.write(buffer);
    if (string != null)
      cacheOut.write(string);
    cacheOut.flush();
    // Closing finishes the deflate stream, so the BLOB holds the complete compressed data before
    // it is bound.
    cacheOut.close();
    try{
      m_dumpBlob.setBLOB(1, m_tmpBlob);
      m_dumpBlob.setString(2, ckey);
      m_dumpBlob.setString(3, cvalue);
      m_dumpBlob.setInt(4, (append)   ? 1  : 0);
      m_dumpBlob.execute();
    }
    catch(SQLException ex)
    {
        throw (ex);
    }

        // Commits on the connection bound most recently, not necessarily the one passed in.
        m_conn.commit();
    }

   public void jdbcWrite(Connection conn, String ckey, String cvalue,  boolean append,
			 Reader reader, String string)
            throws IOException, SQLException
   {
        if (conn != null)
            newConnectionInit(conn);

        m_tmpBlob.trim(0);

        // Let's get the chunk size if it's not set already.
        // The buffer holds at most 4000 characters.
        if (s_chunkSize == 0)
        {
            s_chunkSize = m_tmpBlob.getChunkSize();
            // Rounds down to a whole number of chunks within 4000: chunk 1024 gives 3*1024 = 3072,
            // while chunk 8192 gives 4000.
            s_chunkSize = (s_chunkSize < 4000) ? (4000 / s_chunkSize) * s_chunkSize
                                               : 4000;
        }

    OutputStream os = new DeflaterOutputStream(m_tmpBlob.getBinaryOutputStream());
    Writer cacheOut = new OutputStreamWriter(os, cvalue);
    if (reader != null)
    {
      char buffer[] = new char[s_chunkSize];
      int readCount;
      while ((readCount = reader.read(buffer)) > -1)
        cacheOut.write(buffer,0,readCount);
    }
    if (string != null)
      cacheOut.write(string);
    cacheOut.flush();
    cacheOut.close();
    try{
      m_dumpBlob.setBLOB(1, m_tmpBlob);
      m_dumpBlob.setString(2, ckey);
      m_dumpBlob.setString(3, cvalue);
      m_dumpBlob.setInt(4, (append)   ? 1  : 0);
      m_dumpBlob.execute();
    }
    catch(SQLException ex)
    {
        throw (ex);
    }

        m_conn.commit();
    }

} /** JdbcCache **/
