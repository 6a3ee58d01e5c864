/*
 * Stand-in for the search system's crawler schedules (server-side code): WK_CRW's schedule
 * procedures on WK$_CRAWLER_SCHED and WK$SCHED_MAPPING, WK_JOB's frequency texts, and WKDS_ADM's
 * URL blacklist. A schedule's state is SCHEDULED, DISABLED, LAUNCHING (to run as soon as the
 * crawler picks it up) or STOPPED. Running it queues a crawl of each of its sources in the launch
 * queue (WK_LAUNCHQ, table WK$LAUNCH_REQUEST) for its crawler's launcher (WK$LAUNCHER: LOCAL for
 * the crawler on the database's machine, else the remote crawler's host name); the launcher's
 * answer and the crawler's callback (WK_CRW.UPDATE_CRAWL_STATUS) move it on to EXECUTING and back
 * to SCHEDULED, or to FAILED (dbstub.procs.p003.WkLaunchq).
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
    if (run == 1) launch(conn, id, false);
  }

  public static void disableSchedule(Connection conn, int id) throws SQLException { state(conn, id, "DISABLED"); }
  public static void stopSchedule(Connection conn, int id) throws SQLException { state(conn, id, "STOPPED"); }
  public static void resumeSchedule(Connection conn, int id) throws SQLException
  {
    state(conn, id, "LAUNCHING");
    launch(conn, id, true);
  }

  /** Runs it as soon as the crawler can (the optional flags: recrawl, sync, remote; kept as given). */
  public static void executeAsap(Connection conn, int id, Integer p2, Integer p3, Integer p4) throws SQLException
  {
    state(conn, id, "LAUNCHING");
    P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_NEXT = CURRENT_TIMESTAMP WHERE CS_ID = ?", id);
    launch(conn, id, false);
  }

  /** crawler settings -> the crawler's configuration keywords (settings of one value) */
  private static final String[][] SETTINGS = {
    {"CC_DATABASE", "DATABASE"}, {"CC_CHARSET", "DEFAULTCHARSET"}, {"CC_THREAD", "THREADS"}, {"CC_DEPTH", "DEPTH"},
    {"CC_TIMEOUT", "READ_TIMEOUT"}, {"CC_LANGUAGE", "DEFAULTLANGUAGE"}};
  /** a source's rules -> the crawler's keywords, one line a value */
  private static final String[][] RULES = {
    {"CC_SEED", "SEED"}, {"CC_INCLUSIONS", "INCLUDE_HOST_SUFFIX"}, {"CC_EXCLUSIONS", "EXCLUDE_HOST_SUFFIX"},
    {"CC_PATH_INCLUSION", "INCLUDE_PATH"}, {"CC_PATH_EXCLUSION", "EXCLUDE_PATH"}, {"CC_PORT_INCLUSION", "INCLUDE_PORT"},
    {"CC_PORT_EXCLUSION", "EXCLUDE_PORT"}, {"CC_FILE_INCLUSION", "INCLUDE_FILE"}, {"CC_FILE_EXCLUSION", "EXCLUDE_FILE"}};

  /**
   * Queues a crawl of each of the schedule's sources into the instance's URL table WK$URL for its
   * crawler's launcher: the request's fields, each ending in X_X, are the crawler's arguments, its
   * configuration, sync, initial and maximum heap size, class path and agent class path.
   */
  static void launch(Connection conn, int id, boolean resume) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    String schema = (String) P005.one(conn, "SELECT INST_SCHEMA FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", inst);
    String password = (String) P005.one(conn, "SELECT INST_PASSWORD FROM WKSYS.WK$INST_LIST WHERE INST_ID = ?", inst);
    int crawler = ((Number) P005.one(conn, "SELECT CRAWLER_ID FROM WKSYS.WK$_CRAWLER_SCHED WHERE CS_ID = ?", id)).intValue();
    String host = crawler < 0 ? "LOCAL" : (String) P005.one(conn, "SELECT CCD_PVALUE FROM WKSYS.WK$CRAWLER_CONFIG_DEFAULT WHERE CCD_CW_ID = ? AND CCD_PNAME = 'CC_REMOTE_HOST'", crawler);
    Object launcher = P005.one(conn, "SELECT LAUNCHER_ID FROM PUBLIC.WK$LAUNCHER WHERE NAME = ?", host);
    if (launcher == null)
    {
      launcher = P005.one(conn, "SELECT NEXT VALUE FOR PUBLIC.WK$LAUNCH_SEQ");
      P005.update(conn, "INSERT INTO PUBLIC.WK$LAUNCHER (LAUNCHER_ID, NAME) VALUES (?, ?)", launcher, host);
    }
    P005.update(conn, "DELETE FROM PUBLIC.WK$LAUNCH_REQUEST WHERE SCHED_ID = ?", id);
    java.util.List<Object> sources = new java.util.ArrayList<Object>();
    try (java.sql.PreparedStatement ps = conn.prepareStatement("SELECT SM_DS_ID FROM WKSYS.WK$SCHED_MAPPING WHERE SM_SCHED_ID = ? ORDER BY SM_DS_ID"))
    {
      ps.setInt(1, id);
      try (java.sql.ResultSet rs = ps.executeQuery())
      {
        while (rs.next()) sources.add(rs.getObject(1));
      }
    }
    // a schedule with no sources has nothing to crawl: its run is over at once
    if (sources.isEmpty())
      P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_STATE = 'SCHEDULED', CS_LAST_RUN = CURRENT_TIMESTAMP WHERE CS_ID = ?", id);
    for (Object ds : sources)
    {
      // a source crawled before is crawled again in full (SYNC 3: every URL of it); one crawled for the
      // first time goes on with the table as it is, as a resumed crawl does, so no crawl empties it
      boolean first = P005.one(conn, "SELECT URL_ID FROM \"" + schema + "\".WK$URL WHERE DS_ID = ? FETCH FIRST 1 ROWS ONLY", ds) == null;
      StringBuilder cfg = new StringBuilder("USER " + schema + "\nPASSWORD " + password + "\nTABLE WK$URL\n" + (resume || first ? "" : "SYNC 3\n"));
      for (String[] s : SETTINGS)
      {
        String v = setting(conn, inst, ds, s[0]);
        if (v != null) cfg.append(s[1]).append(' ').append(v).append('\n');
      }
      if ("Enabled".equals(setting(conn, inst, ds, "CC_AUTO_LANG_DET"))) cfg.append("LANGUAGE_DETECTION\n");
      String robots = setting(conn, inst, ds, "CC_ROBOT_EXCLUSION"), proxy = setting(conn, inst, ds, "CC_PROXY");
      if (robots != null && !robots.equals("HONOR")) cfg.append("IGNORE_ROBOTS\n");
      // the proxy setting is "http host port"
      String[] p = proxy == null ? new String[0] : proxy.split("\\s+");
      if (p.length == 3) cfg.append("PROXY ").append(p[0]).append("://").append(p[1]).append(':').append(p[2]).append('\n');
      java.util.List<String> noproxy = values(conn, inst, -1, "CC_NOPROXY");
      if (!noproxy.isEmpty()) cfg.append("NOPROXY ").append(String.join(" ", noproxy)).append('\n');
      String cache = setting(conn, inst, ds, "CC_CACHE_DIRECTORY"), size = setting(conn, inst, ds, "CC_CACHE_SIZE");
      if (cache != null) cfg.append("CACHE ").append(cache).append(' ').append(size == null ? "20" : size).append('\n');
      String filter = setting(conn, inst, ds, "CC_FILTER_PATH"), filters = setting(conn, inst, ds, "CC_FILTER_NUM");
      if (filter != null) cfg.append("FILTERPATH ").append(filter).append(filters == null ? "" : " " + filters).append('\n');
      for (String[] r : RULES)
        for (String v : values(conn, inst, ds, r[0])) cfg.append(r[1]).append(' ').append(v).append('\n');
      java.util.List<String> types = values(conn, inst, ds, "CC_MIMETYPE");
      if (!types.isEmpty()) cfg.append("MIMETYPE ").append(String.join(" ", types)).append('\n');
      cfg.append("DATASOURCEID ").append(ds).append("\nDATASOURCETYPE ")
         .append(P005.one(conn, "SELECT DS_TYPE_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", ds))
         .append("\nCALLBACK begin wk_crw.update_crawl_status(?, ?, ?, ?); end;\n");
      // the crawler keeps its data source's crawl time in its own list of sources
      P005.update(conn, "MERGE INTO PUBLIC.WK$DATA_SOURCE (DS_ID, DS_NAME, DS_TYPE_ID) KEY (DS_ID) SELECT DS_ID, DS_NAME, DS_TYPE_ID FROM WKSYS.WK$_DATA_SOURCE WHERE DS_ID = ?", ds);
      String dir = setting(conn, inst, ds, "CC_LOG_DIRECTORY"), log = schema + "." + id + "." + ds + ".log";
      String path = new java.io.File(dir == null ? "." : dir, log).getPath();
      String args = "-log " + path + (resume || first ? " -resume" : "") + ("Enabled".equals(setting(conn, inst, ds, "CC_VERBOSE_MODE")) ? " -verbose" : "");
      String init = crawler < 0 ? null : setting(conn, inst, crawler, "CC_REMOTE_JAVA_INIT_HEAP_SIZE");
      String max = crawler < 0 ? null : setting(conn, inst, crawler, "CC_REMOTE_JAVA_MAX_HEAP_SIZE");
      String cp = crawler < 0 ? null : setting(conn, inst, crawler, "CC_REMOTE_JAVA_CLASSPATH");
      String request = String.join("X_X", args, cfg, "false", init == null ? "" : init, max == null ? "" : max,
                                   cp == null ? "USE_LAUNCHER_SUBSYSTEM_CLASSPATH" : cp, "") + "X_X";
      P005.update(conn, "INSERT INTO PUBLIC.WK$LAUNCH_REQUEST (MSG_ID, LAUNCHER_ID, INSTANCE_ID, REQUEST, SCHED_ID, LOG_NAME) "
                  + "VALUES (NEXT VALUE FOR PUBLIC.WK$LAUNCH_SEQ, ?, ?, ?, ?, ?)", launcher, inst, request, id, path);
      P005.update(conn, "UPDATE WKSYS.WK$_CRAWLER_SCHED SET CS_LOG_NAME = ?, CS_ERROR = NULL WHERE CS_ID = ?", log, id);
    }
  }

  /** A crawler setting of the source, else of the instance (CC_CW_ID -1). */
  private static String setting(Connection conn, int inst, Object cw, String name) throws SQLException
  {
    Object v = P005.one(conn, "SELECT CC_PVALUE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID IN (?, -1) AND CC_PNAME = ? "
                        + "ORDER BY CASE CC_CW_ID WHEN -1 THEN 1 ELSE 0 END", inst, cw, name);
    return v == null || v.toString().trim().isEmpty() ? null : v.toString().trim();
  }

  private static java.util.List<String> values(Connection conn, int inst, Object ds, String name) throws SQLException
  {
    java.util.List<String> l = new java.util.ArrayList<String>();
    try (java.sql.PreparedStatement ps = conn.prepareStatement(
      "SELECT CC_PVALUE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND CC_PNAME = ? AND CC_PVALUE IS NOT NULL"))
    {
      ps.setInt(1, inst);
      ps.setObject(2, ds);
      ps.setString(3, name);
      try (java.sql.ResultSet rs = ps.executeQuery())
      {
        while (rs.next()) l.add(rs.getString(1).trim());
      }
    }
    return l;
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
