package oracle.ultrasearch.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

import oracle.ultrasearch.acl.ACLManager;
import oracle.ultrasearch.acl.ACLManagerException;
import oracle.ultrasearch.crawler.test.WebCrawlerTelnetDaemonExerciser;
import oracle.ultrasearch.db.ConnectionCacheManager;

/**
 * The <code>WebCrawler</code> class controls the initialization and crawling
 * processes for the crawler.  The caller can set the URL, modify the crawler
 * parameters (eg., Number of threads to run, maximum number of pages to
 * crawl), then begins the crawling process. <p>
 * This is a singleton class, in the sense that there is only one instance
 * of this class per process.
 */
public final class WebCrawler implements ICrawlingThreadAdvise
{
  // singleton instance
  protected static WebCrawler m_singleton = new WebCrawler();

  /////////////////////////////////////////////////////////////////////////

  /**
   * Constructor
   */
  protected WebCrawler()
  {}

  /////////////////////////////////////////////////////////////////////////

  /**
   * Returns singleton
   */
  public static WebCrawler getInstance()
  {
    // The single instance is created when the class loads.
    return m_singleton;
  }

  /////////////////////////////////////////////////////////////////////////

  /**
   * Get SocketManager 
   * Note: A real instance is created at Init
   */
  public SocketManager getSocketManager()
  {
    return m_sm;
  }

  /////////////////////////////////////////////////////////////////////////

  /**
   * Get AuthManager 
   * Note: A real instance is created at Init
   */
  public AuthManager getAuthManager()
  {
    return m_authM;
  }
  
  /////////////////////////////////////////////////////////////////////////
  
  CrawlerState getCrawlerState()
  {
    return(m_crawlerState);
  }
  
  /////////////////////////////////////////////////////////////////////////
  
  CachingQueue getCachingQueue()
  {
    return(m_cachingQueue);
  }
  
  /////////////////////////////////////////////////////////////////////////
  
  IURLQueueManager getUrlQueueManager()
  {
    return(m_urlQueueManager);
  }
  
  /////////////////////////////////////////////////////////////////////////
  
  CachingThread[] getCachingThreadArray()
  {
    return(m_cachingThread);
  }
  
  /////////////////////////////////////////////////////////////////////////
  
  ThreadGroup getCachingThreadGroup()
  {
    return(m_cachingThreadGroup);
  }

  /////////////////////////////////////////////////////////////////////////

  CrawlingThreadManager getCrawlingThreadManager()
  {
    return (m_crawlingThreadManager);
  }

  /////////////////////////////////////////////////////////////////////////

  AttributeManager getAttributeManager()
  {
    return m_attributeManager;
  }

  /////////////////////////////////////////////////////////////////////////

  /**
   * gets the startup time of this webcrawler instance
   * @return long
   */ 
  public static long getStartupTime()
  {
    return(m_startAt);
  }

  /////////////////////////////////////////////////////////////////////////

  /**
   * gets the document service agent class name
   */ 
  public String getDocServiceAgentClassName()
  {
    return(m_docServiceClassName);
  }
  
  public void setDocServiceClassName(String docsvcClassName)
  {
    m_docServiceClassName = docsvcClassName;
  }

  /////////////////////////////////////////////////////////////////////////
  
  private void initializeConnectionCaches()
    throws Exception
  {
    // Used only to name the database in the error message.
    String dbinfo = getJdbcDataSource() + ":" + 
                    getJdbcUserName();

    ConnectionCacheManager connmgr = ConnectionCacheManager.getInstance();

    try
    {
      // init the default caches:
      connmgr.putConnectionCache("GENERAL_DYNAMIC_MIN1_MAX5",
        ConnectionCacheManager.createConnectionCache(getJdbcDataSource(), 
                                                     getJdbcUserName(), 
                                                     getJdbcPassword(), 
                                                     1, 5, 1));
    }
    catch (SQLException sqle)
    {
      sqle.printStackTrace(m_log);
      m_err.println(
        m_crwerr.getMsg(31050, dbinfo));
      m_log.println(
        m_crwerr.getMsg(31050, dbinfo));

      throw(new WebCrawlerException(
                  WebCrawlerException.CONNMGR_FAIL_INIT_CACHE));
      
    }
  } 
  
  /**
   * Initializes the web crawler
   * 
   * @param resume
   *          indicates whether or not the previous crawl will be resumed
   * @param syncMode
   *          synch mode - crawling mode - diff or full
   * @param telnetPort
   *          port of the crawler telnet service, or -1 for none
   * @exception WebCrawlerException
   *              is thrown on errors
   */
  public void init(boolean resume, int syncMode, int telnetPort)
      throws WebCrawlerException
  {
    m_resume = resume;
    m_syncMode = syncMode;

    if (m_err == null)
    {
      try
      {
        // UTF8 output to stderr is preferred, and the platform default encoding is the fallback.
        m_err = new PrintWriter(new OutputStreamWriter(System.err, "UTF8"),
            true);
      }
      catch (UnsupportedEncodingException uee)
      {
        m_err = new PrintWriter(System.err, true);
        m_err
            .println(m_crwerr
                .getMsg(
                    30100,
                    uee.toString(),
                    "WebCrawler.init, "
                        + "Could not create OutputStreamWriter in UTF8"));
      }
    } // end m_err nullness check

    if (m_pagesProcessedManager == null)
    {
      m_pagesProcessedManager = JdbcPagesProcessedManager.getInstance();
      m_pagesProcessedManager.setCollectionSet(m_collectSet);
      m_pagesProcessedManager.setPageAttributeNames(m_urlColumnNames);
      // Previous processed-page data is kept when resuming or when any sync mode is set (syncMode
      // > 0), since a sync needs earlier results to compare against.
      m_pagesProcessedManager.init(this, m_resume || m_syncMode > 0);
      // if resume, get previous page number
      if (m_resume)
      {
        // On resume the pages already processed are counted so that the statistics after the crawl
        // report only pages added in this run.
        m_pagesCrawled = m_pagesProcessedManager.size();
        if (m_pagesCrawled > 0)
        {
          m_log.println(m_crwerr.getMsg(30312, 
                                        Integer.toString(m_pagesCrawled)));
          m_log.println(
                     m_crwerr.getMsg(30313));
        }
      }
    }

    // In test mode no queue manager is created, which is why begin() guards every queue use with
    // m_testMode.
    if ( (m_urlQueueManager == null) && (m_testMode == false) )
    {
      m_urlQueueManager = new JdbcURLQueueManager();
      m_urlQueueManager.init(this, m_resume);
    }

    // A data source id of 0 means none was set, so no attribute manager is created and begin()
    // skips closing one.
    if (m_attributeManager == null && m_dataSourceID != 0)
    {
      m_attributeManager = new AttributeManager(m_dataSourceID);
      // init jdbc conn
      m_attributeManager.initConnection();
    }

    // check if the JavaMail and Activation packages are found
    try
    {
      // JavaMail and the Activation framework are checked up front so a missing library stops
      // init() at once instead of failing later inside mail crawling.
      Class.forName("javax.mail.MessagingException");
    }
    catch (ClassNotFoundException e)
    {
      m_err.println(m_crwerr.getMsg(30107));
      m_log.println(m_crwerr.getMsg(30107));
      throw new WebCrawlerException(6);
    }
    try
    {
      Class.forName("javax.activation.DataHandler");
    }
    catch (ClassNotFoundException e)
    {
      m_err.println(m_crwerr
          .getMsg(30108));
      m_log.println(m_crwerr
          .getMsg(30108));
      throw new WebCrawlerException(6);
    }
    // A mail server manager is created if any one of user, password or server is set, not only
    // when all three are.
    if (getMailUser() != null || getMailPassword() != null
        || getMailServer() != null)
    {
      m_mailServerMgr = new MailServerManager();
      m_mailServerMgr.init(this, m_resume, m_testMode);
    }

    if (m_mailingListManager == null && m_mailingListTable != null)
    {
      m_mailingListManager = new JdbcMailingListManager();
      m_mailingListManager.init(this, m_resume);
    }

    // create the crawler state singleton object
    m_crawlerState = CrawlerState.instance();
    m_crawlerState.setWebCrawler(this);
    // -1 means no telnet service. When a port is given, the daemon is started and then immediately
    // exercised through a local client. Any failure is only logged, and init() goes on.
    if (telnetPort != -1)
    {
      try
      {
        WebCrawlerTelnetDaemon.instance().init(telnetPort, m_crawlerState);
        WebCrawlerTelnetDaemonExerciser exercise = 
           new WebCrawlerTelnetDaemonExerciser("localhost",
                                               WebCrawlerTelnetDaemon.instance().m_port);
        try
        {
          exercise.exercise();
        } 
        finally
        {
          // Cleanup errors are swallowed so a cleanup failure cannot hide an exercise failure or
          // stop init().
          try
          {
             exercise.cleanup();
             exercise = null;
          } catch (Exception e) {}
        }
      }
      catch (Exception e)
      {
        m_err.println(m_crwerr
            .getMsg(
                30100,
                e.toString(),
                "WebCrawler.init, Could not start crawler telnet "
                    + "service on port: " + telnetPort));

        m_log.println(m_crwerr
            .getMsg(
                30100,
                e.toString(),
                "WebCrawler.init, Could not start crawler telnet "
                    + "service on port: " + telnetPort));
      }
    }

    // The hook thread is started only when all three hook settings are present. The same three-way
    // test at the end of begin(), together with a check that the thread was started, decides
    // whether to stop and join it.
    if (m_cmdHookStatement != null && m_resHookStatement != null
        && m_hookId != null)
    {
      try
      {
        SQLHooksManager.init(m_jdbcDataSource, m_jdbcUserName, m_jdbcPassword,
            m_hookId, m_cmdHookStatement, m_resHookStatement);
        m_hookThread = new Thread(SQLHooksManager.instance());
        m_hookThread.start();
      }
      catch (SQLException e)
      {
        // A database failure while starting hooks is logged and init() continues without the hook
        // thread.
        if (e.toString().indexOf("ORA-01034") != -1)
        {
          m_log
              .println(m_crwerr
                  .getMsg(30045));
        }
        else if (e.toString().indexOf("ORA-01017") != -1)
        {
          m_log.println(m_crwerr.getMsg(
                                    30046,
                                    m_jdbcUserName));
        }
        else if (e.toString().indexOf("(CODE=12505)") != -1)
        {
          m_log.println(m_crwerr
              .getMsg(30047));
        }
        else if (e.toString().indexOf("ORA-01045") != -1)
        {
          m_log.println(m_crwerr
              .getMsg(30052, 
                      m_jdbcUserName));
        }
        else
        {
          m_log.println(m_crwerr
              .getMsg(30105, e.toString()));
        }
      }
    }

    InetAddress proxyHost = null;

    if (m_proxyAddress != null)
    {
      try
      {
        // An unresolvable proxy host degrades to no proxy (null) rather than failing init().
        proxyHost = InetAddress.getByName(m_proxyAddress);
      }
      catch (UnknownHostException uhe)
      {
        proxyHost = null;
      }
    }

    m_sm = new SocketManager();
    m_sm.setLogWriter(m_log);
    m_sm.setSSLCredentials();
    m_sm.setProxy(proxyHost, m_proxyPort);
    m_sm.setNoProxyDomains(m_proxyAddressExclusions);
    m_sm.setSoTimeout(m_readTimeout);
    // The socket manager is built on every init() call and is configured from settings that must
    // already be in place, which is why the proxy and timeout setters say they must be called
    // before init().
    m_sm.m_verbose = this.m_verbose;

    m_robotsRules = new RobotsTxt(this, m_log, m_ignoreRobotsExclusion);
    m_robotsRules.addRule(m_pathInclusions, true);
    m_robotsRules.addRule(m_pathExclusions, false);
    m_robotsRules.addPort(m_portInclusions, true);
    m_robotsRules.addPort(m_portExclusions, false);
    // A new AuthManager replaces any earlier one. begin() later gives it the crawler agent, so
    // init() must run before begin().
    m_authM = new AuthManager(m_dataSourceID, null);
    m_authM.initFormData();
  }

