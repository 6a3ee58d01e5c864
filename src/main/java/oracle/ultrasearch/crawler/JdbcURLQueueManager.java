package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * An IURLQueueManager implementation that keeps the pending URL queue in a
 * database table, read in batches through a JDBC connection.
 */

public class JdbcURLQueueManager implements IURLQueueManager
{
  private WebCrawler m_crawler;
  private boolean m_aborting = false;
  private int m_bottomQueueId = 1;
  private int m_bottomBinaryQueueId = 0;
  private int m_initialMaxUrlId = 0;
  private Connection m_jdbc;
  private int m_blockedRemoves;
  private int m_size = 0;
  private IURLQueueManagerAdvise m_advisee;

  private PreparedStatement m_insertStatement;
  private PreparedStatement m_insertStatement2;
  private PreparedStatement m_deleteStatement;
  private PreparedStatement m_selectStatement;
  private PreparedStatement m_isInQueueStatement;
  private PreparedStatement m_markStatement;

  private boolean m_noMoreWork = false;
  private PrintWriter m_log;
  private PrintWriter m_err;
  private CrawlerErrorMessage m_crwerr = new CrawlerErrorMessage();

  private static final boolean S_TIMING_DEBUG = false;

  private static final int DEQUE_BUFFER_SIZE = 200;
  private static final int MAX_BINARY_LOOKAHEAD = 20;
  private URLQueueNode m_dequeBuf[] = new URLQueueNode[DEQUE_BUFFER_SIZE];
  private int m_dequeCur = 0;
  private int m_dequeEnd = 0;
  private static final String DE_QUEUE = "N";
  private int m_datasourceId = 0;

  private String m_debugLocation = null;
  private String m_vname = null;
  private boolean m_forceRecrawl = false;
  private boolean m_crawlOnly = false;

  private String m_aclId = null;
  private int m_aclPolicy = 1;
  private boolean m_getAclData = false;
  private int m_dsType = -1;
  private static JdbcURLQueueManager s_instance = new JdbcURLQueueManager();

  /**
   * Gets the singleton instance.
   *
   * @return Returns the singleton instance.
   */
  public static JdbcURLQueueManager getInstance()
  {
    return s_instance;
  }

  /**
   * Connects to the database, creates prepared statements, and perhaps cleans
   * out the pending queue.
   *
   * @param crawler The WebCrawler instance this is linked to.
   * @param resume True to keep the existing queue and read its counters;
   * false to delete the queue.
   */

