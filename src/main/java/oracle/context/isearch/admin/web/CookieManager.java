/*
 * Collects Set-Cookie header values from HTTP connections into one semicolon-joined string, which
 * getCookies and toString return. Values from repeated processCookies calls pile up, because the
 * stored string is never reset.
 */
package oracle.context.isearch.admin.web;

import java.net.HttpURLConnection;

public class CookieManager {

   static public final String SETCOOKIE = "Set-Cookie";

   //--------------------------------------------------------------------------
   // Construction
   //--------------------------------------------------------------------------

   public CookieManager ()
   {
   }

   //--------------------------------------------------------------------------
   // Processing
   //--------------------------------------------------------------------------

   public int processCookies (HttpURLConnection conn) {
      int hdr = 0;
      // Walks header indexes from zero up to the first index whose value is null, and returns that
      // index, so three headers give 3.
      for ( hdr = 0; ; hdr++) {
         String key = conn.getHeaderField(hdr);
         if ( key == null )
            break;

	 // Here key holds the header's value and value holds its name.
	 String value = conn.getHeaderFieldKey(hdr);

         if ( value!=null && value.equalsIgnoreCase("Set-Cookie") )
         {
            // Each new cookie goes in front, so "a" then "b" gives "b;a".
            if ( m_cookies!=null )
               m_cookies = key+';'+m_cookies;
            else
	       m_cookies = key;
         }
      }
      return hdr;
   }

   //--------------------------------------------------------------------------
   // Cookies retrieval
   //--------------------------------------------------------------------------

   public String getCookies(String predicate) {
      return m_cookies;
   }

   public String toString() {
      return getCookies(null);
   }

   //--------------------------------------------------------------------------
   // Attributes
   //--------------------------------------------------------------------------

   String m_cookies = null;
} /* CookieManager */