  /**
   * Start crawling
   * 
   * @throws Exception
   *              exception encountered during crawling operation
   * @return int indicating the exit status of the crawling process
   */
  public int begin() throws Exception
  {
    // simple re-entrance check
    if (m_crawling) return ALREADY_CRAWLING;
    // This flag is the only guard against running begin() twice. It is cleared on each early
    // return that stops the crawl and at normal completion. Setters that check it refuse changes
    // while it is set.
    m_crawling = true;

    // exitStatus indicates the best status of the crawling progress
    int exitStatus = CRAWL_STOPPED;
    
    // initialize the underlying database connection cache
    try
    {
      initializeConnectionCaches();
    }
    catch (Exception e)
    {
      m_crawling = false;
      throw e;
    }

    if (m_verbose)
      m_crawlingThreadManager = new VerboseCrawlingThreadManager(this, this,
          m_minThreads, m_maxThreads, m_maxPagesToCrawl);
    else
      m_crawlingThreadManager = new BasicCrawlingThreadManager(this, this,
          m_minThreads, m_maxThreads, m_maxPagesToCrawl);

    try
    {
      // The rewriter is loaded before the seed URLs are rewritten. When no rewriter name is set,
      // loading does nothing and m_urlRewriter stays null.
      loadUrlRewriter(m_urlRewriterName);
      m_pagesProcessedManager.rewriteSeed(m_urlQueueManager,
        m_urlRewriterName, m_urlRewriter);
    }
    catch (WebCrawlerException wce)
    {
      // Setup failures report CRAWL_STOPPED through the callback and close the JDBC managers
      // before returning.
      callback(CRAWL_STOPPED);
      m_pagesProcessedManager.close();
      if (m_mailingListManager != null) m_mailingListManager.close();
      if (m_urlQueueManager != null) m_urlQueueManager.close();
      m_crawling = false;
      return CRAWL_STOPPED;
    }

    if (m_testMode == false)
    {
      // insert black list
      if (m_blackURLs != null) 
      {
        for (int i = 0; i < m_blackURLs.length; i++) 
        {
          // Black-listed URLs are queued only if not already processed, and are inserted with the
          // fixed extra arguments shown.
          if (m_pagesProcessedManager.isNew(m_blackURLs[i])) 
          {
            try 
            {
              m_urlQueueManager.insert(m_blackURLs[i], 0,
                955,
                null);
            } 
            catch (Exception e) 
            {
              m_log.println(m_crwerr.getMsg(
                                     30100,
                                     e.toString(),
                                     "WebCrawler.begin, " +
                                     "Could not insert URL " + 
                                     m_blackURLs[i] +
                                     " into the black list"));
              m_err.println(m_crwerr.getMsg(
                                     30100,
                                     e.toString(),
                                     "WebCrawler.begin, " +
                                     "Could not insert URL " + 
                                     m_blackURLs[i] +
                                     " into the black list"));
      
              m_log.println(
                   m_crwerr.getMsg(
                        30314));
              m_pagesProcessedManager.close();
              if (m_mailingListManager != null)
                m_mailingListManager.close();
              m_crawling = false;
              m_log.println(m_crwerr
                .getMsg(30315));
              callback(CRAWL_STOPPED);
              m_urlQueueManager.close();
              return CRAWL_STOPPED;
            }
          }
        }
      }
  
      // insert seed links into the queue
      for (int i = 0; m_seedURLs != null && i < m_seedURLs.length; i++)
      {
        URL url = null;
  
        try
        {
          url = new URL(m_seedURLs[i]);
        }
        catch (MalformedURLException mue)
        {
          m_log.println(m_crwerr
              .getMsg(30030,
                  m_seedURLs[i]));
          continue;
        }
     
        // isAllowed may fetch robots.txt for http and https seeds, so checking seeds can cost
        // network requests before any crawling thread starts.
        if (!isAllowed(url))
          m_totalURLlinksRejected++;
        else if (m_pagesProcessedManager.isNew(url.toString()))
        {
          // insert url into queue
          try
          {
            m_urlQueueManager.insert(url.toString());
          }
          // catch WebCrawlerException, SQLException, IOException
          catch (Exception e)
          {
            // Unable to insert seed urls into the queue table
            m_log.println(m_crwerr
                .getMsg(30314));
            m_pagesProcessedManager.close();
            if (m_mailingListManager != null) m_mailingListManager.close();
            m_crawling = false;
            m_log.println(m_crwerr
                .getMsg(30315));
            callback(CRAWL_STOPPED);
            m_urlQueueManager.close();
            return CRAWL_STOPPED;
          }
        }
      }

      // set up acl manager for updating ACL table if ACL policy is to
      // save ACL.
      if (m_aclPolicy == 3)
      {
        try
        {
          m_aclManager = ACLManager.createManager(false, true, m_instanceId,
                                   m_jdbcUserName, m_jdbcPassword);
        }
        catch (ACLManagerException e)
        {
          m_log.println(
                     m_crwerr.getMsg(
                         31200, 
                         e.toString()));
        } 
      } 
  
      // Incremental sync or full sync
      if (m_syncMode > 0)
      {
        m_log.println(
             m_crwerr.getMsg(30316));
        int numPageToCrawl = 0;
        try
        {
          // With a sync mode set, the queue is filled from earlier results, and the returned count
          // is logged.
          numPageToCrawl = 
            m_pagesProcessedManager.populateQueue(m_urlQueueManager, m_syncMode);
        }
        catch (WebCrawlerException ise)
        { 
          m_log.println(m_crwerr
                          .getMsg(30722));
          m_err.println(m_crwerr
                          .getMsg(30722));
          m_log.println(
                     m_crwerr.getMsg(30910));
          m_log.println(
                     m_crwerr.getMsg(30314));
          m_pagesProcessedManager.close();
          if (m_mailingListManager != null) m_mailingListManager.close();
          m_crawling = false;
          m_log.println(
                     m_crwerr.getMsg(30315));
          callback(CRAWL_STOPPED);
          m_urlQueueManager.close();
          return CRAWL_STOPPED;
        }
        m_log.println(
                   m_crwerr.getMsg(
                       30317, 
                       Integer.toString(numPageToCrawl)));
      }

      // crawl agent
      if (m_agentName != null)
      {
        try
        {
          m_log.println(
                     m_crwerr.getMsg(
                         30368, 
                         m_agentName));
          try
          {
            // The agent class is loaded by name and needs a public no-argument constructor. Any
            // loading failure is turned into WebCrawlerException(7), which the outer catch turns
            // into CRAWL_STOPPED.
            m_agent = (CrawlerAgent)Class.forName(m_agentName).newInstance();
          }
          catch (Exception e)
          {
            if (e instanceof ClassNotFoundException)
            {
              m_log.println(
                         m_crwerr.getMsg(
                             30116, 
                             m_agentName));
              m_err.println(
                         m_crwerr.getMsg(
                             30116, 
                             m_agentName));
            }
            else
            {
              m_log.println(
                          m_crwerr.getMsg(
                            30100, 
                            e.toString(),
                            "WebCrawler.init, " + 
                            "Could not load agent class " +
                            m_agentName) );
 
              m_err.println(
                          m_crwerr.getMsg(
                             30100, 
                             e.toString(),
                             "WebCrawler.init, " + 
                             "Could not load agent class " +
                             m_agentName) );
            } 
            throw (new WebCrawlerException(7));
          }
  
          // open crawler agent
          m_agentCrawling = true;
          try
          {
            m_agent.open(m_dsParameters);
            m_authM.setCrawlerAgent(m_agent);
          }
          catch (Exception e)
          {
            if (e instanceof AgentException)
            {
              m_log.println(e.toString());
              // An AgentException is always logged, but it is copied to stderr only when it is
              // fatal. Every failure path here ends by throwing WebCrawlerException(7).
              if (((AgentException)e).isFatalException())
              {
                m_err.println(e.toString());
                throw new WebCrawlerException(7);
              }
            }
            else if (e instanceof WebCrawlerException)
            {
              throw ((WebCrawlerException) e);
            }
            else
            {
              m_log.println(m_crwerr.getMsg(30117, 
                                            e.toString()));
              m_err.println(m_crwerr.getMsg(30117, 
                                            e.toString()));
            }
            throw (new WebCrawlerException(7));
          }
  
          // The agent fills the queue only when the queue is empty, so a resumed crawl with
          // pending URLs works those off first.
          if (m_urlQueueManager.isEmpty())
          {
            m_pagesProcessedManager.agentCrawling(m_urlQueueManager, 
              m_agentName, m_agent, m_lastCrawlingTime,
              m_force_recrawl, m_doGarbageCollection); 
          }
        }
        // catch SQLException, WebCrawlerException
        catch (WebCrawlerException wce)
        {
          // Unable to populate the queue table from the document agent
          callback(CRAWL_STOPPED);
          m_pagesProcessedManager.close();
          if (m_mailingListManager != null) m_mailingListManager.close();
          if (m_urlQueueManager != null) m_urlQueueManager.close();
          m_crawling = false;
          return CRAWL_STOPPED;
        }
      }
    }

    // take the mail account's messages into the mail archive and the queue
    if (m_testMode == false && m_mailServerMgr != null && m_mailingListManager != null)
    {
      try
      {
        MailArchiver.archive(this, m_mailServerMgr, m_mailingListManager, m_urlQueueManager);
      }
      catch (WebCrawlerException e)
      {
        m_log.println(m_crwerr.getMsg(30077));
        m_log.println(e.toString());
      }
    }

    // Create caching threads
    if (m_cachingOn)
    {
      m_cachingQueue = 
        new CachingQueue(m_log, m_highWaterMark, m_lowWaterMark, m_maxThreads);
   
      // one caching thread per 15 crawling threads
      if (m_maxThreads <= 15)
        m_maxCachingThreads = 1;
      else
        m_maxCachingThreads =
            m_maxThreads / 15 + 1;
      
      m_cachingThread = new CachingThread[m_maxCachingThreads];
      for (int i=0; i<m_maxCachingThreads; i++)
      {
        try
        {
          m_cachingThread[i] =
              new CachingThread(m_cacheDir, m_serverCacheDir, m_cacheSize, 
              m_cacheFullAction, m_cacheCharSet, m_log, 
              m_pagesProcessedManager, m_urlQueueManager, this, 
              m_cachingQueue, m_maxCachingThreads, 
              m_cachingThreadGroup, "cache_" + i);
          m_cachingThread[i].setParent(this);
          m_cachingThread[i].start();
        }
        catch (WebCrawlerException ace)
        {
          callback(CRAWL_STOPPED);
          m_pagesProcessedManager.close();
          if (m_mailingListManager != null) m_mailingListManager.close();
          // In test mode there is no queue manager to close.
          if (m_testMode == false) m_urlQueueManager.close();
          m_crawling = false;
          return CRAWL_STOPPED;
        }
      }
    }

    if (m_testMode == false)
    {
      // start the crawling threads
      exitStatus = 
        m_crawlingThreadManager.processQueue(m_urlQueueManager,
          m_pagesProcessedManager, m_cachingQueue, m_filterPath, m_filterNum,
          m_cacheCharSet);
    }
    
    if (m_cachingOn)
    {
      // All caching threads and the queue are told to quit before any join, so no thread waits on
      // one that has not yet been signalled.
      for (int i=0; i<m_maxCachingThreads; i++) { m_cachingThread[i].quit(); }
      m_cachingQueue.quit();

      for (int i=0; i<m_maxCachingThreads; i++)
      {
        try
        {
          m_cachingThread[i].join();
        }
        catch (InterruptedException ie) {}
      }
    }

    // all processing has stopped
    m_log.println(m_crwerr.getMsg(30314));

    if (m_testMode == false)
    {
      // indicates number of new pages collected
      m_totalNewPagesCollected = m_pagesProcessedManager.size() - m_pagesCrawled + m_pagesProcessedManager.deleteSize();
      m_totalNewPagesUpdated = m_pagesProcessedManager.updateSize();
      m_totalNewPagesDeleted = m_pagesProcessedManager.deleteSize();
      m_totalURLlinksChecked = m_pagesProcessedManager.linksChecked();
   
      // close crawler agent
      if (m_agentName != null)
      {
        m_log.println(
                   m_crwerr.getMsg(
                       30369,
                       m_agentName));

        try
        {
          m_agent.close();
        }
        catch (Exception e)
        {
          if (e instanceof AgentException)
          {
            m_log.println(e.toString());
          }
          else
          {
            m_log.println(
                      m_crwerr.getMsg(
                          30117, 
                          e.toString()) );
            m_err.println(m_crwerr.getMsg(
                              30117, 
                              e.toString()) );
          }
        }
      }
    }

    // close JDBC manager
    m_pagesProcessedManager.close();
    if (m_mailingListManager != null) m_mailingListManager.close();
    if (m_attributeManager != null) m_attributeManager.close();

    // Only the first caching thread is closed here. The others have already been joined.
    if (m_cachingOn && m_cachingThread[0] != null) 
    {
      // close the caching thread
      m_cachingThread[0].close();
    }

    // close mail connection
    if (m_mailServerMgr != null)
    {
      // Expunge email only if we are not crawling dev testcase and the crawling did
      // not exit with error
      if (m_exitStatus == 0 && !m_testMode)
        m_mailServerMgr.expungeEmail();
      m_mailServerMgr.close();
    }

    // Shutdown any URL Rewriter
    if (m_urlRewriter != null)
    {
      try
      {
        m_urlRewriter.close();
      }
      catch (Exception e)
      {
        if (e instanceof UrlRewriteException)
        {
          m_log.println(e.toString());
        }
        else
        {
          m_log.println(m_crwerr
              .getMsg(30141, e
                  .toString()));
        }
      }
    }

    m_crawling = false;

    if (m_testMode == false)
    {
      // Queue changes are committed before the callback reports the final status.
      m_urlQueueManager.commitChange();
    }

    // The status sent here is m_exitStatus, set through setCallbackExitStatus, not the local
    // exitStatus that begin() returns. The two can differ.
    callback(m_exitStatus);

    // destroy the objects when done
    if (m_testMode == false)
      m_urlQueueManager.close();
 
    // stop the JVM hook thread if it was started
    if (m_cmdHookStatement != null && m_resHookStatement != null
        && m_hookId != null && m_hookThread != null)
    {
      SQLHooksManager.instance().stop();
      // Blocks until the hook thread has finished after being told to stop.
      m_hookThread.join();
    }

    m_log.println(m_crwerr.getMsg(30315));
    // Returns the status from processQueue, or CRAWL_STOPPED when test mode skipped the crawl.
    return(exitStatus);
  }

