package oracle.sysman.eml.mntr.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.cabo.ui.UIConstants;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataObjectList;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.ListDataObjectList;

/**
 * The rows of a console table: a list of DataObjects that shows one block of rows at a time
 * (from start, blockSize rows) or all of them, and sorts on the columns described by ColumnInfo.
 * getItem/getLength see the shown rows; getActualItem/getMax see every row.
 */
public class GenDataObjectList implements DataObjectList
{
  public static final int DEFAULT_BLOCK_SIZE = 25;

  private final List m_items = new ArrayList();
  private int m_blockSize;
  private int m_start;
  private boolean m_pieceMeal;
  private boolean m_showAll;
  private ColumnInfo[] m_columns;
  private int m_sortedColumn = -1;
  private boolean m_sortedAscending = true;

  public GenDataObjectList()
  {
    this(true);
  }

  /** @param table true for a table shown one block at a time, false for a plain list */
  public GenDataObjectList(boolean table)
  {
    this(table, DEFAULT_BLOCK_SIZE);
  }

  public GenDataObjectList(boolean table, int blockSize)
  {
    m_pieceMeal = table;
    // A block size of zero or less falls back to DEFAULT_BLOCK_SIZE (25).
    m_blockSize = blockSize > 0 ? blockSize : DEFAULT_BLOCK_SIZE;
  }

  private boolean isPaged()
  {
    // Paging applies only to a table list that has not been switched to show all rows.
    return m_pieceMeal && !m_showAll;
  }

  private int offset()
  {
    // Outside paging the start is ignored, so the shown rows always begin at row 0.
    return isPaged() ? m_start : 0;
  }

  // ---- shown rows

  public int getLength()
  {
    int n = m_items.size() - offset();
    // Example: 60 rows, start 50 and block 25 give 10 shown rows. A start past the end gives 0,
    // never a negative length.
    return Math.max(0, isPaged() ? Math.min(m_blockSize, n) : n);
  }

  public DataObject getItem(int index)
  {
    // The index is relative to the shown block: with paging on and start 25, getItem(0) returns
    // row 25.
    return (DataObject) m_items.get(offset() + index);
  }

  // ---- every row

  public int getMax()
  {
    return m_items.size();
  }

  public void addItem(DataObject item)
  {
    m_items.add(item);
  }

  public DataObject getActualItem(int index)
  {
    return (DataObject) m_items.get(index);
  }

  public void setItem(DataObject item, int index)
  {
    m_items.set(index, item);
  }

  public DataObject removeActualItem(int index)
  {
    return (DataObject) m_items.remove(index);
  }

  // ---- block

  public int getStart() { return m_start; }

  public void setStart(int start)
  {
    // Negative starts are clamped to 0. There is no upper bound, so a start past the end simply
    // shows no rows.
    m_start = Math.max(0, start);
  }

  public int getBlockSize() { return m_blockSize; }

  public void setBlockSize(int blockSize)
  {
    // A size of zero or less is ignored and the current block size is kept.
    if (blockSize > 0)
      m_blockSize = blockSize;
  }

  /** true: one block at a time; false: every row. */
  public void setPieceMeal(boolean pieceMeal)
  {
    m_pieceMeal = pieceMeal;
  }

  public boolean getShowAll() { return m_showAll; }

  public void setShowAll(boolean showAll)
  {
    m_showAll = showAll;
  }

  // ---- columns and sorting

  public void setColumnInfo(ColumnInfo[] columns)
  {
    m_columns = columns;
  }

  public ColumnInfo[] getColumnInfo()
  {
    return m_columns;
  }

  /** The row key of a column, or null if there is no such column or it has no key. */
  public String getColumnName(int column)
  {
    return (m_columns == null || column < 0 || column >= m_columns.length) ? null
                                                                           : m_columns[column].getKey();
  }

  public int getSortedColumnIndex() { return m_sortedColumn; }

  public boolean isSortedColumnAscending() { return m_sortedAscending; }

  /** Records a sort order (e.g. copied from another list) without sorting. */
  public void setSortState(int column, boolean ascending)
  {
    m_sortedColumn = column;
    m_sortedAscending = ascending;
  }

  /** Sorts on a column: the other way round if it is the sorted column, else ascending. */
  public void sort(int column)
  {
    // The first sort on a column is ascending; sorting the same column again flips the direction.
    sort(column, column == m_sortedColumn ? !m_sortedAscending : true);
  }

  /** Sorts every row on a column; a column that is not there or has no comparator is ignored. */
  public void sort(int column, boolean ascending)
  {
    if (m_columns == null || column < 0 || column >= m_columns.length)
      return;
    Comparator comparator = m_columns[column].getComparator();
    if (comparator == null)
      return;
    // Every row is sorted, not just the shown block, and the start is left where it was; callers
    // reset it.
    Collections.sort(m_items, ascending ? comparator : Collections.reverseOrder(comparator));
    // The state is recorded only after a sort has run, so an ignored column leaves the previous
    // sort state unchanged.
    setSortState(column, ascending);
  }

  /**
   * The header data of the table, one row per column: "text" (header), "sortable" ("no", "yes",
   * or "ascending"/"descending" on the sorted column) and "value" (the column index that the
   * sort event sends back).
   */
  public DataObjectList getColumnData()
  {
    ListDataObjectList data = new ListDataObjectList();
    for (int i = 0; m_columns != null && i < m_columns.length; i++) {
      String sortable = !m_columns[i].isSortable() ? "no"
                      : (i != m_sortedColumn) ? "yes"
                      : m_sortedAscending ? "ascending" : "descending";
      DictionaryData column = new DictionaryData();
      column.put(UIConstants.TEXT_ATTR.getAttributeName(), m_columns[i].getName());
      column.put(UIConstants.SORTABLE_ATTR.getAttributeName(), sortable);
      column.put(UIConstants.VALUE_ATTR.getAttributeName(), String.valueOf(i));
      if (m_columns[i].getKey() != null)
        column.put("key", m_columns[i].getKey());
      data.addItem(column);
    }
    return data;
  }
}
