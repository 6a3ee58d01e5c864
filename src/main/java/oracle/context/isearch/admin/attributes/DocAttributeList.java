/*
 * Keeps the document-to-search attribute mappings of one data source and reads or changes them
 * through SQL queries and PL/SQL blocks on m_connection. readDBValues fills m_list_of_mappings
 * with Pair(DocAttribute, SearchAttribute) entries and loads the data source name. readMappings
 * fills the same list with DocAttribute objects that carry a type and a mapped search attribute
 * id. getAttrMapList turns the Pair form into a flat list of DocAttribute objects.
 * addDocAttrMapping, deleteDocAttrMapping and remapAttribute commit at once but leave the list
 * untouched, so a reader must run again to see the change. setDataSourceId and setDataSourceType
 * should be called first, since every query binds the id and the type picks the table or
 * procedure.
 */
package oracle.context.isearch.admin.attributes;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;

/**
 * Holds the document attribute mappings of a data source.
 */
public final class DocAttributeList extends AdminObject  
{
  /**
   * Holds Pair(DocAttribute, SearchAttribute) entries after readDBValues, or DocAttribute objects
   * after readMappings. Both readers clear this Vector in place before filling it, so a Vector
   * passed to setMapPairs is emptied by the next read.
   */
  protected Vector                m_list_of_mappings=new Vector();
  protected String                m_dataSourceName = "";
  protected int                   m_dataSourceId = 0;
  /**
   * Matched case-insensitively. web, table and file use the WKDS_ADM procedures, and federated may
   * use the wk_query_adm variants. null or any other value falls back to wk_meta.
   */
  protected String                m_dataSourceType = null;
  /**
   * Shared by readDBValues and readMappings; each one prepares it again and closes it in its
   * finally block.
   */
  protected PreparedStatement     m_readStatement = null;
  protected PreparedStatement     m_getDsNameStatement;
  protected PreparedStatement     m_getRemapStatement;

  /**
   * Returns, by position: search attribute name, search attribute datatype id, doc attribute name,
   * doc attribute id and search attribute id. readDBValues reads the columns by these indexes.
   */
  private static final String _select_doc_attr_list = 
    "SELECT A.ATT_NAME, A.ATT_DATATYPE_ID, D.DAT_UNAME, U.AU_DOC_ATTR_ID,"+
    " U.AU_SEARCH_ATTR_ID  FROM WK$SEARCH_ATTR A, WK$DOC_ATTR D,"+
    " WK$ATTR_USAGE U  WHERE U.AU_DOC_ATTR_ID = D.DAT_ID    AND" +
    " U.AU_SEARCH_ATTR_ID = A.ATT_ID    AND U.AU_DS_ID = ?";

  private static final String _select_ds_name_based_id =
    "select ds_name from wk$data_source where ds_id = ?";
  

  /**
   * readMappings reads these columns by position: doc attribute id, name, datatype id and mapped
   * search attribute id, sorted by doc attribute name.
   */
  private static final String s_SELECT_MAPPINGS=
    "SELECT DAT_ID, DAT_UNAME, DAT_DATATYPE_ID, AU_SEARCH_ATTR_ID "
    + "  FROM WK$DOC_ATTR D, WK$ATTR_USAGE AU "
    + "  WHERE D.DAT_ID = AU.AU_DOC_ATTR_ID AND AU.AU_DS_ID = ? "
    +"  ORDER BY DAT_UNAME ";
  /**
   * Same columns as s_SELECT_MAPPINGS but joined with WK$FATTR_USAGE. It is used for federated
   * sources only when the version check passes.
   */
  private static final String s_SELECT_FEDERATED_MAPPINGS=
    "SELECT DAT_ID, DAT_UNAME, DAT_DATATYPE_ID, AU_SEARCH_ATTR_ID "
    + "  FROM WK$DOC_ATTR D, WK$FATTR_USAGE AU "
    + "  WHERE D.DAT_ID = AU.AU_DOC_ATTR_ID AND AU.AU_DS_ID = ? "
    +"  ORDER BY DAT_UNAME ";
  
