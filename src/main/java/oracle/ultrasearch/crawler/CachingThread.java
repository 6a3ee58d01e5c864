/*
 * Writes each crawled document taken from a shared CachingQueue into a cache, either as files
 * bucketed into numbered sub-directories or through the database connection, and keeps running
 * totals of the cached bytes. Every instance shares static state, and the first instance
 * constructed initializes it, opens the database connection when one is needed, prepares the cache
 * directory and runs the configured action once. When the current cache size exceeds the limit,
 * each thread joins a barrier on a shared monitor and the last one to arrive runs the action:
 * CLEAR empties the cache, STOP stops the crawler, and any other text is executed as an SQL
 * statement before the cache is cleaned. At shutdown the lead thread waits for every thread to
 * finish, publishes the totals to the owning crawler and runs the action a final time.
 */
package oracle.ultrasearch.crawler;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Thread that writes crawled documents to the cache and runs the
 *        configured action (index, clear or stop) when the cache is full.
 */
public class CachingThread extends Thread
{
    /**
     * Per-thread progress marker set to one of the STATE_ strings below and read through
     * getState_2, so an observer can see where a thread is blocked.
     */
    protected String m_state = STATE_INIT;

    /**
     * Human-readable labels stored in m_state, and so what getState_2 returns.
     */
    protected static final String STATE_INIT = "Initialized";
    protected static final String STATE_BEFORE_CACHEQUEUE = "Dequeueing document";
    protected static final String STATE_PROCESSING_DOC = "Dequeued document";
    protected static final String STATE_WRITING_TO_DISK = "Writing to disk";
    protected static final String STATE_WROTE_TO_DISK = "Wrote to disk";
    protected static final String STATE_BEFORE_URLQUEUE = "Dequeuing URL";
    protected static final String STATE_AFTER_URLQUEUE = "Dequeued URL";
    protected static final String STATE_BEFORE_TRY_INDEXING = "Check indexing authority";
    protected static final String STATE_SLEEP_INDEXER_DENIED  = "SLEEPING. No indexing authority.";
    protected static final String STATE_RUNNING_INDEXER = "Running indexer" ;
    protected static final String STATE_INDEXING_COMPLETE = "Indexing complete." ;
    protected static final String STATE_BEFORE_WAKING_OTHERS = "Waking other threads" ;
    protected static final String STATE_AFTER_WAKING_OTHERS = "Woke other threads" ;

    /**
     * Status passed to the URL queue manager for a page whose processed report failed, so that it
     * is not counted in the cache totals.
     */
    protected static final String DE_QUEUE = "N";
    protected static final int SUBCACHE_BUCKET_SIZE = 10000 ; // one directory has maximum of 10000 files
    
    // static caching attributes defines for all threads

    private static CachingQueue s_queue;
    /**
     * Cache limit in bytes, or -1 when the configured size is not positive, which turns off the
     * cache-full check.
     */
    private static long    s_maxCacheSize;
    /**
     * Bytes cached since the last clean; both clean methods reset it to zero, unlike the
     * accumulated totals below.
     */
    private static long s_currentCacheSize;
    private static int  s_maxThreads;
    private static int  s_threadWaiting;           // number of threads waiting for the cache action
    /**
     * Number of threads that have entered finalAction; the lead thread waits until it reaches
     * s_maxThreads.
     */
    private static int  s_finalThreadCount;
    private static PrintWriter s_log;
    // error messages to STDERR

    private static PrintWriter s_err;
    private static CrawlerErrorMessage s_crwerr = new CrawlerErrorMessage();

    private static Connection s_jdbc = null;          // shared jdbc connection
    /**
     * Single statement shared by every thread for the action, the delete-cache call and the text
     * logging call.
     */
    private static Statement  s_stmt = null;
    private static WebCrawler s_parent; // crawler owning the cache threads
    private static boolean s_stopped;
    private static String s_separator;  // directory separator
    private static String s_srvPathSeparator;  // server path separator for file name
    private static String s_directoryPath;
    /**
     * Path prefix passed to writeCacheFile as the file's name; it can differ from s_directoryPath,
     * the local prefix that files are actually written under.
     */
    private static String s_serverCachePath;
    private static File   s_directory;
    private static boolean s_actionDone;
    /**
     * Monitor for the shared counters and for the cache-full and shutdown barriers; quit,
     * doFullAction and finalAction all wait on or notify it.
     */
    private static Object s_obj = new Object();
    private static IURLQueueManager  s_urlQueueMgr;
    private static IPagesProcessedManager s_pageMgr;
    /**
     * s_lastIndexStartT and s_indexingNow together let getTotalIndexTime include an index run that
     * is still in progress.
     */
    private static long s_totalIndexTime;     // sum of indexing time used
    private static long s_lastIndexStartT;     // timestamp of last index run
    private static boolean  s_indexingNow = false;
    
