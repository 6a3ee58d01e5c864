package oracle.ultrasearch.crawler;

/**
 * A link handed to a UrlRewriter: the URL as found, the display URL and access URL the rewriter
 * sets, and whether it is to be dropped.
 */
public class UrlLink
{
  private String m_url;
  private String m_displayUrl;
  private String m_accessUrl;
  private boolean m_discard;

  /**
   * Every field stays unset until resetData is called, so a link must be reset before it is handed
   * on.
   */
  public UrlLink()
  {
  }

  /** Starts over with a link as found: display URL = url, no access URL, not discarded. */
  public void resetData(String url)
  {
    m_url = url;
    m_displayUrl = url;
    // The access URL stays null unless the rewriter sets one.
    m_accessUrl = null;
    m_discard = false;
  }

  public String getUrl()
  {
    return m_url;
  }

  public String getDisplayUrl()
  {
    return m_displayUrl;
  }

  public void setDisplayUrl(String url)
  {
    m_displayUrl = url;
  }

  public String getAccessUrl()
  {
    return m_accessUrl;
  }

  public void setAccessUrl(String url)
  {
    m_accessUrl = url;
  }

  public boolean isDiscard()
  {
    return m_discard;
  }

  public void setDiscard(boolean discard)
  {
    // A discarded link is dropped rather than queued.
    m_discard = discard;
  }
}
