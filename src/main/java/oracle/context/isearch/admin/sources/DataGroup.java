/*
 * Holds one source group's member data sources in memory and stages edits that are written back
 * through stored-procedure calls. readDBValues loads the members into m_sources and m_sourcesByID,
 * which hold the same objects keyed two ways. addDataSource and removeDataSource only queue IDs in
 * two pending sets. writeDBValues then applies a rename, the deletions and the insertions,
 * committing after each call, and leaves the in-memory members as they were. Sorted iterators are
 * snapshots, and the sources not yet in the group are a separate set filled by
 * readAvailableSourcesByType.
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

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.sources.comparators.DSGreaterID;
import oracle.context.isearch.admin.sources.comparators.DSGreaterName;
import oracle.context.isearch.admin.sources.comparators.DSGreaterTypeThenName;
import oracle.context.isearch.admin.sources.comparators.DSLessID;
import oracle.context.isearch.admin.sources.comparators.DSLessName;
import oracle.context.isearch.admin.sources.comparators.DSLessTypeThenName;
import oracle.context.isearch.admin.util.AdminObject;

public class DataGroup extends oracle.context.isearch.admin.util.AdminObject implements DataGroupInterface
{
	/**
	 * IDs queued by removeDataSource; dropSomeDataSources sends each one to remove_ds and then
	 * empties the set.
	 */
	protected HashSet m_sourcesToDelete = new HashSet();
	/**
	 * IDs queued by addDataSource; addSomeDataSources sends each one to add_ds and then empties
	 * the set.
	 */
	protected HashSet m_sourcesToInsert = new HashSet();
	/**
	 * Loaded member sources, kept in step with m_sourcesByID by readDBValues and the two memory
	 * helpers.
	 */
	protected HashSet m_sources = new HashSet();
	/**
	 * Sources of one type not yet mapped to this group, rebuilt by each readAvailableSourcesByType
	 * call and empty before the first.
	 */
	protected HashSet m_available_sources = new HashSet();
	/**
	 * Integer ID to source lookup; its size is what getDataSourceCount reports.
	 */
	protected Hashtable m_sourcesByID = new Hashtable();
	/**
	 * Group key used in every query and procedure call below.
	 */
	int m_ID = -1;
	/**
	 * False after setName until updateNameInDatabase commits the rename.
	 */
	protected boolean m_name_synced = true;
	protected String m_name;
	protected  String m_displayName;
	// constructor
	protected DataGroup(int ID,String name)
	{
		m_name=name;
		m_ID = ID;
	
	}
	/**
	 * Finds only loaded sources, so an ID that is merely queued by addDataSource, or unknown,
	 * gives null.
	 */
	public DataSourceInterface getSource(int src_ID)
	{
		return (DataSourceInterface)m_sourcesByID.get(new Integer(src_ID));
	}
	// criterion 887 selects descending order, anything else ascending
	public synchronized Iterator getSourcesByID(int criterion)
	{
		// Sorting a copied array leaves the set untouched; the iterator walks this snapshot, so
		// later changes to the group do not show through it.
		Object[] sources = m_sources.toArray();
		if(criterion==AdminConstants.SORT_DESCENDING)
			Arrays.sort(sources,new DSGreaterID());
		else
			Arrays.sort(sources,new DSLessID());

		return Arrays.asList(sources).iterator();
	}
	public synchronized Iterator getAvailableSourcesByName(int criterion)
	{

		// Ordered by name only, over whatever the last readAvailableSourcesByType call loaded.
		Object[] sources = m_available_sources.toArray();
		if(criterion==AdminConstants.SORT_DESCENDING)
			Arrays.sort(sources,new DSGreaterName());
		else
			Arrays.sort(sources,new DSLessName());

		return Arrays.asList(sources).iterator();
	}
	public synchronized Iterator getSourcesByName(int criterion)
	{
		Object[] sources = m_sources.toArray();
		if(criterion==AdminConstants.SORT_DESCENDING)
			Arrays.sort(sources,new DSGreaterName());
		else
			Arrays.sort(sources,new DSLessName());

		return Arrays.asList(sources).iterator();
	}
	public synchronized Iterator getSourcesByTypeThenName(int criterion)
	{
		Object[] sources = m_sources.toArray();
		if(criterion==AdminConstants.SORT_DESCENDING)
			Arrays.sort(sources,new DSGreaterTypeThenName());
		else
			Arrays.sort(sources,new DSLessTypeThenName());

		return Arrays.asList(sources).iterator();
	}
	public synchronized int getID()
	{
		return m_ID;
	}

	public synchronized String getName()
	{
		return m_name;
	}
	public synchronized String getDisplayName()
	{
		return m_displayName;
	}
	/**
	 * The display name lives only in memory; writeDBValues never sends it.
	 */
	public synchronized void setDisplayName(String name)
	{
		m_displayName=name;
	}
	/**
	 * Setting even an unchanged name marks it dirty, so the next writeDBValues still issues the
	 * rename call.
	 */
	public synchronized void setName(String name)
	{
		m_name_synced = false;
		m_name = name;
	}
	/**
	 * Only queues the ID; the source stays in the loaded collections. Cancelling works across
	 * queues: addDataSource(5) then removeDataSource(5) leaves 5 only in the delete queue, so
	 * writeDBValues calls remove_ds for 5 and never add_ds.
	 */
	public synchronized void removeDataSource(int src_id)
	{
		m_sourcesToDelete.add(new Integer(src_id));
		m_sourcesToInsert.remove(new Integer(src_id));
	}
	/**
	 * Mirror of removeDataSource, so an ID is never in both pending queues at once.
	 */
	public synchronized void addDataSource(int src_id)
	{
		m_sourcesToInsert.add(new Integer(src_id));
		m_sourcesToDelete.remove(new Integer(src_id));
	}
	protected DataSourceInterface removeSourceFromMemory(int src_id)
	{
		// Updates both in-memory collections without touching the database and returns the removed
		// source, or null if the ID was not loaded.
		Object removed = m_sourcesByID.remove(new Integer(src_id));
		if(removed!=null)
		{
			m_sources.remove(removed);
			return (DataSourceInterface)removed;
		}
		else
			return null;
	}
	protected DataSourceInterface addSourceToMemory(DataSourceInterface insertedSrc)
	{
		// A duplicate ID is ignored and null is returned, so the first object stored for an ID
		// wins.
		Object found = m_sourcesByID.get(new Integer(insertedSrc.getID()));
		if(found!=null)
			return null;
		else
		{
			m_sources.add(insertedSrc);
			m_sourcesByID.put(new Integer(insertedSrc.getID()),insertedSrc);
			return insertedSrc;
		}
	}
	public synchronized int getDataSourceCount()
	{
		// Counts loaded sources only; queued additions and removals are not reflected.
		return m_sourcesByID.size();
	}
	protected void updateNameInDatabase() throws Exception
	{
		CallableStatement stmt=null;
		try
		{
			if(!m_name_synced)
			{
				stmt = m_connection.prepareCall(
					_rename_group_stmt);
				stmt.setInt(1, m_ID);
				stmt.setString(2, m_name);
				stmt.executeQuery();
				m_connection.commit();
				// Reached only after the commit, so a failed call leaves the flag false and a
				// later writeDBValues tries the rename again.
				m_name_synced = true;

			}
		}
		catch (SQLException e)
		{
			handleBackEndException(e, m_connection,
				AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
	finally{
			
			 try{
				 if				(stmt != null){
					stmt.close();}	
				
			 }
			 catch(Exception e){
				 e.printStackTrace();
			 }
			
		}
	}
	protected void addSomeDataSources() throws Exception
	{
		CallableStatement stmt=null;
		try
		{
			
			// One statement serves every queued ID: parameter 1 stays the group ID and parameter 2
			// is rebound on each pass.
			stmt = m_connection.prepareCall(_add_ds_stmt);
			stmt.setInt(1, getID());
	 		if(AdminConstants.DEBUG)
	 			System.err.println("Execute SQL "+_add_ds_stmt);
	 		if(AdminConstants.DEBUG)
	 			System.err.println("Param " + getID());

			// Commit after each ID, so additions that already succeeded stay saved if a later one
			// fails.
			for (Integer added : (HashSet<Integer>) m_sourcesToInsert)
			{
				try
				{
		 			if(AdminConstants.DEBUG)
		 				System.err.println("Param " + added.intValue());
					stmt.setInt(2, added.intValue());
					stmt.executeQuery();
					m_connection.commit();
				}
				catch (SQLException e)
				{
		 			if(AdminConstants.DEBUG)
		 				System.err.println("Exception "+e );
						handleBackEndException(e, m_connection,
						AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
				}
			}
			m_sourcesToInsert.clear();
		}
		catch (SQLException e)
		{
			handleBackEndException(e, m_connection,
				AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally{
			
			 try{
				 if				(stmt != null){
					stmt.close();}	
				
			 }
			 catch(Exception e){
				 e.printStackTrace();
			 }
			
		}
	}
	protected void dropSomeDataSources() throws Exception
	{
		CallableStatement stmt=null;
		try
		{

			stmt = m_connection.prepareCall(
					_remove_ds_stmt);
			// Parameter 1 is fixed to the group ID; each queued ID is bound to parameter 2 in the
			// loop.
			stmt.setInt(1, getID());
			// Errors on single removals go to handleBackEndException; the queue is cleared only
			// when the loop completes.
			for (Integer removed : (HashSet<Integer>) m_sourcesToDelete)
			{
				try
				{
					stmt.setInt(2, removed.intValue());
					stmt.executeQuery();
					m_connection.commit();
				}
				catch (SQLException e)
				{
					handleBackEndException(e, m_connection,
						AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
				}
			}
			m_sourcesToDelete.clear();
		}
		catch (SQLException e)
		{
			handleBackEndException(e, m_connection,
				AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally{
			
			 try{
				 if				(stmt != null){
					stmt.close();}	
				
			 }
			 catch(Exception e){
				 e.printStackTrace();
			 }
			
		}
	}
	public synchronized void writeDBValues() throws Exception
	{
		// Deletions run before insertions. The two queues never share an ID, so neither step
		// undoes the other. Call readDBValues afterwards to see the new membership.
		updateNameInDatabase();
		dropSomeDataSources();
		addSomeDataSources();
	}
	/**
	 * Each procedure runs inside a PL/SQL block that routes any error through WK_ERR.RAISE; the
	 * parameters are group ID then new name, or group ID then source ID.
	 */
	protected static final String _rename_group_stmt =
			"BEGIN "+
			"wk_sgp.rename_group(?,?); "+
			"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	protected static final String _add_ds_stmt =
			"BEGIN "+
			"wk_sgp.add_ds(?,?); "+
			"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	protected static final String _remove_ds_stmt =
			"BEGIN "+
			"wk_sgp.remove_ds(?,?); "+
			"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	public synchronized void readAvailableSourcesByType(String type) throws Exception
	{
		if(AdminConstants.DEBUG)
			System.err.println("=== readAvailableSourcesByType BEGIN === ");
		PreparedStatement stmt = null;
		ResultSet rset = null;
		// Skips the source named 'Email Source' and any source already mapped to this group; the
		// type is a bound parameter, while the group ID is joined into the text below.
		String	_query_stmt =
			"select ds_id, ds_name " +
			"  from wk$data_source source " +
			", wk$data_source_type type " +
			" where source.ds_type_id = type.st_id " +
			"   and source.ds_name != 'Email Source' "+
			"   and type.st_name = ?";

		_query_stmt+=	"   and source.ds_id not in (select ds_id " +
			"                              from wk$group_ds_mapping" +
			"                             where sg_id =" + m_ID + ")";
		if(AdminConstants.DEBUG)
			System.err.println("Execute SQL :"+_query_stmt );
		try
		{
			stmt = m_connection.prepareStatement( _query_stmt);
			stmt.setString(1, type);
			rset = stmt.executeQuery();
			// Cleared only after the query has run, so a failure before this point keeps the
			// previous list.
			m_available_sources.clear();
			while(rset.next())
			{
				int l_data_source_id=rset.getInt(1);
				String l_data_source_name=rset.getString(2);
 				if(AdminConstants.DEBUG)
 					System.err.println("Result: l_data_source_id ="+l_data_source_id );
 				if(AdminConstants.DEBUG)
 					System.err.println("Result: l_data_source_name ="+l_data_source_name );
				// Available sources are built without setType, unlike the members loaded in
				// readDBValues.
				DataSourceInterface dsi =new DataSource(l_data_source_id,l_data_source_name);
				m_available_sources.add(dsi );
			}
		}
		catch (SQLException e)
		{
 			if(AdminConstants.DEBUG)
 				System.err.println("Exception "+e );
				handleBackEndException(e, m_connection,
				AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally{
			try{
				if( rset != null)
					rset.close();
				if( stmt != null)
					stmt.close();
			}catch(Exception e){e.printStackTrace();}
		}
		
		if(AdminConstants.DEBUG)
			System.err.println("=== readAvailableSourcesByType END === ");
	}

	public synchronized void readDBValues() throws Exception
	{

		PreparedStatement stmt = null;
		ResultSet rset = null;
		String	_query_stmt =
			"select st_name " +
			", source.ds_id" +
			", source.ds_name" +
			", ds_src_url " +
			"from wk$data_source source" +
			", wk$data_source_type type" +
			", wk$group_ds_mapping map " +
			"where source.ds_type_id = type.st_id " +
			"and source.ds_id = map.ds_id " +
			"and map.sg_id = " + m_ID;

		try
		{
			stmt = m_connection.prepareStatement( _query_stmt);
			rset = stmt.executeQuery();
			//reading sources
			m_sourcesByID.clear();
			// These clears run only after the query succeeds; they also drop any queued additions
			// and removals not yet written, so call writeDBValues first to keep them.
			m_sources.clear();
			m_sourcesToDelete.clear();
			m_sourcesToInsert.clear();
			while(rset.next())
			{
				String source_type = rset.getString(1);
				int source_id = rset.getInt(2);
				String source_name = rset.getString(3);
				DataSource dsi =
					new DataSource(source_id,source_name);
				dsi.setType(source_type);
				if(dsi != null)
				{
					 m_sourcesByID.put(
						new Integer(source_id),
						dsi);
					 m_sources.add(dsi);
				}
			}
		}
		catch (SQLException e)
		{
				handleBackEndException(e, m_connection,
					AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally{
			try{
				if( rset != null)
					rset.close();
				if( stmt != null)
					stmt.close();
			}catch(Exception e){e.printStackTrace();}
		}
	}
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		// Tab-separated debug dump of the ID, the name, the loaded sources and both pending
		// queues.
		buf.append("\t" + this.getClass().getName());
		buf.append("\tid   =" + m_ID);
		buf.append("\tname =" + m_name);
		buf.append("\tsrcs =" + m_sources);
		buf.append("\tbyID =" + m_sourcesByID);
		buf.append("\ttodel=" + m_sourcesToDelete);
		buf.append("\ttodel=" + m_sourcesToInsert);
		return buf.toString();
	}
	public static void main(String[] args)
	{
	}
}
