package oracle.context.isearch.admin.sources;

import java.util.Enumeration;

/**
 * Read-only view of a table data source; the setters are kept on the implementing class.
 */
public interface TableDataSourceInterface extends DataSourceInterface {

  /** @return the datasource language (name string) of this one.
    */
  public abstract String getLanguage();

  /** @return the datasource language (column name) of this one.
    */
  public abstract String getLanguageColumn();

  /** @return the datasource dblink (name string) of this one.
    */
  public abstract String getDatabaseLink();

  /** @return the datasource schema (name) of this one.
    */
  public abstract String getSchema();

  /** @return the datasource table name of this one.
    */
  public abstract String getTableName();

  /** @return the datasource table column name that contains the object content.
    */
  public abstract String getContentColumn();

  /** @return the datasource content type of this one.
    */
  public abstract String getContentType();

  /** @return the enumeration of primary key columns.
    */
  public abstract Enumeration getPrimaryKeyColumns();

}
