package com.dorbevel.server;

import com.dorbevel.security.User;

/** The application server a web site belongs to; it owns the anonymous user of unauthenticated requests. */
public class ApplicationServer {

  /**
   * One shared instance. Requests compare against it with == in some places and with equals in
   * others. Having no password, it authenticates only with a null or empty password.
   */
  private final User anonymousUser = new User("anonymous", null, null);

  public User getAnonymousUser() {
    return anonymousUser;
  }
}
