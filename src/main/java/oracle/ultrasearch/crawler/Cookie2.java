package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.net.URL;
import java.util.Date;

/**
 * Holds the attributes of a Set-Cookie2 style cookie; parsing, matching and header output return
 * fixed values rather than using these fields.
 */
public class Cookie2 implements ICookie
{
  // attributes
  private String m_attributeName = null;  
  private String m_value = null; 
  private String m_domain = null; 
  private String m_path = null;  
  private int[] m_portList = null;  
  private String m_comment = null;
  private String m_commentUrl = null;
  private Date m_expire = null;
  /**
   * Defaults to 1, though the constructor always overwrites it with the caller's value.
   */
  private int m_version = 1;
  private boolean m_discard = true;
  private boolean m_secure = false;

  public Cookie2(String attributeName, String value,
                                String domain, String path, 
                                int[] portList, String comment, 
                                String commentUrl, Date expire, 
                                int version, boolean discard, 
                                boolean secure)
  {
    m_attributeName = attributeName;
    m_value = value;
    m_domain = domain;
    m_path = path;
    // The caller's array is stored as given, so later changes to it by the caller show through
    // here.
    m_portList = portList;
    m_comment = comment;
    m_commentUrl = commentUrl;
    m_expire = expire;
    m_version = version;
    m_discard = discard;
    m_secure = secure;

  } // constructor
  
 /**
  * Not implemented; always returns null.
  * @param log logfile for tracing info.
  * @param url contains attributes where cookie should be associated with.
  * @param cookieSector cookie string returned from webs server.
  * @return null.
  */
  protected static ICookie[] cookieCutter(PrintWriter log, URL url, String cookieSector)
  {
    return null;
    
  } // cookieCutter

  /**
   * Not implemented; every cookie matches.
   * @param domain 
   * @param path ignored
   * @param port ignored
   * @return true.
   */
  public boolean isMatch(String domain, String path, int port)
  {
    return true;
    
  } // isMatch
  
  /**
   * Not implemented; every cookie matches.
   * @param url
   * @return true.
   */
  public boolean isMatch(URL url)
  {
    return true;
    
  } // isMatch


  /**
   * Indicates if this cookie was discarded
   *
   * @return true if discard
   */
  public boolean isDiscard()
  {
    return m_discard;

  } // isDiscard


  /**
   * Indicates if this cookie was secure
   *
   * @return true if cookie is secure
   */
  public boolean isSecure()
  {
    return m_secure;
    
  } // isSecure
  
  
  /**
   * Expired or not?
   * @return true if cookie is expired.
   */
  public boolean isExpire()
  {
    if (m_expire == null)
    {
      return false;
    }
    
    // A cookie whose expiry equals the current millisecond already counts as expired; a null
    // expiry never expires.
    return m_expire.getTime() <= System.currentTimeMillis();
    
  } // isExpire


  /**
   * Used by Hashtable to return the unique key.
   *
   * @return object's unique key.
   */
  public int hashCode()
  {
    // Concatenation turns nulls into the text "null", so a null name, path or domain still hashes
    // without throwing.
    return (m_attributeName + m_path + m_domain).hashCode();
  
} // hashCode


  /**
   * Builds a unique key of the attribute name + path + domain.
   *
   * @return unique key
   */
  public String hashString()
  {
    // Plain concatenation without separators, so name "ab" with path "/c" gives the same key as
    // name "ab/" with path "c" when the domains match.
    return m_attributeName + m_path + m_domain;
    
  } // hashString


  /**
   * Gets the domain
   *
   * @return the domain
   */
  public String getDomain()
  {
    return m_domain;

  } // getDomain


  /**
   * Gets the path
   *
   * @return the path
   */
  public String getPath()
  {
    return m_path;

  } // getPath


  /**
   * Gets the cookie name of the attribute.
   *
   * @return cookie name
   */
  public String getAttrName()
  {
    return m_attributeName;

  } // getAttrName


  /**
   * Version of the cookie. 
   * @return version number.
   */
  public int getVersion()
  {
    return m_version;
    
  } // getVersion
  
  /**
   *  Used in constructing the whole Cookie header. Not implemented.
   *  @return placeholder text
   */
  public String toCookieString()
  {
    return "not implemented";
    
  } // toCookieString


  /**
   * Same fixed text as toCookieString, so log lines that print a cookie show no details.
   */
  public String toString()
  {
    return "not implemented";

  } // toString

  
} // Cookie2
