package com.dorbevel.server.http;

import com.dorbevel.util.ByteString;

import javax.servlet.Filter;

/**
 * A filter mapping as the request matches it: a path must start with start and end with end (null
 * matches any), and the servlet must be servletName (null for any).
 */
public class RuntimeFilterMapping {

  public ByteString start, end, servletName;
  /** The filter class. */
  public String filter;
  /**
   * Cached, and cleared by HttpApplication.reset().
   */
  public HttpFilterConfig config;
  public Filter instance;

  /**
   * @param urlPattern "/x/*", "*.ext", "/*" or an exact path; null to map by servlet name only
   */
  public RuntimeFilterMapping(String urlPattern, String servletName, String filterClass) {
    if(urlPattern != null) {
      if(urlPattern.startsWith("*.")) {
        // "*.jsp" gives end ".jsp".
        end = new ByteString(urlPattern.substring(1));
      }
      else if(urlPattern.endsWith("/*")) {
        start = new ByteString(urlPattern.substring(0, urlPattern.length() - 1));
      }
      else {
        // An exact path sets start and end to the same string.
        start = end = new ByteString(urlPattern);
      }
    }
    this.servletName = servletName == null ? null : new ByteString(servletName);
    this.filter = filterClass;
  }
}
