package oracle.context.isearch.admin.web;

import javax.servlet.http.HttpServletRequest;

import oracle.context.isearch.admin.util.JSPHelperInterface;
import oracle.context.isearch.admin.util.ValidationResult;

/**
 * DomainControlJSPHelper an HTTP model interface for DomainControl.
 */
public class DomainControlJSPHelper extends DomainControl implements DomainControlInterface, JSPHelperInterface {

   /**
    * Attach the associated HTTP environment.
    */
   public void setRequest(HttpServletRequest req) {
      // The request is only stored; validateAndSet reads nothing from it.
      m_request = req;
   }


   /**
    * Performs no validation; always reports no errors.
    */
   public ValidationResult validateAndSet() {
      // Always succeeds with no message, so domain edits are never rejected at this layer.
      ValidationResult result = new ValidationResult(false, null);

      return result;
   }
} /* End class DomainControlJSPHelper */
