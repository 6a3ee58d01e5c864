/*
 * Stand-in for the repository's ECM_CT package (configuration tracking), which 007_sysman's
 * snapshot code calls: records a snapshot's header and makes a loaded snapshot the target's
 * current one.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.UUID;

public final class EcmCt
{
  private EcmCt() { }

  /** Inserts the snapshot header (status 'T' while loading, 'N' for a saved one) and hands back its new id. */
  public static void insertSnapshotInfo(Connection conn, String snapshotType, String typeVersion, String targetName,
                                        String targetType, String displayTargetName, String displayTargetType,
                                        String description, Timestamp startTimestamp, java.math.BigDecimal elapsedTime,
                                        String isCurrent, String message, byte[][] snapshotGuid) throws SQLException
  {
    UUID u = UUID.randomUUID();
    byte[] guid = java.nio.ByteBuffer.allocate(16).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits()).array();
    P007.update(conn, "INSERT INTO MGMT_ECM_SNAPSHOT (snapshot_guid, snapshot_type, snapshot_type_version, target_name, "
      + "target_type, display_target_name, display_target_type, description, start_timestamp, elapsed_time, is_current, "
      + "message) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", guid, snapshotType, typeVersion, targetName, targetType,
      displayTargetName, displayTargetType, description, startTimestamp, elapsedTime, isCurrent, message);
    snapshotGuid[0] = guid;
  }

  /** Makes the loaded snapshot current: the target's earlier current snapshot of that type is deleted with its rows. */
  public static void hostConfigPostload(Connection conn, byte[] snapshotGuid) throws SQLException
  {
    Object[] row = P007.row(conn, "SELECT target_name, target_type, snapshot_type FROM MGMT_ECM_SNAPSHOT WHERE snapshot_guid = ?", snapshotGuid);
    if (row == null) throw P007.error(20001, "No snapshot " + new oracle.sql.RAW(snapshotGuid).stringValue());
    try (java.sql.PreparedStatement ps = conn.prepareStatement("SELECT snapshot_guid FROM MGMT_ECM_SNAPSHOT WHERE target_name = ? "
      + "AND target_type = ? AND snapshot_type = ? AND is_current = 'Y' AND snapshot_guid <> ?"))
    {
      ps.setObject(1, row[0]); ps.setObject(2, row[1]); ps.setObject(3, row[2]); ps.setBytes(4, snapshotGuid);
      java.util.List<byte[]> old = new java.util.ArrayList<>();
      try (java.sql.ResultSet rs = ps.executeQuery()) { while (rs.next()) old.add(rs.getBytes(1)); }
      for (byte[] g : old) deleteSnapshot(conn, g);
    }
    P007.update(conn, "UPDATE MGMT_ECM_SNAPSHOT SET is_current = 'Y' WHERE snapshot_guid = ?", snapshotGuid);
  }

  /** Deletes a snapshot; the rows it owns go with it (the schema's cascading keys). */
  static void deleteSnapshot(Connection conn, byte[] g) throws SQLException
  {
    P007.update(conn, "DELETE FROM MGMT_ECM_SNAPSHOT WHERE snapshot_guid = ?", g);
  }
}
