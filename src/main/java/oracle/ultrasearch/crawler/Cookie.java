package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * <code>Cookie</code> contains the attributes of a cookie. 
 * 
 * Cookies should be viewed as an immutable object; clone cookie instances whenever 
 * they require modification. Cookie compare the attribute name, domain and path 
 * by calling equals(Object obj). The actual value of the cookie is ignored during 
 * the object equality comparison.
 */
public class Cookie implements ICookie, Comparable{
  
  /* dashed four-digit-year variant */
  private final static String VARIANT0_GMT_TIME =
                            "EEE, dd-MMM-yyyy HH:mm:ss zzz";
  /* Standard cookie variant */
  private final static String VARIANT1_GMT_TIME =
                            "EEE, dd MMM yyyy HH:mm:ss zzz";
  /* Error variant */
  private final static String VARIANT2_GMT_TIME =
                            "EEE, dd-MMM-yy HH:mm:ss zzz";
  /* Error variant */
  private final static String VARIANT3_GMT_TIME =
                            "EEE, dd MMM yy HH:mm:ss zzz";
  /* full day name, four-digit-year variant */
  private final static String VARIANT4_GMT_TIME =
                            "EEEEE, dd-MMM-yyyy HH:mm:ss zzz";
  /* Error variant */
  private final static String VARIANT5_GMT_TIME =
                            "EEEEE, dd-MMM-yy HH:mm:ss zzz";
  
  /* error messages */
  private static CrawlerErrorMessage s_crwerr = new CrawlerErrorMessage();
  
  /**
   * The formatter objects to establish standard/nonstandard GMT formats.
   */
  private static SimpleDateFormat s_formatter0 = new SimpleDateFormat(VARIANT0_GMT_TIME);
  /**
   * SimpleDateFormat is not thread-safe, and these static instances are shared by every
   * cookieCutter call.
   */
  private static SimpleDateFormat s_formatter1 = new SimpleDateFormat(VARIANT1_GMT_TIME);
  private static SimpleDateFormat s_formatter2 = new SimpleDateFormat(VARIANT2_GMT_TIME);
  private static SimpleDateFormat s_formatter3 = new SimpleDateFormat(VARIANT3_GMT_TIME);
  private static SimpleDateFormat s_formatter4 = new SimpleDateFormat(VARIANT4_GMT_TIME);
  private static SimpleDateFormat s_formatter5 = new SimpleDateFormat(VARIANT5_GMT_TIME);

  /* cookie name */
  private String m_attributeName = null;
  
  /* cookie value */
  private String m_value = null;
  
  /* domain cookie is valid for */
  private String m_domain = null;
  
  /* subset of URLs to which this cookie applies */
  private String m_path = null;

  /* initial Date of the Cookie sent back */
  private Date m_expire = null;

  /* initial expire date string in the unformat form */
  private String m_expireString =  null; 

  /* discard cookie upon exit */
  private boolean m_discard = false;

  /* cookie transmitted over secure protocol */
  private boolean m_secure = false;

  
  /**
   * Constructor.
   *
   * @param attributeName Cookie's name.
   * @param value         Cookie's value.
   * @param domain        Domain cookie is valid for.
   * @param path          Subset of URLs to which cookie applies.
   * @param expire        Expire date.
   */
  public Cookie(
    String attributeName, 
    String value, 
    String domain, 
    String path,  
    Date   expire, 
    String expireString, boolean isSecure) 
  {
    m_attributeName = attributeName;
    m_value = value;
    m_domain = domain;
    m_path = path;
    m_expire = expire;
    m_expireString = expireString;
    m_secure = isSecure;
  }
   
