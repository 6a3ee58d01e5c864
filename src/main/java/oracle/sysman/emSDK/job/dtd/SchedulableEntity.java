package oracle.sysman.emSDK.job.dtd;

import java.util.MissingResourceException;

import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Something the job system schedules (a job, one of its runs or steps), with its status codes:
 * 1 scheduled, 2 running, 3 error, 4 failed, 5 succeeded, 6 suspended by the user, 7 suspended
 * while its agent is down, 8 stopped, 9 suspended on a lock, 10 suspended on an event, 11
 * suspended by a blackout, 13 stop pending, 14 suspend pending, 15 inactive; and the groups the
 * job tables filter on: -1 all, -2 active, -4 problems, -5 running, -6 suspended.
 */
public class SchedulableEntity
{
  private SchedulableEntity() {}

  /**
   * The key is JOB_STATUS_ plus the code. A negative group code maps to JOB_STATUS_GROUP_ plus its
   * absolute value, e.g. -4 gives JOB_STATUS_GROUP_4.
   */
  public static String getNLSStatus(HttpServletRequest request, int status)
  {
    try {
      return NLSUtil.getBundle("oracle.sysman.resources.eml.jobs.JobsResource", request)
                    .getString("JOB_STATUS_" + (status < 0 ? "GROUP_" + (-status) : String.valueOf(status)));
    } catch (MissingResourceException e) {
      // A code without a text shows as its number.
      return String.valueOf(status);
    }
  }
}