  /**
   * Stops web crawling process
   * 
   * @param peaceful
   *          indiciates whether or not to stop the crawling process gracefully
   */
  public void stop(boolean peaceful)
  {
    // Only a running crawl is told to stop. The connection caches are shut down in every case, so
    // calling this before begin() still closes them.
    if (m_crawling && m_crawlingThreadManager != null)
    {
      m_crawlingThreadManager.stop(peaceful);
    }

    // shutdown connection caches on cleanup if possible
    try
    {
      ConnectionCacheManager.getInstance().shutdown();
    }
    catch (SQLException sqle)
    {
      m_err.println(m_crwerr.getMsg(31051));
      m_log.println(m_crwerr.getMsg(31051));
    }
  }

  /**
   * Gets the pages crawled so far count.
   * 
   * @return int  indicating the number of pages crawled so far
   */
  public int getPagesCrawled()
  {
    // Reports 0 until begin() has created the thread manager.
    return (m_crawlingThreadManager == null ? 0 : m_crawlingThreadManager
        .getPagesCrawled());
  }

  /**
   * Gets the urls in the queue count
   * 
   * @return int  indiciating number of urls in queue
   */
  public int getUrlsInQueue()
  {
    int size = 0;

    if (m_urlQueueManager != null)
    {
      size = m_urlQueueManager.size();
    }
 
    return(size);
  }

  /**
   * Returns mailing list manager 
   */ 
  public IMailingListManager getMailingListManager()
  {
    return(m_mailingListManager);
  }

  /**
   * Return MailServerManager
   */ 
  public MailServerManager getMailServerMgr()
  {
    return(m_mailServerMgr);
  }

  /**
   * Get instance name
   */ 
  public String getInstanceName()
  {
    return(m_instanceName);
  } 

  /**
   * Get instance id
   */ 
  public int getInstanceId()
  {
    return(m_instanceId);
  } 

  /**
   * Set instance name as well as instance id
   */ 
  public void setInstanceName(String instName)
  {
    m_instanceName = instName;
    try
    {
      // A non-numeric instance name leaves the id at -1.
      m_instanceId = Integer.parseInt(instName);
    }
    catch (NumberFormatException e)
    {
      m_instanceId = -1;
    }
  } 

  /**
   * Get acl id
   */ 
  public String getAclId()
  {
    return(m_aclId);
  } 
  
  /**
   * Get acl Manager
   */ 
  public ACLManager getAclManager()
  {
    return(m_aclManager);
  } 

  /**
   * Set acl id
   */ 
  public void setAclId(String aclString)
  {
    m_aclId = aclString;
  } 

  /**
   * Get acl policy
   */ 
  public int getAclPolicy()
  {
    return(m_aclPolicy);
  } 

  /**
   * Set acl policy
   */ 
  public void setAclPolicy(int aclPolicy) 
  {
    m_aclPolicy = aclPolicy;
  } 
  
  /**
   * Get IMAP/POP account for mail crawling
   * @return  Mail user id
   */
  public String getMailUser()
  {
    return(m_mailUser);
  }

  /**
   * Set IMAP/POP account for mail crawling
   */
  public void setMailUser(String mailUser)
  {
    m_mailUser = mailUser;
  }

  /**
   * Get IMAP/POP password for mail crawling
   * @return  Mail user password
   */
  public String getMailPassword()
  {
    return(m_mailPassword);
  }

  /**
   * Set IMAP/POP password for mail crawling
   */
  public void setMailPassword(String password)
  {
    m_mailPassword = password;
  }

  /**
   * Get IMAP/POP server
   */
  public String getMailServer()
  {
    return(m_mailServer);
  }

  /**
   * Set IMAP/POP server for mail crawling
   */
  public void setMailServer(String server)
  {
    m_mailServer = server;
  }

  /**
   * Get mail archive directory, if documents are to be archived
   * @return String   
   */
  public String getMailArchiveDir()
  {
    return(m_mailArchiveDir);
  }

  /**
   * set mail archive directory
   */
  public void setMailArchiveDir(String dir)
  {
    m_mailArchiveDir = dir;
  }

  /**
   * Get mailing list table name
   * @return String
   */ 
  public String getMailingListTableName()
  {
    return(m_mailingListTable);
  }

  /**
   * Set mailing list table name
   */ 
  public void setMailingListTableName(String name)
  {
    // Stored in upper case, and throws on a null name.
    m_mailingListTable = name.toUpperCase();
  }

  /** 
   * Returns new mailing lists
   */ 
  public String[] getNewMailingLists()
  {
    // Returns a new array, so callers cannot change the stored list through it.
    String[] returnArray = new String[m_newMailingLists.size()];
    
    for (int i = 0; i < returnArray.length; i++)
      returnArray[i] = (String) m_newMailingLists.elementAt(i);
    
    return(returnArray);
  }

  /** 
   * add new mailing list
   */ 
  public void addNewMailingList(String a)
  {
    m_newMailingLists.addElement(a);
  }

  /** 
   * Get data source type 
   */ 
  public int getDataSourceType()
  {
    return(m_dataSourceType);
  }
  
  /**
   * Set data source type 
   * @param int   contains one of the Datasource types defined above
   */ 
  public void setDataSourceType(int dstype)
  {
    // Setting the type also resets the portal flag. Any later setIsPortalCrawl call overrides it.
    if (dstype == PORTAL_TYPE)
      m_isPortalCrawl = true;
    else
      m_isPortalCrawl = false;
 
    m_dataSourceType = dstype;
  }

  /**
   * gets schedule id associated with the crawler
   */ 
  public int getScheduleId() 
  {
    return(m_scheduleId);
  }

  /**
   * sets schedule id associated with the crawler
   * @param int   the schedule id
   */ 
  public void setScheduleId(int scheduleId) 
  {
    m_scheduleId = scheduleId;
  }

  /**
   * Gets flag if this crawl is a portal crawl.
   */
  public boolean getIsPortalCrawl()
  {
    return(m_isPortalCrawl);
  } 
  
  /**
   * Get Portal ContentArea Siteid
   */
  public String getPortalContentAreaSiteid()
  {
    return(m_portal_contentarea_siteid);
  }
 
  /**
   * Get Portal UrlBase
   */
  public String getPortalContentAreaUrlbase()
  {
    return(m_portal_contentarea_urlbase);
  }
 
  /**
   * Set Portal ContentArea Name 
   * used by portal crawling code
   */
  public void setPortalContentAreaName(String contentAreaName)
  {
    m_portal_contentarea_name = contentAreaName;
  }
  
  
  /**
   * Set Portal ContentArea DefaultLanguage
   * used by portal crawling code
   */
  public void setPortalContentAreaDefaultLanguage(String contentAreaLang)
  {
    m_portal_contentarea_deflang = contentAreaLang;
  }
  /**
   * Set Portal ContentArea Siteid
   * used by portal crawling code
   */
  public void setPortalContentAreaSiteid(String siteid)
  {
    m_portal_contentarea_siteid = siteid;
  }
  
  /**
   * Set Portal ContentArea UrlBase
   * used by portal crawling code
   */
  public void setPortalContentAreaUrlbase(String urlbase)
  {
    m_portal_contentarea_urlbase = urlbase;
  }

  /**
   * Sets the flag if this crawl is a portal crawl.
   * @param boolean portal crawl flag
   */
  public void setIsPortalCrawl(boolean isPortalCrawl)
  {
    m_isPortalCrawl = isPortalCrawl;
  }
  
  /**
   * gets the crawler agent name
   */ 
  public String getAgentName()
  {
    return(m_agentName);
  }

  /**
   * gets the crawler agent
   */ 
  public CrawlerAgent getAgent()
  {
    return(m_agent);
  }

  /**
   * sets the crawler agent name
   */ 
  public void setAgentName(String agentName)
  {
    m_agentName = agentName;
  }

  /**
   * Gets the fully qualified name of UrlRewriter class
   *
   * @return String name of UrlRewriter
   */ 
  public String getUrlRewriterName()
  {
    return(m_urlRewriterName);
  } 

  /** 
   * Get the UrlRewriter object
   */
  public UrlRewriter getUrlRewriter()
  {
    return(m_urlRewriter);
  }

  /**
   * Sets the fully qualified name of UrlRewriter class
   *
   * @param String fully-qualified class name of Url Rewriter
   */ 
  public void setUrlRewriterName(String className)
  {
    m_urlRewriterName = className;
  } 

  /** 
   * get file url prefix
   */
  public String getFileUrlPrefix()
  {
    return(m_fileUrlPrefix);
  }
 
  /** 
   * set file url prefix
   */
  public void setFileUrlPrefix(String prefix)
  {
    m_fileUrlPrefix = prefix;
  }

  /** 
   * get display url prefix
   */
  public String getDispUrlPrefix()
  {
    return(m_dispUrlPrefix);
  }
 
  /** 
   * set display url prefix
   */
  public void setDispUrlPrefix(String prefix)
  {
    m_dispUrlPrefix = prefix;
  }

  /** 
   * Add data source parameter 
   */ 
  public void addDataSourceParam(String key, String value)
  {
    // The parameter reader is created lazily with the log writer current at the first call, so
    // setLogWriter should come first.
    if (m_dsParameters == null)
      m_dsParameters = new ParameterReader(m_log);
    m_dsParameters.setValue(key, value);
  }
 
  /** 
   * Add document service parameter 
   */ 
  public void addDocServiceParam(String key, String value)
  {
    if (m_docServiceParameters == null)
      m_docServiceParameters = new ParameterReader(m_log);
    
    m_docServiceParameters.setValue(key, value);
  }
  
  /** 
   * Get document service parameters 
   */ 
  public ParameterReader getDocServiceAgentParam()
  {
    return(m_docServiceParameters);
  }

