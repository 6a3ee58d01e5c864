/*
 * Registers this server under its OMS name in MGMT_FAILOVER_TABLE and then keeps that row's
 * timestamp current. init gets the connection service and the name, calls register to reuse an
 * existing row's id or insert a new row, and only then starts a daemon thread that calls beat once
 * a minute until destroy clears m_thread. getOMSId returns the id found during init.
 */
package oracle.sysman.emdrep.failover;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.svc.Service;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Registers this management server (OMS) in MGMT_FAILOVER_TABLE, which
 * gives it its id, and records its heartbeat there every minute, so that
 * other servers can tell it is alive.
 */
public class OMSHeartbeatRecorder implements Service
{
    static final long HEARTBEAT_MS = 60000;
    private static final Category s_log = Category.getInstance(OMSHeartbeatRecorder.class);

    private ConnectionService m_connSrc;
    private String m_omsName;
    private long m_omsId;
    private Thread m_thread;

    public void init(ServletContext context) throws Exception
    {
        m_connSrc = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
        m_omsName = Console.getOmsName(context);
        // Registration comes before the thread starts, so beat always has an id to update.
        m_omsId = register();
        m_thread = new Thread("OMS heartbeat")
        {
            public void run()
            {
                // destroy sets m_thread to null, so this condition ends the loop even if the
                // thread is not sleeping when it is interrupted.
                while (m_thread == this)
                {
                    // The thread sleeps before its first beat because register has just written a
                    // timestamp; an interrupt during the sleep ends the thread.
                    try { Thread.sleep(HEARTBEAT_MS); }
                    catch (InterruptedException e) { return; }
                    // A failed beat is only logged, and the next one is tried a minute later.
                    try { beat(); }
                    catch (SQLException e) { s_log.error("OMS heartbeat: " + e.getMessage()); }
                }
            }
        };
        // As a daemon, the thread does not keep the JVM running at shutdown.
        m_thread.setDaemon(true);
        m_thread.start();
    }

    public void destroy()
    {
        Thread t = m_thread;
        m_thread = null;
        if (t != null) t.interrupt();
    }

    /** The id of this OMS in MGMT_FAILOVER_TABLE. */
    public long getOMSId()
    {
        return m_omsId;
    }

    private long register() throws SQLException
    {
        Connection c = m_connSrc.getSystemConnection();
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = c.prepareStatement("SELECT failover_id FROM MGMT_FAILOVER_TABLE WHERE host_url = ?");
            ps.setString(1, m_omsName);
            rs = ps.executeQuery();
            // A row for this name already exists, so its id is reused without locking or
            // inserting.
            if (rs.next())
                return rs.getLong(1);
            JDBCUtil.close(ps, rs);
            rs = null;
            // The exclusive lock keeps other servers from reading the same maximum id until the
            // commit below, so two registrations cannot get equal ids.
            c.setAutoCommit(false); // the lock lasts until the commit after the insert
            ps = c.prepareStatement("LOCK TABLE MGMT_FAILOVER_TABLE IN EXCLUSIVE MODE");
            ps.execute();
            JDBCUtil.close(ps, rs);
            // The new id is the highest existing id plus one; for ids 1, 2 and 4 it is 5, and for
            // an empty table NVL gives 0 + 1 = 1.
            ps = c.prepareStatement("SELECT NVL(MAX(failover_id), 0) + 1 FROM MGMT_FAILOVER_TABLE");
            rs = ps.executeQuery();
            rs.next();
            long id = rs.getLong(1);
            JDBCUtil.close(ps, rs);
            rs = null;
            ps = c.prepareStatement(
                "INSERT INTO MGMT_FAILOVER_TABLE (failover_id, host_url, last_time_stamp) VALUES (?, ?, ?)");
            ps.setLong(1, id);
            ps.setString(2, m_omsName);
            ps.setTimestamp(3, new Timestamp(System.currentTimeMillis()));
            ps.executeUpdate();
            // The commit stores the row and releases the table lock.
            c.commit();
            return id;
        }
        finally
        {
            JDBCUtil.close(c, ps, rs);
        }
    }

    void beat() throws SQLException
    {
        Connection c = m_connSrc.getSystemConnection();
        PreparedStatement ps = null;
        try
        {
            ps = c.prepareStatement("UPDATE MGMT_FAILOVER_TABLE SET last_time_stamp = ? WHERE failover_id = ?");
            ps.setTimestamp(1, new Timestamp(System.currentTimeMillis()));
            ps.setLong(2, m_omsId);
            ps.executeUpdate();
            // The update is committed here, so the new timestamp becomes visible to other servers
            // at once.
            c.commit();
        }
        finally
        {
            JDBCUtil.close(c, ps);
        }
    }
}
