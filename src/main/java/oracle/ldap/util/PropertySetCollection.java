package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

/** The entries a directory read or search returned, one PropertySet each. */
public class PropertySetCollection
{
  private final List<PropertySet> m_sets = new ArrayList<PropertySet>();

  /**
   * Package-private, so sets are added only in this package; they keep the order of the adds.
   */
  void add(PropertySet set)
  {
    m_sets.add(set);
  }

  public int size()
  {
    return m_sets.size();
  }

  public PropertySet getPropertySet(int i)
  {
    return m_sets.get(i);
  }
}