  public void init(WebCrawler crawler, boolean resume) throws WebCrawlerException
  {
    ResultSet rs = null;
    m_crawler = crawler;
    m_log = m_crawler.getLogWriter();
    m_err = m_crawler.getSystemErrWriter();
    m_datasourceId = m_crawler.getDataSourceID();
    m_forceRecrawl = m_crawler.isForceRecrawl();
    m_crawlOnly = m_crawler.isCrawlOnly();
    m_aclPolicy = m_crawler.getAclPolicy();
    m_aclId = m_crawler.getAclId();
    m_dsType = m_crawler.getDataSourceType();
    try
    {
      try
      {
        Class.forName(crawler.getJdbcDriver());
      }
      catch (Exception e)
      {
        // We are in big trouble if we can't load a driver!!!
        m_log.println(e);
        throw (new WebCrawlerException(e));
      }
      m_log.print(m_crwerr.getMsg(30323));
      m_jdbc = DriverManager.getConnection(crawler.getJdbcDataSource(), crawler.getJdbcUserName(), crawler.getJdbcPassword());
      m_log.println(m_crwerr.getMsg(30322));

      Statement s = m_jdbc.createStatement ();
      // Fixed language and territory settings keep the TO_CHAR date in the select in English day
      // and month names.
      s.execute("ALTER SESSION SET NLS_LANGUAGE = 'AMERICAN' ");
      s.execute("ALTER SESSION SET NLS_TERRITORY = 'AMERICA' ");
      s.close ();

      // The lock is taken before any statement uses the queue, so two crawlers cannot share one
      // queue table.
      lockQueue();

      String vname = m_crawler.makeViewName();
      m_vname = vname;
      String aclCols = "";
      String aclVals = "";
      String aclSel = "";

      switch( m_aclPolicy )
      {
        // Policy 1 adds an ACL column only for data source type 3 with a positive ID, bound per
        // insert through HEXTORAW(?).
        case 1:
          if ((m_dsType == 3)
              && (m_datasourceId > 0))
          {
            aclCols = ",ACL_ID";
            aclVals = ",HEXTORAW(?)";
          }
          break;
        case 2:
          aclCols = ",ACL_ID";
          // Policy 2 stores one fixed ACL ID in every inserted row, taken from the crawler at
          // init.
          aclVals = ",HEXTORAW('" + m_aclId + "')";
          break;
        case 3:
          if (m_crawler.getIsPortalCrawl())
          {
            // Policy 3 reads ACL and owner IDs back as columns 10 and 11 of the select, only for
            // portal crawls.
            aclSel = ",RAWTOHEX(ACL_ID), RAWTOHEX(OWNER_ID)";
            m_getAclData = true;
          }
          break;
        default:
          m_log.println(m_crwerr.getMsg(
                          30100,
                          "JdbcURLQueueManager.init()",
                          "Invalid m_aclPolicy value: " + m_aclPolicy));
          break;
      }

      if (m_datasourceId > 0)
      {
        m_insertStatement = m_jdbc.prepareStatement(
          "INSERT INTO " + vname + "(ID,URL,ACCESS_URL,DEPTH,SYNC,DS_ID" +
            aclCols + ")" +
            " values(" + crawler.makeSequenceName() +
            ".NEXTVAL, ?,?,?,'Y'," + m_datasourceId + aclVals + ")");
        m_insertStatement2 = m_jdbc.prepareStatement(
          "INSERT INTO " + vname + "(ID,URL,ACCESS_URL,DEPTH,STATUS,SYNC,DS_ID" +
            aclCols + ")" +
            " values(" + crawler.makeSequenceName() +
            ".NEXTVAL, ?,?,?,?,'Y'," + m_datasourceId + aclVals + ")");
        m_isInQueueStatement = m_jdbc.prepareStatement(
          "SELECT URL FROM " + vname + " WHERE URL = ?" +
          " AND DS_ID = " + m_datasourceId);
      }
      else
      {
        m_insertStatement = m_jdbc.prepareStatement(
          "INSERT INTO " + vname + "(ID,URL,ACCESS_URL,DEPTH,SYNC" +
            aclCols + ")" +
            " values(" + crawler.makeSequenceName() +
            ".NEXTVAL, ?,?,?,'Y'" + aclVals + ")");
        m_insertStatement2 = m_jdbc.prepareStatement(
          "INSERT INTO " + vname + "(ID,URL,ACCESS_URL,DEPTH,STATUS,SYNC" +
            aclCols + ")" +
            " values(" + crawler.makeSequenceName() +
            ".NEXTVAL, ?,?,?,?,'Y'" + aclVals + ")");
        m_isInQueueStatement = m_jdbc.prepareStatement(
          "SELECT URL FROM " + vname + " WHERE URL = ?");
      }

      // Both the buffered and the binary scans use this query, reading all rows from a start ID in
      // ID order.
      String selectSql = "SELECT /*+ INDEX(" + vname + " WK$URL_URLID_UNQ) */"
                          + " URL,ACCESS_URL,DEPTH,"
                          + "TO_CHAR(LAST_MOD,'Dy, DD Mon RRRR HH24:MI:SS \"GMT\"'), "
                          + "CHECKSUM, STATUS, SYNC, Id, MIMETYPE" + aclSel
                          + " FROM " + vname + " WHERE ID >= ? ORDER BY ID";
      m_selectStatement = m_jdbc.prepareStatement(selectSql);

      m_deleteStatement = m_jdbc.prepareStatement(
        "DELETE /*+ INDEX(" + vname + " WK$URL_URLID_UNQ) */ FROM " + vname +
          " WHERE ID = ?");

      m_markStatement = m_jdbc.prepareStatement(
        "UPDATE /*+ INDEX(" + vname + " WK$URL_URLID_UNQ) */ " + vname + " SET SYNC = ? WHERE ID = ?");

      if( queueTableExists() == false)
      {
        m_log.println(m_crwerr.getMsg(
                        30100,
                        "queue table " + makeTableName() + " does not exist",
                        "JdbcURLQueueManager.init"));
        throw(new WebCrawlerException(5));
      }


      if (resume)
      {
        Statement check = m_jdbc.createStatement();
        String query = "SELECT /*+ INDEX(" + vname + " WK$URL_DSID_ENQ_IDX) */ MIN(ID),MAX(ID),COUNT(ID) FROM " + vname;
        rs = (m_jdbc.createStatement()).executeQuery(query);
        rs.next();
        m_bottomQueueId = rs.getInt(1);
        // On resume both scans restart from the lowest queued ID; IDs above m_initialMaxUrlId mark
        // rows added in this run.
        m_bottomBinaryQueueId = m_bottomQueueId;
        m_initialMaxUrlId = rs.getInt(2);
        m_size = rs.getInt(3);
        rs.close();
      }
      else
      {
        // A fresh crawl empties the queue view and commits before any insert.
        deleteQueue();
      }
    }
    catch (SQLException sqle)
    {
      // Format SQL errors in a friendly way to the console.
      if (sqle.toString().indexOf("ORA-01034") != -1)
      {
        m_log.println(m_crwerr.getMsg(30045));
        m_err.println(m_crwerr.getMsg(30045));
      }
      else if (sqle.toString().indexOf("ORA-01017") != -1)
      {
        m_log.println(m_crwerr.getMsg(30046,
                                      crawler.getJdbcUserName()));
        m_err.println(m_crwerr.getMsg(30046,
                                      crawler.getJdbcUserName()));
      }
      else if (sqle.toString().indexOf("(CODE=12505)") != -1)
      {
        m_log.println(m_crwerr.getMsg(30047));
        m_err.println(m_crwerr.getMsg(30047));
      }
      else if (sqle.toString().indexOf(("ORA-01045")) != -1)
      {
        m_log.println(m_crwerr.getMsg(30052,
                                      crawler.getJdbcUserName()));
        m_err.println(m_crwerr.getMsg(30052,
                                      crawler.getJdbcUserName()));
      }
      else                                          // print basic error info
      {
        String err = sqle.toString();
        String invalidDB = m_crwerr.getMsg(
          30050, crawler.getJdbcDataSource());
        m_log.println(err); m_log.println(invalidDB);
        m_err.println(err); m_err.println(invalidDB);
      }

      // Rethrow the error to let the caller know we failed.
      throw (new WebCrawlerException(sqle));
    }
  }

