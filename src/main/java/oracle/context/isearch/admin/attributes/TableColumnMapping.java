package oracle.context.isearch.admin.attributes;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.AttributeAlreadyMappedException;
import oracle.context.isearch.admin.exception.ColumnAlreadyMappedException;
import oracle.context.isearch.admin.sources.TableDataSourceHelper;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.Pair;

/**
 * A class to store all of the table columns that have been
 * mapped to a search attribute.
 */
public class TableColumnMapping extends AdminObject
                            implements TableColumnMappingInterface
{
  /**
   * A map of the mappings between the columns and the attributes.
   * The keys of the map are the data source IDs.
   * Each key maps to another HashMap that holds the mappings.
   * The key of the HashMap is the column name.
   * The value for each mapping pairs the column name with a pair of
   * the document attribute ID and the search attribute ID.
   */
  protected HashMap m_map_by_table = new HashMap();

  /* SQL to return mapped database columns */

  PreparedStatement m_readStatement = null;
  /**
   * Reads column mappings across all data sources; results are grouped by data source in
   * readDBValues.
   */
  private static final String _select_attr_mapping
    = "SELECT B.AM_DS_ID, B.AM_FIELD, A.AU_SEARCH_ATTR_ID "
    + ", A.AU_DOC_ATTR_ID "
    + " FROM wk$attr_usage a, WK$ATTR_MAPPING B "
    + "WHERE B.AM_TYPE = ?   "
    +" AND A.AU_DS_ID = B.AM_DS_ID    "
    +" AND A.AU_DOC_ATTR_ID = B.AM_DOC_ATTR_ID ";

  /**
   * Constructor
   */
   public TableColumnMapping() {}


  /**
   * Load the table column mappings from the database.
   * @throws    Exception any exception that occurs
   */
  public void readDBValues() throws Exception
  {
    if (AdminConstants.DEBUG)
      System.err.println("=== TableColumnMapping.readDBValues() BEGIN === ");
      if (AdminConstants.DEBUG)
        System.err.println("Execute Statement: "
                           + _select_attr_mapping);
    ResultSet results =  null;
    try
    {
      if (m_readStatement == null)
      {
        m_readStatement = m_connection.prepareStatement(_select_attr_mapping);
      }
      m_readStatement.setString(1, SearchAttributesInterface.MAPPED_TYPE_COLUMN);

      results = m_readStatement.executeQuery();

      // Cleared only after the query succeeds, so a failed reload keeps the previous mappings.
      m_map_by_table.clear();

      while (results.next())
      {
        Integer dsID   = new Integer(results.getInt(1));
        String mapped_field = results.getString(2);
        Integer attrID  = new Integer(results.getInt(3));
        Integer docAttrID  = new Integer(results.getInt(4));

        // Inner maps are made on first sight of a data source ID, so sources with no rows have no
        // entry at all.
        HashMap map_by_col = (HashMap) m_map_by_table.get(dsID);

        if (map_by_col == null)
        {
          map_by_col = new HashMap();
          m_map_by_table.put(dsID, map_by_col);
        }

        Pair attribInfo = new Pair(docAttrID,attrID);
        // A column name repeated within one source keeps only its last row's IDs.
        map_by_col.put(mapped_field, new Pair(mapped_field,attribInfo) );
      }

    }
    catch (SQLException e) {
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally
    {
      try { if (results != null) results.close(); }
      catch (Exception e) { e.printStackTrace(); }
    }
  }

  /**
   * Retrieve the mappings for table columns to search attributes stored
   * by data source ID.
   * @return  the table column mappings by data source ID.
   */
  public synchronized HashMap getTableMappingList()
  {
    return m_map_by_table;
  }


  /**
   * Maps a table column to a search attribute
   * @param tableID  the ID of the data source
   * @param colName  the name of the table column
   * @param attrID  the ID of the search attribute
   * @param colType  the type of the column
   */
  public void mapTableColumn(int tableID, String colName, int attrID
                          ,String colType) throws Exception
  {
   /*
    * Check that neither the column nor the attribute is already
    * mapped for this data source.
    */
    HashMap colmap = (HashMap)(m_map_by_table.get(new Integer(tableID)));
    // The check runs only against the cached map, so it is as current as the last readDBValues
    // call; with no entry for the source, any mapping passes.
    if( colmap != null)
    {
      Pair cp;
      String col;
      Integer attrId;
      Collection c = colmap.values();
      Iterator it = c.iterator();
      while(it.hasNext())
      {
       cp = (Pair)it.next();
       col = (String)cp.first;
       attrId = (Integer)(((Pair)cp.second).second);
       // Column names compare without case, so changing case alone cannot remap a column.
       if(col.equalsIgnoreCase(colName))
       {
         throw new ColumnAlreadyMappedException();
       }
       // One search attribute may map to at most one column per data source.
       if(attrId.intValue() == attrID)
       {
         throw new AttributeAlreadyMappedException();
       }
      }
    }

    CallableStatement statement = null;
    try
    {
      statement = m_connection.prepareCall(_add_attribute_stmt);
      statement.setInt(1, tableID);
      statement.setInt(2, attrID);
      // The name goes through formatColumnName before storage, while the duplicate check above
      // compares the raw name.
      statement.setString(3,TableDataSourceHelper.formatColumnName(colName) );
      statement.setString(4, SearchAttributesInterface.MAPPED_TYPE_COLUMN);
      // A non-numeric colType throws NumberFormatException, which the SQLException handler does
      // not catch.
      int iType = Integer.parseInt(colType);
      statement.setInt(5, iType);
      statement.executeQuery();
      // The cache is not updated after the add, so a second call before reloading bypasses the
      // duplicate check.
      m_connection.commit();
    }
    catch (SQLException e)
    {
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {
      try { if (statement != null) statement.close(); }
      catch (Exception e) { e.printStackTrace(); }
    }
  }

  /**
   * Same delete as MetaTags.deleteMapping; it removes the mapping by source and search attribute
   * regardless of mapping type, and leaves the cache stale until reload.
   */
  public void deleteMapping(int sourceId, int searchAttrId) throws Exception {
    CallableStatement deleteStatement = null;
    try {
      deleteStatement = m_connection.prepareCall(_delete_attribute_stmt);
      deleteStatement.setInt(1, sourceId);
      deleteStatement.setInt(2, searchAttrId);
      if (AdminConstants.DEBUG)
        System.err.println("Execute Statement: " + _delete_attribute_stmt);
      deleteStatement.executeQuery();
      m_connection.commit();
    }
    catch (SQLException e)
    {
      if (AdminConstants.DEBUG)
        System.err.println("Exception " + e);
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally { try { if (deleteStatement != null) deleteStatement.close(); }
                 catch (Exception e) { e.printStackTrace(); } }
  }

  // sql statement to add attribute
  public static final String _add_attribute_stmt =
  "BEGIN WKDS_ADM.ADD_ATTRIBUTE(?,?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
  // sql statement to delete attribute
  public static final String _delete_attribute_stmt =
  "BEGIN WKDS_ADM.DELETE_ATTRIBUTE(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
}