    private static long  s_accumCacheSize;    // total cache content size so far
    private static long  s_accumContentLength;//total content size for all sub-cache-files for the webcrawl search schedule
    private static int   s_cacheFileCount;    // total sub-cache files
    private static int   s_cacheFullCount;    // total number of times cache is full
    private static boolean s_deleteCache = true;
    private static boolean s_jdbcCaching = false;
    private static int    s_unindexableDocumentCount;
    private static String s_deleteCacheStmt = null;
    private static int  s_instanceId;
    private static int  s_scheduleId;

    /**
     * Upper-cased action text: "CLEAR", "STOP", or otherwise an SQL statement to execute through
     * s_stmt.
     */
    private String m_action = null;
    /**
     * True only for the instance that initialized the static state; only that thread runs the
     * final action in finalAction.
     */
    private boolean m_leadThread = false;
    /**
     * Set by quit; caching exits once the queue returns null and this flag is set.
     */
    private boolean m_quit = false;
    private String  m_charSet;

    /**
     * Returns the current STATE_ label for this thread.
     */
    public String getState_2() { return m_state; }
    public static long getCacheDataSize() { return s_accumCacheSize; }
    public static int  getCacheFileCount() { return s_cacheFileCount; }
    /**
     * For example, with 40000 ms of completed runs and a run started 5000 ms ago, this returns
     * 45000; outside a run it returns the stored sum alone.
     */
    public static long getTotalIndexTime() {
        if (!s_indexingNow) {
            return s_totalIndexTime; // not indexing now
        }
        
        return s_totalIndexTime + System.currentTimeMillis() - s_lastIndexStartT ;
    }
    
