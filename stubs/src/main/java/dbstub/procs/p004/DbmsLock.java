/*
 * Stand-in for the database's DBMS_LOCK package (server-side code): named locks shared by all
 * sessions of the stand-in database. A lock is held by a session; one taken with
 * release_on_commit ends with the session's transaction, the others with release or the
 * session's end. Results: 0 success, 1 timeout, 3 bad parameter, 4 already own / not owner,
 * 5 illegal handle.
 */
package dbstub.procs.p004;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DbmsLock
{
  private static final int MAXWAIT = 32767;
  private static final Map<String, String> HANDLES = new HashMap<String, String>();
  private static final Map<String, Holder> HELD = new HashMap<String, Holder>();

  private static final class Holder
  {
    final Object session;
    final boolean releaseOnCommit;

    Holder(Object session, boolean releaseOnCommit)
    {
      this.session = session;
      this.releaseOnCommit = releaseOnCommit;
    }
  }

  static
  {
    dbstub.Db.onTransactionEnd(DbmsLock::transactionEnded);
  }

  private DbmsLock() { }

  /** The session a connection belongs to: its H2 connection. */
  private static Object session(Connection conn)
  {
    return dbstub.Jdbc.unwrap(conn);
  }

  /** The handle of a named lock; the same name always gives the same handle. */
  static synchronized String allocate(String lockName)
  {
    String key = dbstub.Db.url() + "|" + lockName;
    String h = HANDLES.get(key);
    if (h == null)
    {
      h = String.valueOf(1073741824L + HANDLES.size()) + String.valueOf(1073741824L + HANDLES.size());
      HANDLES.put(key, h);
    }
    return h;
  }

  /** The handle of a named lock (allocate_unique). */
  public static void allocateUnique(Connection conn, String lockname, String[] lockhandle, BigDecimal expirationSecs)
  {
    // expirationSecs is ignored and nothing is committed, while DBMS_LOCK.ALLOCATE_UNIQUE always
    // commits and uses it to expire unused handles.
    lockhandle[0] = allocate(lockname);
  }

  /** Takes a lock: lockmode (default 6, exclusive), timeout in seconds (default the longest), release_on_commit (default false). */
  public static int request(Connection conn, String lockhandle, Integer lockmode, Integer timeout, Boolean releaseOnCommit) throws SQLException
  {
    int mode = lockmode == null ? 6 : lockmode.intValue();
    int wait = timeout == null ? MAXWAIT : timeout.intValue();
    boolean onCommit = releaseOnCommit != null && releaseOnCommit.booleanValue();
    if (mode < 1 || mode > 6 || wait < 0) return 3;
    Object me = session(conn);
    synchronized (DbmsLock.class)
    {
      if (lockhandle == null || !HANDLES.containsValue(lockhandle)) return 5;
      long until = System.currentTimeMillis() + Math.min(wait, MAXWAIT) * 1000L;
      for (;;)
      {
        // Every held lock blocks other sessions whatever the modes, unlike DBMS_LOCK, where
        // compatible modes such as two shared requests can be held together.
        Holder h = HELD.get(lockhandle);
        if (h == null)
        {
          HELD.put(lockhandle, new Holder(me, onCommit));
          return 0;
        }
        if (h.session == me) return 4;
        long left = until - System.currentTimeMillis();
        if (left <= 0) return 1;
        try
        {
          DbmsLock.class.wait(left);
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
          return 1;
        }
      }
    }
  }

  public static int release(Connection conn, String lockhandle) throws SQLException
  {
    Object me = session(conn);
    synchronized (DbmsLock.class)
    {
      if (lockhandle == null || !HANDLES.containsValue(lockhandle)) return 5;
      Holder h = HELD.get(lockhandle);
      if (h == null || h.session != me) return 4;
      HELD.remove(lockhandle);
      DbmsLock.class.notifyAll();
      return 0;
    }
  }

  public static void sleep(Connection conn, BigDecimal seconds) throws SQLException
  {
    try
    {
      Thread.sleep(seconds.multiply(BigDecimal.valueOf(1000)).longValue());
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
  }

  /** A session's commit or rollback ends its release_on_commit locks (its end ends all of them). */
  private static void transactionEnded(Connection h2)
  {
    boolean closed;
    try
    {
      closed = h2.isClosed();
    }
    catch (SQLException e)
    {
      closed = true;
    }
    synchronized (DbmsLock.class)
    {
      for (Iterator<Holder> it = HELD.values().iterator(); it.hasNext(); )
      {
        Holder h = it.next();
        if (h.session == h2 && (h.releaseOnCommit || closed)) it.remove();
      }
      DbmsLock.class.notifyAll();
    }
  }
}
