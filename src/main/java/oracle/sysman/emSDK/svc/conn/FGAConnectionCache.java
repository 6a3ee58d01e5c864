/*
 * Lends repository sessions of one database user to console users and takes them back. Sessions
 * open through DriverManager, each wrapped in a Pooled whose proxy is what an FGAConnection wraps,
 * so closing the proxy calls giveBack instead of ending the session. take reuses the most recently
 * returned idle session of the same database user, else opens a new one; at the limit it instead
 * closes another user's idle session, waits or returns null. m_open counts every open physical
 * session, idle, lent or being opened, and the instance lock guards it together with m_idle and
 * m_lent.
 */
package oracle.sysman.emSDK.svc.conn;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Properties;

import oracle.jdbc.OracleConnection;
import oracle.sysman.util.jdbc.ConnectionFactory;
import oracle.sysman.util.jdbc.ConnectionListener;
import oracle.sysman.util.jdbc.ConnectionListenerManager;
import oracle.sysman.util.jdbc.ConnectionListenerManagerImpl;

import org.apache.log4j.Category;

/**
 * A pool of repository sessions of one database user, lent out as
 * FGAConnections for console users. At most maxConns sessions are open
 * except under scheme 1 (DYNAMIC: more are opened when all are busy and
 * closed on return); scheme 2 (FIXED_WAIT) waits for a free session, scheme
 * 3 (FIXED_RETURN_NULL) returns null. A daemon thread wakes every
 * threadWakeUpInterval seconds and closes sessions idle longer than the
 * inactivity timeout, keeping minLimit open.
 */
public class FGAConnectionCache
{
    public static final int DYNAMIC_SCHEME = 1;
    public static final int FIXED_WAIT_SCHEME = 2;
    public static final int FIXED_RETURN_NULL_SCHEME = 3;

    private static final Category s_log = Category.getInstance(FGAConnectionCache.class);

    private final String m_url;
    private final String m_user;
    private final String m_password;
    private final Properties m_props;
    private final int m_maxConns;
    private final ConnectionListenerManager m_listenerMgr;

    private String m_name = "FGAConnectionCache";
    private int m_scheme = DYNAMIC_SCHEME;
    private int m_minLimit = 0;
    private int m_stmtCache = 0;
    private int m_wakeUpSecs = 300;
    private int m_inactivitySecs = 290;

    private final ArrayList m_idle = new ArrayList();          // Pooled, most recently returned last
    private final IdentityHashMap m_lent = new IdentityHashMap(); // physical -> Exception (where lent)
    private int m_open = 0;
    private Thread m_cleaner;

    public FGAConnectionCache(String descriptor, String user, String password, Properties props,
                              int maxConns, ConnectionListener listener)
    {
        m_url = ConnectionFactory.getJDBCURL(descriptor, false);
        m_user = user;
        m_password = password;
        m_props = props == null ? new Properties() : props;
        // A zero or negative limit becomes 1, so the fixed schemes can still lend one session.
        m_maxConns = Math.max(1, maxConns);
        m_listenerMgr = new ConnectionListenerManagerImpl(listener);
        new ConnectionFactory(); // loads the driver
    }

    public void setName(String name) { m_name = name; }
    public String getName() { return m_name; }
    public void setCacheScheme(int scheme) { m_scheme = scheme; }
    public synchronized void setMinLimit(int min) { m_minLimit = Math.max(0, min); }
    public void setStmtCache(int size) { m_stmtCache = Math.max(0, size); }

    public synchronized void setThreadWakeUpInterval(int seconds)
    {
        m_wakeUpSecs = Math.max(1, seconds);
        // Only the first call of either timing setter starts the thread; later values are read by
        // the running thread at its next sleep or check. Without such a call no idle session is
        // closed for inactivity.
        startCleaner();
    }

    public synchronized void setCacheInactivityTimeout(int seconds)
    {
        m_inactivitySecs = Math.max(1, seconds);
        startCleaner();
    }

    /**
     * A connection for the console user, in a transaction the pages commit or
     * roll back themselves. With fga false it is a private connection of the
     * pool's own user (no client identifier set, autocommit on).
     */
    public FGAConnection getFGAConnection(String user, boolean fga) throws SQLException
    {
        Pooled p = take(m_user, m_password);
        if (p == null) return null;
        // A console user's session runs in a transaction; giveBack rolls back whatever the pages
        // left uncommitted.
        p.physical.setAutoCommit(!fga);
        return new FGAConnection(p.proxy, m_listenerMgr, fga ? user : null);
    }

