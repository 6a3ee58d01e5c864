package com.dorbevel.util;

/** Reads the web server's settings from system properties. */
public class SystemUtils {

  private SystemUtils() {
  }

  /** The boolean system property name ("true"/"false", any case), or def when it is not set. */
  public static boolean getSystemBoolean(String name, boolean def) {
    String v = System.getProperty(name);
    // Any other text, such as "yes" or "1", reads as false.
    return v == null ? def : Boolean.parseBoolean(v.trim());
  }
}
