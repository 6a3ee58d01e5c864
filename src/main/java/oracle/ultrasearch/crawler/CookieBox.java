package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeMap;
import java.util.Vector;

/** Stores all the cookies. */
public class CookieBox
{
  /** The cookie storage <domain, List of cookies> */
  private static Hashtable s_cookieMap = new Hashtable();

  /** The logfile for tracing. */
  private PrintWriter m_log = null;
  
  /** Cookie policy. */
  private CookiePolicy m_policy = null;

  /** If true, cookie tracing is enabled. */
  private boolean m_trace = false;

  /** If true, cookies are accepted. */
  private boolean m_cookieEnabled = true;

  /** Total number of cookies in storage. */
  private int m_totalCookies = 0;

  /** Maximum # cookies permitted in storage. */
  private int m_maxCookies = 0;

  /** Maximum # cookies per domain. */
  private int m_maxDomainCookieSize = 0;

  /** Maximum # cookie size allowed. */
  private int m_maxCookieSize = 0;

  /** The domains of cookies, in the order they were first added. */
  private LinkedList m_domainHashList = null;

  /** Error code translator. */
  private static CrawlerErrorMessage s_crwerr = new CrawlerErrorMessage();

  
  /**
   * A null policy becomes one with cookies enabled and tracing off; all limits are copied once
   * here, so later policy changes are not seen.
   */
  public CookieBox(PrintWriter log, CookiePolicy policy)
  {
    m_log = log;
    if (policy == null)
    {
      m_policy = new CookiePolicy(true, false);
    }
    else 
    {
      m_policy = policy;
    }

    m_trace = m_policy.isTraceCookie();
    m_cookieEnabled = m_policy.isCookieEnabled(); 
    m_maxCookies = m_policy.getTotalCookieLimit(); 
    m_maxDomainCookieSize = m_policy.getDomainCookieLimit(); 
    m_maxCookieSize = m_policy.getMaxCookieSize();
    m_domainHashList = new LinkedList();
  }

  
  /**
   * Adds cookie(s) into the cookie storage.
   *
   * @param url contains cookie attributes
   * @param cookie server's answer to client's request.
   */
  public void addCookie(URL url, String cookie)
  {
    if (m_trace)
    {
      m_log.println(
        CrawlerErrorMessage.getMsg(
          30146, 
          cookie));
    }
    
    if (!m_cookieEnabled)
    {
      return;
    }

    // Check against maximum cookie size.
    if (cookie.length() > m_maxCookieSize)
    {
      // Cookie too big.
      m_log.println(
        CrawlerErrorMessage.getMsg(
          30154, 
          cookie.substring(0,30), Integer.toString(m_maxCookieSize)));
      return;
    }

    // cookieCutter cuts up RFC cookie(s) into portions for Cookie
    // constructor.  Will return null if match is not found
    // or URL does not match.
    ICookie[] cookies = Cookie.cookieCutter(m_log, url, cookie, m_trace);
    
    if (cookies == null)
    {
      return;
    }
    
    for (int i = 0; i < cookies.length; i++)
    {
      // Cookies are grouped by the last two host labels, so "a.example.com" and "b.example.com"
      // share one list and one per-domain limit.
      String domainKey = getDomainHash(cookies[i].getDomain());
      
      // The map is static and shared by every CookieBox, while the counters are per instance, so
      // one box's counts do not reflect cookies added through another.
      synchronized(s_cookieMap)
      {
        LinkedList l = (LinkedList) s_cookieMap.get(domainKey);
        
        if (l == null) 
        {
          if (m_trace)
          {
            m_log.println(
              CrawlerErrorMessage.getMsg(
                30145, 
                "New cookie domain \"" + domainKey + "\" created"));
          }
          
          l = new LinkedList();
          s_cookieMap.put(domainKey, l);
        }
        
        synchronized(l)
        {
          // Finding an existing cookie relies on the cookie type's equals; Cookie2 does not
          // override it, so a Cookie2 only matches the same object.
          int ndx = l.indexOf(cookies[i]);
          
          if (ndx == -1) 
          {
            //
            // Cookie not in storage context.
            //
            
            if (cookies[i].isExpire()) 
            {
              // Inside synchronized blocks, continue still releases both locks before the next
              // cookie.
              continue; // cookie does not set.            
            }
            
            // This is a new cookie.
            
            l.add(cookies[i]);
            m_totalCookies++; // Total # cookies in box.
            
            // Check maximum number of cookies for this domain.
            if (l.size() > m_maxDomainCookieSize)
            {
              // exceed the maximum number allowed.
              // Drop earlier non-expired cookie.
              
              if (m_trace)
              {
                m_log.println(
                  CrawlerErrorMessage.getMsg(
                    30145, 
                    "Maximum number of cookies ("
                      + m_maxDomainCookieSize + ") reached for domain "
                      + domainKey));
                      
                m_log.println(
                  CrawlerErrorMessage.getMsg(
                    30145, 
                    "Drop old cookie "
                    + ((Cookie) l.removeFirst()).toString()));

              }
              else 
              {
                l.removeFirst();
              }
              
              m_totalCookies--;
            }
          }
          else 
          {
            //
            // Try to replace an existing cookie.
            //
            
            if (cookies[i].isExpire()) 
            {
              // Matched cookie has expired. Remove from storage.

              l.remove(ndx);
              m_totalCookies--;
            }
            else 
            {
              // Replace old cookie value.
              l.set(ndx, cookies[i]);
            }
          }
        }
        
        // Linear scan of the domain order list on every cookie added.
        if (!m_domainHashList.contains(domainKey))
        {
          m_domainHashList.add(domainKey);
        }
        
        // Maximum total number of cookies reached?

        if (m_totalCookies > m_maxCookies)
        {
          // Delete cookie domain.
          String delDomain = (String)m_domainHashList.removeFirst();
          removeCookies(delDomain);
          if (m_trace)
          {
            m_log.println(
              CrawlerErrorMessage.getMsg(
                30145, 
                "Maximum number of cookies ("
                + m_maxCookies + ") reached"));
            m_log.println(
              CrawlerErrorMessage.getMsg(
                30145, 
                "drop cookie domain \"" + delDomain + "\""));
          }
        }

      } // sync
    
    } // for

  } // addCookie
  
  
  /**
   * Set-Cookie2 directives are not supported; does nothing.
   *
   * @param url contains cookie attributes
   * @param cookie2 server's Set-Cookie2 directive.
   */
  public void addCookie2(URL url, String cookie2)
  {
  } // addCookie2
  

