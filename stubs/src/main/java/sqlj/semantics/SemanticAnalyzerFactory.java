// Stand-in for the sqlj translator's semantic analyzer factory (sqlj.semantics.SemanticAnalyzerFactory),
// of which the code generator plug-ins use the boolean option parser.
package sqlj.semantics;

import sqlj.framework.error.ErrorLog;
import sqlj.framework.error.JSError;
import sqlj.framework.options.InvalidOptionException;

public class SemanticAnalyzerFactory
{
  /** true/yes/on/1 or false/no/off/0 (any case); anything else is logged and rejected. */
  public static boolean getBooleanOption(String name, String value, ErrorLog log)
    throws InvalidOptionException
  {
    String v = value.trim().toLowerCase();
    if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1") || v.equals(""))
      return true;
    if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0"))
      return false;
    String message = "invalid value for option " + name + ": " + value;
    if (log != null)
      log.addEntry(new JSError(message));
    throw new InvalidOptionException(message);
  }
}
