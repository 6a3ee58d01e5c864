package oracle.ldap.util;

import java.util.ArrayList;
import java.util.List;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;

/** The attributes read from one directory entry, with the entry's DN. */
public class PropertySet
{
  private final String m_dn;
  private final List<Property> m_properties = new ArrayList<Property>();

  /**
   * Builds the set from the attributes the directory returned. The properties follow the order of
   * attrList (names it lacks are left out); with a null attrList, every attribute returned.
   */
  PropertySet(String dn, Attributes attrs, String[] attrList) throws UtilException
  {
    m_dn = dn;
    try
    {
      // Properties follow attrList order; a name listed twice gives two properties.
      if (attrList != null)
      {
        for (int i = 0; i < attrList.length; i++)
        {
          Attribute a = attrs.get(attrList[i]);
          if (a != null)
            m_properties.add(toProperty(a));
        }
      }
      else
      {
        NamingEnumeration<? extends Attribute> all = attrs.getAll();
        while (all.hasMore())
          m_properties.add(toProperty(all.next()));
      }
    }
    catch (NamingException e)
    {
      throw new UtilException("PROPERTYSET_PARSING_ERROR", null, e);
    }
  }

  private static Property toProperty(Attribute a) throws NamingException
  {
    List<Object> values = new ArrayList<Object>();
    // Values keep the order in which the directory enumerates them.
    NamingEnumeration<?> e = a.getAll();
    while (e.hasMore())
      values.add(e.next());
    return new Property(a.getID(), values);
  }

  public String getDN()
  {
    return m_dn;
  }

  public int size()
  {
    return m_properties.size();
  }

  public Property getProperty(int i)
  {
    return m_properties.get(i);
  }

  /** The property of that attribute name (names are compared ignoring case), or null. */
  public Property getProperty(String name)
  {
    // The first matching property is returned.
    for (Property p : m_properties)
      if (p.getName().equalsIgnoreCase(name))
        return p;
    return null;
  }
}
