/*
 * Stand-in for sqlj.runtime.RuntimeContext (outside code): the runtime's view of its environment.
 * Its default connection is the calling session's connection, as in server-side code.
 */
package sqlj.runtime;

import java.sql.Connection;
import java.sql.SQLException;

public class RuntimeContext
{
  private static final RuntimeContext RUNTIME = new RuntimeContext();

  public static RuntimeContext getRuntime() { return RUNTIME; }

  public Connection getDefaultConnection()
  {
    try
    {
      return dbstub.Db.defaultConnection();
    }
    catch (SQLException e)
    {
      return null;
    }
  }
}
