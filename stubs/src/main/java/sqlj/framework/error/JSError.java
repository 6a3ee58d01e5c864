// Stand-in for the sqlj translator's error entry (sqlj.framework.error.JSError).
package sqlj.framework.error;

public class JSError extends LogEntry
{
  public JSError(String message)
  {
    super(message);
  }

  public String getKind()
  {
    return "error";
  }
}
