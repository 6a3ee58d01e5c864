/*
 * Manages the searchable attributes of a search instance. It loads them from the database into an
 * in-memory set and an id-keyed map, and sends add, rename, delete, display-name, list-of-values
 * and sync-policy changes to stored PL/SQL blocks, committing after each change. A category string
 * set through setAttributeCategory, together with the admin constants' version check, switches
 * several methods between the WK$SEARCH_ATTR tables with the wk_META package and the
 * WK$FSEARCH_ATTR tables with the wk_QUERY_ADM package. readDBValues must run before getCount,
 * getSearchAttributes and the id lookups, because those read only the cached collections. SQL
 * errors go to handleBackEndException, and statements are closed in finally blocks.
 */
package oracle.context.isearch.admin.attributes;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;

import oracle.context.isearch.admin.attributes.comparators.AttributeGreaterName;
import oracle.context.isearch.admin.attributes.comparators.AttributeLessName;
import oracle.context.isearch.admin.attributes.comparators.LOVGreaterValueFirst;
import oracle.context.isearch.admin.attributes.comparators.LOVGreaterValueSecond;
import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.NoInstanceSelectedException;
import oracle.context.isearch.admin.exception.UnsupportedMethodException;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;
import oracle.context.isearch.admin.util.Pair;

public class SearchAttributes extends AdminObject implements SearchAttributesInterface 
{
    
    /**
     * Holds each SearchAttribute loaded by readDBValues. getCount and getSearchAttributes read
     * only this set, so they reflect the last read and any later removals, not the live tables.
     */
    protected HashSet  m_attributes = new HashSet();
    /**
     * Maps the Integer attribute id to the very object stored in m_attributes.
     * removeSearchAttribute takes the object found here and removes that same object from the set,
     * so both collections must hold identical instances.
     */
    protected HashMap  m_attributesByID = new HashMap();

    /**
     * Each prepared-statement field below is filled anew by the method that uses it and closed in
     * that method's finally block, so no open statement is kept between calls.
     */
    protected PreparedStatement m_readStatement;
    protected PreparedStatement m_getDsNameStatement;
    protected PreparedStatement m_getLovStatement;
    protected PreparedStatement m_getLovByLangStatement;
    protected PreparedStatement m_getSyncPolicyStatement;
    protected PreparedStatement m_getSearchAttrStatement;

    CallableStatement m_removeStatement;
    /**
     * The callable fields for LOV entries, sync policy and display names work the same way:
     * prepared at the start of each call and closed in its finally block.
     */
    CallableStatement m_addLovStatement;
    CallableStatement m_deleteLovStatement;
    CallableStatement m_setSyncPolicyStatement;
    CallableStatement m_setAttrDisplayNameStatement;
    
    /**
     * readDBValues resets this to 0 only once its query loop has completed. A limit set through
     * limitByAttrType therefore applies to a single successful read, and it stays in force for the
     * next read if the query fails.
     */
    protected int m_attribute_type = 0;
    /**
     * isFederatorAttributes compares this with "federator". Null or any other value selects the
     * WK$SEARCH_ATTR tables and the wk_META package.
     */
    protected String m_attributeCategory = null;
    
    /**
     * Parameter 1 receives the function's return value, and parameters 2 and 3 carry the name and
     * datatype id. Any exception raised inside the block is handed to WK_ERR.RAISE.
     */
    private static final String s_NEW_SEARCH_ATTR_API =
      "BEGIN ?:=wk_META.new_search_attribute(?, ?); " +
      "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * Same call shape as s_NEW_SEARCH_ATTR_API but in wk_QUERY_ADM, used when
     * isFederatorAttributes is true.
     */
    private static final String s_F_NEW_SEARCH_ATTR_API =
      "BEGIN ?:=wk_QUERY_ADM.new_search_attribute(?, ?); " +
      "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * The single parameter is the attribute id. This is the standard-package variant.
     */
    private static final String s_DEL_SEARCH_ATTR_API =
      "BEGIN wk_META.delete_search_attribute(?); " +
      "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * Federator variant of the delete, chosen by isFederatorAttributes.
     */
    private static final String s_F_DEL_SEARCH_ATTR_API =
      "BEGIN wk_QUERY_ADM.delete_search_attribute(?); " +
      "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * Only rows flagged searchable are read. readDBValues may append an AND clause on
     * ATT_DATATYPE_ID, which only works because this WHERE clause is already present.
     */
    private static final String s_SELECT_SEARCH_ATTR = 
      "SELECT ATT_ID, ATT_NAME, ATT_DATATYPE_ID " +
      "FROM WK$SEARCH_ATTR " +
      "WHERE ATT_SEARCHABLE = 'Y'";

