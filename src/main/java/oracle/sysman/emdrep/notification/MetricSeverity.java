/*
 * Base of delivering one queued notification to one device: a subclass's deliver finds the device
 * settings, calls getSeverityDetails to fill the severity fields that the protected getters
 * return, then calls logHistory with the outcome. The getters return null until getSeverityDetails
 * has succeeded, and logHistory writes m_error for a failed attempt, so m_error must be set before
 * logHistory(false). The deliver results 0, 1 and 3 are read by NotificationMgr.deliverQueued,
 * which keeps a notification queued only on 3.
 */
package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;

/**
 * Delivery of a notification about a metric severity to one device. The
 * severity (level, message, time) and its target's display name are read
 * from MGMT_SEVERITY and MGMT_TARGETS; each delivery attempt is recorded
 * in MGMT_NOTIFICATION_LOG. Subclasses deliver by email, OS command or SNMP.
 */
abstract class MetricSeverity
{
    protected static final Category s_log = Category.getInstance(MetricSeverity.class);

    /** Severity codes of MGMT_SEVERITY and their names. */
    static final int SEV_CLEAR = 15, SEV_WARNING = 20, SEV_CRITICAL = 25, SEV_UNREACHABLE = 125;

    protected final ServletContext m_servletContext;
    protected final Connection m_conn;
    protected final Notification m_notification;
    /**
     * Loaded for each instance; subclasses take the NO_DEVICE text from it for their failure
     * message.
     */
    protected final ResourceBundle m_nrb = ResourceBundle.getBundle(NotificationResourceBundle.class.getName());
    /**
     * Last failure text; subclasses set it before logHistory(false) so the log row carries it, and
     * getError returns it.
     */
    protected String m_error;
    protected String m_device_param1;

    /**
     * Set only by getSeverityDetails; a failed lookup leaves any values from an earlier call in
     * place.
     */
    private String m_severityLevel;
    private String m_targetDisplayName;
    private String m_severityMessage;
    private String m_severityTimestamp;

    protected MetricSeverity(ServletContext servletContext, Connection conn, Notification n)
    {
        m_servletContext = servletContext;
        m_conn = conn;
        m_notification = n;
    }

    /** Delivers the notification: 0 delivered, 1 failed, 3 retry later (no delivery settings). */
    public abstract int deliver();

    public String getError()
    {
        return m_error;
    }

    /** Reads the severity with the given GUID (hexadecimal); false when there is none. */
    protected boolean getSeverityDetails(String severityGuid)
    {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            ps = m_conn.prepareStatement(
                "SELECT s.severity_code, s.message, s.collection_timestamp, NVL(t.display_name, t.target_name) "
                + "FROM MGMT_SEVERITY s, MGMT_TARGETS t WHERE s.severity_guid = ? AND t.target_guid = s.target_guid");
            // The GUID arrives as text and is bound as bytes converted by StringUtil.
            ps.setBytes(1, StringUtil.asciiStringToByteArray(severityGuid));
            rs = ps.executeQuery();
            // Only the first matching row is used; a severity without a matching target row gives
            // no row, so false.
            if (!rs.next())
                return false;
            m_severityLevel = levelName(rs.getInt(1));
            m_severityMessage = rs.getString(2);
            Timestamp ts = rs.getTimestamp(3);
            // A null collection time becomes an empty string rather than null.
            m_severityTimestamp = ts == null ? "" : ts.toString();
            m_targetDisplayName = rs.getString(4);
            return true;
        }
        catch (SQLException e)
        {
            s_log.error("Reading severity " + severityGuid + ": " + e.getMessage());
            // A database error is only logged and looks like "not found" to the caller; m_error is
            // not set here, so subclasses fall back to their NO_DEVICE message.
            return false;
        }
        finally
        {
            JDBCUtil.close(rs);
            JDBCUtil.close(ps);
        }
    }

    static String levelName(int code)
    {
        switch (code)
        {
            case SEV_CLEAR: return "Clear";
            case SEV_WARNING: return "Warning";
            case SEV_CRITICAL: return "Critical";
            case SEV_UNREACHABLE: return "Unreachable";
            // Codes outside the four known ones come back as their number, for example 30 gives
            // "30".
            default: return String.valueOf(code);
        }
    }

    protected String getSeverityLevel() { return m_severityLevel; }
    protected String getTargetDisplayName() { return m_targetDisplayName; }
    protected String getSeverityMessage() { return m_severityMessage; }
    protected String getSeverityTimestamp() { return m_severityTimestamp; }

    /** Records the delivery attempt (and the error of a failed one). */
    protected void logHistory(boolean delivered)
    {
        // Without a connection or notification nothing is recorded and no error is raised.
        if (m_conn == null || m_notification == null) return;
        PreparedStatement ps = null;
        try
        {
            ps = m_conn.prepareStatement(
                "INSERT INTO MGMT_NOTIFICATION_LOG (source_guid, device_name, profile_name, delivered, message, "
                + "timestamp) VALUES (?, ?, ?, ?, ?, ?)");
            ps.setString(1, m_notification.getSourceGUID());
            ps.setString(2, m_notification.getDeviceName());
            // The profile_name column is filled from the notification's device owner.
            ps.setString(3, m_notification.getDeviceOwner());
            ps.setString(4, delivered ? "Y" : "N");
            // The message column carries m_error only for a failed attempt, and null for a
            // delivered one.
            ps.setString(5, delivered ? null : m_error);
            ps.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
            ps.executeUpdate();
        }
        catch (SQLException e)
        {
            // A failure to record is logged but never changes the delivery result already decided.
            s_log.error("Recording notification history: " + e.getMessage());
        }
        finally
        {
            JDBCUtil.close(ps);
        }
    }
}