  /**
   * Closes database resources.
   */

  public void close()
  {
    stopQueue();
    try
    {
      m_jdbc.commit();
      m_insertStatement.close();
      m_insertStatement2.close();
      m_selectStatement.close();
      m_isInQueueStatement.close();
      m_deleteStatement.close();
      m_markStatement.close();
      // Statements are closed first, and the connection is closed only if still open, because
      // fatal() may call close() while shutting down.
      if (!m_jdbc.isClosed())
      m_jdbc.close();
    }
    catch (SQLException e)
    {
      m_log.println(m_crwerr.getMsg(30100,
                      e.toString(), "JdbcURLQueueManager.close"));
    }
  }

  /**
   * Commits all database operations since last commit.
   */

  public void commitChange()
  {
    try
    {
     m_jdbc.commit();
    }
    catch (SQLException e)
    {
      m_log.println(m_crwerr.getMsg(30100,
                      e.toString(), "JdbcURLQueueManager.commitChange"));
    }
  }

  /**
   * Indicates whether the queue table is empty.
   */

  public boolean isEmpty()
  {
    boolean empty = false;
    try
    {
      empty = isQueueTableEmpty();
    }
    catch (SQLException e)
    {
      m_log.println(m_crwerr.getMsg(30100,
                      e.toString(), "JdbcURLQueueManager.isEmpty"));
    }
    return empty;
  }

  /**
   * Removes a node from the queue.
   * @param urlID The URL to be removed.
   */

  public synchronized void remove(int urlID)
  {
    try
    {
      m_deleteStatement.setInt(1, urlID);
      m_deleteStatement.executeUpdate();
    }
    catch (SQLException e)
    {
      m_debugLocation = "JdbcURLQueueManager.remove URL id=" + urlID;
      fatal(e);
    }
  }

  /**
   * Marks a row in a table regarded as a queue.  We prefer to do this rather
   * than deleting.
   *
   * @param urlID The ID of the record to mark.
   * @param sync The new value for the SYNC column.
   */

  public synchronized void mark(int urlID, String sync)
  {
    try
    {
      m_markStatement.setString(1, sync);
      m_markStatement.setInt(2, urlID);
      m_markStatement.executeUpdate();
    }
    catch (SQLException e)
    {
      m_debugLocation = "JdbcURLQueueManager.mark URL id=" + urlID;
      m_log.println(m_crwerr.getMsg(30044,
                                    e.toString(), Integer.toString(urlID)));
      fatal(e);
    }
  }

  /**
   * Terminates the crawl.
   */

  public synchronized void stopQueue()
  {
    // Logs and commits only on the first call; later calls still wake waiting threads.
    if (!m_noMoreWork)
    {
      m_log.println(m_crwerr.getMsg(30327));
      // The commit failure is ignored so the queue is always marked stopped and waiters are woken.
      try {m_jdbc.commit();} catch (SQLException e) {}
      m_noMoreWork = true;
    }
    notifyAll();
  }

  /**
   * Gets the next URL to crawl from the pending queue.
   * @return The next URL to crawl from the pending queue or null if the queue
   * is stopped.
   */

  public synchronized URLQueueNode nextNode(boolean binaryFirst, boolean skipBinary)
  {
    URLQueueNode node = null;
    // Counts this thread as waiting until it gets a node; it is not decremented when the queue is
    // stopped.
    m_blockedRemoves++;
    /**
     * When aborting, stop more work once all of the fetchers are waiting
     * here.
     */
    if (m_aborting && ((m_crawler.getMaxThreads()) == m_blockedRemoves) && (m_advisee != null))
    {
      m_advisee.removed(this, (URL) null);
      stopQueue();
    }
    while (!m_noMoreWork)
    {
      node = getNode(binaryFirst, skipBinary);
      if (node != null)
      {
        m_blockedRemoves--;
        break;
      }
      try
      {
        // When every fetcher thread is waiting and none found work, nothing can insert more URLs,
        // so the crawl ends.
        if ((m_crawler.getMaxThreads()) == m_blockedRemoves)
        {
          /**
           * All fetchers are waiting and no work is left, so stop the
           * queue and wake up the waiting threads.
           */
          if (m_advisee != null) m_advisee.removed(this, (URL) null);
          stopQueue();
        }
        else
          wait();
      }
      catch (InterruptedException ie)
      {
        m_log.println(m_crwerr.getMsg(30100,
                        ie.toString(), "JdbcURLQueueManager.nextNode"));
      }
    }
    return node;
  }

