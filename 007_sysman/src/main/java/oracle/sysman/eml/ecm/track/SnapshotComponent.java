package oracle.sysman.eml.ecm.track;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.jdbc.OracleConnection;
import oracle.sql.RAW;
import oracle.sysman.util.jdbc.JDBCUtil;

/**
 * A snapshot component as rows of its repository tables (column name to value). Rows of a table
 * that has a SNAPSHOT_GUID column are written under the snapshot's id; columns named *_GUID hold
 * hexadecimal ids.
 */
public class SnapshotComponent implements SnapshotComponentInterface
{
  private final String m_type;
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
    return rows == null ? new ArrayList() : rows;
  }

  public void saveIntoRepository(OracleConnection connection, RAW snapshotId)
    throws SQLException
  {
    for (Iterator t = m_rows.keySet().iterator(); t.hasNext(); )
    {
      String table = (String) t.next();
      boolean keyed = hasSnapshotColumn(connection, table);
      for (Iterator r = ((ArrayList) m_rows.get(table)).iterator(); r.hasNext(); )
      {
        LinkedHashMap row = new LinkedHashMap((Map) r.next());
        if (keyed)
          row.put("SNAPSHOT_GUID", snapshotId.stringValue());
        StringBuffer cols = new StringBuffer(), marks = new StringBuffer();
        for (Iterator c = row.keySet().iterator(); c.hasNext(); )
        {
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
            if (v != null && ((String) e.getKey()).toUpperCase().endsWith("_GUID"))
              ps.setBytes(i, new RAW(v).getBytes());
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

  /** Reads back the rows of the component's snapshot-keyed tables stored under the snapshot's id. */
  void loadFromRepository(OracleConnection connection, RAW snapshotId, String[] tables)
    throws SQLException
  {
    for (int i = 0; i < tables.length; i++)
    {
      if (!hasSnapshotColumn(connection, tables[i]))
        continue;
      PreparedStatement ps = connection.prepareStatement("SELECT * FROM " + tables[i] + " WHERE snapshot_guid = ?");
      ResultSet rs = null;
      try
      {
        ps.setBytes(1, snapshotId.getBytes());
        rs = ps.executeQuery();
        ResultSetMetaData md = rs.getMetaData();
        while (rs.next())
        {
          LinkedHashMap row = new LinkedHashMap();
          for (int c = 1; c <= md.getColumnCount(); c++)
            if (!"SNAPSHOT_GUID".equalsIgnoreCase(md.getColumnName(c)))
              row.put(md.getColumnName(c), rs.getString(c));
          addRow(tables[i], row);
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
