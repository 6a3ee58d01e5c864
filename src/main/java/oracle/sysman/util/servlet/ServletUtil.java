package oracle.sysman.util.servlet;

import javax.servlet.http.HttpServletRequest;

/** Paths of console pages as seen from a servlet request. */
public class ServletUtil
{
  private ServletUtil() {}

  /** The path of a page of the console servlet: the request's context path, "/console/", the page. */
  public static String getServletContextPath(HttpServletRequest request, String page)
  {
    // A null context path is treated as the root context, so the result then starts with
    // "/console/".
    String context = request.getContextPath() == null ? "" : request.getContextPath();
    return context + "/console/" + page;
  }
}
