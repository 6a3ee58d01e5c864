package oracle.sysman.eml.ecm.ui;

import java.util.Collections;
import java.util.Comparator;

import oracle.cabo.ui.data.DataObject;
import oracle.sysman.eml.ecm.util.VectorDOL;

/**
 * A table of a configuration-management page: rows keyed by column name, with column headers,
 * sortable by column (the column's comparator, else its text).
 */
public class SimpleDataObjectList extends VectorDOL
{
  private final String[] m_columnNames;
  private ColumnInfo m_columnInfo;
  private String m_sortedColumn;
  private boolean m_ascending = true;

  public SimpleDataObjectList(String[] columnNames)
  {
    // Copied, so neither the caller's array nor getColumnNames callers can rename columns.
    m_columnNames = (String[]) columnNames.clone();
  }

  /**
   * A table over the rows (rows added to the vector later are in the table too), its columns
   * named as the column info names them (the page's rows per page are not kept here).
   */
  public SimpleDataObjectList(java.util.Vector rows, ColumnInfo columnInfo, int rowsPerPage)
  {
    super(rows);
    m_columnNames = new String[columnInfo.getColumnCount()];
    for (int i = 0; i < m_columnNames.length; i++)
      m_columnNames[i] = columnInfo.getColumnName(i);
    m_columnInfo = columnInfo;
  }

  /** The rows. */
  public java.util.List getList() { return m_items; }

  /**
   * A copy; changing it does not rename the columns.
   */
  public String[] getColumnNames() { return (String[]) m_columnNames.clone(); }

  public ColumnInfo getColumnInfo() { return m_columnInfo; }

  public void setColumnInfo(ColumnInfo columnInfo)
  {
    m_columnInfo = columnInfo;
  }

  /** Marks the column (by name) the table shows as sorted, and in which direction. */
  public void setSorted(String columnName, boolean ascending)
  {
    // Only records the sort state; the rows are reordered by sort, which does not call this.
    m_sortedColumn = columnName;
    m_ascending = ascending;
  }

  /** Sorts the rows by the column of that index. */
  public void sort(String columnIndex, boolean ascending)
  {
    // columnIndex is a number as text. A non-number throws NumberFormatException, and an index
    // past the columns throws ArrayIndexOutOfBoundsException.
    final int column = Integer.parseInt(columnIndex);
    final String name = m_columnNames[column];
    Comparator c = m_columnInfo == null ? null : m_columnInfo.getColumnComparator(column);
    if (c == null)
      c = new Comparator()
      {
        public int compare(Object a, Object b)
        {
          Object x = ((DataObject) a).selectValue(null, name), y = ((DataObject) b).selectValue(null, name);
          // A missing cell compares as "" and sorts first when ascending. Comparison is by text,
          // so "10" sorts before "9".
          return String.valueOf(x == null ? "" : x).compareTo(String.valueOf(y == null ? "" : y));
        }
      };
    // Descending reverses the comparator. Collections.sort is stable, so rows with equal keys keep
    // their order in either direction.
    Collections.sort(m_items, ascending ? c : Collections.reverseOrder(c));
  }
}
