/* Stand-in for the oracle.cabo web UI framework: pages that send the browser on to a URL. */
package oracle.cabo.servlet.util;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;

public class RedirectUtils
{
  /** The name of every redirect page. */
  public static final String REDIRECT_PAGE_NAME = "redirect";

  /** The page property holding the URL redirected to. */
  public static final String DESTINATION_PROPERTY = "destination";

  public static Page getRedirectPage(String url)
  {
    Page page = new Page(REDIRECT_PAGE_NAME);
    page.setProperty(DESTINATION_PROPERTY, url);
    return page;
  }

  public static Page getRedirectPage(BajaContext context, String url)
  {
    return getRedirectPage(url);
  }

  /** A redirect to the page, its properties carried along. */
  public static Page getRedirectPage(BajaContext context, Page page)
  {
    Page redirect = getRedirectPage(page.getName());
    for (java.util.Enumeration e = page.getPropertyNames(); e.hasMoreElements(); )
    {
      String name = (String) e.nextElement();
      redirect.setProperty(name, page.getProperty(name));
    }
    return redirect;
  }
}
