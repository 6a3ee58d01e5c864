package oracle.sysman.eml.ecm.track;

/** The repository could not carry out an operation of the snapshot code. */
public class RepositoryOperationException extends TrackException
{
  public RepositoryOperationException()
  {
    super();
  }

  public RepositoryOperationException(String message)
  {
    super(message);
  }

  /**
   * SnapshotFactory passes TrackResourceBundle's class name as bundle, one of its keys, and that
   * key's arguments as params.
   */
  public RepositoryOperationException(String message, String bundle, String key, Object[] params, Throwable cause)
  {
    super(message, bundle, key, params, cause);
  }
}
