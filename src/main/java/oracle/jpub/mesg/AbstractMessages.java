package oracle.jpub.mesg;

/**
 * A sink for the messages of a publishing run: errors, warnings and notes are printed through
 * printError, exceptions through handleException.
 */
public abstract class AbstractMessages
{
  /**
   * Subclasses decide where the text goes; this class holds no state.
   */
  public abstract void printError(String err);

  public abstract void handleException(Exception e);
}
