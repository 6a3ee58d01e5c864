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

  /**
   * The thresholds given (MGMT_METRIC_THR_OBJ_ARRAY) copied to each target of the list
   * (MGMT_JOB_TARGET_LIST: name, type) with its copy mode (SMP_EMD_INTEGER_ARRAY: 0 all, 1 common),
   * as EMD_MNTR_BASELINE.copy_thresholds does for one. The last argument says whether the agents are
   * to be updated by a job (1) or by the caller (0); this stand-in only keeps the repository's rows.
   */
  public static void copyMetricThresholds(Connection conn, String target, String type, Object[] thresholds,
                                          Object[] targets, Object[] copyModes, int submitJob) throws SQLException
  {
    EmdMntrBaseline.guid(conn, target, type);
    for (int i = 0; i < targets.length; i++)
    {
      Object[] dest = (Object[]) targets[i];
      String name = EmdMntrBaseline.text(dest[0]), destType = EmdMntrBaseline.text(dest[1]);
      String guid = EmdMntrBaseline.guid(conn, name, destType);
      if (!EmdMntrBaseline.mayEdit(conn, name, destType))
        throw P007.error(20303, "Insufficient privileges on " + name);
      EmdMntrBaseline.copy(conn, guid, thresholds, Integer.parseInt(EmdMntrBaseline.text(copyModes[i])),
                           new java.util.ArrayList<Object[]>());
    }
  }
}
