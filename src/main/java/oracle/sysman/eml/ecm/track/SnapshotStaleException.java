package oracle.sysman.eml.ecm.track;

/** A snapshot changed in the repository while it was being read (it was overwritten). */
public class SnapshotStaleException extends TrackException
{
  public SnapshotStaleException()
  {
    super();
  }

  public SnapshotStaleException(String message)
  {
    super(message);
  }

  /**
   * Carries the bundle and key of the user's text. Without a key, getLocalizedMessage falls back
   * to the message.
   */
  public SnapshotStaleException(String message, String bundle, String key, Object[] params, Throwable cause)
  {
    super(message, bundle, key, params, cause);
  }
}
