package com.dorbevel.util;

import java.util.Base64;

/** Base64 text of bytes (used for the SSL session id as HTTP session id). */
public class Base64Utils {

  private Base64Utils() {
  }

  public static char[] encode(byte[] data) {
    // Standard alphabet with padding. Example: 16 bytes give 24 characters.
    return Base64.getEncoder().encodeToString(data).toCharArray();
  }
}
