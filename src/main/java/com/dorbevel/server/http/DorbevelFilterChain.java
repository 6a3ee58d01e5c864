package com.dorbevel.server.http;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletRequestWrapper;
import javax.servlet.ServletResponse;

/**
 * One link of a filter chain: its filter gets the rest of the chain. At the end of the chain the
 * request's target runs: its servlet, or else its file.
 */
public class DorbevelFilterChain implements FilterChain {

  /**
   * A link without a filter is the end of the chain and runs the request's target.
   */
  public javax.servlet.Filter filter;
  public DorbevelFilterChain next;

  public void doFilter(ServletRequest request, ServletResponse response) throws IOException, ServletException {
    if(filter != null) {
      // The last filter gets a fresh empty link, so its call to doFilter reaches the target.
      filter.doFilter(request, response, next != null ? next : new DorbevelFilterChain());
      return;
    }
    ServletRequest r = request;
    // Wrappers are unwrapped only to find the target. The target still receives the wrapped
    // request and response as given. A request of another class fails the cast.
    while(r instanceof ServletRequestWrapper) {
      r = ((ServletRequestWrapper) r).getRequest();
    }
    DorbevelHttpServletRequest target = (DorbevelHttpServletRequest) r;
    // A servlet target wins over a file. With neither set, nothing runs.
    if(target.currentPostFilterServlet != null) {
      target.currentPostFilterServlet.service(request, response);
    }
    else if(target.currentPostFilterFile != null) {
      // currentFilePostFilterInclude, set together with the file target, picks include over
      // forward.
      if(target.currentFilePostFilterInclude) {
        target.currentPostFilterFile.include(request, response);
      }
      else {
        target.currentPostFilterFile.forward(request, response);
      }
    }
  }
}
