package oracle.sysman.eml.mntr.util;

import java.util.Comparator;

/**
 * One column of a GenDataObjectList table: the key of the row value it shows, its header text,
 * the comparator that orders the rows by it and whether the user may sort on it.
 */
public class ColumnInfo
{
  private final String m_key;
  private final String m_name;
  private final Comparator m_comparator;
  private final boolean m_sortable;

  public ColumnInfo(String key, String name, Comparator comparator, boolean sortable)
  {
    m_key = key;
    m_name = name;
    m_comparator = comparator;
    // A column without a comparator is never sortable, whatever the flag says, so the table never
    // offers a sort it cannot perform.
    m_sortable = sortable && comparator != null;
  }

  public ColumnInfo(String name, Comparator comparator, boolean sortable)
  {
    // With a null key, getColumnName returns null for this column and getColumnData adds no "key"
    // entry.
    this(null, name, comparator, sortable);
  }

  public String getKey() { return m_key; }

  public String getName() { return m_name; }

  public Comparator getComparator() { return m_comparator; }

  public boolean isSortable() { return m_sortable; }
}
