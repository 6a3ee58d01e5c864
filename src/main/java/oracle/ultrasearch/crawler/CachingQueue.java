package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.util.Vector;

/**
 * <code> CachingQueue </code> contains a queue of <code> URLInfo </code> objects
 * to be cached. These objects should be moved to a storage device such as disk
 * before memory runs out.
 * <code> insert </code> and <code> remove </code> will block
 * if the caching queue is full and empty, respectively.
 */
public class CachingQueue {

  /* error message */
  private static CrawlerErrorMessage s_crwerr = new CrawlerErrorMessage();

  /* caching queue */
  private Vector m_queue;

  /* log device */
  private PrintWriter m_log;
  
  /* exit flag */
  private boolean m_quit = false;

  /* a state flag */
  private boolean m_isWaiting = false;

  /* file separator */
  private String m_separator;

  /* high and low water marks */
  private long m_queHighWaterMark;
  /**
   * Insertions blocked by the high mark resume only once removal drains the size to this level or
   * below.
   */
  private long m_queLowWaterMark;

  /* maximum number of crawling threads */
  private int m_maxCrawlThreads;

  /* number of bytes per megabyte */
  private final static long BYTES_PER_MEGA = 1048576; 
  
  /* maximum sleep interval (half an hour) */
  private final static long MAX_SLEEP_INTERVAL = 1000*60*30;

  /* current queue size in bytes */
  private long m_currentQueueSize	= 0;

  /* current number of nodes in queue */
  private int m_currentNodeCount	= 0;

  /* number of caching threads blocked because queue is empty */
  private int m_cacheSleep		= 0;

  /* number of crawling threads blocked because queue is full */
  private int m_crawlSleep		= 0;

  /* book keeping info */
  private int  m_queueEmptyCount	= 0;
  /**
   * These counters only feed log messages.
   */
  private int  m_queueFullCount		= 0;
  private int  m_lowWaterMarkCount	= 0;
  private long m_sleepBegin		= 0;

  /**
   * Returns current queue size.
   *
   * @return the queue size.
   */
  public long getQueueSize()
  {
    // two bytes per character
    return 2*m_currentQueueSize;
  }

  /**
   * Returns current number of nodes in the queue.
   *
   * @return the number of nodes.
   */
  public long getNodeCount()
  {
    return m_currentNodeCount;
  }

  /**
   * Constructor initializes high/low water marks to 10MB and 1MB respectively.
   *
   * @param log the PrintWiter object to print out log messages.
   */
  CachingQueue(PrintWriter log, int numberOfCrawlingThreads)
  {
    // 10 and 1 are megabytes: 10485760 and 1048576 bytes.
    this(log, 10, 1, numberOfCrawlingThreads);
  } 

  /**
   * Constructor.
   * 
   * @param high_watermark indicates the maximum size of the queue,
   * appoximated in MB. When the queue exceeds the maximum, any insertion
   * will block.
   * @param low_watermark indicates the queue size, in MB, at or below which
   * blocked insertions are resumed.
   * @param log  PrintWriter object to print out log messages
   */ 
  CachingQueue(PrintWriter log, int high_watermark, int low_watermark, int numberOfCrawlingThreads)
  {
    m_log = log;
    
    // allocate vector for queue and let it grow by 20 elements
    m_queue = new Vector(100*high_watermark, 20);

    m_currentQueueSize = 0;
    m_isWaiting = false;
    m_separator = System.getProperty("file.separator");
    // Marks are compared against the summed real doc size, not the doubled value getQueueSize()
    // reports.
    m_queHighWaterMark = high_watermark*BYTES_PER_MEGA;
    m_queLowWaterMark = low_watermark*BYTES_PER_MEGA;
    m_maxCrawlThreads = numberOfCrawlingThreads;
    m_sleepBegin = System.currentTimeMillis();
  }

