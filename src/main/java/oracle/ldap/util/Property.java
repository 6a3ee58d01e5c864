package oracle.ldap.util;

import java.util.List;

/** One attribute of a directory entry: its name and its values, in the order the directory gave them. */
public class Property
{
  private final String m_name;
  private final List<Object> m_values;

  Property(String name, List<Object> values)
  {
    m_name = name;
    m_values = values;
  }

  public String getName()
  {
    return m_name;
  }

  public int size()
  {
    return m_values.size();
  }

  /**
   * i must be below size(); the list throws otherwise.
   */
  public Object getValue(int i)
  {
    return m_values.get(i);
  }
}
