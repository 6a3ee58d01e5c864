// Stand-in for the sqlj translator's generic connection-context generator
// (sqlj.codegen.ContextCodegen): declares the context class over ConnectionContextImpl.
package sqlj.codegen;

import java.io.PrintWriter;

import sqlj.syntax.ContextElem;

public class ContextCodegen extends BaseCodegen
{
  private final ContextElem m_elem;

  public ContextCodegen(ContextElem elem)
  {
    m_elem = elem;
  }

  protected void generate(PrintWriter pw)
  {
    String n = m_elem.getName();
    pw.println("class " + n + " extends sqlj.runtime.ref.ConnectionContextImpl implements sqlj.runtime.ConnectionContext");
    pw.println("{");
    pw.println("  public " + n + "(java.sql.Connection conn) throws java.sql.SQLException { super(null, conn); }");
    pw.println("}");
  }
}
