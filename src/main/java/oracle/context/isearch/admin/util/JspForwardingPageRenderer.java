/*
 * Forwards to the JSP through the current page's PageContext when the context supplies one.
 * Otherwise it falls back to the request-dispatcher forward of the superclass.
 */
package oracle.context.isearch.admin.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.jsp.PageContext;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;

/**
 * Renders a page from inside a JSP page by forwarding through the JSP's PageContext.
 */
public class JspForwardingPageRenderer extends ForwardingPageRenderer
{
    public JspForwardingPageRenderer(String jspName)
    {
        super(jspName);
    }

    public void renderPage(BajaContext context, Page page)
        throws IOException, ServletException
    {
        PageContext pageContext = (PageContext) context.getService(PageContext.class, null);
        // With no PageContext the call is not coming from a JSP page, so the plain servlet forward
        // is used, and the return stops a second forward.
        if (pageContext == null)
        {
            super.renderPage(context, page);
            return;
        }
        // The context is attached here as well, because this branch skips the superclass method
        // that would attach it.
        JspPageDescription.setBajaContext(context.getServletRequest(), context);
        pageContext.forward(getJspName());
    }
}
