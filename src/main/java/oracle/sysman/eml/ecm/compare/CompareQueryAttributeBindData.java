package oracle.sysman.eml.ecm.compare;

/**
 * The value of one bind attribute of a comparison: the same value for both sides, or (sideValues)
 * a value for the left and one for the right side. A sub-attribute is bound only into the query
 * text (as its :bN marker, e.g. in a subquery); any other attribute with a value also selects the
 * rows whose column of that name holds it.
 */
public class CompareQueryAttributeBindData
{
  private final Object m_value;
  private final boolean m_sideValues;
  private final String m_leftValue;
  private final String m_rightValue;
  private final boolean m_subAttribute;

  public CompareQueryAttributeBindData(Object value, boolean sideValues, String leftValue, String rightValue)
  {
    this(value, sideValues, leftValue, rightValue, false);
  }

  public CompareQueryAttributeBindData(Object value, boolean sideValues, String leftValue, String rightValue,
                                       boolean subAttrPresent)
  {
    m_value = value;
    m_sideValues = sideValues;
    m_leftValue = leftValue;
    m_rightValue = rightValue;
    m_subAttribute = subAttrPresent;
  }

  /** The value bound for the left (dominant) or the right (subordinate) side; null for none. */
  String getValue(boolean left)
  {
    // With side values the shared value is ignored; without them both sides get the same text.
    if (m_sideValues)
      return left ? m_leftValue : m_rightValue;
    // A null value neither filters rows nor fills its marker with anything but NULL.
    return m_value == null ? null : m_value.toString();
  }

  boolean isSubAttribute()
  {
    return m_subAttribute;
  }
}
