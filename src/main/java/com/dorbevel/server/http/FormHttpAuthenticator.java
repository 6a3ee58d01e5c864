package com.dorbevel.server.http;

import java.net.PasswordAuthentication;

/**
 * FORM authentication: the login form posts j_username and j_password to j_security_check; the
 * user then stays in the session.
 */
public class FormHttpAuthenticator extends HttpAuthenticator {

  public String getAuthType() {
    return "FORM";
  }

  public PasswordAuthentication getAuthentication(DorbevelHttpServletRequest request) {
    // Only a post to j_security_check yields credentials; every other request gets null.
    String user = request.getRequestURI().endsWith("/j_security_check") ? request.getParameter("j_username") : null;
    if(user == null) {
      return null;
    }
    String password = request.getParameter("j_password");
    // A missing password becomes an empty one, so the user is still checked.
    return new PasswordAuthentication(user, password == null ? new char[0] : password.toCharArray());
  }
}