    /**
     * Creates a caching thread; only the first call, when s_queue is still null, sets the shared
     * static fields, and later calls set only the per-thread character set and action.
     */
    public CachingThread(String directory, String srvCachePath, int maxsize, 
                          String action, String charSet,  
        PrintWriter log, IPagesProcessedManager pageMgr, IURLQueueManager  urlQueueMgr,
        WebCrawler anchor, CachingQueue queue, int maxThreads, ThreadGroup thrdGroup, 
        String name)
    throws WebCrawlerException {

        super(thrdGroup, name);
        m_charSet = charSet;
        if (action != null) m_action = action.toUpperCase();

        // Holding s_obj makes only one constructor see s_queue as null, so the shared state is set
        // once and exactly one thread becomes the lead.
        synchronized(s_obj) {
            if (s_queue == null) {
                s_log = log;
                s_err = anchor.getSystemErrWriter();
                s_stopped = false;
                s_queue = queue;
                s_currentCacheSize = 0;
                s_threadWaiting = 0;
                s_finalThreadCount = 0;
                s_actionDone = false ;
                s_separator = System.getProperty("file.separator");
                s_maxThreads = maxThreads;
                s_urlQueueMgr = urlQueueMgr;
                s_pageMgr = pageMgr;

                s_totalIndexTime = 0 ;
                s_accumCacheSize = 0;
                s_cacheFileCount = 0;
                s_cacheFullCount = 0;
                s_instanceId = anchor.getInstanceId();
                s_scheduleId = anchor.getScheduleId();

                m_leadThread = true ;

                // The size is given in megabytes: 10 becomes 10 * 1024 * 1024 = 10485760 bytes.
                if (maxsize > 0) {
                    s_maxCacheSize = (long) maxsize * (long) 1024 * (long) 1024;
                    // For STOP with a queue maximum of 1000000, 5 * 1000000 fits within 10485760,
                    // so the limit drops by 500000 to 9985760.
                    if (action.compareTo("STOP") == 0) {
                        //for STOP, cache size should be > 5 time of pipe size otherwise the threads may deadlock 
                        if (s_maxCacheSize >= 5L * s_queue.getMaxSize())
                            s_maxCacheSize -= s_queue.getMaxSize()/2;  
                    }                       
                } else
                    s_maxCacheSize = -1;

                // A connection is needed for JDBC caching, or whenever the action is SQL text
                // rather than CLEAR or STOP.
                s_jdbcCaching = anchor.isJdbcCaching();

               // if JDBC connection is needed initialized, do it now.
                if (s_jdbcCaching || (m_action.compareTo("CLEAR") != 0
                                  && m_action.compareTo("STOP")  != 0) ) {
                    try {
                        try {
                            Class.forName(anchor.getJdbcDriver());
                        } catch(Exception e) {
                            s_log.println(s_crwerr.getMsg(30100, e.toString(), 
                                "CachingThread.constructor loading Oracle JDBC driver"));
                            s_err.println(s_crwerr.getMsg(30100, e.toString(), 
                                "CachingThread.constructor loading Oracle JDBC driver"));
                            throw new WebCrawlerException(e);
                        }
                        // The data source, user name and password all come from the owning
                        // crawler, and the one connection is shared by every thread.
                        s_jdbc = DriverManager.getConnection(anchor.getJdbcDataSource(),
                                 anchor.getJdbcUserName(), anchor.getJdbcPassword());
                        // the shared connection is handed to URLInfo for JDBC caching
                        if (s_jdbcCaching)
                            URLInfo.setJdbcCacheConnection(0, s_jdbc, s_instanceId, s_scheduleId);
                        s_stmt = s_jdbc.createStatement();
                    } catch (SQLException e) {
                        // The cause is chosen by matching error codes in the exception text, so a
                        // message that embeds a different code falls to the generic branch, which
                        // also prints the stack trace.
                        if (e.toString().indexOf("ORA-01034") != -1) {
                            s_log.println(s_crwerr.getMsg(30045)); // ORACLE Database not available
                            s_err.println(s_crwerr.getMsg(30045)); // ORACLE Database not available
                        } else if (e.toString().indexOf("ORA-01017") != -1) {
                            s_log.println(s_crwerr.getMsg(30046, anchor.getJdbcUserName())); // Invalid username/password
                            s_err.println(s_crwerr.getMsg(30046, anchor.getJdbcUserName())); // Invalid username/password
                        } else if (e.toString().indexOf("(CODE=12505)") != -1) {
                            s_log.println(s_crwerr.getMsg(30047)); // Error in connecting to Oracle Database with Thin JDBC driver
                            s_err.println(s_crwerr.getMsg(30047)); // Error in connecting to Oracle Database with Thin JDBC driver
                        } else if (e.toString().indexOf("ORA-01045") != -1) {
                            s_log.println(s_crwerr.getMsg(30052, anchor.getJdbcUserName())); // no CREATE SESSION privilege
                            s_err.println(s_crwerr.getMsg(30052, anchor.getJdbcUserName())); // no CREATE SESSION privilege
                        } else {
                            s_log.println(s_crwerr.getMsg(30050, anchor.getJdbcDataSource()));
                            e.printStackTrace(s_log);
                            s_err.println(s_crwerr.getMsg(30050, anchor.getJdbcDataSource()));
                            e.printStackTrace(s_err);
                        }
                        // Any connection failure aborts construction, so no thread is created
                        // without the database access the action needs.
                        throw new WebCrawlerException(e);
                    }
                }

                s_directory = new File(directory);
                s_directoryPath = directory;
                // A trailing separator is added so that cache paths can be built by plain
                // concatenation, for example "dir" becomes "dir/" where the separator is "/".
                if (!s_directoryPath.endsWith(s_separator)) {
                    s_directoryPath = s_directoryPath.concat(s_separator);
                }
                // Without a server path, files are named by the local path and the local
                // separator; otherwise the separator is taken from the path's last character.
                if (srvCachePath == null) { 
                    s_serverCachePath = s_directoryPath;
                    s_srvPathSeparator = s_separator;
                } else {
                    s_serverCachePath = srvCachePath;
                    if (srvCachePath.endsWith("/"))
                        s_srvPathSeparator = "/";
                    else if (srvCachePath.endsWith("\\"))
                        s_srvPathSeparator = "\\";
                    else {
                        s_log.println(s_crwerr.getMsg(30100, 
                            "serverCachePath does not ends with path separator: "+ srvCachePath, 
                             "CachingThread.constructor initializing s_srvPathSeparator"));
                        // A server path without a trailing separator is logged and "/" is used.
                        s_srvPathSeparator = "/";
                    }
                }
                // When this is false, both clean methods leave files and database cache rows in
                // place but still reset the current cache size.
                s_deleteCache = anchor.isDeleteCache();

                if (s_jdbcCaching) {
                    // The statement is built once and run by both clean methods to delete this
                    // instance's and schedule's cached rows.
                    s_deleteCacheStmt = "begin wk_util.delete_cache(" + s_instanceId +
                                         "," + s_scheduleId + "); end;";
                }
                // m_leadThread is always true here, since this block runs only for the first
                // instance.
                if (m_leadThread ) initialAction();
            } // end if s_queue == null
        }
    }

