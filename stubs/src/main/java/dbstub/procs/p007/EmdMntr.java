/*
 * Stand-in for the repository's EMD_MNTR package (metric data of targets), which the console's
 * metric pages (007_sysman) call: Java procedures over MGMT_TARGETS, MGMT_METRICS,
 * MGMT_CURRENT_METRICS, MGMT_CURRENT_SEVERITY and MGMT_METRIC_THRESHOLDS.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.SQLException;

public final class EmdMntr
{
  private EmdMntr() { }

  /**
   * Removes a user-defined metric of the target: its current values, alerts and thresholds, kept
   * under the metric's name as key value of the target type's UDM metrics ("single": the UDM
   * metric, "multi": the SQL UDM metrics of a database).
   */
  public static void deleteUdm(Connection conn, String target, String type, String name, String mode)
      throws SQLException
  {
    String guid = EmdMntrBaseline.guid(conn, target, type);
    String metrics = "SELECT metric_guid FROM mgmt_metrics WHERE target_type = ? AND metric_name "
        + ("multi".equals(mode) ? "IN ('SQLUDM', 'SQLUDMNUM', 'SQLUDMSTR')" : "IN ('UDM', 'SQLUDM')");
    for (String table : new String[] {"mgmt_current_metrics", "mgmt_current_severity", "mgmt_metric_thresholds"})
      P007.update(conn, "DELETE FROM " + table + " WHERE target_guid = HEXTORAW(?) AND key_value = ? AND metric_guid IN ("
                  + metrics + ")", guid, name, type);
  }
}
