/*
 * Renders a page by forwarding the servlet request to a JSP path fixed at construction. The Baja
 * context is first stored on the request through JspPageDescription, and a missing dispatcher
 * becomes a ServletException.
 */
package oracle.context.isearch.admin.util;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.PageRenderer;

/**
 * Renders a page by forwarding the request to its JSP, outside a JSP page.
 */
public class ForwardingPageRenderer implements PageRenderer
{
    public ForwardingPageRenderer(String jspName)
    {
        _jspName = jspName;
    }

    public String getJspName()
    {
        return _jspName;
    }

    public void renderPage(BajaContext context, Page page)
        throws IOException, ServletException
    {
        HttpServletRequest request = context.getServletRequest();
        HttpServletResponse response =
            (HttpServletResponse) context.getService(HttpServletResponse.class, null);
        // This has to run before forward, because the forwarded JSP runs with the request as it
        // stands at that moment.
        JspPageDescription.setBajaContext(request, context);
        RequestDispatcher dispatcher = request.getRequestDispatcher(_jspName);
        // getRequestDispatcher returns null when the container cannot give a dispatcher for the
        // path, so that case is reported with the path named.
        if (dispatcher == null)
            throw new ServletException("no page " + _jspName);
        dispatcher.forward(request, response);
    }

    private final String _jspName;
}
