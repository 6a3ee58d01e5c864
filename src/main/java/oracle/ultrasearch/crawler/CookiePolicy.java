package oracle.ultrasearch.crawler;

import java.net.URL;

/** Defines the default cookie policy followed by the client. */
public class CookiePolicy
{
  /**
   * These defaults only apply with the two-argument constructor; the four-argument one overwrites
   * all three limits.
   */
  private int m_maxCookieSize = 4096; // Cookie size (length of name+value).
  private int m_maxCookiesPerDomain = 25; // Maximum # of cookies per domain.
  private int m_maxTotalCookies = 300; // Maximum # of cookies to store.
  private String[] m_domainInclusion = null; // List of domain patterns to include.
  private String[] m_domainExclusion = null; // List of domain patterns to exclude.
  private boolean m_noCookie = false; // Default: store, and return cookies.
  private boolean m_trace = false; // If true, trace cookie actions.


  /**
   * Cookies remain enabled with this constructor, since m_noCookie keeps its false default.
   */
  public CookiePolicy(int cookieSize,
    int maxPerDomain, int maxStored, boolean trace)
  {
    m_maxCookieSize = cookieSize;
    m_maxCookiesPerDomain = maxPerDomain;
    m_maxTotalCookies = maxStored;
    m_trace = trace;

  }


  public CookiePolicy(boolean enabled, boolean trace)
  {
    m_noCookie = !enabled;
    m_trace = trace;

  }


  /**
   * Inclusion and exclusion lists are never filled, so these calls have no effect on
   * isAllowCookie.
   */
  public void addAcceptDomain(String domain)
  {
  } // addAcceptDomain


  public void addRejectDomain(String domain)
  {
  }

  
  public boolean isCookieEnabled()
  {
    return m_noCookie == false;
    
  } // isCookieEnabled


  /**
   * Checks to see if a cookie associated with a URL should be
   * accepted or discarded.
   *
   * @param url the URL in question
   * @return false if should reject cookie.
   */
  public boolean isAllowCookie(URL url)
  {
    // The URL is not examined; the answer depends only on whether cookies are enabled.
    if (m_noCookie)
    {
      return false;
    }

    return true;

  } // isAllowCookie
  

  /**
   * Gets the maximum permissible cookie size limit in bytes.
   * @return size of a cookie in bytes.
   */
  public int getMaxCookieSize()
  {
    return m_maxCookieSize;
    
  } // getMaxCookieSize

  
  /**
   * Gets the per-domain maximum number of cookies allowed.
   * @return maximum number of cookies per domain.
   */
  public int getDomainCookieLimit()
  {
    return m_maxCookiesPerDomain;
    
  } // getDomainCookieLimit
  
  
  /**
   * Gets the maximum number of cookies allowed in the cookie box.
   * @return maximum number of cookies in the cookie box.
   */
  public int getTotalCookieLimit()
  {
    return m_maxTotalCookies;
    
  } // getTotalCookieLimit
  
  
  public boolean isTraceCookie()
  {
    return m_trace;
    
  } // isTraceCookie
  

  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    
    sb.append("=== Cookie policy configuration === ");
    
    if (m_noCookie)
    {
      sb.append("\nCookie support disabled");
    }
    else 
    {
      
      // No newline after the heading, so the first limit runs on the same line.
      sb.append("Maximum total number of cookies = ")
        .append(m_maxTotalCookies);
  
      sb.append("\nMaximum number of cookies per domain = ")
         .append(m_maxCookiesPerDomain);
  
      sb.append("\nMaximum cookie size = ")
        .append(m_maxCookieSize).append(" bytes");
  
      sb.append("\nCookie tracing = ")
        .append(m_trace).append("\n");
    }
      
    return sb.toString();
  }
  
} // CookiePolicy
