package oracle.context.isearch.admin.sources;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Iterator;

import oracle.context.isearch.admin.schedules.FrequencyInterface;
import oracle.context.isearch.admin.util.AdminObjectInterface;

/**
 * The Schedule interface is not specific on how such a schedule should be 
 * executed - whether remotely or locally.  That will depend on the type of
 * underlying SObject associated with this schedule. */

public interface ScheduleInterface extends AdminObjectInterface {


   /**
    * Unique identifier of the schedule; setID can change it.
    */
   public int getID();
   public void readRemoteDBValues() throws Exception;
   public void checkRunningSched () throws Exception;
   public int getCrawlerId ();
   public String getCrawlingMode ();
   public int getRunRemote();
   public int getForceRecrawl();
   public void setIndexOnlyFlag (boolean index_only);
   public void setForceRecrawl(int newForceRecrawl); 
   
   /**
    * Updates name, crawler, remote flag, force-recrawl flag and frequency in a single call,
    * identifying the frequency by its ID.
    */
   public void updateSchedule(   String name,
                                   int crawlerId,
                                   int runCrawlerRemotely,
                                   int forceRecrawl,
                                   int freqID ) throws Exception;
   public void updateSchedule ( Schedule userSchedule) throws Exception;
   public String getRemoteCrawlerName (int crawlerID) throws Exception;

	// Propagates a change of the schedule between running its crawler
	// remotely and locally.
   public void updateRemoteHost( int runCrawlerRemotely, int oldRemoteCrawlerID ) 
      throws Exception;

   /**
    * Returns true if this schedule instance is a default schedule - that is,
    * is a schedule that the system creates automatically.  
    */

   public boolean isDefaultSchedule();

   /**
    * Returns the last running time for the schedule.  This might be a
    * timestamp in the past or null if the schedule hasn't ever run before.
    */
   
   public Timestamp getLastDate();

   /**
    * Returns the next running time for the schedule.  This might be a
    * timestamp in the near future or null depending on whether there is
    * a frequency associated with this schedule or not.
    */
	   
   public Timestamp getNextDate();
	   
   /**
    * Returns the number of unique data sources that this schedule is 
    * associated with.  This number will be equal to or less than the number
    * that is returned with getDataSources.  This is because some demonic 
    * possibility that data sources with the same ID might be associated with
    * this schedule.
    */
   public int getCOUNT();

   /**
    * Returns the location of the logfile for this schedule.  The value
    * returned might be null if the schedule doesn't have a valid process
    * logfile currently associated with it.
    */
   public String getLogfile();

   /**
    * Returns the error message for the schedule.  If the schedule 
    * doesn't have an active error, then null will be returned.
    */
   public String getErrorMessage();

   /**
    * Returns a short description of the state of the schedule are queued 
    * and inactive.  As the schedule progresses, the values for the status
    * might change.  
    */
   public String getStatus();
   

   /**
    * Returns the human-readable name of the ScheduleInterface instance.  The
    * name is not guaranteed to be unique, and does not function as a surrogate
    * value for toString().
    */

   public String getName();
   
   /** Sets the human-readable name for the projects. */

   public void setName(String name);
   /**
    * Changing the ID on a loaded schedule changes which row later database operations act on.
    */
   public void setID(int ID);
   
   /**
    * Sets the connection to the RDBMS.
    */

   public void setConnection(java.sql.Connection dbc);

   /**
    *  This is used during initialization to set frequency instances.
    */

   public void setFrequency(FrequencyInterface fv);
   

   /** 
    * Returns the frequency associated with the schedule.  If null is
    * returned, then the schedule is not running at regular interval, and
    * must be run using forced execution only. 
    */
   
   public FrequencyInterface getFrequency();

   /** Removes the data source of the passed in ID from the project. */

   public void removeDataSource(int dsID);

   /** 
    * Associates the passed in data source with the schedule if it 
    * hasn't been associated yet.  If the data source has been associated
    * with the schedule, then the request will be ignored.
    *
    */
   

    public void addDataSource(int ds_ID); 

    /**
     * Returns the number of data sources that have been associated with 
     * this schedule.  The number return may seem low, but that is just 
     * because there can be more unique DataSources than there are unique
     * DataSourceIDs. */

    public int getDataSourceCount();

    /**
     * Returns null if not found by ID.  Used to resolve data sources passed
     * in from the UI to our data model. */
    
    public DataSourceInterface getSource(int ds_id);

    /** 
     * Iterates thru all DataSources in this schedule in the ascending
     * order of the ID number (unique identifier).  
     * If 888 is passed in, then use descending order.
     */

    public Iterator getSourcesByID(int desiredOrder);

    /**
     * Iterates thru all DataSources in this schedule in the ascending
     * order of the surrogate name (not necessarily a unique identifier).
     * If 888 is passed in, use descending order.
     */

    public Iterator getSourcesByName(int desiredOrder);


    /**
     * Returns an ordered-Iterator over all DataSources in this schedule in 
     * the ordering first by the data source types in the ascending order, 
     * and secondly by the surrogate name in ascending order or descending 
     * order if 888 is passed in.
     */

    public Iterator getSourcesByTypeThenName(int desiredOrder);

    /* Control Methods */

    /**
     * This will enable the schedule to run according to the frequency 
     * setting.  Note that in the real NT platform, when one enables a 
     * frequency, one does not specify the time at which the schedule 
     * starts running.  Potentially the schedule was set to disabled
     * in the beginning of January at 1pm.  It can in the end of March be
     * re-enabled and still run at 1pm with the original specification,
     * but with respect to the new year.
     */
    
    public void enable(boolean isForced) throws Exception;
    
    /**
     * Calling disable will immediately abort the running job located in 
     * this project at the time of the disable call.  It will disable the
     * schedule so that no further jobs will be queued.  However,
     * it will not dequeue any jobs that are in the process of being 
     * queued.  Nor those that were prior queued and are being serviced
     * immediately upon the disable call.
     */

    public void disable() throws Exception;

    /**
     * Stop will stop the schedule at the currently running job.  Because
     * our RUN queue has duplicate job removal, once we send a job to the
     * queue, there is no harm to be done because at most we end up running
     * the job twice.  Of course, in the meantime, if there are many levels
     * of relationships between DataSourceHelper's stop will be immediate.
     */

    public void stop() throws Exception;
        
    /**
     * Resume signals a schedule to resume protocol.  This does not mean
     * resume from last state, but rather if there were multiple steps in
     * the projects schedule which are acted upon by the scheduler.
     */

    public void resume() throws Exception;
    /**
     * Force executes the schedule (if enabled), to run regardless of 
     * enabled running time stamp associated with the frequency.
     */
    
    public void executeImmediate() throws Exception;
	
	/**  
	 * Returns the logfile location to print to the web page for the user
	 * on search crawl or failure of same crawl.
	 */
	public String getLogFileDir(int schedID) throws Exception;

   /**
    * Utility function that checks all unscheduled sources for the portal
    * for which this schedule exists.  This means that whether the user creates
    * the source with rdti or modifies the source with a broker, this function
    * will guarantee that the source will exist in wk$scheduleinfo so that it can
    * be executed.
    */   
  
   public void readUnscheduledSources (String portalName ) throws Exception;
   /**
    * Iterates over the sources loaded by readUnscheduledSources, so that method should be called
    * first.
    */
   public Iterator getUnscheduledSourcesByName (int desiredOrder);

  
}
