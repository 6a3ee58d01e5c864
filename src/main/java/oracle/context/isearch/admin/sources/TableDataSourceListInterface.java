package oracle.context.isearch.admin.sources;

/**
 * Operations on the list of table data sources that go beyond the general list interface.
 */
public interface TableDataSourceListInterface extends DataSourceListInterface {

// Allows creating a table src
  public int createTableSource(TableDataSourceHelperInterface helper) throws Exception;

  /** Allows renaming the data source.
   * @param oid the oid
   * @param name the name
   */
  public void renameDataSource(int oid, String name) throws Exception;

 /**
  * Removes the remote log table and triggers for the source
  *
  * @param tabid id of the source
  * @param dblink of the remote database
 */

  public void removeRemoteLogTableTriggers(int tabid, String dblink) throws Exception;

/** Execute the SQLText on the given database link
    *
    *@param sqlText SQL statement to be executed
    *@param dblink of the remote database
    *@exception Exception is returned when there is an error
    */


  public void executeDbmsSql(String sqlText, String dblink) throws Exception;

 /**
     * Public method for checking if tracking is enabled.
     * @param tabid the source id
     *
     *@return true if change is enabled, false otherwise
     */

  public boolean isLoggingEnabled(int tabid) throws Exception;

}
