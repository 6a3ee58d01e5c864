package com.dorbevel.server;

import com.dorbevel.server.http.HttpRequestHandler;

/** The server's work on one thread: the HTTP handler serving the thread's current request. */
public class ApplicationServerThread {

  /**
   * getOriginalRequest reads the thread's current request through this handler.
   */
  public HttpRequestHandler httpHandler;
}
