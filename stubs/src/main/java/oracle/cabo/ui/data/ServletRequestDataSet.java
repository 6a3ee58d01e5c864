/* Stand-in for the oracle.cabo web UI framework: the rows of a table posted in a request. Row i's
   value for key k is the request parameter "<table>:<k>:<i>". */
package oracle.cabo.ui.data;

import java.util.Enumeration;

import javax.servlet.ServletRequest;

import oracle.cabo.ui.RenderingContext;

public class ServletRequestDataSet implements DataSet
{
  public ServletRequestDataSet(ServletRequest request, String name)
  {
    _request = request;
    _name = name;
    String prefix = name + ":";
    int length = 0;
    for (Enumeration e = request.getParameterNames(); e.hasMoreElements(); )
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
    _length = length;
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
        return _request.getParameter(_name + ":" + key + ":" + index);
      }
    };
  }

  public Object selectValue(RenderingContext context, Object select)
  {
    return (_length == 0) ? null : getItem(0).selectValue(context, select);
  }

  private final ServletRequest _request;
  private final String _name;
  private final int _length;
}
