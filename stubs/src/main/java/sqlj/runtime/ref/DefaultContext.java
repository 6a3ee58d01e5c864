/*
 * Stand-in for sqlj.runtime.ref.DefaultContext (outside code): the default connection context.
 * Unless one was set, it is the calling session's connection (dbstub.Db.defaultConnection()),
 * the same one OracleDriver.defaultConnection() gives, as server-side code expects.
 */
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.SQLException;

public class DefaultContext extends ConnectionContextImpl
{
  private static DefaultContext s_default;
  private static final ThreadLocal<DefaultContext> SESSION = new ThreadLocal<DefaultContext>();

  public DefaultContext(Connection conn) throws SQLException
  {
    super(null, conn);
  }

  public static DefaultContext getDefaultContext()
  {
    if (s_default != null) return s_default;
    try
    {
      Connection conn = dbstub.Db.defaultConnection();
      DefaultContext ctx = SESSION.get();
      if (ctx == null || ctx.getConnection() != conn)
      {
        ctx = new DefaultContext(conn);
        SESSION.set(ctx);
      }
      return ctx;
    }
    catch (SQLException e)
    {
      return null;
    }
  }

  public static void setDefaultContext(DefaultContext ctx) { s_default = ctx; }
}
