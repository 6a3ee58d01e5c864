package oracle.sysman.eml.ecm.track;

import java.sql.SQLException;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;

/** One component of a snapshot (hardware, operating system, ...): it writes its rows under the snapshot's id. */
public interface SnapshotComponentInterface
{
  String getComponentType();

  /**
   * snapshotId is the id the rows are written under; SnapshotComponent puts it in every
   * SNAPSHOT_GUID column.
   */
  void saveIntoRepository(OracleConnection connection, RAW snapshotId)
    throws SQLException;
}
