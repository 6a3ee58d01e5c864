package oracle.sysman.eml.ecm.compare;

import java.util.HashMap;

/**
 * The bind attribute values a compare query runs with, and its output-rows behaviour: all rows
 * (SAME ones too) or only the rows that differ.
 */
public class CompareQueryBinds
{
  public static final short ALL_ROWS = 0;
  public static final short DIFFERENT_ROWS_ONLY = 1;

  private final short m_orBehavior;
  private final HashMap m_attributes = new HashMap();

  public CompareQueryBinds(short orBehavior)
  {
    m_orBehavior = orBehavior;
  }

  public void putAttributeBindData(String attributeName, CompareQueryAttributeBindData data)
  {
    // Names are lower-cased on put and get, so lookups ignore case and names differing only in
    // case replace each other.
    m_attributes.put(attributeName.toLowerCase(), data);
  }

  /** The attribute's bind data, or null when it is not bound. */
  CompareQueryAttributeBindData getAttributeBindData(String attributeName)
  {
    return (CompareQueryAttributeBindData) m_attributes.get(attributeName.toLowerCase());
  }

  boolean reportsSameRows()
  {
    // Every value other than DIFFERENT_ROWS_ONLY, unknown ones included, reports SAME rows.
    return m_orBehavior != DIFFERENT_ROWS_ONLY;
  }
}
