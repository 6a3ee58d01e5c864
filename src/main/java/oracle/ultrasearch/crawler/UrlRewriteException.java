package oracle.ultrasearch.crawler;

/** An error of a UrlRewriter. */
public class UrlRewriteException extends Exception
{
  /**
   * Carries only a message. The crawler logs its toString when opening or closing a rewriter
   * fails.
   */
  public UrlRewriteException(String message)
  {
    super(message);
  }
}
