package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.net.URL;

/**
 * Queue of URL nodes for the crawler; init receives the owning crawler and whether the crawl is
 * resuming.
 */
public interface IURLQueueManager
{
   /**
    *  Allow for a URLQueueManager to do some creation work after the construction
    *  of this URLQueueManager object.
    */

   public void init
   (
      WebCrawler owner,
      boolean fResume
      
   ) throws WebCrawlerException;

   public void close();

   public void stopQueue();

   /**
    * Commit a change
    */
   public void commitChange();

   public boolean isEmpty();

   public URLQueueNode nextNode
   (
      boolean removeFromQueue, // fMarkedForRemoval, if another try shall happen
      boolean waitTillMore
   );

   /**
    * remove queue nodes which are exhausted retries
    */
   public void remove( int retry );

   /**
    * mark nodes with exception name
    */
   public void mark( int retry, String exception );

   /**
    * The insert overloads add referrer length and referrer URL, then control flags; the shorter
    * forms carry less about where the URL was found.
    */
   public void insert( String urlString )
      throws WebCrawlerException;

   public void insert( String urlString, int referLen, String referURL )
      throws WebCrawlerException;

   public void insert
   (
      String urlString,
      int referLen,
      int ctrlFlags,
      String referURL
      
   ) throws WebCrawlerException;

   public void insertEmail
   (
      String urlString,
      int checkpoint,
      String referURL

   ) throws WebCrawlerException;

   /**
    *  return internal id for this inserted url.
    */

   public int selectInsert
   (
      String column,
      String whereClause,
      int status

   ) throws WebCrawlerException;

   public int size();

   public int getNumberOfBlockedRemoves();

   public void setAdvisee
   (
      IURLQueueManagerAdvise advisee
   );

   public void syncQueue();

   public boolean isInQueue(URL url);

   public PrintWriter getLogWriter();
}