  /**
   * Sets the seed URL's for the crawling process - must be called
   * before init()
   * 
   * @param seedURLs
   *          indicates seed URL's
   */
  public void setSeedURLs(String[] seedURLs)
  {
    if (m_crawling == false)
    {
      m_seedURLs = seedURLs;
    }
  }

  /**
   * Sets the black listed URL's for the crawling process - must be called
   * before init()
   * 
   * @param bl
   *          indicates the black list URL's
   */
  public void setBlacklistURLs(String[] bl)
  {
    if (m_crawling == false)
    {
      m_blackURLs = bl;
    }
  }

  /**
   * Sets the minimum number of threads to use when crawling - must be called
   * before init()
   * 
   * @param minThreads
   *          indicates minimum number of threads
   */
  public void setMinThreads(int minThreads)
  {
    // Accepted only while not crawling and within 1..m_maxThreads. Otherwise the call is silently
    // ignored. With the defaults, max must be raised before min can go above 1.
    if (m_crawling == false && minThreads > 0 && minThreads <= m_maxThreads)
    {
      m_minThreads = minThreads;
    }
  }

  /** 
   * gets the maximum number of threads used when crawling 
   */
  public int getMaxThreads()
  {
    return(m_maxThreads);
  }

  /**
   * Sets the maximum number of threads to use when crawling - must be called
   * before init()
   * 
   * @param maxThreads
   *          indicates maximum number of threads
   */
  public void setMaxThreads(int maxThreads)
  {
    // Must be strictly greater than the current minimum. With the default minimum of 1, a value of
    // 1 is ignored.
    if (m_crawling == false && maxThreads > m_minThreads)
    {
      m_maxThreads = maxThreads;
    }
  }

  /**
   * Sets the maximum number of pages to crawl - must be called before init()
   * 
   * @param maxPagesToCrawl
   *          indicates maximum number of pages to crawl
   */
  public void setMaxPagesToCrawl(int maxPagesToCrawl)
  {
    // Values of 0 or less are ignored. The default of 0 is passed to the thread manager as is.
    if (m_crawling == false && maxPagesToCrawl > 0)
    {
      m_maxPagesToCrawl = maxPagesToCrawl;
    }
  }

  /** 
   * gets the user agent name to identify this crawler
    */
  public String getUserAgentName()
  {
    return(m_userAgentName);
  }

  /**
   * Sets the user agent name to identify this crawler - must be called before
   * init()
   * 
   * @param userAgentName
   *          indicates user agent name
   */
  public void setUserAgentName(String userAgentName)
  {
    if (m_crawling == false && userAgentName != null)
    {
      m_userAgentName = userAgentName;
    }
  }

  /**
   * Gets mime types to retrieve
   * @return HashMap  containing the MIME types
   */
  public HashMap getMimeTypesToRetrieve()
  {
    return(m_mimeTypesMap);
  }

  /**
   * Sets mime types to retrieve - must be called before init()
   * 
   * @param mimeTypeArray
   *          of string indcating mime types
   */
  public void setMimeTypesToRetrieve(String[] mimeTypeArray)
  {
    // set up mime types retrieve map
    for (int i=0; i<mimeTypeArray.length; i++)  
      m_mimeTypesMap.put(mimeTypeArray[i], new Integer(1));

    // set XML to crawl for PORTAL crawl
    if (m_isPortalCrawl)
      m_mimeTypesMap.put("text/xml", new Integer(1));

    // map the alias names of a requested mime type, so that every alias
    // of a requested type is retrieved as well

    if (m_mimeTypesMap.containsKey("application/vnd.ms-excel"))
    {
      m_mimeTypesMap.put("application/x-msexcel", new Integer(1));
      m_mimeTypesMap.put("application/msexcel", new Integer(1));
    }
    else if (m_mimeTypesMap.containsKey("application/x-msexcel"))
    {
      m_mimeTypesMap.put("application/vnd.ms-excel", new Integer(1));
      m_mimeTypesMap.put("application/msexcel", new Integer(1));
    }

    if (m_mimeTypesMap.containsKey("application/vnd.ms-powerpoint"))
    {
      m_mimeTypesMap.put("application/x-mspowerpoint", new Integer(1));
      m_mimeTypesMap.put("application/ppt", new Integer(1));
    }
    else if (m_mimeTypesMap.containsKey("application/x-mspowerpoint"))
    {
      m_mimeTypesMap.put("application/vnd.ms-powerpoint", new Integer(1));
      m_mimeTypesMap.put("application/ppt", new Integer(1));
    }

    // WordPerfect
    if (m_mimeTypesMap.containsKey("application/x-wordperfect5.1"))
    {
      m_mimeTypesMap.put("application/x-wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect6", new Integer(1));
    }
    else if (m_mimeTypesMap.containsKey("application/x-wordperfect6"))
    {
      m_mimeTypesMap.put("application/x-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect6", new Integer(1));
    }
    else if (m_mimeTypesMap.containsKey("application/wordperfect"))
    {
      m_mimeTypesMap.put("application/x-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/x-wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect6", new Integer(1));
    }
    else if (m_mimeTypesMap.containsKey("application/wordperfect5.1"))
    {
      m_mimeTypesMap.put("application/x-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/x-wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect6", new Integer(1));
    }
    else if (m_mimeTypesMap.containsKey("application/wordperfect6"))
    {
      m_mimeTypesMap.put("application/x-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/x-wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect6", new Integer(1));
    }
    else if (m_mimeTypesMap.containsKey("application/vnd.ms-wordperfect5.1"))
    {
      m_mimeTypesMap.put("application/x-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/x-wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect6", new Integer(1));
    }
    else if (m_mimeTypesMap.containsKey("application/vnd.ms-wordperfect6"))
    {
      m_mimeTypesMap.put("application/x-wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/x-wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect5.1", new Integer(1));
      m_mimeTypesMap.put("application/wordperfect6", new Integer(1));
      m_mimeTypesMap.put("application/vnd.ms-wordperfect5.1", new Integer(1));
    }
  }

  /** 
   * gets the level of nested links to follow during the crawling process 
   */
  public int getLevelToFollowLinks()
  {
    return(m_levelToFollowLinks );
  }

  /**
   * Sets the level of nested links to follow during the crawling process -
   * must be called before init()
   * 
   * @param levelToFollowLinks
   *          indicates level of nested links to follow
   */
  public void setLevelToFollowLinks(int levelToFollowLinks)
  {
    m_levelToFollowLinks = levelToFollowLinks;
  }

  /**
   * gets the host prefix inclusions used
   */
  public String[] getHostPrefixInclusions()
  {
    return(m_hostPrefixInclusions);
  }

  /**
   * Adds host prefixes to always include in the crawling process - must be
   * called before init()
   * 
   * @param prefixes
   *          indicates the array of host name prefixes
   */
  public void addHostPrefixInclusions(String[] prefixes)
  {
    // The first array is stored by reference. Later calls build a new combined array with older
    // entries first. A null argument throws once a list already exists.
    if (m_hostPrefixInclusions == null)
    {
      m_hostPrefixInclusions = prefixes;
    }
    else
    {
      String[] ss = new String[m_hostPrefixInclusions.length
          + prefixes.length];
      copyStringArray(ss, m_hostPrefixInclusions, prefixes);
      m_hostPrefixInclusions = ss;
    }
  }

  /**
   * gets the list of host inclusions used
   * 
   */
  public String[] getHostInclusions()
  {
    return(m_hostInclusions);
  }

  /**
   * Adds host names to always include in the crawling process - must be called
   * before init()
   * 
   * @param hosts
   *          indicates the array of host names
   */
  public void addHostInclusions(String[] hosts)
  {
    if (m_hostInclusions == null)
    {
      m_hostInclusions = hosts;
    }
    else
    {
      String[] ss = new String[m_hostInclusions.length + hosts.length];
      copyStringArray(ss, m_hostInclusions, hosts);
      m_hostInclusions = ss;
    }
  }

  /**
   * gets the host suffix inclusions list used
   * 
   */
  public String[] getHostSuffixInclusions()
  {
    return(m_hostSuffixInclusions);
  }

  /**
   * Adds host suffixes to always include in the crawling process - must be
   * called before init()
   * 
   * @param suffixes
   *          indicates the array of host name suffixes
   */
  public void addHostSuffixInclusions(String[] suffixes)
  {
    if (m_hostSuffixInclusions == null)
    {
      m_hostSuffixInclusions = suffixes;
    }
    else
    {
      String[] ss = new String[m_hostSuffixInclusions.length
          + suffixes.length];
      copyStringArray(ss, m_hostSuffixInclusions, suffixes);
      m_hostSuffixInclusions = ss;
    }
  }

  /**
   * gets the host prefix exclusions list used 
   */
  public String[] getHostPrefixExclusions()
  {
    return(m_hostPrefixExclusions);
  }

  /**
   * Sets host prefixes to exclude from the crawling process - must be called
   * before init()
   * 
   * @param prefixes
   *          indicates the array of host name prefixes
   */
  public void addHostPrefixExclusions(String[] prefixes)
  {
    if (m_hostPrefixExclusions == null)
    {
      m_hostPrefixExclusions = prefixes;
    }
    else
    {
      String[] ss = new String[m_hostPrefixExclusions.length
          + prefixes.length];
      copyStringArray(ss, m_hostPrefixExclusions, prefixes);
      m_hostPrefixExclusions = ss;
    }
  }

  /**
   * gets the host exclusions list used
   */
  public String[] getHostExclusions()
  {
    return(m_hostExclusions );
  }

  /**
   * Sets host names to exclude from the crawling process - must be called
   * before init()
   * 
   * @param hosts
   *          indicates the array of host names
   */
  public void addHostExclusions(String[] hosts)
  {
    if (m_hostExclusions == null)
    {
      m_hostExclusions = hosts;
    }
    else
    {
      String[] ss = new String[m_hostExclusions.length + hosts.length];
      copyStringArray(ss, m_hostExclusions, hosts);
      m_hostExclusions = ss;
    }
  }

  /**
   * gets the host suffix exclusions list used
   */
  public String[] getHostSuffixExclusions()
  {
    return(m_hostSuffixExclusions);
  }

  /**
   * Sets host suffixes to exclude from the crawling process - must be called
   * before init()
   * 
   * @param suffixes
   *          indicates the array of host name suffixes
   */
  public void addHostSuffixExclusions(String[] suffixes)
  {
    if (m_hostSuffixExclusions == null)
    {
      m_hostSuffixExclusions = suffixes;
    }
    else
    {
      String[] ss = new String[m_hostSuffixExclusions.length
          + suffixes.length];
      copyStringArray(ss, m_hostSuffixExclusions, suffixes);
      m_hostSuffixExclusions = ss;
    }
  }

  /**
   * Specify a list of URLs to be included - URLs other than these included URLs
   * will not be crawled must be called before init()
   * 
   * @param include
   *          indicates array of include URLs
   */
  public void addLocalhostInclusions(String[] include)
  {
    if (m_localhostInclusions == null)
    {
      m_localhostInclusions = include;
    }
    else
    {
      String[] ss = new String[m_localhostInclusions.length + include.length];
      copyStringArray(ss, m_localhostInclusions, include);
      m_localhostInclusions = ss;
    }
  }

  /**
   * Get the list of URLs included - URLs other than these included URLs will not be
   * crawled.
   */
  public String[] getLocalhostInclusions()
  {
    return(m_localhostInclusions);
  }

  /**
   * Specify a list of paths to be included - URLs without any of the paths
   * listed above will not be crawled Must be called before init()
   * 
   * @param include
   *          indicates array of path names
   */
  public void addPathInclusions(String[] include)
  {
    if (m_pathInclusions == null)
    {
      m_pathInclusions = include;
    }
    else
    {
      String[] ss = new String[m_pathInclusions.length + include.length];
      copyStringArray(ss, m_pathInclusions, include);
      m_pathInclusions = ss;
    }
  }

  /**
   * Specify a list of ports to be included - URLs without any of the ports
   * listed above will not be crawled. Must be called before init()
   * 
   * @param include
   *          indicates array of port numbers
   */
  public void addPortInclusions(String[] include)
  {
    if (m_portInclusions == null)
    {
      m_portInclusions = include;
    }
    else
    {
      String[] ss = new String[m_portInclusions.length + include.length];
      copyStringArray(ss, m_portInclusions, include);
      m_portInclusions = ss;
    }
  }

