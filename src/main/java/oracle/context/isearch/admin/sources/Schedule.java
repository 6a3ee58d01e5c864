/*
 * Holds one crawler schedule's settings, run state and data-source membership in memory, and moves
 * them to and from the database through JDBC calls on the inherited connection. readDBValues first
 * calls readRemoteDBValues for the schedule row, then rebuilds the source set and the ID map
 * together. The URL, host-count and unscheduled-source readers each refill their own collection.
 * Edits such as setName, setFrequency, addDataSource and removeDataSource only change fields or
 * pending ID sets, and writeDBValues later pushes them in a fixed order: rename, frequency, drops,
 * adds. Most other operations call a stored procedure at once and commit.
 */
package oracle.context.isearch.admin.sources;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.exception.NoInstanceSelectedException;
import oracle.context.isearch.admin.schedules.Frequency;
import oracle.context.isearch.admin.schedules.FrequencyInterface;
import oracle.context.isearch.admin.schedules.ScheduleList;
import oracle.context.isearch.admin.sources.comparators.DSGreaterID;
import oracle.context.isearch.admin.sources.comparators.DSGreaterName;
import oracle.context.isearch.admin.sources.comparators.DSGreaterTypeThenName;
import oracle.context.isearch.admin.sources.comparators.DSLessID;
import oracle.context.isearch.admin.sources.comparators.DSLessName;
import oracle.context.isearch.admin.sources.comparators.DSLessTypeThenName;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.DocUrl;
import oracle.context.isearch.admin.util.Pair;

/**
  * JavaBean for schedules.
  * 
  * @see DataSource
  */

public class Schedule extends AdminObject implements ScheduleInterface {


  /**
   * Crawl-mode labels; setCrawlingMode stores whatever string it is given and does not check it
   * against these.
   */
  public static String	m_crawl_only_mode		= "CRAWL ONLY";
	public static String	m_index_only_mode		= "INDEX ONLY";
	public static String	m_regular_mode			= "REGULAR";
                        
  /**
   * PL/SQL block run by checkRunningSched; its handler passes any database error to WK_ERR.RAISE,
   * the same wrapper every procedure call in this class uses.
   */
  private static String 
  _CHECK_RUNNING_SCHED_STMT = "BEGIN WK_CRW.CHECK_RUNNING_SCHED; " +
 	"EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
  	
	/**
	 * readRemoteDBValues reads these ten columns by position, so their order here must match the
	 * getter indexes there (interval first, crawl mode tenth).
	 */
	private static String 
	_SELECT_SCHEDULE_STATE = "SELECT A.CS_INTERVAL, A.cs_STATE, A.CS_ERROR, A.CS_LOG_NAME, " +
  	"A.CS_LAST_RUN, A.CS_NEXT, " +
  	" A.CRAWLER_ID, A.RUN_REMOTE, A.FORCE_RECRAWL, A.CS_CRAWL_MODE " +
  	" FROM WK$CRAWLER_SCHED A " +
  	"WHERE A.CS_ID = ?";
  	
  /**
   * Used by getLogFileDir; the crawler ID binds to the only placeholder and the parameter name is
   * fixed in the text.
   */
  private static String 
  _SELECT_CRALER_VALUE = "SELECT CC_PVALUE FROM WK$CRAWLER_CONFIG "+
	"WHERE CC_CW_ID = ? and CC_PNAME='CC_LOG_DIRECTORY'";
	
	/**
	 * Used by getRemoteCrawlerName; it reads the default-configuration table, not the one the
	 * log-directory query reads.
	 */
	private static String 
	_SELECT_REMOTE_CRALWER_NAME = "SELECT CCD_PVALUE FROM WK$CRAWLER_CONFIG_DEFAULT "+
	"WHERE CCD_CW_ID = ? and CCD_PNAME='CC_REMOTE_HOST'";
	
	// is the schedule for a index-only run
	protected boolean m_index_only_flag = false;
	/**
	 * Pending source IDs held as Integer values and flushed by dropSomeDataSources and
	 * addSomeDataSources; addDataSource and removeDataSource keep any one ID out of both sets at
	 * once.
	 */
	protected HashSet m_sourcesToDelete = new HashSet();
	/**
	 * Cleared by addSomeDataSources only after its loop has sent every ID, and by readDBValues.
	 */
	protected HashSet m_sourcesToInsert = new HashSet();
	/**
	 * Filled by readUnscheduledSources with sources that belong to no schedule; separate from
	 * m_sources.
	 */
	protected HashSet m_unscheduled_sources = new HashSet();
	
	// official source list 
	// - reflects the sources that are being `synchronized against'
	protected HashSet  m_sources     = new HashSet();
	/**
	 * Maps each Integer ID to the same object held in m_sources; readDBValues and the in-memory
	 * add and remove methods update both together so they stay in step.
	 */
	protected Hashtable   m_sourcesByID = new Hashtable();

	/**
	 * Pair entries of host name and URL count, rebuilt by readUrlByHostDBValues.
	 */
	protected Vector m_url_list_by_host = new Vector();
	/**
	 * DocUrl entries rebuilt by readUrlDBValue.
	 */
	protected Vector m_url_list = new Vector();
	
