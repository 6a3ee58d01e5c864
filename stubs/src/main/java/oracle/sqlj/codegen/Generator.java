// Stand-in for the sqlj translator's Oracle code-generation base (oracle.sqlj.codegen.Generator):
// decides once whether Oracle-specific runtime calls can be generated or only plain JDBC, and
// holds the compilation unit being generated.
package oracle.sqlj.codegen;

import sqlj.framework.error.ErrorLog;
import sqlj.framework.error.Warning;
import sqlj.util.UnitDescriptor;

public class Generator
{
  private static boolean s_jdbcOnly = true;
  private static UnitDescriptor s_unit;

  /**
   * Oracle-specific code needs the sqlj runtime's Oracle execution context on the class path;
   * without it only JDBC calls are generated (a warning goes to log when it is given).
   */
  public static void initOracle(ErrorLog log)
  {
    try
    {
      Class.forName("sqlj.runtime.ExecutionContext$OracleContext");
      s_jdbcOnly = false;
    }
    catch (ClassNotFoundException e)
    {
      s_jdbcOnly = true;
      if (log != null)
        log.addEntry(new Warning("Oracle runtime not found; generating JDBC code only"));
    }
  }

  public static boolean jdbcOnly()
  {
    return s_jdbcOnly;
  }

  public static void setUnitDescriptor(UnitDescriptor unit)
  {
    s_unit = unit;
  }
}
