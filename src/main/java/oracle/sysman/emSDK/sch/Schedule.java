package oracle.sysman.emSDK.sch;

import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/** The repetition of a job's schedule, shown in the request's language. */
public class Schedule
{
  public static final int ONE_TIME = 0;
  public static final int BY_MINUTES = 1;
  public static final int BY_HOURS = 2;
  public static final int DAILY = 3;
  public static final int WEEKLY = 4;
  public static final int MONTHLY = 5;
  public static final int YEARLY = 6;

  static final String BUNDLE = "oracle.sysman.resources.eml.jobs.JobsResource";

  private Schedule() {}

  /** The name of a repetition code; short gives the table form ("Daily") rather than a sentence. */
  public static String getNLSFrequency(HttpServletRequest request, int frequency, boolean shortForm)
  {
    String key = "FREQUENCY_" + frequency + (shortForm ? "_SHORT" : "");
    try {
      return NLSUtil.getBundle(BUNDLE, request).getString(key);
    } catch (MissingResourceException e) {
      return String.valueOf(frequency);
    }
  }

  private java.sql.Timestamp m_startTime;
  private TimeZoneInfo m_timeZoneInfo;

  /** A one-time schedule: the job runs at startTime, in the given time zone. */
  public Schedule(java.sql.Timestamp startTime, TimeZoneInfo timeZoneInfo)
  {
    m_startTime = startTime;
    m_timeZoneInfo = timeZoneInfo;
  }

  public java.sql.Timestamp getStartTime() { return m_startTime; }

  public TimeZoneInfo getTimeZoneInfo() { return m_timeZoneInfo; }
}
