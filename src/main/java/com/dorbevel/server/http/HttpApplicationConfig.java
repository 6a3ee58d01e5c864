package com.dorbevel.server.http;

/** Settings of a web application. */
public class HttpApplicationConfig {

  /**
   * Defaults to true: new sessions are announced with a cookie.
   */
  private boolean sendSessionCookie = true;

  /** Whether a new session is announced to the client with a cookie (otherwise by URL rewriting). */
  public boolean getSendSessionCookie() {
    return sendSessionCookie;
  }
}
