/* Database stand-in for part 003: makes the crawler's queue views (WK$<table>$QV, a filtered
   view of one URL table with renamed columns) take INSERT, UPDATE and DELETE, as the server does
   for such a simple view. Registered as the view's INSTEAD OF triggers; the server's DDL trigger
   after CREATE TABLE (SYS.WK_QUEUE_VIEW) gives a URL table that a crawler makes its queue view
   with these triggers, which the crawler's own CREATE OR REPLACE VIEW keeps. */
package dbstub.procs.p003;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

public class QueueView implements org.h2.api.Trigger
{
  /** view column -> table column where the names differ */
  private static final String[][] RENAMED = {
    {"ID", "URL_ID"}, {"LAST_MOD", "LAST_MODIFIED"}, {"SYNC", "ENQUEUE_STATUS"}, {"MIMETYPE", "CONTENT_TYPE"}};

  private String m_schema, m_view, m_table;
  private String[] m_columns;
  private int m_idColumn;

  /**
   * After CREATE TABLE: a crawler's URL table (one with URL_ID and ENQUEUE_STATUS columns) gets
   * its queue view WK$<table>$QV with the INSTEAD OF triggers, as db/003.sql has for WK_TEST.
   */
  public static void urlTableCreated(Connection conn, String owner, String table, String event, String timing)
    throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement("SELECT COUNT(*) FROM INFORMATION_SCHEMA.COLUMNS"
      + " WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME IN ('URL_ID', 'ENQUEUE_STATUS')"))
    {
      ps.setString(1, owner);
      ps.setString(2, table);
      try (java.sql.ResultSet rs = ps.executeQuery())
      {
        if (!rs.next() || rs.getInt(1) < 2) return;
      }
    }
    String q = "\"" + owner + "\".\"WK$" + table + "$QV";
    try (java.sql.Statement st = conn.createStatement())
    {
      st.execute("CREATE OR REPLACE VIEW " + q + "\" AS SELECT URL_ID ID, URL, DEPTH, LAST_MODIFIED LAST_MOD, CHECKSUM,"
        + " STATUS, ENQUEUE_STATUS SYNC, ACCESS_URL FROM \"" + owner + "\".\"" + table + "\" WHERE ENQUEUE_STATUS <> 'N'");
      String[] events = {"INSERT", "UPDATE", "DELETE"};
      for (int i = 0; i < events.length; i++)
        st.execute("CREATE TRIGGER IF NOT EXISTS " + q + "_" + events[i].charAt(0) + "\" INSTEAD OF " + events[i]
          + " ON " + q + "\" FOR EACH ROW CALL \"" + QueueView.class.getName() + "\"");
    }
  }

  public void init(Connection conn, String schema, String trigger, String view, boolean before, int type)
    throws SQLException
  {
    // WK$<table>$QV is a view of <table> in the same schema
    m_schema = schema;
    m_view = view;
    m_table = "\"" + schema + "\".\"" + view.substring(3, view.length() - 3) + "\"";
    readColumns(conn);
  }

  /** the view's columns, read again when the crawler has made the view anew with other columns */
  private void readColumns(Connection conn) throws SQLException
  {
    ArrayList cols = new ArrayList();
    try (java.sql.ResultSet rs = conn.getMetaData().getColumns(null, m_schema, m_view, null))
    {
      while (rs.next()) cols.add(rs.getString("COLUMN_NAME"));
    }
    m_columns = new String[cols.size()];
    for (int i = 0; i < m_columns.length; i++)
    {
      String c = (String) cols.get(i);
      if (c.equals("ID")) m_idColumn = i;
      for (int j = 0; j < RENAMED.length; j++)
        if (RENAMED[j][0].equals(c)) c = RENAMED[j][1];
      m_columns[i] = c;
    }
  }

  public void fire(Connection conn, Object[] oldRow, Object[] newRow) throws SQLException
  {
    if ((oldRow != null ? oldRow : newRow).length != m_columns.length) readColumns(conn);
    if (oldRow == null)
    {
      StringBuilder names = new StringBuilder(), marks = new StringBuilder();
      ArrayList values = new ArrayList();
      for (int i = 0; i < m_columns.length; i++)
      {
        if (newRow[i] == null) continue;
        if (names.length() > 0) { names.append(','); marks.append(','); }
        names.append(m_columns[i]);
        marks.append('?');
        values.add(newRow[i]);
      }
      run(conn, "INSERT INTO " + m_table + " (" + names + ") VALUES (" + marks + ")", values);
    }
    else if (newRow == null)
    {
      ArrayList values = new ArrayList();
      values.add(oldRow[m_idColumn]);
      run(conn, "DELETE FROM " + m_table + " WHERE URL_ID = ?", values);
    }
    else
    {
      StringBuilder set = new StringBuilder();
      ArrayList values = new ArrayList();
      for (int i = 0; i < m_columns.length; i++)
      {
        if (set.length() > 0) set.append(',');
        set.append(m_columns[i]).append(" = ?");
        values.add(newRow[i]);
      }
      values.add(oldRow[m_idColumn]);
      run(conn, "UPDATE " + m_table + " SET " + set + " WHERE URL_ID = ?", values);
    }
  }

  private static void run(Connection conn, String sql, ArrayList values) throws SQLException
  {
    try (PreparedStatement ps = conn.prepareStatement(sql))
    {
      for (int i = 0; i < values.size(); i++) ps.setObject(i + 1, values.get(i));
      ps.executeUpdate();
    }
  }

  public void close() { }

  public void remove() { }
}
