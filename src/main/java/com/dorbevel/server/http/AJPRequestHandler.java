package com.dorbevel.server.http;

/**
 * The handler of requests that a front web server forwards over AJP; the request URI comes
 * already decoded (see AJPHttpServletRequest).
 */
public class AJPRequestHandler extends HttpRequestHandler {

  /**
   * The request parser checks for this handler class to apply its AJP rules for '%' and ';' in the
   * path.
   */
  public AJPRequestHandler(HttpSite... sites) {
    super(sites);
  }
}
