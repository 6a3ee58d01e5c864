/*
 * Lets a database poll table steer the crawl. init opens one auto-commit connection and prepares
 * both statements once, then run polls on its own thread until stop clears the flag. stop's
 * notifyAll cuts the current one-second wait short, and the connection is closed when the loop
 * ends.
 */
package oracle.ultrasearch.crawler;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Lets the database steer a running crawl. Every second the command hook (a query taking the
 * hook id) is run; each command it returns (STOP, ABORT or STATUS) is carried out on the crawler
 * and the answer is written back with the response hook (a statement taking the hook id and the
 * answer).
 */
public class SQLHooksManager implements Runnable
{
  /**
   * Replaced by each call to init; null before the first.
   */
  private static SQLHooksManager s_instance = null;

  private final Connection m_conn;
  private final String m_hookId;
  private final PreparedStatement m_cmdStmt;
  private final PreparedStatement m_resStmt;
  private volatile boolean m_running = true;

  private SQLHooksManager(Connection conn, String hookId, String cmdStmt, String resStmt)
    throws SQLException
  {
    m_conn = conn;
    m_hookId = hookId;
    m_cmdStmt = conn.prepareStatement(cmdStmt);
    m_resStmt = conn.prepareStatement(resStmt);
  }

  public static synchronized void init(String url, String user, String password, String hookId,
                                       String cmdStmt, String resStmt)
    throws SQLException
  {
    Connection c = DriverManager.getConnection(url, user, password);
    // Auto-commit makes each response visible at once without an explicit commit.
    c.setAutoCommit(true);
    s_instance = new SQLHooksManager(c, hookId, cmdStmt, resStmt);
  }

  public static synchronized SQLHooksManager instance()
  {
    return s_instance;
  }

  /**
   * notifyAll wakes run from its wait, so it exits without waiting out the second.
   */
  public synchronized void stop()
  {
    m_running = false;
    notifyAll();
  }

  public void run()
  {
    WebCrawler crawler = WebCrawler.getInstance();
    while (m_running)
    {
      try
      {
        m_cmdStmt.setString(1, m_hookId);
        ResultSet rs = m_cmdStmt.executeQuery();
        while (rs.next())
        {
          String cmd = rs.getString(1);
          // Commands are trimmed and matched in any case; null rows are skipped and every other
          // row gets its own response.
          if (cmd != null) respond(execute(crawler, cmd.trim()));
        }
        rs.close();
      }
      catch (SQLException e)
      {
        // SQL failures are logged and polling goes on.
        crawler.getLogWriter().println(CrawlerErrorMessage.getMsg(30101, e.toString()));
      }
      synchronized (this)
      {
        // Checked again under the lock so a stop just before the wait is not missed; an interrupt
        // ends the loop.
        if (m_running)
          try { wait(1000); } catch (InterruptedException e) { m_running = false; }
      }
    }
    try { m_conn.close(); } catch (SQLException e) { }
  }

  private String execute(WebCrawler crawler, String cmd)
  {
    try
    {
      if (cmd.equalsIgnoreCase("STOP"))
      {
        crawler.stop(false);
        return "STOPPED";
      }
      if (cmd.equalsIgnoreCase("ABORT"))
      {
        crawler.stop(true);
        return "ABORTED";
      }
      if (cmd.equalsIgnoreCase("STATUS"))
        return "PAGES=" + crawler.getPagesCrawled() + " QUEUE=" + crawler.getUrlsInQueue();
      // Unknown commands and runtime errors return a message instead of throwing, so every command
      // is answered.
      return CrawlerErrorMessage.getMsg(30103, cmd);
    }
    catch (RuntimeException e)
    {
      return CrawlerErrorMessage.getMsg(30104, e.toString());
    }
  }

  private void respond(String answer)
  {
    try
    {
      // Parameter 1 is the hook id and 2 the answer; a failed write is logged and not retried.
      m_resStmt.setString(1, m_hookId);
      m_resStmt.setString(2, answer);
      m_resStmt.executeUpdate();
    }
    catch (SQLException e)
    {
      WebCrawler.getInstance().getLogWriter().println(
        CrawlerErrorMessage.getMsg(30102, e.toString()));
    }
  }
}
