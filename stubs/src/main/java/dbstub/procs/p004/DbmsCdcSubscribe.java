/*
 * Stand-in for the database's DBMS_CDC_SUBSCRIBE package (server-side code): the subscriber's
 * calls, passed to the CDC Java entry.
 */
package dbstub.procs.p004;

import java.math.BigDecimal;
import java.sql.Connection;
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
}