  /** 
   * Get the list of paths included - URLs without any of the paths listed above 
   * will not be crawled. 
   */
  public String[] getPathInclusions()
  {
    return(m_pathInclusions);
  }

  /** 
   * Get the list of ports included - URLs without any of the ports listed above 
   * will not be crawled. 
   */
  public String[] getPortInclusions()
  {
    return(m_portInclusions);
  }

  /**
   * Specify a list of URLs to be excluded - URLs with one of these excluded
   * URLs will not be crawled Must be called before init()
   * 
   * @param exclude
   *          indicates array of exclude URLs
   */
  public void addLocalhostExclusions(String[] exclude)
  {
    if (m_localhostExclusions == null)
    {
      m_localhostExclusions = exclude;
    }
    else
    {
      String[] ss = new String[m_localhostExclusions.length + exclude.length];
      copyStringArray(ss, m_localhostExclusions, exclude);
      m_localhostExclusions = ss;
    }
  }

  /** 
   * Get the list of URLs excluded that will not be crawled
   */
  public String[] getLocalhostExclusions()
  {
    return(m_localhostExclusions);
  }

  /**
   * Specify a list of paths to be excluded - URLs with one of these excluded
   * URLs will not be crawled. Must be called before init()
   * 
   * @param exclude
   *          indicates array of exclude path names
   */
  public void addPathExclusions(String[] exclude)
  {
    if (m_pathExclusions == null)
    {
      m_pathExclusions = exclude;
    }
    else
    {
      String[] ss = new String[m_pathExclusions.length + exclude.length];
      copyStringArray(ss, m_pathExclusions, exclude);
      m_pathExclusions = ss;
    }
  }

  /**
   * Specify a list of ports to be excluded - URLs with one of these excluded
   * URLs will not be crawled must be called before init()
   * 
   * @param exclude
   *          indicates array of exclude port numbers
   */
  public void addPortExclusions(String[] exclude)
  {
    if (m_portExclusions == null)
    {
      m_portExclusions = exclude;
    }
    else
    {
      String[] ss = new String[m_portExclusions.length + exclude.length];
      copyStringArray(ss, m_portExclusions, exclude);
      m_portExclusions = ss;
    }
  }
  
  /**
   * gets a list of path exclusions
   */
  public String[] getPathExclusions()
  {
    return (m_pathExclusions);
  }
  
  /**
   * gets a list of port exclusions
   */
  public String[] getPortExclusions()
  {
    return(m_portExclusions);
  }

  /**
   * gets the proxy address used to proxy requests
   */
  public String getProxyAddress()
  {
    return(m_proxyAddress);
  }

  /**
   * Sets the proxy address to proxy requests through - must be called before
   * init()
   * 
   * @param address
   *          indicates the proxy address
   */
  public void setProxyAddress(String address)
  {
    m_proxyAddress = address;
  }

  /** 
   * gets the proxy port used 
   */
  public int getProxyPort()
  {
    return(m_proxyPort);
  }

  /**
   * Sets the proxy port to proxy requests through - must be called before
   * init()
   * 
   * @param port
   *          indicates the port number
   */
  public void setProxyPort(int port)
  {
    m_proxyPort = port;
  }

  /**
   * gets the proxy user name 
   */
  public String getProxyUserName()
  {
    return(m_proxyUserName);
  }

  /**
   * Sets the proxy user name if the proxy server requires authentication -
   * must be called before init()
   * 
   * @param userName
   *          indicates the proxy user name
   */
  public void setProxyUserName(String userName)
  {
    m_proxyUserName = userName;
  }

  /** 
   * gets the proxy password used
   */
  public String getProxyPassword()
  {
    return(m_proxyPassword);
  }

  /**
   * Sets the proxy password if the proxy server requires authentication - must
   * be called before init()
   * 
   * @param password
   *          indicates the proxy password
   */
  public void setProxyPassword(String password)
  {
    m_proxyPassword = password;
  }

  /** 
   * gets a list of addresses to exclude 
   */
  public String[] getProxyAddressExclusions()
  {
    return(m_proxyAddressExclusions);
  }
 
  /**
   * Sets addresses that do not need to be proxied - must be called before init ()
   * 
   * @param exclusions
   */
  public void setProxyAddressExclusions(String[] exclusions)
  {
    m_proxyAddressExclusions = exclusions;
  }

  /** 
   * gets a flag indicat whether to ignore host robots.txt file 
   */
  public boolean getIgnoreRobotsExclusion()
  {
    return(m_ignoreRobotsExclusion);
  }
  /**
   * Affects whether or not the host server's robots.txt exclusion file is
   * obeyed during the crawling process.
   * 
   * @param ignore
   *          if true, host robots exclusion file is NOT obeyed. By default it's
   *          false.
   */
  public void setIgnoreRobotsExclusion(boolean ignore)
  {
    m_ignoreRobotsExclusion = ignore;
  }

  /** 
   * gets the control flag regarding dynamic pages
   */
  public String getDynamicPageControl()
  {
    return(m_dynamicPageCrawlPolicy);
  }

  /**
   * Stipulates how to deal with dynamic pages. By default all pages are
   * crawled.
   * 
   * @param control
   *          indicates dynamic page control.  Options are "ALL", "SUFFIX",
   *          or "NONE"
   */
  public void setDynamicPageControl(String control)
  {
    if (control != null)
      m_dynamicPageCrawlPolicy = control;
  }

  /** 
   * Gets the JDBC database user name 
   */
  public String getJdbcUserName()
  {
    return(m_jdbcUserName);
  }

  /**
   * Sets the JDBC database user name
   * 
   * @param userName
   *          indicates JDBC database user name
   */
  public void setJdbcUserName(String userName)
  {
    m_jdbcUserName = userName;
    // The user name is also copied into the JDBC connection properties.
    setJDBCSParam("user", m_jdbcUserName);
  }

  /** 
   * gets the JDBC database password  
   */
  public String getJdbcPassword()
  {
    return(m_jdbcPassword);
  }

  /**
   * Sets the JDBC database user password
   * 
   * @param password
   *          indicates JDBC database user password
   */
  public void setJdbcPassword(String password)
  {
    m_jdbcPassword = password;
    setJDBCSParam("password", m_jdbcPassword);
  }

  /**
   * gets the JDBC connection properties
   */
  public Properties getJDBCSParams()
  {
    return(m_jdbcsParams);
  }
 
  /**
   * Sets a JDBC connection property
   * 
   * @param name
   *          indicates JDBC param name
   * @param param
   *          indicates JDBC param value
   */
  public void setJDBCSParam(String name, String param)
  {
    // A null name is ignored. A null value reaches Properties.setProperty, which throws.
    if (name != null)
      m_jdbcsParams.setProperty(name, param);
  }
  
  /**
   * Sets the log object for output messages. 
   * Must be called before init. 
   * @param logWriter
   *          messages object for printing out log messages and stderr messages.
   * @param logFileName
   *          a descriptor for this log writer. null for default. 
   */ 
  public void setLogWriter(PrintWriter logWriter, String logFileName)
  {
    m_log = logWriter;
    m_logname = logFileName;
  }

  /** 
   * sets whether information is printed to the log 
   */
  public void setVerbose(boolean b)
  {
    m_verbose = b;
  }
  
  /**
   * getter for verbose flag
   * @return boolean true if verbose
   */ 
  public boolean getVerbose()
  {
    return(m_verbose);
  }

  /** 
   * Sets whether the crawler dumps discovered HTML forms into the log 
   */
  public void setDebugHtmlForm(boolean b)
  {
    m_debugHtmlForm = b;
  }
 
  /** 
   * gets a flag indicating whether the crawler dumps discovered HTML forms into the log 
   */
 public boolean isDebugHtmlForm()
 {
   return(m_debugHtmlForm);
 }

  /** 
   * sets printing time information in each processed page
   */
  public void setPrintTime(boolean b)
  {
    m_printTime = b;
  }

  /**
   * getter for Print Time flag
   * @return boolean true if print time
   */ 
  public boolean getPrintTime()
  {
    return(m_printTime);
  }

  /** 
   * gets log writer 
   */
  public PrintWriter getLogWriter()
  {
    return (m_log);
  }

  /**
   * Default document encoding, used for the case that
   * no internal document specifies its own charset.
   */
  public void setDefaultCharSet(String charSet)
  {
    m_defaultCharSet = charSet;
  }

  /** 
   * gets default document encoding 
   */
  public String getDefaultCharSet()
  {
    return(m_defaultCharSet);
  }

  /**
   * Default document language. If the document itself does not indicate
   * its language, the document is treated as this default language.
   */
  public void setDefaultLanguage(String language)
  {
    m_defaultLanguage = language;
  }

  /** 
   * gets the default document language 
   */
  public String getDefaultLanguage()
  {
    return(m_defaultLanguage);
  }


  /**
   * designates whether to automatically deteremine a document's language
   */
  public void setAutoLanguageDetection(boolean b)
  {
    m_languageDetection = b;
  }

  /**
   * directory for training documents which are used to train up language
   * models for automatic language detection
   */
  public void setTrainingDocDir(String dir)
  {
    m_trainingDocDir = dir;
  }

  /**
   * gets the directory for training documents 
   */
  public String getTrainingDocDir()
  {
    return(m_trainingDocDir);
  }

  /**
   * list of training documents by language, which are used to train up
   * language models for automatic language detection 
   */
  public void setTrainingDocList(String[] docList)
  {
    m_trainingDocList = docList;
  }

  /**
   * gets the list of training documents
   */
  public String[] getTrainingDocList()
  {
    return(m_trainingDocList);
  }

  /** 
   * gets a flag indicating whether automatic language detection will be conducted
   */
  public boolean isAutoLanguageDetection()
  {
    return(m_languageDetection);
  }

  /**
   * designates whether to delete the cache upon process termination
   */
  public boolean isDeleteCache()
  {
    return(m_deleteCache);
  }
  
  /**
   * Sets the delete cache flag.  If true the cached files will be deleted upon exit
   *
   * @param boolean true if the cache should be deleted onshutdown
   */ 
  public void setDeleteCache(boolean b)
  {
    m_deleteCache = b;
  }

  /** 
   * indicates whether description fallback is enabled 
   */
  public boolean isDescriptionFallback()
  {
    return(m_useDescriptionFallback);
  }

  /**
   * Sets whether description fallback is enabled
   */ 
  public void setDescriptionFallback(boolean b)
  {
    m_useDescriptionFallback = b;
  }
  
  /** 
   * Gets an indication of whether the cache is over JDBC
   */
  public boolean isJdbcCaching()
  {
    return(m_cachingOverJdbc);
  }

  /**
   * Determines if caching of pages occurs over JDBC
   */ 
  public void setCachingOverJdbc(boolean b)
  {
    m_cachingOverJdbc = b;
  }
  
  /**
   * set the identifier for the data source
   */
  public void setDataSourceID(int id)
  {
    m_dataSourceID = id;
  }

  /**
   * get the identifier for the data source
   */
  public int getDataSourceID()
  {
    return(m_dataSourceID);
  }

  /**
   * Sets the cookie policy that will be used
   */
  public void setCookiePolicy(CookiePolicy policy)
  {
    m_cookiePolicy = policy;
  }

  /**
   * gets the cookie policy used (used by Crawler agents)
   */
  public CookiePolicy getCookiePolicy()
  { 
    // A default policy is created lazily on first use.
    if (m_cookiePolicy == null)
      m_cookiePolicy = new CookiePolicy(false,false);
 
    return(m_cookiePolicy);
  }
  
  /**
   * set the hook id - used as a way for filtering javavm hook entries in database
   */
  public void setHookID(String hookid)
  {
    m_hookId = hookid;
  }

  public String getHookID()
  {
    return(m_hookId);
  }

  public void setCmdHookStmt(String smt)
  {
    m_cmdHookStatement = smt;
  }

  public String getCmdHookStmt()
  {
    return(m_cmdHookStatement);
  }

