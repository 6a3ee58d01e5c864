package oracle.sysman.emSDK.svlt;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * What a page handler gets for one request of a console JSP page: the servlet objects, the page's
 * path, its configured properties and the request's query parameters (name to first value).
 */
public class PageInfo
{
  private final ServletContext m_context;
  private final HttpServletRequest m_request;
  private final HttpServletResponse m_response;
  private final String m_path;
  private final Map m_properties;
  private final Map m_queryParams;

  public PageInfo(ServletContext context, HttpServletRequest request, HttpServletResponse response,
                  String path, Map properties)
  {
    m_context = context;
    m_request = request;
    m_response = response;
    m_path = path;
    // Null properties become an empty map, so getProperties never returns null.
    m_properties = (properties == null) ? new HashMap() : properties;
    m_queryParams = new HashMap();
    // The parameters are read once here; later changes to the request are not seen.
    if (request != null)
      for (java.util.Enumeration e = request.getParameterNames(); e.hasMoreElements(); ) {
        String name = (String) e.nextElement();
        // A repeated parameter keeps only its first value.
        m_queryParams.put(name, request.getParameter(name));
      }
  }

  public ServletContext getServletContext() { return m_context; }

  public HttpServletRequest getServletRequest() { return m_request; }

  public HttpServletResponse getServletResponse() { return m_response; }

  public String getPath() { return m_path; }

  public Map getProperties() { return m_properties; }

  public Map getQueryParams() { return m_queryParams; }
}
