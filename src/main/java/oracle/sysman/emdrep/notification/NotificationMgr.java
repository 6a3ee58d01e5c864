package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * Settings of notification delivery. Short (SMS-style) email: the maximum
 * length (em.notification.short_format_length, default 155) and the format
 * (em.notification.short_format): 0 puts level and target in the subject
 * and the rest in the text, 1 all in the text, 2 all in the subject.
 * The delivery (start) takes the notifications the repository queued in
 * MGMT_NOTIFY_QUEUE and delivers each through the class of its device type.
 */
public class NotificationMgr
{
    /**
     * Both keys are read from the console configuration by start; configure also takes them from
     * any Properties.
     */
    public static final String SHORT_FORMAT_LEN_PROP = "em.notification.short_format_length";
    public static final String SHORT_FORMAT_PROP = "em.notification.short_format";

    /** Device types of the queued notifications that are delivered here. */
    static final int PROGRAM_DEVICE = 2, SNMP_DEVICE = 3, SHORT_EMAIL_DEVICE = 5;
    /**
     * Pause after each delivery pass, so an empty queue still costs one query per second.
     */
    static final long POLL_INTERVAL_MS = 1000;

    private static final Category s_log = Category.getInstance(NotificationMgr.class);
    private static int s_shortFormatLen = 155;
    private static int s_shortFormat = 0;

    private NotificationMgr() {}

    /** Takes the settings from the console configuration (emoms.properties). */
    public static synchronized void configure(Properties props)
    {
        // A length below 10 is raised to 10, and text that is not a number keeps the previous
        // value: "5" gives 10, "abc" leaves 155.
        s_shortFormatLen = intProp(props, SHORT_FORMAT_LEN_PROP, s_shortFormatLen, 10);
        int f = intProp(props, SHORT_FORMAT_PROP, s_shortFormat, 0);
        // Negative formats are raised to 0 by intProp and formats above 2 fall back to 0, so only
        // 0, 1 and 2 remain.
        s_shortFormat = f > 2 ? 0 : f;
    }

    private static int intProp(Properties p, String key, int def, int min)
    {
        String v = p == null ? null : p.getProperty(key);
        if (v == null) return def;
        try { return Math.max(min, Integer.parseInt(v.trim())); }
        catch (NumberFormatException e) { return def; }
    }

    public static synchronized int getShortFormatLen() { return s_shortFormatLen; }
    public static synchronized int getShortFormat() { return s_shortFormat; }

    /**
     * Configures the delivery from the console's configuration and starts it on the
     * notification connections of the console's ConnectionService.
     */
    public static synchronized void start(final ServletContext context, final ConnectionService connSvc)
    {
        ConfigManager config = ConfigManager.getInstance(context);
        Properties p = new Properties();
        // Only keys set in the configuration are copied, so a missing key or a null ConfigManager
        // keeps the current value.
        String[] keys = {SHORT_FORMAT_LEN_PROP, SHORT_FORMAT_PROP};
        for (int i = 0; i < keys.length; i++)
            if (config != null && config.getProperty(keys[i]) != null)
                p.setProperty(keys[i], config.getProperty(keys[i]));
        configure(p);
        Thread delivery = new Thread("NotificationDelivery")
        {
            public void run()
            {
                // Runs until interrupted; being a daemon it does not keep the JVM alive. A
                // RuntimeException from a pass ends the thread.
                while (true)
                {
                    try
                    {
                        deliverQueued(context, connSvc);
                        Thread.sleep(POLL_INTERVAL_MS);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        };
        delivery.setDaemon(true);
        delivery.start();
    }

    /**
     * Delivers the queued notifications, oldest first. A delivery that is to be retried later
     * (no mail server set up) stays in the queue; the others are taken out once delivered or failed.
     */
    static void deliverQueued(ServletContext context, ConnectionService connSvc)
    {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            conn = connSvc.getPrivateConnectionWaitn();
            ps = conn.prepareStatement("SELECT notification_id, source_guid, device_name, profile_name, device_type "
                + "FROM MGMT_NOTIFY_QUEUE WHERE device_type IN (?, ?, ?) ORDER BY notification_id");
            ps.setInt(1, PROGRAM_DEVICE);
            ps.setInt(2, SNMP_DEVICE);
            ps.setInt(3, SHORT_EMAIL_DEVICE);
            rs = ps.executeQuery();
            // All rows are read and the query is closed before any delete, so ps can be reused for
            // the DELETE on the same connection.
            ArrayList queued = new ArrayList();
            while (rs.next())
                queued.add(new Object[] {rs.getObject(1), new Notification(rs.getString(3), rs.getString(4),
                                         rs.getString(2)), Integer.valueOf(rs.getInt(5))});
            JDBCUtil.close(rs);
            JDBCUtil.close(ps);
            // rs is cleared so the finally does not close it a second time.
            rs = null;
            ps = conn.prepareStatement("DELETE FROM MGMT_NOTIFY_QUEUE WHERE notification_id = ?");
            for (int i = 0; i < queued.size(); i++)
            {
                Object[] q = (Object[]) queued.get(i);
                Notification n = (Notification) q[1];
                MetricSeverity delivery;
                switch (((Integer) q[2]).intValue())
                {
                    case PROGRAM_DEVICE: delivery = new MetricSeverityOSCommand(context, conn, n); break;
                    case SNMP_DEVICE: delivery = new MetricSeveritySnmpTrap(context, conn, n); break;
                    // Only types 2, 3 and 5 are selected, so default is the short email type 5.
                    default: delivery = new MetricSeverityShortEmail(context, conn, n);
                }
                int rc = delivery.deliver();
                // rc 1 is logged with the device's error; rc 3 keeps the row for a later pass;
                // every other rc removes it.
                if (rc == 1)
                    s_log.warn("Notification of " + n.getSourceGUID() + " to " + n.getDeviceName() + ": "
                               + delivery.getError());
                if (rc != 3)
                {
                    ps.setObject(1, q[0]);
                    ps.executeUpdate();
                }
                // Committing after each notification keeps earlier deletions if a later one
                // throws; the rest stay queued for the next pass.
                conn.commit();
            }
        }
        catch (SQLException e)
        {
            // An SQL failure ends this pass only; the thread polls again after the pause.
            s_log.error("Notification delivery: " + e.getMessage());
        }
        finally
        {
            JDBCUtil.close(rs);
            JDBCUtil.close(ps);
            JDBCUtil.close(conn);
        }
    }
}
