/*
 * Keeps an in-memory catalogue of data sources loaded from wk$data_source and wraps the stored
 * procedures that drop, rename and relabel them. readDBValues fills m_sources and m_sourcesByID,
 * and the count, lookup and sorted-iterator methods read them. removeDataSource updates those two
 * and the ungrouped and unscheduled pairs after a committed drop. Each set holds the same objects
 * as its Hashtable keyed by Integer id, so both must change together. readSourceDisplayName builds
 * a separate list of new DataSource objects per language instead of touching the cache. Database
 * errors are passed to AdminObject.handleBackEndException.
 */
package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.sources.comparators.DSGreaterID;
import oracle.context.isearch.admin.sources.comparators.DSGreaterName;
import oracle.context.isearch.admin.sources.comparators.DSLessID;
import oracle.context.isearch.admin.sources.comparators.DSLessName;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminReadOnlyObject;
import oracle.context.isearch.admin.util.AdminUtil;

public class DataSourceList extends AdminReadOnlyObject implements DataSourceListInterface
{

   /* public methods */

   public int  getDataSourceCount()
   {
      return m_sources.size();
   }


   /**
    * Scans the cached sources linearly and compares names exactly, with no trimming or case
    * folding. It returns the first match in HashSet order, which is unspecified, so duplicate
    * names can yield either id. It returns -1 when nothing matches or before readDBValues has
    * filled the cache.
    */
   public int  getDataSourceID(String source_name)
   {
      Iterator      sources = m_sources.iterator();
      DataSourceInterface   curr_source;
      while(sources.hasNext())
      {
         curr_source = (DataSourceInterface)sources.next();
         if ( curr_source.getName().equals(source_name))
         {
            return curr_source.getID();
         }
      }
      
      return -1;
   }

   
   public int        getUngroupedDataSourceCount()
   {
       return m_ungrouped_sources.size();
   }

   public int        getUnscheduledDataSourceCount()
   {
       return m_unscheduled_sources.size();
   }
   
   public DataSourceInterface   getSource(int id)
   {
      // Boxes the id to match the Integer keys stored by readDBValues; an unknown id yields null.
      Object   source = m_sourcesByID.get(new Integer(id));

      if (source != null)
         return (DataSourceInterface)source;
      else
         return null;
   }

   // order code 887 selects the DSGreater* comparators, any other value the DSLess* ones
   public synchronized Iterator getSourcesByID(int order)
   {
      // Copies the set into an array, so sorting never reorders the shared set. The returned
      // iterator walks this snapshot, so later reloads or removals do not show through it. Its
      // remove throws UnsupportedOperationException, because Arrays.asList gives a fixed-size
      // list.
      Object   array[] = m_sources.toArray();

      if (order == AdminConstants.SORT_DESCENDING)
         Arrays.sort(array, new DSGreaterID());
      else
         Arrays.sort(array, new DSLessID());

      return Arrays.asList(array).iterator();
   }

   public synchronized Iterator getSourcesByName(int order)
   {
      // Uses the same snapshot-and-sort as getSourcesByID, but ordered by the name comparators.
      Object   array[] = m_sources.toArray();

      if (order == AdminConstants.SORT_DESCENDING)
         Arrays.sort(array, new DSGreaterName());
      else
         Arrays.sort(array, new DSLessName());

      return Arrays.asList(array).iterator();
   }

   public synchronized Iterator getUngroupedSourcesByID(int order)
   {
      // Uses the same snapshot pattern over the ungrouped set, so only entries present there are
      // returned.
      Object   array[] = m_ungrouped_sources.toArray();

      if (order == AdminConstants.SORT_DESCENDING)
         Arrays.sort(array, new DSGreaterID());
      else
         Arrays.sort(array, new DSLessID());

      return Arrays.asList(array).iterator();
   }

   public synchronized Iterator getUngroupedSourcesByName(int order)
   {
      // Uses the name comparators over a snapshot of the ungrouped set.
      Object   array[] = m_ungrouped_sources.toArray();

      if (order == AdminConstants.SORT_DESCENDING)
         Arrays.sort(array, new DSGreaterName());
      else
         Arrays.sort(array, new DSLessName());

      return Arrays.asList(array).iterator();
   }

   public synchronized Iterator getUnscheduledSourcesByID(int order)
   {
      // Uses the same snapshot pattern over the unscheduled set, sorted by id.
      Object   array[] = m_unscheduled_sources.toArray();

      if (order == AdminConstants.SORT_DESCENDING)
         Arrays.sort(array, new DSGreaterID());
      else
         Arrays.sort(array, new DSLessID());

      return Arrays.asList(array).iterator();
   }

   public synchronized Iterator getUnscheduledSourcesByName(int order)
   {
      // Uses the name comparators over a snapshot of the unscheduled set.
      Object   array[] = m_unscheduled_sources.toArray();

      if (order == AdminConstants.SORT_DESCENDING)
         Arrays.sort(array, new DSGreaterName());
      else
         Arrays.sort(array, new DSLessName());

      return Arrays.asList(array).iterator();
   }

