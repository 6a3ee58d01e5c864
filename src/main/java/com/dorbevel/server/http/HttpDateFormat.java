package com.dorbevel.server.http;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** HTTP dates: RFC 1123 (sent), RFC 850 and asctime (also accepted). */
public class HttpDateFormat {

  /**
   * The first pattern is RFC 1123 and is used when formatting. The second is RFC 850 with a
   * two-digit year, and the third is asctime.
   */
  private static final String[] PATTERNS = {
    "EEE, dd MMM yyyy HH:mm:ss zzz", "EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy"
  };

  private HttpDateFormat() {
  }

  private static SimpleDateFormat format(String pattern) {
    // Locale.US keeps the day and month names in English. A new formatter per call, because
    // SimpleDateFormat is not thread-safe.
    SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
    f.setTimeZone(TimeZone.getTimeZone("GMT"));
    return f;
  }

  /** The header line "Date: <now>" with its CRLF. */
  public static byte[] getDateHeader() {
    return ("Date: " + format(System.currentTimeMillis()) + "\r\n").getBytes(StandardCharsets.ISO_8859_1);
  }

  /** The date (milliseconds since 1970) in RFC 1123 form. */
  public static String format(long date) {
    return format(PATTERNS[0]).format(new Date(date));
  }

  /** The date in data[offset..offset+length). */
  public static Date parse(byte[] data, int offset, int length) throws ParseException {
    String s = new String(data, offset, length, StandardCharsets.ISO_8859_1).trim();
    // some clients append "; length=..." to If-Modified-Since
    int semi = s.indexOf(';');
    if(semi >= 0) {
      s = s.substring(0, semi).trim();
    }
    // The first pattern that parses wins.
    for(String p : PATTERNS) {
      try {
        return format(p).parse(s);
      }
      catch(ParseException e) {
        // next format
      }
    }
    throw new ParseException("Invalid HTTP date: " + s, 0);
  }
}
