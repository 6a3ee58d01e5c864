package oracle.context.isearch.admin.attributes;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.UnsupportedMethodException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.Pair;

/**
 * A class to load the meta tag mappings from the database and to map
 * meta tags to search attributes.
 */
public class MetaTags extends AdminObject implements MetaTagsInterface
{
  /**
   * Keyed by meta tag name; each value is a Pair of the tag and its DocAttribute. Rebuilt
   * wholesale by readDBValues, so a tag seen twice keeps only its last row.
   */
  protected HashMap m_tagmap = new HashMap();
  /**
   * Zero until setDataSourceId is called; readDBValues binds whatever value is held here, so set
   * it first.
   */
  protected int dataSourceId = 0;

  /**
   * Default Constructor.
   * The data source is set with setDataSourceId.
   */
  public MetaTags() { }

  /**
   * Set the ID of the data source to be used.
   * @param dataSourceId  the data source ID to be used.
   */
  public void setDataSourceId(int dataSourceId) {
    this.dataSourceId = dataSourceId;
  }

  /**
   * Returns the ID of the data source to be used.
   * @return  the data source ID to be used.
   */
  public int getDataSourceId() { return dataSourceId; }

  /**
   * Returns a map table containing the mapped meta tags.
   * @return  list of mapped meta tags.
   */
  public synchronized HashMap getMapPairs() { return m_tagmap; }


