package oracle.sysman.eml.ecm.track;

import java.nio.ByteBuffer;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A snapshot component as rows of its repository tables (column name to value). Rows of a table
 * that has a SNAPSHOT_GUID column are written under the snapshot's id; columns named *_GUID hold
 * hexadecimal ids. The other ids the rows hold (a vendor software's or an installed home's, by which
 * the rows of its parts refer to it) are the snapshot's own: each save gives each of them a new id,
 * the same in every row of the component that holds it, in the order of the ids given.
 */
public class SnapshotComponent implements SnapshotComponentInterface
{
  private final String m_type;
  /**
   * Table names are upper-cased, so "hc_x" and "HC_X" share one list. Tables are saved in the
   * order they were first added.
   */
  private final LinkedHashMap m_rows = new LinkedHashMap();   // table -> ArrayList of LinkedHashMap

  public SnapshotComponent(String type)
  {
    m_type = type;
  }

  public String getComponentType()
  {
    return m_type;
  }

  public void addRow(String table, Map row)
  {
    ArrayList rows = (ArrayList) m_rows.get(table.toUpperCase());
    if (rows == null)
      m_rows.put(table.toUpperCase(), rows = new ArrayList());
    rows.add(row);
  }

  public ArrayList getRows(String table)
  {
    ArrayList rows = (ArrayList) m_rows.get(table.toUpperCase());
    // An unknown table gets a new empty list that is not kept, so rows added to it are lost.
    return rows == null ? new ArrayList() : rows;
  }

