package oracle.sysman.resources.eml.jobs;

import java.util.ListResourceBundle;

/** English texts of the job tables, under the keys the console code reads. */
public class JobsResource extends ListResourceBundle
{
  protected Object[][] getContents()
  {
    return CONTENTS;
  }

  private static final Object[][] CONTENTS = {
    {"FREQUENCY_0", "The job runs once."},
    {"FREQUENCY_0_SHORT", "One Time"},
    {"FREQUENCY_1", "The job repeats every few minutes."},
    {"FREQUENCY_1_SHORT", "By Minutes"},
    {"FREQUENCY_2", "The job repeats every few hours."},
    {"FREQUENCY_2_SHORT", "By Hours"},
    {"FREQUENCY_3", "The job runs every day."},
    {"FREQUENCY_3_SHORT", "Daily"},
    {"FREQUENCY_4", "The job runs every week."},
    {"FREQUENCY_4_SHORT", "Weekly"},
    {"FREQUENCY_5", "The job runs every month."},
    {"FREQUENCY_5_SHORT", "Monthly"},
    {"FREQUENCY_6", "The job runs every year."},
    {"FREQUENCY_6_SHORT", "Yearly"},
    {"JOB_STATUS_1", "Scheduled"},
    {"JOB_STATUS_2", "Running"},
    {"JOB_STATUS_3", "Error"},
    {"JOB_STATUS_4", "Failed"},
    {"JOB_STATUS_5", "Succeeded"},
    {"JOB_STATUS_6", "Suspended by User"},
    {"JOB_STATUS_7", "Suspended: Agent Down"},
    {"JOB_STATUS_8", "Stopped"},
    {"JOB_STATUS_9", "Suspended on Lock"},
    {"JOB_STATUS_10", "Suspended on Event"},
    {"JOB_STATUS_11", "Suspended: Blackout"},
    {"JOB_STATUS_13", "Stop Pending"},
    {"JOB_STATUS_14", "Suspend Pending"},
    {"JOB_STATUS_15", "Inactive"},
    {"JOB_STATUS_GROUP_1", "All"},
    {"JOB_STATUS_GROUP_2", "Active"},
    {"JOB_STATUS_GROUP_4", "Problems"},
    {"JOB_STATUS_GROUP_5", "Running"},
    {"JOB_STATUS_GROUP_6", "Suspended"},
    {"ALL_GROUPS", "All groups"},
    {"ALL_TARGETLESS", "All targetless"},
    {"ALL_TARGETS", "All targets"},
    {"ALL_TARGET_IN_GROUP", "All target in group"},
    {"JOBS_TABLE_ALL_TYPE", "Jobs table all type"},
    {"JOBS_TABLE_CREATE", "Jobs table create"},
    {"JOBS_TABLE_CREATE_LIKE_BUTTON", "Jobs table create like button"},
    {"JOBS_TABLE_EXECUTIONS", "Jobs table executions"},
    {"JOBS_TABLE_HEADER", "Jobs table header"},
    {"JOBS_TABLE_HEADER_ACTIVE", "Jobs table header active"},
    {"JOBS_TABLE_HEADER_ALL", "Jobs table header all"},
    {"JOBS_TABLE_HEADER_HISTORY", "Jobs table header history"},
    {"JOBS_TABLE_HEADER_LIBRARY", "Jobs table header library"},
    {"JOBS_TABLE_NO_JOBS", "Jobs table no jobs"},
    {"JOBS_TABLE_NO_LIB_JOBS", "Jobs table no lib jobs"},
    {"JOBS_TABLE_RUNS", "Jobs table runs"},
    {"JOBS_TABLE_TIMEFRAME_DAY", "Jobs table timeframe day"},
    {"JOBS_TABLE_TIMEFRAME_MONTH", "Jobs table timeframe month"},
    {"JOBS_TABLE_TIMEFRAME_WEEK", "Jobs table timeframe week"},
    {"LIB_JOBS_TABLE_CREATE", "Lib jobs table create"},
    {"NOT_ALL_ITEMS_DISPLAYED_TIP", "Not all items displayed tip: {0}"},
    {"SHOW_ONLY_ACCESS_TIP", "Show only access tip"},
    {"SHOW_ONLY_ONECKBOX_TIP", "Show only oneckbox tip"},
  };
}
