package oracle.sysman.eml.ecm.patch;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * The repository's list of the patches that jobs stage from the patch service (MGMT_PATCH_CACHE), one row a
 * patch on the service (aru id); the caller commits.
 */
public class PatchCache
{
  private PatchCache() {}

  /**
   * Records the patch in the cache. A patch already there is replaced when replace is true; else it stays as
   * it is and PatchCacheUniquenessException tells so.
   */
  public static void postPatch(Connection conn, ARUPatchData patch, boolean replace)
    throws SQLException, PatchCacheUniquenessException
  {
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      // Checking first lets the caller choose between PatchCacheUniquenessException and
      // replacement. aru_id is the key of a row here.
      ps = conn.prepareStatement("SELECT COUNT(*) FROM mgmt_patch_cache WHERE aru_id = ?");
      ps.setLong(1, patch.getAruId());
      rs = ps.executeQuery();
      rs.next();
      boolean cached = rs.getInt(1) > 0;
      // Closed before ps is reused for the next statement. rs is nulled so the finally block does
      // not close it again.
      JDBCUtil.close(ps, rs);
      rs = null;
      if (cached && !replace)
        throw new PatchCacheUniquenessException("Patch " + patch.getBugNo() + " (" + patch.getAruId() + ") is already cached");
      // With replace, the old row is deleted and the new one inserted within the caller's
      // transaction. When there is no old row, this deletes nothing.
      ps = conn.prepareStatement("DELETE FROM mgmt_patch_cache WHERE aru_id = ?");
      ps.setLong(1, patch.getAruId());
      ps.executeUpdate();
      JDBCUtil.close(ps);
      ps = conn.prepareStatement("INSERT INTO mgmt_patch_cache (aru_id, patch_id, product_id, platform_id, release_name, "
                                 + "patch_type, patch_size, patch_url, cache_time) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
      ps.setLong(1, patch.getAruId());
      ps.setLong(2, patch.getBugNo());
      ps.setLong(3, patch.getProduct());
      ps.setLong(4, patch.getPlatform());
      ps.setString(5, patch.getRelease());
      ps.setString(6, patch.getType());
      ps.setLong(7, patch.getSize());
      ps.setString(8, patch.getPatchUrl());
      // The cache time is the web server's clock at insertion, not the database's.
      ps.setTimestamp(9, new Timestamp(System.currentTimeMillis()));
      ps.executeUpdate();
    }
    finally
    {
      JDBCUtil.close(ps, rs);
    }
  }
}
