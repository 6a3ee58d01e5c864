/* Stand-in for the oracle.cabo web UI framework: a DataObjectList over a java.util.List. */
package oracle.cabo.ui.data;

import java.util.ArrayList;
import java.util.List;

public class ListDataObjectList implements DataObjectList
{
  public ListDataObjectList()
  {
    this(new ArrayList());
  }

  public ListDataObjectList(List list)
  {
    _list = list;
  }

  public int getLength()
  {
    return _list.size();
  }

  public DataObject getItem(int index)
  {
    return (DataObject) _list.get(index);
  }

  public void addItem(DataObject item)
  {
    _list.add(item);
  }

  public List getList()
  {
    return _list;
  }

  public String toString()
  {
    return _list.toString();
  }

  private final List _list;
}
