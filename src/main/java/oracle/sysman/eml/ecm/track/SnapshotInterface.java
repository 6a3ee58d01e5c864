package oracle.sysman.eml.ecm.track;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;

/** A configuration snapshot as the console keeps it in the repository. */
public interface SnapshotInterface
{
  RAW getId();

  SnapshotComponentInterface[] getComponents();

  /**
   * Repository failures come as RepositoryOperationException, not as SQLException.
   */
  RAW captureIntoRepository(OracleConnection connection, boolean isCurrent)
    throws RepositoryOperationException;

  void delete(OracleConnection connection)
    throws RepositoryOperationException;
}