  /**
   * Remove cookie(s) associated with a given domain.
   *
   * @param domain
   */
  public void removeCookies(String domain)
  {
    // The list is looked up without the map lock, so it may be gone or replaced by the time it is
    // locked.
    List c = (List)s_cookieMap.get(domain);
    
    if (c == null) 
    {
      return;
    }
    
    synchronized(s_cookieMap)
    {
      m_totalCookies -= c.size();
    }
    
    synchronized(c)
    {
      c.clear();
      s_cookieMap.remove(domain); 
    }

  } // removeCookies
  

  /**
   * Remove all cookie(s) stored in memory.
   */
  public void emptyCookieBox()
  {
    synchronized(s_cookieMap)
    {
      // Counters and the domain order list are reset along with the map.
      s_cookieMap.clear();
      m_totalCookies = 0;
      m_domainHashList.clear();
    }

  } // emptyCookieBox
  

  /**
   * Locking by domain is not implemented; does nothing.
   *
   * @param domain
   */
  public void lockCookieBox(String domain)
  {
  } // lockCookieBox


  /**
   * Unlocking by domain is not implemented; does nothing.
   *
   * @param domain
   */
  public void unlockCookieBox(String domain)
  {
  } // unlockCookieBox
  

  /**
   * Return true if cookie policy allows cookies.
   */
  public boolean isAcceptCookie()
  {
    return m_cookieEnabled;
    
  } // isAcceptCookie
  

