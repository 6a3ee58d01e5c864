package oracle.ultrasearch.crawler;

import java.util.Date;

/**
 *  An interface class for any User defined Crawling Agents. 
 *  Any exceptions thrown from these methods will be logged 
 *  and crawler session will be interrupted if any are thrown.
 */
public interface CrawlerAgent 
{

 /**
  * Prepare the agent to crawl. This usually includes
  * connecting to a datasource.
  * @param dsp datasource parameters.  
  * @throws AgentException.
  */
  void open( DataSourceParams dsp)
    throws AgentException;
    
 /**
  * Determines if this agent supports delta crawling.
  * @return true or false
  */
  boolean isDeltaCrawlingCapable();

 /**
  * A signal from Ultra Search passing params to the Agent
  * indicating that it should start mining for the urls to crawl.
  * It will continue to pass the url to WebCrawler until it is told to 
  * stop via stopCrawling method.
  * @param deltaCrawlingEnabled Delta crawling enabled in source.
  * @param lastCrawled Last date crawl was performed.
  * @throws AgentException.
  */
  void startCrawling( boolean deltaCrawlingEnabled, Date lastCrawled)
    throws AgentException;

 /**
  * A signal for the agent to stop finding urls. 
  * The agent would clean up and return.
  * @throws AgentException
  */
  void stopCrawling() throws AgentException;

 /**
  * Called by the crawler engine's parent process
  * requesting the next UrlData to crawl. Null indicates 
  * nothing more to crawl.
  * @return UrlData
  * @throws AgentException if problem occurs with the source.
  */
  UrlData fetch() throws AgentException;

 /**
  * A call back to the agent from the WebCrawler, indicating what 
  * was the last UrlData fetched was crawled 
  * by its parent process.
  * @param url last fetched.
  */
  void received(UrlData url);

  /**
   * Lets the agent supply credentials for a domain and realm during crawling.
   */
  String getCredential(String domain, String realm, String user);

  /**
   * Lets the agent supply or adjust the cookie text sent for a URL in the given domain.
   */
  String getCookies(String domain, String url, String cookie);

 /**
  * Request LOV info from the agent based on the bins that have been set in
  * LovInfoHolder
  * @throws AgentException
  */
  boolean getAttributeLOVs(LovInfo lovInfo) throws AgentException;


 /**
  * Called to indicate that no more calls to this object
  * will be done.
  * @throws AgentException
  */
  void close() throws AgentException;
  
}
