package oracle.sysman.util.cabo;

import javax.servlet.ServletContext;

import oracle.cabo.servlet.BajaContext;
import oracle.sysman.emSDK.svlt.EMServletUtil;

/** Paths of the console's pages as seen from a request. */
public class BajaUtil
{
  private BajaUtil() {}

  public static ServletContext getServletContext(BajaContext context)
  {
    // getSession() creates a session when the request has none, so calling this can add one.
    return context.getServletRequest().getSession().getServletContext();
  }

  /** The URL path of a console page (its name, e.g. "monitoring/alerts") under the console servlet. */
  public static String getServletContextPath(BajaContext context, String pageName)
  {
    // The page name is joined after a single slash. For example, a servlet path "/console" and the
    // page "monitoring/alerts" give "/console/monitoring/alerts".
    return EMServletUtil.getConsoleServletPath(getServletContext(context)) + "/" + pageName;
  }
}
