// Part of the stand-in for the sqlj translator's Oracle statement generators: the plain JDBC code
// shared by ExecStatement, QueryStatement, SelectIntoStatement and IterConvStatement.
package oracle.sqlj.codegen;

import java.io.PrintWriter;
import java.util.Enumeration;

import oracle.sqlj.codegen.engine.CGExecElem;
import oracle.sqlj.codegen.engine.CGExpr;
import sqlj.syntax.ExecElem;

class SqlStatementGen
{
  /** Prepares the clause's SQL (host expressions become ?), binds them and runs it with call. */
  static void generate(ExecElem element, PrintWriter pw, String call)
  {
    CGExecElem el = new CGExecElem(element);
    String sql = el.getSQL().getOriginalString().replaceAll(":[A-Za-z_$][A-Za-z0-9_$]*", "?");
    pw.println("{ java.sql.PreparedStatement __sJT_st = " + el.getConnection() + ".prepareStatement("
               + CGExpr.stringify(sql) + ");");
    int i = 1;
    for (Enumeration e = el.getInParameters(null); e.hasMoreElements(); i++)
      pw.println("  __sJT_st.setObject(" + i + ", " + e.nextElement() + ");");
    pw.println("  " + call);
    pw.println("}");
  }
}