   public synchronized void readDBValues() throws Exception
   {
      String      lc_Stmt;
      PreparedStatement lc_StmtHdl;
      ResultSet    lc_RslSet;

      // Selects every data source except the one named exactly 'Email Source'. Only the id and
      // name columns go into each DataSource.
      lc_Stmt = "select ds_id, ds_name, ds_deflang from wk$data_source " +
                "  where ds_name != 'Email Source'";

      try
      {
         // The statement is prepared on the first call and kept in readSourceStatement for later
         // reloads, so it stays bound to the m_connection in place at that time.
         if (readSourceStatement == null)
         {
            readSourceStatement = m_connection.prepareStatement(lc_Stmt);
         }

         lc_StmtHdl = readSourceStatement;

         lc_RslSet = lc_StmtHdl.executeQuery();

         DataSource source;
         int ID;
         String Name;
         String m_DefLang;

         // Clearing happens only after executeQuery succeeds, so a failed query leaves the
         // previous cache as it was. Once cleared, sources deleted in the database drop out. Only
         // the main pair is rebuilt here; the ungrouped and unscheduled pairs are left as they
         // are.
         m_sourcesByID.clear();
         m_sources.clear();

         while (lc_RslSet.next())
         {
            ID = lc_RslSet.getInt(1);
            Name = lc_RslSet.getString(2);
            m_DefLang = lc_RslSet.getString(3);
            // Each row yields a new DataSource, so objects obtained from an earlier load are not
            // the ones now in the cache.
            source = new DataSource(ID, Name);
            m_sourcesByID.put(new Integer(ID), source);
            m_sources.add(source);
         }
      }
      catch (SQLException e)
      {
         AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
      }
   }

   public synchronized void    removeDataSource(int id) throws Exception
   {
      CallableStatement   statement = null;

      try
      {
         // An anonymous PL/SQL block calls wkds_adm.drop_ds with the id bound at position 1.
         String callStr = "BEGIN wkds_adm.drop_ds(?); " +
                           "EXCEPTION WHEN OTHERS THEN " +
                           "WK_ERR.RAISE; END;";

         statement = m_connection.prepareCall(callStr);

         statement.setInt(1, id);

         statement.executeQuery();
         // The commit comes before the cache edits. If the call or the commit throws, control
         // jumps to the catch and the in-memory sets keep the source.
         m_connection.commit();

         // Each set is reached through its id table, so the object removed from the set is exactly
         // the one stored under that id. A pair that lacks the id is skipped.
         Object   source = m_sourcesByID.remove(new Integer(id));
         if (source != null)
            m_sources.remove(source);

         Object   ungr_source = m_ungrouped_sourcesByID.remove(new Integer(id));
         if (ungr_source != null)
            m_ungrouped_sources.remove(ungr_source);

         Object   unsched_source = m_unscheduled_sourcesByID.remove(new Integer(id));
         if (unsched_source != null)
            m_unscheduled_sources.remove(unsched_source);
      }
      catch(SQLException e)
      {
          AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
      }
      finally
      {
         // Close failures are only printed, so they do not replace the outcome of the drop.
         try
         {
            if(statement != null)
               statement.close();
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }
      }
   }


