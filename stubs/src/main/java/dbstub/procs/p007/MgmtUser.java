/*
 * Stand-in for the repository's MGMT_USER package (console users and their privileges), which the
 * console's alert and metric pages (007_sysman) call: privileges granted in MGMT_PRIV_GRANTS
 * (grantee, privilege, target GUID); the repository owner SYSMAN and holders of SUPER_USER have all.
 * The package constants (OPERATOR_TARGET …) are H2 constants in the schema MGMT_USER.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class MgmtUser
{
  private MgmtUser() { }

  /** The console user of the calling session. */
  public static String getCurrentEmUser(Connection conn) throws SQLException
  {
    return P007.currentUser(conn);
  }

  /** The targets of the GUID collection on which the user holds the privilege (a cursor of GUIDs). */
  public static ResultSet hasPriv(Connection conn, String user, String priv, Object[] guids) throws SQLException
  {
    List<String> held = new ArrayList<String>();
    for (Object g : guids == null ? new Object[0] : guids)
    {
      String guid = EmdMntrBaseline.text(g); // RAW values arrive as byte[]
      if (granted(conn, user, priv, guid))
        held.add(guid);
    }
    StringBuilder sql = new StringBuilder("SELECT guid FROM (SELECT CAST(NULL AS VARCHAR2(32)) guid FROM DUAL");
    for (int i = 0; i < held.size(); i++)
      sql.append(" UNION ALL SELECT ? FROM DUAL");
    sql.append(") WHERE guid IS NOT NULL");
    return P007.cursor(conn, sql.toString(), held.toArray());
  }

  /** 1 when the user holds the privilege on the target (by name and type), else 0. */
  public static int hasPriv(Connection conn, String user, String priv, String target, String type) throws SQLException
  {
    Object guid = P007.one(conn, "SELECT RAWTOHEX(target_guid) FROM mgmt_targets WHERE target_name = ? AND target_type = ?",
                           target, type);
    return guid != null && granted(conn, user, priv, guid.toString()) ? 1 : 0;
  }

  /** Whether the user holds the privilege on the target (GUID in hex). */
  private static boolean granted(Connection conn, String user, String priv, String guid) throws SQLException
  {
    if ("SYSMAN".equalsIgnoreCase(user))
      return true;
    Object n = P007.one(conn, "SELECT COUNT(*) FROM mgmt_priv_grants WHERE UPPER(grantee) = UPPER(?)"
                        + " AND (priv_name = 'SUPER_USER' OR (priv_name IN (?, 'FULL_TARGET') AND guid = HEXTORAW(?)))",
                        user, priv, guid);
    return ((Number) n).intValue() > 0;
  }
}
