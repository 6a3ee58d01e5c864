package oracle.sysman.emSDK.svlt;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * Controller of a console JSP page. The console calls handle for each request of the page: a
 * subclass fills request attributes in prepareData, the page header is set as request attribute
 * "pageHeader", and the request goes on to the page's own path.
 */
public abstract class PageHandler
{
  public static final String PAGE_HEADER = "pageHeader";

  public PageForward handle(PageInfo pageInfo) throws ServletException, IOException
  {
    // Subclasses may override this to run steps around prepareData.
    return prepareData(pageInfo);
  }

  protected PageForward prepareData(PageInfo pageInfo) throws ServletException, IOException
  {
    String header = getPageHeader(pageInfo);
    // A null header leaves the attribute unset.
    if (header != null && pageInfo.getServletRequest() != null)
      pageInfo.getServletRequest().setAttribute(PAGE_HEADER, header);
    // A forward rather than a redirect, so the attributes set here reach the page.
    return new PageForward(pageInfo.getPath(), false);
  }

  protected String getPageHeader(PageInfo pageInfo)
  {
    return null;
  }
}