  public void saveIntoRepository(OracleConnection connection, RAW snapshotId)
    throws SQLException
  {
    // The map is keyed by RAW.stringValue, so one id written in two letter cases gets a single new
    // id. The sorted order sets the ranks.
    TreeMap ids = new TreeMap();   // id as given -> this snapshot's id
    for (Iterator t = m_rows.values().iterator(); t.hasNext(); )
      for (Iterator r = ((ArrayList) t.next()).iterator(); r.hasNext(); )
        for (Iterator c = ((Map) r.next()).entrySet().iterator(); c.hasNext(); )
        {
          Map.Entry e = (Map.Entry) c.next();
          // SNAPSHOT_GUID and null ids get no new id.
          if (e.getValue() != null && ((String) e.getKey()).toUpperCase().endsWith("_GUID")
              && !"SNAPSHOT_GUID".equalsIgnoreCase((String) e.getKey()))
            ids.put(new RAW((String) e.getValue()).stringValue(), null);
        }
    // this save's ids: one random half, then the rank of the id given
    long save = UUID.randomUUID().getMostSignificantBits(), rank = 0;
    // Ranks start at 1. With three distinct ids, the second in sorted order becomes the 8 random
    // bytes followed by 00 00 00 00 00 00 00 02.
    for (Iterator i = ids.entrySet().iterator(); i.hasNext(); )
      ((Map.Entry) i.next()).setValue(new RAW(ByteBuffer.allocate(16).putLong(save).putLong(++rank).array()));
    for (Iterator t = m_rows.keySet().iterator(); t.hasNext(); )
    {
      String table = (String) t.next();
      boolean keyed = hasSnapshotColumn(connection, table);
      for (Iterator r = ((ArrayList) m_rows.get(table)).iterator(); r.hasNext(); )
      {
        // This is a copy, so adding SNAPSHOT_GUID leaves the component's own rows unchanged for a
        // later save.
        LinkedHashMap row = new LinkedHashMap((Map) r.next());
        // This overwrites any SNAPSHOT_GUID the row already had.
        if (keyed)
          row.put("SNAPSHOT_GUID", snapshotId.stringValue());
        StringBuffer cols = new StringBuffer(), marks = new StringBuffer();
        for (Iterator c = row.keySet().iterator(); c.hasNext(); )
        {
          // Columns and values both walk this one LinkedHashMap, so the nth column gets the nth
          // value.
          cols.append(cols.length() == 0 ? "" : ", ").append(c.next());
          marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        PreparedStatement ps = connection.prepareStatement("INSERT INTO " + table + " (" + cols + ") VALUES (" + marks + ")");
        try
        {
          int i = 1;
          for (Iterator c = row.entrySet().iterator(); c.hasNext(); i++)
          {
            Map.Entry e = (Map.Entry) c.next();
            String v = (String) e.getValue();
            // Every non-null *_GUID except SNAPSHOT_GUID was collected in the first pass, so the
            // lookup below never yields null. A null id is bound as a null string.
            if (v != null && ((String) e.getKey()).toUpperCase().endsWith("_GUID"))
            {
              RAW id = new RAW(v);
              if (!"SNAPSHOT_GUID".equalsIgnoreCase((String) e.getKey()))
                id = (RAW) ids.get(id.stringValue());
              ps.setBytes(i, id.getBytes());
            }
            else
              ps.setString(i, v);
          }
          ps.executeUpdate();
        }
        finally
        {
          JDBCUtil.close(ps);
        }
      }
    }
  }

  /**
   * Reads back the component's rows stored under the snapshot's id: those of its snapshot-keyed
   * tables, then, table by table, the rows of its other tables that hold an id the rows read so far hold.
   */
  void loadFromRepository(OracleConnection connection, RAW snapshotId, String[] tables)
    throws SQLException
  {
    // This holds the ids of the rows kept so far. A table without SNAPSHOT_GUID matches only ids
    // from tables before it in the array, so table order matters.
    HashSet ids = new HashSet();
    for (int i = 0; i < tables.length; i++)
    {
      boolean keyed = hasSnapshotColumn(connection, tables[i]);
      // A table without SNAPSHOT_GUID is read whole and filtered below by id.
      PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + tables[i] + (keyed ? " WHERE snapshot_guid = ?" : ""));
      ResultSet rs = null;
      try
      {
        if (keyed)
          ps.setBytes(1, snapshotId.getBytes());
        rs = ps.executeQuery();
        ResultSetMetaData md = rs.getMetaData();
        ArrayList read = new ArrayList();
        while (rs.next())
        {
          LinkedHashMap row = new LinkedHashMap();
          // Every row of a keyed table is kept. The SNAPSHOT_GUID column itself is left out of the
          // row.
          boolean ours = keyed;
          for (int c = 1; c <= md.getColumnCount(); c++)
            if (!"SNAPSHOT_GUID".equalsIgnoreCase(md.getColumnName(c)))
            {
              row.put(md.getColumnName(c), rs.getString(c));
              if (md.getColumnName(c).toUpperCase().endsWith("_GUID") && ids.contains(rs.getString(c)))
                ours = true;
            }
          if (ours)
            read.add(row);
        }
        // Ids are added only after the whole table is read, so rows of one table never pull in
        // each other.
        for (Iterator r = read.iterator(); r.hasNext(); )
        {
          Map row = (Map) r.next();
          addRow(tables[i], row);
          for (Iterator c = row.entrySet().iterator(); c.hasNext(); )
          {
            Map.Entry e = (Map.Entry) c.next();
            if (((String) e.getKey()).toUpperCase().endsWith("_GUID") && e.getValue() != null)
              ids.add(e.getValue());
          }
        }
      }
      finally
      {
        JDBCUtil.close(rs);
        JDBCUtil.close(ps);
      }
    }
  }

  private static boolean hasSnapshotColumn(OracleConnection connection, String table)
    throws SQLException
  {
    // WHERE 1 = 0 returns no rows, only the column list. This runs once per table on every save
    // and load.
    PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + table + " WHERE 1 = 0");
    ResultSet rs = null;
    try
    {
      rs = ps.executeQuery();
      ResultSetMetaData md = rs.getMetaData();
      for (int c = 1; c <= md.getColumnCount(); c++)
        if ("SNAPSHOT_GUID".equalsIgnoreCase(md.getColumnName(c)))
          return true;
      return false;
    }
    finally
    {
      JDBCUtil.close(rs);
      JDBCUtil.close(ps);
    }
  }
}
