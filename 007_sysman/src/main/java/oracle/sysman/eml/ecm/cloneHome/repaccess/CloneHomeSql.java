package oracle.sysman.eml.ecm.cloneHome.repaccess;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

/** Repository queries of the clone wizard, over the current configuration snapshots. */
public class CloneHomeSql
{
  private static final Category s_log = Category.getInstance(CloneHomeSql.class);

  private static final String PLATFORM_SQL =
      "SELECT os.name FROM mgmt_inv_container cont, mgmt_ecm_snapshot s, mgmt_ecm_snapshot hs, mgmt_hc_os_summary os"
      + " WHERE cont.container_location = ? AND s.snapshot_guid = cont.snapshot_guid AND s.is_current = 'Y'"
      + " AND hs.target_name = s.target_name AND hs.is_current = 'Y' AND os.snapshot_guid = hs.snapshot_guid";

  private CloneHomeSql() {}

  /** The operating system of the host of an installation home, or null when no snapshot tells. */
  public static String getPlatformType(Connection conn, String homeLocation)
  {
    PreparedStatement ps = null;
    try {
      ps = conn.prepareStatement(PLATFORM_SQL);
      ps.setString(1, homeLocation);
      ResultSet rs = ps.executeQuery();
      return rs.next() ? rs.getString(1) : null;
    } catch (SQLException e) {
      s_log.error("platform of " + homeLocation, e);
      return null;
    } finally {
      if (ps != null)
        try {
          ps.close();
        } catch (SQLException ignored) {
          // nothing left to release
        }
    }
  }
}
