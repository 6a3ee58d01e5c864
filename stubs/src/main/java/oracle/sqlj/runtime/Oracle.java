// Stand-in for the sqlj runtime's Oracle connection helper (oracle.sqlj.runtime.Oracle): opens a
// JDBC connection and makes it the default connection context.
package oracle.sqlj.runtime;

import java.sql.DriverManager;
import java.sql.SQLException;

import sqlj.runtime.ref.DefaultContext;

public class Oracle
{
  public static DefaultContext getConnection(String url, String user, String password)
    throws SQLException
  {
    DefaultContext ctx = new DefaultContext(DriverManager.getConnection(url, user, password));
    // This stub installs the new context as the default; Oracle's getConnection only returns it,
    // and Oracle.connect installs one.
    DefaultContext.setDefaultContext(ctx);
    return ctx;
  }
}
