package com.dorbevel.util;

import java.util.Collections;
import java.util.Map;

/** Small helpers of the web server. */
public class ObjectUtils {

  private ObjectUtils() {
  }

  /** The ISO-8859-1 byte of a char; chars beyond it become '?'. */
  public static byte toByte(char c) {
    return c < 256 ? (byte) c : (byte) '?';
  }

  /**
   * Returns the shared immutable empty map; any put on it throws UnsupportedOperationException.
   */
  public static Map getEmptyMap() {
    return Collections.EMPTY_MAP;
  }
}
