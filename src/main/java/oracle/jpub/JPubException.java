package oracle.jpub;

/**
 * A publishing error with a message meant for the user (usually one of the JPubMessages texts).
 */
public class JPubException extends Exception
{
  /**
   * The message is kept as the detail message returned by getMessage.
   */
  public JPubException(String message)
  {
    super(message);
  }
}