	/**
	 * Only getRemoteCrawlerName uses this field; it prepares and closes it on each call.
	 */
	protected PreparedStatement	m_selectStatement;
	/**
	 * Stays -1 until a constructor or setter supplies an ID; most procedure calls and queries here
	 * bind or embed this value.
	 */
	protected  int    m_ID            = -1;
	protected  String   m_state         = null;
	protected  String   m_error         = null;
	protected  String   m_logfile       = null;
	protected  Timestamp  m_last          = null;
	protected  Timestamp  m_next          = null;
	protected  boolean    m_is_default_schedule = false;
	/**
	 * Built from the interval column by readRemoteDBValues or set by setFrequency; when null, the
	 * frequency update sends a fixed literal instead.
	 */
	protected  FrequencyInterface  m_frequency   = null;
	/**
	 * The synced flags start true; a false flag marks an in-memory change that the matching update
	 * method checks before issuing its call.
	 */
	boolean m_syncimmediate = false;
  protected boolean   m_name_synced = true;
  protected boolean   m_frequency_synced = true;
  protected boolean   m_syncimmediate_synced = true;
  protected String  m_name;
  /**
   * Set only by the three-argument constructor.
   */
  protected ScheduleList m_scheduleList = null;
  /**
   * These three are copied from the schedule row by readRemoteDBValues; -1 and 0 are their values
   * before any read or setter.
   */
  protected int   m_crawler_id = -1;
  protected int   m_run_remote = 0;
  protected int   m_FORCE_RECRAWL = 0;
  /**
   * Set and returned only through setInterval and getInterval; readRemoteDBValues puts the
   * interval column into m_frequency, not here.
   */
  protected String  m_interval = null;
  protected String  m_crawling_mode;
  

/**
 * Leaves the ID at -1 and the name null until setters run.
 */
public Schedule() 
{
	super();
}


/**
    Create a new Schedule object.
*/
public Schedule(ScheduleList scheduleList, int id, String name) {
	// Only stores the arguments; nothing is read from the database until readDBValues or
	// readRemoteDBValues runs.
	super();
  m_scheduleList = scheduleList;
  m_name = name;
  m_ID = id;
  
}
/**
    getUrlList.
*/
public Vector getUrlList() {
	
	// Returns the live vector, so the caller sees the next readUrlDBValue empty and refill it.
	return m_url_list;
}
/**
    getUrlListByHost.
*/
public Vector getUrlListByHost() {
	
	// Also the live vector, refilled by readUrlByHostDBValues.
	return m_url_list_by_host;
}
/**
    return the schedule ID.
*/
public int getScheduleId() {
	
  // Same value as getID but without taking the object lock.
  return m_ID;
  
}

public String getCrawlingMode() {
	return m_crawling_mode;
}

public int getCrawlerId() {
	return m_crawler_id;
}
public int getRunRemote() {
	return m_run_remote;
}

public int getForceRecrawl() {
	return m_FORCE_RECRAWL;
}
	
	public Timestamp getLastDate() {
		// Both branches return m_last, which is null until readRemoteDBValues finds the schedule
		// row; getNextDate works the same way.
		if( m_last == null )
			return null;

		return m_last;
	}

	
	public Timestamp getNextDate() {
		if( m_next == null )
			return null;

		return m_next;
	}


	public String getLogfile() {

		// Log file name and error text come from columns four and three of the schedule row.
		return m_logfile;
	}


	public String getErrorMessage() {

		return m_error;
	}

public DataSourceInterface getSource(int id) {

  // Boxes the ID for the map lookup; returns null for an ID not loaded by readDBValues or
  // addSourceToMemory.
  return (DataSourceInterface) m_sourcesByID.get( new Integer(id) );
}

/**
      Get an iterator over all sources and order them by ID.
*/

  public synchronized Iterator getSourcesByID(int order) {

    // Sorting a copied array gives the caller a snapshot: later changes to m_sources do not show
    // in the iterator, and its remove is unsupported because Arrays.asList has a fixed size.
    Object[] a = m_sources.toArray();

    // Any order value other than SORT_DESCENDING sorts ascending.
    if( order == AdminConstants.SORT_DESCENDING )
      Arrays.sort(a, new DSGreaterID() );
    else 
      Arrays.sort(a, new DSLessID() );

    return Arrays.asList(a).iterator();
  }


  /**
    Return an iterator over the names of data sources (because of
    the synchronized modifier, this is atomic over the entire
    Schedule object).
  */

  public synchronized Iterator getUnscheduledSourcesByName(int order) {

    // Same copy-and-sort approach over the unscheduled set, which stays empty until
    // readUnscheduledSources has run.
    Object[] a = m_unscheduled_sources.toArray();

    if( order == AdminConstants.SORT_DESCENDING )
      Arrays.sort(a, new DSGreaterName() );
    else 
      Arrays.sort(a, new DSLessName() );

    return Arrays.asList(a).iterator();
  }


/**
     Get an iterator over the names of data sources (because of the
     synchronized modifier, this is atomic over the entire Schedule
     object). 
*/

  public synchronized Iterator getSourcesByName(int order) {

    // Name order, with the same descending test as the other sorting getters.
    Object[] a = m_sources.toArray();

    if( order == AdminConstants.SORT_DESCENDING )
      Arrays.sort(a, new DSGreaterName() );
    else 
      Arrays.sort(a, new DSLessName() );

    return Arrays.asList(a).iterator();
  }

/**
      Get an iterator to the sources sorted by type, then name.
*/

  public synchronized Iterator getSourcesByTypeThenName(int order) {

    // Same copy, sort and iterate steps; only the comparator pair differs.
    Object[] a = m_sources.toArray();

    if( order == AdminConstants.SORT_DESCENDING )
      Arrays.sort(a, new DSGreaterTypeThenName() );
    else 
      Arrays.sort(a, new DSLessTypeThenName() );

    return Arrays.asList(a).iterator();
  }

/**
    Return the schedule's ID.
*/
public synchronized int getID() {

  // Synchronized twin of getScheduleId.
  return m_ID;
}

/**
      Get the schedule's name.
*/

  public synchronized String getName() {

    return m_name;
  }


  /**
    Set the Schedule ID.
  */

  public synchronized void setID(int id) {

    // Unlike setScheduleId, this holds the object lock; both write the same field.
    m_ID = id;
  }
  
  public void setForceRecrawl(int force_recrawl) {
	  
	  // Memory only; updateSchedule(Schedule) reads it back and sends it only when it is 0 or 1.
	  m_FORCE_RECRAWL = force_recrawl;
	  
  }
  public void setIndexOnlyFlag(boolean index_only) {
	  
	  // Switches executeImmediate to its index-only procedure call.
	  m_index_only_flag = index_only;
	  
  }
	  
  public void setRunRemote(int run_on_remote) {
		  
	  // Memory only; updateRemoteHost takes its values as arguments and does not read this field.
	  m_run_remote = run_on_remote;
	  
  }

