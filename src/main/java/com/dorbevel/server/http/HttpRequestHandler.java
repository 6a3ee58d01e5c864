package com.dorbevel.server.http;

import com.dorbevel.server.ThreadState;
import com.dorbevel.util.ByteString;
import com.dorbevel.util.SystemUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Reads the requests of a connection for the server's sites: each request is parsed from the raw
 * bytes, given to the application whose context root starts its path, and mapped to a servlet path
 * and path info.
 */
public class HttpRequestHandler {

  /**
   * Read once when the class is loaded, from "http.error.debug"; it defaults to false.
   */
  public static final boolean DEBUG_HTTP_ERRORS = SystemUtils.getSystemBoolean("http.error.debug", false);

  /** The request being served. */
  public DorbevelHttpServletRequest request;
  /** True while the handler waits for input of the client. */
  public volatile boolean isWaitingIO;
  private final HttpSite[] sites;

  public HttpRequestHandler(HttpSite... sites) {
    this.sites = sites;
  }

  /**
   * Reads the next request from in (out receives a "100 Continue" for a POST); socket is the
   * connection, or null when there is none.
   * @return the request, ready for the servlet API, or null at the end of the input
   * @throws HttpException for a malformed request; the server answers with its status
   */
  public DorbevelHttpServletRequest readRequest(Socket socket, InputStream in, OutputStream out)
      throws IOException, HttpException {
    DorbevelHttpServletRequest r = new DorbevelHttpServletRequest();
    r.handler = this;
    r.preset(socket);
    r.setResponse(new DorbevelHttpServletResponse());
    // False means the input ended before a request.
    if(!r.init(in, out, sites, 0, 0, false)) {
      return null;
    }
    // Set only once a request has been read.
    request = r;
    ThreadState.getCurrentState().applicationThread.httpHandler = this;

    HttpApplication app = r.site.getApplication(r.requestURI);
    if(app == null) {
      // Reached only when no application's root fits, since a root application would match any
      // path.
      throw new HttpException(404, "No application for " + r.requestURI);
    }
    r.application = app;
    if(app.root != null) {
      // the request URI is kept without the context root; getRequestURI puts it in front
      r.requestURI.offset += app.root.length;
      r.requestURI.length -= app.root.length;
    }
    // A request for exactly the context root ("/app") is mapped as "/".
    String[] mapping = app.mapServlet(r.requestURI.length == 0 ? "/" : r.requestURI.toString());
    r.servletPath = new ByteString(mapping[0]);
    r.pathInfo = mapping[1] == null ? null : new ByteString(mapping[1]);
    r.servletName = mapping[2];
    return r;
  }
}
