/* Stand-in for the oracle.cabo web UI framework: the rows of a table posted with an event. Row i's
   value for key k is the event parameter "<table>:<k>:<i>"; the parameter "<table>:selected" lists
   the selected row indices (comma separated), which rows answer under the key "selected". */
package oracle.cabo.servlet.ui.data;

import java.util.Enumeration;

import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DataObject;
import oracle.cabo.ui.data.DataSet;

public class PageEventFlattenedDataSet implements DataSet
{
  public PageEventFlattenedDataSet(PageEvent event, String name)
  {
    _event = event;
    _name = name;
    _length = getDataSetLength(event, name);
  }

  /** One more than the highest row index posted for the table. */
  public static int getDataSetLength(PageEvent event, String name)
  {
    int length = 0;
    String prefix = name + ":";
    for (Enumeration e = event.getParameterNames(); e.hasMoreElements(); )
    {
      String parameter = (String) e.nextElement();
      int last = parameter.lastIndexOf(':');
      if (parameter.startsWith(prefix) && last > prefix.length())
      {
        try
        {
          length = Math.max(length, Integer.parseInt(parameter.substring(last + 1)) + 1);
        }
        catch (NumberFormatException nfe)
        {
          // not a row parameter
        }
      }
    }
    String selected = event.getParameter(prefix + "selected");
    if (selected != null)
    {
      String[] rows = selected.split(",");
      for (int i = 0; i < rows.length; i++)
        length = Math.max(length, Integer.parseInt(rows[i].trim()) + 1);
    }
    return length;
  }

  public int getLength()
  {
    return _length;
  }

  public DataObject getItem(final int index)
  {
    if (index < 0 || index >= _length)
      throw new IndexOutOfBoundsException(String.valueOf(index));
    return new DataObject()
    {
      public Object selectValue(RenderingContext context, Object key)
      {
        if ("selected".equals(key))
          return isSelected(index) ? Boolean.TRUE.toString() : null;
        return _event.getParameter(_name + ":" + key + ":" + index);
      }
    };
  }

  /** The value of key in the first row. */
  public Object selectValue(RenderingContext context, Object key)
  {
    return (_length == 0) ? null : getItem(0).selectValue(context, key);
  }

  private boolean isSelected(int index)
  {
    String own = _event.getParameter(_name + ":selected:" + index);
    if (own != null)
      return !"false".equalsIgnoreCase(own);
    String selected = _event.getParameter(_name + ":selected");
    if (selected == null)
      return false;
    String[] rows = selected.split(",");
    for (int i = 0; i < rows.length; i++)
      if (Integer.parseInt(rows[i].trim()) == index)
        return true;
    return false;
  }

  private final PageEvent _event;
  private final String _name;
  private final int _length;
}
