/*
 * Holds crawler configuration in plain fields and moves it between those fields and the backend
 * table WK$CRAWLER_CONFIG and the WK_CRW PL/SQL package. Reading goes through getDSCrawlerConfig,
 * which selects every name/value row for one crawler id and routes each row into a field by its
 * parameter name. readDBValues resets defaults and loads the common id -1, and
 * getOverrideCrawlerConfig then lays a data source's own rows on top, setting override flags for
 * the values it replaced. Writing builds a WK_CRW.UPDATE_CRAWLER_CONFIG call from the current
 * fields, or sends one name/value pair through a reused prepared call. The read-only flags filled
 * by checkCrawlerReadonly default to false, so until it has run, writeDBValues sends the cache and
 * log directory parameters.
 */
package oracle.context.isearch.admin.crawler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.servlet.http.HttpServletRequest;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AdminException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

/**
 * This class abstracts crawler configuration information.
 * It also handles all the persistent communication with the backend.
 */
public final class CrawlerSettings extends AdminObject
        implements CrawlerSettingsInterface
{

    /**
     * Reassigned on every getDSCrawlerConfig call and closed in its finally block, so it does not
     * stay open between loads.
     */
    protected PreparedStatement m_selectStatement;
    protected  int     numCrawlerThreads;
    /**
     * Each override flag is set to true only when its value came from a data source row (ds_id
     * other than -1). A common row sets it back to false.
     */
    protected  boolean overrideNumCrawlerThreads = false;
    protected  int     numFilterThreads;
    /**
     * Filled from the CC_TIMEOUT row as a long. updateCrawlerConfig() sends it unquoted as
     * read_timeout, while writeDBValues sends it quoted.
     */
    protected  long    m_page_timeout;
    /**
     * Only the exact string ENABLED counts as verbose in isVerboseMode. Null or any other value
     * means not verbose.
     */
    protected  String  m_verbose_mode;
    protected  boolean overridePageTimeout = false;

    /**
     * -1 means no depth is set. resetObject restores it. writeDBValues turns -1 into a SQL null,
     * while updateCrawlerConfig() sends it as the quoted text '-1'.
     */
    protected  int     crawlerDepth         = -1;
    protected  boolean overrideCrawlerDepth = false;

    /**
     * Stays null until a CC_CHARSET row or a setter fills it. The update statements pass it
     * through escapeLiteral, so null is written as an empty literal.
     */
    protected  String  characterSet         = null;
    protected  boolean overrideCharacterSet = false;
    protected  boolean m_autolangdetect     = false;
    protected  boolean overrideAutoLangDetectMode = false;
    protected  String  cacheDirectory;
    protected  int     cacheSize;
    protected  String  m_cacheDelMode;
    protected  String  logdir;
    protected  String  locale;
    protected  String  databaseConnString;
    /**
     * Id of the common configuration rows. readDBValues loads it, and getOverrideCrawlerConfig
     * skips loading when m_dataSourceId equals this value.
     */
    public    static final int s_crawlerCommonId = -1;
    protected  CharacterSetList m_characterSetList = null;
    /**
     * Data source whose rows getOverrideCrawlerConfig loads, and the ds_id that
     * updateCrawlerConfig() writes to.
     */
    protected  int     m_dataSourceId;
    /**
     * resetObject restores this default and the URL rewriter defaults below.
     */
    protected String   m_honorRobotExc = HONOR;
    protected String   m_urlRewriter = DISABLED;
    protected String   m_urlRewriterClassName = "";
    protected String   m_urlRewriterJarFileName = "";
    /**
     * Kept as booleans, although the backend and setCookieMode pass strings that are compared with
     * ENABLED.
     */
    protected boolean  m_cookieEnabled  = false;
    protected boolean  m_cookieTraceEnabled  = false;
    /**
     * The cookie limits are kept as raw trimmed strings and are never parsed as numbers in this
     * class.
     */
    protected String   m_max_cookie_size = "";
    protected String   m_max_total_cookies = "";
    protected String   m_max_domain_cookies = "";
    /**
     * Filled by checkCrawlerReadonly. When a flag is true, writeDBValues leaves the matching
     * parameter out of its call.
     */
    public boolean  isLogDirReadonly = false;
    public boolean  isCacheDirReadonly = false;
    public boolean  isCacheSizeReadonly = false;

    /**
     * The backend reports 1 for read-only. Any other integer, 0 included, makes the directory
     * editable.
     */
    public void setLogDirReadonly( int value ) {
        if( value == 1 )
            this.isLogDirReadonly = true;
        else 
            this.isLogDirReadonly = false;
    }

    /**
     * Same mapping as setLogDirReadonly: only 1 sets the flag.
     */
    public void setCacheDirReadonly( int value ) {
        if( value == 1 )
            this.isCacheDirReadonly = true;
        else 
            this.isCacheDirReadonly = false;
    }

    /**
     * Same mapping: only 1 marks the cache size as read-only.
     */
    public void setCacheSizeReadonly( int value )  {
        if( value == 1 )
            this.isCacheSizeReadonly = true;
        else 
            this.isCacheSizeReadonly = false;
    }

    /**
     * Holds the directive text itself, such as index,follow, not a Y/N flag. It is empty until it
     * is set or loaded.
     */
    protected String m_dynamic_page_crawl = "";

    /**
     * Maps the form value: "Y" becomes index,follow, and any other non-null value becomes
     * noindex,follow. Null leaves the current directive unchanged.
     */
    public void setIndexDynamicPageMode(String mode ) {
        if( mode != null ) {
            if(mode.equals("Y"))
                m_dynamic_page_crawl = s_INDEX_FOLLOW;
            else
                m_dynamic_page_crawl = s_NOINDEX_FOLLOW;
            }
    }

    /**
     * Reverses setIndexDynamicPageMode, but only an exact noindex,follow gives "N". An empty, null
     * or unknown directive reports "Y".
     */
    public String getIndexDynamicPageMode() {
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("CrawlerSettings.getIndexDynamicPageMode BEGIN\n"
                                    + " m_dynamic_page_crawl=" + m_dynamic_page_crawl);
        String rc = "Y";                                   
        if( m_dynamic_page_crawl != null && m_dynamic_page_crawl.equals(s_NOINDEX_FOLLOW) ) {
            rc = "N";
        }
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" return value -> " + rc );
        return rc;
    }

    /**
     * Returns the directive as stored. getDSCrawlerConfig copies it from the backend without
     * trimming.
     */
    public String getIndexDynamicPageValue() {
        return m_dynamic_page_crawl;
    }

    public void setDataSourceId(int id)
    {
        m_dataSourceId = id;
    }

    public int getDataSourceId()
    {
        return (m_dataSourceId);
    }

    /**
     * The comparison is case-sensitive. The cookie and auto-language values read in
     * getDSCrawlerConfig are matched with equalsIgnoreCase instead.
     */
    public boolean isVerboseMode()
    {
        if ( (m_verbose_mode != null)
                    && m_verbose_mode.equals(ENABLED) ) 
            return true;
        else
            return false;
    }

    public void setVerboseMode(String verboseMode)
    {
          m_verbose_mode = verboseMode;
    }

    public void setRequest(HttpServletRequest requestValue)
    {
        m_request = requestValue;
    }

    public void setCharacterSetList(CharacterSetList list)
    {
          m_characterSetList = list;
    }

    /**
     * getDSCrawlerConfig also calls this with the trimmed CC_ROBOT_EXCLUSION value, so backend
     * text replaces the HONOR default as it is.
     */
    public synchronized void setRobotExcMode(String robotExcMode)
    {
        if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg(" Method setRobotExcMode BEGIN robotExcMode = " + robotExcMode);
        m_honorRobotExc = robotExcMode;
    }

    public synchronized String getRobotExcMode()
    {
          return (m_honorRobotExc);
    }

    public synchronized String getVerboseMode()
    {
          return (m_verbose_mode);
    }

    /**
     * Always returns the common id -1.
     */
    public static synchronized int getCrawlerCommonId()
    {
        return s_crawlerCommonId;
    }

    /**
     * Filled from CC_FILTER_PATH. The update statements in this class do not send it.
     */
    protected synchronized void setFilterExecutable(String filterExecutable)
    {
          m_filterExecutable = filterExecutable;
    }

    protected synchronized String getFilterExecutable()
    {
          return (m_filterExecutable);
    }

    protected String      m_filterExecutable;
    protected String      m_language;
    protected boolean overrideLanguage = false;
    /**
     * Filled from CC_CONFIG_FILE_NAME. No method shown here reads it.
     */
    protected String      m_configFile;
    /**
     * Anonymous PL/SQL block whose handler passes any backend error to WK_ERR.RAISE. The same
     * pattern closes every statement in this class.
     */
    private   static final String   _CHECK_CRAWLER_CONFIG_STMT =
                 "BEGIN WK_CRW.CHECK_CRAWLER_CONFIG; EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    public synchronized void setLanguage(String language)
    {
        m_language  = language;
    }

    public synchronized String getLanguage()
    {
        return (m_language);
    }

    public synchronized void setNumCrawlerThreads(int threadCount)
    {
          numCrawlerThreads = threadCount;
    }

    public synchronized void setNumFilterThreads(int threadCount)
    {
          numFilterThreads = threadCount;
    }

    public synchronized void setCrawlerDepth(int depth)
    {
          crawlerDepth = depth;
    }

    public synchronized void setCharacterSet(String charSet)
    {
          characterSet = charSet;
    }

    public void setAutoLangDetectMode(boolean autoLangDetect)
    {
          m_autolangdetect  = autoLangDetect;
    }

    public synchronized void setCacheDirectory(String directory)
    {
          cacheDirectory = directory;
    }

    public synchronized void setCacheSize(int size)
    {
          cacheSize = size;
    }

    public synchronized void setCacheDelMode(String cacheDelMode)
    {
          m_cacheDelMode = cacheDelMode;
    }

    public synchronized void setLogDirectory(String directory)
    {
          logdir = directory;
    }

    public synchronized void setCrawlerLocale(String localevalue)
    {
          locale = localevalue;
    }

    public synchronized void setDatabaseConnString(String dbstring)
    {
          databaseConnString = dbstring;
    }

    public void setUrlRewriterMode(String rewriter)
    {
        m_urlRewriter = rewriter;
    }

    public void setRewriterClassName(String classname)
    {
        m_urlRewriterClassName = classname;
    }

    public void setRewriterJarFileName(String jarFileName)
    {
        m_urlRewriterJarFileName = jarFileName;
    }

    /**
     * Only the exact string ENABLED turns cookies on. Null, "enabled" or any other text turns them
     * off.
     */
    public void setCookieMode(String cookie)
    {
        if( (cookie != null) && cookie.equals(CrawlerSettings.ENABLED) )
            m_cookieEnabled = true;
        else
            m_cookieEnabled = false;
    }

    /**
     * Same rule as setCookieMode, applied to cookie tracing.
     */
    public void setCookieTraceMode(String cookie_trace)
    {
        if( (cookie_trace != null) && cookie_trace.equals(CrawlerSettings.ENABLED) )
            m_cookieTraceEnabled = true;
        else
            m_cookieTraceEnabled = false;
    }

    public void setMaxCookieSize(String value)
    {
        m_max_cookie_size = value;
    }

    public void setMaxTotalCookies(String value)
    {
        m_max_total_cookies = value;
    }

    public void setMaxDomainCookies(String value)
    {
        m_max_domain_cookies = value;
    }

    public boolean  getCookieMode()
    {
        return m_cookieEnabled;
    }

    public boolean  getCookieTraceMode()
    {
        return m_cookieTraceEnabled;
    }

    public String getMaxCookieSize()
    {
        return m_max_cookie_size;
    }

    public String getMaxTotalCookies()
    {
        return m_max_total_cookies;
    }

    public String getMaxDomainCookies()
    {
        return m_max_domain_cookies;
    }

    public String getRewriterJarFileName()
    {
        return  m_urlRewriterJarFileName;
    }

    public String getRewriterClassName()
    {
        return m_urlRewriterClassName;
    }

    public String getUrlRewriterMode()
    {
        return m_urlRewriter;
    }

    public synchronized long getPageTimeout()
    {
          return (m_page_timeout);
    }

    public void setPageTimeout(long value)
    {
          m_page_timeout = value;
    }

    public synchronized int getNumCrawlerThreads()
    {
          return (numCrawlerThreads);
    }

    public synchronized int getNumFilterThreads()
    {
          return (numFilterThreads);
    }

    public synchronized int getCrawlerDepth()
    {
          return (crawlerDepth);
    }

    public synchronized String getCharacterSet()
    {
          return (characterSet);
    }

    public boolean getAutoLangDetectMode()
    {
          return (m_autolangdetect);
    }

    public synchronized String getCacheDelMode()
    {
          return (m_cacheDelMode);
    }

    public synchronized String getCacheDirectory()
    {
          return (cacheDirectory);
    }

    public synchronized int getCacheSize()
    {
          return (cacheSize);
    }

    public synchronized String getLogDirectory()
    {
          return (logdir);
    }

    public synchronized String getCrawlerLocale()
    {
          return (locale);
    }

    public synchronized String getDatabaseConnString()
    {
          return (databaseConnString);
    }

    public void setOverrideNumCrawlerThreads(boolean overrideNumCrawlerThreads)
    {
        this.overrideNumCrawlerThreads = overrideNumCrawlerThreads;
    }

    public boolean getOverrideNumCrawlerThreads()
    {
        return overrideNumCrawlerThreads;
    }

    public void setOverrideCharacterSet(boolean overrideCharacterSet)
    {
        this.overrideCharacterSet = overrideCharacterSet;
    }

    public boolean getOverrideCharacterSet()
    {
        return overrideCharacterSet;
    }

    public void setOverridePageTimeout(boolean overridePageTimeout)
    {
        this.overridePageTimeout = overridePageTimeout;
    }

    public boolean getOverridePageTimeout()
    {
        return overridePageTimeout;
    }

    public void setOverrideCrawlerDepth(boolean overrideCrawlerDepth)
    {
        this.overrideCrawlerDepth = overrideCrawlerDepth;
    }

    public boolean getOverrideCrawlerDepth()
    {
        return overrideCrawlerDepth;
    }

    public void setOverrideAutoLangDetectMode(boolean overrideAutoLangDetectMode)
    {
        this.overrideAutoLangDetectMode = overrideAutoLangDetectMode;
    }

    public boolean getOverrideAutoLangDetectMode()
    {
        return overrideAutoLangDetectMode;
    }

    public void setOverrideLanguage(boolean overrideLanguage)
    {
        this.overrideLanguage = overrideLanguage;
    }

    public boolean getOverrideLanguage()
    {
        return overrideLanguage;
    }

    /**
     * Restores the defaults of depth, character set, auto language detection, robot exclusion and
     * URL rewriter before the common rows load. Thread counts, timeout, cookies, language and
     * their override flags are not reset, so they keep earlier values unless a row overwrites
     * them.
     */
    protected void resetObject()
    {
        crawlerDepth         = -1;
        characterSet         = null;
        m_autolangdetect     = false;
        overrideCrawlerDepth = false;
        overrideAutoLangDetectMode = false;
        m_honorRobotExc     = HONOR;
        m_urlRewriter = DISABLED;
        m_urlRewriterClassName = "";
        m_urlRewriterJarFileName = "";
    }

    /**
     * This method loads the data source specific crawler configuration
     * from the backend.
     */
    public synchronized void getOverrideCrawlerConfig() throws Exception
    {
        // When the id is -1, the common rows are already what readDBValues loaded, so nothing more
        // is read.
        if (m_dataSourceId != -1)
        {
              getDSCrawlerConfig(m_dataSourceId);
        }
    }

    /**
     * The reset must come first. Otherwise values from an earlier data source override would stay
     * wherever the common rows have no matching entry.
     */
    protected synchronized void readDBValues() throws Exception
    {
        resetObject();
        getDSCrawlerConfig(-1);
    }

    /**
     * Loads every row for one crawler id and applies each row on top of the current fields, so a
     * missing row leaves its field unchanged.
     */
    private synchronized void getDSCrawlerConfig( int ds_id ) throws Exception
    {
        if (AdminConstants.DEBUG)  AdminUtil.printDebugMsg("CrawlerSettings.getDSCrawlerConfig BEGIN === ");
        // The int id is concatenated directly, for example -1 gives WHERE CC_CW_ID = -1. Columns 3
        // and 4 hold the parameter name and value.
        String sqlStatement = "SELECT WK$IID, CC_CW_ID, CC_PNAME, CC_PVALUE"
                        + " FROM WK$CRAWLER_CONFIG WHERE CC_CW_ID = " + ds_id;
        ResultSet rset = null;
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" Execute SQL " );
        try
        {
            m_selectStatement = m_connection.prepareStatement(sqlStatement);
            rset = m_selectStatement.executeQuery();
            if (rset != null)
            {
                while (rset.next())
                {
                    // A row with a null name or null value is skipped entirely, so the earlier
                    // value of that field remains.
                    if( ( rset.getString(3) != null)
                                && (rset.getString(4) != null) )
                    {
                        String paramName = rset.getString(3);
                        String paramValue = rset.getString(4);
                        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" parameter name = " + paramName 
                                                + "\n   parameter value = " + paramValue );
                        // Names are matched case-sensitively down the chain, and the first match
                        // wins. Unknown names are ignored.
                        if (rset.getString(3).equals("CC_FILTER_PATH"))
                        {
                                m_filterExecutable = rset.getString(4).trim();
                        }
                        else
                        if (rset.getString(3).equals("CC_LANGUAGE"))
                        {
                            m_language  = rset.getString(4).trim();
                            // The override flag records whether the value came from the data
                            // source (true) or from the common rows (false).
                            if (ds_id == -1)
                                overrideLanguage = false;
                            else
                                overrideLanguage = true;
                        }
                        else
                        if (rset.getString(3).equals("CC_CONFIG_FILE_NAME"))
                        {
                                m_configFile = rset.getString(4).trim();
                        }
                        else
                        if (rset.getString(3).equals("CC_TIMEOUT"))
                        {
                              // The value is trimmed before parsing, so " 30 " gives 30. Text that
                              // is not a number throws NumberFormatException, which is not caught
                              // here and leaves the method after finally closes the cursor.
                              m_page_timeout = Long.parseLong(rset.getString(4).trim());
                              if (ds_id == -1)
                                    overridePageTimeout = false;
                              else
                                    overridePageTimeout = true;
                        }
                        else
                        if (rset.getString(3).equals("CC_THREAD"))
                        {
                              // Parsed like the timeout. A non-numeric value ends the load at this
                              // row.
                              numCrawlerThreads = Integer.parseInt(
                                                   rset.getString(4).trim());
                              if (ds_id == -1)
                                    overrideNumCrawlerThreads = false;
                              else
                                    overrideNumCrawlerThreads = true;
                        }
                        else
                        if (rset.getString(3).equals("CC_FILTER_NUM"))
                        {
                              // Filter thread count has no override flag, so a data source row
                              // replaces it silently.
                              numFilterThreads = Integer.parseInt(
                                                  rset.getString(4).trim());
                        }
                        else
                        if (rset.getString(3).equals("CC_DEPTH"))
                        {
                              // Same parsing and override rule as the thread count. A stored -1
                              // means no depth.
                              crawlerDepth  = Integer.parseInt(
                                                 rset.getString(4).trim());
                              if (ds_id == -1)
                                    overrideCrawlerDepth = false;
                              else
                                    overrideCrawlerDepth = true;
                        }
                        else
                        if (rset.getString(3).equals("CC_CHARSET"))
                        {
                              characterSet = rset.getString(4).trim();
                              if (ds_id == -1)
                                    overrideCharacterSet  = false;
                              else
                                    overrideCharacterSet  = true;
                        }
                        else
                        if (rset.getString(3).equals("CC_CACHE_DIRECTORY"))
                        {
                              cacheDirectory = rset.getString(4).trim();
                        }
                        else
                        if (rset.getString(3).equals("CC_CACHE_SIZE"))
                        {
                              cacheSize = Integer.parseInt(
                                                   rset.getString(4).trim());
                        }
                        else
                        if (rset.getString(3).equals("CC_CACHE_DELETION"))
                        {
                              // Passed to the setter untrimmed, unlike most values in this chain.
                              setCacheDelMode(rset.getString(4));
                        }
                        else
                        if (rset.getString(3).equals("CC_LOG_DIRECTORY"))
                        {
                              logdir = rset.getString(4).trim();
                        }
                        else
                        if (rset.getString(3).equals("CC_LOCALE"))
                        {
                              locale = rset.getString(4).trim();
                        }
                        else
                        if (rset.getString(3).equals("CC_TIMEOUT"))
                        {
                              m_page_timeout = Long.parseLong(rset.getString(4).trim());
                        }
                        else
                        if (rset.getString(3).equals("CC_DATABASE"))
                        {
                              databaseConnString = rset.getString(4).trim();
                        }
                        else
                        if (rset.getString(3).equals("CC_VERBOSE_MODE"))
                        {
                              m_verbose_mode = rset.getString(4).trim();
                        }
                        else
                        if (rset.getString(3).equals("CC_AUTO_LANG_DET"))
                        {
                        // Matched with equalsIgnoreCase, so "enabled" or "ENABLED" both turn
                        // detection on. Any other text turns it off.
                        if (rset.getString(4).trim().equalsIgnoreCase(ENABLED) )
                            m_autolangdetect = true;
                        else
                            m_autolangdetect = false;
                        if (ds_id == -1)
                            overrideAutoLangDetectMode = false;
                        else
                            overrideAutoLangDetectMode = true;
                    }
                    else 
                        if (rset.getString(3).equals("CC_ROBOT_EXCLUSION"))
                        {
                            // Goes through the synchronized setter, which also logs the new value
                            // in debug mode.
                            setRobotExcMode( rset.getString(4).trim() );
                        }
                        else
                        if (rset.getString(3).equals("CC_URL_REWRITER"))
                        {
                            setUrlRewriterMode( rset.getString(4).trim() );
                        }
                        else
                        if (rset.getString(3).equals("CC_URL_REWRITER_CLASS"))
                        {
                            setRewriterClassName( rset.getString(4).trim() );
                        }
                        else
                        if (rset.getString(3).equals("CC_URL_REWRITER_JAR"))
                        {
                            setRewriterJarFileName( rset.getString(4).trim() );
                        }
                        else
                        if (rset.getString(3).equals("CC_COOKIE"))
                        {
                            // Like auto language detection, cookie mode is matched ignoring case
                            // here.
                            String str = rset.getString(4).trim();
                            if( (str != null) && str.equalsIgnoreCase(ENABLED) )
                                m_cookieEnabled  = true;
                            else
                                m_cookieEnabled  = false;
                        }
                        else
                        if (rset.getString(3).equals("CC_COOKIE_TRACE"))
                        {
                            String str = rset.getString(4).trim();
                            if( (str != null) && str.equalsIgnoreCase(ENABLED) )
                                m_cookieTraceEnabled  = true;
                            else
                                m_cookieTraceEnabled  = false;
                        }
                        else
                        if (rset.getString(3).equals("CC_MAX_COOKIE_SIZE"))
                        {
                            m_max_cookie_size = rset.getString(4).trim();
                        }
                        else
                        if (rset.getString(3).equals("CC_MAX_TOTAL_COOKIES"))
                        {
                            m_max_total_cookies = rset.getString(4).trim();
                        }
                        else
                        if (rset.getString(3).equals("CC_MAX_DOMAIN_COOKIES"))
                        {
                            m_max_domain_cookies = rset.getString(4).trim();
                        }
                        else
                        if( rset.getString(3).equals(s_CC_DYNAMIC_PAGE_CRAWL) )
                        {
                            // Stored untrimmed. getIndexDynamicPageMode compares it exactly with
                            // noindex,follow.
                            m_dynamic_page_crawl = rset.getString(4);
                        }
                    }
                }
            }
        }
        catch (SQLException sqle)
        {
                // The SQLException is logged and rethrown unchanged. Other exceptions, such as
                // parse errors, pass through without this logging.
                if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" Exception " + sqle );
                sqle.printStackTrace();
                throw sqle;
        }
        finally
        {
           // The result set is closed before its statement. Failures while closing are only
           // printed, so they cannot replace an exception already being thrown.
           try
           {
              if (rset != null) rset.close();
              if( m_selectStatement != null ) m_selectStatement.close();
           }
           catch (Exception e)
           {
              e.printStackTrace();
           }
        }
    }

    /**
     * Doubles single quotes so the value can be embedded in a quoted PL/SQL literal.
     */
    private static String escapeLiteral( String value )
    {
        // Every string that the update statements embed inside quotes passes through here. A null
        // input becomes an empty string, so the literal is '' and the backend reads it as null.
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * This method updates the crawler's configuration backend.
     */
    public synchronized void updateCrawlerConfig()
            throws Exception
    {
        // Writes the data source's settings in a single call. Its parameter set differs from
        // writeDBValues: no locale, database, filter count, cache or log parameters.
        if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg(" === updateCrawlerConfig BEGIN === ");
        CallableStatement cstmt = null;
        String sqlStatement = " ";
        try
        {

          // Depth is always quoted here, so -1 is sent as '-1' rather than null.
          String depthStr = "'"  + new Integer(crawlerDepth).toString() + "'";
          StringBuffer updateCrawlerStmt = 
                    new StringBuffer("BEGIN WK_CRW.UPDATE_CRAWLER_CONFIG (");
            // The verbose parameter appears only when verbose mode is on. Otherwise it is left out
            // of the call.
            if ( isVerboseMode() )
                updateCrawlerStmt.append(" verbose => 1, ");
            updateCrawlerStmt.append(" depth => " + depthStr + ", ");
            updateCrawlerStmt.append(" thread=>'" + 
                       Integer.toString(numCrawlerThreads) + "', ");
            updateCrawlerStmt.append(" charset=>'"  + escapeLiteral(characterSet) + "', ");
            updateCrawlerStmt.append(" language=>'" + escapeLiteral(m_language) + "', ");
            updateCrawlerStmt.append(" read_timeout=>" + m_page_timeout + ", ");
            // Boolean.toString already gives lower case, so the value sent is 'true' or 'false'.
            updateCrawlerStmt.append(" auto_langrec=> '" + 
                 new Boolean(m_autolangdetect).toString().toLowerCase() + "', ");
            // Closes the call. For example, depth 2, 5 threads, charset UTF-8, language en,
            // timeout 30, detection off and id 7 give: BEGIN WK_CRW.UPDATE_CRAWLER_CONFIG ( depth
            // => '2',  thread=>'5',  charset=>'UTF-8',  language=>'en',  read_timeout=>30,
            // auto_langrec=> 'false',  ds_id=> 7); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;
            updateCrawlerStmt.append(" ds_id=> " + 
                 new Integer(m_dataSourceId).toString() + "); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
            if( AdminConstants.DEBUG )
                AdminUtil.printDebugMsg(" Execute Statement =" + updateCrawlerStmt );
            cstmt = m_connection.prepareCall(updateCrawlerStmt.toString());
            // The block runs through executeQuery and is committed straight after, so the change
            // is saved only if the call raised nothing.
            cstmt.executeQuery();
            m_connection.commit();
        }
        catch (SQLException se )
        {
            if( AdminConstants.DEBUG ) AdminUtil.printDebugMsg(" Exception " + se );
            se.printStackTrace();
            // Backend errors are passed to handleBackEndException with the procedure-call
            // category. The statement is still closed in finally.
            handleBackEndException( se, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
        }
        finally
        {
            try
            {
               if (cstmt != null) cstmt.close();
            }
            catch (Exception con)
            {
               con.printStackTrace();
            }
        }
	    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" === updateCrawlerConfig END === " );
    }

    /**
     * This method writes the current crawler configuration information
     * to the backend.
     */
    protected synchronized void writeDBValues() throws Exception
    {
	    // Writes the common configuration. No ds_id is passed, unlike updateCrawlerConfig().
	    if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" === writeDBValues BEGIN === " );
        CallableStatement cstmt = null;
        String sqlStatement = " ";
        try
        {
          String str_depth = null;
          // -1 becomes the unquoted word null, so the procedure receives a SQL null for depth.
          // Depth 3 becomes '3'.
          if( crawlerDepth != -1 )
                str_depth = "'"  + new Integer(crawlerDepth).toString() + "'";
          else
                str_depth = "null";
          String str_thread = "'" + new Integer(numCrawlerThreads).toString() + "'";
          String str_filter = "'" + new Integer(numFilterThreads).toString() + "'";
          // Unlike updateCrawlerConfig(), thread count, filter count and timeout are all sent as
          // quoted strings.
          String str_pagetime = "'" + new Long(m_page_timeout).toString() + "'";

          sqlStatement = "BEGIN WK_CRW.UPDATE_CRAWLER_CONFIG (";

          // Every string field goes through escapeLiteral before it is placed between quotes. A
          // null field becomes an empty literal.
          sqlStatement += "  depth => " + str_depth                                +
                  "  , thread=>"      + str_thread                               +
                  "  , database => '"   + escapeLiteral(databaseConnString) + "'" +
                  "  , charset=>'"    + escapeLiteral(characterSet) + "'"        +
                  "  , language=>'"   + escapeLiteral(m_language) + "'"          +
                  "  , locale =>'"    + escapeLiteral(locale) + "'"              +
                  "  , filter_num=>"  + str_filter                               +
                  "  , read_timeout=>"+ str_pagetime                             +
                  "  , auto_langrec=>"+ "'" + new Boolean(m_autolangdetect).toString().toLowerCase() + "'";

          // Read-only parameters are left out of the call, so a value the backend marks read-only
          // is never sent.
          if( ! isCacheDirReadonly )
              sqlStatement = sqlStatement + "  , cache_directory=>" + "'" +
                      escapeLiteral(cacheDirectory) +"'";

          if( ! isCacheSizeReadonly )
              sqlStatement = sqlStatement +
                   "  , cache_size =>" +"'" + new Integer(cacheSize).toString() + "'";

          if( ! isLogDirReadonly )
              sqlStatement = sqlStatement + "  , log_dir_name=>" + "'"+ escapeLiteral(logdir) +"'";

          // Verbose is always sent here, as 1 or 0.
          if( isVerboseMode() )
             sqlStatement = sqlStatement + "  , verbose => 1 ";
          else
             sqlStatement = sqlStatement + "  , verbose => 0 ";


          // check_config is always 0, because convertBooleanToInt(false) returns 0.
          sqlStatement = sqlStatement + "  , check_config=>" +
                  convertBooleanToInt(false) +"); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

          if( AdminConstants.DEBUG )
                AdminUtil.printDebugMsg(" writeDBValues : Execute statement = " + sqlStatement  );

          cstmt = m_connection.prepareCall(sqlStatement);
          cstmt.executeQuery();
          m_connection.commit();
        }
        catch (SQLException se)
        {
            // Unlike updateCrawlerConfig(), the error is not printed before it is handed on.
            handleBackEndException( se, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
        }
        finally
        {
            try
            {
               if (cstmt != null) cstmt.close();
            }
            catch (Exception con)
            {
               con.printStackTrace();
            }
        }
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" === writeDBValues END === " );
    }

    /**
     * This method writes to the backend a configuration parameter.
     */
    public synchronized void updateCrawlerConfig(int ds_id, 
                String config_name, String config_value)
            throws Exception
    {
        // Writes one named parameter for one crawler id. It commits on success.
        if ( AdminConstants.DEBUG ) AdminUtil.printDebugMsg("CrawlerSettings.updateCrawlerConfig BEGIN");
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" Execute Statement =" + UPDATE_CRAWLER_CONFIG_STMT 
                                  + "\n Data source id = " + ds_id 
                                  + "\n config name = " + config_name 
                                    + "\n config value = " + config_value );
        try
        {
            // Prepared once on first use and kept in a field, so later calls only rebind the three
            // placeholders.
            if( m_updateCrawlerStatement == null )
                m_updateCrawlerStatement = m_connection.prepareCall(UPDATE_CRAWLER_CONFIG_STMT);
            // Placeholders bind in order: ds_id, config_name, config_value.
            m_updateCrawlerStatement.setInt(1, ds_id);
            m_updateCrawlerStatement.setString(2,config_name);
            m_updateCrawlerStatement.setString(3,config_value);
            m_updateCrawlerStatement.executeQuery();
            m_connection.commit();
        }
        catch( SQLException e )
        {
           e.printStackTrace();
           handleBackEndException( e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
        }
    }

    /**
     * Turns true into 1 and false into 0 for numeric PL/SQL parameters.
     */
    protected int  convertBooleanToInt( boolean condition )
    {
        int ret_value =0;
        if (condition)
          ret_value = 1;
        else
          ret_value = 0;
        return ret_value;
    }

    /**
     * This method checks the crawler configuration information.
     */
    public synchronized void checkCrawlerConfig() throws AdminException
    {
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" === checkCrawlerConfig BEGIN === " );
        if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg(" Execute " + _CHECK_CRAWLER_CONFIG_STMT );
        CallableStatement cstmt = null;
        try
        {
            cstmt = m_connection.prepareCall(_CHECK_CRAWLER_CONFIG_STMT);
            cstmt.executeQuery();
        }
        catch (SQLException se)    
        {
            handleBackEndException(se, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        }
        finally
        {
            try
            {
              if (cstmt != null) cstmt.close();
            }
            catch (Exception con)
            {
               con.printStackTrace();
            }
        }
        if (AdminConstants.DEBUG) AdminUtil.printDebugMsg(" === checkCrawlerConfig END === " );
    }

    /**
     * Uses the argument, not the field of the same name. When isDatabaseVersion904 returns false,
     * the method returns at once and the three flags keep their current values.
     */
    public synchronized void checkCrawlerReadonly( int m_dataSourceId ) {
        if( ! isDatabaseVersion904() ) {
            return;
        }
        if( AdminConstants.DEBUG ) AdminUtil.printDebugMsg("=== checkCrawlerReadonly BEGIN "
                 + " crawler id = "  + m_dataSourceId
                 + "  Execute " + s_IS_CRAWLER_READONLY_STMT );

        CallableStatement cstmt = null;
        try
        {
            // The block has six placeholders. Odd positions are integer outputs, and even
            // positions take the same crawler id three times.
            cstmt = m_connection.prepareCall(s_IS_CRAWLER_READONLY_STMT);
            cstmt.registerOutParameter( 1, Types.INTEGER );
            cstmt.setInt( 2, m_dataSourceId );
            cstmt.registerOutParameter( 3, Types.INTEGER );
            cstmt.setInt( 4, m_dataSourceId );
            cstmt.registerOutParameter( 5, Types.INTEGER );
            cstmt.setInt( 6, m_dataSourceId );
            cstmt.execute();
            // The outputs come back in block order: log directory, cache directory, cache size.
            int log_dir = cstmt.getInt(1);
            int cache_dir = cstmt.getInt(3);
            int cache_size = cstmt.getInt(5);
           if (AdminConstants.DEBUG) AdminUtil.printDebugMsg("logDirReadonly = " + log_dir 
                        + "  cacheDirReadonly = " +  cache_dir  
                        + "  cacheSizeReadonly = " + cache_size );
            // Each setter maps 1 to read-only, and any other value to editable.
            this.setLogDirReadonly( log_dir );
            this.setCacheDirReadonly( cache_dir );
            this.setCacheSizeReadonly( cache_size );
        }
        catch (SQLException se)    
        {
            // A SQLException is only printed, so the flags keep whatever values they had before.
            se.printStackTrace();
        }
        finally
        {
            try
            {
              if (cstmt != null) cstmt.close();
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
        }
    }

    public static synchronized void main(String[] argv)
    {
    }

    /**
     * Prepared lazily by the three-argument updateCrawlerConfig and reused on later calls.
     */
    CallableStatement  m_updateCrawlerStatement = null;

    /**
     * Named parameters bound by position: ds_id, config_name, config_value.
     */
    private   static final String    UPDATE_CRAWLER_CONFIG_STMT =
         "BEGIN WK_CRW.UPDATE_CRAWLER_CONFIG (ds_id=>?, config_name=>?, config_value=>?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

     private static final String HONOR = "HONOR";
     private static final String IGNORE = "IGNORE";
     /**
      * ENABLED and DISABLED are the exact strings stored for mode settings and compared by the
      * mode checks in this class.
      */
     public static final String ENABLED = "Enabled";
     public static final String DISABLED = "Disabled";
     private static final String UNDEFINED = "";

     /**
      * Parameter name whose value getDSCrawlerConfig copies into m_dynamic_page_crawl.
      */
     public static final String s_CC_DYNAMIC_PAGE_CRAWL = "CC_DYNAMIC_PAGE_CRAWL";
     /**
      * The two directive strings that setIndexDynamicPageMode stores and getIndexDynamicPageMode
      * maps back to Y or N.
      */
     private static final String s_INDEX_FOLLOW = "index,follow";
     private static final String s_NOINDEX_FOLLOW = "noindex,follow";
     /**
      * Three is_admin_readonly calls, evaluated in order for the log directory, cache directory
      * and cache size. Each result is assigned to an output placeholder.
      */
     private static final String s_IS_CRAWLER_READONLY_STMT =
      "BEGIN ? := wk_crw.is_admin_readonly('CC_LOG_DIRECTORY', ?); ? := wk_crw.is_admin_readonly('CC_CACHE_DIRECTORY', ?); ? := wk_crw.is_admin_readonly('CC_CACHE_SIZE', ?);  EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
}
