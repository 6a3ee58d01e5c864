package com.dorbevel.util;

/** String helpers of the web server. */
public class StringUtils {

  private StringUtils() {
  }

  /** Replaces every occurrence of c in s by the string with. */
  public static String replace(String s, char c, String with) {
    // The extra 16 only presizes the buffer, and longer replacements let it grow; a null s throws.
    StringBuilder sb = new StringBuilder(s.length() + 16);
    for(int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      if(ch == c) {
        sb.append(with);
      }
      else {
        sb.append(ch);
      }
    }
    return sb.toString();
  }
}
