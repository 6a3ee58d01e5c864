/*
 * Stand-in for the search system's WK_CRW package (server-side code), the crawler settings part:
 * the current instance's settings in WK$_CRAWLER_CONFIG (data source -1 holds the defaults), the
 * system settings in WK$SYS_CONFIG.
 */
package dbstub.procs.p005;

import java.sql.Connection;
import java.sql.SQLException;

public final class WkCrw
{
  private WkCrw() { }

  /** Sets a system setting, e.g. LOCALE. */
  public static void setSysinfo(Connection conn, String name, String value) throws SQLException
  {
    if (P005.update(conn, "UPDATE WKSYS.WK$SYS_CONFIG SET SC_VALUE = ? WHERE SC_NAME = ?", value, name) == 0)
      P005.update(conn, "INSERT INTO WKSYS.WK$SYS_CONFIG (SC_NAME, SC_VALUE) VALUES (?, ?)", name, value);
  }

  /**
   * Sets the crawler settings given (the others stay) for a data source (dsId, -1 when null) of
   * the current instance; configName/configValue set any one setting by its name. verbose and
   * autoLangrec become "Enabled"/"Disabled"; proxy null clears the proxy.
   */
  public static void updateCrawlerConfig(Connection conn, String depth, String thread, String database,
                                         String charset, String language, String locale, String filterNum,
                                         String readTimeout, String autoLangrec, String cacheDirectory,
                                         String cacheSize, String logDirName, String verbose, String checkConfig,
                                         String proxy, String dsId, String configName, String configValue)
    throws SQLException
  {
    int inst = P005.currentInstance(conn);
    int ds = dsId == null ? -1 : Integer.parseInt(dsId.trim());
    set(conn, inst, ds, "CC_DEPTH", depth);
    set(conn, inst, ds, "CC_THREAD", thread);
    set(conn, inst, ds, "CC_DATABASE", database);
    set(conn, inst, ds, "CC_CHARSET", charset);
    set(conn, inst, ds, "CC_LANGUAGE", language);
    set(conn, inst, ds, "CC_LOCALE", locale);
    set(conn, inst, ds, "CC_FILTER_NUM", filterNum);
    set(conn, inst, ds, "CC_TIMEOUT", readTimeout);
    if (autoLangrec != null)
      set(conn, inst, ds, "CC_AUTO_LANG_DET", "true".equalsIgnoreCase(autoLangrec) ? "Enabled" : "Disabled");
    set(conn, inst, ds, "CC_CACHE_DIRECTORY", cacheDirectory);
    set(conn, inst, ds, "CC_CACHE_SIZE", cacheSize);
    set(conn, inst, ds, "CC_LOG_DIRECTORY", logDirName);
    if (verbose != null)
      set(conn, inst, ds, "CC_VERBOSE_MODE", "1".equals(verbose.trim()) ? "Enabled" : "Disabled");
    if (configName != null)
      set(conn, inst, ds, configName, configValue);
    if (proxy != null)
      set(conn, inst, ds, "CC_PROXY", proxy);
    else if (depth == null && thread == null && configName == null && charset == null)
      P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND CC_PNAME = 'CC_PROXY'", inst, ds);
    if ("1".equals(checkConfig))
      checkCrawlerConfig(conn);
  }

  /** Checks the current instance's settings: numbers where numbers belong. */
  public static void checkCrawlerConfig(Connection conn) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    for (String name : new String[] { "CC_THREAD", "CC_FILTER_NUM", "CC_DEPTH", "CC_TIMEOUT", "CC_CACHE_SIZE" })
    {
      Object value = P005.one(conn, "SELECT CC_PVALUE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = -1 AND CC_PNAME = ?", inst, name);
      if (value != null && !value.toString().trim().matches("-?\\d+"))
        throw P005.error("WKG20003", name + "=" + value);
    }
  }

  /** Adds a domain the crawler reaches without the proxy. */
  public static void addNoproxy(Connection conn, String domain) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    removeNoproxy(conn, domain);
    P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_CONFIG (WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE) VALUES (?, -1, 'CC_NOPROXY', ?)", inst, domain);
  }

  public static void removeNoproxy(Connection conn, String domain) throws SQLException
  {
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = -1 AND CC_PNAME = 'CC_NOPROXY' AND CC_PVALUE = ?",
                P005.currentInstance(conn), domain);
  }

  /** 1 when the setting of a (remote) crawler is fixed by its host and not to be changed here: set in its defaults. */
  public static int isAdminReadonly(Connection conn, String name, int crawlerId) throws SQLException
  {
    if (crawlerId == -1) return 0;
    return P005.one(conn, "SELECT CCD_PVALUE FROM WKSYS.WK$CRAWLER_CONFIG_DEFAULT WHERE CCD_CW_ID = ? AND CCD_PNAME = ?", crawlerId, name) == null ? 0 : 1;
  }

  private static void set(Connection conn, int inst, int ds, String name, String value) throws SQLException
  {
    if (value == null) return;
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE WK$IID = ? AND CC_CW_ID = ? AND CC_PNAME = ?", inst, ds, name);
    P005.update(conn, "INSERT INTO WKSYS.WK$_CRAWLER_CONFIG (WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE) VALUES (?, ?, ?, ?)", inst, ds, name, value);
  }

  /**
   * Sets the settings of a remote crawler (registered in WK$CRAWLER_CONFIG_DEFAULT under its ID)
   * for the current instance; the settings given replace the stored ones.
   */
  public static void updateRemoteCrawlerConfig(Connection conn, String crawlerId, String mailArchive,
                                               String numCrawlThreads, String numFilterThreads,
                                               String initHeapSize, String maxHeapSize, String remoteClasspath,
                                               String jdbcCaching, String logDirName, String cacheDirectory,
                                               String checkConfig) throws SQLException
  {
    int inst = P005.currentInstance(conn);
    int id = Integer.parseInt(crawlerId.trim());
    if (P005.one(conn, "SELECT CCD_PVALUE FROM WKSYS.WK$CRAWLER_CONFIG_DEFAULT WHERE CCD_CW_ID = ? AND CCD_PNAME = 'CC_REMOTE_HOST'", id) == null)
      throw P005.error("WKG20003", "remote crawler " + id);
    set(conn, inst, id, "MAIL_ARCHIVE", mailArchive);
    set(conn, inst, id, "CC_THREAD", numCrawlThreads);
    set(conn, inst, id, "CC_FILTER_NUM", numFilterThreads);
    set(conn, inst, id, "CC_REMOTE_JAVA_INIT_HEAP_SIZE", initHeapSize);
    set(conn, inst, id, "CC_REMOTE_JAVA_MAX_HEAP_SIZE", maxHeapSize);
    set(conn, inst, id, "CC_REMOTE_JAVA_CLASSPATH", remoteClasspath);
    set(conn, inst, id, "CC_JDBC_CACHING", jdbcCaching);
    set(conn, inst, id, "CC_LOG_DIRECTORY", logDirName);
    set(conn, inst, id, "CC_CACHE_DIRECTORY", cacheDirectory);
  }

  /** Unregisters a remote crawler: its registration and its settings in every instance. */
  public static void deleteRemoteCrawlerConfig(Connection conn, String crawlerId) throws SQLException
  {
    int id = Integer.parseInt(crawlerId.trim());
    P005.update(conn, "DELETE FROM WKSYS.WK$_CRAWLER_CONFIG WHERE CC_CW_ID = ?", id);
    P005.update(conn, "DELETE FROM WKSYS.WK$CRAWLER_CONFIG_DEFAULT WHERE CCD_CW_ID = ?", id);
  }
}
