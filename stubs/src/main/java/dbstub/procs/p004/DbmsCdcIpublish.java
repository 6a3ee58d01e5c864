/*
 * Stand-in for the database's DBMS_CDC_IPUBLISH package (server-side code): the internal
 * publish services: the per-change-set list of change tables that asynchronous apply writes to
 * (SYS.CDC_CHGTAB_CACHE$), and the DDL trigger action on change tables.
 */
package dbstub.procs.p004;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import oracle.CDC.CDCEntry;

public final class DbmsCdcIpublish
{
  private DbmsCdcIpublish() { }

  /** Keeps the change-set cache in step with a CREATE, ALTER or DROP of a change table. */
  public static void chgtabCache(Connection conn, String setName, String schema, String table, String operation) throws SQLException
  {
    String sql = "DROP".equals(operation) ? "DELETE FROM SYS.CDC_CHGTAB_CACHE$ WHERE SET_NAME = ? AND CHANGE_TABLE_SCHEMA = ? AND CHANGE_TABLE_NAME = ?"
      : "MERGE INTO SYS.CDC_CHGTAB_CACHE$ (SET_NAME, CHANGE_TABLE_SCHEMA, CHANGE_TABLE_NAME, LAST_OPERATION, CHANGED)"
        + " KEY (SET_NAME, CHANGE_TABLE_SCHEMA, CHANGE_TABLE_NAME) VALUES (?, ?, ?, ?, SYSDATE)";
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      ps.setString(1, setName);
      ps.setString(2, schema);
      ps.setString(3, table);
      if (!"DROP".equals(operation)) ps.setString(4, operation);
      ps.executeUpdate();
    }
  }

  /** Marks the apply structures of an asynchronous change table as made. */
  public static void createChgtabStruct(Connection conn, String schema, String table) throws SQLException
  {
    struct(conn, schema, table, "Y");
  }

  public static void dropChgtabStruct(Connection conn, String schema, String table) throws SQLException
  {
    struct(conn, schema, table, "N");
  }

  private static void struct(Connection conn, String schema, String table, String made) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("UPDATE SYS.CDC_CHGTAB_CACHE$ SET STRUCT_CREATED = ? WHERE CHANGE_TABLE_SCHEMA = ? AND CHANGE_TABLE_NAME = ?"))
    {
      ps.setString(1, made);
      ps.setString(2, schema);
      ps.setString(3, table);
      ps.executeUpdate();
    }
  }

  /**
   * The action of the CDC DDL triggers: before a CREATE the change table's lock is taken again
   * (LOCK), after it the metadata is written (CREATE); before ALTER and DROP their first phase runs.
   */
  public static void changeTableTrigger(Connection conn, String owner, String table, String event, String timing) throws SQLException
  {
    String operation = "CREATE".equals(event) && "BEFORE".equals(timing) ? "LOCK" : event;
    CDCEntry.fireTrigger(owner, table, operation);
  }
}
