/*
 * Stand-in for the database's DBMS_CDC_UTILITY package (server-side code): the server services
 * of change data capture (locks, SCNs, trace events, edition, the export/import of change
 * tables, the window extension of synchronous subscriptions, the capture set-up of synchronous
 * change tables).
 */
package dbstub.procs.p004;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import oracle.CDC.CDCEntry;

public final class DbmsCdcUtility
{
  /** The commit SCN of a captured change not yet given its SCN. */
  static final String PENDING_SCN = "281474976710655";

  private DbmsCdcUtility() { }

  public static void cdcAllocateLock(Connection conn, String lockname, String[] lockhandle, BigDecimal expirationSecs)
  {
    lockhandle[0] = DbmsLock.allocate(lockname);
  }

  /** Takes the next system change number. */
  public static BigDecimal getCurrentScn(Connection conn) throws SQLException
  {
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR SYS.DBSTUB$SCN FROM DUAL"))
    {
      rs.next();
      return rs.getBigDecimal(1);
    }
  }

  /** An SCN for synchronous capture, above the highest one given. */
  public static BigDecimal getsyncscn(Connection conn, BigDecimal highest, BigDecimal flag) throws SQLException
  {
    BigDecimal scn = getCurrentScn(conn);
    return highest != null && scn.compareTo(highest) <= 0 ? highest.add(BigDecimal.ONE) : scn;
  }

  /** The level of a diagnostic event, 0 when it is not set. */
  public static int getEventLevel(Connection conn, int event) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("SELECT LEVEL# FROM SYS.DBSTUB$EVENTS WHERE EVENT = ?"))
    {
      ps.setInt(1, event);
      try (ResultSet rs = ps.executeQuery())
      {
        return rs.next() ? rs.getInt(1) : 0;
      }
    }
  }

  /** isEnterprise[0]: 1 on the Enterprise Edition, else 0. */
  public static void qccgetee(Connection conn, BigDecimal[] isEnterprise) throws SQLException
  {
    try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT VALUE$ FROM SYS.PROPS$ WHERE NAME = 'EDITION'"))
    {
      isEnterprise[0] = rs.next() && "ENTERPRISE".equals(rs.getString(1)) ? BigDecimal.ONE : BigDecimal.ZERO;
    }
  }

  public static String exportChangeTable(Connection conn, String schemaCommaTable) throws SQLException
  {
    return CDCEntry.exportChangeTable(schemaCommaTable);
  }

  /** Re-creates the CDC metadata of a change table that an import brought in (the call an export writes). */
  public static void importChangeTable(Connection conn, String changeTableType, String majorVersion, String minorVersion,
    String databaseName, String owner, String changeTableName, String changeSetName, String sourceSchema, String sourceTable,
    String createdScn, String lowestScn, String highestScn, String columnTypeList, String colCreated, String captureValues,
    String rsId, String rowId, String userId, String timestamp, String objectId, String sourceColmap, String targetColmap,
    String optCreated) throws SQLException
  {
    CDCEntry.importChangeTable(changeTableType, majorVersion, minorVersion, databaseName, owner, changeTableName,
      changeSetName, sourceSchema, sourceTable, createdScn, lowestScn, highestScn, columnTypeList, colCreated,
      captureValues, rsId, rowId, userId, timestamp, objectId, sourceColmap, targetColmap, optCreated);
  }

  /**
   * Extends the windows of synchronous subscriptions (a comma-separated list of handles) to a new
   * SCN: the captured changes of their change tables that have no SCN yet get it, and each
   * window's LATEST_SCN becomes it. Returns, per change table, the highest commit time and SCN.
   */
  public static void extendWindowList(Connection conn, String subscriptionList, String sourceSchemaList, String sourceTableList,
    String rollbackSegmentList, Boolean checkSource, Boolean readConsistency, String[] timestampScnList, String[] tablemodScnList,
    BigDecimal[] readConsistentScn) throws SQLException
  {
    BigDecimal scn = getCurrentScn(conn);
    List<String[]> tables = new ArrayList<String[]>();
    for (String h : subscriptionList.split(","))
    {
      BigDecimal handle = new BigDecimal(h.trim());
      try (PreparedStatement ps = conn.prepareStatement("SELECT C.CHANGE_TABLE_SCHEMA, C.CHANGE_TABLE_NAME FROM SYS.CDC_CHANGE_TABLES$ C,"
        + " SYS.CDC_SUBSCRIBED_TABLES$ T WHERE T.HANDLE = ? AND C.OBJ# = T.CHANGE_TABLE_OBJ#"))
      {
        ps.setBigDecimal(1, handle);
        try (ResultSet rs = ps.executeQuery())
        {
          while (rs.next()) tables.add(new String[] { rs.getString(1), rs.getString(2) });
        }
      }
      try (PreparedStatement ps = conn.prepareStatement("UPDATE SYS.CDC_SUBSCRIBERS$ SET LATEST_SCN = ?, LAST_EXTENDED = SYSDATE WHERE HANDLE = ?"))
      {
        ps.setBigDecimal(1, scn);
        ps.setBigDecimal(2, handle);
        if (ps.executeUpdate() == 0) throw new SQLException("ORA-31425: subscription handle " + handle + " does not exist", "72000", 31425);
      }
    }
    StringBuilder times = new StringBuilder(), scns = new StringBuilder();
    try (Statement st = conn.createStatement())
    {
      for (String[] t : tables)
      {
        String ct = "\"" + t[0] + "\".\"" + t[1] + "\"";
        st.executeUpdate("UPDATE " + ct + " SET CSCN$ = " + scn + ", COMMIT_TIMESTAMP$ = SYSDATE WHERE CSCN$ = " + PENDING_SCN);
        try (ResultSet rs = st.executeQuery("SELECT MAX(COMMIT_TIMESTAMP$), NVL(MAX(CSCN$), 0) FROM " + ct))
        {
          rs.next();
          times.append(times.length() > 0 ? "," : "").append(rs.getTimestamp(1) == null ? "" : rs.getTimestamp(1).toString());
          scns.append(scns.length() > 0 ? "," : "").append(rs.getBigDecimal(2).toPlainString());
        }
      }
    }
    timestampScnList[0] = times.toString();
    tablemodScnList[0] = scns.toString();
    readConsistentScn[0] = scn;
  }

  /** Starts synchronous capture of a change table's source table. */
  public static void setupSyncTable(Connection conn, String schema, String table) throws SQLException
  {
    SyncCapture.setup(conn, schema, table);
  }

  /** Stops synchronous capture of a change table's source table. */
  public static void cleanupSyncTable(Connection conn, String schema, String table) throws SQLException
  {
    SyncCapture.cleanup(conn, schema, table);
  }

  /** Restarts synchronous capture after the change table's columns changed. */
  public static void fixupSyncTable(Connection conn, String schema, String table) throws SQLException
  {
    SyncCapture.cleanup(conn, schema, table);
    SyncCapture.setup(conn, schema, table);
  }
}