    /**
     * Returns the same columns in the same order as s_SELECT_SEARCH_ATTR, so readDBValues reads
     * both result sets alike.
     */
    private static final String s_SELECT_F_ATTR = 
      "SELECT ATT_ID, ATT_NAME, ATT_DATATYPE_ID " +
      "FROM WK$FSEARCH_ATTR " +
      "WHERE ATT_SEARCHABLE = 'Y'";

    /**
     * The (+) marks make the translation table an outer join, and the language test sits inside
     * that join. An attribute without a row for the language still comes back, with a null display
     * name. Example: with lang 'fr' and attribute 5 translated only in 'en', attribute 5 is
     * returned with sat_display_name null.
     */
    private static final String s_SELECT_ATTR_DISP_NAME = 
      "select a.att_id, a.att_name, a.att_datatype_id, b.sat_display_name " +
      "  from wk$search_attr a, wk$search_attr_tl b " +
      "  where a.att_id = b.sat_att_id (+) and " +
      "        b.sat_lang (+) = ? and a.att_searchable = 'Y' " +
      "  order by a.att_name ";

    /**
     * Federator counterpart over wk$fsearch_attr and its translation table, with the same columns
     * and the same outer join.
     */
    private static final String s_SELECT_FATTR_DISP_NAME = 
      "select a.att_id, a.att_name, a.att_datatype_id, b.sat_display_name " +
      "  from wk$fsearch_attr a, wk$fsearch_attr_tl b " +
      "  where a.att_id = b.sat_att_id (+) and " +
      "        b.sat_lang (+) = ? and a.att_searchable = 'Y' " +
      "  order by a.att_name ";

    /**
     * The parameters are attribute id, language and display name, in the order setAttrDisplayName
     * binds them.
     */
    private static final String s_SET_ATTR_DISP_NAME =
      "BEGIN wk_META.set_attr_display_name(?,?,?); " +
      "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

    /**
     * Federator counterpart of s_SET_ATTR_DISP_NAME, with the same parameter order.
     */
    private static final String s_SET_FATTR_DISP_NAME =
      "BEGIN wk_QUERY_ADM.set_attr_display_name(?,?,?); " +
      "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    
    public SearchAttributes()
    {
        
    }

    /**
     * Sets the search attribute category, e.g. "federator".
     */
    public synchronized void setAttributeCategory(String category)
    {
      // isFederatorAttributes reads this value again on every call, so the change affects only
      // later database calls. Attributes already cached by readDBValues are not cleared.
      m_attributeCategory = category;
    }

    /**
     * Returns true if the search attribute category has been set
     * to federator and the admin constants report version 10.1.0.3.
     * Federator attributes are stored in the federator attribute tables
     * and managed through the wk_QUERY_ADM package.
     */
    public synchronized boolean isFederatorAttributes()
    {
      // Both conditions must hold. With category "federator" but a failing version check, the
      // wk_META package and WK$SEARCH_ATTR tables are still used.
      if((m_attributeCategory != null) &&
          (m_attributeCategory.equals("federator"))
          && getAdminConstants().isVersion(AdminConstants.VERSION_10_1_0_3))
        return true;
      else
        return false;
    }

    /**
     * Limits the next readDBValues call to attributes of the given
     * datatype id. A value of 0 or less reads all attributes.
     */
    public synchronized void limitByAttrType( int attributes )
    {
      // The value is not checked here. readDBValues adds it to the query only when it is above 0.
      m_attribute_type = attributes;
    }
    
