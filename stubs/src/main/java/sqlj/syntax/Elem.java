// Stand-in for the sqlj translator's syntax element (sqlj.syntax.Elem): one #sql construct of a
// source file, with the scope it appears in and the error log of the translation.
package sqlj.syntax;

import sqlj.framework.error.ErrorLog;

public abstract class Elem
{
  private final Scope m_scope;
  private final ErrorLog m_log;

  protected Elem(Scope scope, ErrorLog log)
  {
    m_scope = scope;
    m_log = log;
  }

  public Scope getScope()
  {
    return m_scope;
  }

  public ErrorLog getErrorLog()
  {
    return m_log;
  }
}
