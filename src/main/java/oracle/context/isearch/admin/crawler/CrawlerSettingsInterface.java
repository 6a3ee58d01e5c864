/*
 * Declares the contract for crawler configuration as matching setter and getter pairs for crawler
 * and filter thread counts, crawl depth, character set, automatic language detection, cache
 * directory and size, page timeout, log directory and database connection string. It also declares
 * a check that may throw, and it extends AdminObjectInterface.
 */
package oracle.context.isearch.admin.crawler;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * Interface for the crawler settings object.
 */
public interface CrawlerSettingsInterface extends AdminObjectInterface {
  public void setNumCrawlerThreads(int numThreads);

  public void setNumFilterThreads(int numThreads);

  public void setCrawlerDepth(int depth);

  public void setCharacterSet(String charSet);

  public void setAutoLangDetectMode(boolean mode);

  public void setCacheDirectory(String cacheDir);

  public void setCacheSize(int cacheSize);

  /**
   * Unlike the int-valued settings, the timeout is a long.
   */
  public void setPageTimeout(long timeout);

  public long getPageTimeout();

  public void setLogDirectory(String logDir);

  public void setDatabaseConnString(String dbConnStr);

  public int getNumCrawlerThreads();

  public int getNumFilterThreads();

  public int getCrawlerDepth();

  public String getCharacterSet();

  public boolean getAutoLangDetectMode();

  public String getCacheDirectory();
  
  public int getCacheSize();

  public String getLogDirectory();

  public String getDatabaseConnString();

  public String toString();

  /**
   * Declared to throw Exception, so callers must handle a failed configuration check.
   */
  public void checkCrawlerConfig() throws Exception;
}
