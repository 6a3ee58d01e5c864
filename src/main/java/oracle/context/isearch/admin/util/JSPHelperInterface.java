package oracle.context.isearch.admin.util;

import javax.servlet.http.HttpServletRequest;

/**
 * A model object bound to the request of a JSP page: it takes the page's request and checks and
 * takes over the values the page posted.
 */
public interface JSPHelperInterface
{
    public void setRequest(HttpServletRequest request);

    /**
     * Expects setRequest to have been called first; the posted values come from that request.
     */
    public ValidationResult validateAndSet();
}
