package oracle.sysman.eml.ecm.track;

/** An agent could not be asked for a target's configuration. */
public class RemoteAccessException extends TrackException
{
  public RemoteAccessException()
  {
    super();
  }

  public RemoteAccessException(String message)
  {
    super(message);
  }

  /**
   * Passes all five arguments unchanged to TrackException.
   */
  public RemoteAccessException(String message, String bundle, String key, Object[] params, Throwable cause)
  {
    super(message, bundle, key, params, cause);
  }
}
