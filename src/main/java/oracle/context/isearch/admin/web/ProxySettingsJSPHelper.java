/*
 * Lets JSP pages use ProxySettings by storing the servlet request in m_request. validateAndSet
 * returns a new ValidationResult built from false and null.
 */
package oracle.context.isearch.admin.web;

import javax.servlet.http.HttpServletRequest;

import oracle.context.isearch.admin.util.JSPHelperInterface;
import oracle.context.isearch.admin.util.ValidationResult;

public class ProxySettingsJSPHelper extends ProxySettings
                                    implements ProxySettingsInterface,
                                    JSPHelperInterface
{
    public void setRequest( HttpServletRequest request )
    {
        m_request=request;
    }

    public ValidationResult validateAndSet()
    {
        ValidationResult validationResult=new ValidationResult(false,null);
        return validationResult;
    }
}
