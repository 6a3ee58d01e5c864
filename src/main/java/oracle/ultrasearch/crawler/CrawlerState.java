package oracle.ultrasearch.crawler;

import java.util.HashMap;

/** 
 *  This class will let clients ask for information about crawler
 *  current state.
 */
class CrawlerState 
{
  /**
   * Plain HashMaps; the thread state and reference maps are only accessed through synchronized
   * methods here.
   */
  protected HashMap m_threadStates;
  protected HashMap m_cacheQueueInfo;
  protected HashMap m_threadReferences;
  protected WebCrawler m_webCrawler = null;

  /**
   * Created eagerly at class load, so instance() never returns null.
   */
  protected static CrawlerState m_instance = new CrawlerState();
  
  /*
   * Private constructor - for singleton implementation
   */
  private CrawlerState()
  {
    m_threadStates = new HashMap(40);
    m_cacheQueueInfo = new HashMap(10);
    m_threadReferences = new HashMap(10);
  }

  /*
   * This method gets the single instance of the CrawlerState singleton 
   * @return Instance of the Crawler "state" object
   */
  public static CrawlerState instance()
  {
    return m_instance;
  }

  /**
   * Sets the crawler whose state is reported.
   */
  void setWebCrawler(WebCrawler webCrawler)
  {
    // Must be called before any count, name or queue query below, since they all dereference this
    // field.
    m_webCrawler = webCrawler;
  }
  
  /*
   * This method stores a thread reference under its name.
   * @param thName "Thread name" 
   * @param th     the thread
   */
  public synchronized void setThreadReference(String thName, Thread th)
  {
    m_threadReferences.put(thName, th);
  }
  
  /*
   * This method is used to retrieve the thread stored under a name.
   * @param thName "Thread name" of the thread
   * @return the thread, or null if none was stored
   */
  public synchronized Thread getThreadReference(String thName)
  {
    Object v = m_threadReferences.get(thName);
    if (v != null)
    {
      return (Thread)v;
    }
    return null;
  }
  
  /*
   * This method is used to persist "thread state" state information to a 
   * key/value hash map.
   * @param thName "Thread name" 
   * @param state  "State" of the thread
   */
  public synchronized void setThreadState(String thName, String state)
  {
    m_threadStates.put(thName, state);
  }
  
  /*
   * This method is used to retrieve the state information for a thread.
   * @param thName "Thread name" of the thread
   * @return State of the thread name
   */
  public synchronized String getThreadState(String thName)
  {
    Object v = m_threadStates.get(thName);
    if (v != null)
    {
      return (String)v;
    }
    return null;
  }
  
  /**
   * get a count of how many are not null in the array, or -1 if there is no array
   */
  public int getCachingThreadCount()
  {
    // The arrays are read without locking, so a count is a snapshot that may be stale once
    // returned.
    int count = 0;
    CachingThread[] tArray = m_webCrawler.getCachingThreadArray();
    if (tArray != null)
    {
      for (int i = 0; i < tArray.length; i++)
      {
        if (tArray[i] != null)
        {
          count++;
        }
      }
    }
    else 
    {
      count = -1;
    }
    return count;
  }

  /**
   * get a count of how many are not null in the array, or -1 if there is no array
   */
  public int getCrawlerThreadCount()
  {
    int count = 0;
    CrawlingThreadManager manager = m_webCrawler.getCrawlingThreadManager();
    CrawlingThread[] tArray = (manager == null) ? null : manager.getThreadArray();
    if (tArray != null)
    {
      for (int i = 0; i < tArray.length; i++)
      {
        if (tArray[i] != null)
        {
          count++;
        }
      }
    }
    else 
    {
      count = -1;
    }
    return count;
  }
  
  /**
   * return a string of the format  "CrawlingThread-1 : sleeping" or some other state
   */
  public String getCrawlerThreadNameAndState(int i)
  {
    String nameAndState = null;
    CrawlingThreadManager manager = m_webCrawler.getCrawlingThreadManager();
    CrawlingThread[] tArray = (manager == null) ? null : manager.getThreadArray();
    if (tArray != null)
    {
      // Out-of-range or null slots give null rather than an error; a negative index would still
      // throw.
      if (i < tArray.length)
      {
        CrawlingThread th = (CrawlingThread)tArray[i];
        if (th != null)
        {
          if (th.isAlive())
          {
            nameAndState =((Thread)th).getName() + " : " + th.getState_2();
          }
          else 
          {
            // Dead crawling threads report "DEAD" in upper case, while caching threads below use
            // "dead".
            nameAndState =((Thread)th).getName() + " : DEAD";
          }
        }
      }
    }
    else
    {
      // A missing array is taken to mean the crawl has moved on to indexing.
      nameAndState = "Crawler Threads not yet started. Most likely performing indexing.";      
    }
    return nameAndState;
  }
  
  /**
   * return a string of the format  "CacheThread-1 : sleeping" or some other state
   */
  public String getCachingThreadNameAndState(int i)
  {
    String nameAndState = null;
    CachingThread[] tArray = m_webCrawler.getCachingThreadArray();
    if (tArray != null)
    {
      if (i < tArray.length)
      {
        CachingThread th = (CachingThread)tArray[i];
        if (th != null)
        {
          if (th.isAlive())
          {
            nameAndState =((Thread)th).getName() + " : " + th.getState_2();
          }
          else 
          {
            nameAndState =((Thread)th).getName() + " : dead";
          }
        }
      }
    }
    else
    {
      nameAndState = "Caching Threads not yet started. Most likely performing indexing.";      
    }
    return nameAndState;
  }
  
  
  public long getCacheQueueDocs()
  {
    CachingQueue q = m_webCrawler.getCachingQueue();
    return (q == null) ? 0 : q.getNodeCount();
  }
  
  public long getCacheQueueBytes()
  {
    CachingQueue q = m_webCrawler.getCachingQueue();
    return (q == null) ? 0 : q.getQueueSize();
  }
  
  public int getUrlQueueNumBlockedRemoves()
  {
    IURLQueueManager q = m_webCrawler.getUrlQueueManager();
    return (q == null) ? 0 : q.getNumberOfBlockedRemoves();
  }
  
  public int getUrlQueueEstimatedSize()
  {
    IURLQueueManager q = m_webCrawler.getUrlQueueManager();
    return (q == null) ? 0 : q.size();
  }
}