    /** A connection of the view-only database user for the console user. */
    public FGAConnection getFGAViewConnection(String user, String viewUser, String viewPwd)
        throws SQLException
    {
        Pooled p = take(viewUser, viewPwd);
        if (p == null) return null;
        p.physical.setAutoCommit(false);
        return new FGAConnection(p.proxy, m_listenerMgr, user);
    }

    /**
     * Reserves a slot under the lock, then opens the session outside it; returns null only under
     * FIXED_RETURN_NULL when every session is lent.
     */
    private Pooled take(String user, String password) throws SQLException
    {
        Pooled evicted = null;
        synchronized (this)
        {
            while (true)
            {
                // Scanning from the end picks the most recently returned session, so older idle
                // ones age out in closeInactive.
                for (int i = m_idle.size() - 1; i >= 0; i--)
                {
                    Pooled p = (Pooled) m_idle.get(i);
                    if (same(p.user, user))
                    {
                        m_idle.remove(i);
                        return lend(p);
                    }
                }
                // Under DYNAMIC the loop always breaks here, so a session opens even above
                // maxConns; giveBack closes sessions while more than maxConns are open.
                if (m_open < m_maxConns || m_scheme == DYNAMIC_SCHEME)
                    break;
                // With only other users' idle sessions at the limit, the oldest one makes room:
                // maxConns 2, one lent, one idle view-user session, a request for the pool user
                // closes the view session and opens a new one.
                if (!m_idle.isEmpty())
                {
                    evicted = (Pooled) m_idle.remove(0);
                    m_open--;
                    break;
                }
                if (m_scheme == FIXED_RETURN_NULL_SCHEME)
                    return null;
                // wait releases the lock; giveBack and a failed open wake it with notifyAll.
                try { wait(); }
                catch (InterruptedException e) { throw new SQLException("Interrupted waiting for a connection of " + m_name); }
            }
            // Counting the slot before connecting keeps concurrent takers within the limit while
            // DriverManager blocks outside the lock.
            m_open++;
        }
        if (evicted != null)
            closeQuietly(evicted);
        try
        {
            Properties p = new Properties();
            p.putAll(m_props);
            if (user != null) p.setProperty("user", user);
            if (password != null) p.setProperty("password", password);
            Connection c = DriverManager.getConnection(m_url, p);
            if (m_stmtCache > 0 && c instanceof OracleConnection)
                ((OracleConnection) c).setStatementCacheSize(m_stmtCache);
            Pooled pooled = new Pooled((OracleConnection) c, user);
            synchronized (this) { return lend(pooled); }
        }
        catch (SQLException e)
        {
            // Frees the reserved slot and wakes waiters, since a slot opened up.
            synchronized (this) { m_open--; notifyAll(); }
            throw e;
        }
    }

    /**
     * Each lending gets a new proxy; the handler treats calls through an earlier proxy as closed,
     * so the previous borrower's reference neither reaches the session nor gives it back.
     */
    private Pooled lend(Pooled p)
    {
        p.proxy = (OracleConnection) Proxy.newProxyInstance(
            OracleConnection.class.getClassLoader(), new Class[] {OracleConnection.class}, p);
        p.returned = false;
        // The Exception only records the lending stack trace, which checkLeakedConnections logs.
        m_lent.put(p, new Exception("Connection of " + m_name + " lent here"));
        return p;
    }

