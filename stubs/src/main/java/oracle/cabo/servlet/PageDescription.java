/* Stand-in for the oracle.cabo web UI framework: what a page broker knows about one page. */
package oracle.cabo.servlet;

import oracle.cabo.servlet.event.EventHandler;

public interface PageDescription
{
  PageRenderer getPageRenderer(BajaContext context);

  EventHandler getEventHandler(BajaContext context);
}
