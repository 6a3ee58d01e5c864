package oracle.sysman.emSDK.svlt;

/** Where a page handler sends the browser next: a URL, reached by redirect or by a server forward. */
public class PageForward
{
  private final String m_url;
  private final boolean m_redirect;

  /**
   * With redirect true the browser makes a new request; a forward stays on the server and keeps
   * the request attributes.
   */
  public PageForward(String url, boolean redirect)
  {
    m_url = url;
    m_redirect = redirect;
  }

  public String getURL() { return m_url; }

  public boolean isRedirect() { return m_redirect; }

  public String toString()
  {
    return (m_redirect ? "redirect " : "forward ") + m_url;
  }
}
