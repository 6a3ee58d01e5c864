/*
 * Extends the basic thread manager with logging to the crawler's log writer, when there is one:
 * each page a thread starts is logged as "thread name: URL", and each page that ends with an
 * exception is logged with that exception's message for the URL. After logging, both hooks hand on
 * to the base class.
 */
package oracle.ultrasearch.crawler;

import java.io.PrintWriter;

/**
 * The crawling thread manager of a verbose crawl: it also logs each page a thread starts and
 * ends.
 */
public class VerboseCrawlingThreadManager extends BasicCrawlingThreadManager
{
  public VerboseCrawlingThreadManager(WebCrawler crawler, ICrawlingThreadAdvise advise,
                                      int minThreads, int maxThreads, int maxPagesToCrawl)
  {
    super(crawler, advise, minThreads, maxThreads, maxPagesToCrawl);
  }

  public void processingPage(CrawlingThread thread)
  {
    PrintWriter log = m_crawler.getLogWriter();
    if (log != null && thread.getCurrentURL() != null)
      log.println(thread.getName() + ": " + thread.getCurrentURL());
    super.processingPage(thread);
  }

  public void pageProcessed(CrawlingThread thread, WebCrawlerException ex)
    throws WebCrawlerException
  {
    PrintWriter log = m_crawler.getLogWriter();
    // Nothing is logged when ex is null, and the URL is checked first because toString is called
    // on it to build the message.
    if (log != null && ex != null && thread.getCurrentURL() != null)
      log.println(thread.getName() + ": " + ex.toString(thread.getCurrentURL().toString()));
    super.pageProcessed(thread, ex);
  }
}