   public void   renameDataSource(int id, String newName) throws Exception
   {
      PreparedStatement statement = null;

      try
      {
         String callStr = "BEGIN WKDS_ADM.RENAME_DS(?,?); " +
                           "EXCEPTION WHEN OTHERS THEN " +
                           "WK_ERR.RAISE; END;";

         statement = m_connection.prepareCall(callStr);
         DataSource      source = (DataSource)m_sourcesByID.get(new Integer(id));
         // Surrounding blanks are stripped before binding, so "  Docs " is stored and cached as
         // "Docs".
         String          newNameT = newName.trim();

         statement.setInt(1, id);
         statement.setString(2, newNameT);
         statement.executeQuery();

         // The cache takes the trimmed name after the procedure runs and before the commit, so
         // later getDataSourceID lookups match the stored value.
         source.setName(newNameT);
         
         m_connection.commit();
      }
      catch(SQLException e)
      {
          AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
      }
      finally
      {
         try
         {
            if(statement != null)
               statement.close();
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   public void   updateDefaultLang(int id, String lang) throws Exception
   {
      PreparedStatement statement = null;

      try
      {
         // Sets the source's language in the database only; no cached DataSource is changed.
         String callStr = "BEGIN WKDS_ADM.SET_DS_LANGUAGE(?,?); " +
                           "EXCEPTION WHEN OTHERS THEN " +
                           "WK_ERR.RAISE; END;";

         statement = m_connection.prepareCall(callStr);
         statement.setInt(1, id);
         statement.setString(2, lang);
         statement.executeQuery();
         m_connection.commit();
 
      }
      catch(SQLException e)
      {
          AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
      }
      finally
      {
         try
         {
            if(statement != null)
               statement.close();
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }
      }
   }

   /**
    * Retrieve the data sources of type 6 together with their display name
    * in the given language; the resulting DataSources list will be returned.
    *
    * @return java.util.Vector
    * @exception java.lang.Exception
    */
    public synchronized Vector readSourceDisplayName(String lang)
        throws java.lang.Exception
    {
        AdminUtil.printDebugMsg("=== DataSourceList.readSourceDisplayName BEGIN"
                + "\n lang = " + lang, 1, 2);

        // The list is filled in query order, by data source name, and stays empty when no row
        // matches.
        Vector result = new Vector();
        PreparedStatement statement = null;
        ResultSet results = null;

        try
        {
            AdminUtil.printDebugMsg("Execute SQL " + s_READ_DS_DISPLAY_NAME_SQL, 
                    2, 2);

            // A fresh statement is prepared per call and closed in finally, unlike the one
            // readDBValues keeps.
            statement = m_connection.prepareStatement(s_READ_DS_DISPLAY_NAME_SQL);
            statement.setString(1, lang);
            results = statement.executeQuery();

            int dsId;
            String dsName;
            String displayName;

            while (results.next())
            {
                dsId = results.getInt(1);
                dsName = results.getString(2);
                // The outer join keeps sources that have no translation row for lang, so
                // displayName is null for them.
                displayName = results.getString(3);
                
                AdminUtil.printDebugMsg("  dsId = " + dsId
                                        + "\n dsName = " + dsName
                                        + "\n displayName = " + displayName, 
                                        3, 2);

                // These are new objects outside the cache, so setting a display name here does not
                // affect what getSource returns.
                DataSource ds = new DataSource(dsId, dsName);
                ds.setDisplayName(displayName);
                result.addElement(ds);
            }
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
        }
        finally
        {
            // The result set is closed before its statement; a failure in either close is only
            // printed.
            try
            {
                if (results != null)
                {
                    results.close();
                }
                if (statement != null)
                {
                    statement.close();
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    public synchronized void setSourceDisplayName(int id, String lang, String displayName)
        throws java.lang.Exception
    {
        CallableStatement statement = null;

        AdminUtil.printDebugMsg("=== DataSourceList.setSourceDisplayName BEGIN"
                + "\n  data source id = " + id
                + "\n lang = " + lang
                + "\n display name = " + displayName, 
                1, 2);

        try
        {
            AdminUtil.printDebugMsg("Execute SQL " + s_SET_SRC_DISPLAY_NAME, 
                    2, 2);

            // Binds the id, the language and the display name, in that order, to
            // wkds_adm.set_ds_display_name.
            statement = m_connection.prepareCall(s_SET_SRC_DISPLAY_NAME);

            statement.setInt(1, id);
            statement.setString(2, lang);
            statement.setString(3, displayName);
            statement.executeQuery();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
            AdminObject.handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        }
        finally
        {
            try
            {
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
   }

   /**
    * readDBValues reuses this statement across reloads; it is null until the first load.
    */
   PreparedStatement readSourceStatement = null;

   protected static final String _rename_ds_stmt = 
                           "BEGIN WKDS_ADM.RENAME_DS(?,?); " +
                           "EXCEPTION WHEN OTHERS THEN " +
                           "WK_ERR.RAISE; END;";

   protected static final String _drop_ds_stmt =  "BEGIN wkds_adm.drop_ds(?); " +
                                                  "EXCEPTION WHEN OTHERS THEN " +
                                                  "WK_ERR.RAISE; END;";
                           
   protected static final String _set_ds_lang_stmt =
                           "BEGIN WKDS_ADM.SET_DS_LANGUAGE(?,?); " +
                           "EXCEPTION WHEN OTHERS THEN " +
                           "WK_ERR.RAISE; END;";

    /**
     * Outer-joins the translation table on id and language, so every source with ds_type_id 6
     * appears even without a translation for the language. The single parameter is the language
     * code.
     */
    protected static final String s_READ_DS_DISPLAY_NAME_SQL =
        "select d.ds_id, d.ds_name , dst.DST_DISPLAY_NAME from WK$DATA_SOURCE_TL dst, "
        + " WK$DATA_SOURCE d where d.DS_ID = dst.DST_DS_ID (+) and d.ds_type_id = 6 and dst.DST_LANG (+) = ? order by d.ds_name";

    /**
     * Takes three parameters, bound by setSourceDisplayName as data source id, language code and
     * display name.
     */
    protected static final String s_SET_SRC_DISPLAY_NAME =
        "BEGIN wkds_adm.set_ds_display_name(?,?,?); " 
        + "EXCEPTION WHEN OTHERS THEN " 
        + "WK_ERR.RAISE; END;";

   /**
    * Holds all cached sources; m_sourcesByID maps each Integer id to the same DataSource object.
    * The set drives the counts, name lookups and sorted iterators, and the table drives getSource
    * and removals.
    */
   protected   HashSet      m_sources      = new HashSet();
   protected   Hashtable    m_sourcesByID  = new Hashtable();

   /**
    * The ungrouped and unscheduled subsets use the same set-plus-table form, and removeDataSource
    * also removes a dropped id from them.
    */
   protected   HashSet      m_ungrouped_sources      = new HashSet();
   protected   Hashtable    m_ungrouped_sourcesByID  = new Hashtable();

   protected   HashSet      m_unscheduled_sources      = new HashSet();
   protected   Hashtable    m_unscheduled_sourcesByID  = new Hashtable();
}