  /**
   * Determines whether a URL refers to a "binary" document, judged by its
   * file extension.
   * @param url The URL to examine.
   * @return true if the URL ends with one of the binary document extensions.
   */

  private boolean isBinaryDoc(String url)
  {
    return (url.endsWith(".doc") ||
            url.endsWith(".pdf") ||
            url.endsWith(".ppt") ||
            url.endsWith(".pot") ||
            url.endsWith(".xlc") ||
            url.endsWith(".xls") ||
            url.endsWith(".wpd") ||
            url.endsWith(".wp6") ||
            url.endsWith(".rtf"));
  }

  private URLQueueNode getBinaryNode()
  {
    URLQueueNode node = null;
    int urlId = 0;
    int depth = 0;
    int count = 0;

    ResultSet rs = null;
    try
    {
      m_selectStatement.setInt(1, m_bottomBinaryQueueId);
      rs = m_selectStatement.executeQuery();
      while (rs.next())
      {
        count++;
        // Reads at most 20 rows per call, so one binary lookup never scans the whole queue.
        if (count > MAX_BINARY_LOOKAHEAD)
          break; // break while
        urlId = rs.getInt(8);
        // The binary scan moves forward past every row it reads, binary or not, so each row is
        // looked at by this scan at most once.
        m_bottomBinaryQueueId = urlId + 1;
        String urls = rs.getString(1);
        String url = rs.getString(2);
        if (url == null)
          url = urls;
        if (!isBinaryDoc(url))
          continue; // while
        URL urlObj;
        try
        {
          urlObj = new URL(url);
        }
        catch (MalformedURLException me)
        {
          m_log.println(m_crwerr.getMsg(30030,
                                        url));
          // A malformed URL is deleted from the queue and not tried again.
          remove(urlId);
          m_size--;
          continue; // while
        }
        depth = rs.getInt(3);
        String date = rs.getString(4);
        long checksum = rs.getLong(5);
        int status = rs.getInt(6);
        String sync = rs.getString(7);
        String mimetype = rs.getString(9);

        // Status 955 entries are marked as de-queued and skipped.

        if (status == 955)
        {
          // The row stays in the table but its SYNC becomes "N", so it no longer counts as queued.
          mark(urlId, DE_QUEUE);
          m_size--;
          continue; // while
        }

        // Force a refetch by clearing the last-modified date and checksum.

        if( m_forceRecrawl ||
          (!m_crawlOnly && (status == 952)) ||
            (sync.indexOf("F") != -1) )
        {
          // A date this early and a zero checksum make the fetched page look changed, so it is
          // re-indexed.
          date = "Mon, 01 Jan 1900 00:00:01 GMT";
          checksum = 0;
        }

        if (sync.compareTo("Y") == 0)
          node = new URLQueueNode(urlObj, urls, depth, urlId, date, checksum,
                                  status, false, null, mimetype, urlId > m_initialMaxUrlId);
        else
        {
          boolean isPortal = false;
          String language = null;
          if( sync.indexOf("P") != -1 )
          {
            isPortal = true;
          }
          // The two characters after "L" in SYNC are the language.
          if( sync.indexOf("L") != -1 )
          {
            int start_index = sync.indexOf("L");
            // Needs at least two characters after "L"; a shorter SYNC value throws
            // StringIndexOutOfBoundsException.
            language = sync.substring(start_index+1, start_index+3);
          }
          node = new URLQueueNode(urlObj, urls, depth, urlId, date, checksum,
                                  status, isPortal, language, mimetype,
                                  urlId > m_initialMaxUrlId);
        }
        if( m_getAclData )
        {
          node.setAclData( rs.getString( 10 ), rs.getString( 11 ) );
        }

        // Commit any changes if we are leaving the uncommitted binary area.

        if (urlId >= m_bottomQueueId)
          m_jdbc.commit();
        break; // while
      }
    }
    catch(SQLException sqe)
    {
      m_debugLocation = "JdbcURLQueueManager.getBinaryNode";
      fatal(sqe);
    }
    try
    {
      if( rs != null )
        rs.close();
    }
    catch(SQLException sqe)
    {
      m_log.println(m_crwerr.getMsg(30100,
                      sqe.toString(), "JdbcURLQueueManager.getBinaryNode rs.close()"));
    }
    return node;
  }

