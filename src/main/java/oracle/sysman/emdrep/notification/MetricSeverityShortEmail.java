package oracle.sysman.emdrep.notification;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.jdbc.OraclePreparedStatement;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * Short-message delivery of a metric severity. The whole result must fit in
 * NotificationMgr.getShortFormatLen() characters, counted over the subject and text together or
 * over one of them.
 */
class MetricSeverityShortEmail extends MetricSeverity {
  public MetricSeverityShortEmail(ServletContext servletContext, Connection conn, Notification n) {
    super(servletContext, conn, n);
  }

  /**
   * Deliver notification.
   * 
   * These are the steps taken to deliver a SMS email notification
   * 
   * 1. Check device to see if it exists 2. Gather notification detail (severity) 3. Figure out message size constraints 4.
   * Pick fields that will fit or cut fields from back to fit size 5. Send notification 6. Return delivery status
   */
  public int deliver() {
    // Return codes: 0 is sent, 3 is no mail settings configured, and 1 is any other failure. Only
    // 0 and the rc-based failure path write history.
    try {
      // Get device email address
      OraclePreparedStatement stmt = null;
      ResultSet rs = null;
      String sql = "SELECT email_address FROM MGMT_NOTIFY_DEVICES WHERE device_name = ? AND profile_name = ?";
      try {
        stmt = (OraclePreparedStatement) m_conn.prepareStatement(sql);
        stmt.setString(1, m_notification.getDeviceName());
        stmt.setString(2, m_notification.getDeviceOwner());
        rs = stmt.executeQuery();
        // If no device row is found, next() returns false and getString fails with SQLException.
        // That reaches the NO_DEVICE branch below.
        rs.next();
        m_device_param1 = rs.getString(1);
      } catch (SQLException sql_ex) {
        m_error = m_nrb.getString("NO_DEVICE") + m_notification.getDeviceName() + "/"
            + m_notification.getDeviceOwner() + ": " + sql_ex.getMessage();
        s_log.error(m_error);
        return 1;
      } finally {
        JDBCUtil.close(rs);
        JDBCUtil.close(stmt);
      }

      // Create message string
      if (!getSeverityDetails(m_notification.getSourceGUID())) {
        m_error = m_nrb.getString("EMAIL_NOT_SENT") + m_device_param1 + ": "
            + m_nrb.getString("NO_SEVERITY") + m_notification.getSourceGUID();
        s_log.error(m_error);
        return 1;
      }

      // Get the short format, subject and text
      int shortFormatLen = NotificationMgr.getShortFormatLen();
      int shortFormat = NotificationMgr.getShortFormat();
      StringBuffer message = new StringBuffer("EM:");
      StringBuffer longmsg = new StringBuffer("");
      String subject = "";
      String text = "";

      // Format 2 puts everything in the subject, format 1 everything in the text
      if ((shortFormat == 2) || (shortFormat == 1)) {
        message.append(getSeverityLevel());
        message.append(":");
        message.append(getTargetDisplayName());
        message.append(":");
        message.append(getSeverityMessage());
        message.append(":");
        message.append(getSeverityTimestamp());
        // Cut the message back to the length limit
        if (shortFormat == 2) {
          subject = message.toString();
          if (subject.length() > shortFormatLen) {
            // Truncation keeps shortFormatLen - 3 characters plus "..", so the result is one under
            // the limit. For example, a limit of 20 gives 17 characters plus 2, which is 19.
            subject = subject.substring(0, shortFormatLen - 3) + "..";
          }
        } else if (shortFormat == 1) {
          text = message.toString();
          if (text.length() > shortFormatLen) {
            text = text.substring(0, shortFormatLen - 3) + "..";
          }
        }
      } else {
        // Keep subject and message within given length limit
        message.append(getSeverityLevel());
        message.append(":");
        message.append(getTargetDisplayName());
        // Format 0 (any value other than 1 or 2) puts level and target in the subject and message
        // and timestamp in the text. The text gets only the room the subject leaves.
        if (message.length() <= shortFormatLen) {
          // Room left for more info in the text
          int msgLen = shortFormatLen - message.length();
          // A remainder of 3 keeps 0 characters plus "..". With a limit of 30 and a 22-character
          // subject, msgLen is 8, so the text is 5 characters plus "..".
          if (msgLen > 2) {
            // See if we can fit something in
            longmsg.append(getSeverityMessage());
            longmsg.append(":");
            longmsg.append(getSeverityTimestamp());
            text = longmsg.toString();
            if (longmsg.length() > msgLen) {
              // Cut message back to fit constraint
              text = text.substring(0, msgLen - 3) + "..";
            }
          } else if (msgLen == 2) {
            // With exactly 2 characters left, only the ellipsis fits. A remainder of 0 or 1 leaves
            // the text empty.
            text = "..";
          }
          subject = message.toString();
        } else if (message.length() > shortFormatLen) {
          // The subject is too long and hence we truncate it
          String temp = message.toString();
          subject = temp.substring(0, shortFormatLen - 3) + "..";
        }
      }

      // Send notification
      Email em = null;
      try {
        em = Email.getInstance(m_conn);
      } catch (InstantiationException e) {
        m_error = e.getMessage();
        logHistory(false);
        return 1;
      }

      String[] msg = { text };
      // The message body is passed as a single-element array, and it may be an empty string.
      int rc = em.sendEmail(m_device_param1, subject, msg);
      if (rc == 0) {
        logHistory(true);
        return 0;
      } else if (rc == 4) {
        // No mail settings configured
        m_error = em.getError();
        // No history is logged when mail is not configured.
        return 3;
      } else {
        m_error = em.getError();
        logHistory(false);
        return 1;
      }
    } catch (Exception e) {
      s_log.error("MetricSeverityShortEmail: " + e);
      m_error = e.toString();
      return 1;
    }
  }
}
