package oracle.sysman.eml.ecm.util;

import java.sql.Timestamp;
import java.text.DateFormat;

import oracle.cabo.servlet.BajaContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/** Dates of the configuration-management pages as the user reads them. */
public class Formatter
{
  private Formatter() {}

  /**
   * A time kept as "yyyy-mm-dd hh:mm:ss" in the short date and time style of the request's
   * locale; other text is returned as it is.
   */
  public static String toShortDateShortTime(BajaContext context, String time)
  {
    if (time == null)
      return null;
    try {
      return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, NLSUtil.getClientLocale(context))
                       .format(Timestamp.valueOf(time.trim()));
    } catch (IllegalArgumentException notATimestamp) {
      return time;
    }
  }
}
