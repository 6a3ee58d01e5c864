/*
 * Extends the general data source list contract with creating a user-defined source and returning
 * its id.
 */
package oracle.context.isearch.admin.sources;

/**
 * Represents the interface for UserDefinedDataSourceList
 */
public interface UserDefinedDataSourceListInterface extends DataSourceListInterface {

  public int createUserDefinedSource( String p_name, int p_type_id, String p_default_lang )
    throws Exception;

}
