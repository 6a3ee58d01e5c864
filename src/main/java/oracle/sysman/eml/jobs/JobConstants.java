package oracle.sysman.eml.jobs;

/** Time frames of the job tables, in days back from now: the last day, week or month. */
public interface JobConstants
{
  Integer JOB_TIMEFRAME_DAY = Integer.valueOf(1);
  Integer JOB_TIMEFRAME_WEEK = Integer.valueOf(7);
  /**
   * A month is 31 days, enough to cover any whole calendar month.
   */
  Integer JOB_TIMEFRAME_MONTH = Integer.valueOf(31);
}
