package oracle.sysman.eml.jobs;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svlt.PageInfo;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/** Helpers of the job pages. */
public class JobUtil
{
  /** The bundle with the names of the job types (key: the type), falling back to the job texts. */
  public static final String JOB_TYPE_BUNDLE = "oracle.sysman.resources.eml.jobs.JobsResource";

  private JobUtil() {}

  /** A request parameter of the page, else the page's property of that name. */
  public static String getProperty(PageInfo info, String name)
  {
    // The request's value wins, even an empty one; the page property is used only when the
    // parameter is absent.
    String value = getURLParam(info, name);
    if (value == null && info.getProperties() != null) {
      Object p = info.getProperties().get(name);
      value = (p == null) ? null : p.toString();
    }
    return value;
  }

  /** A parameter of the request's URL (or form). */
  public static String getURLParam(PageInfo info, String name)
  {
    return info.getServletRequest() == null ? null : info.getServletRequest().getParameter(name);
  }

  /** The Hashtable kept as request attribute name (created on first use): the page's messages. */
  public static Hashtable getHashtable(HttpServletRequest request, String name)
  {
    Hashtable h = (Hashtable) request.getAttribute(name);
    if (h == null) {
      h = new Hashtable();
      request.setAttribute(name, h);
    }
    return h;
  }

  public static String getExceptionMessage(Throwable t)
  {
    String message = t.getMessage();
    // A null or empty message is replaced by the class name, so the page never shows a blank.
    return (message == null || message.length() == 0) ? t.getClass().getName() : message;
  }

  /** The database's message of a failed statement, with its error code. */
  public static String getSQLExceptionMessage(SQLException e, HttpServletRequest request)
  {
    String message = getExceptionMessage(e);
    // Error code 0 means there is none. The code is added only when the text lacks it: 942 with
    // "table missing" gives "Error 942: table missing".
    return e.getErrorCode() == 0 || message.indexOf(String.valueOf(e.getErrorCode())) >= 0
        ? message : "Error " + e.getErrorCode() + ": " + message;
  }

  public static ResourceBundle getJobTypeResourceBundle(HttpServletRequest request, ServletContext context,
                                                        String jobType)
  {
    return NLSUtil.getBundle(JOB_TYPE_BUNDLE, request);
  }

  /** The text of key in bundle, else defaultText. */
  public static String safeGetString(ResourceBundle bundle, String key, String defaultText)
  {
    if (bundle == null || key == null)
      return defaultText;
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      return defaultText;
    }
  }

  public static String getJobTypeString(ResourceBundle bundle, String jobType, String defaultText)
  {
    return safeGetString(bundle, jobType, defaultText);
  }

  public static int getInt(String value, int defaultValue)
  {
    try {
      // Surrounding spaces are allowed; null or a non-number gives the default.
      return value == null ? defaultValue : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** A time-zone region as Java knows it; an empty or unknown region is the server's own zone. */
  public static String fixReposRegionValue(String region)
  {
    if (region == null || region.trim().length() == 0)
      return TimeZone.getDefault().getID();
    region = region.trim();
    TimeZone tz = TimeZone.getTimeZone(region);
    // TimeZone.getTimeZone returns GMT for an ID it does not know, so a GMT result for a name
    // other than GMT or UTC means the region is unknown, and the server's zone is used instead.
    return ("GMT".equals(tz.getID()) && !region.startsWith("GMT") && !region.equals("UTC"))
        ? TimeZone.getDefault().getID() : region;
  }

  /** A wall-clock time of the repository in a region, as an instant of this server. */
  public static Date getOmsDate(Timestamp time, String region)
  {
    if (time == null)
      return null;
    TimeZone tz = TimeZone.getTimeZone(fixReposRegionValue(region));
    long wall = time.getTime();
    // The timestamp holds the repository's wall clock read as if it were in this server's zone.
    // Subtracting the region's offset and adding the server's gives the real instant: with the
    // server at UTC and the region at +2h, 10:00 becomes 08:00 UTC.
    return new Date(wall - tz.getOffset(wall) + TimeZone.getDefault().getOffset(wall));
  }

  /**
   * The time in column timeIndex, in the region of column regionIndex (none if -1), formatted in
   * the locale (medium date and time) with the region's name.
   */
  public static String getFormattedReposDate(ResultSet rs, int timeIndex, int regionIndex,
                                             HttpServletRequest request, Locale locale) throws SQLException
  {
    Timestamp time = rs.getTimestamp(timeIndex);
    if (time == null)
      return "";
    DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                                                       locale == null ? Locale.getDefault() : locale);
    if (regionIndex < 0)
      return format.format(time);
    String region = fixReposRegionValue(rs.getString(regionIndex));
    format.setTimeZone(TimeZone.getTimeZone(region));
    // Formatting that instant in the region's zone shows the repository's wall clock again,
    // followed by the region's name in brackets.
    return format.format(getOmsDate(time, region)) + " (" + region + ")";
  }
}
