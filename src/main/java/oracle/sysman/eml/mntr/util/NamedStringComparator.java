package oracle.sysman.eml.mntr.util;

import java.text.Collator;
import java.util.Comparator;

import oracle.cabo.ui.data.DataObject;

/**
 * Orders DataObject rows by the text of the value under one key, as a reader would (collation of
 * the server's locale, case differences last); rows without the value come first.
 */
public class NamedStringComparator implements Comparator
{
  protected final String m_key;
  /**
   * The collator uses the server's default locale, not the locale of the page being rendered.
   */
  private final Collator m_collator = Collator.getInstance();

  public NamedStringComparator(String key)
  {
    m_key = key;
  }

  protected Object value(Object row)
  {
    return (row instanceof DataObject) ? ((DataObject) row).selectValue(null, m_key) : null;
  }

  public int compare(Object o1, Object o2)
  {
    Object v1 = value(o1), v2 = value(o2);
    if (v1 == null || v2 == null)
      return (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
    return m_collator.compare(v1.toString(), v2.toString());
  }
}
