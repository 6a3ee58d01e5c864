package oracle.context.isearch.admin.attributes;

/**
 * A class to store information about a single search attribute.
 */
public class SearchAttribute implements SearchAttributeInterface {
  protected String m_name;
  protected int m_id;
  protected String m_state;
  protected String m_type;
  protected String m_displayName;

  /**
   * Constructor for the search attribute.
   */
  SearchAttribute() {}

  /**
   * Returns a string describing the state of the search attribute.
   * @return  state.
   */
  public String getState() { return m_state; }

  /**
   * Returns the ID of the search attribute.
   * @return  the search attribute ID.
   */
  public int getID() { return m_id; }

  /**
   * Returns the name of the search attribute.
   * @return  the search attribute name.
   */
  public String getName() { return m_name; }

  /**
   * Returns the display name of the search attribute.
   * @return  the search attribute display name.
   */
  public String getDisplayName() { return m_displayName; }

  /**
   * Returns the type of the search attribute.
   * @return  the search attribute type.
   */
  public String getType() { return m_type; }

  /**
   * Set the state of the search attribute.
   * @param state  the state of the search attribute.
   */
  void setState( String state )
  {
    m_state = state;
  }

  /**
   * set the ID of the search attribute.
   * @param id  the ID of the attribute.
   */
  void setID( int id )
  {
    m_id = id;
  }

  /**
   * Set the name of the search attribute.
   * @param name  the name of the search attribute.
   */
  void setName(String name)
  {
    m_name = name;
  }

  /**
   * Set the type of the search attribute.
   * @param type  the type of the search attribute.
   */
  void setType(String type)
  {
    m_type = type;
  }

  /**
   * Set the type of the search attribute.
   * @param intType  the type code of the search attribute.
   */
  void setType(int intType)
  {
    // Codes 1 to 3 match the type codes passed to ADD_ATTRIBUTE, where 1 is string; any other code
    // leaves the type null.
    switch (intType)
    {
      case 1 : m_type = "String"; break;
      case 2 : m_type = "Number"; break;
      case 3 : m_type = "Date"; break;
      // A null type is kept, not reported, so callers of getType must accept null.
      default: m_type = null;
    }
  }

  /**
   * No Javadoc; sets the label returned by getDisplayName, separate from the name.
   */
  void setDisplayName(String name)
  {
    m_displayName = name;
  }
}