  /**
   * Get the next node to process out of the queue.  When called from
   * nextNode(), a flag might direct us to get binary nodes first.
   * @param binaryFirst Should we get binary nodes first?
   * @param skipBinary Should binary nodes be skipped while filling the buffer?
   * @return The nextUrl.
   */

  private URLQueueNode getNode(boolean binaryFirst, boolean skipBinary)
  {
    URLQueueNode node = null;
    int urlId = 0;
    int depth = 0;

    if (binaryFirst)
      node = getBinaryNode();

    if (node == null) // initially or when binaryFirst == true and the call fails
    {
      //---------------
      // De-queue tail.
      //---------------

      if (m_dequeCur >= m_dequeEnd)
      {
        ResultSet rs = null;
        try
        {
          m_dequeCur = 0;
          m_dequeEnd = 0;
          m_selectStatement.setInt(1, m_bottomQueueId);
          rs = m_selectStatement.executeQuery();
          // Fills at most 200 nodes per query; the rest are read in a later batch.
          while (rs.next() && (m_dequeEnd < DEQUE_BUFFER_SIZE))
          {
            urlId = rs.getInt(8);
            String urls = rs.getString(1);
            String url = rs.getString(2);
            if (url == null)
              url = urls;
            // A skipped binary row is left in the table for getBinaryNode() to return later.
            if (skipBinary && isBinaryDoc(url))
            {
              m_bottomQueueId = urlId + 1;
              continue; // while
            }
            URL urlObj;
            try
            {
              urlObj = new URL(url);
            }
            catch (MalformedURLException me)
            {
              m_log.println(m_crwerr.getMsg(30030,
                                            url));
              remove(urlId);
              m_size--;
              continue; // while
            }
            depth = rs.getInt(3);
            String date = rs.getString(4);
            long checksum = rs.getLong(5);
            int status = rs.getInt(6);
            String sync = rs.getString(7);
            String mimetype = rs.getString(9);

            // Status 955 entries are marked as de-queued and skipped.

            if (status == 955)
            {
              mark(urlId, DE_QUEUE);
              m_size--;
              continue; // while
            }

            // Force a refetch by clearing the last-modified date and checksum.

            if( m_forceRecrawl ||
              (!m_crawlOnly && (status == 952)) ||
                (sync.indexOf("F") != -1) )
            {
              date = "Mon, 01 Jan 1900 00:00:01 GMT";
              checksum = 0;
            }

            URLQueueNode queued;
            if (sync.compareTo("Y") == 0)
              queued = new URLQueueNode(urlObj, urls, depth, urlId, date, checksum,
                                      status, false, null, mimetype, urlId > m_initialMaxUrlId);
            else
            {
              boolean isPortal = false;
              String language = null;
              if( sync.indexOf("P") != -1 )
              {
                isPortal = true;
              }
              if( sync.indexOf("L") != -1 )
              {
                int start_index = sync.indexOf("L");
                language = sync.substring( start_index+1, start_index+3 );
              }
              queued = new URLQueueNode(urlObj, urls, depth, urlId, date, checksum,
                                      status, isPortal, language, mimetype,
                                      urlId > m_initialMaxUrlId);
            }
            m_dequeBuf[m_dequeEnd++] = queued;
          }
          // An empty refill leaves m_bottomQueueId unchanged, so rows inserted later with higher
          // IDs are found on the next call.
          if (m_dequeEnd > 0)
          {
            /**
             * We've found some work!  Set up for the next batch, and process
             * this batch.  But first, commit once if the batch reaches past
             * the binary scan position.
             */
            if (urlId >= m_bottomBinaryQueueId)
            {
              m_jdbc.commit();
            }
            // The next refill starts after the last row read, which may be a skipped binary row,
            // not only the last buffered one.
            m_bottomQueueId =urlId + 1;
          }
          else if (!binaryFirst && skipBinary)
          {
            /**
             * We found nothing using non-binaries, so try binary processing.
             */
            node = getBinaryNode();
          }
        }
        catch (SQLException e)
        {
          m_dequeEnd = 0;
          // Set up (and call fatal()) for unexpected SQL errors:
          m_debugLocation = "JdbcURLQueueManager.getNode";
          fatal(e);
        }
        try
        {
          if (rs != null)
            rs.close();
        }
        catch (SQLException e)
        {
          m_log.println(m_crwerr.getMsg(30100,
                          e.toString(), "JdbcURLQueueManager.getNode rs.close()"));
        }
      }

      //-----------------------------------
      // Take the next node from the buffer.
      //-----------------------------------

      if (m_dequeCur < m_dequeEnd)
      {
        node = m_dequeBuf[m_dequeCur];
        // The slot is cleared so the buffer keeps no reference to a node already handed out.
        m_dequeBuf[m_dequeCur++] = null;
      }
    }

    // m_size counts rows still pending; it drops by one for each node handed out.
    if (node != null)
      m_size--;

    return node;
  }

