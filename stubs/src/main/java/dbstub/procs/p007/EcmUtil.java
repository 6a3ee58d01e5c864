/*
 * Stand-in for the repository's ECM_UTIL package (configuration management helpers), which
 * 007_sysman's installed-software comparison calls in its queries.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.SQLException;

public final class EcmUtil
{
  private EcmUtil() { }

  /**
   * The versions of the components of that name installed in the home (container), distinct, in
   * order and joined by ", " (one version for the usual single component); null when there is none.
   */
  public static String concatComponentVersion(Connection conn, String name, byte[] containerGuid) throws SQLException
  {
    StringBuilder versions = new StringBuilder();
    try (java.sql.PreparedStatement ps = conn.prepareStatement("SELECT DISTINCT version FROM MGMT_INV_COMPONENT "
      + "WHERE name = ? AND container_guid = ? AND version IS NOT NULL ORDER BY version"))
    {
      ps.setString(1, name);
      ps.setBytes(2, containerGuid);
      java.sql.ResultSet rs = ps.executeQuery();
      while (rs.next()) versions.append(versions.length() == 0 ? "" : ", ").append(rs.getString(1));
    }
    return versions.length() == 0 ? null : versions.toString();
  }
}
