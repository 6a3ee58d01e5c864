// Stand-in for the sqlj translator's Oracle customizer messages (oracle.sqlj.mesg.OraCustomizerErrors).
package oracle.sqlj.mesg;

public class OraCustomizerErrors
{
  public static String internalErrorExecCodegen()
  {
    return "internal error: the Oracle code generator has no generator for this #sql operation";
  }
}
