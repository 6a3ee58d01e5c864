package oracle.sysman.eml.ecm;

/** A job to be run later has no valid execution time. */
public class SubmitJobDateException extends Exception
{
  /**
   * Takes no message, so every instance carries the same fixed text.
   */
  public SubmitJobDateException()
  {
    super("No valid execution time for the scheduled job");
  }
}
