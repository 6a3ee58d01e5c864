/*
 * Declares the editable name and URL holder that WebDataSourceList reads when it creates or
 * renames a web source.
 */
package oracle.context.isearch.admin.sources;

import java.net.MalformedURLException;
import java.net.URL;

public interface WebDataSourceHelperInterface
{
  /* get methods */
  public abstract String getName();
  public abstract URL getUrl();

  /* set methods */
  public abstract void setName(String name);
  public abstract void setUrl(String url) throws MalformedURLException;

  /* destroy method */
  public abstract void clearAll();
}
