// Stand-in for the sqlj translator's warning entry (sqlj.framework.error.Warning).
package sqlj.framework.error;

public class Warning extends LogEntry
{
  public Warning(String message)
  {
    super(message);
  }

  public String getKind()
  {
    return "warning";
  }
}
