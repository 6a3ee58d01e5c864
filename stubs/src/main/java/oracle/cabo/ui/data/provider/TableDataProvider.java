/* Stand-in for the oracle.cabo web UI framework: a data provider holding data objects by
   namespace and name. */
package oracle.cabo.ui.data.provider;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataProvider;

public class TableDataProvider implements DataProvider
{
  public void put(String namespace, String name, DataObject data)
  {
    _data.put(Arrays.asList(new String[] { namespace, name }), data);
  }

  public DataObject getDataObject(RenderingContext context, String namespace, String name)
  {
    return (DataObject) _data.get(Arrays.asList(new String[] { namespace, name }));
  }

  /** The data objects by [namespace, name]. */
  public Map getDataObjects()
  {
    return _data;
  }

  public String toString()
  {
    return _data.toString();
  }

  private final Map _data = new LinkedHashMap();
}
