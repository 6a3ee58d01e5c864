/*
 * Keeps an in-memory cache of data source groups read from WK$SOURCE_GROUP, and runs the
 * stored-procedure calls that create, drop and rename groups. Two collections hold the same group
 * objects: a set used for sorting and name lookups, and a table keyed by Integer ID for direct
 * lookup. readDBValues refills both from the database, while createDataGroup and removeDataGroup
 * update both only after their database call has been committed. Every method except toString,
 * main and test is synchronized on the instance, so the two collections change together.
 */
package oracle.context.isearch.admin.sources;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.UnsupportedMethodException;
import oracle.context.isearch.admin.sources.comparators.DGGreaterID;
import oracle.context.isearch.admin.sources.comparators.DGGreaterName;
import oracle.context.isearch.admin.sources.comparators.DGLessID;
import oracle.context.isearch.admin.sources.comparators.DGLessName;
import oracle.context.isearch.admin.util.AdminObject;

/**
 * This represents a list of data source groups,
 * read from the SG_ID and SG_NAME columns of WK$SOURCE_GROUP.
 */

public class DataGroupList extends AdminObject implements DataGroupListInterface
{
    
    /**
     * Every group in this set is also stored in m_groupsByID under its ID, so any change must be
     * made to both collections.
     */
    HashSet m_groups;
    /**
     * Keys are Integer-boxed group IDs; getDataGroup and removeDataGroup look groups up here
     * instead of scanning m_groups.
     */
    Hashtable m_groupsByID;
    
    /**
     * default constructor that creates an empty list
     * which then needs to be read from database
     */
    public DataGroupList()
    {
        m_groups = new HashSet();
        m_groupsByID = new Hashtable();    
    }
    
    /**
     * get the data groups in this
     * ordered by name
     *
     * @param order 887 for descending, anything else for ascending
     * @return a Iterator over data groups.
     *
     */    
    public synchronized Iterator getGroupsByName(int order) {
       // toArray copies the set, so sorting leaves the set untouched and the iterator is a
       // snapshot that later changes don't reach; the list from Arrays.asList is fixed-size, so
       // the iterator's remove throws UnsupportedOperationException.
       Object[] objects = m_groups.toArray();
       // Only SORT_DESCENDING selects the descending comparator; any other value, valid or not,
       // gives ascending order.
       if( order == AdminConstants.SORT_DESCENDING ) {
           Arrays.sort(objects, new DGGreaterName());
       } else {
           Arrays.sort(objects, new DGLessName());
       }
       return Arrays.asList( objects ).iterator();       
    }
    
    /**
     * get the data groups in this
     * ordered by ID
     *
     * @param order 887 for descending, anything else for ascending
     * @return a Iterator over the data groups.
     *
     */
    public synchronized Iterator getGroupsByID(int order) {
       // Same snapshot-and-sort approach as getGroupsByName, using the ID comparators instead of
       // the name comparators.
       Object[] objects = m_groups.toArray();
       if( order == AdminConstants.SORT_DESCENDING ) {
           Arrays.sort(objects, new DGGreaterID());
       } else {
           Arrays.sort(objects, new DGLessID());
       }
       return Arrays.asList(objects).iterator();
    }
    
    /**
     * @param group_id ID of the data group
     * @return the DataGroupInterface that has the specified ID
     */
    public synchronized DataGroupInterface getDataGroup(int group_id) {
        // An ID that is not cached returns null rather than throwing.
        return (DataGroupInterface) m_groupsByID.get(new Integer(group_id));
    }
    
    /**
     * gets the ID of the group that has the specfied name
     *
     * @param groupname
     * @return ID of the data group that has the specified name 
     * or -1 when no data group with such name exists.
     */
    public synchronized int getDataGroupID(String groupname) {
        // Linear scan with the first match returned; if two groups share a name, which ID comes
        // back depends on HashSet iteration order.
        DataGroupInterface group = null;
        for( Iterator groups = m_groups.iterator();
             groups.hasNext(); ) {
            group = (DataGroupInterface) groups.next();
            if( group.getName().equals(groupname) ) {
                return group.getID();
            }
        }
        return -1;
    }
    
