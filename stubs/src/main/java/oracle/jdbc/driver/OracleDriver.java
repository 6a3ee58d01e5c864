/*
 * Stand-in for oracle.jdbc.driver.OracleDriver, the database's JDBC driver (outside code). It is
 * registered for jdbc:oracle: URLs and opens sessions on the stand-in database (dbstub.Db); host,
 * port and SID in the URL are not contacted. A user/password in the URL is used as the login.
 */
package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OracleDriver implements java.sql.Driver
{
  private static final Pattern LOGIN = Pattern.compile("jdbc:oracle:[a-z0-9]+:([^/@:]+)/([^@]*)@.*", Pattern.CASE_INSENSITIVE);

  static
  {
    try
    {
      DriverManager.registerDriver(new OracleDriver());
    }
    catch (SQLException e)
    {
      throw new ExceptionInInitializerError(e);
    }
  }

  public boolean acceptsURL(String url) { return url != null && url.toLowerCase().startsWith("jdbc:oracle:"); }

  public Connection connect(String url, Properties info) throws SQLException
  {
    if (!acceptsURL(url)) return null;
    String user = info == null ? null : info.getProperty("user");
    String password = info == null ? null : info.getProperty("password");
    Matcher m = LOGIN.matcher(url);
    if (m.matches())
    {
      user = m.group(1);
      password = m.group(2);
    }
    return dbstub.Db.open(user, password);
  }

  /** The calling session's connection, as code running inside the database gets it. */
  public Connection defaultConnection() throws SQLException { return dbstub.Db.defaultConnection(); }

  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
  /**
   * The version is fixed here; the driver reports its own release.
   */
  public int getMajorVersion() { return 10; }
  public int getMinorVersion() { return 1; }
  public boolean jdbcCompliant() { return false; }
  public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
