package oracle.ultrasearch.crawler;

import java.util.Date;

/**
 * Tracks pages processed in the current session. On resume, init may have to pre-populate its
 * in-memory set with pages already processed.
 */
public interface IPagesProcessedManager
{
   /**
    *  Allow Page Process Manager to be initialized.  In the halt
    *  then resume case, we may have to pre-populate an in-memory
    *  set with already processed pages.
    */

   public void init
   (
      WebCrawler owner,  // to utilize config data
      boolean fResume    // handling need to be performed for resume case
     
   ) throws WebCrawlerException;

   /**
    * Counterpart to init.
    */
   public void close();

   public boolean isNew( String url );

   public int size();

   public int updateSize();

   public int deleteSize();

   public int linksChecked();

   /**
    *  add internal page processed list into this url queue manager
    */

   public int populateQueue
   (
      IURLQueueManager manager, 
      int totalCount

   ) throws WebCrawlerException;

   /**
    *  allow agent to find out what's going on with this crawling.
    */

   public void agentCrawling
   (
      IURLQueueManager manager, 
      String sourceURL, 
      CrawlerAgent agent, 
      Date pageTimestamp,
      boolean fIndexPage,
      boolean fFollowLinks

   ) throws WebCrawlerException;

   public void rewriteSeed
   (
      IURLQueueManager manager,
      String seed,
      UrlRewriter rw

   ) throws WebCrawlerException;

   public void setCollectionSet
   (
      boolean[] sets
   
   );
   
   public void setPageAttributeNames
   (
      String[]  names
   
   );

   /**
    *  notify Page Processed Manager of the status of the
    *  newly crawled page, so it can record it for the current session.
    */

   public void pageProcessed
   (
      URLInfo info,
      WebCrawlerException ex

   ) throws WebCrawlerException;
}
