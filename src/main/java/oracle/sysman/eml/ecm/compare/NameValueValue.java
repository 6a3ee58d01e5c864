package oracle.sysman.eml.ecm.compare;

/** One attribute of a compared row: its name and its value on the left and on the right side ("" for none). */
public class NameValueValue
{
  private final String m_name;
  private final String m_leftValue;
  private final String m_rightValue;

  /**
   * Null values become "" so callers can compare values without null checks. The name is stored as
   * given.
   */
  NameValueValue(String name, String leftValue, String rightValue)
  {
    m_name = name;
    m_leftValue = leftValue == null ? "" : leftValue;
    m_rightValue = rightValue == null ? "" : rightValue;
  }

  public String getName() { return m_name; }

  public String getLeftValue() { return m_leftValue; }

  public String getRightValue() { return m_rightValue; }
}
