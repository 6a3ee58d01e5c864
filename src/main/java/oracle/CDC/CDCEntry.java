package oracle.CDC;

import java.sql.SQLException;

import oracle.sql.NUMBER;

/**
 * The public entry of the OracleCDC package: the database's CDC packages
 * (publish, subscribe, utility, and the DDL triggers on change tables) call
 * these methods, which run the package's protected entry points on the
 * calling session's connection.
 */
public class CDCEntry
{
  private CDCEntry()
  {
  }

  /**
   * Validates with garbage-collection flag 0, so the table counts as requiring collection. It is
   * range-partitioned when partitioning is available and, in SYNC_SET, gets an export action.
   */
  public static void createChangeTable(String owner, String changeTableName, String changeSetName,
      String sourceSchema, String sourceTable, String columnTypeList, String captureValues,
      String rsId, String rowId, String userId, String timestamp, String objectId,
      String sourceColmap, String targetColmap, String optionsString) throws SQLException
  {
    new ChangeTable(owner, changeTableName, changeSetName, sourceSchema, sourceTable, columnTypeList,
        captureValues, rsId, rowId, userId, timestamp, objectId, sourceColmap, targetColmap,
        optionsString).create();
  }

  /** As createChangeTable, with the garbage-collection flag (0: required, 7: not). */
  public static void createChangeTable(String owner, String changeTableName, String changeSetName,
      String sourceSchema, String sourceTable, String columnTypeList, String captureValues,
      String rsId, String rowId, String userId, String timestamp, String objectId,
      String sourceColmap, String targetColmap, String optionsString, int gcr) throws SQLException
  {
    new ChangeTable(owner, changeTableName, changeSetName, sourceSchema, sourceTable, columnTypeList,
        captureValues, rsId, rowId, userId, timestamp, objectId, sourceColmap, targetColmap,
        optionsString, gcr).create();
  }

  public static void alterChangeTable(String owner, String changeTableName, String operation,
      String columnList, String rsId, String rowId, String userId, String timestamp,
      String objectId, String sourceColmap, String targetColmap) throws SQLException
  {
    // The no-argument ChangeTable only checks the change-table triggers; alter and drop load
    // everything else from metadata by owner and table name.
    new ChangeTable().alter(owner, changeTableName, operation, columnList, rsId, rowId, userId,
        timestamp, objectId, sourceColmap, targetColmap);
  }

  public static void dropChangeTable(String owner, String changeTableName, String force)
      throws SQLException
  {
    new ChangeTable().drop(owner, changeTableName, force);
  }

  /** The import call that re-creates the change table's metadata ("schema,table"). */
  public static String exportChangeTable(String schemaCommaTable) throws SQLException
  {
    return ChangeTable.exportChangeTable(schemaCommaTable);
  }

  public static void importChangeTable(String changeTableType, String majorVersion,
      String minorVersion, String databaseName, String owner, String changeTableName,
      String changeSetName, String sourceSchema, String sourceTable, String createdScn,
      String lowestScn, String highestScn, String columnTypeList, String colCreated,
      String captureValues, String rsId, String rowId, String userId, String timestamp,
      String objectId, String sourceColmap, String targetColmap, String optCreated)
      throws SQLException
  {
    // A null options string means no table options. The gcr flag is 0, as in the shorter
    // createChangeTable.
    ChangeTable ct = new ChangeTable(owner, changeTableName, changeSetName, sourceSchema,
        sourceTable, columnTypeList, captureValues, rsId, rowId, userId, timestamp, objectId,
        sourceColmap, targetColmap, null);
    ct.importChangeTable(changeTableType, majorVersion, minorVersion, databaseName, createdScn,
        lowestScn, highestScn, colCreated, optCreated);
  }

  /** Makes sure the purge job is scheduled; its job number. */
  public static NUMBER checkPurge() throws SQLException
  {
    // One-element array used as an out parameter. The result is 0 when a purge job already existed
    // or when submitting one failed.
    NUMBER[] jobno = new NUMBER[1];
    ChangeTable.checkPurge(jobno);
    return jobno[0];
  }

  /** Runs the change-table action of a DDL statement (CREATE, ALTER, DROP, LOCK) on schema.table. */
  public static void fireTrigger(String schema, String tableName, String operation)
      throws SQLException
  {
    // The operation string picks the action inside ChangeTableTrigger; it is passed on unchecked.
    ChangeTableTrigger.getInstance().fire(schema, tableName, operation);
  }

  /** A new subscription to a change set; its handle, and its name in subscriptionName[0]. */
  public static NUMBER createSubscriptionHandle(String changeSet, String description,
      String subscriptionName, String[] createdName) throws SQLException
  {
    SubscriptionHandle sh = new SubscriptionHandle(changeSet, description, subscriptionName);
    sh.createSubscriptionHandle();
    // createdName may be null when the caller does not need the generated name.
    if (createdName != null) createdName[0] = sh.getSubscriptionName();
    return sh.getHandle();
  }

  public static NUMBER querySubscriptionHandle(String subscriptionName) throws SQLException
  {
    return SubscriptionHandle.querySubscriptionHandle(subscriptionName);
  }

  public static void extendWindow(NUMBER handle) throws SQLException
  {
    new SubscriptionWindow().extendWindow(handle);
  }

  /**
   * Extends the windows of several subscriptions; the timestamp and
   * table-modification SCN lists and the read-consistent SCN come back in
   * the three arrays.
   */
  public static void extendWindowList(String handleList, String sourceSchemaList,
      String sourceTableList, String rollbackSegmentList, String checkSource,
      String readConsistent, String[] timestampScnList, String[] tablemodScnList,
      NUMBER[] readConsistentScn) throws SQLException
  {
    // Each output array needs at least one element. The results are stored only after every window
    // in the list has been extended.
    SubscriptionWindow sw = new SubscriptionWindow();
    sw.extendWindowList(handleList, sourceSchemaList, sourceTableList, rollbackSegmentList,
        checkSource, readConsistent);
    timestampScnList[0] = sw.getTimestampSCNList();
    tablemodScnList[0] = sw.getTablemodSCNList();
    readConsistentScn[0] = sw.getReadConsistentSCN();
  }

  public static void purgeWindow(NUMBER handle) throws SQLException
  {
    new SubscriptionWindow().purgeWindow(handle);
  }

  public static void setWindowStart(NUMBER handle) throws SQLException
  {
    SubscriptionWindow.setWindowStart(handle);
  }
}
