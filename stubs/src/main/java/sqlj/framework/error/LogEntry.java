// Stand-in for the sqlj translator's log entry (sqlj.framework.error.LogEntry): one message of an
// error log, printed with its kind in front.
package sqlj.framework.error;

public abstract class LogEntry
{
  private final String m_message;

  protected LogEntry(String message)
  {
    m_message = message;
  }

  /** "error" or "warning". */
  public abstract String getKind();

  public String toString()
  {
    return getKind() + ": " + m_message;
  }
}