  public void setResHookStmt(String smt)
  {
    m_resHookStatement = smt;
  }

  public String getResHookStmt()
  {
    return(m_resHookStatement);
  }

  // this is mainly used by some of the internal java classes that need
  // to report info onto the log with the same look and feel as the other
  // crawler messages
  public CrawlerErrorMessage getCrawlerErrorMessage()
  {
    return(m_crwerr);
  }
  
  /** 
   * Set caching options.
   * 
   * @param cacheSize
   *          indicates the cache size
   * @param cacheDir
   *          indicates the cache directory
   * @param serverCacheDir
   *          indicates the server cache directory; if null, cacheDir is used
   * @param cacheFullAction
   *          indicates the action taken when the cache is full
   * @param cacheCharset
   *          character encoding to use to write cache files to disk
   */
  public void setCacheOn(int cacheSize, String cacheDir, String serverCacheDir,
      String cacheFullAction, String cacheCharset)
  {
    // In crawl-only mode caching stays off, but the cache settings are still stored.
    if (!m_crawl_only)
      m_cachingOn = true;
    m_cacheSize = cacheSize;
    m_cacheDir = cacheDir;

    // A null server cache directory falls back to the local cache directory.
    if (serverCacheDir == null)
      m_serverCacheDir = cacheDir;
    else
      m_serverCacheDir = serverCacheDir;

    m_cacheFullAction = cacheFullAction;
    m_cacheCharSet = cacheCharset;
    
    // set URL char set
    URLInfo.setCacheFileCharset(cacheCharset);
  }

  /**
   * Sets the caching queue high water mark; i.e., the queue size beyond which
   * the crawling threads are paused until the indexing threads catch up.
   * @param high
   *          indicates high water mark
   */
  public void setCacheQueHighMark(int high)
  {
    m_highWaterMark = high;
  }

  /**
   * Sets the caching queue low water mark; i.e., the queue size at which the
   * indexing threads pause until the crawling threads add more pages to the
   * queue.
   * 
   * @param low
   *          indicates low water mark
   */
  public void setCacheQueLowMark(int low)
  {
    m_lowWaterMark = low;
  }

  /**
   * Sets url filter parameters.
   * 
   * @param path
   *          indicates url filter database path
   * @param num
   *          indicates the filter number
   */
  public void setFilterOn(String path, int num)
  {
    m_filterPath = path;
    m_filterNum = num;
  }


  /**
   * Indicates whether or not caching is on; i.e, is appropriate cache values
   * have been set.
   * @return boolean indicating true if caching is on, otherwise false
   */
  public boolean is_fileCachingOn()
  {
    return(m_cachingOn);
  }

  /** 
   * indiciates whether testing is enabled 
   */
  public void setTestMode(boolean testMode)
  {
    m_testMode = testMode;
  }

  /** 
   * gets the read timeout
   */
  public int getReadTimeout()
  {
    return(m_readTimeout);
  } 

  /** 
   * Sets the read timeout
   */
  public void setReadTimeout(int timeout)
  {
    m_readTimeout = timeout;
  } 


  /**
   * Sets the urlQueue table name.
   * 
   * @param name
   *          indicates the url queue table name.
   */
  public void setQueueTableName(String name)
  {
    if ( (m_crawling == false) && (name != null))
    {
      m_queueTableName = name.toUpperCase();
    }
  }

  /**
   * Sets the base table name.
   * 
   * @param name
   *          indicates the base table name
   */
  public void setBaseTableName(String name)
  {
    if ( (m_crawling == false) && (name != null) )
    {
      m_baseTableName = name.toUpperCase();
    }
  }

  /**
   * Gets the character set used to write cache files to file system.
   */
  public String getCacheCharSet()
  {
    return (m_cacheCharSet);
  }

  /**
   * gets the cache base directory.
   */
  public String getCacheDir()
  {
    return (m_cacheDir);
  }

  /**
   * Get jdbc data source (default is "jdbc:oracle:thin:@(host):1521:(oracle_sid)")
   */
  public String getJdbcDataSource()
  {
    return (m_jdbcDataSource);
  }

  /**
   * Set jdbc data source. e.g., 
   * jdbcDataSource = jdbc:oracle:thin:@(host.name:port:oracle_sid)
   * 
   * @param dataSource
   *          indicates jdbc datasource
   */
  public void setJdbcDataSource(String dataSource)
  {
    String oldDataSource = m_jdbcDataSource;
    if ( (m_crawling == false) && (dataSource != null))
    {
      m_jdbcDataSource = dataSource;

    }
  }

  /** 
   * gets the jdbc driver 
   */
  public String getJdbcDriver()
  {
    return (m_jdbcDriver);
  } 

  /**
   * sets the JDBC driver to use (e.g., oracle.jdbc.OracleDriver)
   * 
   * @param jdbcDriver
   *          indicates the jdbc driver
   */
  public void setJdbcDriver(String jdbcDriver) throws WebCrawlerException
  {
    // The driver class must load before it is stored. A missing class throws and leaves the old
    // driver in place.
    if ( (m_crawling == false) && (jdbcDriver != null))
    {
      // if the jdbc driver class does not exist, throw an exception
      try
      {
        Class.forName(jdbcDriver);
      }
      catch (ClassNotFoundException cnfe)
      {
        m_err.println(m_crwerr
           .getMsg(30068));
        m_log.println(m_crwerr
           .getMsg(30068));
        throw new WebCrawlerException(WebCrawlerException.JDBC_MISSING);
      }
      m_jdbcDriver = jdbcDriver;
    }
  }

  /**
   * Get base table name
   */
  public String getBaseTableName()
  {
    return (m_baseTableName);
  }

  /**
   * Get queue table name
   */
  public String getQueueTableName()
  {
    // Falls back to the base table name until a queue table name is set.
    return (m_queueTableName == null ? m_baseTableName : m_queueTableName);
  }

  /**
   * Make a view name from the queue table name
   */
  public String makeViewName()
  {
    // For example, queue table "CRAWLER" gives "WK$CRAWLER$QV".
    return new StringBuffer().append("WK$").append(getQueueTableName()).append("$QV").toString();
  }

  /**
   * Get system error writer object
   */
  public PrintWriter getSystemErrWriter()
  {
    // Built lazily in UTF8, falling back to the platform encoding. init() does the same.
    if (m_err == null)
    {
      try
      {
        m_err = new PrintWriter(
            new OutputStreamWriter(System.err, "UTF8"), true);
      }
      catch (UnsupportedEncodingException uee)
      {
        m_err = new PrintWriter(System.err, true);
        m_err
            .println(m_crwerr
                .getMsg(
                    30100,
                    uee.toString(),
                    "WebCrawler.getSystemErrWriter, "
                        + "Could not create OutputStreamWriter in UTF8"));
      }
    } // end m_err nullness check

    return (m_err);
  }

  /**
   * Make a Sequence name from the base table name
   */
  public String makeSequenceName()
  {
    // For example, base table "CRAWLER" gives "WK$CRAWLER$SEQ".
    return new StringBuffer().append("WK$").append(getBaseTableName()).append("$SEQ").toString();
  }

  public void setUrlTableColumnNames(String[] columns)
  {
    m_urlColumnNames = columns;
  }

  public void setCacheDataSize(long size)
  {
    m_cachedDataSize = size;
  }

  public long getCacheDataSize()
  {
    return (m_cachedDataSize);
  }

  public void setIndexingTime(long time)
  {
    m_totalIndexTime = time;
  }

  public long getIndexingTime()
  {
    return (m_totalIndexTime);
  }

  public long getIndexingTimeDirect()
  {
    return (CachingThread.getTotalIndexTime());
  }

  public synchronized void setUnindexableDocumentCount(long count)
  {
    m_totalUnindexableDocuments = count;
  }

  public long getUnindexableDocumentCount()
  {
    return (m_totalUnindexableDocuments);
  }

  public void setCacheFileCount(int count)
  {
    m_totalCachedFiles = count;
  }

  public long getCacheFileCount()
  {
    return (m_totalCachedFiles);
  }

  public long getCacheFileCountDirect()
  {
    return (CachingThread.getCacheFileCount());
  }

  public void setIndexedFileCount(int count)
  {
    m_totalIndexedFiles = count;
  }

  public int getIndexedFileCount()
  {
    return (m_totalIndexedFiles);
  }

  public void setIndexedContentLength(long length)
  {
    m_totalIndexedContentLength = length;
  }

  public long getIndexedContentLength()
  {
    return (m_totalIndexedContentLength);
  }

  public void setStartTime(long time)
  {
    m_startTime = time;
  }

  public long getStartTime()
  {
    return (m_startTime);
  }

  public void setCrawlingTime(long time)
  {
    m_totalCrawlTime = time;
  }

  public long getCrawlingTime()
  {
    return (m_totalCrawlTime);
  }

  public void setCacheFullCount(int count)
  {
    m_totalCachedFull = count;
  }

  public int getCacheFullCount()
  {
    return (m_totalCachedFull);
  }

  public synchronized void addFetchErrorCount(int count)
  {
    m_totalFetchErrors += count;
  }

  public int getFetchErrorCount()
  {
    return (m_totalFetchErrors);
  }

  public int getFetchErrorCountDirect()
  {
    if (m_crawlingThreadManager == null)
      return (0);
    else
      return (m_crawlingThreadManager.getFetchErrorCountDirect());
  }

  public synchronized void addFilterErrorCount(int count)
  {
    m_totalFilterErrors += count;
  }

  public int getFilterErrorCount()
  {
    return (m_totalFilterErrors);
  }

  public int getFilterErrorCountDirect()
  {
    if (m_crawlingThreadManager == null)
      return (0);
    else
      return (m_crawlingThreadManager.getFilterErrorCountDirect());
  }

  public synchronized void addRejectedCount(int count)
  {
    m_totalURLlinksRejected += count;
  }

  public int getRejectedCount()
  {
    return (m_totalURLlinksRejected);
  }

  // support of Local file system through URL
  public void setFileProtocolSupport(boolean b)
  {
    m_supportFileProtocol = b;
  }

  public boolean fileProtocolOK()
  {
    return (m_supportFileProtocol);
  }

  public void reportCrawlingStatistics()
  {
    long rate = 0;
    String msg = null;
    String msgname = null;

    m_log.println(m_crwerr.getTimeMsg(30308,
                                       m_totalCrawlTime));
    // add new line
    m_log.println();

    if ( (m_testMode == true) ) return;

    m_log.println(m_crwerr.getMsg(30318,
                                  getPagesCrawled()));

    if (m_totalNewPagesUpdated > 0)
      m_log.println(m_crwerr.getMsg(
                          30319,
                          m_totalNewPagesUpdated));

    if (m_totalNewPagesDeleted > 0)
      m_log.println(m_crwerr.getMsg(
                        30320,
                        m_totalNewPagesDeleted));

    if (m_totalURLlinksChecked > 0)
    {
    }

    m_log.println(m_crwerr.getMsg(
                          30358,
                          m_totalFetchErrors));
    
    m_log.println(m_crwerr.getMsg(
                          30359,
                          m_totalFilterErrors));
    
    // If caching was on...
    if (m_cachingOn)
    {
      // The long division happens before the widening to double, so the size is whole megabytes
      // rounded down.
      double contentSize = (m_cachedDataSize / 1048576L);

      m_log.println(m_crwerr.getMsg(
                          30357,
                          m_totalCachedFiles));

      // estimate of the indexed content size
      m_log.println(m_crwerr.getMsg(
                          30337,
                          m_totalIndexedContentLength));

      m_log.println(m_crwerr.getMsg(
                          30382,
                          getUnindexableDocumentCount()));

      if (m_totalCachedFiles > 0)
      {
        // This is guarded by the cached-file count above, so it never divides by zero.
        long avg = m_totalIndexedContentLength / m_totalCachedFiles;
        m_log.println(m_crwerr.getMsg(
                            30335,
                            avg));

        if (m_totalIndexTime > 0)
        {
          m_log.println();

          m_log.println(m_crwerr.getTimeMsg(
                            30332,
                            m_totalIndexTime, m_totalIndexedContentLength));

          // The indexing rate is printed only when indexing took over one minute.
          if (m_totalIndexTime > 60000)
          {
            rate = (long) ((double) m_totalIndexedContentLength
                / getHour(m_totalIndexTime));

            m_log.println(m_crwerr.getMsg(
                               30355, rate));
          }
        }
      }

    }

    if (m_totalCachedFiles > 0)
    {
      // The rate is per hour of crawl time. With a crawl time under one second, getHour returns 0.
      rate = (long) (m_totalCachedFiles / getHour(m_totalCrawlTime));

      m_log.println(m_crwerr.getMsg(
                          30336, rate));
    }
    else
    {
      if (m_pagesCrawled > 0)
      {
        rate = (long) (m_pagesCrawled / getHour(m_totalCrawlTime));

        m_log.println(m_crwerr.getMsg(
                            30360,
                            rate));
      }
    }

    if (m_cachingOn)
    {
      m_log.println();
      m_log.println(m_crwerr.getMsg(
                          30365,
                          m_totalCachedFull));
    }
  }

