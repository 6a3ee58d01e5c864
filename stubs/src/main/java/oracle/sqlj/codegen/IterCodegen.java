// Stand-in for the sqlj translator's Oracle iterator generator (oracle.sqlj.codegen.IterCodegen):
// a named iterator class over ResultSetIterImpl with one accessor per column.
package oracle.sqlj.codegen;

import java.io.PrintWriter;

import oracle.sqlj.codegen.engine.CGColumn;
import oracle.sqlj.codegen.engine.CGExpr;
import oracle.sqlj.codegen.engine.CGIdentifier;
import oracle.sqlj.codegen.engine.CGIterElem;
import sqlj.codegen.BaseCodegen;
import sqlj.framework.JSClass;
import sqlj.syntax.CursorElem;

public class IterCodegen extends BaseCodegen
{
  private final CursorElem m_elem;

  public IterCodegen(CursorElem elem)
  {
    m_elem = elem;
  }

  protected void generate(PrintWriter pw)
  {
    String n = m_elem.getName();
    CGIterElem it = new CGIterElem(null);
    CGExpr rs = new CGIdentifier("getResultSet()", new JSClass(java.sql.ResultSet.class));
    // Always emits a named iterator; the real generator also produces positional iterators
    // (sqlj.runtime.PositionedIterator) for iterators declared by column types only.
    pw.println("class " + n + " extends sqlj.runtime.ref.ResultSetIterImpl implements sqlj.runtime.NamedIterator");
    pw.println("{");
    pw.println("  public " + n + "(sqlj.runtime.profile.RTResultSet rs) throws java.sql.SQLException { super(rs); }");
    String[] cols = m_elem.getColumnNames(), types = m_elem.getColumnTypes();
    for (int i = 0; i < cols.length; i++)
    {
      CGColumn c = new CGColumn(it, cols[i], new JSClass(types[i]));
      pw.println("  " + c.getIndexField().declaration());
      pw.println("  public " + types[i] + " " + cols[i] + "() throws java.sql.SQLException { return "
                 + c.returnColumn(rs) + "; }");
    }
    pw.println("}");
  }
}
