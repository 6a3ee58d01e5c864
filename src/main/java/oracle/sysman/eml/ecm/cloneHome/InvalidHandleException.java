package oracle.sysman.eml.ecm.cloneHome;

/** The clone wizard's state is gone from the session (it expired or was never started). */
public class InvalidHandleException extends Exception
{
  public InvalidHandleException(String message)
  {
    // createNew and getHandle throw this with "Session expired" when the session is null.
    super(message);
  }
}
