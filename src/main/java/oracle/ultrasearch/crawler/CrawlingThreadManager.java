package oracle.ultrasearch.crawler;

/**
 * Subclasses must fill m_crawlingThreads; until then the getters report no threads and the error
 * totals return -1.
 */
public abstract class CrawlingThreadManager
{
  
  /** The minimum threads to maintain */
  protected int m_minThreads;

  /** The maximum threads to create */
  protected int m_maxThreads;
  
  /** Controls when the crawler stops */
  protected int m_maxPagesToCrawl;
  
  /** Callback to receive other crawling notifications */
  protected ICrawlingThreadAdvise m_advise;
  protected ThreadGroup m_threadGroup;
  
  public CrawlingThreadManager( ICrawlingThreadAdvise advise, 
                                int minThreads, int maxThreads,
                                int maxPagesToCrawl )
  {
    m_advise = advise;
    m_minThreads = minThreads;
    m_maxThreads = maxThreads;
    m_maxPagesToCrawl = maxPagesToCrawl;
    // Each manager makes a new group with the same name, so the name alone does not identify one
    // manager's threads.
    m_threadGroup = new ThreadGroup("CrawlingThreads");
  } 

  /**
   * Control how the queue should be processed 
   * @param decisionMgr
   * @param pagesProcessedMgr
   * @param cache
   * @param proxyHost
   * @param port
   * @param proxyAuthString
   */
  public abstract int processQueue(IURLQueueManager decisionMgr,
                           IPagesProcessedManager pagesProcessedMgr, 
                           CachingQueue cache, String proxyHost, int port, String proxyAuthString);
  
  /** 
   * Thread count now may not equal maxThreads since threads can expire. 
   * This can be helpful for holding open the crawler when indexing
   * when no threads would be running.
   */
  public abstract int getNumberOfCrawlingThreads(); 

  /**
   * Get the number of pages crawled so far.
   */
  public abstract int getPagesCrawled();

  /**
   * Stop the crawling threads
   */
  public abstract void stop( boolean waitTillStopped );
  
  void setMinThreads(int minThreads) { m_minThreads = minThreads; }
  
  void setMaxThreads(int maxThreads) { m_maxThreads = maxThreads; }

  ThreadGroup getThreadGroup() { return m_threadGroup; }
  
  /**
   * Returns the live array, not a copy, so callers see slots change as threads come and go.
   */
  CrawlingThread[] getThreadArray() { return m_crawlingThreads; }

  /**
   * Directly access the thread array and get the total of 
   * URL fetch error whereby content of doc could not be obtaind
   * @return total fetch errors, or -1 if crawler is not running
   */
  public int getFetchErrorCountDirect()
  {
    int errors = 0;
    
    if (m_crawlingThreads == null)
    {
      return -1;
    }
    // Null slots are skipped, so totals only cover threads present at the time of the scan, and
    // errors from threads already gone drop out.
    for (int i = 0; i < m_crawlingThreads.length; i++)
    {
      if (m_crawlingThreads[i] != null)
      {
        errors += m_crawlingThreads[i].getFetchErrorCount();
      }
    } 
    return errors;
  }

  /**
   * Directly access the thread array and get the total of 
   * URL filtration errors encountered
   * @return total filter errors, or -1 if crawler is not running
   */
  public int getFilterErrorCountDirect()
  {
    int errors = 0;
    
    if (m_crawlingThreads == null)
    {
      // Right now we are indexing
      // so -1 reports that the crawler threads are not running.
      return -1;
    }
    
    for (int i = 0; i < m_crawlingThreads.length; i++)
    {
      if (m_crawlingThreads[i] != null)
      {
        errors += m_crawlingThreads[i].getFilterErrorCount();
      }
    } 
    return errors;
  }
  
  
  
  /**
   * Declared last but initialised before any constructor body runs, so it is null on entry to the
   * constructor.
   */
  protected CrawlingThread[] m_crawlingThreads = null;
}