    /**
     * adds a search attribute to the database.
     */
    public synchronized void addSearchAttribute(
        String name, int typeId) throws Exception 
    {
        if(AdminConstants.DEBUG) {
          AdminUtil.printDebugMsg("SearchAttributes: addSearchAttribute begin");
        }

        CallableStatement cstmt = null;
        try {
          // Defaults to the wk_META call and is replaced by the wk_QUERY_ADM call only for
          // federator attributes.
          String stmtString = s_NEW_SEARCH_ATTR_API;

          if(isFederatorAttributes()) {
            stmtString = s_F_NEW_SEARCH_ATTR_API;
          }

          if(AdminConstants.DEBUG) {
            AdminUtil.printDebugMsg(
              "Executing: " + stmtString);
            AdminUtil.printDebugMsg("Search Attribute : " + name);
            AdminUtil.printDebugMsg("Type id : " + typeId);
          }

          cstmt = m_connection.prepareCall(stmtString);

          // The out parameter has to be registered before execution, but its value is never read.
          // The new attribute is not added to m_attributes either, so callers must run
          // readDBValues again to see it.
          cstmt.registerOutParameter(1, Types.INTEGER);
          cstmt.setString(2, name);
          cstmt.setInt(3, typeId);

          cstmt.executeQuery();
          
          // Committing here makes each add its own transaction.
          m_connection.commit();
        } catch (SQLException e) {
          // SQLExceptions go to handleBackEndException with the procedure-call code. Whether the
          // caller then sees an exception depends on that method.
          AdminObject.handleBackEndException(e, m_connection, 
            AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
          try {
            if (cstmt != null) {
              cstmt.close();
            }
          } catch (Exception e) {
            // A failure while closing is printed and dropped, so it cannot replace the outcome of
            // the main call.
            e.printStackTrace();
          }
        }
    }

    /**
     * renames a search attribute in the database.
     */
    public synchronized void renameSearchAttribute(
        int id, String newName) throws Exception 
    {
        CallableStatement cstmt = null;
        try {
          // Rename always goes to wk_META, whatever the category. The cached SearchAttribute keeps
          // its old name until the next readDBValues.
          String stmtString = 
            "BEGIN wk_META.rename_search_attribute(?, ?); " +
            "EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";

          cstmt = m_connection.prepareCall(stmtString);

          cstmt.setInt(1, id);
          cstmt.setString(2, newName);
          cstmt.executeQuery();

          m_connection.commit();
        } catch (SQLException e) {
          AdminObject.handleBackEndException(e, m_connection, 
            AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
          try {
            if (cstmt != null) {
              cstmt.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    /**
     * removes a search attribute from the database.
     */
    public synchronized void removeSearchAttribute(int attid) throws Exception 
    {
        if(AdminConstants.DEBUG) {
          AdminUtil.printDebugMsg(
            "SearchAttributes: remoteSearchAttribute begin");
          AdminUtil.printDebugMsg(
              "isFederatorAttributes ? " + isFederatorAttributes());
        }

        CallableStatement cstmt = null;
        try 
        {
          String stmtString = null;

          // Picks the federator or standard delete block in the same way addSearchAttribute picks
          // its add block.
          if(isFederatorAttributes()) {
            stmtString = s_F_DEL_SEARCH_ATTR_API;
          } else {
            stmtString = s_DEL_SEARCH_ATTR_API;
          }

          if(AdminConstants.DEBUG) {
            AdminUtil.printDebugMsg(
              "Executing: " + stmtString);
            AdminUtil.printDebugMsg("Search Attribute id : " + attid);
          }

          cstmt = m_connection.prepareCall(stmtString);

          cstmt.setInt(1, attid);
          cstmt.executeQuery();

          // The commit comes before the cache update, so the cache changes only after the database
          // delete and commit have returned without an SQLException.
          m_connection.commit();

          // The map returns the cached object, and that same object is removed from the set.
          // Example: if id 7 was loaded, it leaves both collections. If id 9 was never loaded, the
          // map returns null and the set is left alone.
          Object temp = m_attributesByID.remove(new Integer(attid));
          if (temp != null)
          {
            m_attributes.remove(temp);
          }
        } catch (SQLException e) {
          AdminObject.handleBackEndException(e, m_connection, 
            AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
          try {
            if (cstmt != null) {
              cstmt.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    /**
     * Add an entry to a data-source's list of values for an attribute
     */
    public synchronized void addLovEntry(
        int id, int dsId, String value, String displayValue, String lang) throws Exception
    {
        try {
          // Binds attribute id, data-source id, value, display value and language in that order.
          // This always uses wk_META.
          m_addLovStatement = m_connection.prepareCall(
            "BEGIN wk_META.set_lov_entry(?,?,?,?,?);" +
            " EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"); 
          m_addLovStatement.setInt(1,id);
          m_addLovStatement.setInt(2,dsId);
          m_addLovStatement.setString(3, value);
          m_addLovStatement.setString(4, displayValue);
          m_addLovStatement.setString(5, lang);
          m_addLovStatement.executeQuery(); 
          m_connection.commit();
        } catch (SQLException e) {
          AdminObject.handleBackEndException(e, m_connection, 
              AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
          try {
            if (m_addLovStatement != null) {
              m_addLovStatement.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    /**
     * Remove an entry from a data-source's list of values for an attribute
     */
    public synchronized void deleteLovEntry(
        int id, int dsId, String lovValue, String lang) throws Exception 
    {
        try {
          // The four-argument delete names the entry by attribute id, data-source id, value and
          // language.
          m_deleteLovStatement = m_connection.prepareCall(
            "BEGIN wk_META.delete_lov_entry(?,?,?,?);" +
            " EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"); 
          m_deleteLovStatement.setInt(1, id);
          m_deleteLovStatement.setInt(2, dsId);
          m_deleteLovStatement.setString(3, lovValue);
          m_deleteLovStatement.setString(4, lang);
          m_deleteLovStatement.executeQuery(); 
          m_connection.commit();
        } catch (SQLException e) {
          AdminObject.handleBackEndException(e, m_connection, 
              AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
          try {
            if (m_deleteLovStatement != null) {
              m_deleteLovStatement.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    /**
     * Remove an entry from a data-source's list of values for an attribute
     */
    public synchronized void deleteLovEntry(int id, String lovValue) throws Exception 
    {
        try {
          // This overload passes only the attribute id and the value, with no data source or
          // language.
          m_deleteLovStatement = m_connection.prepareCall(
            "BEGIN wk_META.delete_lov_entry(?,?);" +
            " EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"); 
          m_deleteLovStatement.setInt(1, id);
          m_deleteLovStatement.setString(2, lovValue);
          m_deleteLovStatement.executeQuery(); 
          m_connection.commit();
        } catch (SQLException e) {
          AdminObject.handleBackEndException(e, m_connection, 
              AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
          try {
            if (m_deleteLovStatement != null) {
              m_deleteLovStatement.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    /**
     *  Set the sync policy for a list of values through an attr/ds id
     */
    public synchronized void setLovSyncPolicy(
        int id, int dsId, String policy) throws Exception
    {
        try {
          // Binds attribute id, data-source id and the policy string.
          m_setSyncPolicyStatement = m_connection.prepareCall(
	    "BEGIN wk_META.set_lov_sync_policy(?,?,?);" +
	   " EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"); 
          m_setSyncPolicyStatement.setInt(1,id);
          m_setSyncPolicyStatement.setInt(2,dsId);
	  m_setSyncPolicyStatement.setString(3,policy);
          m_setSyncPolicyStatement.executeQuery(); 
          m_connection.commit();
        } catch (SQLException e) {
          AdminObject.handleBackEndException(e, m_connection, 
              AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
          try {
            if (m_setSyncPolicyStatement != null) {
              m_setSyncPolicyStatement.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }
    
    /**
     *  get a list of values sync policy through attr/ds id
     */
    public synchronized String getLovSyncPolicy(
        int id, int dsId) throws Exception
    {        
        // The bind order is reversed from the method's arguments: the data-source id goes to
        // placeholder 1 and the attribute id to placeholder 2.
        String sql = "select AU_SYNC_POLICY from wk$attr_usage " +
                  "  where AU_DS_ID =? and AU_SEARCH_ATTR_ID =? ";
        // This empty string is returned if the query raises an SQLException and
        // handleBackEndException returns without throwing.
        String syncPolicy = "";

        ResultSet rsSet = null;
        try
        {
          m_getSyncPolicyStatement = m_connection.prepareStatement(sql);
          m_getSyncPolicyStatement.setInt(1, dsId);
          m_getSyncPolicyStatement.setInt(2, id);
          rsSet = m_getSyncPolicyStatement.executeQuery();

          // Only the first row's policy is used.
          rsSet.next();
          syncPolicy = rsSet.getString(1);
        }
        catch (SQLException se)
        {
          AdminObject.handleBackEndException(se, m_connection, 
            AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        }
        finally
        {
          try
          {
            if (rsSet != null)
               rsSet.close();
            if (m_getSyncPolicyStatement != null)
               m_getSyncPolicyStatement.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }

        return syncPolicy;
    }

    
    /**
     * get the list of values based on a search attribute, data source and
     * a language
     */
    public synchronized Iterator getLovEntries(int id, int dsId, String lang) throws Exception
    {
        HashSet lovEntries = new HashSet();
        ResultSet rsSet = null;

        // The instance owner comes from the session and qualifies both view names, so without a
        // session the method throws NoInstanceSelectedException instead of querying.
        if(m_session != null)
        {
          String owner = (String)m_session.getValue("instance_owner");
          
          // The owner is joined into the SQL text as the schema prefix of both views. The outer
          // join keeps values with no translation in lang, and their display name comes back null.
          String sql = "select al_val, alt_display_name " +
                  "  from " + owner + ".wk$attr_lov_v a, " +
                  owner + ".wk$attr_lov_tl_v b " +
                  "  where a.al_id = b.alt_al_id (+) and " +
                  "        a.al_attr_id =? and a.al_ds_id =? and " +
                  "        b.alt_lang (+) = ? " +
                  "  order by al_val ";

          lovEntries.clear();
          try
          {
            m_getLovByLangStatement = m_connection.prepareStatement(sql);
            m_getLovByLangStatement.setInt(1, id);
            m_getLovByLangStatement.setInt(2, dsId);
            m_getLovByLangStatement.setString(3, lang);

            rsSet = m_getLovByLangStatement.executeQuery();
            while (rsSet.next())
            {
              // Each entry pairs the stored value with its display name for the requested
              // language.
              Pair lovEntry = new Pair(rsSet.getString(1), rsSet.getString(2));
              // The HashSet drops the SQL ORDER BY, which is why the array is sorted again below.
              lovEntries.add(lovEntry);
            }
          }
          catch (SQLException se)
          {
            AdminObject.handleBackEndException(se, m_connection, 
              AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
          }
          finally
          {
            try
            {
              if (rsSet != null)
                 rsSet.close();
              if (m_getLovByLangStatement != null)
                 m_getLovByLangStatement.close();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }


          Object bData[] = lovEntries.toArray();
          // The list is ordered by LOVGreaterValueFirst. The returned iterator walks a fixed-size
          // list backed by this array, so remove through it throws UnsupportedOperationException.
          java.util.Arrays.sort(bData, new LOVGreaterValueFirst());

          return Arrays.asList(bData).iterator();
        }
        else
        {
          throw new NoInstanceSelectedException();
        }
    }


    /**
     * get the list of values based on a search attribute, data source
     */
    public synchronized Iterator getLovEntries(int id, int dsId) throws Exception
    {
        HashSet lovEntries = new HashSet();
        ResultSet rsSet = null;
 
        if(m_session != null)
        {
          String owner = (String)m_session.getValue("instance_owner");
          
          // There is no language filter, so each value comes back once per translation, or once
          // with null display name and language if it has none. Example: value 'red' named in 'en'
          // and 'de' yields two rows.
          String sql = "select al_id, al_val, alt_display_name, alt_lang " +
                  "  from " + owner + ".wk$attr_lov_v a, " +
                  owner + ".wk$attr_lov_tl_v b " +
                  "  where a.al_id = b.alt_al_id (+) and " +
                  "        a.al_attr_id =? and a.al_ds_id =? " +
                  "  order by alt_lang ";

          lovEntries.clear();
          try
          {
            m_getLovStatement = m_connection.prepareStatement(sql);
            m_getLovStatement.setInt(1, id);
            m_getLovStatement.setInt(2, dsId);

            rsSet = m_getLovStatement.executeQuery();
            while (rsSet.next())
            {
              // Entries are nested pairs. The first holds (al_id, al_val) and the second holds
              // (display name, language).
              Pair tlEntry = new Pair(rsSet.getString(3), rsSet.getString(4));
              Pair lovEntry = new Pair(rsSet.getString(1), rsSet.getString(2)); 
 
              Pair m_lovEntry = new Pair(lovEntry, tlEntry);

              lovEntries.add(m_lovEntry);
            }
            rsSet.close();
          }
          catch (SQLException se)
          {
            AdminObject.handleBackEndException(se, m_connection, 
              AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
          }
          finally
          {
            try
            {
              if (rsSet != null)
                 rsSet.close();
              if (m_getLovStatement != null)
                 m_getLovStatement.close();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
  
          Object bData[] = lovEntries.toArray();
          // Sorted with LOVGreaterValueSecond, which replaces the language order of the SQL that
          // the HashSet discarded.
          java.util.Arrays.sort(bData, new LOVGreaterValueSecond());
 
          return Arrays.asList(bData).iterator();
        }
        else
        {
          throw new NoInstanceSelectedException();
        }
    }

    /**
     * get the list of attributes and the list of display names
     * for a given language.
     */
    public synchronized Iterator getAttrDisplayNames(String lang)
                 throws Exception
    {
      HashSet lovEntries = new HashSet();
      ResultSet rsSet = null;
      String sql = null;

      // Chooses between the federator and standard display-name queries by the same category test
      // as the other methods.
      if(isFederatorAttributes()) {
        sql = s_SELECT_FATTR_DISP_NAME;
      } else {
        sql = s_SELECT_ATTR_DISP_NAME;
      }

      lovEntries.clear();
      try
      {
        m_getSearchAttrStatement = m_connection.prepareStatement(sql);
        // The only bind is the language, which is used inside the outer join.
        m_getSearchAttrStatement.setString(1, lang);
        rsSet = m_getSearchAttrStatement.executeQuery();

        while (rsSet.next())
        {
          // These objects are built fresh and are not placed in m_attributes or m_attributesByID,
          // so the cache is unchanged.
          SearchAttribute lovEntry = new SearchAttribute();
          lovEntry.setID(rsSet.getInt(1));
          lovEntry.setName(rsSet.getString(2));
          lovEntry.setType(rsSet.getInt(3));
          lovEntry.setDisplayName(rsSet.getString(4));
          lovEntries.add(lovEntry);
        }
      }
      catch (SQLException se)
      {
        AdminObject.handleBackEndException(se, m_connection,
          AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
      finally
      {
        try
        {
          if (rsSet != null)
            rsSet.close();
          if (m_getSearchAttrStatement != null)
            m_getSearchAttrStatement.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      Object bData[] = lovEntries.toArray();
      // Uses AttributeGreaterName, the comparator that getSearchAttributes applies for
      // SORT_DESCENDING, which replaces the query's ascending name order.
      java.util.Arrays.sort(bData, new AttributeGreaterName());

      return Arrays.asList(bData).iterator();
    }

    /**
     * set the attribute display name for an attribute id, language
     * and display name.
     */
    public synchronized void setAttrDisplayName(int id, String lang,
        String dispName) throws Exception 
    {
        try {
          String stmtString = null;

          if(isFederatorAttributes()) {
            stmtString = s_SET_FATTR_DISP_NAME;
          } else {
            stmtString = s_SET_ATTR_DISP_NAME;
          }

          if(AdminConstants.DEBUG) {
            AdminUtil.printDebugMsg("Executing " + stmtString);
          }

          // Binds id, language and display name in the order the PL/SQL call expects them.
          m_setAttrDisplayNameStatement = m_connection.prepareCall(
            stmtString);

          m_setAttrDisplayNameStatement.setInt(1, id);
          m_setAttrDisplayNameStatement.setString(2, lang);
          m_setAttrDisplayNameStatement.setString(3, dispName);

          m_setAttrDisplayNameStatement.executeQuery(); 
          // Cached SearchAttribute objects are not updated here. getAttrDisplayNames queries again
          // and so sees the new name.
          m_connection.commit();
        } catch (SQLException e) {
          AdminObject.handleBackEndException(e, m_connection, 
              AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        } finally {
          try {
            if (m_setAttrDisplayNameStatement != null) {
              m_setAttrDisplayNameStatement.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }

    /**
     *  gets the number of SearchAttributes
     */
    public synchronized int getCount() 
    {
        // Size of the cache left by the last readDBValues, less any removals. It is 0 before the
        // first read.
        return m_attributes.size();
    }
    
    /**
     *  returns a list of search attributes; sort style 887 sorts with
     *  AttributeGreaterName, any other value with AttributeLessName
     */
    public synchronized ListIterator getSearchAttributes(int sortStyle) 
    {
      // The array is a snapshot, so later reads or removals do not change the returned list. The
      // list is fixed-size: set writes into the array, while add and remove throw
      // UnsupportedOperationException.
      Object bData[] = m_attributes.toArray();
      // Only SORT_DESCENDING selects AttributeGreaterName. Any other value, SORT_ASCENDING
      // included, falls through to AttributeLessName.
      if (sortStyle == AdminConstants.SORT_DESCENDING)
      {
        java.util.Arrays.sort(bData, new AttributeGreaterName());
      }
      else
      {
        java.util.Arrays.sort(bData, new AttributeLessName());
      }

      return Arrays.asList(bData).listIterator();
    }
    
    /**
     * Returns the SearchAttribute name with the attid parameter.  If no 
     * SearchAttribute is with the attid parameter null is returned.
     */
    public String getSearchAttributeName( int attid )
    {
      // Reads only the cache, so it returns null before readDBValues has run or after
      // removeSearchAttribute has removed this id.
      SearchAttribute searchAttribute = 
          (SearchAttribute)m_attributesByID.get(
          new Integer(attid));
      if (searchAttribute == null)
        return null;
      return searchAttribute.getName();
    }

    /**
     * Returns the SearchAttribute type with the attid parameter.  If no 
     * SearchAttribute is with the attid parameter null is returned.
     */
    public String getSearchAttributeType( int attid )
    {
      // Reads the same cache as getSearchAttributeName, with the same null cases.
      SearchAttribute searchAttribute = 
          (SearchAttribute)m_attributesByID.get(
          new Integer(attid));
      if (searchAttribute == null)
        return null;
      return searchAttribute.getType();
    }

    /**
     * Returns datasource name with the dsId parameter.
     */
    public String getDataSourceName(int dsId) throws Exception 
    {
        // Unlike getLovEntries, the table name has no instance-owner prefix and no session is
        // needed.
        String sql = "select ds_name from wk$data_source " + 
                     "where ds_id = ?";
        String name = "";

        ResultSet rsSet = null;
        try
        {
          m_getDsNameStatement = m_connection.prepareStatement(sql);
          m_getDsNameStatement.setInt(1, dsId);
          rsSet = m_getDsNameStatement.executeQuery();

          // When no data source has this id, name stays the empty string.
          if (rsSet.next())
          {
            name = rsSet.getString(1);
          }
          // The result set is closed inside the try, and only the statement is closed again in
          // finally.
          rsSet.close();
        }
        catch (SQLException se)
        {
          AdminObject.handleBackEndException(se, m_connection, 
            AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        }
        finally
        {
          try
          {
            if (m_getDsNameStatement != null)
               m_getDsNameStatement.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }

        return name;
    }

    /**
     *  reads in the data from the database
     */
    public synchronized void readDBValues() throws Exception
    {
        if(AdminConstants.DEBUG) {
          AdminUtil.printDebugMsg("SearchAttributes: readDBValues begin");
        }

        ResultSet rsSet = null;
        
        String sql = null;

        // The category decides which attribute table is read, and the WHERE clause is the same in
        // both.
        if(isFederatorAttributes()) {
          sql = s_SELECT_F_ATTR;
        } else {
          sql = s_SELECT_SEARCH_ATTR;
        }

        // The type is appended as text. Example: m_attribute_type 3 gives "... WHERE
        // ATT_SEARCHABLE = 'Y' AND ATT_DATATYPE_ID = 3".
        if (m_attribute_type > 0)
            sql = sql + " AND ATT_DATATYPE_ID = " + m_attribute_type;

        // Both collections are cleared before the query, so a failed query leaves them empty
        // rather than holding the previous attributes.
        m_attributes.clear();
        m_attributesByID.clear();
        try
        {
          m_readStatement = m_connection.prepareStatement(sql);

          if(AdminConstants.DEBUG) {
            AdminUtil.printDebugMsg("Execute SQL " + sql);
          }

          rsSet = m_readStatement.executeQuery();
          while(rsSet.next())
          {
            int id = rsSet.getInt(1);
            String name = rsSet.getString(2);
            int type = rsSet.getInt(3);

            if(AdminConstants.DEBUG) {
              AdminUtil.printDebugMsg("-- ResultSet -- id => " + id +
                ", name  => " + name + ", type => " + type);
            }

            SearchAttribute myAttribute = new SearchAttribute();
            myAttribute.setID(id);
            myAttribute.setName(name);
            myAttribute.setType(type);
            // The same object goes into the map under its id and into the set.
            // removeSearchAttribute relies on this shared instance.
            m_attributesByID.put(new Integer(myAttribute.getID()),
                myAttribute);
            m_attributes.add(myAttribute);
          }
          // Runs only after every row has been read, so the type limit survives a failed read.
          m_attribute_type = 0;
        }
        catch (SQLException se)
        {
          AdminObject.handleBackEndException(se, m_connection, 
            AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        }
        finally
        {
          try
          {
            if (rsSet != null)
               rsSet.close();
            if (m_readStatement != null)
               m_readStatement.close();
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
    }
    
    /**
     * Not supported.
     */
    public synchronized void writeDBValues() throws Exception
    {
        // Changes are made through the individual add, rename, remove and LOV methods. This bulk
        // write always throws.
        throw new UnsupportedMethodException();
    }
    
    /**
     * Not supported.
     */
    protected void removeAttributesFromDb() throws Exception
    {
        // Always throws UnsupportedMethodException.
        throw new UnsupportedMethodException();
    }
    
    /**
     * add an attribute to the database and re-read the attributes.
     */
    protected void addAttributeToDb( String name ) throws Exception
    {
        CallableStatement cstmt = null;

        try {
          // Calls wkds_adm.new_attribute, a different package from the ones addSearchAttribute
          // uses. Parameter 1 takes the function result.
          cstmt = m_connection.prepareCall(
            "BEGIN ? := wkds_adm.new_attribute(?);" +
            " EXCEPTION WHEN OTHERS THEN" +
            " WK_ERR.RAISE; " +
            "END;");
          cstmt.registerOutParameter(1, Types.INTEGER);
          cstmt.setString(2, name);

          cstmt.executeQuery();
          m_connection.commit();

          // readFromDatabase is called only after the commit has returned without an SQLException.
          readFromDatabase();
        } catch (SQLException e) {
          // Errors are reported with the function-call code, whereas the other write methods use
          // the procedure-call code.
          AdminObject.handleBackEndException(e, m_connection, 
            AdminConstants.BACKEND_EXCEPTION_FUNCTION_CALL);
        } finally {
          try {
            if (cstmt != null) {
              cstmt.close();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
    }
    
    public static void main(String args[])
    {
      // Builds an instance and loads it through readFromDatabase. A load failure is printed, and
      // the loop below still runs.
      SearchAttributes tester = new SearchAttributes();
      try
      {
        tester.readFromDatabase();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      Iterator itor = tester.getSearchAttributes(AdminConstants.SORT_ASCENDING);

      SearchAttributeInterface attribute = null;
      SearchAttributeInterface lastAttribute = null;

      // Walks the ascending list, and each pass overwrites attribute, so only the last entry is
      // held when the loop ends.
      while (itor.hasNext())
      {
        attribute = (SearchAttributeInterface)itor.next();
      }
    }

}
