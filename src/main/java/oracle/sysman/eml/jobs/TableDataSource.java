package oracle.sysman.eml.jobs;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

/**
 * The rows of a job table (each a Map from column key to value), kept in the session: sorted on
 * a column with the column's comparator, shown from a row index (1 for the first) or all at once.
 */
public class TableDataSource
{
  private final String m_name;
  private final List m_rows;
  private final Map m_comparators = new HashMap();
  private String m_sortBy;
  private boolean m_ascending;
  private boolean m_hasAllData = true;
  private int m_rowIndex = 1;
  private boolean m_showAll;

  public TableDataSource(String name, Vector rows, String sortBy, String sortDirection)
  {
    m_name = name;
    m_rows = (rows == null) ? new Vector() : rows;
    m_sortBy = sortBy;
    m_ascending = !"descending".equals(sortDirection);
  }

  public String getName() { return m_name; }

  public List getTableData() { return m_rows; }

  /** False when the query stopped at its row limit. */
  public boolean hasAllData() { return m_hasAllData; }

  public void setHasAllData(boolean hasAllData) { m_hasAllData = hasAllData; }

  /** Sorts the column's text in the order of the locale's language. */
  public void setStringComparator(final String key, Locale locale)
  {
    final Collator collator = Collator.getInstance(locale == null ? Locale.getDefault() : locale);
    m_comparators.put(key, new Comparator() {
      public int compare(Object a, Object b) {
        Object va = ((Map) a).get(key), vb = ((Map) b).get(key);
        if (va == null || vb == null)
          return (va == null ? 0 : 1) - (vb == null ? 0 : 1);
        return collator.compare(va.toString(), vb.toString());
      }
    });
  }

  /** Sorts the column on the date kept under dateKey (the column itself shows it formatted). */
  public void setDateComparator(String key, final String dateKey)
  {
    m_comparators.put(key, new Comparator() {
      public int compare(Object a, Object b) {
        Object va = ((Map) a).get(dateKey), vb = ((Map) b).get(dateKey);
        if (!(va instanceof Date) || !(vb instanceof Date))
          return (va instanceof Date ? 1 : 0) - (vb instanceof Date ? 1 : 0);
        return ((Date) va).compareTo((Date) vb);
      }
    });
  }

  /** Sorts the rows on a column that has a comparator; other columns leave the order alone. */
  public void sort(String key, boolean ascending)
  {
    Comparator c = (Comparator) m_comparators.get(key);
    if (c == null)
      return;
    Collections.sort(m_rows, ascending ? c : Collections.reverseOrder(c));
    m_sortBy = key;
    m_ascending = ascending;
  }

  /** "ascending" or "descending" for the sorted column; "yes" for another that sorts, "no" for the rest. */
  public String getSortedState(String key)
  {
    if (key != null && key.equals(m_sortBy))
      return m_ascending ? "ascending" : "descending";
    return m_comparators.containsKey(key) ? "yes" : "no";
  }

  /** The number of rows. */
  public int getMaxValue() { return m_rows.size(); }

  public void setRowIndex(int rowIndex)
  {
    m_rowIndex = Math.max(1, rowIndex);
    m_showAll = false;
  }

  /** "all" shows every row; a number shows from that row. */
  public void setIndexValue(String value)
  {
    if ("all".equals(value))
      m_showAll = true;
    else
      setRowIndex(JobUtil.getInt(value, 1));
  }

  public boolean getShowAll() { return m_showAll; }
}