  /**
   * Appends the specified URL string to the queue.
   * @param url The URL to append.
   */

  public void insert(String url) throws WebCrawlerException
  {
    insert( url, 0, null );
  }

  public synchronized void insert(String url, int depth, String webLinks) throws WebCrawlerException
  {
    try
    {
      m_insertStatement.setString(1, url);
      m_insertStatement.setString(2, webLinks);
      m_insertStatement.setInt(3, depth);
      // executeUpdate returns 1 on a successful insert, so m_size grows by one per queued URL.
      m_size += m_insertStatement.executeUpdate();
      // Wakes one waiting fetcher, since a single new row gives work to only one thread.
      if (m_blockedRemoves > 0) notify();
    }
    catch (SQLException e)
    {
      String sqle = e.toString();
      // Silently ignore unique index violations; log URLs that are too long.
      if (sqle.indexOf("00001") == -1)
      {
        // ORA-12899 and ORA-01401 mean the value is too long for its column; the URL is logged and
        // skipped.
        if ((sqle.indexOf("ORA-12899") != -1) ||
            (sqle.indexOf("ORA-01401") != -1))
        {
          m_log.println(m_crwerr.getMsg(
            30054,
            url.toString()));
        }
        else
        {
          m_debugLocation = "JdbcURLQueueManager.insert " + url;
          m_log.println(m_crwerr.getMsg(
            30043,
            sqle, url.toString()));

          // fatal() returns 1 for an invalid cursor or missing table, mapped to STOPPED; every
          // other error gives code 1.
          if (fatal(e) == 1) // determine if the error is fatal
            throw (new WebCrawlerException(WebCrawlerException.STOPPED));
          else
            throw (new WebCrawlerException(1));
        }
      }
    }
  }

  /**
   * Appends the specified URL to the queue with the given status.
   * @param url The URL to append.
   */

  public synchronized void insert(String url, int depth,
                                  int status, String webLinks) throws WebCrawlerException
  {
    try
    {
      m_insertStatement2.setString(1, url);
      m_insertStatement2.setString(2, webLinks);
      m_insertStatement2.setInt(3, depth);
      m_insertStatement2.setInt(4, status);
      m_size += m_insertStatement2.executeUpdate();
      // Status 955 rows are only marked de-queued when read, so they give no work and no fetcher
      // is woken.
      if ((status != 955) && (m_blockedRemoves > 0))
        notify();
    }
    catch (SQLException e)
    {
      String sqle = e.toString();
      // Silently ignore unique index violations; log URLs that are too long.
      if (sqle.indexOf("00001") == -1)
      {
        if ((sqle.indexOf("ORA-12899") != -1) ||
            (sqle.indexOf("ORA-01401") != -1))
        {
          m_log.println(m_crwerr.getMsg(30054,
                                        url.toString()));
        }
        else
        {
          m_debugLocation = "JdbcURLQueueManager.insert " + url;
          m_log.println(m_crwerr.getMsg(30043,
                                        sqle, url.toString()));
          if (fatal(e) == 1) // determine if the error is fatal
            throw (new WebCrawlerException(WebCrawlerException.STOPPED));
          else
            throw (new WebCrawlerException(1));
        }
      }
    }
  }

  public synchronized void insertEmail(String url, int depth,
                                       String parentPathUrl) throws WebCrawlerException
  {
    try
    {
      m_insertStatement.setString(1, url);
      m_insertStatement.setString(2, null);
      m_insertStatement.setInt(3, depth);
      // Parameter 4 is the HEXTORAW(?) ACL value, which exists only when the ACL column was added
      // in init().
      if ((m_aclPolicy == 1) && (m_dsType == 3) && (m_datasourceId > 0))
        m_insertStatement.setString(4, parentPathUrl);
      m_size += m_insertStatement.executeUpdate();
      if (m_blockedRemoves > 0)
        notify();
    }
    catch (SQLException e)
    {
      String sqle = e.toString();
      // Silently ignore unique index violations; log URLs that are too long.
      if (sqle.indexOf("00001") == -1)
      {
        if ((sqle.indexOf("ORA-12899") != -1) ||
            (sqle.indexOf("ORA-01401") != -1))
        {
          m_log.println(m_crwerr.getMsg(30054,
                                        url.toString()));
        }
        else
        {
          m_debugLocation = "JdbcURLQueueManager.insert " + url;
          m_log.println(m_crwerr.getMsg(30043,
                                        sqle, url.toString()));
          if (fatal(e) == 1) // determine if the error is fatal
            throw (new WebCrawlerException(WebCrawlerException.STOPPED));
          else
            throw (new WebCrawlerException(1));
        }
      }
    }
  }

  /**
   * Queues rows of the base table by setting the given column to 'Y' for the
   * rows selected by the given clause, then resets the queue counters.
   * @return The number of rows updated.
   */

