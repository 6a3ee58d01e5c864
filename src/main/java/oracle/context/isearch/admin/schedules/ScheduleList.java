/*
 * Keeps an in-memory cache of crawler schedules that mirrors the WK$CRAWLER_SCHED table, holding
 * each Schedule both in a set and in a map keyed by its integer ID. readDBValues rebuilds both
 * collections from the database. createSchedule and removeSchedule call stored procedures, commit,
 * and then update both collections so they stay in step. Lookups by ID go through the map, while
 * lookups by name and the sorted listings scan or copy the set. The public methods that read or
 * change the cache are synchronized on the list itself, except getScheduleCount and testPrintList.
 */
package oracle.context.isearch.admin.schedules;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.NoSuchScheduleException;
import oracle.context.isearch.admin.exception.UnsupportedMethodException;
import oracle.context.isearch.admin.schedules.comparators.ScheduleGreaterID;
import oracle.context.isearch.admin.schedules.comparators.ScheduleGreaterName;
import oracle.context.isearch.admin.schedules.comparators.ScheduleGreaterStatus;
import oracle.context.isearch.admin.schedules.comparators.ScheduleLessID;
import oracle.context.isearch.admin.schedules.comparators.ScheduleLessName;
import oracle.context.isearch.admin.schedules.comparators.ScheduleLessStatus;
import oracle.context.isearch.admin.sources.Schedule;
import oracle.context.isearch.admin.sources.ScheduleInterface;
import oracle.context.isearch.admin.util.AdminObject;

public class ScheduleList extends AdminObject implements ScheduleListInterface
{

	/**
	 * Every Schedule in this set is also stored in m_schedulesByID under its ID, and the two are
	 * always added to and removed from together.
	 */
	HashSet m_schedules = new HashSet();
	HashMap m_schedulesByID = new HashMap();
	
  	/**
  	 * Scans the set in its unordered iteration order and returns the ID of the first name that
  	 * matches. It returns -1 when no schedule has that name.
  	 */
  	public synchronized int getScheduleID(String scheduleName)
	{
		Iterator l_iter = m_schedules.iterator();
		
		while (l_iter.hasNext())
		{
			ScheduleInterface l_sched = (ScheduleInterface)l_iter.next();
			if (l_sched.getName().equals(scheduleName))
			{
				return(l_sched.getID());
			}
		}

		return(-1);
	}


  	/**
  	 * Scans the set for a matching ID and returns null when there is none.
  	 */
  	public synchronized String getScheduleName(int scheduleID)
	{
		Iterator l_iter = m_schedules.iterator();

		while (l_iter.hasNext())
		{
			ScheduleInterface l_sched = (ScheduleInterface)l_iter.next();
			if (l_sched.getID() == scheduleID)
			{
				return(l_sched.getName());
			}
		}

		return(null);
	}


