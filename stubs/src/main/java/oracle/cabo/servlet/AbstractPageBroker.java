/* Stand-in for the oracle.cabo web UI framework: a page broker that keeps page descriptions by
   name and dispatches an event to the handler registered for its page. */
package oracle.cabo.servlet;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import oracle.cabo.servlet.event.EventHandler;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;

public abstract class AbstractPageBroker
{
  public void init(Servlet servlet, ServletConfig config) throws ServletException
  {
    _config = config;
  }

  public void registerPageDescription(String pageName, PageDescription description)
  {
    _pages.put(pageName, description);
  }

  public PageDescription getPageDescription(String pageName)
  {
    return (PageDescription) _pages.get(pageName);
  }

  /** The renderer of the page's description, or null when the page is not registered. */
  protected PageRenderer getPageRenderer(BajaContext context, Page page)
  {
    PageDescription description = getPageDescription(page.getName());
    return (description == null) ? null : description.getPageRenderer(context);
  }

  /** Runs the handler registered for the page; with none (or a null result) the page stays. */
  public EventResult handleEvent(BajaContext context, Page page, PageEvent event) throws Throwable
  {
    PageDescription description = getPageDescription(page.getName());
    EventHandler handler = (description == null) ? null : description.getEventHandler(context);
    EventResult result = (handler == null) ? null : handler.handleEvent(context, page, event);
    return (result == null) ? new EventResult(page) : result;
  }

  private ServletConfig _config;
  private final Map _pages = new HashMap();
}
