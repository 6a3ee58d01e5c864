package com.dorbevel.server.http;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parses application/x-www-form-urlencoded text (a query string or a posted form) into a map of
 * name to value: a String, or a String[] when a name occurs more than once.
 */
public class HttpQueryParser {

  /**
   * One shared instance, since the parser keeps no state.
   */
  static final HttpQueryParser INSTANCE = new HttpQueryParser();

  /**
   * Parses data[start..end).
   * @throws IllegalArgumentException on a bad %-escape or an unknown encoding
   */
  public Map parseQueryString(byte[] data, int start, int end, String enc) {
    // An unknown or malformed encoding throws an IllegalArgumentException subclass.
    Charset charset = Charset.forName(enc);
    Map result = new HashMap();
    int pos = start;
    // Example: "a=1&b&a=2&&c=" gives a → {"1", "2"}, b → "" and c → "". Empty segments are
    // skipped.
    while(pos < end) {
      int amp = pos;
      while(amp < end && data[amp] != '&') {
        amp++;
      }
      int eq = pos;
      // The split is at the first '=', so "x=a=b" gives x → "a=b".
      while(eq < amp && data[eq] != '=') {
        eq++;
      }
      if(amp > pos) {
        String name = decode(data, pos, eq, charset);
        String value = eq < amp ? decode(data, eq + 1, amp, charset) : "";
        add(result, name, value);
      }
      // Past the '&'. At the end, amp == end, so the loop stops.
      pos = amp + 1;
    }
    return result;
  }

  private static String decode(byte[] data, int start, int end, Charset charset) {
    ByteArrayOutputStream out = new ByteArrayOutputStream(end - start);
    for(int i = start; i < end; i++) {
      byte b = data[i];
      if(b == '+') {
        out.write(' ');
      }
      else if(b == '%') {
        // Both hex digits must lie before end, so "%4" at the end is rejected.
        if(i + 2 >= end) {
          throw new IllegalArgumentException("Bad % encoding");
        }
        int h = Character.digit(data[i + 1], 16), l = Character.digit(data[i + 2], 16);
        if(h < 0 || l < 0) {
          throw new IllegalArgumentException("Bad % encoding");
        }
        // Example: "%41" gives 4 * 16 + 1 = 65.
        out.write(h * 16 + l);
        i += 2;
      }
      else {
        out.write(b);
      }
    }
    // The charset is applied after %-decoding, so a multi-byte sequence such as a UTF-8 pair
    // becomes one character.
    return new String(out.toByteArray(), charset);
  }

  private static void add(Map map, String name, Object value) {
    Object old = map.get(name);
    if(old == null) {
      map.put(name, value);
      return;
    }
    // Example: "1" then "2" gives {"1", "2"}, and then "3" gives {"1", "2", "3"}. Values may
    // already be arrays when maps are merged.
    String[] a = old instanceof String[] ? (String[]) old : new String[] { (String) old };
    String[] b = value instanceof String[] ? (String[]) value : new String[] { (String) value };
    String[] all = new String[a.length + b.length];
    System.arraycopy(a, 0, all, 0, a.length);
    System.arraycopy(b, 0, all, a.length, b.length);
    map.put(name, all);
  }

  /** Adds the parameters of from to to; the values of a name in both follow those already in to. */
  public static void addQueryParameters(Map to, Map from) {
    for(Iterator it = from.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      add(to, (String) e.getKey(), e.getValue());
    }
  }
}