  public void setUrlCollectSet(boolean[] set)
  {
    m_collectSet = set;
  }

  public boolean isAgentCrawling()
  {
    return (m_agentCrawling);
  }

  public void setCrawlOnly(boolean b)
  {
    m_crawl_only = b;
    // Turning crawl-only on or off always turns caching off. setCacheOn must run afterwards to
    // turn it back on.
    m_cachingOn = false;
  }

  public boolean isCrawlOnly()
  {
    return (m_crawl_only);
  }

  public void setIndexOnly(boolean b)
  {
    m_index_only = b;
  }

  public boolean isIndexOnly()
  {
    return (m_index_only);
  }

  public void setForceRecrawl(boolean b)
  {
    m_force_recrawl = b;
  }

  public boolean isForceRecrawl()
  {
    return (m_force_recrawl);
  }

  // per-thread callback methods
  public void idle(CrawlingThread thread)
  {
  }

  public void processingPage(CrawlingThread thread)
  {
    m_log.println(m_crwerr.getMsg(
                        30309,
                        thread.toString()));
  }

  public void processingPageData(CrawlingThread thread)
  {
  }

  public void pageProcessed(CrawlingThread thread, WebCrawlerException e)
  {
    // only reports status information through the log writer
    if (e == null)
    {
      // thread has successfully finished it's work
      m_log.println(m_crwerr.getMsg(
                          30310,
                          Integer.toString(getPagesCrawled())));
    }
    else
    {
      // Assumes the thread still has a current URL when it reports an error.
      m_log.println(e.toString(thread.getCurrentURL().toString()));
    }
    
    m_log.println(m_crwerr.getMsg(30311,
                                   Integer.toString(getUrlsInQueue())));
  }

  /** 
   * Sets the exit status reported through the database callback.
   */
  public void setCallbackExitStatus(int exitStatus)
  {
    m_exitStatus = exitStatus;
  }

  public void setCallbackStmt(String stmt)
  {
    m_callbackStatement = stmt;
    // capture stderr into a buffer, reported back through callback()
    m_errorOutput = new ByteArrayOutputStream();
    // This redirects stderr for the whole process into an in-memory buffer. Everything printed to
    // System.err after this point, from any class, ends up in the error text that callback() sends
    // to the database.
    System.setErr(new PrintStream(m_errorOutput));

    try
    {
      // m_err is rebuilt over the redirected System.err so that crawler error messages also land
      // in the captured buffer. A writer made before this call would still point at the old
      // stream.
      m_err = new PrintWriter(new OutputStreamWriter(System.err, "UTF8"), true);
    }
    catch (UnsupportedEncodingException uee)
    {
      m_err = new PrintWriter(System.err, true);
      m_err.println(m_crwerr.getMsg(
                         30100,
                         uee.toString(),
                         "WebCrawler.setCallbackStmt, " +
                         "Could not create OutputStreamWriter in UTF8"));
    }
  }

  /**
   * Callback interface, inserts crawling statistics back to database for
   * updating the control table. Runs only if a callback statement has
   * been set.
   */
  public void callback(int exitStatus)
  {
    PreparedStatement pstmt = null;
    String errMessage = null;
    Connection conn = null;

    // In test mode no status is ever written back, even when a callback statement is set.
    if (m_testMode == true) return;
 
    if (m_callbackStatement != null)
    {
      try
      {
        // m_errorOutput is only set by setCallbackStmt, the same method that sets
        // m_callbackStatement, so the non-null check above keeps this cast from meeting a null
        // buffer.
        errMessage = ((ByteArrayOutputStream) m_errorOutput).toString("UTF8");
      }
      catch (UnsupportedEncodingException uee)
      {
        m_log.println(m_crwerr.getMsg(
                           30100,
                           uee.toString(),
                           "WebCrawler.callback, " +
                           "Could not convert ByteArrayOutputStream to " +
                           "an UTF8 String"));
        errMessage = m_errorOutput.toString();
      }

      // The captured stderr text is cut to its first 500 characters before it is bound as the
      // fourth statement parameter, so a long run of error output never exceeds that length in the
      // callback row.
      if (errMessage.length() > 500) errMessage = errMessage.substring(0, 500);

      try
      {
        // A fresh connection is opened for each callback, using the stored data source and
        // credentials rather than the connection cache, so it still works after stop() has shut
        // the caches down.
        conn = DriverManager.getConnection(m_jdbcDataSource, m_jdbcUserName,
                          m_jdbcPassword);
        pstmt = conn.prepareStatement(m_callbackStatement);
        // The parameter order (log name, exit status, pages crawled, error text) must match the
        // placeholders in the callback statement supplied through setCallbackStmt.
        pstmt.setString(1, m_logname);
        pstmt.setInt(2, exitStatus);
        pstmt.setInt(3, getPagesCrawled());
        pstmt.setString(4, errMessage);
        pstmt.executeUpdate();
        pstmt.close();
        if (conn.isClosed() == false) conn.close();
      }
      // catch SQLException
      catch (SQLException sqle)
      {
        // Known database failures are told apart by searching the exception text for fixed codes.
        // Each matched code gets its own message, and anything else falls through to a generic
        // message plus the raw exception text.
        if (sqle.toString().indexOf("ORA-01034") != -1)
        {
          m_log.println(m_crwerr
                          .getMsg(30045));
        }
        else if (sqle.toString().indexOf("ORA-01017") != -1)
        {
          m_log.println( m_crwerr.getMsg(
                                     30046,
                                     m_jdbcUserName)) ;
        }
        else if (sqle.toString().indexOf("(CODE=12505)") != -1)
        {
          m_log.println(m_crwerr
               .getMsg(30047));
        }
        else if (sqle.toString().indexOf("ORA-01045") != -1)
        {
          m_log.println(m_crwerr
               .getMsg(30052, 
                       m_jdbcUserName));
          m_err.println(m_crwerr 
               .getMsg(30052, 
                       m_jdbcUserName));
        }
        else if (sqle.toString().indexOf("ORA-00904") != -1)
        {
          m_log.println(m_crwerr .getMsg(
                                     30049));
        }
        else
        {
          m_log.println(m_crwerr
               .getMsg(30061));
          m_log.println(sqle.toString());
        }
      }
    } 
  }

  // Several helper methods

  // concatenates from1 and from2 into to
  private void copyStringArray(String[] to, String[] from1, String[] from2)
  {
    // Fill into the first part of "to" using the first set.
    int i = 0;
    for (; i < from1.length; i++)
    {
      to[i] = from1[i];
    }

    // Fill into the second part of "to" using the second set.
    for (int j = 0; j < from2.length; j++)
    {
      to[i] = from2[j];
      i++;
    }
  }

  boolean isAllowed(URL url)
  {
    boolean allowed = true;
    String httpPrefix = "http";
    String filePrefix = "file";
    String webHostname = url.getHost();
    String urlProtocol = url.getProtocol();

    // file URLs are allowed only when file support is on, the host is empty or "localhost", the
    // path matches an inclusion (if any are set), and the path matches no exclusion.
    if (urlProtocol.compareTo(filePrefix) == 0)
    {
      if (fileProtocolOK() == false)
      {
        m_log.println(m_crwerr.getMsg(
                           30074,
                           url.toString()));
        return (false);
      }

      if ((webHostname.compareTo("") != 0)
           && (webHostname.compareTo("localhost") != 0))
      {
        m_log.println(m_crwerr.getMsg(
                            30073, 
                            url.toString()));
        allowed = false;
      }

      if (allowed == true)
      { 
         String fileName = url.getFile();
         String slash = "/"; 

         // process inclusions
         if (m_localhostInclusions != null)
         {
            allowed = false;
            for (int i = 0; i < m_localhostInclusions.length; i++)
            {
              if (fileName.startsWith(m_localhostInclusions[i]))
              {
                 allowed = true;
                 break;
              }
              else if (m_localhostInclusions[i].endsWith(slash) &&
                 fileName.equals(
                   m_localhostInclusions[i].substring(0,
                     m_localhostInclusions[i].length()-1)))
              {
                 allowed = true;
                 break;
              }
            }
         }

         // process exclusions
         if (allowed == true)
         {
            if (m_localhostExclusions != null)
            {
               for (int i = 0; i < m_localhostExclusions.length; i++)
               {
                 if (fileName.startsWith(m_localhostExclusions[i]))
                 {
                   allowed = false;
                   break;
                 }
                 else if (m_localhostExclusions[i].endsWith(slash) &&
                   fileName.equals(
                     m_localhostExclusions[i].substring(0,
                       m_localhostExclusions[i].length()-1)))
                 {
                    allowed = false;
                    break;
                 }
               }
            }
         }
      }
     
      // Log warning to indicate excluded pages 
      if (allowed == false)
      {
        m_log.println(m_crwerr.getMsg(
                           30027,
                           url.toString()));
        return(false);
      }
    }
    else if (urlProtocol.startsWith(httpPrefix))
    {
      try
      {
        allowed = !m_robotsRules.isExcludedByRobotsTxt(url, null);
 
        if (allowed == false)
        {
          // Log warning to indicate excluded pages 
          m_log.println(m_crwerr.getMsg(
                             30031, 
                             url.toString()));
        }
      }
      catch (IOException ioe)
      {
        m_log.println(m_crwerr.getMsg(
                         30206, 
                          url.toString()));
        allowed = false;
      }
    }
    else
    {
      // Protocols other than file and http(s) are always rejected.
      m_log.println(m_crwerr.getMsg(
                          30028,
                           url.toString()));
      allowed = false;
      
    }

    return (allowed);
  }

  // helper method
  private double getHour(long totalTime)
  {
    // milliseconds (truncated to whole seconds), seconds, minutes
    double result = 0;
    // Integer division drops the milliseconds before the conversion to hours, so 5,400,500 ms
    // gives 5400 s and then 1.5 hours. Below 1000 ms the result is 0, which makes the callers'
    // rate divisions infinite.
    result = totalTime / 1000L;
    result = result / 60.0;
    result = result / 60.0;
    return result;
  }

  /** 
   * Loads the URL rewriter object 
   */
  private void loadUrlRewriter(String urlRewriterName) throws WebCrawlerException
  {
    // Don't need the rewriter if its name is null
    if (urlRewriterName == null) return;
    
    m_log.print(m_crwerr
        .getMsg(30384, urlRewriterName));
    try
    {
      // The rewriter class needs a public no-argument constructor. Any loading or opening failure
      // becomes WebCrawlerException(7), which begin() turns into CRAWL_STOPPED.
      m_urlRewriter = 
        (UrlRewriter) Class.forName(urlRewriterName).newInstance();

    }
    catch (Exception e)
    {
      m_log.println();
      if (e instanceof ClassNotFoundException)
      {
        m_log.println(m_crwerr.getMsg(
           30130, urlRewriterName,
           (System.getProperties()).getProperty("java.class.path")));
        m_err.println(m_crwerr.getMsg(
           30130, urlRewriterName,
           (System.getProperties()).getProperty("java.class.path")));
      }
      else
      {
        m_log
          .println(m_crwerr.getMsg(
                     30139,
                     urlRewriterName, e.toString()));
        m_err.println(m_crwerr.getMsg(
                     30139,
                     urlRewriterName, e.toString()));
      }
      throw (new WebCrawlerException(7));
    }

    try
    {
      m_urlRewriter.open(m_log);
      m_log.println(m_crwerr.getMsg(30315));
    }
    catch (Exception e)
    {
      m_log.println();
      if (e instanceof UrlRewriteException)
      {
        m_log.println(e.toString());
      }
      else
      {
        m_log
          .println(m_crwerr
            .getMsg(30140,
                    e.toString()));
        m_err
          .println(m_crwerr
            .getMsg(30140,
                    e.toString()));
      }

      throw (new WebCrawlerException(7));
    }
  }
  // urls to crawl
  private String[] m_seedURLs = { "http://crawler-seed.example" };

