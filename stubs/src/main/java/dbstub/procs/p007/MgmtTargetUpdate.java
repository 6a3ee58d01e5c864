/*
 * Stand-in for the repository's MGMT_TARGET_UPDATE package, which the console's metric thresholds
 * pages (007_sysman) call: thresholds set on another (or the same) target.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.SQLException;

public final class MgmtTargetUpdate
{
  private MgmtTargetUpdate() { }

  /** The thresholds given (MGMT_METRIC_THR_OBJ_ARRAY) are set on the destination target. */
  public static void updateMetricThresholds(Connection conn, String target, String type, String destTarget,
                                            String destType, Object[] thresholds) throws SQLException
  {
    EmdMntrBaseline.guid(conn, target, type);
    EmdMntrBaseline.write(conn, EmdMntrBaseline.guid(conn, destTarget, destType), thresholds);
  }
}