  /**
   *  Parses a cookie string into a cookie. Attributes are separated by
   *  ';'; only a single cookie is generated from the string.
   *  
   * @param pw the PrintWriter object to write the log messages.
   * @param url the URL which initiates the cookie string, used to
   * verify the domain attribute for security purposes.
   * @param cookieString the cookie string to be parsed.
   * @param verbose indicates whether or not to include syntax error 
   * log messages.
   * @return an array a cookie objects generated from the
   * cookie string; null if there is a syntax error.
   */    
  protected static ICookie[] cookieCutter(
    PrintWriter pw, 
    URL url, 
    String cookieString, 
    boolean  verbose)
  {       
    // Lower-cased so domain checks below compare without case.
    String host = url.getHost().toLowerCase();
    String file = url.getFile();
    String attrName = null;
    String value = null;
    String domain = null;
    String path = null;
    String expireStr = null;
    Date date = null; 
    boolean isSecure = false;

    StringTokenizer st = new StringTokenizer(cookieString,";");

    // first cookie attribute (name/value), expires, path, domain
    // and secure are processed here even the RFC specify the 
    // order as "name/value, domain, path, expires and secure".
    while (st.hasMoreTokens()) 
    {
      // A token without '=' at position 1 or later is a flag such as secure; a leading '=' counts
      // as no name.
      String attrBuf = st.nextToken().trim();
      int eqIndex = attrBuf.indexOf('=');
        if(eqIndex > 0)
        {
          String currAttrName = 
            attrBuf.substring(0, eqIndex).trim();
          String currValue = 
            attrBuf.substring(eqIndex + 1).trim();

          if(currAttrName.equalsIgnoreCase("expires")) 
          {
            expireStr = currValue;
            try
            {
              // Short dates take two-digit year formats; character 7 tells "Wed, 09 Jun 21"
              // (space) from "Wed, 09-Jun-21".
              if(currValue.length() < 29)
              {
                // sort through the error format
                if(expireStr.charAt(7) == ' ')
                {
                  date = s_formatter3.parse(expireStr);
                }
                else
                {
                  date = s_formatter2.parse(expireStr);
                } 
              }
              else
              {
                // dashed variant
                if(expireStr.charAt(7) == '-')
                {
                  date =  s_formatter0.parse(expireStr);
                  // Skips the shorter parse checks; the date is already set.
                  continue;
                }
                // IETF standard variant
                if(expireStr.charAt(7) == ' ' &&
                  expireStr.charAt(3) == ',')
                {
                  date = s_formatter1.parse(expireStr);
                }
                else 
                {
                  // full day name variants
                  if(expireStr.charAt(expireStr.length() - 16) == '-')
                  {
                    date = s_formatter5.parse(expireStr);
                  }
                  else
                  {
                    date = s_formatter4.parse(expireStr);
                  }
                }
              }
            }
            catch(Exception e)
            {
              pw.println(
                s_crwerr.getMsg(30137, cookieString, url.toString()));
              if(verbose)
              {
                pw.println(s_crwerr.getMsg(
                  30145, "expire date parsing exception: " + e.toString()));
              }              
              // Any unparsable expiry rejects the whole cookie, not just that attribute.
              return null;
            }
            continue;
          }
          // Compare the path
          if(currAttrName.equalsIgnoreCase("path")) 
          {
            path = currValue;
            continue;
          }
          // Compare the domain
          if(currAttrName.equalsIgnoreCase("domain")) 
          {
            // Domains under four characters are rejected outright.
            if (currValue.length() < 4)
            {
              pw.println(s_crwerr.getMsg(30137, cookieString, url.toString()));
              if (verbose)
                pw.println(s_crwerr.getMsg(30145, "invalid domain for host " + host));
              return null;
            }

            // add '.' to the beginning of the domain if host address 
            // is not the same as the domain
            if(currValue.charAt(0) != '.' && !currValue.equals(host))
            {
              currValue = '.' + currValue;
            }

            // Check whether the m_domain match host
            currValue = currValue.toLowerCase();

            // The line below cover scenario of:
            // host = www.sub.host.example
            // domain = other.example -> to avoid this case
            // domain = .host.example -> good
            // domain = www.sub.host.example -> good
            if(host.endsWith(currValue) == false)
            {
              pw.println(s_crwerr.getMsg(30137, cookieString, url.toString()));
              if (verbose)
                pw.println(s_crwerr.getMsg(30145, "invalid domain for host " + host));
              return null;
            }
          
            // Allow the local domain, otherwise make sure domain
            // contains, at least, one more '.' aside from the one
            // at beginning.
            if(!currValue.equals(".local") && currValue.indexOf('.', 2) == -1)
            {
              pw.println(s_crwerr.getMsg(30137, cookieString, url.toString()));
              if (verbose)
                pw.println(s_crwerr.getMsg(30145, "invalid domain for host " + host));
              return null;
            }
             
            // Make sure host is in the same trusted domain, e.g.,
            // www.foo.com and x.y.foo.com are of the same domain,
            // foo.com
            String top = currValue.substring(currValue.lastIndexOf("."));
            if (top == null ||
              (
                !top.equalsIgnoreCase(".com") && 
                !top.equalsIgnoreCase(".edu") &&
                !top.equalsIgnoreCase(".net") && 
                !top.equalsIgnoreCase(".org") &&
                !top.equalsIgnoreCase(".gov") && 
                !top.equalsIgnoreCase(".mil") &&
                !top.equalsIgnoreCase(".int")
              )
            ) 
            {
              // A two-component top level domain
              // such as .co.uk. For now we assume
              // that host is unique in this case
              int pos = host.substring(0, host.lastIndexOf(currValue)).indexOf(".");
              if (pos != -1)
              {
                pw.println(s_crwerr.getMsg(30137, cookieString, url.toString()));
                if (verbose)
                  pw.println(
                    s_crwerr.getMsg(30145, "invalid domain for host " + host));
                return null;
              }
            }
            domain = currValue;
            continue;
          }
          // Get the cookie NAME/VALUE pair
          attrName = currAttrName;
          value = currValue;
        }
        else
        {
          // If secure after <attr/value> then translate it
          if(attrBuf.equalsIgnoreCase("secure"))
          {
            isSecure = true;
            continue;
          }
          if(verbose)
          {
            // Error syntax (attributeName or value is missing)
            // else, unrecognized RFC keyword. In anycase, skip
            // this attribute
            pw.println(s_crwerr.getMsg(
              30145, "cookie attribute \"" + attrBuf + "\" missing value, ignored "));
          }
        }
    }
      // Use URL host as the default domain if none is specified
      if(domain == null) 
      {
        domain = host;
      }
          
      // Use the directory of the URL file as path if none specified
      if(path == null)
      {        
        // A slash inside the query string must not count, so the search is limited to before '?'.
        int queryPos = file.indexOf('?');
        int slashPos = file.lastIndexOf("/");
        if (queryPos > 0 && slashPos > queryPos)
          slashPos = file.substring(0, queryPos).lastIndexOf("/");

        // E.g. "/a/b/page.html" gives "/a/b/"; a file without a slash gives "/".
        if (slashPos == -1)
          path = "/";
        else
          path = file.substring(0, slashPos + 1);
      }

      // attrName and value stay null if no name=value pair was seen; no cookie is
      // returned then.
      if(attrName == null)
      {
        pw.println(s_crwerr.getMsg(30137, cookieString, url.toString()));
        return null;
      }

      ICookie[] ret = new Cookie[1];
      ret[0] = new Cookie(attrName, value, domain, path, date, expireStr, isSecure);
      return ret;
  }
  
