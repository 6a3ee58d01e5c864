package oracle.ultrasearch.xml.portal;

/**
 * Exception raised by the portal API, carrying either a message
 * or an error code.
 */
public class PortalApiException extends Exception
{
   /**
    * Codes start at 1, so they never clash with -1, which means no code.
    */
   protected static final int PORTALAPI_EXCEPTION_XXX1 = 1;
   protected static final int PORTALAPI_EXCEPTION_XXX2 = 2;
   protected static final int PORTALAPI_EXCEPTION_XXX3 = 3;
   protected static final int PORTALAPI_EXCEPTION_XXX4 = 4;
   protected static final int PORTALAPI_EXCEPTION_XXX5 = 5;
   protected static final int PORTALAPI_EXCEPTION_XXX6 = 6;

   /* the error message */
   protected String m_message = null;

   /* the error code, -1 if none */
   protected int m_code = -1;

   /**
    * Neither constructor passes anything to Exception, so getMessage() returns null. The text and
    * code live only in these fields.
    */
   public PortalApiException( String message )
   {
      m_message = message;
   }

   public PortalApiException( int code )
   {
      m_code = code;
   }
}
