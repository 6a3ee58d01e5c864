/* Stand-in for sqlj.runtime.ref.JdbcRTResultSet (outside code): the runtime's result set over a JDBC one. */
package sqlj.runtime.ref;

import java.sql.ResultSet;
import java.sql.Statement;
import sqlj.runtime.ExecutionContext;
import sqlj.runtime.profile.RTResultSet;

public class JdbcRTResultSet implements RTResultSet
{
  private final ResultSet m_rs;
  private final Statement m_stmt;

  public JdbcRTResultSet(ResultSet rs, Statement stmt, ExecutionContext execCtx)
  {
    m_rs = rs;
    m_stmt = stmt;
  }

  public ResultSet getJDBCResultSet() { return m_rs; }
  public Statement getStatement() { return m_stmt; }
}
