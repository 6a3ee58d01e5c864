/*
 * Represents one web source: the id and name held by DataSource plus a URL, with its type reported
 * as "WEB".
 */
package oracle.context.isearch.admin.sources;

import java.net.MalformedURLException;
import java.net.URL;

public class WebDataSource extends DataSource implements WebDataSourceInterface
{
  protected URL m_url;

  WebDataSource(int id, String name, URL url)
  {
    super(id, name);
    m_url = url;
  }

  /**
   * Leaves the URL null until setUrl is called.
   */
  WebDataSource(int id, String name)
  {
    super(id, name);
  }

  public synchronized URL getUrl()
  {
    return m_url;
  }

  public synchronized String getType()
  { return "WEB"; }

  /**
   * A malformed string throws MalformedURLException before the assignment, so the old URL stays.
   */
  synchronized void setUrl(String url) throws MalformedURLException
  {
    m_url = new URL(url);
  }

  /**
   * Example: id 7, name "docs" and no URL give a tab and the class name, then "7", "docs" and
   * "null", each on its own double-tab line.
   */
  public synchronized String toString()
  {
    StringBuffer s = new StringBuffer();
    s.append("\t");
    s.append(getClass().getName());
    s.append("\n");
    s.append("\t\t");
    s.append(this.getID());
    s.append("\n");
    if (this.getName() != null) {
      s.append("\t\t").append(this.getName()).append("\n");
    } else {
      s.append("\t\t").append("null").append("\n");
    }
    if (m_url != null) {
      s.append("\t\t").append(m_url.toString()).append("\n");
    } else {
      s.append("\t\t").append("null").append("\n");
    }
    return s.toString();
  }
}
