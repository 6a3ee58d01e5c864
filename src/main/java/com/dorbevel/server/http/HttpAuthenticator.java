package com.dorbevel.server.http;

import java.net.PasswordAuthentication;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** HTTP BASIC authentication: the user name and password of the request's Authorization header. */
public class HttpAuthenticator {

  public String getAuthType() {
    return "BASIC";
  }

  /** The credentials the request carries, or null. */
  public PasswordAuthentication getAuthentication(DorbevelHttpServletRequest request) {
    String h = request.getHeader("Authorization");
    // The scheme is matched case-insensitively; 6 is the length of "Basic ".
    if(h == null || !h.regionMatches(true, 0, "Basic ", 0, 6)) {
      return null;
    }
    String pair;
    try {
      // In ISO-8859-1 every byte is a character, so only invalid Base64 can fail.
      pair = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.ISO_8859_1);
    }
    catch(IllegalArgumentException e) {
      return null;
    }
    int colon = pair.indexOf(':');
    // Without a colon there is no user/password pair.
    if(colon < 0) {
      return null;
    }
    // The split is at the first colon, so the password may contain colons and the user name
    // cannot. The password may be empty.
    return new PasswordAuthentication(pair.substring(0, colon), pair.substring(colon + 1).toCharArray());
  }
}
