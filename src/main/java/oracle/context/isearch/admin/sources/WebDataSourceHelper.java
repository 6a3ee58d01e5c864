package oracle.context.isearch.admin.sources;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds the values of a web source being created (its name and starting URL) until
 * WebDataSourceList.createWebSource stores it.
 */
public class WebDataSourceHelper implements WebDataSourceHelperInterface {

  protected String m_name;
  protected URL m_url;

  public synchronized String getName() {
    return m_name;
  }

  public synchronized URL getUrl() {
    return m_url;
  }

  public synchronized void setName(String name) {
    m_name = name;
  }

  /**
   * A malformed string throws before the assignment, so the previous URL stays.
   */
  public synchronized void setUrl(String url) throws MalformedURLException {
    m_url = new URL(url);
  }

  /**
   * Resets both values so the helper can be filled for another source.
   */
  public synchronized void clearAll() {
    m_name = null;
    m_url = null;
  }
}