  /**
   * ADMIN
   * This function will add a mapping to data source
   */
  private static final String s_ADD_FED_ATTR_MAPPING =
    "BEGIN ? := wk_query_adm.add_doc_attr_mapping(?,?,?,?); "+
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
  /**
   * Like s_ADD_FED_ATTR_MAPPING, this is a function call. Placeholder 1 is the INTEGER result,
   * followed by data source id, doc attribute name, type and search attribute id, as
   * addDocAttrMapping binds them.
   */
  private static final String s_ADD_DOC_ATTR_MAPPING =
    "BEGIN ? := wk_meta.add_doc_attr_mapping(?,?,?,?); "+
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
  /**
   * Both delete blocks below take data source id, doc attribute id and search attribute id, in
   * that order.
   */
  private static final String s_DEL_DOC_ATTR_MAPPING =
    "BEGIN wk_meta.delete_doc_attr_mapping(?,?,?); "+
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
  private static final String s_DEL_FED_ATTR_MAPPING =
    "BEGIN wk_query_adm.delete_doc_attr_mapping(?,?,?); "+
    "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";


  public String getDataSourceName()
  {
    return m_dataSourceName;
  }

  /**
   * Bound into every query and call in this class; the default 0 is used if it is never set.
   */
  public void setDataSourceId(int dataSourceId){
    this.m_dataSourceId = dataSourceId;
  }
  public void setDataSourceType(String dataSourceType){
    this.m_dataSourceType = dataSourceType;
  }
  public int getDataSourceId(){
   return m_dataSourceId;
  }

    /**
     * Returns the live Vector, not a copy, so the caller's changes show up here and the next read
     * clears it.
     */
    public synchronized Vector getMapPairs(){
	return m_list_of_mappings;
    }
    
    public synchronized void setMapPairs(Vector list_of_mappings){
	m_list_of_mappings=list_of_mappings;
    }
       

    /**
     * Each element is cast to Pair, so the list must come from readDBValues rather than
     * readMappings, which stores DocAttribute objects. Returns null, not an empty Vector, when the
     * list is null or empty.
     */
    public synchronized Vector getAttrMapList() 
    {

      AdminUtil.printDebugMsg("===  DocAttributeList.getAttrMapList BEGIN ===", 1 ,2 );
      Vector mapList = getMapPairs();    
      Vector attrMapList = new Vector();
      if (mapList == null || mapList.isEmpty() )
	  return null;
      else {
	  
	  String name = "";
	  String type = "";
	  int id = 0;
	  int sAttrId = 0;
    
	  Enumeration enum_mappings = mapList.elements();
	  while (enum_mappings.hasMoreElements()){
	      Pair p = (Pair) enum_mappings.nextElement();
	      
	      DocAttribute dAttr = (DocAttribute)p.first;
	      SearchAttribute sAttr = (SearchAttribute)p.second;
    
	      sAttrId = sAttr.getID();
	      
	      id = dAttr.getID();
	      name = dAttr.getName();
	      type = sAttr.getType();  // type is taken from the search attribute
	      
	      // The new object takes the doc attribute's id and name but the search attribute's id and
	      // type. For example, a Pair of doc attribute 7 "author" and search attribute 3 with type
	      // T yields DocAttribute(7, "author") with type T and mapped id 3.
	      DocAttribute newDAttr = new DocAttribute(id, name);
	      newDAttr.setType(type);
	      newDAttr.setMappedSearchAttrID(sAttrId);
	      AdminUtil.printDebugMsg("     Doc Attr Name = " + name + "\n     Doc Attr Type = " + type +
      "\n     Doc Attr Id = " + id + "\n     Search Attr Id = " + sAttrId, 3, 2);
	      attrMapList.addElement(newDAttr);		  
	  }
	      return attrMapList;
      }  	  

    }

