/*
 * Stand-in for the database's synchronous change capture (server internals): an H2 row trigger
 * on the source table of a synchronous change table (named CDC$<obj#> after the change table)
 * writes one change row per inserted, updated or deleted row into the change table, with
 * OPERATION$ I, D, UO/UN (old/new values as CAPTURED_VALUES asks) and no SCN yet (CSCN$ pending);
 * the columns the change table shares with the source table get the row's values.
 */
package dbstub.procs.p004;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import org.h2.api.Trigger;

public final class SyncCapture implements Trigger
{
  private String m_schema;
  private String m_table;
  private long m_ctObj;

  private static String[] changeTable(Connection conn, String sql, Object key1, Object key2) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      ps.setObject(1, key1);
      if (key2 != null) ps.setObject(2, key2);
      try (ResultSet rs = ps.executeQuery())
      {
        if (!rs.next()) return null;
        String[] r = new String[rs.getMetaData().getColumnCount()];
        for (int i = 0; i < r.length; i++)
        {
          Object v = rs.getObject(i + 1);
          r[i] = v instanceof java.math.BigDecimal ? ((java.math.BigDecimal) v).toPlainString() : (String) v;
        }
        return r;
      }
    }
  }

  private static String[] byName(Connection conn, String schema, String table) throws SQLException
  {
    String[] ct = changeTable(conn, "SELECT OBJ#, SOURCE_SCHEMA_NAME, SOURCE_TABLE_NAME FROM SYS.CDC_CHANGE_TABLES$"
      + " WHERE CHANGE_TABLE_SCHEMA = ? AND CHANGE_TABLE_NAME = ?", schema, table);
    if (ct == null) throw new SQLException("ORA-31421: change table " + schema + "." + table + " does not exist", "72000", 31421);
    return ct;
  }

  static void setup(Connection conn, String schema, String table) throws SQLException
  {
    String[] ct = byName(conn, schema, table);
    try (Connection admin = dbstub.Db.adminConnection(); Statement st = admin.createStatement())
    {
      st.execute("CREATE TRIGGER IF NOT EXISTS \"" + ct[1] + "\".\"CDC$" + ct[0] + "\" AFTER INSERT, UPDATE, DELETE ON \""
        + ct[1] + "\".\"" + ct[2] + "\" FOR EACH ROW CALL '" + SyncCapture.class.getName() + "'");
    }
  }

  static void cleanup(Connection conn, String schema, String table) throws SQLException
  {
    String[] ct = byName(conn, schema, table);
    try (Connection admin = dbstub.Db.adminConnection(); Statement st = admin.createStatement())
    {
      st.execute("DROP TRIGGER IF EXISTS \"" + ct[1] + "\".\"CDC$" + ct[0] + "\"");
    }
  }

  public void init(Connection conn, String schemaName, String triggerName, String tableName, boolean before, int type)
  {
    m_schema = schemaName;
    m_table = tableName;
    m_ctObj = Long.parseLong(triggerName.substring(triggerName.indexOf('$') + 1));
  }

  public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException
  {
    String[] ct = changeTable(conn, "SELECT CHANGE_TABLE_SCHEMA, CHANGE_TABLE_NAME, CAPTURED_VALUES FROM SYS.CDC_CHANGE_TABLES$ WHERE OBJ# = ?", m_ctObj, null);
    if (ct == null) return;
    List<String> srcCols = columns(conn, m_schema, m_table);
    List<String> ctCols = columns(conn, ct[0], ct[1]);
    String captured = ct[2] == null ? "N" : ct[2];
    if (oldRow == null) insert(conn, ct, ctCols, srcCols, "I ", newRow);
    else if (newRow == null) insert(conn, ct, ctCols, srcCols, "D ", oldRow);
    else
    {
      if (!captured.equals("N")) insert(conn, ct, ctCols, srcCols, "UO", oldRow);
      if (!captured.equals("O")) insert(conn, ct, ctCols, srcCols, "UN", newRow);
    }
  }

  private static List<String> columns(Connection conn, String schema, String table) throws SQLException
  {
    List<String> cols = new ArrayList<String>();
    try (PreparedStatement ps = conn.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION"))
    {
      ps.setString(1, schema);
      ps.setString(2, table);
      try (ResultSet rs = ps.executeQuery())
      {
        while (rs.next()) cols.add(rs.getString(1));
      }
    }
    return cols;
  }

  private static void insert(Connection conn, String[] ct, List<String> ctCols, List<String> srcCols, String op, Object[] row) throws SQLException
  {
    StringBuilder names = new StringBuilder("OPERATION$, CSCN$"), marks = new StringBuilder("?, " + DbmsCdcUtility.PENDING_SCN);
    List<Object> values = new ArrayList<Object>();
    values.add(op);
    if (ctCols.contains("USERNAME$")) { names.append(", USERNAME$"); marks.append(", USER"); }
    if (ctCols.contains("TIMESTAMP$")) { names.append(", TIMESTAMP$"); marks.append(", SYSDATE"); }
    for (int i = 0; i < srcCols.size(); i++)
    {
      if (!ctCols.contains(srcCols.get(i))) continue;
      names.append(", \"").append(srcCols.get(i)).append('"');
      marks.append(", ?");
      values.add(row[i]);
    }
    try (PreparedStatement ps = conn.prepareStatement("INSERT INTO \"" + ct[0] + "\".\"" + ct[1] + "\" (" + names + ") VALUES (" + marks + ")"))
    {
      for (int i = 0; i < values.size(); i++) ps.setObject(i + 1, values.get(i));
      ps.executeUpdate();
    }
  }

  public void close() { }

  public void remove() { }
}
