/*
 * Stand-in for the repository's MGMT_ECM_POLICY package, which 007_sysman's snapshot code calls
 * after a host's configuration is loaded. This repository defines no configuration policy rules
 * (no policy rule tables), so evaluating a host's snapshot against them finds nothing to record;
 * the target must exist among the snapshots.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.SQLException;

public final class MgmtEcmPolicy
{
  private MgmtEcmPolicy() { }

  public static void setupCpfForNamedHost(Connection conn, String hostName) throws SQLException
  {
    requireSnapshot(conn, hostName);
  }

  public static void runSnapshotPolicies(Connection conn, String snapshotType, String targetType, String targetName)
    throws SQLException
  {
    requireSnapshot(conn, targetName);
  }

  private static void requireSnapshot(Connection conn, String targetName) throws SQLException
  {
    if (P007.one(conn, "SELECT COUNT(*) FROM MGMT_ECM_SNAPSHOT WHERE target_name = ?", targetName).toString().equals("0"))
      throw P007.error(20002, "No snapshot of " + targetName);
  }
}