  /**
   * Find the matching cookies from the cookie box as String.
   * @param url
   * @return null if no matches
   */
  public String getMatchingCookieString(URL url)
  {
    if (!m_cookieEnabled)
    {
      return null;
    }

    StringBuffer sb = new StringBuffer();
    String domain = getDomainHash(url.getHost());
    
    // Stays 0 when no matching cookie has a version, so then no $Version attribute is written.
    int maxVersion = 0;
    
    List c = (List) s_cookieMap.get(domain);
    
    if (c == null) 
    {
      return null;
    }

    synchronized(s_cookieMap)
    {
    synchronized(c)
    {
      ICookie cookie;
      Vector trash = null;

      ListIterator li = c.listIterator();
      // Keys are the cookies themselves, so TreeMap needs them to be Comparable; equal-comparing
      // cookies collapse into one entry, and output follows their sort order.
      TreeMap cmap = new TreeMap();
      
      while (li.hasNext())
      {
        cookie = (ICookie) li.next();
        
        // Expired cookies are collected first and removed after the loop, because removing through
        // the list during iteration would break the iterator.
        if (cookie.isExpire())
        {
          if (m_trace)
          {
            m_log.println(
              CrawlerErrorMessage.getMsg(
                30145, 
                "cookie has expired and is being removed: " + cookie));
          }
          if (trash == null)
          {
            trash = new Vector();
          }
          
          trash.addElement(cookie);
        }
        else if (cookie.isMatch(url))
        {
          cmap.put(cookie,cookie);
          maxVersion = Math.max(maxVersion,cookie.getVersion());
        }
      }

      // Remove expired cookies.

      if (trash != null)
      {
        synchronized(s_cookieMap)
        {
          m_totalCookies -= trash.size(); 
    
          for (int i =0; i < trash.size(); i++)
          {
            c.remove(trash.elementAt(i));
    
          }
        }
      }
      
      // Format the headers.
      
      Iterator ci = cmap.values().iterator();
      
      // The prefix is written even when nothing matched, so a domain whose list holds only expired
      // or non-matching cookies yields "Cookie: " rather than null.
      sb.append("Cookie: ");
      if ( maxVersion == 1) {
        sb.append("$Version=\"" + maxVersion + "\"; ");
      }
      
      while (ci.hasNext())
      {
        sb.append(((ICookie)ci.next()).toCookieString());

        if (ci.hasNext())
        {
          sb.append("; ");
        }
      }
      
    }
    }
    
    if ( maxVersion > 1 ) 
    {
      // Any version above 1 adds a second header line announcing Cookie2 support at version 1.
      sb.append("\r\nCookie2: $Version=\"1\"");
    }
    
    String s = sb.toString();
    
    if (m_trace)
    {
      m_log.println(
        CrawlerErrorMessage.getMsg(
          30147, 
          s));
    }

    return sb.toString();

  } // getMatchingCookieString
  

  /**
   * toString for a domain
   * @param domain
   * @return all cookies for a given domain
   */
  public String toString(String domain) 
  {
    List h = (List) s_cookieMap.get(domain);
    if (h == null)
    {
      return null;
    }

    StringBuffer sb = new StringBuffer();
    
    synchronized(h)
    {
      Iterator e = null;
      
      e = h.iterator();
      ICookie cookie;
      
      int j = 0;
      
      while(e.hasNext())
      {
        if (j > 0) 
        {
          sb.append("\n");
        }
        
        cookie = (ICookie) e.next();
        if (cookie.isExpire())
        {
          // The counter is not bumped for expired entries, so the next entry is not preceded by a
          // newline.
          sb.append(cookie.toString() + " (expired)");
        }
        else 
        {
          // Do not count expired cookie.
          sb.append(cookie.toString());
          j++;
        }
        
      }
    }
    
    return sb.toString();

  } // toString


  /**
   * toString for all domains in the cookie box.
   * @return String of all cookies in the cookie box.
   */
  public String toString() 
  {
    StringBuffer sb = new StringBuffer();
    
    synchronized(s_cookieMap)
    {
      Enumeration en = s_cookieMap.keys();
   
      String domain;
   
      while (en.hasMoreElements())
      {
        domain = (String) en.nextElement();
        sb.append(domain).append(":\n====================\n");

        sb.append(toString(domain)).append("\n");
      }
 
    }
 
    return sb.toString();

  } // toString

  
  /**
   * Gets domain to use as key to
   * narrow down search field for cookie.
   * Example: "www.example.com" -> ".example.com"
   * @param domain
   * @return the domain key, or ".local" for a host without dots
   */
  private String getDomainHash(String domain)
  {
    int pos = domain.lastIndexOf(".");
    
    if (pos > 0) 
    {
      if ((pos = domain.lastIndexOf(".", pos-1)) == -1) 
      {
        return "." + domain;
      }
      
      return domain.substring(pos);
    }
    
    return ".local"; 

  } // getDomainHash

  
} // CookieBox
