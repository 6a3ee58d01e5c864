// Stand-in for the sqlj translator's iterator declaration (sqlj.syntax.CursorElem):
// #sql iterator Name (type column, ...);
package sqlj.syntax;

import sqlj.framework.error.ErrorLog;

public class CursorElem extends Elem
{
  private final String m_name;
  private final String[] m_columnNames, m_columnTypes;

  public CursorElem(Scope scope, ErrorLog log, String name, String[] columnNames, String[] columnTypes)
  {
    super(scope, log);
    m_name = name;
    m_columnNames = columnNames;
    m_columnTypes = columnTypes;
  }

  public String getName()          { return m_name; }
  public String[] getColumnNames() { return m_columnNames; }
  public String[] getColumnTypes() { return m_columnTypes; }
}