  public void setScheduleId(int id) {
	  
	  // Not synchronized, unlike setID.
	  m_ID = id;
  }
	public void setCrawlerId(int crawler_id) {
	  
	  m_crawler_id = crawler_id;
  }
 	public void setCrawlingMode(String mode) {
	  
	  // Read by updateSchedule(Schedule), which adds a crawling_mode argument only when this is
	  // non-null.
	  m_crawling_mode = mode;
  }


  /**
    Set the database connection we should use.
  */

  public synchronized void setConnection(Connection conn) {

    // Every database method in this class runs on this connection, so it must be non-null before
    // any of them is called.
    m_connection = conn;
  }


  /**
      Set the Schedule name.
  */

  public synchronized void setName(String newname) {
    // mark out out-of-sync so we'll update it later in
    // the database. 
    m_name_synced = false;
    m_name = newname;
  }

  /**
      Mark a data source as `to be removed' from the set
      of synchronized sources. A pending insert of the
      same source is cancelled.
  */

  public synchronized void removeDataSource(int id) {

    // Example: addDataSource(5) then removeDataSource(5) leaves inserts {} and deletes {5}, so
    // writeDBValues issues one remove call for 5 and no add.
    m_sourcesToDelete.add(new Integer(id));
    m_sourcesToInsert.remove( new Integer(id));
  }


  /**
      Add a data source to the set of synchronized sources for the schedule.
  */

  public synchronized void addDataSource(int id) {

    // The mirror of removeDataSource, so whichever of the two ran last for an ID decides what
    // writeDBValues sends.
    m_sourcesToInsert.add(new Integer(id));
    m_sourcesToDelete.remove( new Integer(id));
  }

  /**
    Remove a data source from the list _in memory_ only (no database op!)
    and return it. 
  */

  protected DataSourceInterface removeSourceFromMemory(int id) {

    // The map lookup decides; m_sources is touched only when the ID was present, which keeps both
    // collections in step.
    Object remove = m_sourcesByID.remove( new Integer(id) );
    if( remove != null ) {
      
      m_sources.remove( remove );
      return (DataSourceInterface) remove;
    }

    return null;
  }

  /**
    Add a datasource object in the list _in memory_ only (no
    database op!).
  */

  protected DataSourceInterface addSourceToMemory(DataSourceInterface source) {
    
    // is the source already in the schedule list? if so, don't
    // allow duplicates!
    if( m_sourcesByID.get( new Integer(source.getID()) ) != null )
      return null;

    // Reached only for a new ID; adding to both the set and the map keeps getCOUNT and
    // getDataSourceCount equal.
    m_sources.add( source );
    m_sourcesByID.put(new Integer(source.getID()), source);
    return source;
  }


  /**
      Returns true if the schedule is for an index-only run.
  */
   public boolean isIndexOnly() {

     return m_index_only_flag;
   }
   
    /**
        returns the number of sources this schedule synchronizes against.
    */
  public int getCOUNT() {

    // Counts the set; getDataSourceCount counts the map, and the two match while every update
    // touches both.
    return m_sources.size();
  }


  /**
        Get the number of sources that this schedule synchronizes against.
    */
  public synchronized int getDataSourceCount() {

    return m_sourcesByID.size();
  }
  