  	/**
  	 * Checks the cached map before calling the database, so an ID that is not cached is reported
  	 * as missing even if the row exists.
  	 */
  	public synchronized void removeSchedule(int scheduleID) throws Exception
	{


		CallableStatement l_stmt = null;


		try 
		{	
	

			// Only remove the schedule if it exists in the list.
	

			Integer l_key = new Integer(scheduleID);
			ScheduleInterface l_sched
				= (ScheduleInterface)m_schedulesByID.get(l_key);

			if (l_sched != null)
			{

				// The database drop is committed before the cache is touched, so an SQLException
				// here leaves both collections unchanged.
				l_stmt = m_connection.prepareCall(_drop_sched_stmt);
				l_stmt.setInt(1,scheduleID);
				l_stmt.executeQuery();
				m_connection.commit();


				// The object is taken from the map's remove result and then removed from the set,
				// which keeps the two collections consistent.
				l_sched = (ScheduleInterface)m_schedulesByID.remove(l_key);
				if (l_sched != null)
				{
					m_schedules.remove(l_sched);
				}
			 }
			else
			{
		  		throw new NoSuchScheduleException(scheduleID);
			}
				
		}
		catch(SQLException sqle)
		{
			AdminObject.handleBackEndException(sqle,
											   m_connection,
											   AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				if (l_stmt != null) l_stmt.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

	}

	/**
	 * createSchedule	-create a new schedule in the database and add it
	 *							to the schedule list.
	 *		Arguments:
	 *  l_schedule          - schedule data
	 *	l_frequencyObject   - schedule frequency object
	 */
	public synchronized int createSchedule(Schedule l_schedule, FrequencyInterface l_frequencyObject) throws Exception
	{
		if(AdminConstants.DEBUG) System.err.println(" ===== createSchedule begin ===== ");
		// The procedure statement, the lookup statement and its result are all local and closed in
		// the finally block.
		CallableStatement l_stmt = null;
	    PreparedStatement l_pstmt = null;
		ResultSet l_result = null;
		String l_sched_name = l_schedule.getName();
		String l_sched_freq = l_frequencyObject.toString();
		boolean l_sched_sync = l_schedule.getSyncImmediate();
		int l_sched_crawler_id = l_schedule.getCrawlerId();
		int l_sched_run_remote = l_schedule.getRunRemote();
		String l_sched_crawl_mode = l_schedule.getCrawlingMode();

		if(AdminConstants.DEBUG) System.err.println("l_sched_name " + l_sched_name);
		if(AdminConstants.DEBUG) System.err.println("l_sched_freq " + l_sched_freq);
		if(AdminConstants.DEBUG) System.err.println("l_sched_sync " + l_sched_sync);
		if(AdminConstants.DEBUG) System.err.println("l_sched_crawler_id " + l_sched_crawler_id);
		if(AdminConstants.DEBUG) System.err.println("l_sched_run_remote " + l_sched_run_remote);
		if(AdminConstants.DEBUG) System.err.println("l_sched_crawl_mode " + l_sched_crawl_mode);

		if(AdminConstants.DEBUG) System.err.println("Execute  "+_create_sched_stmt);

		try
		{
			l_stmt = m_connection.prepareCall(_create_sched_stmt);
			// Parameter 1 is the procedure's return value, and parameters 2 to 8 follow the order
			// of the placeholders in _create_sched_stmt.
			l_stmt.registerOutParameter(1,Types.INTEGER);
			l_stmt.setString(2,l_sched_name);
			// The third procedure argument is always passed as SQL NULL.
			l_stmt.setNull(3,Types.INTEGER);

			l_stmt.setString(4,l_sched_freq);

			// The boolean is sent as an integer flag, where true becomes 1 and false becomes 0.
			if (l_sched_sync == true) {
		  		l_stmt.setInt(5,1);
			}
			else {
		  		l_stmt.setInt(5,0);
		  	}

			l_stmt.setInt(6,l_sched_crawler_id);

			l_stmt.setInt(7,l_sched_run_remote);

			// Send crawling mode
			l_stmt.setString(8,l_sched_crawl_mode);

			if(AdminConstants.DEBUG) System.err.println("executeQuery");
			l_stmt.executeQuery();
			m_connection.commit();

			int l_schedID = -1;

			// Now, make sure the daemon for running the schedules is run
			if(AdminConstants.DEBUG) System.err.println("Execute  "+
					_check_running_sched_stmt);
			// The statement is prepared only on first use and kept in a field for later calls. It
			// stays open and is not closed in the finally block.
			if ( null == l_checkRunningScheduleStatement )
				l_checkRunningScheduleStatement =
					m_connection.prepareCall(_check_running_sched_stmt);
			l_checkRunningScheduleStatement.executeQuery();
			

			// Find the id of the schedule
			if(AdminConstants.DEBUG) System.err.println("Execute  "+
					_select_sched_id);
			// The new ID is found by querying on the schedule name, and only the first returned
			// row is used.
			l_pstmt = m_connection.prepareStatement(_select_sched_id);
			l_pstmt.setString(1,l_sched_name);
			l_result = l_pstmt.executeQuery();

			if (l_result.next() == true)
			{
				l_schedID = l_result.getInt(1);
			}

			// When no row matches, l_schedID stays -1, nothing is cached, and the method falls
			// through to return -1.
			if (l_schedID > -1)
			{
				Schedule l_schedObj
					= new Schedule(this,l_schedID,l_sched_name);

				l_schedObj.setConnection(m_connection);
				// The new object loads its remaining fields from the database before it is added,
				// so the cached copy reflects the committed row.
				l_schedObj.readFromDatabase();

				m_schedules.add(l_schedObj);

				m_schedulesByID.put(new Integer(l_schedObj.getID()),
									l_schedObj);

				if(AdminConstants.DEBUG) System.err.println(" ===== createSchedule end ===== ");
				return l_schedID;
			}
		}
		catch (SQLException e)
		{
			AdminObject.handleBackEndException(e,
											   m_connection,
											   AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally
		{
			try
			{
				if (l_result != null) l_result.close();
				if (l_pstmt != null) l_pstmt.close();
				if (l_stmt != null) l_stmt.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		// Also reached after an SQLException that handleBackEndException does not rethrow.
		return -1;
	}// end of createSchedule


	/**
	 * Reloads the list, printing any failure and then continuing with whatever is cached. It then
	 * prints each schedule in descending ID order.
	 */
	public void testPrintList()
	{
		try
		{
			readFromDatabase();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		Iterator l_iter = null;

		System.out.println("Printing schedules sorted by ID...");
		l_iter = getSchedulesByID(AdminConstants.SORT_DESCENDING);
		while (l_iter.hasNext())
		{
			ScheduleInterface l_sched = (ScheduleInterface)l_iter.next();

			System.out.println("\n\t id        = "+l_sched.getID());
			System.out.println("\t name      = "+l_sched.getName());
			System.out.println("\t frequency = "+l_sched.getFrequency());
			System.out.println("\t status    = "+l_sched.getStatus());
			System.out.println("\t error     = "+l_sched.getErrorMessage());
			System.out.println("\t logfile   = "+l_sched.getLogfile());
			System.out.println("\t last date = "+l_sched.getLastDate());
			System.out.println("\t next date = "+l_sched.getNextDate());

			System.out.println("\t ===============================");
			System.out.println(l_sched);
		}

		System.out.println("\n");
	}


	public static void main(String args[])
	{
		ScheduleList l_list = new ScheduleList();
	}


	/**
	 * Sorts a snapshot array of the set, so later changes to the list do not affect the returned
	 * iterator. Any sortby value other than SORT_DESCENDING gives ascending order. The iterator
	 * comes from Arrays.asList, so its remove method throws UnsupportedOperationException.
	 */
	public synchronized Iterator getSchedulesByName(int sortby)
	{
		Object[] tmp_flist = m_schedules.toArray();

		if (sortby == AdminConstants.SORT_DESCENDING)
		{
			Arrays.sort(tmp_flist, new ScheduleGreaterName());
		}
		else
		{
			Arrays.sort(tmp_flist, new ScheduleLessName());
		}

		return Arrays.asList(tmp_flist).iterator();
	}


	/**
	 * Follows the same snapshot-and-sort pattern as getSchedulesByName, using the status
	 * comparators.
	 */
	public synchronized Iterator getSchedulesByStatus(int sortby)
	{
		Object[] tmp_flist = m_schedules.toArray();

		if (sortby == AdminConstants.SORT_DESCENDING)
		{
			Arrays.sort(tmp_flist, new ScheduleGreaterStatus());
		}
		else
		{
			Arrays.sort(tmp_flist, new ScheduleLessStatus());
		}

		return Arrays.asList(tmp_flist).iterator();
	}



	/**
	 * Follows the same snapshot-and-sort pattern, using the ID comparators.
	 */
	public synchronized Iterator getSchedulesByID(int sortby)
	{
		Object[] tmp_flist = m_schedules.toArray();

		if (sortby == AdminConstants.SORT_DESCENDING)
		{
			Arrays.sort(tmp_flist, new ScheduleGreaterID());
		}
		else
		{
			Arrays.sort(tmp_flist, new ScheduleLessID());
		}

		return Arrays.asList(tmp_flist).iterator();
	}




	public synchronized ScheduleInterface getSchedule(int scheduleID)
	{
		// The map is keyed by Integer, so the int is boxed before the lookup. The method returns
		// null for an unknown ID.
		Integer l_key = new Integer(scheduleID);

		return((ScheduleInterface)m_schedulesByID.get(l_key));
	}

	
	public int getScheduleCount()
	{
		return m_schedules.size();
	}


    /**
     * Both collections are cleared before the query runs. A failure partway through therefore
     * leaves the cache empty or holding only the rows read so far.
     */
    public synchronized void readDBValues() throws Exception
    {
		ResultSet l_result = null;

		if(AdminConstants.DEBUG) System.err.println(" ===== readDBValues begin ===== ");
		m_schedules.clear();
		m_schedulesByID.clear();
		
		try
		{
		if(AdminConstants.DEBUG) System.err.println(" connection="+ m_connection);
			
			// Now, make sure the daemon for running the schedules is run
			if ( null == l_checkRunningScheduleStatement )
				l_checkRunningScheduleStatement =
					m_connection.prepareCall(_check_running_sched_stmt);
			l_checkRunningScheduleStatement.executeQuery();
			
			if(AdminConstants.DEBUG) System.err.println(" Execute SQL: "+
					_select_sched_list);
			// The prepared statement is cached across calls and stays bound to the connection it
			// was first prepared on.
			if ( null == m_readStatement )
				m_readStatement = m_connection.prepareStatement(
					_select_sched_list);
			l_result = m_readStatement.executeQuery();
			
			while (l_result.next() == true)
			{
		       		int l_id = l_result.getInt(1);
		        	String l_name = l_result.getString(2);
		        	
		          	if(AdminConstants.DEBUG) System.err.println(" ResultSet");
		          	if(AdminConstants.DEBUG) System.err.println(" id = " + l_id);
		          	if(AdminConstants.DEBUG) System.err.println(" name= " + l_name);
		        	
		        	// Each row supplies only the ID and name, and readFromDatabase on the Schedule
		        	// fetches the rest. That means one extra database read per schedule.
		        	Schedule l_schedObj = new Schedule(this,l_id,l_name);
		        	l_schedObj.setConnection(m_connection);
		        	if(AdminConstants.DEBUG) System.err.println(" setConnection");
		        	l_schedObj.readFromDatabase();
		        	if(AdminConstants.DEBUG) System.err.println(" readFromDatabase()");
		        	
		        	m_schedules.add(l_schedObj);
		        	m_schedulesByID.put(new Integer(l_schedObj.getID()),
		        			l_schedObj);
			}
		}
		catch (SQLException e)
		{
			if(AdminConstants.DEBUG) System.err.println("Exception "+ e);
			AdminObject.handleBackEndException(e,
											   m_connection,
											   AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
		finally
		{
			try
			{
				if (l_result != null) l_result.close();			
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}

		if(AdminConstants.DEBUG) System.err.println(" ===== readDBValues end ===== ");
	}// end of function readDBValues


    public synchronized void writeDBValues() throws Exception
    {
    	// Every call throws, because the list cannot be written back as a whole.
    	throw new UnsupportedMethodException();
    }

	/**
	 * These two statements are prepared lazily and reused. Only the ResultSets are closed after
	 * each use.
	 */
	PreparedStatement m_readStatement = null;
	CallableStatement l_checkRunningScheduleStatement = null;

    // SQL statements used by ScheduleList.java
    private static final String _drop_sched_stmt =
        "BEGIN WK_CRW.DROP_SCHEDULE(?); " +
        "EXCEPTION " +
			"WHEN OTHERS THEN WK_ERR.RAISE; " +
        "END;";
    /**
     * The placeholders are the return value, then name, a null argument, the frequency string, the
     * sync flag, the crawler ID, the run-remote value and the crawling mode.
     */
    private static final String _create_sched_stmt =
        "BEGIN ? := WK_CRW.CREATE_Schedule(?,?,?,?,?,?,?); " +
        "EXCEPTION " +
			"WHEN OTHERS THEN WK_ERR.RAISE; " +
        "END;";
    private static final String _check_running_sched_stmt =
        "BEGIN WK_CRW.CHECK_RUNNING_SCHED; " +
        "EXCEPTION " +
			"WHEN OTHERS THEN WK_ERR.RAISE; " +
        "END;";
    /**
     * Matches on name alone, so the ID found by createSchedule relies on the name picking out the
     * new row.
     */
    private static final String _select_sched_id =
    	"SELECT CS_ID from WK$CRAWLER_SCHED WHERE CS_NAME = ?";
    private static final String _select_sched_list =
    	"SELECT A.CS_ID, A.CS_NAME FROM WK$CRAWLER_SCHED A";

}// end of class ScheduleList

/***** End of ScheduleList.java *****/
