package oracle.context.isearch.admin.web;

import javax.servlet.http.HttpServletRequest;

import oracle.context.isearch.admin.util.JSPHelperInterface;
import oracle.context.isearch.admin.util.ValidationResult;

/**
 * <code>MimeSettingsJSPHelper</code> Class that extends
 * MimeSettings and implements JSPHelperInterface.
 */

public class MimeSettingsJSPHelper extends MimeSettings implements JSPHelperInterface, MimeSettingsInterface {

  public MimeSettingsJSPHelper() {
    super();
  } 
  
  public void setRequest(HttpServletRequest req){
    // m_request comes from the superclass chain; this class only stores the request.
    m_request = req;
  }

  // no form validation is done here; always reports an unsuccessful result
  public ValidationResult validateAndSet() {
    // Returns a failed result with no details, so nothing from the request is applied.
    return new ValidationResult(false, null);
  }
 
}
