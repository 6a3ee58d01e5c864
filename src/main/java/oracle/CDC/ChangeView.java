package oracle.CDC;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.jdbc.driver.OracleResultSet;
import oracle.sql.NUMBER;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * The view through which a subscriber reads one change table: the
 * subscribed columns of the change rows whose commit SCN lies in the
 * subscription window (EARLIEST_SCN .. LATEST_SCN). It is rebuilt each time
 * the window moves.
 */
class ChangeView
{
  private static final String CONTROL = "OPERATION$, CSCN$, COMMIT_TIMESTAMP$";

  private final NUMBER handle;
  private final NUMBER changeTableObj;
  /**
   * The connection is taken from the default SQLJ context when the object is built.
   */
  private final Connection conn =
    ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();

  ChangeView(NUMBER newHandle, NUMBER newChangeTableObj)
  {
    handle = newHandle;
    changeTableObj = newChangeTableObj;
  }

  /**
   * Rebuilds the view over the current window; newView makes it with
   * CREATE VIEW, else it replaces the existing one. Nothing is done while
   * the subscription has no view for this change table.
   */
  void rewriteView(boolean newView) throws SQLException
  {
    OraclePreparedStatement pstmt = (OraclePreparedStatement) conn.prepareStatement(
      "SELECT S.USERNAME, S.EARLIEST_SCN, S.LATEST_SCN, T.VIEW_NAME, C.CHANGE_TABLE_SCHEMA, C.CHANGE_TABLE_NAME"
      + " FROM SYS.CDC_SUBSCRIBERS$ S, SYS.CDC_SUBSCRIBED_TABLES$ T, SYS.CDC_CHANGE_TABLES$ C"
      + " WHERE S.HANDLE = ? AND T.HANDLE = S.HANDLE AND T.CHANGE_TABLE_OBJ# = ? AND C.OBJ# = T.CHANGE_TABLE_OBJ#");
    OracleResultSet orset = null;
    String user, view, schema, table;
    NUMBER earliest, latest;
    try
    {
      pstmt.setNUMBER(1, handle);
      pstmt.setNUMBER(2, changeTableObj);
      orset = (OracleResultSet) pstmt.executeQuery();
      // No row means this handle has not subscribed to this change table.
      if (!orset.next()) return;
      user = orset.getString(1);
      earliest = orset.getNUMBER(2);
      latest = orset.getNUMBER(3);
      view = orset.getString(4);
      schema = orset.getString(5);
      table = orset.getString(6);
    }
    finally
    {
      CDCConnection.tryOrsetClose(orset);
      CDCConnection.tryPstmtClose(pstmt);
    }
    // A subscription row without a view name has no view yet, so there is nothing to rewrite.
    if (view == null) return;

    // The control columns always lead. Subscribed columns follow in name order, so a subscription
    // with no columns still yields a view of the control columns alone.
    StringBuffer columns = new StringBuffer(CONTROL);
    pstmt = (OraclePreparedStatement) conn.prepareStatement(
      "SELECT COLUMN_NAME FROM SYS.CDC_SUBSCRIBED_COLUMNS$ WHERE HANDLE = ? AND CHANGE_TABLE_OBJ# = ? ORDER BY COLUMN_NAME");
    try
    {
      pstmt.setNUMBER(1, handle);
      pstmt.setNUMBER(2, changeTableObj);
      orset = (OracleResultSet) pstmt.executeQuery();
      while (orset.next()) columns.append(", \"").append(orset.getString(1)).append('"');
    }
    finally
    {
      CDCConnection.tryOrsetClose(orset);
      CDCConnection.tryPstmtClose(pstmt);
    }

    // Both SCN bounds are inclusive and written as literals, so the view text must be rebuilt when
    // the window moves; a window of 100..200 gives WHERE CSCN$ >= 100 AND CSCN$ <= 200.
    String sqltext = new StringBuffer(newView ? "CREATE VIEW \"" : "CREATE OR REPLACE VIEW \"")
      .append(user).append("\".\"").append(view).append("\" AS SELECT ").append(columns)
      .append(" FROM \"").append(schema).append("\".\"").append(table).append('"')
      .append(" WHERE CSCN$ >= ").append(earliest.stringValue())
      .append(" AND CSCN$ <= ").append(latest.stringValue()).toString();
    Statement stmt = conn.createStatement();
    try
    {
      stmt.execute(sqltext);
    }
    finally
    {
      CDCConnection.tryStmtClose(stmt);
    }
  }
}