    // Prepares the cache directory, runs the action once and clears old cache files.
    private void initialAction() throws WebCrawlerException {
        // Remembers whether this call made the directory, so a failed action can remove it again.
        boolean createdDir = false;
        if (!s_directory.exists()) {
            // mkdirs also creates any missing parent directories; failure aborts the crawl.
            if (!s_directory.mkdirs()) {
                s_log.println(s_crwerr.getMsg(30726, s_directoryPath));
                s_err.println(s_crwerr.getMsg(30726, s_directoryPath));
                s_log.println(s_crwerr.getMsg(30913));
                throw new WebCrawlerException(2);
            }
            createdDir = true;
        }
        // An unwritable cache directory is fatal because every non-JDBC document is written there.
        if (!s_directory.canWrite()) {
            s_log.println(s_crwerr.getMsg(30725, s_directoryPath));
            s_err.println(s_crwerr.getMsg(30725, s_directoryPath));
            s_log.println(s_crwerr.getMsg(30913));
            throw new WebCrawlerException(2);
        }
        // Only an SQL action is run at startup; CLEAR and STOP skip straight to cleaning.
        if (m_action.compareTo("STOP") != 0 && m_action.compareTo("CLEAR") != 0) {
            // Text logging is started only when "ctx_ddl" appears after the first character of the
            // action, and a DRG-10315 reply gets its own message instead of the raw error.
            if (m_action.toLowerCase().indexOf("ctx_ddl") > 0) {
                s_log.println(s_crwerr.getMsg(30346, "ultrasearch_log"));
                try {
                    s_stmt.executeUpdate("BEGIN ctx_output.start_log('ultrasearch_log'); END;");
                } catch (SQLException e) {
                    String errmsg = e.toString();
                    if (errmsg.indexOf("DRG-10315") > 0) {
                        s_log.println(s_crwerr.getMsg(30095));
                    } else {
                        s_log.println(errmsg);
                        s_err.println(errmsg);
                    }
                }
            }
            try {
                s_log.print(s_crwerr.getMsg(30345));
                // The action runs once before any document is cached; failure aborts construction.
                s_stmt.executeUpdate(m_action);
                s_log.println(s_crwerr.getMsg(30315));
            } catch (SQLException e) {
                if (createdDir) s_directory.delete();
                s_log.println(s_crwerr.getMsg(30724, m_action));
                s_log.println(e.toString());
                s_err.println(s_crwerr.getMsg(30724, m_action));
                s_err.println(e.toString());
                s_log.println(s_crwerr.getMsg(30912));
                throw new WebCrawlerException(2);
            }
        }
        // Old cache contents are removed before crawling starts, subject to s_deleteCache.
        cleanAllFiles();
    }

    /**
     * Must be called before the thread runs, since doFullAction, finalAction and stopCrawler all
     * use s_parent.
     */
    public void setParent(WebCrawler perent) {
        s_parent = perent;
    }

    public void run()
    {
        // Any error, including a Throwable from caching, is logged and stops the whole crawler in
        // synchronous mode.
        try {
            caching();
        } catch (Throwable e) {
            String errmsg = e.toString();
            s_log.println(errmsg);
            e.printStackTrace(s_log);
            s_err.println(errmsg);
            e.printStackTrace();
            stopCrawler(true);
        }
    }

