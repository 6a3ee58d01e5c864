package oracle.ultrasearch.crawler;

import java.net.URL;

/**
 * isMatch decides whether the cookie fits a URL, given either as domain, path and port or as a
 * whole URL.
 */
public interface ICookie
{
   /**
    *  Used to confirm if this cookie can safely be used with a url
    *  specified by domain + path + port combination. <P>
    *
    *  @param domain the URL's domain.
    *  @param path   the URL's path.
    *  @param port   the port number.
    */

   public boolean isMatch
   (
      String  domain,
      String  path,
      int     port
   );

   public boolean isMatch
   (
      URL     url
   );

   /**
    *  Evaluate cookie attributes to decide whether this cookie should be
    *  discarded.
    */

   public boolean isDiscard();

   /**
    *  Cookie secure information.
    */

   public boolean isSecure();

   /**
    *  Cookie expiring information.
    */

   public boolean isExpire();

   /**
    *  Return hash code of this cookie
    */

   public int hashCode();

   /**
    *  Return hash string of this cookie
    */

   public String hashString();

   /**
    *  Return domain
    */

   public String getDomain();

   /**
    *  Return path
    */

   public String getPath();

   /**
    *  Return attribute identification
    */

   public String getAttrName();

   /**
    *  @return version
    */

   public int getVersion();

   /**
    * Declared with hashCode; equal cookies must give equal hash codes for hash-based collections
    * to work.
    */
   public boolean equals( Object anObject );

   /**
    *  Format this cookie into a string.
    */

   public String toCookieString();

   /**
    * Kept apart from toCookieString, which gives the cookie in its formatted form.
    */
   public String toString();
}
