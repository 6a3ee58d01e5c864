package oracle.sysman.emSDK.intg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

import oracle.sysman.emSDK.svlt.EMServletUtil;

/**
 * Builds the URL of one console page from parameters: the console servlet path, the page and
 * the parameters as an encoded query (in name order). A page given as an absolute URL
 * (http:...) is used as it is, with the query appended.
 */
public class URLGenerator
{
  private final String m_page;

  public URLGenerator(String page)
  {
    m_page = page;
  }

  public String getPage() { return m_page; }

  public String getURL(ServletContext context, ServletRequest request, Map params)
  {
    StringBuffer url = new StringBuffer();
    // A page without :// is relative to the console servlet path; an absolute URL is used as it
    // is.
    if (m_page.indexOf("://") < 0)
      url.append(EMServletUtil.getConsoleServletPath(context)).append('/');
    url.append(m_page);
    // If the page already has a query, the parameters continue it with &.
    char sep = (m_page.indexOf('?') < 0) ? '?' : '&';
    if (params != null)
      for (Iterator i = new TreeMap(params).entrySet().iterator(); i.hasNext(); ) {
        Map.Entry e = (Map.Entry) i.next();
        // A parameter with a null value is left out.
        if (e.getValue() == null)
          continue;
        url.append(sep).append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        sep = '&';
      }
    return url.toString();
  }

  private static String encode(Object o)
  {
    try {
      return URLEncoder.encode(String.valueOf(o), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // Every Java platform supports UTF-8, so this is not reached.
      throw new IllegalStateException(e.toString());
    }
  }

  public String toString()
  {
    return "URLGenerator[" + m_page + "]";
  }
}
