/*
 * Stand-in for sqlj.runtime.ref.ResultSetIterImpl (outside code): the base of generated sqlj
 * iterators; it steps through the rows and finds columns by name.
 */
package sqlj.runtime.ref;

import java.sql.ResultSet;
import java.sql.SQLException;
import sqlj.runtime.profile.RTResultSet;

public class ResultSetIterImpl
{
  private final RTResultSet m_rtrs;
  private boolean m_closed;

  public ResultSetIterImpl(RTResultSet rs) throws SQLException
  {
    m_rtrs = rs;
  }

  public int findColumn(String name) throws SQLException { return m_rtrs.getJDBCResultSet().findColumn(name); }
  public ResultSet getResultSet() throws SQLException { return m_rtrs.getJDBCResultSet(); }
  public boolean next() throws SQLException { return m_rtrs.getJDBCResultSet().next(); }
  public boolean isClosed() { return m_closed; }

  /** Closes the rows and the statement that produced them. */
  public void close() throws SQLException
  {
    if (m_closed) return;
    m_closed = true;
    m_rtrs.getJDBCResultSet().close();
    if (m_rtrs.getStatement() != null) m_rtrs.getStatement().close();
  }
}