  /**
   * Inserts an object into the cache, blocking if needed.
   *  
   * @param urlInfo The <code> URLInfo </code> object to be added into the caching
   * queue.
   */
  public synchronized void insert(URLInfo urlInfo)
  {
    // While m_isWaiting is set, every inserter blocks, even after the size fell below the high
    // mark, until remove() reaches the low mark or quit() runs.
    while (m_isWaiting || 
           (!m_quit && m_currentQueueSize > m_queHighWaterMark))
    {
      try
      {
        // Log and set the flag only on the first block of a full episode.
        if (!m_isWaiting)
        {
          m_log.println(s_crwerr.getMsg(30352, m_currentQueueSize, m_currentNodeCount));
          m_isWaiting = true;
        }
        // Counts blocked crawling threads; logs once all m_maxCrawlThreads of them are stuck.
        m_crawlSleep++;

        // log when all crawling threads are blocked
        if (m_crawlSleep == m_maxCrawlThreads)
        {
            m_log.println(
              s_crwerr.getMsg(30353, m_crawlSleep));
        }

        wait();
        m_crawlSleep--;
      }
      catch (InterruptedException ie)
      {
      }
    }
    
    // After quit() the element is dropped, not queued.
    if (m_quit == true)
      return;

    m_queue.addElement(urlInfo);
    m_currentQueueSize += urlInfo.getRealDocSize();
    m_currentNodeCount++;
    // Waking consumers waits until the queue holds at least the low mark or half an hour has
    // passed since the last wake, so caching threads work in batches.
    if (m_currentQueueSize >= m_queLowWaterMark || 
        System.currentTimeMillis()-m_sleepBegin > MAX_SLEEP_INTERVAL)
    {
      m_sleepBegin = System.currentTimeMillis();
      notifyAll();
    }
  }

  /**
   * Removes an object from the cache, blocking if empty.
   *
   * @return an <code> URLInfo </code> object.
   */
  public synchronized URLInfo remove()
  {
    // Sleeps while empty unless quit() was called, in which case null tells the caller to exit.
    while (m_queue.isEmpty())
    {
      try
      {
        if (m_quit == false)
        {
          m_cacheSleep++;
      
          // log the first time queue is empty
          if (m_cacheSleep == 1)
          {
            m_queueEmptyCount++;
            m_log.println(
              s_crwerr.getMsg(30347, m_queueEmptyCount));
            m_sleepBegin = System.currentTimeMillis();
          }

          m_log.println(
              s_crwerr.getMsg(30348, Thread.currentThread().getName()));
          wait();
          m_cacheSleep--;
        }
        else
        {
          m_log.println(
            s_crwerr.getMsg(30350, Thread.currentThread().getName()));
          return null;
        }
      } 
      catch (InterruptedException ie)
      {
      }
    }

    // Taken from the end, so the queue works last-in first-out.
    URLInfo urlInfo = (URLInfo)(m_queue.lastElement());
    m_queue.removeElementAt(m_queue.size()-1);
    m_currentQueueSize -= urlInfo.getRealDocSize();
    m_currentNodeCount--;
    // Releases blocked inserters only at or below the low mark, giving a gap between the two
    // marks.
    if (m_isWaiting && m_currentQueueSize <= m_queLowWaterMark)
    {
      m_lowWaterMarkCount++;
      m_log.println(
        s_crwerr.getMsg(30351, m_queLowWaterMark, m_lowWaterMarkCount));
      notifyAll();
      m_isWaiting = false;
    }
    return urlInfo;
  }

  /**
   * Indicates whether the cache is empty.
   *
   * @return <code> true </code> if the cache is empty, <code> false </code>
   * otherwise.
   */
  public synchronized boolean isEmpty()
  {
    return m_queue.isEmpty();
  }

  /** 
   * Notifies all threads blocking on the queue to exit.
   */  
  public synchronized void quit()
  {
    // Clearing m_isWaiting lets blocked inserters leave their loop and return without inserting.
    m_isWaiting = false;
    m_quit = true;
    notifyAll();
  }
  
  /**
   * Returns the high mark in bytes.
   */
  public long getMaxSize()
  { 
    return m_queHighWaterMark;
  }
}
