package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.net.URL;

import oracle.ultrasearch.util.InsoFilter;

/**
 * Crawling thread manager that runs a set of crawling threads over the
 * URL queue until the crawl is stopped or aborted.
 *
 */
public class BasicCrawlingThreadManager extends CrawlingThreadManager
  implements ICrawlingThreadAdvise, IURLQueueManagerAdvise
{

  /* abort flag */
  protected boolean m_abort		= false;

  /* total number of pages crawled */
  protected int     m_pagesCrawled	= 0;

  /* manager for the list of URLs to be visited */
  protected IURLQueueManager m_urlQueueManager; 

  /* crawler engine */
  protected WebCrawler m_crawler;

  /**
   * Constructor
   *
   * @param crawler	WebCrawler from which crawling threads is being managed.
   * @param advise	Crawling thread advisor.
   * @param minThreads	The minimum number of threads to use.
   * @param maxThreads	The maximum number of threads to use.
   * @param priority	The priority of running threads.
   */
  public BasicCrawlingThreadManager(
    WebCrawler crawler, 
    ICrawlingThreadAdvise advise, 
    int minThreads, 
    int maxThreads, 
    int priority)
  {
    // Thread limits and priority are kept by the base class; only the engine reference is held
    // here.
    super(advise, minThreads, maxThreads, priority);
    m_crawler = crawler;
  }
  

  public int processQueue(
    IURLQueueManager urlQueueManager, 
    IPagesProcessedManager pagesProcessedManager, 
    CachingQueue cachingQueue, 
    String filterDir, 
    int filterThreads, 
    String filterOption)
  {
    // Reset per run so an abort or page count left from an earlier call does not end this run at
    // once.
    m_abort = false;
    m_pagesCrawled = 0;
    m_urlQueueManager = urlQueueManager;
    // Registers for removed(); a null removal from the queue is what stops the crawl when the
    // queue runs dry.
    m_urlQueueManager.setAdvisee(this);

    // One slot per thread up to m_maxThreads; the first filterThreads slots take filter threads,
    // the rest plain ones.
    m_crawlingThreads = new CrawlingThread[m_maxThreads];

    boolean isFileCaching = m_crawler.is_fileCachingOn();
    InsoFilter filter = null;

    synchronized(this)
    {
      PrintWriter pw = m_crawler.getLogWriter();
      int i = 0;
      if (filterDir != null)
      {
        // Each filter thread gets its own InsoFilter; filterThreads is assumed not to exceed
        // m_maxThreads, or the array overflows.
        for (i = 0; i < filterThreads; i++)
        {
          // With no cache directory the filter works in the current directory.
          if (m_crawler.getCacheDir() != null)
            filter = new InsoFilter(filterDir, m_crawler.getCacheDir(), 
                                    m_crawler.getDefaultCharSet(), filterOption, pw);
          else
            filter = new InsoFilter(filterDir, ".", m_crawler.getDefaultCharSet(), filterOption, pw);
          
          m_crawlingThreads[i] = new CrawlingThread(
                                   m_crawler,
                                   m_urlQueueManager, 
                                   pagesProcessedManager, 
                                   this,
                                   cachingQueue, 
                                   filter, 
                                   true, 
                                   m_threadGroup, 
                                   "crawler_filter_" + i);
        }
      }

      // The plain threads all share this one extra filter, built only when a filter directory is
      // given.
      if (filterDir != null)
      {
	if (m_crawler.getCacheDir() != null)
          filter = new InsoFilter(filterDir, m_crawler.getCacheDir(), 
                                  m_crawler.getDefaultCharSet(), filterOption, pw);
        else
          filter = new InsoFilter(filterDir, ".", m_crawler.getDefaultCharSet(), filterOption, pw);
      }
      // Starts where the filter loop stopped, so with no filter directory i is 0 and every thread
      // is plain.
      for ( ; i < m_maxThreads; i++)
      {
        m_crawlingThreads[i] = new CrawlingThread(
                                 m_crawler,
                                 m_urlQueueManager, 
                                 pagesProcessedManager, 
                                 this,
                                 cachingQueue, 
                                 filter,
                                 false,  
                                 m_threadGroup, 
                                 "crawler_" + i);
      }

      // start crawling threads
      for (i = 0; i < m_maxThreads; i++)
        m_crawlingThreads[i].start();

      // The whole setup runs under this lock, so a stop() from a fast thread cannot notify before
      // this wait begins and be lost.
      try
      {
        // wait here until stop() notifies
        wait();
      }
      catch(InterruptedException ie) {}
    }

    // Broadcasts the stop to every thread again now that the wait is over, keeping any earlier
    // abort.
    stop(m_abort);
    for (int i = 0; i < m_maxThreads; i++)
    {
      try
      {
        // Join before clearing the slots so no thread is still using the shared queue or filter
        // when this returns.
        m_crawlingThreads[i].join();
      }
      catch(InterruptedException ie) {}
      m_crawlingThreads[i] = null;
    }
    // Null array makes late pageProcessed() calls return at once.
    m_crawlingThreads = null;

    // close filter if file caching OFF
    if (!isFileCaching)
    {
      // Only the shared filter of the plain threads is closed here, and only when file caching is
      // off.
      if (filter != null)
        filter.close();
    }

    // 2 = aborted, 1 = stopped by reaching the page limit, 0 = queue exhausted or no limit set.
    int ret = 0;
    if (m_abort)
      ret = 2;
    else if (m_maxPagesToCrawl == 0 || 
             m_pagesCrawled < m_maxPagesToCrawl)
      ret = 0;
    else
      ret = 1;

    return ret;
  }

  /**
   * Return number of threads being used for crawling.
   *
   */
  public int getNumberOfCrawlingThreads()
  {
    return m_maxThreads;
  }

  /**
   * Return number of pages crawled.
   *
   */
  public int getPagesCrawled()
  {
    return m_pagesCrawled;
  }

  /**
   * Stop one or more crawling threads.
   *
   * @param abort Flag to indicate global abort of the whole crawling task.
   */
  public synchronized void stop(boolean abort)
  {
    // Abort is sticky: a later normal stop cannot clear an abort already requested.
    m_abort = m_abort || abort;
    for (int i = 0; i < m_maxThreads; i++)
    {
      // The array may be null before processQueue builds it or after it finishes, so a stop then
      // only sets flags.
      if (m_crawlingThreads != null && m_crawlingThreads[i] != null)
           m_crawlingThreads[i].stop(m_abort);
    }

    // Exit status 2 matches the abort return code of processQueue.
    if (m_abort)
      m_crawler.setCallbackExitStatus(2);

    // Wakes processQueue out of its wait; a stop() before that wait is reached finds nobody
    // waiting.
    notify();
  }

  void setMinThreads(int minThreads)
  {
    super.setMinThreads(minThreads);
  }

  void setMaxThreads(int maxThreads)
  {
    super.setMaxThreads(maxThreads);
  }

  /**
   * Notify that an URL has been inserted to the list.
   *
   */
  public void inserted(IURLQueueManager advisor, URL url)
  {
  }

  /**
   * Notify that an URL has been removed from the list.
   *
   */
  public void removed(IURLQueueManager advisor, URL url)
  {
    // A null removal means the queue has run dry, so the crawl ends, keeping the current abort
    // state.
    if(url == null)
      stop(m_abort);
  }

  /**
   * Notify to abort crawling task and shutdown crawling threads.
   *
   * @param abort Flag to indicate global abort as clean shutdown is required.
   */
  public void abort(boolean abort)
  {
    stop(abort);
  }

  /**
   * Called when processing starts on an URL that is to be crawled.
   *
   */
  public void processingPage(CrawlingThread thread)
  {
  }

  /**
   * Called when processing starts on page data for an URL that is to be crawled.
   *
   */
  public void processingPageData(CrawlingThread thread)
  {
  }
	
  /**
   * Called when a page data processing completed.
   *
   */
  public void pageProcessed(CrawlingThread thread, WebCrawlerException ex)
                     throws WebCrawlerException
  {
    // ignore threads still reporting after processing has finished
    if(m_crawlingThreads == null)
      return;

    // The count is taken under the lock, but the checks below read it outside, so two threads may
    // both see the limit and each call stop().
    if (ex == null)
    {
      synchronized(this)
      {
        m_pagesCrawled++;
      }

      // Only every 100th success is forwarded, starting with the first (1, 101, 201, ...);
      // failures always are.
      if (m_pagesCrawled % 100 == 1)
        m_advise.pageProcessed(thread, ex);

      // limit the number of URLs to be crawled if settings specified
      if (m_maxPagesToCrawl != 0 && m_pagesCrawled >= m_maxPagesToCrawl)
        stop(m_abort);
    }
    else
      m_advise.pageProcessed(thread, ex);
  }
}