  public int selectInsert(String column, String whereClause, int status) throws WebCrawlerException
  {
    int rv = 0;
    try
    {
      if (!isQueueTableEmpty())
      {
        // A non-empty pending queue is refused for a status up to 10000 and
        // cleared for one above it.
        if (status <= 10000)
          throw (new WebCrawlerException(2));
        else
          deleteQueue();
      }
    }
    catch (SQLException e)
    {
      m_log.println(m_crwerr.getMsg(30100,
                      e.toString(), "JdbcURLQueueManager.selectInsert"));
      throw (new WebCrawlerException(e));
    }

    int totalEntryCount2 = 0, successEntryCount2 = 0;
    Statement s = null;
    ResultSet rs = null;
    String update = null;
    try
    {
      s = m_jdbc.createStatement();

      // column is set to 'Y' and whereClause is appended unchanged, so it must begin
      // with WHERE or be empty.
      update = "UPDATE " + makeTableName() + " SET " + column + "= 'Y' " + whereClause;

      rv = s.executeUpdate(update);

      // Resets both scan positions to the lowest queued ID, so the buffered rows are read again
      // from the start.
      String query = "SELECT /*+ INDEX(" + m_crawler.makeViewName() +
        " WK$URL_DSID_ENQ_IDX) */ MIN(ID),COUNT(ID) FROM " + m_crawler.makeViewName();
      rs = s.executeQuery(query);
      if (rs.next())
      {
        m_bottomQueueId = rs.getInt(1);
        m_bottomBinaryQueueId = m_bottomQueueId;
        m_size = rs.getInt(2);
      }

      rs.close();
      rs = null;
      s.close();
      s = null;
      m_jdbc.commit();
    }
    catch (SQLException e)
    {
      m_log.println(m_crwerr.getMsg(30100,
                      e.toString(), "JdbcURLQueueManager.selectInsert2:" + update));
      throw(new WebCrawlerException(e));
    }
    return rv;
  }

  /**
   * Gets the number of rows in the queue.
   * @return The number of rows in the queue.
   */

  public int size()
  {
    return m_size;
  }

  /**
   * Gets the number of fetcher threads waiting for work in nextNode().
   * @return The number of fetcher threads blocked in nextNode().
   */

  public int getNumberOfBlockedRemoves()
  {
    return m_blockedRemoves;
  }

  /**
   * Sets the advisee.
   * @param advisee The IURLQueueManagerAdvise to receive notifications from
   * this.
   */

  public void setAdvisee(IURLQueueManagerAdvise advisee)
  {
    m_advisee = advisee;
  }

  /**
   * To see if the queue already contain the given URL.
   * @param url The given URL.
   * @return Return true if already in the queue. Otherwise return false.
   */

  public boolean isInQueue(URL url)
  {
    try
    {
      synchronized (this) // insert() is synchronized
      {
        // Runs under the same monitor as insert() because both use prepared statements on the
        // shared connection.
        m_isInQueueStatement.setString(1, url.toString());
        ResultSet rs = m_isInQueueStatement.executeQuery();
        if(rs.next())
        {
          rs.close();
          return true;
        }
        else
        {
          rs.close();
        }
      }
    }
    catch (SQLException e)
    {
      m_log.println(m_crwerr.getMsg(30100,
                      e.toString(), "JdbcURLQueueManager.isInQueue"));
    }
    return false;
  }

  /**
   * Adjusts counters to new state of queue table when an independent process
   * may have added to that table.
   */

  public void syncQueue()
  {
    try
    {
      Statement check = m_jdbc.createStatement();
      String query = "SELECT /*+ INDEX(" + m_vname + " WK$URL_DSID_ENQ_IDX) */ MIN(ID),MAX(ID),COUNT(ID) FROM " + m_vname;
      ResultSet rs = (m_jdbc.createStatement()).executeQuery(query);
      rs.next();
      // MIN(ID) is null on an empty view and getInt returns 0, so both scans restart from ID 0.
      m_bottomQueueId = rs.getInt(1);
      m_bottomBinaryQueueId = m_bottomQueueId;
      m_size = rs.getInt(3);
      rs.close();
    }
    catch (SQLException e)
    {
      m_log.println(m_crwerr.getMsg(30100,
        e.toString(), "JdbcURLQueueManager.syncQueue SELECT MIN(ID),MAX(ID) FROM " + m_vname));
    }
  }

  /**
   * Indicates whether a queue table exists by that name.
   */

  private boolean queueTableExists() throws SQLException
  {
    // Looks up the base table name exactly as given in CAT, so case must match the dictionary.
    String query =
      "SELECT TABLE_NAME FROM CAT WHERE TABLE_NAME = " + "'" + makeTableName() + "'";
    Statement s = m_jdbc.createStatement();
    boolean yep = false;
    ResultSet rs = s.executeQuery(query);
    if (rs.next ())
    {
      rs.close ();
      rs = null;
      yep = true;
    }
    else
    {
      rs.close();
      rs = null;
    }
    s.close();
    s = null;
    return yep;
  }

