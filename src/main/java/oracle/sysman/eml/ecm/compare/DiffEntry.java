package oracle.sysman.eml.ecm.compare;

/**
 * One result of a compare query: the operation (LEFT_ONLY, RIGHT_ONLY, DIFFERENT or SAME), the
 * row's key attributes (the key's value on both sides) and its compared values in the order of
 * their names ("" on the side that lacks the row).
 */
public class DiffEntry
{
  /**
   * These string constants are the only operations that ComparisonObject assigns.
   */
  public static final String LEFT_ONLY = "LEFT_ONLY";
  public static final String RIGHT_ONLY = "RIGHT_ONLY";
  public static final String DIFFERENT = "DIFFERENT";
  public static final String SAME = "SAME";

  private final String m_operation;
  private final NameValueValue[] m_keyList;
  private final NameValueValue[] m_diffList;

  /**
   * Package-private, so only the comparison builds entries. The arrays are kept as given and the
   * getters return them directly.
   */
  DiffEntry(String operation, NameValueValue[] keyList, NameValueValue[] diffList)
  {
    m_operation = operation;
    m_keyList = keyList;
    m_diffList = diffList;
  }

  public String getOperation() { return m_operation; }

  public NameValueValue[] getKeyList() { return m_keyList; }

  public NameValueValue[] getDiffList() { return m_diffList; }
}
