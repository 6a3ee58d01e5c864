package oracle.CDC;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * Quiet clean-up of the JDBC objects of the OracleCDC package, on the
 * connection to the Change Data Capture Server. Each method accepts null
 * and reports, rather than throws, an error, so that it can run in a
 * finally block without hiding the exception that brought it there.
 */
class CDCConnection
{
  private CDCConnection()
  {
  }

  /**
   * Looked up on every call, so each action uses the connection of the default SQLJ context
   * current at that moment.
   */
  private static Connection conn() throws SQLException
  {
    return ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
  }

  private static void report(String what, SQLException e)
  {
    // Errors go to standard output with their vendor error code and message, and are then dropped.
    System.out.println(new StringBuffer("CDCConnection: ").append(what).append(": ")
                       .append(e.getErrorCode()).append(" ").append(e.getMessage()).toString());
  }

  static void tryStmtClose(Statement stmt)
  {
    if (stmt == null) return;
    try { stmt.close(); }
    catch (SQLException e) { report("close statement", e); }
  }

  static void tryPstmtClose(OraclePreparedStatement pstmt)
  {
    tryStmtClose(pstmt);
  }

  static void tryCallablestmtClose(OracleCallableStatement cstmt)
  {
    tryStmtClose(cstmt);
  }

  static void tryOrsetClose(OracleResultSet orset)
  {
    if (orset == null) return;
    try { orset.close(); }
    catch (SQLException e) { report("close result set", e); }
  }

  /**
   * Rollback and commit act on the whole transaction of that connection, including work done
   * before the call.
   */
  static void tryRollback()
  {
    try { conn().rollback(); }
    catch (SQLException e) { report("rollback", e); }
  }

  static void tryCommit()
  {
    try { conn().commit(); }
    catch (SQLException e) { report("commit", e); }
  }
}
