// Stand-in for the sqlj translator's Oracle generator for DML, PL/SQL blocks and calls (oracle.sqlj.codegen.ExecStatement):
// plain JDBC code on the clause's connection.
package oracle.sqlj.codegen;

import java.io.PrintWriter;

import sqlj.syntax.ExecElem;

public class ExecStatement extends Generator
{
  public static void generate(ExecElem element, PrintWriter pw)
  {
    SqlStatementGen.generate(element, pw, "__sJT_st.executeUpdate(); __sJT_st.close();");
  }
}
