/*
 * Stand-in for the server's DBMS_SESSION.SET_IDENTIFIER and DBMS_APPLICATION_INFO.SET_MODULE /
 * SET_CLIENT_INFO as the management server's connections call them (end-to-end metrics): the
 * values are kept in the session (@CLIENT_IDENTIFIER, @MODULE, @ACTION, @CLIENT_INFO), where the
 * repository procedures find the console user.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.SQLException;

public final class SessionInfo
{
  private SessionInfo() { }

  public static void setIdentifier(Connection conn, String id) throws SQLException
  {
    P007.update(conn, "SET @CLIENT_IDENTIFIER = ?", id);
  }

  public static void setModule(Connection conn, String module, String action) throws SQLException
  {
    P007.update(conn, "SET @MODULE = ?", module);
    P007.update(conn, "SET @ACTION = ?", action);
  }

  public static void setClientInfo(Connection conn, String info) throws SQLException
  {
    P007.update(conn, "SET @CLIENT_INFO = ?", info);
  }
}