   /*
    *  function: getRemapSearchAttributes()
    *            get the possible remap SearchAttributes for a given docAttrId belonging to
    *            data source :m_dataSourceId
    */
    public Vector getRemapSearchAttributes(int docAttrId) 
      throws Exception 
    {
 
      // Candidates are search attributes with the same datatype as the doc attribute that this
      // data source does not already map it to. docAttrId is bound twice, once for the datatype
      // lookup and once for the exclusion, and m_dataSourceId third.
      String readStatementString = "select att_id, att_name, att_datatype_id " +
                             "from wk$search_attr " +
                             "  where att_datatype_id in " + 
                             "   (select dat_datatype_id from wk$doc_attr where dat_id = ?) and " +
                             "   att_id not in (select au_search_attr_id from wk$attr_usage " +
                             "                    where au_doc_attr_id = ? and au_ds_id = ?) ";
                          
      // Stays empty when no search attribute qualifies.
      Vector remapSearchAttrList = new Vector();      

      ResultSet      rs_read=null;

        try {
          m_getRemapStatement =       
            m_connection.prepareStatement(readStatementString);
          m_getRemapStatement.setInt(1, docAttrId);
          m_getRemapStatement.setInt(2, docAttrId);
          m_getRemapStatement.setInt(3, m_dataSourceId);
          rs_read = m_getRemapStatement.executeQuery();

          while(rs_read.next()){

            SearchAttribute sa = new SearchAttribute();
            sa.setID(rs_read.getInt(1));
            sa.setName(rs_read.getString(2));
            sa.setType(rs_read.getInt(3));
            remapSearchAttrList.addElement(sa);
            }          

        } catch (SQLException sqle) {

                // If handleBackEndException returns normally, the method goes on to return
                // whatever was collected before the failure.
                handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally { // Always make sure result sets & statements are closed

          try{
             if(rs_read!=null)
                 rs_read.close();
             if(m_getRemapStatement != null)
               m_getRemapStatement.close();
          } catch(Exception ex){
              ex.printStackTrace();
          }
        }
      return remapSearchAttrList;
     
    }     
    /*
     *  function: addDocAttrMapping()
     *            add a doc attr mapping to a docAttrId for a given search attr info 
    */
    public synchronized void addDocAttrMapping( String p_docAttrName,
                                                int    p_docAttrType,
                                                int    p_searchAttributeId ) 
           throws Exception {
        
       
          CallableStatement   addStatement = null;
          
          String addStatementString = null;

          // The type picks the block. For example, "Table" in any case calls
          // WKDS_ADM.ADD_ATTRIBUTE. "federated" calls the wk_query_adm function only when the
          // version check passes, and null or any other type uses wk_meta.
          if(m_dataSourceType != null
              && (m_dataSourceType.equalsIgnoreCase("web")
                     || m_dataSourceType.equalsIgnoreCase("table")
                     || m_dataSourceType.equalsIgnoreCase("file")))
          {
              addStatementString= 
                "BEGIN WKDS_ADM.ADD_ATTRIBUTE(?,?,?,?,?); "+
                "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
          }
          else if (m_dataSourceType != null
                   && m_dataSourceType.equalsIgnoreCase("federated")) {
            if(getAdminConstants().isVersion(AdminConstants.VERSION_10_1_0_3)){            
        	  addStatementString=s_ADD_FED_ATTR_MAPPING;
            }
            else{
        	  addStatementString=s_ADD_DOC_ATTR_MAPPING;	
            }

          }
          else {
              addStatementString=s_ADD_DOC_ATTR_MAPPING;
          }
          if (AdminConstants.DEBUG)
            AdminUtil.
              printDebugMsg("======== addDocAttrMapping BEGIN: EXECUTE "+
                            addStatementString);
          if (AdminConstants.DEBUG) {
            AdminUtil.
              printDebugMsg("Parameters: "+
                            "dsid ="+getDataSourceId()  +
                            " docAttrName="+p_docAttrName+
                            " docAttrType="+p_docAttrType+
                            " searchAttributeId="+p_searchAttributeId);
            
          }
          try {
            addStatement = m_connection.prepareCall(addStatementString);
            // This test must match the one that chose the block above, because the two forms bind
            // different placeholder layouts: five inputs here, or a result plus four inputs below.
            if(m_dataSourceType != null
               && (m_dataSourceType.equalsIgnoreCase("web")
                   || m_dataSourceType.equalsIgnoreCase("table")
                   || m_dataSourceType.equalsIgnoreCase("file"))) {
              addStatement.setInt(1, getDataSourceId());
              addStatement.setInt(2, p_searchAttributeId);
              addStatement.setString(3, p_docAttrName);
              // The fourth argument names where the attribute comes from: "META TAG" for web and
              // file sources, "COLUMN" for table sources.
              if (m_dataSourceType.equalsIgnoreCase("web")
                  || m_dataSourceType.equalsIgnoreCase("file"))
                addStatement.setString(4, "META TAG");
              else
                addStatement.setString(4, "COLUMN");
              addStatement.setInt(5, p_docAttrType);
            }
            else {
              // The function's integer result must be registered for the call to run, but it is
              // never read afterwards.
              addStatement.registerOutParameter(1, java.sql.Types.INTEGER);              
              addStatement.setInt(2, getDataSourceId());
              addStatement.setString(3, p_docAttrName);
              addStatement.setInt(4, p_docAttrType);
              addStatement.setInt(5, p_searchAttributeId);              
            }
            addStatement.executeQuery();
            // Committed right after the call; m_list_of_mappings is not updated, so the new
            // mapping appears only after a reader runs again.
            m_connection.commit();
      
          
          } catch (SQLException sqle) {
            if (AdminConstants.DEBUG)
                AdminUtil.printDebugMsg("addDocAttrMapping Exception "+sqle);
            handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
          } finally { // Always make sure result sets & statements are closed
             try{
                if(addStatement != null)
                    addStatement.close();
             } catch(Exception ex){
                ex.printStackTrace();
             }
          }
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("======== addDocAttrMapping END");
       
     }
    
     /*
     *  function: deleteDocAttrMapping()
     *            delete a doc attr mapping of a docAttrId for a given search attr info 
    */
    public synchronized void deleteDocAttrMapping(                                             
                                                 int    p_docAttrId,
                                                 int    p_searchAttributeId )
           throws Exception {

    
          CallableStatement   delStatement = null;
          String delStatementString = null;

          // Web, table and file sources use a two-argument procedure keyed on data source id and
          // doc attribute id. For them, p_searchAttributeId has no effect.
          if(m_dataSourceType != null
               && (m_dataSourceType.equalsIgnoreCase("web")
                   || m_dataSourceType.equalsIgnoreCase("table")
                   || m_dataSourceType.equalsIgnoreCase("file"))) 
            delStatementString=
                "BEGIN WKDS_ADM.DELETE_ATTRIBUTE(?,?); "+
                "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
          else if (m_dataSourceType != null
                   && m_dataSourceType.equalsIgnoreCase("federated")){
           if(getAdminConstants().isVersion(AdminConstants.VERSION_10_1_0_3))
           delStatementString=s_DEL_FED_ATTR_MAPPING;
         else
           delStatementString=s_DEL_DOC_ATTR_MAPPING;
          }
          else
            delStatementString=s_DEL_DOC_ATTR_MAPPING;
          if (AdminConstants.DEBUG)
            AdminUtil.
              printDebugMsg("======== deleteDocAttrMapping BEGIN: EXECUTE "+
                            delStatementString);
          if (AdminConstants.DEBUG) {
            AdminUtil.
              printDebugMsg("Parameters: "+
                            "dsid ="+getDataSourceId()  +
                            " p_docAttrId="+p_docAttrId+
                            " p_searchAttributeId="+p_searchAttributeId);
          }
          
          try {
            delStatement = m_connection.prepareCall( delStatementString );
           // Must mirror the choice above: two values for the WKDS_ADM block, three for the
           // wk_meta or wk_query_adm blocks.
           if(m_dataSourceType != null
               && (m_dataSourceType.equalsIgnoreCase("web")
                   || m_dataSourceType.equalsIgnoreCase("table")
                   || m_dataSourceType.equalsIgnoreCase("file"))) { 
             delStatement.setInt(1, getDataSourceId());                 
             delStatement.setInt(2, p_docAttrId);
            }
            else{ 
              delStatement.setInt( 1, getDataSourceId());               
              delStatement.setInt( 2, p_docAttrId);
              delStatement.setInt( 3, p_searchAttributeId);             
            } 
              delStatement.executeQuery();
              // Committed at once; the in-memory list keeps the deleted mapping until a reader
              // runs.
              m_connection.commit();

          } catch (SQLException sqle) {
                if (AdminConstants.DEBUG)
                  AdminUtil.
                    printDebugMsg("deleteDocAttrMapping Exception "+sqle);

                handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
          } finally { // Always make sure result sets & statements are closed
         
            try {
              if(delStatement != null)
                  delStatement.close();
            } 
            catch(Exception ex){
                ex.printStackTrace();
            }
          }
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("======== deleteDocAttrMapping END");
      
     }

   
    /** 
     * function: remapAttribute()
     *           remap the searchAttribute mapped by docAttr( p_sourceSAttrID )
     *           to (p_targetSAttrID ) 
     */          
     public synchronized void remapAttribute( int p_docAttrId,
                                              int p_sourceSAttrID,
                                              int p_targetSAttrID ) 
           throws Exception {

          String          remapStringStatement; 
          CallableStatement   remapStatement = null;

          // Always goes through wk_meta, whatever m_dataSourceType is, and binds no data source
          // id. Only the doc attribute id and the old and new search attribute ids identify the
          // mapping.
          remapStringStatement = 
            "BEGIN wk_meta.remap_attribute(?,?,?); " +
            "  EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"; 

          try {
            remapStatement = m_connection.prepareCall( remapStringStatement );
            remapStatement.setInt( 1, p_docAttrId);                
            remapStatement.setInt( 2, p_sourceSAttrID);
            remapStatement.setInt( 3, p_targetSAttrID);
            remapStatement.executeQuery();
            m_connection.commit();
            remapStatement.close();
      
          } catch (SQLException sqle) {
                handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
          } finally { // Always make sure result sets & statements are closed

            try {
              if(remapStatement != null)
                  remapStatement.close();
            } 
            catch(Exception ex){
                ex.printStackTrace();
            }                  
          }
     }

    /**
     * Runs two separate queries keyed on getDataSourceId(): first the Pair form of the mapping
     * list, then the data source name.
     */
    protected synchronized void readDBValues ()
    throws Exception
    {
      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("======== readDBValues BEGIN EXECUTE SQL "+
                                _select_doc_attr_list);
      ResultSet      rs_read=null;

      ResultSet      rs_ds_name = null;

        try {
          m_readStatement       = 
            m_connection.prepareStatement(_select_doc_attr_list);
          m_readStatement.setInt(1, getDataSourceId());

          rs_read = m_readStatement.executeQuery();

          // The list is cleared only after the query has executed, so a failure while preparing or
          // executing keeps the earlier contents. A failure while reading rows leaves a partial
          // list.
          m_list_of_mappings.removeAllElements();

       
          while(rs_read.next()){

            String      l_search_attr_name = rs_read.getString(1);
            int         l_search_attr_type = rs_read.getInt(2);

            String      l_doc_attr_name = rs_read.getString(3);
            int         l_doc_attr_id = rs_read.getInt(4);
            int         l_search_attr_id = rs_read.getInt(5);
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("ResultSet : l_search_attr_name="+
                                      l_search_attr_name);
            
            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("ResultSet : l_doc_attr_name ="
                                      +l_doc_attr_name);

            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("ResultSet : l_doc_attr_id="
                                      +l_doc_attr_id);

            if (AdminConstants.DEBUG)
              AdminUtil.printDebugMsg("ResultSet : l_search_attr_id="
                                      +l_search_attr_id);

            
            // Column 2 is the search attribute's datatype id. The SearchAttribute gets the type,
            // and the DocAttribute gets only id and name.
            SearchAttribute sa = new SearchAttribute();
            sa.setID(l_search_attr_id);
            sa.setName(l_search_attr_name);
            sa.setType(l_search_attr_type);

            DocAttribute da = new DocAttribute(l_doc_attr_id, l_doc_attr_name);
            Pair p = new Pair( da, sa );            
            m_list_of_mappings.addElement(p);
          
            }          
        } catch (SQLException sqle) {
          if (AdminConstants.DEBUG)
            AdminUtil.printDebugMsg("readDBValues EXCEPTION "+sqle);
          handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        }
        if (AdminConstants.DEBUG)
          AdminUtil.printDebugMsg("======== readDBValues END");


        // reading dataSourceName

     
        try {
          // This query still runs after a failure of the mapping query, as long as
          // handleBackEndException returned normally.
          m_getDsNameStatement = 
                     m_connection.prepareStatement(_select_ds_name_based_id);

          m_getDsNameStatement.setInt(1, getDataSourceId());            
          rs_ds_name = m_getDsNameStatement.executeQuery();

          // Only the first row is used. If no row matches the id, m_dataSourceName keeps its
          // earlier value.
          if(rs_ds_name.next()){   

              m_dataSourceName = rs_ds_name.getString(1);                         
          }          
        } catch (SQLException sqle) {
            
             handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally { // Always make sure result sets & statements are closed

          try {
            // rs_read from the first query is closed only here, after the name query, together
            // with both statements.
            if(rs_read!=null)
                 rs_read.close();

            if(rs_ds_name != null) 
                rs_ds_name.close();

            if(m_getDsNameStatement != null)
                 m_getDsNameStatement.close();
 
            if(m_readStatement !=null)
                 m_readStatement.close();
          } 
          catch(Exception ex){
              ex.printStackTrace();
          }         

       }


    }

    /**
     * Fills m_list_of_mappings with one DocAttribute per mapping row, in ascending doc attribute
     * name order; no SearchAttribute objects are built.
     */
    public synchronized void readMappings()
    throws Exception
    {
      AdminUtil.printDebugMsg("=== readMappings BEGIN ",1,2);
      ResultSet      rs_read=null;
      String sql_stm=null;
      // Federated sources read WK$FATTR_USAGE only when the version check passes. Every other
      // case, including a null type, reads WK$ATTR_USAGE.
      if (m_dataSourceType!=null &&
          m_dataSourceType.equalsIgnoreCase("federated")){
        if(getAdminConstants().isVersion(AdminConstants.VERSION_10_1_0_3)){
          sql_stm=s_SELECT_FEDERATED_MAPPINGS;
   
        }else{ 
          sql_stm=s_SELECT_MAPPINGS;
        } 
      }
      else{
         sql_stm=s_SELECT_MAPPINGS;
      }

        try {
          AdminUtil.printDebugMsg("    Execute SQL:"
                                    + sql_stm
                                    + " ds id = "
                                    + getDataSourceId(),
                                    2,
                                    2
          );
          m_readStatement       = 
            m_connection.prepareStatement( sql_stm );
          m_readStatement.setInt(1, getDataSourceId());

          rs_read = m_readStatement.executeQuery();

          // As in readDBValues, the list is cleared only after the query succeeds, so an earlier
          // list survives a failed execute.
          m_list_of_mappings.removeAllElements();

       
          while(rs_read.next()){

            
            int         l_doc_attr_id = rs_read.getInt(1);
            String      l_doc_attr_name = rs_read.getString(2);
            int         l_doc_attr_type = rs_read.getInt(3);            
            int         l_search_attr_id = rs_read.getInt(4);
            
            AdminUtil.printDebugMsg( "     docAttr id = "
                                     + l_doc_attr_id
                                    , 3 ,2 );

            
            // The datatype id is stored as its decimal string, so 4 becomes "4". This differs from
            // getAttrMapList, which takes its type from the search attribute.
            DocAttribute da = new DocAttribute(l_doc_attr_id, l_doc_attr_name);
            // Getting type info for the docAttr.

            da.setType(Integer.toString(l_doc_attr_type));


            // Record the mapped S-Attribute, if any.

            da.setMappedSearchAttrID(l_search_attr_id); 

            m_list_of_mappings.addElement(da);
          
            }          
        } catch (SQLException sqle) {
            
             handleBackEndException(sqle, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        } finally { // Always make sure result sets & statements are closed

          try {
            if(rs_read!=null)
                 rs_read.close();

            if(m_readStatement !=null)
                 m_readStatement.close();
          } 
          catch(Exception ex){
              ex.printStackTrace();
          }         

       }

    }
  
    public static void main( String[] args )
    {
    }


}
