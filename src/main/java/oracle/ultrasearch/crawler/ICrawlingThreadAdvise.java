package oracle.ultrasearch.crawler;

public interface ICrawlingThreadAdvise
{
   /**
    *  Allow some object to be notified when this thread is about to
    *  process a page.
    */

   public void processingPage
   (
      CrawlingThread thread

   );

   public void processingPageData
   (
      CrawlingThread thread

   );

   /**
    * Receives the thread and the exception from processing the page, and may throw one of its own.
    */
   public void pageProcessed
   (
      CrawlingThread thread,
      WebCrawlerException e

   ) throws WebCrawlerException;
}