    /**
     * Loops taking documents from the shared queue, writing each to the cache, accounting for its
     * size and running the full-cache action when the limit is passed, until the queue is done or
     * the crawler is stopped.
     */
    public void caching()
    {
        URLInfo url;
        int urlId;

        // keep track of the last directories created.
        int[] dirNames = new int[32] ;
        // Remembers which bucket directory each of 32 slots last confirmed, so most documents skip
        // the exists check; -1 marks an empty slot.
        for (int i = 0; i< dirNames.length ; i++) dirNames[i] = -1;

        int dirName ;
        boolean isNewDir ;
        
        while (true)
        {
            m_state = STATE_BEFORE_CACHEQUEUE ;
            url = s_queue.remove();
            m_state = STATE_PROCESSING_DOC ;

            int nRetries = 0;
            // A stopped crawler or a quit thread with an empty queue goes to the shutdown barrier
            // instead of caching.
            if (url == null && m_quit || s_stopped)
            {
                finalAction();
                return ;
            }
            long content_size = 0;
            urlId = url.m_urlQueueId ;
            // For example, URL id 123456 goes to bucket 12 and slot 12; id 3200000 goes to bucket
            // 320 and also slot 0, replacing whatever bucket slot 0 held before.
            dirName = urlId / SUBCACHE_BUCKET_SIZE;

            // spread cache files over sub-directories of SUBCACHE_BUCKET_SIZE ids each
            
            isNewDir = dirNames[dirName % dirNames.length] != dirName ;
            String s_dir = Integer.toString(dirName) ;
            if (isNewDir) {
                
                File   adir = new File(s_directory, s_dir);

                // several threads may try to create the same directory at once
                synchronized(s_directory) {
                    // A plain file with the bucket's name is deleted and replaced by a directory;
                    // if the directory cannot be made, the crawler is stopped and the loop moves
                    // on to its shutdown check.
                    if (adir.exists()) {
                        if (!adir.isDirectory()) {
                            adir.delete();
                            if (!adir.mkdir()) { //assuming adir.canWrite() is true
                                s_log.println(s_crwerr.getMsg(30099, s_serverCachePath + s_dir));
                                stopCrawler(true);
                                continue;
                            }
                        }
                    } else if (!adir.mkdir()) {
                        s_log.println(s_crwerr.getMsg(30099, s_serverCachePath + s_dir));
                        stopCrawler(true);
                        continue;
                    }
                }
                // The slot is updated only after the directory exists, so a failed create is
                // retried on the next document in that bucket.
                dirNames[dirName % dirNames.length] = dirName ;
            }

            // cache file path is bucket_dir/url_id
            String cachePath = s_dir + s_srvPathSeparator + urlId;
            // File caching writes the document to disk and then reads its size back from the file
            // system.
            if (!s_jdbcCaching) {
                // On the first IOException the cache-full action is run to free disk space and the
                // write is retried once; a second failure stops the crawler.
                while (true) {
                    try {
                        
                        File cacheFile = new File(s_directoryPath+cachePath);
                        url.writeCacheFile(cacheFile, s_serverCachePath+cachePath, m_charSet) ;
	            		nRetries = 0;
	            	} catch (java.io.IOException e) {
                        // nRetries is nonzero here only when this is the second failure.
                        if (nRetries != 0) {
                            s_log.println(e.toString());
                            e.printStackTrace(s_log);
                            s_err.println(e.toString());
                            e.printStackTrace();
                            stopCrawler(true);
                        } else {
	            			// Disk Access Exception need reporting, though.
			                s_log.println(s_crwerr.getMsg(30129, url.m_urlName, e.toString()));
	            			++nRetries;        
                            // This thread joins the cache-full barrier, so the retry happens only
                            // after the action has run or the crawler has stopped.
                            doFullAction();                // try to free disk space.
	            		}
	            	}
                    // The loop ends on success, or when the crawler was stopped, for example by
                    // the second failure or by a STOP action during the retry.
                    if (nRetries == 0 || s_stopped) {
	            		File f = new File(s_directoryPath+cachePath); 
	            		content_size = f.length();
	            		break;
	            	}
	            }
            } else {
                try {
                    // In JDBC caching the write returns the stored size itself; any failure stops
                    // the crawler.
                    content_size = url.writeCacheFile(0, s_serverCachePath+cachePath, 
                                                      cachePath, m_charSet) ;
                } catch (java.io.IOException e) {
			        s_log.println(e.toString());
                    e.printStackTrace(s_log);
                    s_err.println(e.toString());
                    e.printStackTrace();
                    stopCrawler(true);
                } catch (SQLException e) {
                    s_err.println(s_crwerr.getMsg(30186, url.m_urlName, e.toString()));
                    s_log.println(s_crwerr.getMsg(30186, url.m_urlName, e.toString()));
		            stopCrawler(true);
                }
	        }

            // The next pass through the loop sees s_stopped and enters finalAction.
            if (s_stopped) continue;

            // report the page as processed and account for its cache size
            try {
                // Sizes are added only after the page manager accepts the page, under s_obj
                // because every thread updates the same totals.
                s_pageMgr.pageProcessed(url, null);
                synchronized(s_obj) {
                    s_currentCacheSize += content_size;
                    s_accumCacheSize += content_size; // could become bigger than integer
                    s_accumContentLength += url.m_contentLength;
                    s_cacheFileCount++;
                }
	        } catch (WebCrawlerException e) {
                 // mark the URL with the DE_QUEUE status
                m_state = STATE_BEFORE_URLQUEUE;
                // A page the manager rejects is marked with DE_QUEUE and not counted toward the
                // cache size.
                s_urlQueueMgr.mark(url.m_urlQueueId, DE_QUEUE);
                m_state = STATE_AFTER_URLQUEUE ;
                continue;
            }

            // The action is triggered when the running size passes the limit, not on reaching it;
            // a limit of -1 skips the check.
            if (s_maxCacheSize > 0) {
		        if (s_currentCacheSize > s_maxCacheSize) {
	                // cache directory is too big, need to run the cache action now
                    doFullAction() ;
		        }
	        }
            url = null ;
        }

    }
    