    /**
     * delete the data group specfied by id
     *
     * @param group_id id of the data group that is to be removed.
     * @throws Exception
     *
     */
    public synchronized void removeDataGroup(int group_id) throws Exception {
        CallableStatement call_drop_group = null;
        try
        {
            // The drop runs and is committed before the cache is touched, so if the call throws
            // SQLException the cached groups stay as they were.
            call_drop_group = m_connection.prepareCall(_drop_group_stmt);
            call_drop_group.setInt(1, group_id);
            call_drop_group.executeQuery();
            m_connection.commit();

            // Removing from the table first yields the exact object to take out of the set; an ID
            // that is not cached is skipped here, although the procedure was still called.
            Object group = m_groupsByID.remove(new Integer(group_id)); 
            if (group != null) {
                m_groups.remove(group);
            }
        }    
        catch(SQLException sqlExc) {
            handleBackEndException( sqlExc, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
        }    
         finally
        {
            try {
                 if (call_drop_group != null) { call_drop_group.close(); }
            } catch (Exception exc) { exc.printStackTrace(); }
        }        
    }
    
    /**
     * creates a new data source group record
     *
     * @param name name of the new data group
     * @return ID of the new data group, or -1 when it could not be created
     * @throws Exception
     */
    public synchronized int createDataGroup(String name) throws Exception
    {
        CallableStatement call_new_group  = null;
        try
        { 
            call_new_group  = m_connection.prepareCall(_new_group_stmt);
            // Parameter 1 receives the function's return value as an INTEGER; parameter 2 is the
            // group name.
            call_new_group.registerOutParameter(1, Types.INTEGER);
            call_new_group.setString(2, name);      
            call_new_group .executeQuery();
            m_connection.commit();
             // Read after the commit; JDBC getInt returns 0 for SQL NULL, so a NULL result is
             // treated like any non-positive ID. Example: 42 caches DataGroup(42, name) in both
             // collections and returns 42; 0 caches nothing and falls through to -1.
             int id = call_new_group .getInt(1);
             if (id > 0) {
                  DataGroupInterface group = new DataGroup(id, name);
                  m_groups.add(group);
                  m_groupsByID.put(new Integer(group.getID()), group);
                  return group.getID();
             }
        }
        catch(SQLException sqlExc)
        {
             handleBackEndException( sqlExc, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT );
        }
        finally
        {
            try {
                 if (call_new_group  != null) { call_new_group.close(); }
            } catch (Exception exc) { exc.printStackTrace(); }
        }
        // Reached when the returned ID is not positive, or when the SQLException handler returns
        // without throwing.
        return -1;
    }
    
    /**
     * @return the number of data groups in this list
     */
    public synchronized int getDataGroupCount() {
        return m_groups.size();
    }
    
    /**
     * Prepared once by readDBValues and reused on later calls; it is not closed there.
     */
    protected PreparedStatement m_readStatement = null;
    
     /**
      * Reassigned by each getGroupDisplayNames call and closed at the end of that call.
      */
     protected PreparedStatement m_getGroupsStatement = null;
     /**
      * Prepared anew by each setGroupDisplayName call and closed in its finally block, so the
      * reference left here points to a closed statement.
      */
     CallableStatement m_setGroupDisplayNameStatement;
             /**
              * Single bind: the ID of the group to drop.
              */
             protected static final String _drop_group_stmt = "BEGIN wk_sgp.drop_group(?); " +
                                                          "EXCEPTION WHEN OTHERS THEN " +
                                                          "WK_ERR.RAISE; END;";
       
      /**
       * Bind 1 is the OUT result (the new group ID) and bind 2 the name, matching createDataGroup.
       */
      protected static final String _new_group_stmt= "BEGIN ? := wk_sgp.new_group(?); " +
                                                       "EXCEPTION WHEN OTHERS THEN " +
                                                       "WK_ERR.RAISE; END;";
      

      /**
       * Binds are group ID, language and display name, in that order, matching
       * setGroupDisplayName.
       */
      protected static final String _set_group_display_name_stmt= "BEGIN " +
                                    "wk_sgp.set_group_display_name(?,?,?); " +
                                    "EXCEPTION WHEN OTHERS THEN " +
                                    "WK_ERR.RAISE; END;";
      


    
    /**
     * set a display name for the group
     * @param groupID - the group id
     * @param lang - the language
     * @param dispName - new display name
     * @throws Exception
     */
    public synchronized void setGroupDisplayName(int groupID, 
                                                 String lang, 
                                                 String dispName) throws Exception
    {
         try
        {
            m_setGroupDisplayNameStatement = m_connection.prepareCall(_set_group_display_name_stmt);
            m_setGroupDisplayNameStatement.setInt(1, groupID);
            m_setGroupDisplayNameStatement.setString(2, lang);
            m_setGroupDisplayNameStatement.setString(3, dispName);
            m_setGroupDisplayNameStatement.executeQuery();
            // Only the database row changes; cached DataGroup objects are not updated, and the new
            // name shows up only through getGroupDisplayNames.
            m_connection.commit();
        }
        catch(SQLException sqlExc)
        {
            handleBackEndException( sqlExc, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL );
        }
        finally
        {
            try {
                if (m_setGroupDisplayNameStatement != null) { m_setGroupDisplayNameStatement.close(); }
            } catch (Exception exc) { exc.printStackTrace(); }
        }   
    }

     /**
     * get a stripped down version of the data groups
     * containing only id, name, and display name data
     * @param lang - the language
     * @return the groups
     * @throws Exception
     */
    public synchronized Iterator getGroupDisplayNames(String lang) throws Exception
    {
        ResultSet resultSet = null;
        HashSet groups = new HashSet();
        // The outer join keeps every group even when it has no row for lang, and such groups get a
        // null display name because getString returns null for SQL NULL. The language test sits in
        // the join condition, so it filters translation rows rather than groups.
        String sqlStatement = "select a.sg_id, a.sg_name, b.sgt_display_name " +
          "  from wk$source_group a, wk$source_group_tl b " +
          "  where a.sg_id = b.sgt_sg_id (+) and " +
          "        b.sgt_lang (+) = ? " +
          "  order by a.sg_name ";

         try
        {
           groups.clear();
           
           m_getGroupsStatement = m_connection.prepareStatement(sqlStatement); 
           m_getGroupsStatement.setString(1, lang);
           resultSet = m_getGroupsStatement.executeQuery();
           while(resultSet.next())
            {
                int id = resultSet.getInt(1);
                String groupName = resultSet.getString(2);

                // These objects are new and separate from the cache; no session is set and
                // readFromDatabase is not called, so they carry only ID, name and display name.
                DataGroup group = new DataGroup( id, groupName );
                group.setDisplayName(resultSet.getString(3));
                groups.add(group);
           }
           resultSet.close();
        }
        catch(SQLException sqlExc)
        {
            handleBackEndException( sqlExc, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT );
        }
        finally
        {
            try {
            if (m_getGroupsStatement!= null) { m_getGroupsStatement.close(); }
            if (resultSet != null) { resultSet.close(); }
            } catch (Exception exc) { exc.printStackTrace(); }
        }

        // The HashSet discards the SQL ORDER BY order, so the result order comes only from this
        // DGGreaterName sort.
        Object[] objects = groups.toArray();
       
        Arrays.sort(objects, new DGGreaterName());
       
        return Arrays.asList( objects ).iterator();
    }


    
    protected static final String _select_ds_group_list =
        "SELECT SG_ID, SG_NAME FROM WK$SOURCE_GROUP";
    
    /**
     * reads in the values from the database
     */
    public synchronized void readDBValues() throws Exception
    {
        // Both collections are cleared first, so a failed query leaves the cache empty or holding
        // only the rows read before the failure.
        m_groups.clear();
        m_groupsByID.clear();
        ResultSet resultSet = null;
        try
        {
            // Prepared lazily on the first call and kept in the field for reuse.
            if(m_readStatement == null)
                m_readStatement = m_connection.prepareStatement( _select_ds_group_list );

            resultSet = m_readStatement.executeQuery();
            
            while(resultSet.next())
            {
                int id = resultSet.getInt(1);
                String groupName = resultSet.getString(2);
                
                DataGroup group = new DataGroup( id, groupName );
                
                group.setSession(m_session); // set session for child objects
                // Runs for each row while the outer result set is still open, after the session
                // has been set on the new group.
                group.readFromDatabase();

                m_groups.add(group);
                // The ID key comes from the group object, matching how createDataGroup keys its
                // entries.
                m_groupsByID.put(new Integer(group.getID()), group);
            }
        }
        catch(SQLException sqlExc)
        {
            handleBackEndException( sqlExc, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT );
        }
        finally
        {
            try {
                if (resultSet != null) { resultSet.close(); }
            } catch (Exception exc) { exc.printStackTrace(); }
        }
    }
    
    /**
     * values are not written through the list; this always throws
     * UnsupportedMethodException
     */
    public synchronized void writeDBValues() throws Exception
    {
        // Changes go through createDataGroup, removeDataGroup and setGroupDisplayName instead.
        throw new UnsupportedMethodException();
    }
    
    /**
     * get a string representation of this
     * @return a string containing the values in this list
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();
        
        result.append( this.getClass().getName()).append( "\n" );
        try
        {
            // Lists only fields declared by the runtime class, including the static SQL strings;
            // inherited fields are not shown. A field that cannot be read is skipped by the inner
            // catch.
            Field[] fields = this.getClass().getDeclaredFields();
            for( int i = 0; i < fields.length; i++ )
            {
                try
                {
                    result.append( "\tfield=").append( fields[i].getName() ).append(", value=").append(fields[i].get(this)).append("\n");
                }
                catch ( Exception e ) { continue; }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return result.toString();
    }
    
    public static void main( String[] args  )
    {
        // Runs test on a fresh list; it uses whatever connection the inherited setup provides.
        DataGroupList list = new DataGroupList();
        list.test();
    }

    /**
     * Manual run that prints to standard output and commits real changes: it creates test_group_1
     * and writes group 1's source list twice. Each failure is printed and the run continues.
     */
    public void test()
    {
        try
        {
           // Calls the inherited readFromDatabase rather than readDBValues directly; the listing
           // below shows what ended up in the cache.
           readFromDatabase();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        Iterator groupsByName  = this.getGroupsByName(AdminConstants.SORT_ASCENDING);  
        System.out.println("\n\n@@@@ Printing out all data group in list\n\n");
        while(groupsByName.hasNext())
        {
            DataGroupInterface dgi = (DataGroupInterface) groupsByName.next();
            
            System.out.println("group ID = " + dgi.getID());
            System.out.println("\tgroup name = " + dgi.getName());
            System.out.println("\tgroup content count = " + dgi.getDataSourceCount() );
            
            Iterator sourcesByID = dgi.getSourcesByID( AdminConstants.SORT_ASCENDING );
            while(sourcesByID.hasNext())
            {
                DataSourceInterface dsi = (DataSourceInterface) sourcesByID.next();
                System.out.println("\t" + dsi.getID() + ", " + dsi.getName());
            }        
        }
        
        try
        {
            createDataGroup("test_group_1");
        }
        catch ( Exception e1 )
        {
            e1.printStackTrace();
        }
        
        // Any failure reading this list is swallowed without output.
        WebDataSourceList dataSourceList = new WebDataSourceList();    
        try
        {
            dataSourceList.readFromDatabase();
        }
        catch ( Exception e )
        {
        }
        // Group 1 is taken from the cache; if it was not loaded, this returns null and the next
        // call throws NullPointerException.
        DataGroupInterface dgi = getDataGroup( 1 );

        System.out.println("\n###############################################################");  
        System.out.println("@@@@@@ INSERTING INTO DATA SOURCE");      
        System.out.println("###############################################################");   
        System.out.println("BEFORE READ FROM DATABASE");   
        
        System.out.println("group ID = " + dgi.getID());
        System.out.println("\tgroup name = " + dgi.getName());
        System.out.println("\tgroup content count = " + dgi.getDataSourceCount() );
        
        try
        {
            dgi.writeToDatabase();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        System.out.println("AFTER WRITE TO DATABASE");   
           
        System.out.println("group ID = " + dgi.getID());
        System.out.println("\tgroup name = " + dgi.getName());
        System.out.println("\tgroup content count = " + dgi.getDataSourceCount() );
        
        try
        {   
            dgi.readFromDatabase();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        System.out.println("AFTER WRITE TO DATABASE + READ FROM");   
        
        System.out.println("group ID = " + dgi.getID());
        System.out.println("\tgroup name = " + dgi.getName());
        System.out.println("\tgroup content count = " + dgi.getDataSourceCount() );
        
        // now remove the sources
        for(int i = 1; i < 31; i++) {
             // Removes sources 1 to 30 from the group in memory only; the writeToDatabase that
             // follows saves the change.
             dgi.removeDataSource(i);
        }
        
        System.out.println("\n###############################################################");  
        System.out.println("@@@@@@ CLEANING UP");      
        System.out.println("###############################################################");  
        System.out.println("BEFORE READ FROM DATABASE");   
        
        System.out.println("group ID = " + dgi.getID());
        System.out.println("\tgroup name = " + dgi.getName());
        System.out.println("\tgroup content count = " + dgi.getDataSourceCount() );
    
        // now clean up
        
        try
        {
            dgi.writeToDatabase();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        System.out.println("AFTER WRITE TO DATABASE");   
           
        System.out.println("group ID = " + dgi.getID());
        System.out.println("\tgroup name = " + dgi.getName());
        System.out.println("\tgroup content count = " + dgi.getDataSourceCount() );
        
        try
        {   
            dgi.readFromDatabase();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        System.out.println("AFTER READ FROM DATABASE");   
        
        System.out.println("group ID = " + dgi.getID());
        System.out.println("\tgroup name = " + dgi.getName());
        System.out.println("\tgroup content count = " + dgi.getDataSourceCount() );
        
       
    }
}
