/*
 * Adds URL access to the data source contract that WebDataSource fulfils.
 */
package oracle.context.isearch.admin.sources;

import java.net.URL;

public interface WebDataSourceInterface extends DataSourceInterface
{
  public abstract URL getUrl();
  public abstract String toString();
}
