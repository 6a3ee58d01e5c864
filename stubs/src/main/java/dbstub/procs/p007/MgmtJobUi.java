/*
 * Stand-in for the repository packages behind the console's jobs list: MGMT_JOB_UI_RUNS.open_jobruns
 * (one row per job run and execution status, with the number of executions in it),
 * MGMT_JOB_UI_EXECS.open_job_executions (one row per execution) and MGMT_JOB_UI.get_library_data
 * (the library's jobs), over MGMT_JOB, MGMT_JOB_EXEC_SUMMARY, MGMT_JOB_TARGET and MGMT_TARGETS.
 * Filters: names and targets as LIKE patterns, "%" for any type, owner or target type; a status
 * above 0 is matched exactly; a timeframe above 0 keeps the runs scheduled within that many days.
 */
package dbstub.procs.p007;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public final class MgmtJobUi
{
  private MgmtJobUi() { }

  private static final String TARGET = "(SELECT MIN(t.TARGET_NAME) FROM MGMT_JOB_TARGET t WHERE t.JOB_ID = j.JOB_ID)";
  private static final String TARGET_TYPE = "(SELECT MIN(t.TARGET_TYPE) FROM MGMT_JOB_TARGET t WHERE t.JOB_ID = j.JOB_ID)";
  private static final String TARGETS = "(SELECT COUNT(*) FROM MGMT_JOB_TARGET t WHERE t.JOB_ID = j.JOB_ID)";
  private static final String REGION = "COALESCE((SELECT MIN(g.TIMEZONE_REGION) FROM MGMT_JOB_TARGET t JOIN MGMT_TARGETS g"
      + " ON g.TARGET_NAME = t.TARGET_NAME AND g.TARGET_TYPE = t.TARGET_TYPE WHERE t.JOB_ID = j.JOB_ID), 'UTC')";

  private static String where(int systemJobs)
  {
    return " WHERE UPPER(j.JOB_NAME) LIKE ? AND COALESCE(j.JOB_OWNER, USER) LIKE ? AND j.JOB_TYPE LIKE ?"
        + " AND (? = '%' OR EXISTS (SELECT 1 FROM MGMT_JOB_TARGET t WHERE t.JOB_ID = j.JOB_ID AND t.TARGET_NAME LIKE ?))"
        + " AND (? = '%' OR EXISTS (SELECT 1 FROM MGMT_JOB_TARGET t WHERE t.JOB_ID = j.JOB_ID AND t.TARGET_TYPE LIKE ?))"
        + " AND (? <= 0 OR e.STATUS = ?) AND (? <= 0 OR e.SCHEDULED_TIME >= CURRENT_TIMESTAMP - CAST(? AS INT))"
        + " AND COALESCE(j.IS_LIBRARY, 0) = 0" + (systemJobs < 0 ? "" : " AND COALESCE(j.SYSTEM_JOB, 0) = " + systemJobs);
  }

  public static void openJobruns(Connection conn, String name, String owner, String type, String unused,
      String targetName, String targetType, String targetGuid, int category, int timeframe, int status,
      int showAll, ResultSet[] runs) throws SQLException
  {
    runs[0] = P007.cursor(conn, "SELECT j.JOB_ID, j.JOB_NAME, j.JOB_OWNER, j.JOB_TYPE, e.SCHEDULED_TIME, 0 REPEATING,"
        + " NULL, 1 TIMEZONE_KIND, " + TARGET + " TARGET_NAME, " + TARGET_TYPE + " TARGET_TYPE, NULL, " + TARGETS
        + " TARGET_COUNT, e.STATUS, COUNT(*) NUM_EXECUTIONS, MIN(e.EXECUTION_ID) EXECUTION_ID, " + REGION
        + " TIMEZONE_REGION, e.SCHEDULED_TIME SCHEDULED_TIME FROM MGMT_JOB j JOIN MGMT_JOB_EXEC_SUMMARY e ON e.JOB_ID = j.JOB_ID"
        + where(-1) + " GROUP BY j.JOB_ID, j.JOB_NAME, j.JOB_OWNER, j.JOB_TYPE, e.SCHEDULED_TIME, e.STATUS"
        + " ORDER BY e.SCHEDULED_TIME DESC, j.JOB_ID, e.STATUS",
        name, owner, type, targetName, targetName, targetType, targetType, status, status, timeframe, timeframe);
  }

  public static void openJobExecutions(Connection conn, String name, String owner, String type, String targetName,
      String targetType, int category, int timeframe, int status, int systemJobs, int showAll, ResultSet[] execs)
      throws SQLException
  {
    execs[0] = P007.cursor(conn, "SELECT j.JOB_ID, e.EXECUTION_ID, j.JOB_NAME, j.JOB_OWNER, j.JOB_TYPE, NULL, 0 REPEATING,"
        + " 1 TIMEZONE_KIND, NULL, " + TARGET + " TARGET_NAME, " + TARGET_TYPE + " TARGET_TYPE, NULL, " + TARGETS
        + " TARGET_COUNT, e.STATUS, " + REGION + " TIMEZONE_REGION, e.SCHEDULED_TIME SCHEDULED_TIME"
        + " FROM MGMT_JOB j JOIN MGMT_JOB_EXEC_SUMMARY e ON e.JOB_ID = j.JOB_ID" + where(systemJobs)
        + " ORDER BY e.SCHEDULED_TIME DESC, j.JOB_NAME",
        name, owner, type, targetName, targetName, targetType, targetType, status, status, timeframe, timeframe);
  }

  /** The library's jobs, sorted by a column (jobName, jobType, jobOwner) ascending (1) or descending (0). */
  public static void getLibraryData(Connection conn, int systemJobs, String type, String name, String owner,
      int ascending, String sortBy, ResultSet[] jobs) throws SQLException
  {
    String order = "jobType".equals(sortBy) ? "j.JOB_TYPE" : "jobOwner".equals(sortBy) ? "j.JOB_OWNER" : "j.JOB_NAME";
    jobs[0] = P007.cursor(conn, "SELECT j.JOB_ID, j.JOB_NAME, j.JOB_DESCRIPTION, j.JOB_OWNER, j.JOB_TYPE, " + TARGET_TYPE
        + " TARGET_TYPE, " + TARGETS + " TARGET_COUNT, CASE WHEN COALESCE(j.JOB_OWNER, USER) = USER THEN 1 ELSE 0 END"
        + " JOB_ACCESS FROM MGMT_JOB j WHERE j.IS_LIBRARY = 1 AND COALESCE(j.SYSTEM_JOB, 0) = ? AND j.JOB_TYPE LIKE ?"
        + " AND UPPER(j.JOB_NAME) LIKE ? AND COALESCE(j.JOB_OWNER, USER) LIKE ? ORDER BY " + order
        + (ascending == 1 ? "" : " DESC"), systemJobs, type == null ? "%" : type,
        name == null ? "%" : name.toUpperCase(), owner == null ? "%" : owner);
  }
}
