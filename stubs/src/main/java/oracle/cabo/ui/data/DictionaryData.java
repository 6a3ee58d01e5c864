/* Stand-in for the oracle.cabo web UI framework: a DataObject over a map of keys to values. */
package oracle.cabo.ui.data;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;

import oracle.cabo.ui.RenderingContext;

public class DictionaryData implements MutableDataObject
{
  public DictionaryData()
  {
  }

  public DictionaryData(Object key, Object value)
  {
    put(key, value);
  }

  /** Copies the entries of the map (null keys and values are skipped). */
  public DictionaryData(Map map)
  {
    if (map != null)
    {
      for (java.util.Iterator i = map.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry entry = (Map.Entry) i.next();
        put(entry.getKey(), entry.getValue());
      }
    }
  }

  public Object selectValue(RenderingContext context, Object select)
  {
    return get(select);
  }

  public void updateValue(RenderingContext context, Object select, Object value)
  {
    put(select, value);
  }

  public Object get(Object key)
  {
    return (key == null) ? null : _table.get(key);
  }

  /** A null value removes the key. */
  public void put(Object key, Object value)
  {
    if (key == null)
      return;
    if (value == null)
      _table.remove(key);
    else
      _table.put(key, value);
  }

  public Enumeration keys()
  {
    return _table.keys();
  }

  public Enumeration keys(RenderingContext context)
  {
    return keys();
  }

  public int size()
  {
    return _table.size();
  }

  public String toString()
  {
    return _table.toString();
  }

  private final Hashtable _table = new Hashtable();
}
