/* Stand-in for the oracle.cabo web UI framework: the rendering context of a page in a request,
   which knows the request's BajaContext and the page. */
package oracle.cabo.servlet.ui;

import java.util.Locale;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.share.config.Configuration;
import oracle.cabo.ui.RenderingContext;

public class BajaRenderingContext implements RenderingContext
{
  public BajaRenderingContext(BajaContext context, Page page)
  {
    _context = context;
    _page = page;
  }

  /** The BajaContext of a rendering context made by the host, or null. */
  public static BajaContext getBajaContext(RenderingContext context)
  {
    return (context instanceof BajaRenderingContext)
      ? ((BajaRenderingContext) context)._context : null;
  }

  public static Page getPage(RenderingContext context)
  {
    return (context instanceof BajaRenderingContext)
      ? ((BajaRenderingContext) context)._page : null;
  }

  public Configuration getConfiguration()
  {
    return _configuration;
  }

  public Locale getLocale()
  {
    return (_context == null) ? Locale.getDefault() : _context.getLocaleContext().getLocale();
  }

  private final BajaContext _context;
  private final Page _page;
  private final Configuration _configuration = new Configuration();
}
