// Stand-in for the sqlj translator's Oracle optimization settings
// (oracle.sqlj.checker.OracleOptimizations): the -optcols, -optparams, -optparamdefaults and
// -fixedchar options of the Oracle code generator.
package oracle.sqlj.checker;

import sqlj.framework.error.ErrorLog;

public class OracleOptimizations
{
  private static boolean s_optCols, s_optParams, s_fixedChar;
  private static String s_optParamDefaults;

  public static void initOptions(boolean optCols, boolean optParams, String optParamDefaults,
                                 boolean fixedChar, ErrorLog log)
  {
    s_optCols = optCols;
    s_optParams = optParams;
    s_optParamDefaults = optParamDefaults;
    s_fixedChar = fixedChar;
  }
}
