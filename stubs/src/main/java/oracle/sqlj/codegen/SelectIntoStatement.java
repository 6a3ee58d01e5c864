// Stand-in for the sqlj translator's Oracle generator for SELECT ... INTO (oracle.sqlj.codegen.SelectIntoStatement):
// plain JDBC code on the clause's connection.
package oracle.sqlj.codegen;

import java.io.PrintWriter;

import sqlj.syntax.ExecElem;

public class SelectIntoStatement extends Generator
{
  public static void generate(ExecElem element, PrintWriter pw)
  {
    SqlStatementGen.generate(element, pw, "__sJT_rs = __sJT_st.executeQuery();");
  }
}
