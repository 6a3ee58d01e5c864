/*
 * Stand-in for the search system's crawler schedules (server-side code): WK_CRW's schedule
 * procedures on WK$_CRAWLER_SCHED and WK$SCHED_MAPPING, WK_JOB's frequency texts, and WKDS_ADM's
 * URL blacklist. A schedule's state is SCHEDULED, DISABLED, LAUNCHING (to run as soon as the
 * crawler picks it up) or STOPPED.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkSched
{
  private WkSched() { }

  /** A new schedule with its frequency text; its ID. sync 1 starts it right away. */
  public static int createSchedule(Connection conn, String name, Integer unused, String interval, int sync,
                                   int crawlerId, int runRemote, String crawlMode) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    if (name == null || name.trim().isEmpty()) throw P005.error("WKG10312", "");
    if (P005.one(conn, "SELECT CS_ID FROM WKSYS.WK$_CRAWLER_SCHED WHERE WK$IID = ? AND CS_NAME = ?", inst, name.trim()) != null)
      throw P005.error("WKG23292", name.trim());
    int id = ((Number) P005.one(conn, "SELECT NEXT VALUE FOR WKSYS.WK$CS_SEQ")).intValue();
    P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_SCHED (WK$IID, CS_ID, CS_NAME, CS_INTERVAL, CS_STATE, CRAWLER_ID, RUN_REMOTE, CS_CRAWL_MODE, CS_NEXT) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP)", inst, id, name.trim(), interval,
                sync == 1 ? "LAUNCHING" : "SCHEDULED", crawlerId, runRemote, crawlMode);
    return id;
  }

  public static void dropSchedule(Connection conn, int id) throws SQLException
  {
    schedule(conn, id);
    P005.update(conn, "DELETE FROM WKSYS.WK$SCHED_MAPPING WHERE SM_SCHED_ID = ?", id);
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_ID = ?", id);
  }

  /** Nothing to start: the schedules wait in the table for the crawler. */
  public static void checkRunningSched(Connection conn) throws SQLException
  {
    P005.currentInstance(conn);
  }

  /**
   * Changes a schedule: by position either (id, interval, sync) or (id, crawlMode, reinit,
   * crawlerId, runRemote[, retrigger]); by name id, pForceRecrawl, crawlingMode.
   */
  public static void updateSchedule(Connection conn, int id, String p2, Integer p3, Integer crawlerId, Integer runRemote,
                                    Integer retrigger, Integer pForceRecrawl, String crawlingMode) throws SQLException
  {
    schedule(conn, id);
    if (crawlerId == null && runRemote == null && p2 != null && p3 != null)
    {
      P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_INTERVAL = ? WHERE CS_ID = ?", p2, id);
      if (p3.intValue() == 1) executeAsap(conn, id);
      return;
    }
    if (crawlerId != null)
      P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CRAWLER_ID = ?, RUN_REMOTE = ? WHERE CS_ID = ?", crawlerId, runRemote == null ? 0 : runRemote, id);
    if (p2 != null)
      P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_CRAWL_MODE = ? WHERE CS_ID = ?", p2, id);
    if (p3 != null || pForceRecrawl != null)
      P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET FORCE_RECRAWL = ? WHERE CS_ID = ?", p3 != null ? p3 : pForceRecrawl, id);
    if (crawlingMode != null)
      P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_CRAWL_MODE = ? WHERE CS_ID = ?", crawlingMode, id);
  }

  public static void renameSchedule(Connection conn, int id, String name) throws SQLException
  {
    schedule(conn, id);
    if (P005.one(conn, "SELECT CS_ID FROM WKSYS.WK$_CRAWLER_SCHED WHERE WK$IID = ? AND CS_NAME = ? AND CS_ID <> ?", P005.currentInstance(conn), name, id) != null)
      throw P005.error("WKG23292", name);
    P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_NAME = ? WHERE CS_ID = ?", name, id);
  }

  /** Puts a data source in the schedule (a source is crawled by one schedule). */
  public static void addDs(Connection conn, int id, int dsId) throws SQLException
  {
    schedule(conn, id);
    if (P005.one(conn, "SELECT DS_ID FROM WKSYS.WK$_DATA_SOURCE WHERE WK$IID = ? AND DS_ID = ?", P005.currentInstance(conn), dsId) == null)
      throw P005.error("WKG20004", String.valueOf(dsId));
    P005.update(conn, "DELETE FROM WKSYS.WK$SCHED_MAPPING WHERE SM_DS_ID = ?", dsId);
    P005.update(conn, "INSERT INTO WKSYS.WK$SCHED_MAPPING (SM_SCHED_ID, SM_DS_ID) VALUES (?, ?)", id, dsId);
  }

  public static void removeDs(Connection conn, int id, int dsId) throws SQLException
  {
    schedule(conn, id);
    P005.update(conn, "DELETE FROM WKSYS.WK$SCHED_MAPPING WHERE SM_SCHED_ID = ? AND SM_DS_ID = ?", id, dsId);
  }

  /** Schedules it again; run 1 also runs it now. */
  public static void enableSchedule(Connection conn, int id, int run) throws SQLException
  {
    state(conn, id, run == 1 ? "LAUNCHING" : "SCHEDULED");
  }

  public static void disableSchedule(Connection conn, int id) throws SQLException { state(conn, id, "DISABLED"); }
  public static void stopSchedule(Connection conn, int id) throws SQLException { state(conn, id, "STOPPED"); }
  public static void resumeSchedule(Connection conn, int id) throws SQLException { state(conn, id, "LAUNCHING"); }

  /** Runs it as soon as the crawler can (the optional flags: recrawl, sync, remote; kept as given). */
  public static void executeAsap(Connection conn, int id, Integer p2, Integer p3, Integer p4) throws SQLException
  {
    state(conn, id, "LAUNCHING");
    P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_NEXT = CURRENT_TIMESTAMP WHERE CS_ID = ?", id);
  }

  static void executeAsap(Connection conn, int id) throws SQLException
  {
    executeAsap(conn, id, null, null, null);
  }

  /**
   * WK_JOB: the frequency texts the schedule pages read (FrequencyHelper): HH00<hours>,
   * DD<days><hour>, DY<weeks * 7 + day of the week (0 Sunday)><hour>, MM<day of the month><months><hour>.
   * Days of the week are given 1 (Sunday) to 7 (Saturday).
   */
  public static String hourlySchedule(Connection conn, int hours) throws SQLException
  {
    return "HH00" + two(hours, 1, 23);
  }

  public static String dailySchedule(Connection conn, int days, int hour) throws SQLException
  {
    return "DD" + two(days, 1, 99) + two(hour, 0, 23);
  }

  public static String weeklySchedule(Connection conn, int weeks, int day, int hour) throws SQLException
  {
    two(day, 1, 7);
    return "DY" + two(weeks * 7 + day - 1, 7, 99) + two(hour, 0, 23);
  }

  public static String monthlySchedule(Connection conn, int months, int day, int hour) throws SQLException
  {
    return "MM" + two(day, 1, 31) + two(months, 1, 99) + two(hour, 0, 23);
  }

  /** WKDS_ADM.MARK_BLACKLIST: the crawler no longer fetches the URL. */
  public static void markBlacklist(Connection conn, int urlId) throws SQLException { blacklist(conn, urlId, 903); }

  /** WKDS_ADM.UNMARK_BLACKLIST: the URL is crawled again. */
  public static void unmarkBlacklist(Connection conn, int urlId) throws SQLException { blacklist(conn, urlId, 0); }

  private static void blacklist(Connection conn, int urlId, int status) throws SQLException
  {
    String schema = (String) P005.one(conn, "SELECT INST_SCHEMA FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", P005.currentInstance(conn));
    if (P005.update(conn, "UPDATE \"" + schema + "\".WK$URL SET STATUS = ? WHERE URL_ID = ?", status, urlId) == 0)
      throw P005.error("WKG20004", String.valueOf(urlId));
  }

  private static String two(int n, int min, int max) throws SQLException
  {
    if (n < min || n > max) throw P005.error("WKG20003", String.valueOf(n));
    return n < 10 ? "0" + n : String.valueOf(n);
  }

  private static void state(Connection conn, int id, String state) throws SQLException
  {
    schedule(conn, id);
    P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_STATE = ? WHERE CS_ID = ?", state, id);
  }

  private static void schedule(Connection conn, int id) throws SQLException
  {
    if (P005.one(conn, "SELECT CS_ID FROM WKSYS.WK$_CRAWLER_SCHED WHERE WK$IID = ? AND CS_ID = ?", P005.currentInstance(conn), id) == null)
      throw P005.error("WKG23291", String.valueOf(id));
  }
}
