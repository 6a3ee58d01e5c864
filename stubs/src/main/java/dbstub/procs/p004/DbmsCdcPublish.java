/*
 * Stand-in for the database's DBMS_CDC_PUBLISH package (server-side code): the publisher's
 * calls, passed to the CDC Java entry, and the purge job's PURGE.
 */
package dbstub.procs.p004;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import oracle.CDC.CDCEntry;

public final class DbmsCdcPublish
{
  private DbmsCdcPublish() { }

  public static void createChangeTable(Connection conn, String owner, String changeTableName, String changeSetName,
    String sourceSchema, String sourceTable, String columnTypeList, String captureValues, String rsId, String rowId,
    String userId, String timestamp, String objectId, String sourceColmap, String targetColmap, String optionsString) throws SQLException
  {
    CDCEntry.createChangeTable(owner, changeTableName, changeSetName, sourceSchema, sourceTable, columnTypeList, captureValues,
      rsId, rowId, userId, timestamp, objectId, sourceColmap, targetColmap, optionsString);
  }

  public static void alterChangeTable(Connection conn, String owner, String changeTableName, String operation, String columnList,
    String rsId, String rowId, String userId, String timestamp, String objectId, String sourceColmap, String targetColmap) throws SQLException
  {
    CDCEntry.alterChangeTable(owner, changeTableName, operation, columnList, rsId, rowId, userId, timestamp, objectId,
      sourceColmap, targetColmap);
  }

  public static void dropChangeTable(Connection conn, String owner, String changeTableName, String forceFlag) throws SQLException
  {
    CDCEntry.dropChangeTable(owner, changeTableName, forceFlag);
  }

  /**
   * The purge job: removes from each change table the changes below the windows of all its
   * subscriptions, and records the new lowest SCN. A change table without subscriptions keeps its rows.
   */
  public static void purge(Connection conn) throws SQLException
  {
    List<Object[]> tables = new ArrayList<Object[]>();
    try (PreparedStatement ps = conn.prepareStatement("SELECT C.OBJ#, C.CHANGE_TABLE_SCHEMA, C.CHANGE_TABLE_NAME, MIN(S.EARLIEST_SCN)"
      + " FROM SYS.CDC_CHANGE_TABLES$ C, SYS.CDC_SUBSCRIBED_TABLES$ T, SYS.CDC_SUBSCRIBERS$ S"
      + " WHERE T.CHANGE_TABLE_OBJ# = C.OBJ# AND S.HANDLE = T.HANDLE GROUP BY C.OBJ#, C.CHANGE_TABLE_SCHEMA, C.CHANGE_TABLE_NAME");
      ResultSet rs = ps.executeQuery())
    {
      while (rs.next()) tables.add(new Object[] { rs.getBigDecimal(1), rs.getString(2), rs.getString(3), rs.getBigDecimal(4) });
    }
    for (Object[] t : tables)
    {
      try (PreparedStatement del = conn.prepareStatement("DELETE FROM \"" + t[1] + "\".\"" + t[2] + "\" WHERE CSCN$ < ?");
        PreparedStatement upd = conn.prepareStatement("UPDATE SYS.CDC_CHANGE_TABLES$ SET LOWEST_SCN = ? WHERE OBJ# = ? AND LOWEST_SCN < ?"))
      {
        del.setBigDecimal(1, (java.math.BigDecimal) t[3]);
        del.executeUpdate();
        upd.setBigDecimal(1, (java.math.BigDecimal) t[3]);
        upd.setBigDecimal(2, (java.math.BigDecimal) t[0]);
        upd.setBigDecimal(3, (java.math.BigDecimal) t[3]);
        upd.executeUpdate();
      }
    }
    conn.commit();
  }
}
