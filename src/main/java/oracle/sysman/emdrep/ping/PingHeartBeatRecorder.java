/*
 * Buffers agent heartbeats and writes them to MGMT_EMD_PING in batches. Each heartbeat goes into a
 * map keyed by agent URL, where a newer one replaces the older, and the caller gets the configured
 * interval back at once. A daemon thread wakes every FLUSH_SECONDS and runs flush. flush takes a
 * snapshot of the map and clears it under the map's lock. It then replaces each agent's row with a
 * delete and an insert in one transaction. configure must set the connection service before the
 * first flush; destroy stops the thread.
 */
package oracle.sysman.emdrep.ping;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Records agents' heartbeats. The receiver hands each heartbeat in
 * (addAgentForHeartBeat) and gets back the interval the agent is to use;
 * a recording thread writes the latest heartbeat of each agent to
 * MGMT_EMD_PING every few seconds, in one transaction.
 */
public class PingHeartBeatRecorder implements Service
{
    public static final String INTERVAL_PROP = "em.ping.heartbeatInterval";
    static final int FLUSH_SECONDS = 10;
    private static final Category s_log = Category.getInstance(PingHeartBeatRecorder.class);

    private ConnectionService m_connSvc;
    /**
     * Stays 0 when there is no servlet context, no ConfigManager or no property.
     */
    private int m_interval = 0;
    /**
     * Guarded by synchronizing on the map itself, not on this. Putting an existing URL replaces
     * the value but keeps its first position.
     */
    private final LinkedHashMap m_pending = new LinkedHashMap(); // emd url -> String[] heartbeat
    /**
     * Non-null while recording; the run loop ends once this no longer points at its own thread.
     */
    private Thread m_thread;

    public PingHeartBeatRecorder() {}

    /**
     * Configures only; recording starts only when startRecording is called.
     */
    public PingHeartBeatRecorder(ServletContext sc, ConnectionService connSvc)
    {
        configure(sc, connSvc);
    }

    public void init(ServletContext sc) throws Exception
    {
        configure(sc, (ConnectionService) ServiceUtil.getService(sc, ConnectionService.class.getName()));
        startRecording();
    }

    private void configure(ServletContext sc, ConnectionService connSvc)
    {
        m_connSvc = connSvc;
        ConfigManager cm = sc == null ? null : ConfigManager.getInstance(sc);
        if (cm != null)
            m_interval = cm.getIntProperty(INTERVAL_PROP, 0);
    }

    public synchronized void startRecording()
    {
        // A second call leaves the running thread in place, so a recorder runs at most one thread.
        if (m_thread != null) return;
        m_thread = new Thread("Ping heartbeat recorder")
        {
            public void run()
            {
                while (m_thread == this)
                {
                    // FLUSH_SECONDS * 1000L is done in long arithmetic: 10 gives 10000 ms. An
                    // interrupt while sleeping ends the thread.
                    try { Thread.sleep(FLUSH_SECONDS * 1000L); }
                    catch (InterruptedException e) { return; }
                    // When a flush throws SQLException, its batch is not put back. Only the
                    // message is logged, and the next round writes newer heartbeats.
                    try { flush(); }
                    catch (SQLException e) { s_log.error("Recording heartbeats: " + e.getMessage()); }
                }
            }
        };
        m_thread.setDaemon(true);
        m_thread.start();
    }

    public void destroy()
    {
        Thread t;
        // The field is swapped under the lock, so a later startRecording can make a new thread.
        // The old thread sees the change at its next loop check even if the interrupt misses its
        // sleep.
        synchronized (this) { t = m_thread; m_thread = null; }
        if (t != null) t.interrupt();
    }

    /**
     * Takes one heartbeat of an agent.
     * @return the heartbeat interval (seconds) the agent is to use; 0 for the receiver's default
     */
    public int addAgentForHeartBeat(String emdUrl, String heartBeatTime, String isFirstHeartbeat,
                                    String sendOutstandingEvents, String statusSentUpto, String emdUptime,
                                    String receiverUrl)
    {
        synchronized (m_pending)
        {
            // Example: two heartbeats from one agent within 10 s leave only the second to be
            // written.
            m_pending.put(emdUrl, new String[] {emdUrl, heartBeatTime, isFirstHeartbeat, sendOutstandingEvents,
                                                statusSentUpto, emdUptime, receiverUrl});
        }
        return m_interval;
    }

    /** Writes the heartbeats taken since the last flush. */
    void flush() throws SQLException
    {
        ArrayList beats;
        synchronized (m_pending)
        {
            // An empty map returns before any connection is taken.
            if (m_pending.isEmpty()) return;
            // Only the copy is made under the lock, so receivers calling addAgentForHeartBeat
            // never wait on the database work.
            beats = new ArrayList(m_pending.values());
            m_pending.clear();
        }
        // Returns null when no connection is free at once; the batch is then put back instead.
        Connection c = m_connSvc.getPrivateConnectionNoWait();
        if (c == null)
        {
            synchronized (m_pending)
            {
                for (Iterator it = beats.iterator(); it.hasNext();)
                {
                    String[] b = (String[]) it.next();
                    // A heartbeat that arrived after the clear is newer, so it wins over the
                    // queued one of the same URL.
                    if (!m_pending.containsKey(b[0])) m_pending.put(b[0], b);
                }
            }
            return;
        }
        PreparedStatement del = null, ins = null;
        try
        {
            // With autocommit off, every delete and insert of the batch becomes visible together
            // at the commit.
            c.setAutoCommit(false);
            del = c.prepareStatement("DELETE FROM MGMT_EMD_PING WHERE emd_url = ?");
            ins = c.prepareStatement("INSERT INTO MGMT_EMD_PING (emd_url, last_heartbeat, agent_time, "
                + "first_heartbeat, status_sent_upto, emd_uptime, receiver_url) VALUES (?, ?, ?, ?, ?, ?, ?)");
            // All rows of a batch get the same server time; the agent's own time goes to
            // agent_time.
            Timestamp now = new Timestamp(System.currentTimeMillis());
            for (Iterator it = beats.iterator(); it.hasNext();)
            {
                String[] b = (String[]) it.next();
                del.setString(1, b[0]);
                // Removes any existing row for that URL before the insert below.
                del.executeUpdate();
                ins.setString(1, b[0]);
                ins.setTimestamp(2, now);
                ins.setString(3, b[1]);
                ins.setString(4, b[2]);
                // Parameters 5 to 7 take array slots 4 to 6: status sent up to, uptime and
                // receiver URL.
                ins.setString(5, b[4]);
                ins.setString(6, b[5]);
                ins.setString(7, b[6]);
                ins.executeUpdate();
            }
            c.commit();
        }
        catch (SQLException e)
        {
            // Rolled back before rethrowing, so the connection is closed without a half-done
            // transaction.
            JDBCUtil.forceTransactionRollback(c);
            throw e;
        }
        finally
        {
            // Runs on every path after a connection was obtained, including the failure path.
            JDBCUtil.close(del);
            JDBCUtil.close(ins);
            JDBCUtil.close(c);
        }
    }
}
