/*
 * Stand-in for sqlj.runtime.ExecutionContext (outside code): the statement settings of a sqlj
 * connection context, and (OracleContext) the statement that generated sqlj code prepares,
 * executes and closes.
 */
package sqlj.runtime;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;

public class ExecutionContext
{
  private int m_maxRows;
  private int m_maxFieldSize;
  private int m_queryTimeout;
  private int m_fetchSize;
  private int m_fetchDirection;
  private final OracleContext m_oracleContext = new OracleContext();

  public int getMaxRows() { return m_maxRows; }
  public void setMaxRows(int maxRows) { m_maxRows = maxRows; }
  public int getMaxFieldSize() { return m_maxFieldSize; }
  public void setMaxFieldSize(int size) { m_maxFieldSize = size; }
  public int getQueryTimeout() { return m_queryTimeout; }
  public void setQueryTimeout(int seconds) { m_queryTimeout = seconds; }
  public int getFetchSize() { return m_fetchSize; }
  public void setFetchSize(int rows) { m_fetchSize = rows; }
  public int getFetchDirection() { return m_fetchDirection; }
  public void setFetchDirection(int direction) { m_fetchDirection = direction; }

  public OracleContext getOracleContext() { return m_oracleContext; }

  /** Generated code calls this when its connection context has no execution context. */
  public static OracleContext raiseNullExecCtx() throws SQLException
  {
    throw new SQLException("found null execution context");
  }

  /** The statement of one sqlj clause: prepared per execution, with the context's settings. */
  public class OracleContext
  {
    private Statement m_stmt;

    private <T extends Statement> T apply(T stmt) throws SQLException
    {
      if (m_maxRows != 0) stmt.setMaxRows(m_maxRows);
      if (m_maxFieldSize != 0) stmt.setMaxFieldSize(m_maxFieldSize);
      if (m_queryTimeout != 0) stmt.setQueryTimeout(m_queryTimeout);
      if (m_fetchSize != 0) stmt.setFetchSize(m_fetchSize);
      m_stmt = stmt;
      return stmt;
    }

    public OracleCallableStatement prepareOracleCall(ConnectionContext ctx, Object key, String sql) throws SQLException
    {
      return apply((OracleCallableStatement) ctx.getConnection().prepareCall(sql));
    }

    public OraclePreparedStatement prepareOracleStatement(ConnectionContext ctx, Object key, String sql) throws SQLException
    {
      return apply((OraclePreparedStatement) ctx.getConnection().prepareStatement(sql));
    }

    /** True: the stand-in keeps no statement cache, so every statement is freshly prepared. */
    public boolean isNew() { return true; }

    public int oracleExecuteUpdate() throws SQLException
    {
      ((java.sql.PreparedStatement) m_stmt).execute();
      return m_stmt.getUpdateCount();
    }

    public ResultSet oracleExecuteQuery() throws SQLException
    {
      return ((java.sql.PreparedStatement) m_stmt).executeQuery();
    }

    public void oracleClose() throws SQLException
    {
      if (m_stmt != null) m_stmt.close();
      m_stmt = null;
    }
  }

}
