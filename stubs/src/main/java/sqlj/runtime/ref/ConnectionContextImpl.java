/*
 * Stand-in for sqlj.runtime.ref.ConnectionContextImpl (outside code): a sqlj connection context
 * over a JDBC connection, opened from a URL or handed in.
 */
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;

public class ConnectionContextImpl implements ConnectionContext
{
  /**
   * The profile group is stored but never read, so no profile is ever connected to this context,
   * unlike the real sqlj.runtime.ref.ConnectionContextImpl, which uses it in getConnectedProfile.
   */
  private final ProfileGroup m_profiles;
  private Connection m_conn;
  private final ExecutionContext m_execCtx = new ExecutionContext();

  public ConnectionContextImpl(ProfileGroup profiles, Connection conn) throws SQLException
  {
    if (conn == null) throw new SQLException("found null connection context");
    m_profiles = profiles;
    m_conn = conn;
  }

  public ConnectionContextImpl(ProfileGroup profiles, ConnectionContext ctx) throws SQLException
  {
    this(profiles, ctx == null ? null : ctx.getConnection());
  }

  public ConnectionContextImpl(ProfileGroup profiles, String url, String user, String password, boolean autoCommit) throws SQLException
  {
    this(profiles, DriverManager.getConnection(url, user, password));
    m_conn.setAutoCommit(autoCommit);
  }

  public ConnectionContextImpl(ProfileGroup profiles, String url, Properties info, boolean autoCommit) throws SQLException
  {
    this(profiles, DriverManager.getConnection(url, info));
    m_conn.setAutoCommit(autoCommit);
  }

  public ConnectionContextImpl(ProfileGroup profiles, String url, boolean autoCommit) throws SQLException
  {
    this(profiles, DriverManager.getConnection(url));
    m_conn.setAutoCommit(autoCommit);
  }
  public Connection getConnection() { return m_conn; }
  public ExecutionContext getExecutionContext() { return m_execCtx; }
  public boolean isClosed() { return m_conn == null; }
  public void close() throws SQLException { close(CLOSE_CONNECTION); }

  public void close(boolean closeConnection) throws SQLException
  {
    if (m_conn != null && closeConnection) m_conn.close();
    m_conn = null;
  }
}
