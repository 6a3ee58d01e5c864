/* Stand-in for the oracle.cabo web UI framework: an event raised on a page, with the parameters
   of the request that carried it. */
package oracle.cabo.servlet.event;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import oracle.cabo.servlet.Page;

public class PageEvent
{
  /** parameters: name to String or String[]. */
  public PageEvent(Page page, String name, Map parameters)
  {
    _page = page;
    _name = name;
    if (parameters != null)
      _parameters.putAll(parameters);
  }

  public Page getPage()
  {
    return _page;
  }

  public String getName()
  {
    return _name;
  }

  /** The first value of the parameter, or null. */
  public String getParameter(String name)
  {
    Object value = _parameters.get(name);
    if (value instanceof String[])
      return ((String[]) value).length == 0 ? null : ((String[]) value)[0];
    return (String) value;
  }

  public String[] getParameterValues(String name)
  {
    Object value = _parameters.get(name);
    if (value == null || value instanceof String[])
      return (String[]) value;
    return new String[] { (String) value };
  }

  public Enumeration getParameterNames()
  {
    return new Vector(_parameters.keySet()).elements();
  }

  /** The parameters as name=value pairs joined by '&amp;', URL-encoded. */
  public String toQueryString()
  {
    StringBuffer buffer = new StringBuffer();
    for (Enumeration e = getParameterNames(); e.hasMoreElements(); )
    {
      String name = (String) e.nextElement();
      String[] values = getParameterValues(name);
      for (int i = 0; i < values.length; i++)
      {
        if (buffer.length() > 0)
          buffer.append('&');
        buffer.append(encode(name)).append('=').append(encode(values[i]));
      }
    }
    return buffer.toString();
  }

  public String toString()
  {
    return "PageEvent[" + _name + " " + toQueryString() + "]";
  }

  private static String encode(String s)
  {
    try
    {
      return URLEncoder.encode(s, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
      throw new IllegalStateException(e.toString());
    }
  }

  private final Page _page;
  private final String _name;
  private final Map _parameters = new TreeMap();
}
