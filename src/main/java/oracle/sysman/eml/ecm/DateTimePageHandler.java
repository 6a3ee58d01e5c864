package oracle.sysman.eml.ecm;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.eml.ecm.util.EcmResourceBundle;
import oracle.sysman.eml.ecm.util.EcmSessionUtil;
import oracle.sysman.eml.ecm.util.Formatter;

/**
 * The schedule step of a wizard: whether its job runs at once or later, and when (event
 * parameters "scheduleType" = immediate | later, "date" and "time" in the request's short formats,
 * "timeZone" = minutes east of UTC, the server's zone when absent), kept in the session per page.
 */
public final class DateTimePageHandler
{
  /**
   * One session attribute per page: this prefix plus the page name, so each schedule page keeps
   * its own choice.
   */
  private static final String KEY = "oracle.sysman.eml.ecm.DateTimePageHandler:";

  private DateTimePageHandler()
  {
  }

  /** A schedule as chosen on a page. */
  private static final class Choice implements Serializable
  {
    boolean immediate = true;
    Date executeTime;
    int offsetMinutes;
  }

  /** Saves the page's schedule; null, or the page again with a message when the date or time is not valid. */
  public static UIEventResult handleDateTimeData(BajaContext context, Page page, PageEvent event)
  {
    Choice choice = new Choice();
    String zone = event.getParameter("timeZone");
    // With no zone, the server's current offset is used: milliseconds / 60000 gives minutes. A
    // value that is not an integer throws NumberFormatException here, outside the try below.
    choice.offsetMinutes = (zone == null || zone.length() == 0)
        ? TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000 : Integer.parseInt(zone.trim());
    // Anything but "later", including a missing parameter, means immediate.
    choice.immediate = !"later".equals(event.getParameter("scheduleType"));
    if (!choice.immediate)
    {
      String date = event.getParameter("date"), time = event.getParameter("time");
      try
      {
        DateFormat format = Formatter.getDateFormat(context);
        DateFormat timeFormat = Formatter.getTimeFormat(context);
        // Both parts are parsed in UTC so they add up. The date gives midnight, and "10:30" gives
        // 37,800,000 ms, so the sum is the entered wall-clock time read as UTC.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long millis = format.parse(date.trim()).getTime() + timeFormat.parse(time.trim()).getTime();
        // This turns the entered local time into an instant. At +120 minutes, 10:30 local is 08:30
        // UTC. The long literal keeps the product from overflowing int.
        choice.executeTime = new Date(millis - choice.offsetMinutes * 60000L);
      }
      catch (ParseException | NullPointerException e)
      {
        String bundle = EcmResourceBundle.class.getName();
        return EcmSessionUtil.createErrorMessage(page, "date", EcmUIUtil.getResourceString(context, bundle, "ERRHDR_INVDATE", null),
            EcmUIUtil.getResourceString(context, bundle, "ERRMSG_INVDATE",
                new Object[] { Formatter.getDateTip(context), Formatter.getTimeTip(context) }), null);
      }
    }
    // Reached only when the schedule is valid, so a later choice always has executeTime set.
    EcmSessionUtil.getHttpSession(context).setAttribute(KEY + page.getName(), choice);
    return null;
  }

  private static Choice get(BajaContext context, String pageName)
  {
    HttpSession session = EcmSessionUtil.getHttpSession(context);
    Choice choice = (Choice) session.getAttribute(KEY + pageName);
    // With nothing saved, the schedule is immediate with offset 0.
    return choice == null ? new Choice() : choice;
  }

  /** Whether the job of that schedule page runs at once (also when nothing was chosen). */
  public static boolean schedImmediate(BajaContext context, String pageName)
  {
    return get(context, pageName).immediate;
  }

  /** When the job of that schedule page runs; null when it runs at once. */
  public static Date getExecuteTime(BajaContext context, String pageName)
  {
    return get(context, pageName).executeTime;
  }

  /** The chosen time zone, in minutes east of UTC. */
  public static int getTimeZoneOffset(BajaContext context, String pageName)
  {
    return get(context, pageName).offsetMinutes;
  }

  /** The schedule as the review pages show it. */
  public static String getExecuteDisplayTime(BajaContext context, String pageName)
  {
    Choice choice = get(context, pageName);
    if (choice.immediate)
      return EcmUIUtil.getResourceString(context, EcmResourceBundle.class.getName(), "SCHED_IMMEDIATE", null);
    DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT,
        oracle.sysman.emSDK.util.jdk.NLSUtil.getClientLocale(context));
    TimeZone zone = TimeZone.getTimeZone("UTC");
    // A fixed offset with no daylight saving, so the display shows the same clock time that was
    // entered.
    zone.setRawOffset(choice.offsetMinutes * 60000);
    format.setTimeZone(zone);
    return format.format(choice.executeTime);
  }
}
