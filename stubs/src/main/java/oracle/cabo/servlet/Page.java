/* Stand-in for the oracle.cabo web UI framework: a page by name with string properties. */
package oracle.cabo.servlet;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class Page
{
  public Page(String name)
  {
    _name = name;
  }

  public Page(String name, Dictionary properties)
  {
    this(name);
    if (properties != null)
    {
      for (Enumeration e = properties.keys(); e.hasMoreElements(); )
      {
        Object key = e.nextElement();
        setProperty(key.toString(), String.valueOf(properties.get(key)));
      }
    }
  }

  public String getName()
  {
    return _name;
  }

  public String getProperty(String name)
  {
    return (String) _properties.get(name);
  }

  /** A null value removes the property. */
  public void setProperty(String name, String value)
  {
    if (value == null)
      _properties.remove(name);
    else
      _properties.put(name, value);
  }

  /** The names of the properties set. */
  public Enumeration getPropertyNames()
  {
    return _properties.keys();
  }

  public Dictionary getProperties()
  {
    return _properties;
  }

  public void clearProperties()
  {
    _properties.clear();
  }

  public String toString()
  {
    return _name + _properties;
  }

  private final String _name;
  private final Hashtable _properties = new Hashtable();
}
