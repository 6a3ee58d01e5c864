package oracle.ultrasearch.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps named caches of database connections for the crawler process and closes them all at
 * shutdown.
 */
public class ConnectionCacheManager
{
  private static final ConnectionCacheManager s_instance = new ConnectionCacheManager();
  private final HashMap m_caches = new HashMap();

  public static ConnectionCacheManager getInstance()
  {
    return s_instance;
  }

  /**
   * Opens a cache of connections to url: min connections at once, at most max, growing by
   * increment.
   */
  public static ConnectionCache createConnectionCache(String url, String user, String password,
                                                      int min, int max, int increment)
    throws SQLException
  {
    return new ConnectionCache(url, user, password, min, max, increment);
  }

  /**
   * Replacing a cache under the same name closes the old one, ignoring its close errors. Putting
   * the same cache again leaves it open.
   */
  public synchronized void putConnectionCache(String name, ConnectionCache cache)
  {
    ConnectionCache old = (ConnectionCache) m_caches.put(name, cache);
    if (old != null && old != cache)
    {
      try { old.close(); } catch (SQLException e) { }
    }
  }

  /** Closes every cache. */
  public synchronized void shutdown() throws SQLException
  {
    // Every cache is closed even when one fails. The first failure is thrown only after the map is
    // cleared.
    SQLException first = null;
    for (Iterator it = m_caches.values().iterator(); it.hasNext();)
    {
      try
      {
        ((ConnectionCache) it.next()).close();
      }
      catch (SQLException e)
      {
        if (first == null) first = e;
      }
    }
    m_caches.clear();
    if (first != null) throw first;
  }

  /** A set of open connections, handed out and given back. */
  public static class ConnectionCache
  {
    private final String m_url, m_user, m_password;
    private final int m_max, m_increment;
    private final ArrayList m_free = new ArrayList();
    private int m_open = 0;

    ConnectionCache(String url, String user, String password, int min, int max, int increment)
      throws SQLException
    {
      m_url = url;
      m_user = user;
      m_password = password;
      // A max or increment below 1 is raised to 1, so getConnection can always open at least one
      // connection.
      m_max = Math.max(max, 1);
      m_increment = Math.max(increment, 1);
      grow(min);
    }

    private void grow(int n) throws SQLException
    {
      // Growth stops at the maximum, so min 5 with max 3 opens 3 connections. A min of 0 or less
      // opens none.
      for (int i = 0; i < n && m_open < m_max; i++)
      {
        m_free.add(DriverManager.getConnection(m_url, m_user, m_password));
        m_open++;
      }
    }

    /** a free connection, or a new one while under the maximum; waits otherwise */
    public synchronized Connection getConnection() throws SQLException
    {
      // The loop checks again after each wait, because another thread may take the returned
      // connection first. An interrupt becomes an SQLException.
      while (m_free.isEmpty())
      {
        if (m_open < m_max)
          grow(m_increment);
        else
        {
          try { wait(); } catch (InterruptedException e) { throw new SQLException(e.toString()); }
        }
      }
      // The most recently returned connection is handed out first.
      return (Connection) m_free.remove(m_free.size() - 1);
    }

    public synchronized void returnConnection(Connection c)
    {
      m_free.add(c);
      notify();
    }

    public synchronized void close() throws SQLException
    {
      // Closes the connections currently given back. Resetting the count lets getConnection open
      // new ones afterwards.
      for (Iterator it = m_free.iterator(); it.hasNext();)
        ((Connection) it.next()).close();
      m_free.clear();
      m_open = 0;
    }
  }
}
