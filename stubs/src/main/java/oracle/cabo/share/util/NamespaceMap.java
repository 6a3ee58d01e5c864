/* Stand-in for the oracle.cabo web UI framework: a map keyed by (name, namespace). */
package oracle.cabo.share.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NamespaceMap
{
  public NamespaceMap(int initialCapacity)
  {
    _map = new HashMap(initialCapacity);
  }

  public Object get(String name, Object namespace)
  {
    return _map.get(key(name, namespace));
  }

  public void put(String name, Object namespace, Object value)
  {
    _map.put(key(name, namespace), value);
  }

  private static List key(String name, Object namespace)
  {
    return Arrays.asList(new Object[] { name, namespace });
  }

  private final Map _map;
}
