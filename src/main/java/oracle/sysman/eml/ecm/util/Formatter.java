package oracle.sysman.eml.ecm.util;

import java.sql.Timestamp;
import java.text.DateFormat;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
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
    // Null stays null.
    if (time == null)
      return null;
    try {
      // Timestamp.valueOf accepts only the JDBC timestamp layout and throws
      // IllegalArgumentException otherwise, which is caught below. Fractional seconds are
      // accepted, and the short style drops seconds.
      return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, NLSUtil.getClientLocale(context))
                       .format(Timestamp.valueOf(time.trim()));
    } catch (IllegalArgumentException notATimestamp) {
      return time;
    }
  }

  /** The short date format of the request's locale, in which the schedule pages take a date. */
  public static java.text.SimpleDateFormat getDateFormat(BajaContext context)
  {
    // The DateFormat factories return a new format per call, so callers may parse with it or
    // change it without affecting others.
    return (java.text.SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, NLSUtil.getClientLocale(context));
  }

  /** The short time format of the request's locale, in which the schedule pages take a time. */
  public static java.text.SimpleDateFormat getTimeFormat(BajaContext context)
  {
    return (java.text.SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, NLSUtil.getClientLocale(context));
  }

  /** How a date is to be typed: the pattern of the request's short date format. */
  public static String getDateTip(BajaContext context)
  {
    // The tip is the same pattern the schedule pages parse with, so the two stay in step.
    return getDateFormat(context).toPattern();
  }

  /** How a time is to be typed: the pattern of the request's short time format. */
  public static String getTimeTip(BajaContext context)
  {
    return getTimeFormat(context).toPattern();
  }

  /** Today's date in the request's short date format. */
  public static String getLocaleDate(RenderingContext context)
  {
    return getDateFormat(BajaRenderingContext.getBajaContext(context)).format(new java.util.Date());
  }

  /** The time now in the request's short time format. */
  public static String getLocaleTime(RenderingContext context)
  {
    return getTimeFormat(BajaRenderingContext.getBajaContext(context)).format(new java.util.Date());
  }

  /** The date and time now in the request's short date and time format. */
  public static String getLocaleDateTime(RenderingContext context)
  {
    // Date, a space, then time, each in its own short style.
    return getLocaleDate(context) + " " + getLocaleTime(context);
  }
}
