/*
 * Stand-in for the repository package EMD_NOTIFICATION as the console calls it (rules), and for
 * its queuing of notifications: a severity inserted into MGMT_SEVERITY (by the loader or any
 * session) is queued in MGMT_NOTIFY_QUEUE for each device and e-mail notifyee of every rule that
 * selects its target, metric, key value and state (registered as MGMT_SEVERITY's insert trigger).
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.SQLException;

public final class EmdNotification
{
  private EmdNotification() { }

  /** 1 when the owner has a rule of that name, else 0. */
  public static int ruleExists(Connection conn, String name, String owner) throws SQLException
  {
    return P007.one(conn, "SELECT 1 FROM MGMT_NOTIFY_RULES WHERE RULE_NAME = ? AND OWNER = ?", name, owner) == null
      ? 0 : 1;
  }

  /** MGMT_SEVERITY's insert trigger: queues the notifications of the new severity. */
  public static final class SeverityTrigger implements org.h2.api.Trigger
  {
    public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException
    {
      queueSeverity(conn, (byte[]) newRow[0]);
    }
  }

  /**
   * The rule's flag of a severity's state: clear, warning and critical of a metric; up, down and
   * unreachable of the availability metric Response/Status; null for another state.
   */
  static String wantColumn(boolean availability, int code)
  {
    switch (code)
    {
      case 15: return availability ? "WANT_TARGET_UP" : "WANT_CLEARS";
      case 20: return availability ? null : "WANT_WARNINGS";
      case 25: return availability ? "WANT_TARGET_DOWN" : "WANT_CRITICAL_ALERTS";
      case 125: return availability ? "WANT_TARGET_UNREACHABLE_START" : null;
      default: return null;
    }
  }

  static void queueSeverity(Connection conn, byte[] guid) throws SQLException
  {
    Object[] sev = P007.row(conn, "SELECT s.SEVERITY_CODE, (SELECT MAX(m.METRIC_NAME || '/' || m.METRIC_COLUMN)"
        + " FROM MGMT_METRICS m WHERE m.METRIC_GUID = s.METRIC_GUID) FROM MGMT_SEVERITY s WHERE s.SEVERITY_GUID = ?", guid);
    if (sev == null || sev[0] == null)
      return;
    String want = wantColumn("Response/Status".equals(sev[1]), ((Number) sev[0]).intValue());
    if (want == null)
      return;
    StringBuilder hex = new StringBuilder();
    for (byte b : guid) hex.append(String.format("%02X", b & 0xFF));
    P007.update(conn, "INSERT INTO MGMT_NOTIFY_QUEUE (SOURCE_GUID, DEVICE_NAME, PROFILE_NAME, DEVICE_TYPE)"
        + " SELECT DISTINCT ?, n.DEVICE_NAME, n.PROFILE_NAME, COALESCE(d.TYPE, n.DEVICE_TYPE)"
        + " FROM MGMT_SEVERITY s JOIN MGMT_TARGETS t ON t.TARGET_GUID = s.TARGET_GUID"
        + " JOIN MGMT_NOTIFY_RULES r ON r." + want + " = 1"
        + " JOIN MGMT_NOTIFY_NOTIFYEES n ON n.RULE_NAME = r.RULE_NAME AND n.OWNER = r.OWNER"
        + " LEFT JOIN MGMT_NOTIFY_DEVICES d ON d.DEVICE_NAME = n.DEVICE_NAME AND d.PROFILE_NAME = n.PROFILE_NAME"
        + " WHERE s.SEVERITY_GUID = ?"
        + " AND EXISTS (SELECT 1 FROM MGMT_NOTIFY_RULE_CONFIGS c WHERE c.RULE_NAME = r.RULE_NAME AND c.OWNER = r.OWNER"
        + " AND c.TARGET_TYPE = t.TARGET_TYPE AND c.METRIC_NAME IS NULL AND c.TARGET_NAME IN (t.TARGET_NAME, '%'))"
        + " AND EXISTS (SELECT 1 FROM MGMT_NOTIFY_RULE_CONFIGS c WHERE c.RULE_NAME = r.RULE_NAME AND c.OWNER = r.OWNER"
        + " AND c.TARGET_TYPE = t.TARGET_TYPE AND c.KEY_VALUE IN (s.KEY_VALUE, '%') AND (c.METRIC_NAME = '%'"
        + " OR EXISTS (SELECT 1 FROM MGMT_METRICS m WHERE m.METRIC_GUID = s.METRIC_GUID AND m.TARGET_TYPE = t.TARGET_TYPE"
        + " AND m.METRIC_NAME = c.METRIC_NAME AND m.METRIC_COLUMN = c.METRIC_COLUMN)))", hex.toString(), guid);
  }
}
