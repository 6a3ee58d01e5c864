/*
 * Stand-in for the database's DBMS_CDC_SUBSCRIBE package (server-side code): the subscriber's
 * calls, passed to the CDC Java entry; SUBSCRIBE and ACTIVATE_SUBSCRIPTION, which the package
 * does itself, write the subscription's tables, columns, view name and status.
 */
package dbstub.procs.p004;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import oracle.CDC.CDCEntry;
import oracle.sql.NUMBER;

public final class DbmsCdcSubscribe
{
  private DbmsCdcSubscribe() { }

  /** A new subscription to a change set: handle[0] its handle, createdName[0] its name (given or generated). */
  public static void createSubscriptionHandle(Connection conn, String changeSet, String description, String subscriptionName,
    BigDecimal[] handle, String[] createdName) throws SQLException
  {
    handle[0] = CDCEntry.createSubscriptionHandle(changeSet, description, subscriptionName, createdName).bigDecimalValue();
  }

  public static BigDecimal querySubscriptionHandle(Connection conn, String subscriptionName) throws SQLException
  {
    return CDCEntry.querySubscriptionHandle(subscriptionName).bigDecimalValue();
  }

  public static void extendWindow(Connection conn, BigDecimal subscriptionHandle) throws SQLException
  {
    CDCEntry.extendWindow(new NUMBER(subscriptionHandle));
  }

  public static void purgeWindow(Connection conn, BigDecimal subscriptionHandle) throws SQLException
  {
    CDCEntry.purgeWindow(new NUMBER(subscriptionHandle));
  }
  /**
   * Subscribes the (not yet activated) subscription to the columns of a source table that its change
   * set captures; the subscriber reads them through the view subscriberView (named after the handle
   * and change table when not given), which the window calls rewrite.
   */
  public static void subscribe(Connection conn, BigDecimal subscriptionHandle, String sourceSchema, String sourceTable,
    String columnList, String subscriberView) throws SQLException
  {
    String set = inactiveSubscription(conn, subscriptionHandle);
    BigDecimal changeTableObj;
    try (PreparedStatement ps = conn.prepareStatement("SELECT OBJ# FROM SYS.CDC_CHANGE_TABLES$ WHERE CHANGE_SET_NAME = ?"
      + " AND SOURCE_SCHEMA_NAME = UPPER(?) AND SOURCE_TABLE_NAME = UPPER(?)"))
    {
      ps.setString(1, set);
      ps.setString(2, sourceSchema);
      ps.setString(3, sourceTable);
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) DbmsSysError.raiseSystemError(conn, -31466, sourceSchema + "." + sourceTable);
      changeTableObj = rs.getBigDecimal(1);
    }
    String view = subscriberView != null ? subscriberView.toUpperCase() : "CDC$V" + subscriptionHandle + "_" + changeTableObj;
    try (PreparedStatement ps = conn.prepareStatement("MERGE INTO SYS.CDC_SUBSCRIBED_TABLES$ (HANDLE, CHANGE_TABLE_OBJ#, VIEW_NAME, VIEW_STATUS)"
      + " KEY (HANDLE, CHANGE_TABLE_OBJ#) VALUES (?, ?, ?, 'A')"))
    {
      ps.setBigDecimal(1, subscriptionHandle);
      ps.setBigDecimal(2, changeTableObj);
      ps.setString(3, view);
      ps.executeUpdate();
    }
    for (String column : columnList.split(","))
    {
      try (PreparedStatement ps = conn.prepareStatement("SELECT 1 FROM SYS.CDC_CHANGE_COLUMNS$ WHERE CHANGE_TABLE_OBJ# = ? AND COLUMN_NAME = UPPER(?)"))
      {
        ps.setBigDecimal(1, changeTableObj);
        ps.setString(2, column.trim());
        if (!ps.executeQuery().next()) DbmsSysError.raiseSystemError(conn, -31467, column.trim());
      }
      try (PreparedStatement ps = conn.prepareStatement("MERGE INTO SYS.CDC_SUBSCRIBED_COLUMNS$ KEY (HANDLE, CHANGE_TABLE_OBJ#, COLUMN_NAME) VALUES (?, ?, UPPER(?))"))
      {
        ps.setBigDecimal(1, subscriptionHandle);
        ps.setBigDecimal(2, changeTableObj);
        ps.setString(3, column.trim());
        ps.executeUpdate();
      }
    }
  }

  /** Activates the subscription: its window can be extended from now on. */
  public static void activateSubscription(Connection conn, BigDecimal subscriptionHandle) throws SQLException
  {
    inactiveSubscription(conn, subscriptionHandle);
    try (PreparedStatement ps = conn.prepareStatement("UPDATE SYS.CDC_SUBSCRIBERS$ SET STATUS = 'A' WHERE HANDLE = ?"))
    {
      ps.setBigDecimal(1, subscriptionHandle);
      ps.executeUpdate();
    }
  }

  /** The change set of the caller's subscription that is not active yet (31425 if there is none, 31426 if it is active). */
  private static String inactiveSubscription(Connection conn, BigDecimal handle) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("SELECT SET_NAME, STATUS FROM SYS.CDC_SUBSCRIBERS$ WHERE HANDLE = ? AND USERNAME = USER"))
    {
      ps.setBigDecimal(1, handle);
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) DbmsSysError.raiseSystemError(conn, -31425);
      if (!"N".equalsIgnoreCase(rs.getString(2))) DbmsSysError.raiseSystemError(conn, -31426);
      return rs.getString(1);
    }
  }
}
