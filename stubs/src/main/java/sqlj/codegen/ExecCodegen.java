// Stand-in for the sqlj translator's generic executable-clause generator
// (sqlj.codegen.ExecCodegen): runs the clause's SQL text through plain JDBC on the clause's
// connection context.
package sqlj.codegen;

import java.io.PrintWriter;

import sqlj.syntax.ExecElem;

public class ExecCodegen extends BaseCodegen
{
  private final ExecElem m_elem;

  public ExecCodegen(ExecElem elem)
  {
    m_elem = elem;
  }

  protected void generate(PrintWriter pw)
  {
    String ctx = m_elem.getContext() == null
      ? "sqlj.runtime.ref.DefaultContext.getDefaultContext()" : m_elem.getContext();
    String sql = m_elem.getSQL().getOriginalString().replace("\\", "\\\\").replace("\"", "\\\"");
    pw.println("{ java.sql.Statement __sJT_st = " + ctx + ".getConnection().createStatement();");
    pw.println("  try { __sJT_st.execute(\"" + sql + "\"); } finally { __sJT_st.close(); } }");
  }
}