  /**
   * Checks whether cookie is applicable to specific domain, path and TCP Port
   * combination. Always returns <code>true</code>.
   *
   * @param domain Domain to verify, url hostname
   * @param path   Path within the domain
   * @param port   Port to verify
   *
   * @return <code>true</code> if cookie applies.
   */

  public boolean isMatch(String domain, String path, int port)
  {
    return true;
  }  

  /**
   * Checks applicability of cookie to a particular URL.
   *
   * @param url Uniform Resource Locator
   *
   * @return boolean true or false to indicate that the cookie can be apply to 
   * the URL connection or not
   */
  public boolean isMatch(URL url)
  {
    String host = url.getHost().toLowerCase();
    String path = url.getFile();

    if(path.length() == 0)
    {
      path = "/";
    }

    // Generate domain name for the host without a dot - e.g. - localhost
    if(host.indexOf('.') == -1 && m_domain.charAt(0) == '.')
    {
      // Dotless hosts get ".local" so they can match the ".local" domain that cookieCutter allows.
      host = host + ".local";
    }

    // Compare domain match
    if(!((m_domain.charAt(0) == '.' && host.endsWith(m_domain)) ||
         (m_domain.charAt(0) != '.' && host.equals(m_domain)))
    )
      return false;

    // Compare path match
    if(!path.startsWith(m_path))
      return false;
 
    // Compare Secure URL - true means HTTPS and HTTPS only accept cookies
    if(m_secure && !url.getProtocol().equals("https"))
    {
      return false;
    }
    return true;
  }
  
