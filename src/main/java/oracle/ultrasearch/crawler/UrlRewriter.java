package oracle.ultrasearch.crawler;

import java.io.PrintWriter;

/**
 * Rewrites the URLs the crawler finds before they are queued. The crawler loads the class named
 * by its URL_REWRITER setting, opens it with its log, hands it every link and closes it at the
 * end of the crawl.
 */
public interface UrlRewriter
{
  /**
   * If this throws, begin() stops the crawl before any seed URL is rewritten.
   */
  public void open(PrintWriter log) throws UrlRewriteException;

  /**
   * Rewrites the link in place (display URL, access URL) or marks it discarded.
   * @return false to keep the link unchanged
   */
  public boolean rewrite(UrlLink link) throws UrlRewriteException;

  /**
   * A failure here is only logged.
   */
  public void close() throws UrlRewriteException;
}
