/*
 * Stand-in for the repository's MGMT_ECM_POLICY package, which 007_sysman's snapshot code calls
 * after a host's configuration is loaded. This repository defines no configuration policy rules
 * (no policy rule tables), so evaluating a host's snapshot against them finds nothing to record;
 * the target must exist among the snapshots. GET_TARGET_CREDENTIALS reads the console user's
 * credentials for installation homes on hosts (MGMT_CONTAINER_CREDENTIALS, set "OHCreds").
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.ResultSet;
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

  /**
   * One row (username, password) for each host and home of the two collections, in their order; nulls where
   * the user keeps no credentials for that home.
   */
  public static ResultSet getTargetCredentials(Connection conn, Object[] hosts, Object[] homes, String user)
    throws SQLException
  {
    String[] h = P007.strings(hosts), o = P007.strings(homes);
    StringBuilder sql = new StringBuilder("SELECT u, p FROM (SELECT CAST(NULL AS VARCHAR2(256)) u, CAST(NULL AS VARCHAR2(256)) p, -1 n FROM DUAL");
    Object[] binds = new Object[h.length * 3];
    for (int i = 0; i < h.length; i++)
    {
      sql.append(" UNION ALL SELECT CAST(? AS VARCHAR2(256)), CAST(? AS VARCHAR2(256)), CAST(? AS INT) FROM DUAL");
      binds[3 * i] = homeCredential(conn, h[i], o[i], user, "OHUsername");
      binds[3 * i + 1] = homeCredential(conn, h[i], o[i], user, "OHPassword");
      binds[3 * i + 2] = i;
    }
    sql.append(") WHERE n >= 0 ORDER BY n");
    return P007.cursor(conn, sql.toString(), binds);
  }

  private static Object homeCredential(Connection conn, String host, String home, String user, String column)
    throws SQLException
  {
    return P007.one(conn, "SELECT CRED_DECRYPT(c.credential_value) FROM mgmt_container_credentials cc, mgmt_credentials2 c, mgmt_targets t"
                    + " WHERE t.target_name = ? AND t.target_type = 'host' AND cc.target_guid = t.target_guid"
                    + " AND cc.container_location = ? AND cc.user_name = ? AND cc.credential_set_name = 'OHCreds'"
                    + " AND c.credential_guid = cc.credential_guid AND c.credential_set_column = ?", host, home, user, column);
  }

  private static void requireSnapshot(Connection conn, String targetName) throws SQLException
  {
    if (P007.one(conn, "SELECT COUNT(*) FROM MGMT_ECM_SNAPSHOT WHERE target_name = ?", targetName).toString().equals("0"))
      throw P007.error(20002, "No snapshot of " + targetName);
  }
}
