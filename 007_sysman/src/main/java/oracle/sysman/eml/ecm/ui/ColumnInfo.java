package oracle.sysman.eml.ecm.ui;

import java.util.Comparator;

/** The headers (bundle keys) of a configuration-management table's columns and their sort comparators. */
public class ColumnInfo
{
  private final String[] m_headers;
  private final Comparator[] m_comparators;

  private ColumnInfo(String[] headers)
  {
    m_headers = (String[]) headers.clone();
    m_comparators = new Comparator[headers.length];
  }

  public static ColumnInfo createColumnInfo(String[] headers)
  {
    return new ColumnInfo(headers);
  }

  public int getColumnCount() { return m_headers.length; }

  public String getColumnHeader(int column) { return m_headers[column]; }

  public Comparator getColumnComparator(int column) { return m_comparators[column]; }

  public void setColumnComparator(int column, Comparator comparator)
  {
    m_comparators[column] = comparator;
  }
}