    private static boolean same(String a, String b)
    {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Takes back a session (its wrapper was closed). */
    void giveBack(Pooled p)
    {
        boolean closeIt;
        synchronized (this)
        {
            // A second close of the same lending does nothing.
            if (p.returned) return;
            p.returned = true;
            m_lent.remove(p);
            // With DYNAMIC, maxConns 2 and 3 open, the returned session is closed and the count
            // drops to 2.
            closeIt = m_open > m_maxConns;
            if (closeIt)
                m_open--;
            else
            {
                // A failed rollback still puts the session in the idle list.
                try { if (!p.physical.getAutoCommit()) p.physical.rollback(); }
                catch (SQLException e) { /* the session is checked when lent again */ }
                // closeInactive compares this time against the inactivity timeout.
                p.lastUse = System.currentTimeMillis();
                m_idle.add(p);
            }
            // Wakes waiters whether the session was kept or closed, since either frees them a
            // session or a slot.
            notifyAll();
        }
        if (closeIt)
            closeQuietly(p);
    }

    /** Logs the connections still lent out (with where they were lent) and closes the idle ones. */
    public void checkLeakedConnections()
    {
        ArrayList idle;
        synchronized (this)
        {
            for (Iterator it = m_lent.values().iterator(); it.hasNext();)
                s_log.warn(m_name + ": connection not returned", (Exception) it.next());
            idle = new ArrayList(m_idle);
            m_idle.clear();
            // Only idle sessions are closed; lent ones stay counted and come back through
            // giveBack.
            m_open -= idle.size();
            // The interrupt ends the cleaner's sleep, and its loop ends too because m_cleaner no
            // longer refers to it; a later timing setter starts a new thread.
            if (m_cleaner != null)
                m_cleaner.interrupt();
            m_cleaner = null;
        }
        for (int i = 0; i < idle.size(); i++)
            closeQuietly((Pooled) idle.get(i));
    }

    private void startCleaner()
    {
        if (m_cleaner != null) return;
        m_cleaner = new Thread(m_name + " cleaner")
        {
            public void run()
            {
                while (m_cleaner == this)
                {
                    try { Thread.sleep(m_wakeUpSecs * 1000L); }
                    catch (InterruptedException e) { return; }
                    closeInactive();
                }
            }
        };
        m_cleaner.setDaemon(true);
        m_cleaner.start();
    }

    /** Closes sessions idle longer than the inactivity timeout, keeping minLimit sessions open. */
    void closeInactive()
    {
        ArrayList toClose = new ArrayList();
        synchronized (this)
        {
            // With a timeout of 290 s, sessions last used more than 290000 ms ago are closed.
            long limit = System.currentTimeMillis() - m_inactivitySecs * 1000L;
            // Iterates oldest first and stops once m_open reaches minLimit; m_open includes lent
            // sessions, so with minLimit 2 and two lent, no idle session is closed.
            for (Iterator it = m_idle.iterator(); it.hasNext() && m_open > m_minLimit;)
            {
                Pooled p = (Pooled) it.next();
                if (p.lastUse < limit)
                {
                    it.remove();
                    m_open--;
                    toClose.add(p);
                }
            }
        }
        for (int i = 0; i < toClose.size(); i++)
            closeQuietly((Pooled) toClose.get(i));
    }

    private static void closeQuietly(Pooled p)
    {
        try { p.physical.close(); }
        catch (SQLException e) { s_log.warn("Closing pooled connection: " + e.getMessage()); }
    }

    /** A pooled session and the connection object lent for it, whose close gives the session back. */
    final class Pooled implements InvocationHandler
    {
        final OracleConnection physical;
        final String user;
        /**
         * Replaced at each lending and read by invoke on borrowers' threads.
         */
        volatile OracleConnection proxy;
        long lastUse;
        boolean returned;

        Pooled(OracleConnection physical, String user)
        {
            this.physical = physical;
            this.user = user;
            // lend replaces this proxy before the session is handed out.
            this.proxy = (OracleConnection) Proxy.newProxyInstance(
                OracleConnection.class.getClassLoader(), new Class[] {OracleConnection.class}, this);
        }

        public Object invoke(Object proxy, Method m, Object[] args) throws Throwable
        {
            String n = m.getName();
            if (n.equals("close") && (args == null || args.length == 0))
            {
                // Only the current lending's proxy returns the session; closing a stale proxy is a
                // no-op.
                if (proxy == this.proxy) giveBack(this);
                return null;
            }
            if (n.equals("isLogicalConnection"))
                return Boolean.TRUE; // lent from the pool
            // A proxy from an earlier lending reports closed even while the session serves someone
            // else.
            if (n.equals("isClosed") && (args == null || args.length == 0))
                return Boolean.valueOf(returned || proxy != this.proxy || physical.isClosed());
            // Equality and hash use the proxy's identity, so a stale or returned proxy can still
            // be compared without reaching the session.
            if (n.equals("equals") && args != null && args.length == 1)
                return Boolean.valueOf(proxy == args[0]);
            if (n.equals("hashCode") && (args == null || args.length == 0))
                return Integer.valueOf(System.identityHashCode(proxy));
            // toString still works on a returned connection, e.g. for logging.
            if ((returned || proxy != this.proxy) && !n.equals("toString"))
                throw new SQLException("Connection returned to " + m_name);
            try
            {
                return m.invoke(physical, args);
            }
            catch (InvocationTargetException e)
            {
                // Rethrows the driver's own exception instead of the reflection wrapper.
                throw e.getTargetException();
            }
        }
    }
}
