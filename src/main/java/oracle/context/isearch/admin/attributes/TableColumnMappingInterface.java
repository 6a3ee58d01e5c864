package oracle.context.isearch.admin.attributes;

import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * Interface for tables that contain all of the database columns which
 * have been mapped to search attributes.
 */
public interface TableColumnMappingInterface extends AdminObjectInterface
{
  /**
   * Maps table column to given search attribute
   * @param sourceId  the ID of the data source
   * @param columnName  the name of the table column
   * @param docAttrId  the ID of the search attribute
   * @param columnType  the type of the column
   * @throws Exception if an error occurs
   */
  void mapTableColumn(int sourceId, String columnName, int  docAttrId
                     ,String columnType) throws Exception;


  /**
   * Delete an existing mapping
   * @param sourceId  the ID of the data source
   * @param searchAttrId  the ID of the search attribute
   */
  void deleteMapping(int sourceId, int searchAttrId) throws Exception;
}
