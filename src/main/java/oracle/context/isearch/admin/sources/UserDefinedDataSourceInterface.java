package oracle.context.isearch.admin.sources;

/**
 * Adds the caller-supplied type name on top of the general data source interface.
 */
public interface UserDefinedDataSourceInterface extends DataSourceInterface{

  /** Returns the type of this UserDefinedDataSource instance.
    * @return type type of UserDefinedDataSource instance.
    */
  public abstract String getType();

  public abstract String toString();
}