  /**
     This methods updates a schedule currently in the database with the 
     given parameters
  */
 public void updateSchedule( String crawl_mode , int reinit_flag, 
	 			                    int crawler_id, int run_remote, int retrigger_post_cmd) throws Exception {
		// Binds this schedule's ID first, then the five arguments in their declared order.
		CallableStatement l_updateScheduleStatement = null;

	 			      
		try {	
			l_updateScheduleStatement =
			m_connection.prepareCall(
      		"BEGIN wk_crw.update_schedule(?,?,?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
      
			l_updateScheduleStatement.setInt( 1, m_ID );      			                        			                    
			l_updateScheduleStatement.setString( 2, crawl_mode );      			                        			                    
			l_updateScheduleStatement.setInt( 3 , reinit_flag );      			                        			                    
			l_updateScheduleStatement.setInt( 4 , crawler_id);      			                        			                    
			l_updateScheduleStatement.setInt( 5, run_remote );      			                        			                    
			l_updateScheduleStatement.setInt( 6, retrigger_post_cmd );      			                        			                    
      		
      l_updateScheduleStatement.executeQuery();
			// commit acts on the whole connection, so any other uncommitted work on it is
			// committed too.
			m_connection.commit();
		}
    catch ( SQLException ex )
     {
		  // SQL errors go to the inherited handler under the procedure-call category; other
		  // exceptions propagate through the throws clause.
		  handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		}
		finally {

			// Close failures are printed and swallowed so they cannot replace the outcome of the
			// call.
			try {
				if (l_updateScheduleStatement != null) l_updateScheduleStatement.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
 public void updateSchedule( Schedule p_schedule) throws Exception {
  
  if(AdminConstants.DEBUG) System.err.println("=== updateSchedule BEGIN === "); 
    			    
	CallableStatement l_updateScheduleStatement = null;

	// The values and the ID come from p_schedule, but the call runs on this object's connection.
	String crawl_mode = p_schedule.getCrawlingMode();
	int reinit_flag = p_schedule.getForceRecrawl();
	
	String TEMPLATE = "BEGIN wk_crw.update_schedule( " +
			                   "id => ";
	String SQL = TEMPLATE + p_schedule.getID();	                    
	                   
	// Any other force-recrawl value leaves the argument out, so the procedure gets no value for it
	// from this call.
	if(reinit_flag == 0 || reinit_flag == 1 )
	{
		SQL = SQL + ", p_force_recrawl => "+reinit_flag;
	}

	// Only the crawl mode is bound as a parameter; the ID and the flag are numbers written into
	// the text.
	if(crawl_mode != null)
	{
		SQL = SQL+", crawling_mode => ?";
	}
	
	// Example: ID 7, flag 1 and mode REGULAR give "BEGIN wk_crw.update_schedule( id => 7,
	// p_force_recrawl => 1, crawling_mode => ?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;"
	// with REGULAR bound; flag 2 and a null mode leave only "id => 7".
	SQL += "); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
	
  if(AdminConstants.DEBUG) System.err.println("Execute SQL: " +SQL);
  
	try {	
		l_updateScheduleStatement = m_connection.prepareCall(SQL); 
		// Index 1 is correct because the mode is the only placeholder the text can contain.
		if(crawl_mode != null)
			l_updateScheduleStatement.setString(1, crawl_mode);
		l_updateScheduleStatement.executeQuery();		
		m_connection.commit();
	}
  catch ( SQLException ex )
   {
		handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	}
	finally {

		try {
			if (l_updateScheduleStatement != null) l_updateScheduleStatement.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
  if(AdminConstants.DEBUG) System.err.println("=== updateSchedule END === "); 
}
 
 public void updateRemoteHost( int crawler_id, int run_remote ) throws Exception {
	  			      
	CallableStatement l_updateScheduleStatement = null;
	try {	
    
		// Uses the five-argument form with a null crawl mode and 0 as the third argument, so only
		// the crawler ID and the remote flag come from the caller.
		l_updateScheduleStatement =
		m_connection.prepareCall(
 		"BEGIN wk_crw.update_schedule(?,?,?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");
   
		l_updateScheduleStatement.setInt( 1, m_ID );      			                        			                    
		l_updateScheduleStatement.setString( 2, null );      			                        			                    
		l_updateScheduleStatement.setInt( 3 , 0 );      			                        			                    
		l_updateScheduleStatement.setInt( 4 , crawler_id);      			                        			                    
		l_updateScheduleStatement.setInt( 5, run_remote );      			                        			                    
		l_updateScheduleStatement.executeQuery();
		
		m_connection.commit();
	}
  catch ( SQLException ex ) {
	  handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	}
	finally {

		try {
			if (l_updateScheduleStatement != null) l_updateScheduleStatement.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
 
  }
  /**
    Called internally, this method attemps to synchronize the
    schedule's frequency/sync-immediate state with the database.
  */

  protected void updateFrequencyAndSyncImmediateFlagInDatabase() throws Exception {

    CallableStatement l_alterScheduleStatement = null;

    try {

      // Skips the call when both the frequency and sync-immediate flags are still true.
      if( !m_syncimmediate_synced || !m_frequency_synced ) {

        l_alterScheduleStatement =
        m_connection.prepareCall(
  "BEGIN wk_crw.update_schedule(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");

        l_alterScheduleStatement.setInt( 1, m_ID );
        // A null frequency is replaced by a fixed literal, so the second argument is never null.
        if( m_frequency != null )
          l_alterScheduleStatement.setString( 2, m_frequency.toString() );
        else
          l_alterScheduleStatement.setString( 2, "DY1423" ); 
        // The boolean is sent as 1 or 0.
        if( m_syncimmediate )
          l_alterScheduleStatement.setInt( 3, 1 );
        else
          l_alterScheduleStatement.setInt( 3, 0 );

        l_alterScheduleStatement.executeQuery();
        m_connection.commit();
        m_name_synced = true;
      }
    }
    catch ( SQLException ex )
     {
     handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {

      try {
        if (l_alterScheduleStatement != null) l_alterScheduleStatement.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  protected void updateNameInDatabase() throws Exception {

    CallableStatement l_alterScheduleStatement = null;

    try {

      // Skips the call when the name has not changed since construction or the last successful
      // rename.
      if( !m_name_synced ) {

        l_alterScheduleStatement =
        m_connection.prepareCall(
  "BEGIN wk_crw.rename_schedule(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");

        l_alterScheduleStatement.setInt( 1, m_ID );
        l_alterScheduleStatement.setString( 2, m_name );
        l_alterScheduleStatement.executeQuery();
        m_connection.commit();
        // Set only after the commit, so a failed rename leaves the flag false for the next
        // writeDBValues.
        m_name_synced = true;
      }
    }
    catch ( SQLException ex )
     {
     handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {

      try {
        if (l_alterScheduleStatement != null) l_alterScheduleStatement.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  protected void addSomeDataSources() throws Exception {

    CallableStatement l_alterScheduleStatement = null;
    int i = 0;
    
    // add_ds receives the schedule ID and then one source ID per call.
    String SQL = "BEGIN wk_crw.add_ds(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    if(AdminConstants.DEBUG) System.err.println("====== Schedule.addSomeDataSources() BEGIN ======");
    if(AdminConstants.DEBUG)
			System.err.println("Execute " + SQL);
       
    try {

			l_alterScheduleStatement = m_connection.prepareCall(SQL);
			// The schedule ID is bound once; only the second parameter changes on each loop pass.
			l_alterScheduleStatement.setInt(1,getID());
			if(AdminConstants.DEBUG) System.err.println("Param 1 = "+getID());

			for (Iterator e = m_sourcesToInsert.iterator(); e.hasNext(); ) {
				Integer id = (Integer) e.next();
				l_alterScheduleStatement.setInt(2,id.intValue());
				if(AdminConstants.DEBUG)
					System.err.println("Param 2 = "+id.intValue());
				l_alterScheduleStatement.executeQuery();
				// Each ID is committed on its own, so if a later call fails, the IDs already sent
				// stay in the database while the set is not cleared.
				m_connection.commit();
			}

      // Reached only when every ID was sent; with an empty set the statement is prepared but never
      // executed.
      m_sourcesToInsert.clear(); 
    }
    catch ( SQLException ex )
     {
		  handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
		} 
    finally {

      try {
        if (l_alterScheduleStatement != null) l_alterScheduleStatement.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


    
  protected void dropSomeDataSources() throws Exception {

    CallableStatement l_alterScheduleStatement = null;
    int i = 0;
    String SQL = "BEGIN wk_crw.remove_ds(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    if(AdminConstants.DEBUG) System.err.println("====== Schedule.dropSomeDataSources() BEGIN ======");
    if(AdminConstants.DEBUG)
    	System.err.println("Execute " + SQL);
	try {
		l_alterScheduleStatement = m_connection.prepareCall(SQL);
		l_alterScheduleStatement.setInt(1,getID());
		if(AdminConstants.DEBUG) System.err.println("Param 1 = "+getID());

		// Same execute-and-commit loop per ID as addSomeDataSources, against remove_ds.
		for (Iterator e = m_sourcesToDelete.iterator(); e.hasNext(); ) {
			Integer id = (Integer) e.next();
			l_alterScheduleStatement.setInt(2,id.intValue());
			if(AdminConstants.DEBUG)
				System.err.println("Param 2 = "+id.intValue());
			l_alterScheduleStatement.executeQuery();
			m_connection.commit();
		}

		// Skipped when any remove call throws, so the set keeps every ID, including those already
		// removed.
		m_sourcesToDelete.clear(); 
	}
  catch ( SQLException ex )
   {
	  handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	} 
    finally {

      try {
        if (l_alterScheduleStatement != null) l_alterScheduleStatement.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
  protected void markBlacklist( int url_id) throws Exception {

  	if(AdminConstants.DEBUG) System.err.println("====== Schedule.markBlacklist() BEGIN ======");
    		    
	CallableStatement l_updateDSStatement = null;
	// Takes a URL ID rather than this schedule's ID.
	String SQL = "BEGIN WKDS_ADM.mark_blacklist(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
		
	if(AdminConstants.DEBUG) System.err.println("p_url_id "+url_id);
	
	if(AdminConstants.DEBUG) System.err.println("Execute " + SQL);

	try {	
		l_updateDSStatement = m_connection.prepareCall(SQL); 
		l_updateDSStatement.setInt(1,url_id);
		l_updateDSStatement.executeQuery();
	}
  catch ( SQLException ex )
   {
	  if(AdminConstants.DEBUG) System.err.println("Exception " + ex);
		handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	}
	finally {

		try {
			if (l_updateDSStatement != null) l_updateDSStatement.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
 
  if(AdminConstants.DEBUG) System.err.println("====== Schedule.markBlacklist() END ======");
  }
  
  protected void unMarkBlacklist( int url_id) throws Exception {

  	if(AdminConstants.DEBUG) System.err.println("====== Schedule.markBlacklist() BEGIN ======");
    		    
	CallableStatement l_updateDSStatement = null;
	// Same shape as markBlacklist, calling the unmark procedure.
	String SQL = "BEGIN WKDS_ADM.unmark_blacklist(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
		
	if(AdminConstants.DEBUG) System.err.println("p_url_id "+url_id);
	
	if(AdminConstants.DEBUG) System.err.println("Execute " + SQL);

	try {	
		l_updateDSStatement = m_connection.prepareCall(SQL); 
		l_updateDSStatement.setInt(1,url_id);
		l_updateDSStatement.executeQuery();
	}
  catch ( SQLException ex )
   {
	  if(AdminConstants.DEBUG) System.err.println("Exception " + ex);
		handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
	}
	finally {

		try {
			if (l_updateDSStatement != null) l_updateDSStatement.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
 
  if(AdminConstants.DEBUG) System.err.println("====== Schedule.markBlacklist() END ======");
}

/**
    Write all cached changes back to the database. 
*/
  public synchronized void writeDBValues() throws Exception {
    
    // pull rename commands over
    updateNameInDatabase(); 
    // pull frequency/sync-imm commands over
    updateFrequencyAndSyncImmediateFlagInDatabase();
    // pull remove-source commands over
    dropSomeDataSources();

    // push add-source commands over
    addSomeDataSources();
  }


/**
    Read the schedule's state from the database into this object.
*/

  public synchronized void readRemoteDBValues() throws Exception {

  	if(AdminConstants.DEBUG) System.err.println("====== Schedule.readRemoteDBValues() BEGIN ======");

  	if(AdminConstants.DEBUG) System.err.println("Execute " + _SELECT_SCHEDULE_STATE);
    
	PreparedStatement l_readStatement = null;
	try {


		l_readStatement = m_connection.prepareStatement(
		_SELECT_SCHEDULE_STATE );

		// Keyed on m_ID, so the ID must be set before this read.
		l_readStatement.setInt(1, m_ID );
		// handle query results

		ResultSet l_resultSet = l_readStatement.executeQuery();
		// At most one row is read; when none matches, every cached field keeps its previous value.
		if( l_resultSet.next() )
		{
			// The frequency is rebuilt from the interval text; the other columns are copied in
			// select order.
			m_frequency = new Frequency( l_resultSet.getString(1));
			m_state = l_resultSet.getString(2);
			m_error = l_resultSet.getString(3);
			m_logfile = l_resultSet.getString(4);
		m_last = l_resultSet.getTimestamp(5);

		m_next = l_resultSet.getTimestamp(6);
		// getInt gives 0 for a SQL NULL, so a missing crawler ID reads as 0, not the initial -1.
		m_crawler_id = l_resultSet.getInt(7);
		m_run_remote = l_resultSet.getInt(8);
		m_FORCE_RECRAWL = l_resultSet.getInt(9);
		m_crawling_mode = l_resultSet.getString(10);
      	}
	}
	catch ( SQLException ex )
	{
		handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	}
    catch ( Exception ex )
	{
		// Non-SQL exceptions are rethrown unchanged.
		throw( ex );
	}
	finally {
		try {
			if (l_readStatement != null){ 
				l_readStatement.close();
				if(AdminConstants.DEBUG) System.err.println("m_readStatement.close()");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
  }

	
	public synchronized void checkRunningSched() throws Exception {

		if(AdminConstants.DEBUG) System.err.println("====== Schedule.checkRunningSched() BEGIN ======");

    	
    	if(AdminConstants.DEBUG) System.err.println("Execute " + _CHECK_RUNNING_SCHED_STMT);
    	CallableStatement l_checkRunningScheduleStatement = null;
    	
        try {
           // The block binds no parameters and the method does not commit.
           l_checkRunningScheduleStatement = m_connection.prepareCall( _CHECK_RUNNING_SCHED_STMT);

           l_checkRunningScheduleStatement.executeQuery();
        }
    	catch ( SQLException ex )
    	{
    		handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    	}
        finally {
            try {
                if (l_checkRunningScheduleStatement != null) {
                	l_checkRunningScheduleStatement.close();
                	if(AdminConstants.DEBUG) System.err.println("l_checkRunningScheduleStatement.close()");
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
	}


 /**
   Read the URLs of this schedule's sources that contain the given text.
 */  
	public synchronized void readUrlDBValue(String urlString) throws Exception {

		PreparedStatement	l_readUrlStatement = null;

		String l_url = "" ;
		int l_url_id = -1;

    String l_url_status = "";
    
		if(AdminConstants.DEBUG) System.err.println("====== Schedule.readUrlDBValue() BEGIN ======");
    		
		try {

					
			int sched_id = getScheduleId();
			// The owner name comes from the session, so a missing session stops the method before
			// any query is built.
			if (m_session == null) 
		      throw( new NoInstanceSelectedException() );
		    // Owner and schedule ID are concatenated into the text, while the search string is
		    // bound as a parameter.
		    String owner = (String) m_session.getValue("instance_owner");
		    StringBuffer l_url_query = new StringBuffer("select url, url_id, status from ");
		    l_url_query.append(owner);
		    l_url_query.append(".wk$url url  ");
		    l_url_query.append("where url like ? ");
			// The mapping subquery limits the URLs to sources mapped to this schedule.
			l_url_query.append("and DS_ID in (select SM_DS_ID from wk$sched_mapping where SM_SCHED_ID = ");
		    l_url_query.append(sched_id);
			l_url_query.append(") ");
    		
			if(AdminConstants.DEBUG) System.err.println("queryString =" + l_url_query);
    		l_readUrlStatement = m_connection.prepareStatement(l_url_query.toString());
    		// Example: "news" becomes "%news%", matching any URL that contains news anywhere.
    		l_readUrlStatement.setString(1, "%" + urlString + "%");
        ResultSet urlResults = l_readUrlStatement.executeQuery();

        // Cleared only after the query has returned, so a query that throws leaves the earlier
        // results in place.
        if(m_url_list != null) {
					m_url_list.removeAllElements();
        }

        if (urlResults != null){

						while(urlResults.next()){
									
						l_url = urlResults.getString(1);
						l_url_id = urlResults.getInt(2);
            l_url_status = urlResults.getString(3);
						if(AdminConstants.DEBUG) System.err.println("l_url " +l_url);
						if(AdminConstants.DEBUG) System.err.println("l_url_id " +l_url_id);
            if(AdminConstants.DEBUG) System.err.println("l_url_status " +l_url_status);
       			// Each row becomes a DocUrl holding the ID, the URL text and the status.
       			DocUrl url = new DocUrl(l_url_id );
						url.setDocUrl(l_url);
            url.setUrlStatus(l_url_status);
						m_url_list.addElement(url);
					}
				  
      }

		}
    catch ( SQLException ex )
    {
		  if(AdminConstants.DEBUG) System.err.println("Exception " + ex);
		  handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
			try {
				if (l_readUrlStatement != null) l_readUrlStatement.close();
		 	}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(AdminConstants.DEBUG) System.err.println("====== Schedule.readUrlDBValue() END ======");

	}

	public synchronized void readUrlByHostDBValues() throws Exception {

		PreparedStatement	l_readUrlByHostStatement = null;

		if(AdminConstants.DEBUG) System.err.println("====== Schedule.readUrlByHostDBValues() BEGIN ======");
    		
		try {

					
			String owner;
			if (m_session == null) 
		      throw( new NoInstanceSelectedException() );
		    owner = (String) m_session.getValue("instance_owner");
		    StringBuffer l_url_query = new StringBuffer("select substr(url, instr(url,'/',1,2) +1, instr(url,'/',1,3) - instr(url,'/',1,2)-1 ) host_name, count(*) from  ");
		    l_url_query.append(owner);
		    l_url_query.append(".wk$url url  ");
				l_url_query.append("where DS_ID in (select SM_DS_ID from wk$sched_mapping where SM_SCHED_ID = ");
		    l_url_query.append(getScheduleId());
				l_url_query.append(") ");
				// Grouping repeats the same expression, so each row is one host and its URL count.
				l_url_query.append("group by substr(url, instr(url,'/',1,2) +1, instr(url,'/',1,3) - instr(url,'/',1,2)-1 )");
    		
    		l_readUrlByHostStatement = m_connection.prepareStatement(l_url_query.toString());
				if(AdminConstants.DEBUG) System.err.println("queryString =" + l_url_query);
        ResultSet urlResults = l_readUrlByHostStatement.executeQuery();

        // Emptied only after the query succeeds, like the URL list.
        if(m_url_list_by_host != null) {
					m_url_list_by_host.removeAllElements();
        }

        if (urlResults != null){
						while(urlResults.next()){
									
						String host_name = urlResults.getString(1);
						int num_of_url = urlResults.getInt(2);
						if(host_name == null) {
							host_name = "";
						}
						// The count is boxed so the Pair holds two objects.
						Pair urlPair = new Pair(host_name, new Integer(num_of_url));
						if(AdminConstants.DEBUG) System.err.println("hostname =" + host_name);
						if(AdminConstants.DEBUG) System.err.println("numOfUrl =" + num_of_url);
       			m_url_list_by_host.addElement(urlPair);
					}
				  
      }
		}
    catch ( SQLException ex ) {
		  if(AdminConstants.DEBUG) System.err.println("Schedule.readUrlByHostDBValues() Exception " + ex);
		  handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
    }
    finally {
			try {
				if (l_readUrlByHostStatement != null) l_readUrlByHostStatement.close();
		 	}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(AdminConstants.DEBUG) System.err.println("====== Schedule.readUrlByHostDBValues() END ======");

	}


  /**
    Read the data sources of the given type that belong to no schedule.
  */


  public synchronized void readUnscheduledSources(String type_name) throws Exception {

  if(AdminConstants.DEBUG) System.err.println("=== readUnscheduledSources BEGIN === "); 
	PreparedStatement l_readUnscheduledSourceStatement = null;
  // this query retrieves the sources of the type that are in no schedule
  String SQL = "select ds_id, ds_name from wk$data_source source , wk$data_source_type type where source.ds_type_id = type.st_id and type.st_name = ? and ds_id NOT IN (select unique(sm_ds_id) from wk$sched_mapping)";

  if(AdminConstants.DEBUG) System.err.println("Execute SQL " + SQL);

	try {
    
    l_readUnscheduledSourceStatement = m_connection.prepareStatement( SQL );
    // Only the type name is bound; the NOT IN subquery leaves out every source mapped to any
    // schedule.
    l_readUnscheduledSourceStatement.setString( 1, type_name );

    ResultSet l_resultSet = l_readUnscheduledSourceStatement.executeQuery();

    // Emptied only after the query has returned, so a query that throws keeps the earlier set.
    m_unscheduled_sources.clear();
    DataSourceInterface v_ds = null;
    while( l_resultSet.next() )
    {

      int a_id = l_resultSet.getInt(1);
      String a_name = l_resultSet.getString(2);
      if(AdminConstants.DEBUG) System.err.println("Result ID:" +a_id);
      if(AdminConstants.DEBUG) System.err.println("Result Name:" +a_name);
      
      // Built as WebDataSource objects from ID and name alone, whatever type name was requested.
      v_ds = new WebDataSource( a_id, a_name );
      m_unscheduled_sources.add( v_ds );
    }
  }
	catch ( SQLException ex )
   {
	  if(AdminConstants.DEBUG) System.err.println("Exception " + ex);
		handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
	}
	finally {

		try {
			if (l_readUnscheduledSourceStatement != null) l_readUnscheduledSourceStatement.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
  if(AdminConstants.DEBUG) System.err.println("=== readUnscheduledSources END === "); 
  
}

  
  public synchronized void readDBValues() throws Exception {

    if(AdminConstants.DEBUG) System.err.println(" ===== Schedule readDBValues begin ===== ");
    PreparedStatement l_readSourceStatement = null;
    // Refreshes the schedule row first; if that throws, the source list is not reread.
    readRemoteDBValues();
    // this query retrieves source entities for the schedule
    String SQL =
		"select st_name , a.ds_id, ds_name, ds_src_url " +
    "  from wk$data_source a, wk$sched_mapping b, wk$data_source_type c " +
		" where a.ds_type_id = c.st_id and a.ds_id = b.sm_ds_id and b.sm_sched_id = "+m_ID ;

    try {

      // The schedule ID is concatenated into the query text, so m_ID must be set before this call.
      l_readSourceStatement = m_connection.prepareStatement( SQL );
      
      if(AdminConstants.DEBUG) System.err.println(" Executing SQL :" +SQL);

      ResultSet l_resultSet = l_readSourceStatement.executeQuery();

      // All four collections are cleared, so pending adds and removes not yet sent by
      // writeDBValues are dropped.
      m_sourcesByID.clear();
      m_sources.clear();
      m_sourcesToDelete.clear();
      m_sourcesToInsert.clear();

      while( l_resultSet.next() )
      {
        if(AdminConstants.DEBUG) System.err.println(" ResultSet");
				String ds_type = l_resultSet.getString(1);
				if(AdminConstants.DEBUG) System.err.println(" DS TYPE "+ds_type);
  
				int a_id = l_resultSet.getInt(2);
        String tmp_name = l_resultSet.getString(3);
				if(AdminConstants.DEBUG) System.err.println(" DS ID "+a_id);
				if(AdminConstants.DEBUG) System.err.println(" DS NAME "+tmp_name);
				// Each row becomes a DataSource tagged with its type name and is stored in both
				// the map and the set.
				DataSource ds = new DataSource(a_id,tmp_name);
				ds.setType(ds_type);
				m_sourcesByID.put( new Integer(a_id), ds );
				m_sources.add( ds );
      }
		}
    catch ( SQLException ex )
     {
		  if(AdminConstants.DEBUG) System.err.println(" Exception "+ex);
			handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_SELECT_STATEMENT);
		}
    finally {

			try {
				if (l_readSourceStatement != null) {
					l_readSourceStatement.close();
					if(AdminConstants.DEBUG) System.err.println("readSourceStatement.close()");
        }
			}
			catch (Exception e) {
        e.printStackTrace();
      }
    }
  if(AdminConstants.DEBUG) System.err.println(" ===== Schedule readDBValues end ===== ");

	}


  /**
   * Empty in this class and not called by any of its methods; a subclass may override it.
   */
  protected void readOneScheduleRow(ResultSet resultSet) throws Exception
  {
    // a virtual protected function for reading the actual
    // schedule fields.
  }
  

  public void enable(boolean p_run_immediate) throws Exception {

    CallableStatement l_stmt = null;

    try {
      l_stmt = m_connection.prepareCall(
  "BEGIN wk_crw.enable_schedule(?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;" );

      l_stmt.setInt( 1, m_ID );
      // The run-immediately flag is sent as 1 or 0.
      if( p_run_immediate )
        l_stmt.setInt( 2, 1 );
      else
        l_stmt.setInt( 2, 0 );

      l_stmt.executeQuery();
      m_connection.commit();
    }
    catch ( SQLException ex ) {

      handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {

      try {
        if (l_stmt != null) l_stmt.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  /**
    Disable the schedule.
  */


  public void disable() throws Exception {

    CallableStatement l_stmt = null;

    try {
      l_stmt = m_connection.prepareCall(
  "BEGIN wk_crw.disable_schedule(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;");

      // Like stop and resume, it binds only the schedule ID and commits at once instead of waiting
      // for writeDBValues.
      l_stmt.setInt( 1, m_ID );
      l_stmt.executeQuery();
      m_connection.commit();
    }
    catch ( SQLException ex ) {

      handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {

      try {
        if (l_stmt != null) l_stmt.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
    Stop the schedule.
  */


  public void stop() throws Exception {

    CallableStatement l_stmt = null;

    try {
      l_stmt = m_connection.prepareCall(
  "BEGIN wk_crw.stop_schedule(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;" );

      l_stmt.setInt( 1, m_ID );
      l_stmt.executeQuery();
      m_connection.commit();
    }
    catch ( SQLException ex ) {
      handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {

      try {
        if (l_stmt != null) l_stmt.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
    Resume the schedule.
  */


  public void resume() throws Exception {

    CallableStatement l_stmt = null;

    try {
      l_stmt = m_connection.prepareCall(
  "BEGIN wk_crw.resume_schedule(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;" );

      l_stmt.setInt( 1, m_ID );
      l_stmt.executeQuery();
      m_connection.commit();
    }
    catch ( SQLException ex ) {

      handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally {

      try {
        if (l_stmt != null) l_stmt.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
      Run the schedule immediately.
  */

  public void executeImmediate() throws Exception {

    CallableStatement l_executestmt = null;
    String SQL = "BEGIN wk_crw.execute_asap(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    
    // An index-only schedule gets a call with three extra fixed arguments after the ID; otherwise
    // only the ID is passed.
    if( isIndexOnly() ) {
    	
    	SQL = "BEGIN wk_crw.execute_asap(?, 0, 1, 0); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
    }
    if(AdminConstants.DEBUG) System.err.println("====== Schedule.executeImmediate() BEGIN ======");

    if(AdminConstants.DEBUG)
      System.err.println("Execute " + SQL);
    
    try {

      l_executestmt = m_connection.prepareCall(SQL );
      l_executestmt.setInt( 1, m_ID );
      l_executestmt.executeQuery();
      m_connection.commit();
    }
    catch ( SQLException ex )
    {
      if(AdminConstants.DEBUG) System.err.println("Exception " + ex);
  	  handleBackEndException(ex, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
  	}
    finally {

      try {
        if (l_executestmt != null) l_executestmt.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public FrequencyInterface getFrequency() 
  {
    return m_frequency;
  }

  public void setFrequency(FrequencyInterface frequency) 
  {
    // Clearing the synced flag makes the next writeDBValues send the new frequency.
    m_frequency = frequency;
    m_frequency_synced = false;
  }

  public boolean getSyncImmediate() 
  {
    return m_syncimmediate;
  }

  public String getInterval() 
  {
    return m_interval;
  }

  public void setInterval(String interval) 
  {
    // Memory only; no database method here sends this value.
    m_interval = interval;
  }
  
  public void setSyncImmediate(boolean syncimm) 
  {
    // Clearing the synced flag makes the next writeDBValues send the new flag.
    m_syncimmediate = syncimm;
    m_syncimmediate_synced = false;
  }

  public String getStatus() {
    return m_state;
  }

 
  public boolean isDefaultSchedule() {
    return m_is_default_schedule;
  }


	public String toString() {

		StringBuffer sb = new StringBuffer();

		sb.append("\n\t" + this.getClass().getName() ); 
		sb.append("\n\tid   ="+m_ID);
		sb.append("\n\tname ="+m_name);
		sb.append("\n\tsrcs ="+m_sources);
		sb.append("\n\tbyID ="+m_sourcesByID);
		sb.append("\n\tto del="+m_sourcesToDelete);
		sb.append("\n\tto ins="+m_sourcesToInsert);

		// detail sources ...
		Iterator it = this.getSourcesByID(AdminConstants.SORT_DESCENDING);
		while( it.hasNext() )
		{
			// Walks a snapshot in descending ID order; getSourcesByID is synchronized, so building
			// this part takes the object lock.
			DataSourceInterface dsi = (DataSourceInterface) it.next();
			sb.append( "\n\t\tsource id="+dsi.getID()+
					   ", name="+dsi.getName()+
					   ", state="+dsi.getSynchronizationState()
					   );
		}

		return sb.toString();
	}	
	/**
    	Get the remote Crawler
    	
	*/
	public synchronized String getRemoteCrawlerName(int crawler_id) throws Exception 
	{
		String remoteRunDir = null;
		if(AdminConstants.DEBUG) System.err.println("=== getRemoteCrawlerName(" + crawler_id + ") BEGIN ===");		
	
		if(AdminConstants.DEBUG) System.err.println("Execute " + _SELECT_REMOTE_CRALWER_NAME);
	
        try {
			// The statement is prepared afresh on each call and closed in the finally block.
			m_selectStatement = m_connection.prepareStatement(_SELECT_REMOTE_CRALWER_NAME); 
			m_selectStatement.setInt(1,crawler_id);
			ResultSet l_resultSet = m_selectStatement.executeQuery();
			// Fetch each row from the result set
			while ( l_resultSet.next() ) 
			{
				// When several rows match, the last one wins; when none match, the method returns
				// null.
				remoteRunDir = l_resultSet.getString(1);
			}
        }
      	catch (SQLException ex)
      	{
			// SQL errors are rethrown directly instead of going to handleBackEndException as in
			// the other readers.
			throw ex;
	  	}
		finally 
		{
        	try {
            	if (m_selectStatement != null)
            	{
					m_selectStatement.close();
					if(AdminConstants.DEBUG) System.err.println("m_selectStatement.close()");
				}
        	}
        	catch (Exception e) {
            		e.printStackTrace();
        	}
    	}
    	return remoteRunDir;
	}

    	
    	
	/**
    	Get the scheduler log-file directory
    	
	*/
	public synchronized String getLogFileDir(int crawler_id) throws Exception 
	{
		String l_logFileDir = null;
		if(AdminConstants.DEBUG) System.err.println("=== getLogFileDir(" + crawler_id + ") BEGIN === ");		
		PreparedStatement selectStatement = null;
	
		if(AdminConstants.DEBUG) System.err.println("Execute " + _SELECT_CRALER_VALUE);
		
        try {
			selectStatement = m_connection.prepareStatement(_SELECT_CRALER_VALUE); 
			selectStatement.setInt(1,crawler_id);
			ResultSet l_resultSet = selectStatement.executeQuery();
			// Fetch each row from the result set
			while ( l_resultSet.next() ) 
			{
				// Same last-row-wins loop; null when the crawler has no such parameter row.
				l_logFileDir = l_resultSet.getString(1);
			}
        }
      	catch (SQLException ex)
      	{
			throw ex;
	  	}
		finally 
		{
        	try {
            	if (selectStatement != null)
            	{
					selectStatement.close();
					if(AdminConstants.DEBUG) System.err.println("selectStatement.close()");
				}
        	}
        	catch (Exception e) {
            		e.printStackTrace();
        	}
    	}
    	return l_logFileDir;
	}
 

  /**
   * Does nothing.
   */
  public static void main(String argv[]) {}

}
