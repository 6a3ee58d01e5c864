/*
 * Carries the servlet context and HTTP request that an ImageFactory gets when it makes a
 * DynamicImage; both are stored as given, without checks, and returned unchanged by the two
 * getters.
 */
package oracle.sysman.emSDK.img;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/** The request an image is made for, and its web application. */
public class DynamicImageContext
{
    private final ServletContext m_context;
    private final HttpServletRequest m_request;

    public DynamicImageContext(ServletContext context, HttpServletRequest request)
    {
        m_context = context;
        m_request = request;
    }

    public ServletContext getServletContext() { return m_context; }
    public HttpServletRequest getHttpServletRequest() { return m_request; }
}