  /**
   * Indicates whether the queue table is empty.
   */

  private boolean isQueueTableEmpty() throws SQLException
  {
    String query = "SELECT ID FROM " + m_crawler.makeViewName();
    Statement s = m_jdbc.createStatement();
    ResultSet rs = s.executeQuery(query);
    boolean empty = true;
    if (rs.next())
      empty = false;
    rs.close();
    rs = null;
    s.close();
    s = null;
    return empty;
  }

  /**
   * Deletes the entire queue as part a new crawling job.
   */

  private void deleteQueue() throws SQLException
  {
    Statement delete = null;
    try
    {
      delete = m_jdbc.createStatement();
      delete.executeUpdate("DELETE FROM " + m_crawler.makeViewName());
      delete.close();
      delete = null;
      m_jdbc.commit();
    }
    catch (SQLException e)
    {
      m_log.println(m_crwerr.getMsg(30100,
                      e.toString(), "JdbcURLQueueManager.deleteQueue"));
      throw (e);
    }
  }

  /**
   * Makes a table name.
   */

  private String makeTableName()
  {
    return m_crawler.getBaseTableName();
  }

  private String makeLockName()
  {
    // The lock name comes from the queue table name, and the PL/SQL block adds the schema user in
    // front of it.
    return "WK$" + m_crawler.getQueueTableName() + "$Q$L";
  }

  public PrintWriter getLogWriter()
  {
    return m_log;
  }

  /**
   * Takes a database lock on the queue, retrying every six seconds and
   * giving up after five attempts find it held.
   */

  private void lockQueue() throws SQLException, WebCrawlerException
  {
    int n;
    int wcnt = 0;
    boolean locked = false;
    // Each pass asks once with zero timeout; a return of 1 means the lock is held elsewhere.
    for (n = 0; locked == false; n++)
    {
      CallableStatement cs =
        m_jdbc.prepareCall("declare lck varchar2(128);" +
                          "begin dbms_lock.allocate_unique(user||'.'||?, lck); ? := dbms_lock.request(lck, timeout=>0);" +
                          "end;");
      try
      {
        cs.registerOutParameter(2, java.sql.Types.INTEGER);
        cs.setString(1, makeLockName());
        cs.executeUpdate();
        int locket = cs.getInt(2);
        if (locket == 1)
        {
          wcnt++;
          // Gives up on the sixth busy reply, after about thirty seconds of six-second waits.
          if (wcnt > 5)
          {
            m_log.println(m_crwerr.getMsg(30059));
            m_err.println(m_crwerr.getMsg(30059));
            throw(new WebCrawlerException(m_crwerr.getMsg(30059)));
          }
          try
          {
            Thread thraid = Thread.currentThread();
            Thread.sleep(6000);
          }
          catch( InterruptedException ie ) {}
        }
        else
        {
          locked = true;
        }
      }
      catch (SQLException ex)
      {
        m_log.println(ex);
        throw (ex);
      }
      finally
      {
        cs.close();
        cs = null;
      }
    }
  }

  /**
   * Handles SQL exceptions by displaying an appropriate message and aborting
   * the crawl.  An invalid cursor or a missing table closes the queue and
   * exits the process.
   *
   * @param sqle The SQLException.
   * @return Returns 1 for an invalid cursor or missing table, else 2.
   */

  private synchronized int fatal(SQLException sqle)
  {
    String sqleMsg = sqle.toString();
    int rv = 2;
    if ((sqleMsg.indexOf("ORA-01003") != -1) ||
        (sqleMsg.indexOf("ORA-00942") != -1))
    {
      // Only the first fatal error reports and exits; a later one, seen while close() runs, just
      // returns 1.
      if( !m_aborting )
      {
        m_aborting = true;
        if (m_advisee != null)
          m_advisee.abort(false);

        m_crawler.setCallbackExitStatus(1);
        m_log.println(m_crwerr.getMsg(30328));
        m_err.println(m_crwerr.getMsg(30328));
        // close() calls stopQueue(), which wakes every thread waiting in nextNode() before the
        // process exits.
        close();
        System.exit(1);
      }
      rv = 1;
    }
    else
    {
      // The advisee is told to abort here and again below on the first non-fatal error, so
      // abort(true) reaches it twice that time.
      if (!m_aborting && m_advisee != null)
        m_advisee.abort(true);
      if (!m_aborting)
      {
        m_aborting = true;
        if (m_advisee != null)
          m_advisee.abort(true);
        m_log.println(m_crwerr.getMsg(30100,
                        sqleMsg, m_debugLocation));
        m_err.println(m_crwerr.getMsg(30100,
                        sqleMsg, m_debugLocation));
        m_log.println(m_crwerr.getMsg(30324));
      }
    }
    return rv;
  }
}
