package oracle.sysman.eml.ecm.ui;

import java.util.Comparator;

/** The headers (bundle keys) of a configuration-management table's columns and their sort comparators. */
public class ColumnInfo
{
  private final String[] m_headers;
  private final Comparator[] m_comparators;
  private String[] m_names;

  private ColumnInfo(String[] headers)
  {
    // Copied, so setColumnHeader never changes the caller's array.
    m_headers = (String[]) headers.clone();
    // Every column starts with no comparator, and a table sorting by it then compares the cells'
    // text.
    m_comparators = new Comparator[headers.length];
  }

  public static ColumnInfo createColumnInfo(String[] headers)
  {
    return new ColumnInfo(headers);
  }

  /**
   * Columns given as {row key, bundle, header key, sortable "yes"|"no"}: named by their row keys,
   * headed by their header keys.
   */
  public static ColumnInfo createColumnInfo(String[][] columns)
  {
    String[] headers = new String[columns.length];
    String[] names = new String[columns.length];
    for (int i = 0; i < columns.length; i++)
    {
      // Only entry 0 (row key) and entry 2 (header key) are read, so each column needs at least
      // three entries. The bundle and sortable entries are not used here.
      names[i] = columns[i][0];
      headers[i] = columns[i][2];
    }
    ColumnInfo info = new ColumnInfo(headers);
    info.m_names = names;
    return info;
  }

  /** The row key of the column; null for columns given by header only. */
  public String getColumnName(int column) { return m_names == null ? null : m_names[column]; }

  /** Replaces the column's header (a bundle key, or a text such as a target name). */
  public void setColumnHeader(int column, String header)
  {
    m_headers[column] = header;
  }

  public int getColumnCount() { return m_headers.length; }

  /**
   * Null until setColumnComparator is called for the column.
   */
  public Comparator getColumnComparator(int column) { return m_comparators[column]; }

  public void setColumnComparator(int column, Comparator comparator)
  {
    m_comparators[column] = comparator;
  }
}
