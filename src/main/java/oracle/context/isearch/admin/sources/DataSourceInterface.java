/*
 * Describes one data source for the admin layer. It covers the source's id, name, type and
 * synchronization state, crawler statistics with start and finish timestamps, a crawl timeout and
 * a log file name per schedule. getCrawlerStatistics and getScheduleLogfileName can throw, while
 * the other accessors declare no exceptions.
 */
package oracle.context.isearch.admin.sources;

import java.sql.Timestamp;

import oracle.context.isearch.admin.util.AdminObjectInterface;

public interface DataSourceInterface extends AdminObjectInterface
{
   public static final String   TYPE_WEB         = "WEB";
   public static final String   TYPE_TABLE       = "TABLE";
   public static final String   TYPE_FILE        = "FILE";
   public static final String   TYPE_EMAIL       = "EMAIL";
   public static final String   TYPE_WEBDB       = "WEBDB";
   /**
    * Portal and WebDB share one string, so a source of either kind reports "WEBDB", and a
    * comparison against either constant matches.
    */
   public static final String   TYPE_PORTAL      = TYPE_WEBDB;

   // general informations
   public int            getID();
   public String         getName();
   public String         getType();
   public String         getSynchronizationState();
   public String         toString();

   // available crawler statistics
   void              getCrawlerStatistics() throws Exception;
   
   Timestamp         getCrawlerStatStartTime();
   Timestamp         getCrawlerStatFinishTime();
   
   public int        getCrawlerStatDocsToFetch();
   public int        getCrawlerStatDocsFetched();
   public int        getCrawlerStatFetchFailed();
   public int        getCrawlerStatDocsRejected();
   /**
    * The indexed count, the indexing time and the total document size are long, unlike the int
    * counters around them, so callers should not narrow them to int.
    */
   public long       getCrawlerStatDocsIndexed();
   public long       getCrawlerStatTimeIndexing();
   public int        getCrawlerStatConversionFailed();
   public long       getCrawlerStatTotalDocSize();
   
   public int        getCrawlerStatReturnStatus();

   public int        getCrawlerStatTimeout();
   public void       setCrawlerStatTimeout(int n);
   
   public void       setID(int id);
   public int        getCrawlerStatDocsNonIndexable();

   public String     getScheduleLogfileName(int scheduleId) throws  Exception;
}