    /**
     * Sets the quit flag and wakes any thread waiting on s_obj, so threads parked in doFullAction
     * or finalAction re-check their state.
     */
    public void quit() {
        m_quit = true ;
        synchronized(s_obj) {
            s_obj.notifyAll();
        }
    }

    /**
     * Closes and clears the shared statement and connection; because they are static, this affects
     * every caching thread.
     */
    public synchronized void close() {
        try {
            if (s_stmt != null) { s_stmt.close(); s_stmt = null; }
            if (s_jdbc != null) { s_jdbc.close(); s_jdbc = null; }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    // When the cache is full, all caching threads wait while the
    // last one to arrive runs the action (clear, stop or index).

    private void doFullAction() {
        // Barrier run by a thread that found the cache full: each caller increments
        // s_threadWaiting and waits on s_obj, and the caller that brings the count to s_maxThreads
        // runs the action, resets the count and wakes the rest.
        long startT = 0;
        long actionT = 0 ; // saves last timestamp.
        synchronized(s_obj) {
            // A stopped crawler or a quitting thread does not join the barrier; a quitting thread
            // with the STOP action marks the crawler as stopped.
            if (s_stopped || m_quit) {
                if (m_quit && (m_action.compareTo("STOP") == 0)) s_stopped = true;
                return;
            }
            s_threadWaiting++;
            m_state = STATE_BEFORE_TRY_INDEXING;
            // Only the first thread to arrive logs the cache-full event, so each barrier round is
            // counted once.
            if (s_threadWaiting == 1) {
                s_cacheFullCount++;
                s_log.println(s_crwerr.getMsg(30354, s_currentCacheSize));
                s_log.println(s_crwerr.getMsg(30365, s_cacheFullCount));
            }

            // the last thread to arrive runs the action
            if (s_threadWaiting == s_maxThreads) {
                // Reached only by the last arriving thread, which logs the totals and runs the
                // action while still holding s_obj.
                s_log.println(s_crwerr.getMsg(30331, s_cacheFileCount));
                s_log.println(s_crwerr.getMsg(30337, s_accumContentLength));

                // Bytes per hour since the crawl started: 7200000 bytes over 7200000 ms, that is 2
                // hours, gives 3600000.
                long dataRate = (long) (s_accumCacheSize / ((System.currentTimeMillis() - s_parent.getStartTime())
                                           / 3.6E06));
                s_log.println(s_crwerr.getMsg(30355, dataRate)); // crawling data rate

                // CLEAR empties the cache and crawling resumes; STOP stops the crawler without
                // deleting cached files.
                if (m_action.compareTo("CLEAR") == 0)
                    cleanFiles();
                else if (m_action.compareTo("STOP") == 0) {
                    stopCrawler(false);
                    // cache files are left intact.
                } else {
                    try {
                        // The start time is published before the statement runs so
                        // getTotalIndexTime can report a run in progress.
                        s_lastIndexStartT = actionT = System.currentTimeMillis();
                        s_indexingNow = true ;
                        s_log.println(s_crwerr.getDateMsg(30325, actionT));
                        m_state = STATE_RUNNING_INDEXER ;
                        s_stmt.executeUpdate(m_action);
                        m_state = STATE_INDEXING_COMPLETE;
                        actionT = System.currentTimeMillis() ;
                        s_totalIndexTime += actionT - s_lastIndexStartT ;
                        s_indexingNow = false;
                        // Indexed totals are reported only after the statement succeeds, and the
                        // cache is then emptied, which resets the current size.
                        s_parent.setIndexedFileCount(s_cacheFileCount);
                        s_parent.setIndexedContentLength(s_accumContentLength);
                        s_log.println(s_crwerr.getDateMsg(30326, actionT));
                        cleanFiles();                     // clean local file system files
                    } catch (SQLException e) {
                        s_log.println(s_crwerr.getMsg(30056));
                        s_log.println(e.toString()) ;
                        s_err.println(s_crwerr.getMsg(30056));
                        s_err.println(e.toString());
                        stopCrawler(true);
                    }
                }                                  // non-cleaning action
                // Resetting the count before notifyAll lets woken threads begin the next barrier
                // round from zero.
                s_threadWaiting = 0;
                m_state = STATE_BEFORE_WAKING_OTHERS;
                s_obj.notifyAll();
                m_state = STATE_AFTER_WAKING_OTHERS ;
            } else {
                // Waiting releases s_obj, so the remaining threads can still enter and the last
                // one can reach the action.
                m_state = STATE_SLEEP_INDEXER_DENIED;
                try {      // wait until last thread calls notifyAll
                    s_obj.wait();             // inside the case above
                    if (m_quit && (m_action.compareTo("STOP") == 0)) s_stopped = true;
                } catch (InterruptedException e) {}
            }                              // not last thread
        }                                 // synchronized
    }

    /**
     * Each thread records that it has finished; only the lead thread then waits for all
     * s_maxThreads threads, publishes the totals and runs the last action.
     */
    private synchronized void finalAction()
    {
        // The notify wakes the lead thread if it is already waiting, so it can re-check the
        // finished count.
        synchronized(s_obj) {
            s_obj.notifyAll();;
            s_finalThreadCount++;
        }
        if (m_leadThread == false) return ;

        s_log.println(s_crwerr.getMsg(30338));
        synchronized(s_obj) {

            // Waits in a loop because each notifyAll may come before all threads have finished.
            while (s_finalThreadCount < s_maxThreads) {
                try {
                    s_obj.wait();
                } catch (InterruptedException e) {}
            }
        }
        // Totals are published only after every thread has stopped, so no later document changes
        // them.
        s_parent.setCacheDataSize(s_accumCacheSize);
        s_parent.setCacheFileCount(s_cacheFileCount);
        s_parent.setCacheFullCount(s_cacheFullCount);

        s_log.println(s_crwerr.getMsg(30331, s_cacheFileCount));
        s_log.println(s_crwerr.getMsg(30337, s_accumContentLength));

        // STOP leaves cache files in place; CLEAR deletes them and their directories.
        if (m_action.compareTo("STOP") == 0)
            return;
        else if (m_action.compareTo("CLEAR") == 0) 
            cleanAllFiles();
        else {
            if (m_action == null)
                return;

            s_parent.setIndexingTime(s_totalIndexTime);
            // The final index run covers documents cached since the last full-cache run, and is
            // skipped if the crawler was stopped.
            if (s_stopped == false) {
                long startT = 0;
                long actionT = 0 ; // saves last timestamp.
                try {
                    s_lastIndexStartT = actionT = System.currentTimeMillis();
                    s_indexingNow = true ;
                    s_log.println(s_crwerr.getDateMsg(30325, actionT));
                    s_stmt.executeUpdate(m_action);
                    actionT = System.currentTimeMillis() ;
                    s_totalIndexTime += actionT - s_lastIndexStartT ;
                    s_indexingNow = false;
                    
                    s_parent.setIndexedFileCount(s_cacheFileCount);
                    s_parent.setIndexedContentLength(s_accumContentLength);
                    s_log.println(s_crwerr.getDateMsg(30326, actionT));
                    // After the final run the whole cache, sub-directories included, is removed.
                    cleanAllFiles();
                } catch (SQLException e) {
                    s_log.println(s_crwerr.getMsg(30056));
                    s_log.println(e.toString()) ;
                    s_err.println(s_crwerr.getMsg(30056));
                    s_err.println(e.toString());
                    // A failed final index stops the parent synchronously.
                    s_parent.stop(true);
                }
                
                s_parent.setIndexingTime(s_totalIndexTime);
            }
        }

        // give some time for the Web Crawler thread to print out crawling result.
        s_parent.setCacheDataSize(s_accumCacheSize);
        s_parent.setCacheFileCount(s_cacheFileCount);
        // The pause gives the crawler thread time to print its results before the completion
        // message.
        try { sleep(5000);} catch(Exception e) {}

        s_log.println(s_crwerr.getMsg(30315));
    }

    /**
     * Stops the crawler at most once; marking s_stopped first makes later calls return at once.
     */
    private void stopCrawler(boolean sync) {
        if (s_stopped) return;
        s_stopped = true;
        s_parent.stop(sync);
        // Ending the queue lets threads taking from it return, so they can reach their shutdown
        // checks.
        s_queue.quit();
    }


    /**
     * Deletes the database cache rows for JDBC caching, then every file in the cache directory and
     * in each of its sub-directories, and the sub-directories themselves.
     */
    private synchronized void cleanAllFiles() {
        if (s_deleteCache) {
            if (s_jdbcCaching) {
                try {
                    s_stmt.executeUpdate(s_deleteCacheStmt);
                } catch(SQLException e) {
                    s_log.println(s_crwerr.getMsg(30197, s_serverCachePath, e.toString()));
                }
            }
            try {
                // Only one level of sub-directories is emptied; a directory holding further
                // directories is not deleted, since File.delete removes only empty directories.
                String[] fileList = s_directory.list();
                File file;
                for (int i=0; i < fileList.length; i++) {
                    file = new File(s_directory, fileList[i]);
                    if (file.isDirectory()) {
                        String[] subDirFileList = file.list();
                        for (int j=0; j < subDirFileList.length; j++) {
                            File f = new File(file, subDirFileList[j]) ;
                            f.delete();
                            f = null ;
                        }
                        subDirFileList = null;
                    }
                    // The emptied sub-directory is deleted too, so buckets are recreated on next
                    // use.
                    file.delete();                // removes the file or the emptied directory
                    file = null ;
                }
                fileList = null;
            } catch (Exception e) {
                s_log.println(s_crwerr.getMsg(30197, s_directoryPath, e.toString()));
            }
        }
        // The size resets even when deletion is turned off or fails.
        s_currentCacheSize = 0;
    }

    /**
     * Like cleanAllFiles, but keeps the bucket directories and leaves the contents of the
     * "inso_tmp" directory, used during crawling.
     */
    private synchronized void cleanFiles() {
        if (s_deleteCache) {
            if (s_jdbcCaching) {
                try {
                    s_stmt.executeUpdate(s_deleteCacheStmt);
                } catch(SQLException e) {
                    s_log.println(s_crwerr.getMsg(30197, s_serverCachePath, e.toString()));
                }
            }
            try {
                String[] fileList = s_directory.list();
                File file;
                for (int i=0; i < fileList.length; i++) {
                    file = new File(s_directory, fileList[i]);
                    if (file.isDirectory()) {  // a dir that contains files to be deleted

                        // The "inso_tmp" sub-directory is skipped so its files survive a mid-crawl
                        // clean.
                        if (!fileList[i].equals("inso_tmp")) {
                            String[] subDirFileList = file.list();
                            for (int j=0; j < subDirFileList.length; j++)
                                new File(file, subDirFileList[j]).delete();
                        }
                    } else
                        file.delete();
                }
            } catch (Exception e) {
                s_log.println(s_crwerr.getMsg(30197, s_directoryPath, e.toString()));
            }
        }
        // Resetting the size lets crawling continue until the limit is passed again.
        s_currentCacheSize = 0;
    }

}
