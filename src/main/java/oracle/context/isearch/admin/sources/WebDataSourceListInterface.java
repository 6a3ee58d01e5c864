/*
 * Declares creating a web source from a helper and renaming one by id, both of which
 * WebDataSourceList implements.
 */
package oracle.context.isearch.admin.sources;

public interface WebDataSourceListInterface extends DataSourceListInterface
{
  /* create method */
  public abstract int createWebSource(WebDataSourceHelperInterface source) throws Exception;


  public abstract void renameDataSource(int id, String name) throws Exception;
}
