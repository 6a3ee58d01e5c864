/*
 * Stand-in for oracle.jdbc.pool.OracleDataSource (outside code): a javax.sql.DataSource that opens
 * its connections through the stand-in driver.
 */
package oracle.jdbc.pool;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import javax.sql.DataSource;
import oracle.jdbc.driver.OracleDriver;

public class OracleDataSource implements DataSource
{
  private String m_url;
  private String m_user;
  private String m_password;
  private Properties m_props = new Properties();
  private PrintWriter m_log;
  private int m_loginTimeout;

  public void setURL(String url) { m_url = url; }
  public String getURL() { return m_url; }
  public void setUser(String user) { m_user = user; }
  public String getUser() { return m_user; }
  public void setPassword(String password) { m_password = password; }
  public void setConnectionProperties(Properties props) { m_props = props == null ? new Properties() : props; }
  public Properties getConnectionProperties() { return m_props; }

  public Connection getConnection() throws SQLException { return getConnection(m_user, m_password); }

  public Connection getConnection(String user, String password) throws SQLException
  {
    Properties p = new Properties();
    p.putAll(m_props);
    if (user != null) p.setProperty("user", user);
    if (password != null) p.setProperty("password", password);
    return new OracleDriver().connect(m_url, p);
  }

  public PrintWriter getLogWriter() { return m_log; }
  public void setLogWriter(PrintWriter out) { m_log = out; }
  /**
   * This stub only stores the timeout for getLoginTimeout and never applies it when connecting,
   * unlike the driver's data source.
   */
  public void setLoginTimeout(int seconds) { m_loginTimeout = seconds; }
  public int getLoginTimeout() { return m_loginTimeout; }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    if (iface.isInstance(this)) return iface.cast(this);
    throw new SQLException("not a wrapper for " + iface.getName());
  }
  public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
