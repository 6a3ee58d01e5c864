package oracle.sysman.eml.ecm.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

/** The session and repository connection of a configuration-management page's request. */
public class EcmSessionUtil
{
  private EcmSessionUtil() {}

  /** The URL of the page to go back to (getPreviousPage), with that page's properties. */
  public static String getPreviousPageURL(BajaContext context, oracle.cabo.servlet.Page page)
  {
    oracle.cabo.servlet.Page previous = getPreviousPage(context, page);
    java.util.HashMap properties = new java.util.HashMap();
    for (java.util.Enumeration e = previous.getPropertyNames(); e.hasMoreElements(); )
    {
      String name = (String) e.nextElement();
      properties.put(name, previous.getProperty(name));
    }
    return oracle.sysman.eml.ecm.ui.EcmUIUtil.constructURLWithPageProperties(context, previous.getName(), properties, null);
  }

  public static HttpSession getHttpSession(BajaContext context)
  {
    return context.getServletRequest().getSession(true);
  }

  public static HttpSession getHttpSession(RenderingContext context)
  {
    return getHttpSession(BajaRenderingContext.getBajaContext(context));
  }

  /**
   * The console user's repository connection for this request; the caller closes it. A
   * repository that cannot be reached fails the page (IllegalStateException).
   */
  public static Connection getConnection(BajaContext context)
  {
    HttpServletRequest request = context.getServletRequest();
    ConnectionService cs = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
    try {
      return cs.getConnection(request);
    } catch (SQLException e) {
      throw new IllegalStateException("No repository connection: " + e.getMessage());
    }
  }

  public static Connection getConnection(RenderingContext rc, BajaContext context)
  {
    return getConnection(context != null ? context : BajaRenderingContext.getBajaContext(rc));
  }

  /** The page to go back to: the page's (or request's) "previousPage", else the page itself. */
  public static oracle.cabo.servlet.Page getPreviousPage(BajaContext context, oracle.cabo.servlet.Page page)
  {
    String name = page.getProperty("previousPage");
    if (name == null && context.getServletRequest() != null)
      name = context.getServletRequest().getParameter("previousPage");
    return name == null || name.length() == 0 ? page : new oracle.cabo.servlet.Page(name);
  }
}
