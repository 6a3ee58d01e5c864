/* Stand-in for the repository package EMD_NOTIFICATION as the console calls it (rules). */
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
}
