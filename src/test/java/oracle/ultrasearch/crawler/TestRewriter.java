package oracle.ultrasearch.crawler;

import java.io.PrintWriter;

/** A URL rewriter for the crawl test: drops links to discard.html, shows old.html as new.html. */
public class TestRewriter implements UrlRewriter
{
  public void open(PrintWriter log) { }

  /**
   * Returns true only for links it changed. old.html is shown as new.html but still fetched from
   * old.html.
   */
  public boolean rewrite(UrlLink link)
  {
    String u = link.getUrl();
    if (u.endsWith("/discard.html")) { link.setDiscard(true); return true; }
    if (u.endsWith("/old.html")) { link.setDisplayUrl(u.replace("/old.html", "/new.html")); link.setAccessUrl(u); return true; }
    return false;
  }

  public void close() { }
}
