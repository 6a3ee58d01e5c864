/* Stand-in for the oracle.cabo web UI framework: what an event handler returns, the next page and
   the properties the handler sets for it. */
package oracle.cabo.servlet.event;

import java.util.HashMap;
import java.util.Map;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;

public class EventResult
{
  /** The request attribute under which the host keeps the result of the request's event. */
  public static final String EVENT_RESULT_ATTRIBUTE = "oracle.cabo.servlet.event.EventResult";

  public EventResult(Page page)
  {
    _page = page;
  }

  /** A result that goes on to the page of this name. */
  public EventResult(String pageName)
  {
    this(new Page(pageName));
  }

  public Page getPage()
  {
    return _page;
  }

  public Object getProperty(Object key)
  {
    return _properties.get(key);
  }

  public void setProperty(Object key, Object value)
  {
    _properties.put(key, value);
  }

  public Map getProperties()
  {
    return _properties;
  }

  /** The result of the event handled in the context's request, or null. */
  public static EventResult getEventResult(BajaContext context)
  {
    return (EventResult) context.getServletRequest().getAttribute(EVENT_RESULT_ATTRIBUTE);
  }

  public static void setEventResult(BajaContext context, EventResult result)
  {
    context.getServletRequest().setAttribute(EVENT_RESULT_ATTRIBUTE, result);
  }

  public String toString()
  {
    return "EventResult[" + _page + " " + _properties + "]";
  }

  private final Page _page;
  private final Map _properties = new HashMap();
}
