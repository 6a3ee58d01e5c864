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
