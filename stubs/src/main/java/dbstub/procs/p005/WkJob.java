/*
 * Stand-in for the search system's WK_JOB package (server-side code), the job part: the current
 * instance's jobs in WK$_JOB_INFO (the index optimisation is JI_TYPE 3). A job is enabled while
 * it has a job number; a run is recorded with its start and end (the stand-in's text index needs
 * no optimising, so a run ends at once).
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkJob
{
  private WkJob() { }

  /** The job's frequency text and longest run in minutes (0: unlimited). */
  public static void changeJob(Connection conn, int id, String interval, long maxtime) throws SQLException
  {
    job(conn, id);
    if (maxtime < 0) throw P005.error("WKG20003", String.valueOf(maxtime));
    P005.update(conn, "UPDATE WKSYS.WK$_JOB_INFO SET JI_INTERVAL = ?, JI_MAXTIME = ? WHERE JI_ID = ?", interval, maxtime, id);
  }

  public static void enableJob(Connection conn, int id) throws SQLException
  {
    job(conn, id);
    P005.update(conn, "UPDATE WKSYS.WK$_JOB_INFO SET JI_JOB_NO = NVL(JI_JOB_NO, NEXT VALUE FOR WKSYS.WK$JOB_SEQ) WHERE JI_ID = ?", id);
  }

  public static void disableJob(Connection conn, int id) throws SQLException
  {
    job(conn, id);
    P005.update(conn, "UPDATE WKSYS.WK$_JOB_INFO SET JI_JOB_NO = NULL WHERE JI_ID = ?", id);
  }

  /** Runs the job now. */
  public static void invoke(Connection conn, int jobNo, int id) throws SQLException
  {
    job(conn, id);
    P005.update(conn, "UPDATE WKSYS.WK$_JOB_INFO SET JI_PROCESS_STATUS = 'EXECUTING', JI_PROCESS_START = CURRENT_TIMESTAMP, JI_ERROR = NULL WHERE JI_ID = ?", id);
    P005.update(conn, "UPDATE WKSYS.WK$_JOB_INFO SET JI_PROCESS_STATUS = 'COMPLETED', JI_PROCESS_END = CURRENT_TIMESTAMP WHERE JI_ID = ?", id);
  }

  /** An optimisation left executing without an end (its session gone) is marked failed. */
  public static void checkOptimizationProcess(Connection conn) throws SQLException
  {
    P005.update(conn, "UPDATE WKSYS.WK$_JOB_INFO SET JI_PROCESS_STATUS = 'FAILED', JI_ERROR = 'WKG20003' "
                + "WHERE WK$IID = ? AND JI_TYPE = 3 AND JI_PROCESS_STATUS = 'EXECUTING' AND JI_PROCESS_END IS NULL", P005.currentInstance(conn));
  }

  private static void job(Connection conn, int id) throws SQLException
  {
    if (P005.one(conn, "SELECT JI_ID FROM WKSYS.WK$_JOB_INFO WHERE WK$IID = ? AND JI_ID = ?", P005.currentInstance(conn), id) == null)
      throw P005.error("WKG20004", String.valueOf(id));
  }
}
