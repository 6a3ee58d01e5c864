package oracle.context.isearch.admin.util;

import oracle.cabo.servlet.Page;

/**
 * The page broker of the administration tool: its pages are JSP pages under the base JSP URL,
 * and its events go to the Cabo* handlers registered for them. Handlers that fail show the
 * error page, which reads the message from the result's "ERROR_KEY" property.
 */
public class AdminUIXPageBroker extends JspPageBroker
{
    /** The name of the error page. */
    public static final String s_ERROR_PAGE = "ultrasearch_error";

    /**
     * Returns a new Page on every call, named s_ERROR_PAGE, for a handler to show after a failure.
     */
    public static Page getUltraSearchErrorPage()
    {
        return new Page(s_ERROR_PAGE);
    }
}