  /**
   * Checks whether the cookie has been denoted to discard upon exit.
   *
   * @return boolean <code>true</code> if the cookie has been discarded upon exit.
   */
  public boolean isDiscard()
  {
    return m_discard;
  }
  
  /**
   * Gets whether the cookie is secure which meaning this cookie will only be transmitted 
   * over secure channel such as Secure Socket Layer(SSL).
   *
   * @return boolean <code>true</code> if the cookie has is a secure cookie.
   */
  public boolean isSecure()
  {
    return m_secure;
  }
  
  /**
   * Checks for expiration based on lifetime. 
   *
   * @return boolean <code>true</code> when expired.
   */  
  public boolean isExpire()
  {
    // No expiry date means a session cookie that never expires here.
    return (m_expire != null) && (m_expire.getTime() <= System.currentTimeMillis());
  } 
  
  /**
   * Returns a hashCode( name, domain and path attributes of Cookie object 
   * are used to obtain the return hashCode ).
   *
   * @return int  hashCode of the Cookie.
   */
  public int hashCode()
  {
    // Uses the same fields as equals(); the value is ignored, so cookies differing only in value
    // collide.
    String tokenStr = m_attributeName + m_path + m_domain;
    return tokenStr.hashCode();
  }

  /**
   * Returns a unique String( name, domain and path attributes of Cookie 
   * object are used to obtain the return hashCode ).
   *
   * @return String hash String of the Cookie.
   */
  public String hashString()
  {
    return (m_attributeName + m_path + m_domain);
  }

  /**
   * Gets the domain of the cookie.
   *
   * @return String the domain of the cookie.
   */  
  public String getDomain()
  {
    return m_domain;
  }
  
  /**
   * Gets the path of the cookie.
   *
   * @return String the path of the cookie.
   */
  
  public String getPath()
  {
    return m_path;
  }
   
  /**
   * Returns the name of the cookie attribute.
   *
   * @return String the cookie attribute name.
   */  
  public String getAttrName()
  {
    return m_attributeName;
  }
  
  /**
   * Gets the version of the cookie.
   *
   * @return int the version of the cookie.
   */
  
  public int getVersion() 
  {
    return 0;
  }
  
  /**
   * Compares cookie to another object. Cookies are equal if their attribute name,
   * domain and path match.
   *
   * @return boolean <code>true</code> if the cookie match the object in the argument.
   */
  public boolean equals(Object obj)
  {
    if(obj != null && obj instanceof Cookie)
    {
      Cookie cookie = (Cookie)obj;
      // Throws if this cookie has a null name, as cookieCutter can produce.
      return (m_attributeName.equals(cookie.m_attributeName) &&
              m_path.equals(cookie.m_path) &&
              m_domain.equals(cookie.m_domain));
    }
    return false;
  }

  /**
   * Convert the cookie to the format of "cname=cvalue" 
   */
  public String toCookieString()
  {    
    return m_attributeName + "=" + m_value;
  }


  /**
   * Return a string representation of the cookie.
   */
  public String toString()
  {
    int size = 
      m_attributeName.length() + m_value.length() + 
      m_domain.length() + m_path.length() + 50;
    
    StringBuffer b = new StringBuffer(size);    
    b.append(m_attributeName).append('=').append(m_value);

    if(m_expire != null)
    {
      b.append("; expires=").append(m_expireString);
    }
    b.append("; path=").append(m_path);
    b.append("; domain=").append(m_domain);
    if(m_secure)
    {
      b.append("; secure");
    }
    return b.toString();
  }

  /**
   * Returns the relative rank of the cookie with another cookie when put cookie 
   * into a list ( a list cookie that is sorted in the order of URL matching specificity)
   */
  public int compareTo(ICookie cookie) 
  {
    int thisLen = m_path.length();
    int otherLen = cookie.getPath().length();

    // Longer paths sort first so more specific cookies come first in a sorted list.
    if(thisLen > otherLen)
    {
      return -1;
    }
    else if (thisLen < otherLen)
    {
      return 1;
    }
    if(m_path.equals(cookie.getPath()))
    {
      return m_attributeName.compareTo(cookie.getAttrName());
    }
    return m_path.compareTo(cookie.getPath());
  }

  public int compareTo(Object obj)
  {
    return this.compareTo((ICookie)obj);
  }

}
