// Stand-in for the sqlj translator's executable clause (sqlj.syntax.ExecElem):
// #sql [ctx, ec] { SQL }. A null context means the default connection context.
package sqlj.syntax;

import sqlj.framework.error.ErrorLog;

public class ExecElem extends Elem
{
  private final SQLElem m_sql;
  private final String m_context, m_execContext;

  public ExecElem(Scope scope, ErrorLog log, SQLElem sql, String context, String execContext)
  {
    super(scope, log);
    m_sql = sql;
    m_context = context;
    m_execContext = execContext;
  }

  public SQLElem getSQL()
  {
    return m_sql;
  }

  public String getContext()
  {
    return m_context;
  }

  public String getExecutionContext()
  {
    return m_execContext;
  }
}