  /**
   * Delete the mapping between a search attribute and a meta tag.
   * @param  sourceId  the data source ID.
   * @param  searchAttrId  the search attribute ID.
   * @throws Exception  if an SQL error occurs in the stored proc.
   */
  public void deleteMapping(int sourceId, int searchAttrId) throws Exception {
    CallableStatement deleteStatement = null;
    try {
      // Reuses the stored procedure text from TableColumnMapping so both classes remove mappings
      // the same way.
      deleteStatement = m_connection.prepareCall(TableColumnMapping._delete_attribute_stmt);
      deleteStatement.setInt(1, sourceId);
      deleteStatement.setInt(2, searchAttrId);
      if (AdminConstants.DEBUG)
        System.err.println("Execute Statement: " + TableColumnMapping._delete_attribute_stmt);
      // The statement is a PL/SQL block, so the returned result set carries nothing; only success
      // or an error matters.
      deleteStatement.executeQuery();
      // Commits at once, so each delete is its own transaction and cannot be grouped with other
      // changes.
      m_connection.commit();
    }
    catch (SQLException e)
    {
      if (AdminConstants.DEBUG)
        System.err.println("Exception " + e);
      // Error code 10002 is shared with the add and column mapping paths.
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally { try { if (deleteStatement != null) deleteStatement.close(); }
                 catch (Exception e) { e.printStackTrace(); } }
  }


  /**
   * Maps a search attribute with a meta tag.
   * @param  sourceId  the data source ID.
   * @param  tagName  the meta tag name.
   * @param  docAttrId  the document attribute ID.
   * @throws Exception  if an SQL error occurs in the stored proc.
   */
  public synchronized void mapMetaTag( int sourceId, String tagName
                                     , int  docAttrId) throws Exception
  {
    CallableStatement addStatement = null;
    try {
      // Binding order must match ADD_ATTRIBUTE: source, document attribute, field name, mapping
      // type, type code.
      addStatement = m_connection.prepareCall(TableColumnMapping._add_attribute_stmt);
      addStatement.setInt(1, sourceId);
      addStatement.setInt(2, docAttrId);
      addStatement.setString(3, tagName);
      addStatement.setString(4, SearchAttributesInterface.MAPPED_TYPE_METATAG);
      // Meta tags are always registered with the string type code, unlike table columns whose code
      // comes from the caller.
      addStatement.setInt(5, 1); // attribute type 1 (string)
      addStatement.executeQuery();
      // m_tagmap is not refreshed here; callers must reload to see the new mapping.
      m_connection.commit();
    }
    catch (SQLException e)
    {
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {
     try { if (addStatement != null) addStatement.close(); }
     catch (Exception e) { e.printStackTrace(); }
    }
  }

  /**
   * Load the meta tags from the database.
   * @throws Exception if an error occurs
   */
  protected synchronized void readDBValues() throws Exception
  {
    if (AdminConstants.DEBUG)
      System.err.println("=== MetaTags.readDBValues() BEGIN ===");
    if (AdminConstants.DEBUG)
      System.err.println("Execute SQL " + _select_attribute_info);

    ResultSet results = null;
    try {
      // The statement is prepared once and kept for later reloads; only the parameters change
      // between calls.
      if (m_readStatement == null)
      {
        m_readStatement = m_connection.prepareStatement(_select_attribute_info);
      }
      m_readStatement.setString(1, SearchAttributesInterface.MAPPED_TYPE_METATAG);
      m_readStatement.setInt(2, dataSourceId);
      if (AdminConstants.DEBUG)
        System.err.println("First param " + SearchAttributesInterface.MAPPED_TYPE_METATAG);
      if (AdminConstants.DEBUG)
        System.err.println("Second param " + dataSourceId);

      // The map is cleared only after the query succeeds, so a failed query leaves the earlier
      // contents in place.
      results = m_readStatement.executeQuery();
      /* The map is keyed by meta tag; each value pairs the meta tag
       * with its document attribute.
      */
      m_tagmap.clear();

      while (results.next())
      {
        if (AdminConstants.DEBUG)
          System.err.println("-- Result --");
        // Column order follows _select_attribute_info: search attribute ID, name, meta tag,
        // document attribute ID.
        int l_attribute_id    = results.getInt(1);
        String l_attribute_name  = results.getString(2);
        String l_meta_tag    = results.getString(3);
        int l_doc_attr_id    = results.getInt(4);
        if (AdminConstants.DEBUG)
          System.err.println("l_attribute_id " + l_attribute_id);
        if (AdminConstants.DEBUG)
          System.err.println("l_attribute_name " + l_attribute_name);
        if (AdminConstants.DEBUG)
          System.err.println("l_meta_tag " + l_meta_tag);

        DocAttribute l_doc_attr = new DocAttribute(l_doc_attr_id,
                                                   l_attribute_name);
        l_doc_attr.setMappedSearchAttrID(l_attribute_id);
        Pair info = new Pair(l_meta_tag, l_doc_attr);

        // Rows come ordered by tag then attribute name, so for a tag mapped more than once the
        // alphabetically last attribute wins.
        m_tagmap.put(l_meta_tag, info);
      }

    }
    catch (SQLException e)
    {
      if (AdminConstants.DEBUG)
        System.err.println("Exception " + e);
      // Read failures use error code 10003, the same code as the JSP helper's data source lookup.
      AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
      try { if (results != null) results.close(); }
      catch (Exception e) { e.printStackTrace(); }
    }
    if (AdminConstants.DEBUG)
      System.err.println("=== MetaTags.readDBValues() END ===");
  }

  /**
   * Write the meta tags to the database.
   * @throws UnsupportedMethodException as the method isn't supported.
   */
  public synchronized void writeDBValues() throws UnsupportedMethodException
  {
    // Mappings change only through mapMetaTag and deleteMapping, never by bulk write.
    throw new UnsupportedMethodException();
  }

  /**
   * Test case
   */
  public static void main(String args[])
  {
    try {
      MetaTags metaTags = new MetaTags();
      metaTags.readFromDatabase();
    }catch (Exception e) { e.printStackTrace(); }
  }


  /* SQL to return details of the indexed meta tag attributes */

  PreparedStatement m_readStatement = null;
  /**
   * Joins usage to mapping on both data source and document attribute, so only attributes used by
   * this source are returned.
   */
  private static final String _select_attribute_info
       = " SELECT AU.AU_SEARCH_ATTR_ID "
       + ", S.ATT_NAME "
       + ",AM.AM_FIELD, AU.AU_DOC_ATTR_ID "
       + " FROM WK$SEARCH_ATTR S, WK$ATTR_MAPPING AM, wk$attr_usage au"
       + " WHERE AM.AM_TYPE = ?  "
       +" AND AU.AU_SEARCH_ATTR_ID = S.ATT_ID  "
       +" AND AU.AU_DOC_ATTR_ID = AM.AM_DOC_ATTR_ID   "
       +" AND AU.AU_DS_ID = AM.AM_DS_ID  "
       +"  AND AM.AM_DS_ID = ? "
       + " ORDER BY AM.AM_FIELD, S.ATT_NAME ";
}
