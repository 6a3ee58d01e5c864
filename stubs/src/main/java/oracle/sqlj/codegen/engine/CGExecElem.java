// Stand-in for the sqlj translator's executable clause under generation
// (oracle.sqlj.codegen.engine.CGExecElem): the expressions for the clause's connection context,
// connection and execution context, and its host expressions.
package oracle.sqlj.codegen.engine;

import java.util.Enumeration;
import java.util.Vector;

import sqlj.framework.JSClass;
import sqlj.syntax.ExecElem;
import sqlj.syntax.SQLElem;

public class CGExecElem
{
  private final ExecElem m_elem;
  private final Vector m_messages = new Vector();

  public CGExecElem(ExecElem elem)
  {
    m_elem = elem;
  }

  public SQLElem getSQL()
  {
    return m_elem.getSQL();
  }

  public CGExpr getConnectionContext()
  {
    String ctx = m_elem.getContext() == null
      ? "sqlj.runtime.ref.DefaultContext.getDefaultContext()" : m_elem.getContext();
    return new CGIdentifier(ctx, new JSClass("sqlj.runtime.ConnectionContext"));
  }

  public CGExpr getConnection()
  {
    return new CGIdentifier(getConnectionContext() + ".getConnection()", new JSClass(java.sql.Connection.class));
  }

  public CGExpr getExecutionContext()
  {
    String ec = m_elem.getExecutionContext() == null
      ? getConnectionContext() + ".getExecutionContext()" : m_elem.getExecutionContext();
    return new CGIdentifier(ec + ".getOracleContext()", new JSClass("sqlj.runtime.ExecutionContext.OracleContext"));
  }

  /** The :host expressions of the SQL text, in order. mode is ignored (all are IN here). */
  public Enumeration getInParameters(Object mode)
  {
    Vector v = new Vector();
    String s = getSQL().getOriginalString();
    for (int i = 0; i < s.length(); i++)
      if (s.charAt(i) == ':')
      {
        int j = i + 1;
        while (j < s.length() && Character.isJavaIdentifierPart(s.charAt(j))) j++;
        if (j > i + 1)
          v.addElement(new CGParam(s.substring(i + 1, j), new JSClass(Object.class)));
        i = j - 1;
      }
    return v.elements();
  }

  /** Notes collected while generating this clause. */
  public Vector getMessages()
  {
    return m_messages;
  }
}
