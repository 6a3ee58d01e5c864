// Stand-in for the sqlj translator's Oracle customizer messages (oracle.sqlj.mesg.OraCustomizerErrors):
// texts of the bundle oracle.sqlj.mesg.OraCustomizerErrorsText for the default locale, or the English text.
package oracle.sqlj.mesg;

public class OraCustomizerErrors
{
  /** The Oracle code generator has no generator for a #sql operation (key m67). */
  public static String internalErrorExecCodegen()
  {
    return OracleErrors.text("oracle.sqlj.mesg.OraCustomizerErrorsText", "m67",
                             "Internal error in ExecCodegen.generate(). Please report this error.");
  }
}
