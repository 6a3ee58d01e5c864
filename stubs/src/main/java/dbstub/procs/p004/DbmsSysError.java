/*
 * Stand-in for the database's DBMS_SYS_ERROR package (server-side code): raises a numbered
 * server error with up to three message arguments.
 */
package dbstub.procs.p004;

import java.sql.Connection;
import java.sql.SQLException;

public final class DbmsSysError
{
  private DbmsSysError() { }

  /** Raises error |num| (callers pass it negated): an SQLException with that error code. */
  public static void raiseSystemError(Connection conn, int num, String arg1, String arg2, String arg3) throws SQLException
  {
    int code = Math.abs(num);
    StringBuilder msg = new StringBuilder(String.format("ORA-%05d:", code));
    for (String a : new String[] { arg1, arg2, arg3 }) if (a != null) msg.append(' ').append(a);
    throw new SQLException(msg.toString(), "72000", code);
  }

  public static void raiseSystemError(Connection conn, int num) throws SQLException { raiseSystemError(conn, num, null, null, null); }
  public static void raiseSystemError(Connection conn, int num, String arg1) throws SQLException { raiseSystemError(conn, num, arg1, null, null); }
  public static void raiseSystemError(Connection conn, int num, String arg1, String arg2) throws SQLException { raiseSystemError(conn, num, arg1, arg2, null); }
}
