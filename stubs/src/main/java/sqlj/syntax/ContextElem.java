// Stand-in for the sqlj translator's connection context declaration
// (sqlj.syntax.ContextElem): #sql context Name;
package sqlj.syntax;

import sqlj.framework.error.ErrorLog;

public class ContextElem extends Elem
{
  private final String m_name;

  public ContextElem(Scope scope, ErrorLog log, String name)
  {
    super(scope, log);
    m_name = name;
  }

  public String getName()
  {
    return m_name;
  }
}