  private String[] m_blackURLs = null;

  // default minimum number of threads to run
  private int m_minThreads = 1;

  // default maximum number of threads to run
  private int m_maxThreads = 1;

  // default max pages to crawl
  private int m_maxPagesToCrawl = 0;

  // webcrawler instance start-up time
  protected static long m_startAt = System.currentTimeMillis();
  
  // various return code reasons for the crawler exiting
  public static final int ALL_LINKS_PROCESSED              = 0;
  public static final int MAX_NUMBER_OF_PAGES_CRAWLED      = 1;
  public static final int CRAWL_STOPPED                    = 2;
  public static final int ALREADY_CRAWLING                 = 3;
 
  // various resource constraints
  public static final int MAX_GENERAL_CONNECTIONS    = 50;
  public static final int MAX_ACLMANAGER_CONNECTIONS = 20;
    
  // boolean whether the crawler is crawling
  private boolean m_crawling = false;

  // resume with previous crawler
  private boolean m_resume = true;

  // crawl only
  private boolean m_crawl_only = false;

  // index only, no crawling
  private boolean m_index_only = false;
 
  // force recrawl
  private boolean m_force_recrawl = false;
  
  // sync mode - none, diff, full
  private int m_syncMode = 0;

  // observe the robots file
  private boolean m_observingRobotsFile = false;

  // depth of links to follow
  private int m_levelToFollowLinks = -1;

  // new mailing lists 
  private Vector m_newMailingLists = new Vector();
  
  // instance name
  private String m_instanceName = null;
  
  // instance id
  private int m_instanceId = -1;
   
  // Default acl id and corresponding acl manager
  // Null indicates no default acl id specified
  private String   m_aclId = null;
  private int      m_aclPolicy = 1;
  private ACLManager m_aclManager = null;
   
  // IMAP/POP account name
  private String m_mailUser = null;
 
  // IMAP/POP password
  private String m_mailPassword = null;
 
  // mail server for crawling mail: null default
  private String m_mailServer = null;

  // mail server's archive directory, if mail ocuments are to be archived
  private String m_mailArchiveDir = null;
  
  // mail table name, where mailing list information will be stored
  private String m_mailingListTable = null;

  /** mailing List Manager
   * used to set up mailing lists
   */
  private IMailingListManager m_mailingListManager = null;

  // queue manager
  private IURLQueueManager m_urlQueueManager = null;
  
  // crawled page caches
  private IPagesProcessedManager m_pagesProcessedManager = null;

  // attribute manager, store and index document attributes
  private AttributeManager m_attributeManager = null;

  // crawling thread manager
  private CrawlingThreadManager m_crawlingThreadManager = null;

  // jdbc user name default "scott"
  private String m_jdbcUserName = "scott";

  // jdbc password default "tiger"
  private String m_jdbcPassword = "tiger";

  private String m_jdbcDriver 
      = "oracle.jdbc.driver.OracleDriver";

  // jdbc datasource
  private String m_jdbcDataSource = "jdbc:oracle:thin:@unknown-un:1521:unknown_rdbms";
  private String m_jdbc_drivertype = "thin";
  private String m_jdbc_host = "unknown-un";
  private int m_jdbc_port = 1521;
  private String m_jdbc_sid= "unknown_rdbms";
  
  // user agent name
  private String m_userAgentName = "Oracle Ultra Search";

  // base table name
  private String m_baseTableName = "CRAWLER";

  // queue table name
  // use default one except when setQueueTableName is called 
  private String m_queueTableName = null;

  // proxy address
  private String m_proxyAddress = null;

  // proxy user name
  private String m_proxyUserName = null;

  // proxy password
  private String m_proxyPassword = null;

  // proxy port, default 80
  private int m_proxyPort = 80;

  // mime type map
  private HashMap m_mimeTypesMap = new HashMap(60);

  // if set to false, robots.txt will be observed
  // default: false
  private boolean m_ignoreRobotsExclusion = false;

  // dynamicPageCrawlPolicy: one of following three options:
  // ALL, NONE, or SUFFIX; default is ALL
  private String m_dynamicPageCrawlPolicy 
      = "ALL";

  // reference to class used to write values to a document service table
  private String m_docServiceClassName = null;

  // read time out in milliseconds
  private int m_readTimeout = 180000;

  // host prefixes to include
  private String[] m_hostPrefixInclusions = null;

  // host names to include
  private String[] m_hostInclusions = null;

  // host suffixes to include
  private String[] m_hostSuffixInclusions = null;

  // host prefixes to exclude
  private String[] m_hostPrefixExclusions = null;

  // host names to exclude
  private String[] m_hostExclusions = null;

  // host suffixes to exclude
  private String[] m_hostSuffixExclusions = null;

  // addresses that are not proxied
  private String[] m_proxyAddressExclusions = null;

  // enable/disable support of local file protocol
  private boolean m_supportFileProtocol = true;

  // file name prefix to include
  private String[] m_localhostInclusions = null;

  // file name prefix to exclude
  private String[] m_localhostExclusions = null;

  // path inclusions and exclusions
  private String[] m_pathInclusions = null;
  private String[] m_pathExclusions = null;

  // port inclusions and exclusions
  private String[] m_portInclusions = null;
  private String[] m_portExclusions = null;

  // url columns column names
  private String[] m_urlColumnNames = null;

  // collect set
  private boolean[] m_collectSet ={false,false,false,false,false,false};

  // document default charset
  private String m_defaultCharSet;

  // document default language
  private String m_defaultLanguage = "en";

  // document automatic language detection
  private boolean m_languageDetection = false;

  // document training data sets
  private String[] m_trainingDocList = null;

  // document training directory
  private String m_trainingDocDir = null;

  // caching on
  private boolean m_cachingOn = false;

  // deletion flag
  private boolean m_deleteCache = true;

  // caching over jdbc
  private boolean m_cachingOverJdbc = false;

  // document service fallback on null description
  private boolean m_useDescriptionFallback = false;

  // cache size
  private int m_cacheSize;

  // caching dir
  private String m_cacheDir = null;

  // server caching dir
  private String m_serverCacheDir = null;

  // maximum caching threads
  private int m_maxCachingThreads = 1;

  // caching thread
  private CachingThread[] m_cachingThread = null;

  // caching thread group
  private ThreadGroup m_cachingThreadGroup = new ThreadGroup("CachingThreads");

  // caching queue
  private CachingQueue m_cachingQueue = null;

  // caching action when cache is full
  private String m_cacheFullAction;

  // cache charset (charset encoding used to write cache files to disk)
  private String m_cacheCharSet = "8859_1";

  // log writer
  private PrintWriter m_log;

  // log writer for error messages
  private PrintWriter m_err = null;

  // testing mode on
  private boolean m_testMode;

  // pages crawled from previous visit
  private int m_pagesCrawled = 0;

  // filter control
  private String m_filterPath = null;
  private int m_filterNum = 1;

  // error messages
  private CrawlerErrorMessage m_crwerr = new CrawlerErrorMessage();

  // High water mark for caching queue
  private int m_highWaterMark = 10;
  private int m_lowWaterMark = 1;

  // more meaning identifier for the crawling
  // default to 0 if not specified
  private int m_dataSourceID = 0;
  
  // schedule id
  private int m_scheduleId = 0;
  
  // callback statement; if set, it is executed through a database
  // connection by callback()
  private String m_callbackStatement = null;

  // log name, will be used as identification field in calling back
  private String m_logname = null;

  // error output buffer
  private OutputStream m_errorOutput = null;

  // crawler exit status, used as callback output
  private int m_exitStatus = 0;

  // statistics info
  // crawling start time
  private long m_startTime = 0;

  // total cache data size, in bytes
  private long m_cachedDataSize = 0;

  // average page size
  private long m_averagePageSize = 0;

  // total crawling time
  private long m_totalCrawlTime = 0;

  // total indexing time
  private long m_totalIndexTime = 0;

  // total number of new pages collected
  private int m_totalNewPages = 0;

  // number of cached files
  private int m_totalCachedFiles = 0;

  // number of cached pages that couldn't be indexed
  private long m_totalUnindexableDocuments = 0;

  // number of indexed files
  private int m_totalIndexedFiles = 0;

  // total indexed content length
  private long m_totalIndexedContentLength = 0;

  // number of cached pages that are full, >=cachesize
  private int m_totalCachedFull = 0;

  //
  // Note: crawling result statistics
  //

  // total number of new pages collected
  private int m_totalNewPagesCollected = 0;

  // total number of pages updated
  private int m_totalNewPagesUpdated = 0;

  // total number of pages deleted
  private int m_totalNewPagesDeleted = 0;

  // total number of pages whose links are checked for updates
  private int m_totalURLlinksChecked = 0;

  // total number of pages rejected
  private int m_totalURLlinksRejected = 0;

  // number of fetch errors 
  private int m_totalFetchErrors = 0;

  // number of filter errors 
  private int m_totalFilterErrors = 0;

  // mail managers
  private MailServerManager m_mailServerMgr = null;

  // verbose output
  private boolean m_verbose = false;

  // dump html forms into the log, for debugging purposes
  private boolean m_debugHtmlForm = false;

  // verbose output, print time information about stages of processing in log
  protected boolean m_printTime = false;

  // crawler state object
  protected CrawlerState       m_crawlerState     = null;

  // JVM Hooks controls
  private String m_hookId = null;

  private String m_cmdHookStatement = null;

  private String m_resHookStatement = null;
  
  // fully qualified name of crawler agent
  private String m_agentName = null;

  // crawler agent
  private CrawlerAgent m_agent = null;

  // data source parameter
  private ParameterReader m_dsParameters = null;

  // last crawling time
  private Date m_lastCrawlingTime = null;

  // garbage collection flag
  private boolean m_doGarbageCollection = false;

  // agent crawling
  private boolean m_agentCrawling = false;

  // robots txt
  private RobotsTxt m_robotsRules = null;

  // ignore NoScript control
  private boolean m_ignoreNoScriptControl = false;

  // fully qualified URL rewriter name
  private String m_urlRewriterName = null;

  // URL rewriter object
  private UrlRewriter m_urlRewriter = null;

  // document service parameters from source attribute
  private ParameterReader m_docServiceParameters = null;
  
  // Cookie policy that will determine cookies send and received
  private CookiePolicy m_cookiePolicy = null;

  // jvm hookmgr thread
  private Thread m_hookThread = null;

  //
  // Enumerated value representing the Datasource type. 
  //
  protected boolean m_isPortalCrawl = false;
  public static final int WEB_TYPE          = 1;
  public static final int TABLE_TYPE        = 2;
  public static final int EMAIL_TYPE        = 3;
  public static final int FILE_TYPE         = 4;
  public static final int PORTAL_TYPE       = 5;  

  // Datasource type (Must be one of the above defined set of values)
  protected int m_dataSourceType = -1;

  // Portal Server URLBASE
  protected String m_portal_contentarea_urlbase = null;

  // Portal Contentarea siteid (optional)
  protected String m_portal_contentarea_siteid = null;

  // Portal Server Default Language
  protected String m_portal_contentarea_deflang = null;

  // Portal Contentarea Name
  protected String m_portal_contentarea_name = null;

  // File URL prefix pointing to server's local directory
  private String m_fileUrlPrefix = null;

  // Display URL prefix that's administrator visible
  private String m_dispUrlPrefix = null;

  // properties
  private Properties m_jdbcsParams = new Properties();

  // Socket Manager
  private SocketManager m_sm = null;

  // Authentication info manager
  private AuthManager m_authM = null;
  
}
