package oracle.ultrasearch.crawler;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;

import oracle.ultrasearch.util.JdbcCache;

/**
 * What the crawler learned about one URL: its text (in memory, or in a file when large or
 * filtered), the header data, its checksum and status, and where it stands in the URL table.
 * Crawling threads fill it, caching threads write its text to the cache and the pages
 * processed manager records it.
 */
public class URLInfo
{
  /** kinds of document (the source the text came from) */
  public static final int WEB = 0;
  public static final int DIRECTORY = 8;
  public static final int TABLE = 11;
  public static final int MAIL = 12;
  public static final int FILE = 13;

  private static String s_cacheFileCharset = "UTF8";
  private static final java.util.HashMap s_jdbcCaches = new java.util.HashMap();

  public int     m_contentLength;
  public String  m_contentType;
  public String  m_date;
  public String  m_lastModified;
  public long    m_checksum;
  public char[]  m_content;
  public String  m_title;
  public String  m_author;
  public String  m_description;
  public String  m_language;
  public URL     m_redirectURL;
  public String  m_urlName;
  public int     m_statusCode;
  public int     m_dataSourceID;
  public boolean m_skipChecksum;
  public boolean m_forceDelete;
  public int     m_docKind;
  /** before caching: file holding the text (large or filtered documents); after: cache path */
  public String  m_cacheFilePath;
  public boolean m_notModified;

  // set by the crawling thread from the queue entry
  public int     m_urlQueueId;
  public int     m_urlDepth;
  public boolean m_syncMode;
  public String  m_urlColumnOverride = null;
  public UrlLink m_urlLink = null;

  // access control
  public boolean m_updateAcl = false;
  public boolean m_updateAclOnly = false;
  public String  m_aclId = null;
  public String  m_ownerId = null;

  // portal and agent documents
  public String  m_attrsec = null;
  public String  m_contentFilePath = null;
  public boolean m_ignoreDoc = false;
  public boolean m_needUpdate = true;
  public boolean m_softDelete = false;

  public URLInfo(int contentLength, String contentType, String date, String lastModified,
                 long checksum, char[] content, String title, String author,
                 String description, String language, URL redirectURL, String urlName,
                 int statusCode, int dataSourceID, boolean skipChecksum, boolean forceDelete,
                 int docKind, String cacheFilePath, boolean notModified)
  {
    m_contentLength = contentLength;
    m_contentType = contentType;
    m_date = date;
    m_lastModified = lastModified;
    m_checksum = checksum;
    m_content = content;
    m_title = title;
    m_author = author;
    m_description = description;
    m_language = language;
    m_redirectURL = redirectURL;
    m_urlName = urlName;
    m_statusCode = statusCode;
    m_dataSourceID = dataSourceID;
    m_skipChecksum = skipChecksum;
    m_forceDelete = forceDelete;
    m_docKind = docKind;
    m_cacheFilePath = cacheFilePath;
    // Both paths start equal; the text file is deleted through m_contentFilePath, while
    // m_cacheFilePath is later replaced by the cache path.
    m_contentFilePath = cacheFilePath;
    m_notModified = notModified;
  }

  /** charset of the cache files */
  public static void setCacheFileCharset(String charset)
  {
    // A null charset keeps the current one.
    if (charset != null) s_cacheFileCharset = charset;
  }

  /** Caching goes to the database (wk_util.write_cache) over this connection. */
  public static void setJdbcCacheConnection(int index, Connection conn, int instanceId,
                                            int scheduleId)
    throws SQLException
  {
    synchronized (s_jdbcCaches)
    {
      // Setting an index again replaces the cache stored under it.
      s_jdbcCaches.put(Integer.valueOf(index), new JdbcCache(conn, instanceId, scheduleId));
    }
  }

  /** the document text: the content in memory, else the text file, else nothing */
  public Reader getContentReader() throws IOException
  {
    // In-memory content takes precedence over the text file.
    if (m_content != null)
      return new CharArrayReader(m_content);
    // A missing or non-regular file gives empty text rather than an exception.
    if (m_contentFilePath != null && new File(m_contentFilePath).isFile())
      return new BufferedReader(new InputStreamReader(
        new FileInputStream(m_contentFilePath), s_cacheFileCharset));
    return new StringReader("");
  }

  /** the memory the document takes while queued for caching, in bytes */
  public int getRealDocSize()
  {
    // A Java char takes two bytes, so 1000 chars count as 2000 bytes. Text held only in a file
    // counts as 0.
    return (m_content == null) ? 0 : m_content.length * 2;
  }

  /**
   * Writes the attribute section and the text to the cache file; cachePath (the path stored
   * with the URL) becomes the document's cache path.
   */
  public void writeCacheFile(File file, String cachePath, String charset) throws IOException
  {
    Writer out = new OutputStreamWriter(new FileOutputStream(file),
                                        charset != null ? charset : s_cacheFileCharset);
    try
    {
      writeText(out);
    }
    finally
    {
      out.close();
    }
    // Runs only after the text was fully written and the file closed, since writeText still reads
    // the text file. If writing throws, the text file and the old path are kept.
    dropTextFile();
    m_cacheFilePath = cachePath;
  }

  /**
   * Writes the attribute section and the text into the database cache set up under index, under
   * the key name.
   * @return the number of characters written
   */
  public int writeCacheFile(int index, String cachePath, String name, String charset)
    throws IOException, SQLException
  {
    JdbcCache cache;
    // The map can be changed by setJdbcCacheConnection from another thread, and HashMap is not
    // synchronized itself.
    synchronized (s_jdbcCaches)
    {
      cache = (JdbcCache) s_jdbcCaches.get(Integer.valueOf(index));
    }
    if (cache == null)
      throw new SQLException("no database cache connection");
    // The text is buffered before the cache lock is taken, so threads sharing this index wait only
    // for the database write.
    java.io.CharArrayWriter buf = new java.io.CharArrayWriter();
    writeText(buf);
    // One JdbcCache may serve several threads under the same index, so their writes are
    // serialized.
    synchronized (cache)
    {
      cache.jdbcWrite(null, name, charset != null ? charset : s_cacheFileCharset, false,
                      buf.toCharArray(), null);
    }
    dropTextFile();
    m_cacheFilePath = cachePath;
    // The count includes the attribute section as well as the text.
    return buf.size();
  }

  private void writeText(Writer out) throws IOException
  {
    // The attribute section always comes before the text.
    if (m_attrsec != null) out.write(m_attrsec);
    Reader in = getContentReader();
    try
    {
      char[] b = new char[8192];
      for (int n; (n = in.read(b)) != -1;)
        out.write(b, 0, n);
    }
    finally
    {
      in.close();
    }
  }

  /** the content is in the cache now: memory and the temporary text file are freed */
  private void dropTextFile()
  {
    m_content = null;
    if (m_contentFilePath != null)
    {
      new File(m_contentFilePath).delete();
      m_contentFilePath = null;
    }
  }
}
