/*
 * Stand-in for the repository's MGMT_AVAIL package (targets' availability), which the console's
 * metric pages (007_sysman) call: the current status kept in MGMT_CURRENT_AVAILABILITY.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.SQLException;

public final class MgmtAvail
{
  private MgmtAvail() { }

  /** The target's current status (1 up, 0 down, …); 6 (status pending) when none is recorded. */
  public static int getAvailCurrentStatus(Connection conn, String target, String type) throws SQLException
  {
    Object status = P007.one(conn, "SELECT a.current_status FROM mgmt_current_availability a, mgmt_targets t"
                             + " WHERE t.target_guid = a.target_guid AND t.target_name = ? AND t.target_type = ?",
                             target, type);
    return status == null ? 6 : ((Number) status).intValue();
  }
}
