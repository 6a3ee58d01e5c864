// Stand-in for the sqlj translator's bad-option error (sqlj.framework.options.InvalidOptionException).
package sqlj.framework.options;

public class InvalidOptionException extends Exception
{
  public InvalidOptionException(String message)
  {
    super(message);
  }
}
