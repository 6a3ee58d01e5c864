/* Stand-in for the oracle.cabo web UI framework: handles an event raised on a page. */
package oracle.cabo.servlet.event;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;

public interface EventHandler
{
  EventResult handleEvent(BajaContext context, Page page, PageEvent event) throws Throwable;
}
