/*
 * Holds the configuration of one remote crawler, loaded from the crawler config tables and saved
 * through a PL/SQL procedure. readDBValues needs the crawler id to be set first. It resets fields
 * with init, then applies rows from WK$CRAWLER_CONFIG_DEFAULT and then from WK$CRAWLER_CONFIG,
 * matching parameter names without regard to case. updateRemoteCrawler sends the current fields
 * back as string-bound named arguments, leaving out the log and cache directories when their
 * read-only flags are set. getRemoteCrawlerDbValues fills in only the name from a schedule row,
 * and the DataSourceInterface methods mostly return fixed null or zero values.
 */
package oracle.context.isearch.admin.crawler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import oracle.context.isearch.admin.config.AdminConstants;
import oracle.context.isearch.admin.sources.DataSourceInterface;
import oracle.context.isearch.admin.util.AdminObject;
import oracle.context.isearch.admin.util.AdminUtil;

public class RemoteCrawler extends AdminObject
  implements DataSourceInterface
{
  /**
   * Filled from the default config rows; updateRemoteCrawler does not send these three paths back.
   */
  protected String  filterPath;
  protected String  trainingDocPath;
  protected String  crawlerConfigFilePath;


  /**
   * Key for both config queries in readDBValues and the first argument of the update, so it must
   * be set before either runs.
   */
  protected int     remote_crawler_id;
  protected String  remote_crawler_name;

  /**
   * Kept as raw strings from the database; nothing here checks their format.
   */
  protected String  initHeapSize;
  protected String  maxHeapSize;
  protected String  remoteClasspath;
  protected String  cache_dir;
  protected String  log_dir;
  protected String  mail_dir;
  /**
   * -1 is the value until a CC_THREAD or CC_FILTER_NUM row is read, and init restores it; the
   * update sends it as the string "-1".
   */
  protected int     num_crawler_thread = -1;
  protected int     num_filter_thread  = -1;
  /**
   * Either 1 or 0, changed only by setCacheFileMode, and sent as jdbc_caching only when
   * isDatabaseVersion904 is true.
   */
  protected int     m_cacheViaJDBC     = 1;  //the default is 1.
  /**
   * When true, updateRemoteCrawler leaves the matching named argument for that directory out of
   * the call.
   */
  public boolean  isLogDirReadonly = false;
  public boolean  isCacheDirReadonly = false;

  public final static String RMI    =  "RMI";
  public final static String JDBC   = "JDBC";

  /**
   * Starts as RMI and init resets it to RMI, but any string read from CC_REMOTE_CRAWLER_TYPE is
   * stored as given.
   */
  protected String m_remoteCrawlerType = RMI;

  /**
   * Each statement is reassigned on every call and closed in the finally block of the method that
   * prepares it.
   */
  protected PreparedStatement  m_selectStatement;
  protected PreparedStatement  m_selectDefaultStatement;
  protected PreparedStatement  m_selectRemoteCrawlerStatement;

  private static final String  _select_default_crawler_by_id = 
    "SELECT " + 
    "CCD_PNAME" + "," + 
    "CCD_PVALUE" + 
    " FROM WK$CRAWLER_CONFIG_DEFAULT " + 
    "WHERE " + 
    "CCD_CW_ID = ?" ;
  private static final String  _select_crawler_by_id = 
    "SELECT " + 
    "CC_PNAME" + "," + 
    "CC_PVALUE" + 
    " FROM WK$CRAWLER_CONFIG " + 
    "WHERE " + 
    "CC_CW_ID = ?" ;

  /**
   * Looked up by the schedule id CS_ID, not by the crawler id.
   */
  private static final String  _select_run_remote = 
   "SELECT crawler_id " +
   ", run_remote " +
   "FROM WK$CRAWLER_SCHED " +
   "WHERE CS_ID = ?";

  public RemoteCrawler()
  {
    super();
  }

  public synchronized int getRemoteCrawlerId()
  {
    return remote_crawler_id;
  }

  public synchronized String getCrawlerConfigFilePath()
  {
    return crawlerConfigFilePath;
  }    

  public synchronized String getFilterPath()
  {
    return filterPath;
  }    

  public synchronized String getTrainingDocPath()
  {
    return trainingDocPath;
  }    

  public synchronized String getRemoteCrawlerType()
  {
    return m_remoteCrawlerType;
  }

  public synchronized String getRemoteCrawlerName()
  {
    return remote_crawler_name;
  }

  public synchronized String getInitHeapSize()
  {
    return initHeapSize;
  }


  public synchronized String getMaxHeapSize()
  {
    return maxHeapSize;
  }

  public synchronized String getRemoteClasspath()
  {
    return remoteClasspath;
  }

  public synchronized String getCacheDir()
  {
    return cache_dir;
  }

  public synchronized int isCachingViaJDBC()
  {
    return m_cacheViaJDBC;
  }

  public synchronized String getLogDir()
  {
    return log_dir;
  }

  public synchronized String getMailDir()
  {
    return mail_dir;
  }

  public synchronized int getNumCrawlerThread()
  {
    return num_crawler_thread;
  }

  public synchronized int getNumFilterThread()
  {
   return num_filter_thread;
  }

  public synchronized void setCrawlerConfigFilePath(String _path)
  {
    crawlerConfigFilePath = _path;
  }

  public synchronized void setFilterPath(String _path)
  {
    filterPath = _path;
  }

  public synchronized void setTrainingDocPath(String _path)
  {
    trainingDocPath = _path;
  }

  public synchronized void setRemoteCrawlerType(String type)
  {
    m_remoteCrawlerType = type;
  }
    
  protected synchronized void setRemoteCrawlerName(String _name)
  {
    remote_crawler_name = _name;
  }

  public synchronized void setInitHeapSize(String _size)
  {
    initHeapSize = _size;
  }

  public synchronized void setMaxHeapSize(String _size)
  {
    maxHeapSize = _size;
  }

  public synchronized void setRemoteClasspath(String _classpath)
  {
    remoteClasspath = _classpath;
  }


  public synchronized void setRemoteCrawlerId(int _id)
  {
    remote_crawler_id = _id;
  }

  public synchronized void setCacheDir(String _dir)
  {
    cache_dir = _dir;
  }

  public synchronized void setCacheFileMode(String mode)
  {
    // Case is ignored, so "disabled" sets 0. A null value, or any value other than ENABLED or
    // DISABLED (such as "on"), leaves the current flag unchanged.
    if (mode == null) return;
    if (mode.toUpperCase().equals("ENABLED"))
      m_cacheViaJDBC = 1;
    else if (mode.toUpperCase().equals("DISABLED"))
      m_cacheViaJDBC = 0;
  }

  public synchronized void setLogDir(String _dir)
  {
    log_dir = _dir;
  }

  public synchronized void setMailDir(String _dir)
  {
    mail_dir = _dir;
  }

  public synchronized void setNumCrawlerThread(int _num)
  {
    num_crawler_thread = _num;
  }

  public synchronized void setNumFilterThread(int _num)
  {
     num_filter_thread = _num;
  }

  /**
   * Resets every field readDBValues sets except the name, the three paths and the JDBC caching
   * flag. Those keep their earlier values until a row replaces them.
   */
  protected synchronized void init()
  {
      setCacheDir(null);
      setLogDir(null);
      setMailDir(null);
      setNumCrawlerThread(-1);
      setNumFilterThread(-1);
      setInitHeapSize(null);
      setMaxHeapSize(null);
      setRemoteClasspath(null);
      setRemoteCrawlerType(RMI);
  }

  protected synchronized void readDBValues()
    throws Exception
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("=== readDBValues BEGIN");

    ResultSet  rSet = null;
    ResultSet  defRSet = null;
    try {
      // Runs before either query, so fields missing from both tables end at their init values
      // instead of values from an earlier read.
      init();
      if (AdminConstants.DEBUG) {
        AdminUtil.printDebugMsg("execute " + RemoteCrawler._select_default_crawler_by_id);
        AdminUtil.printDebugMsg(" remote crawler id = " + remote_crawler_id);
      }
      // Uses m_connection as it stands, without calling initConnection, so the caller must already
      // have a connection ready.
      m_selectDefaultStatement =
        m_connection.prepareStatement(RemoteCrawler._select_default_crawler_by_id);

      m_selectDefaultStatement.setInt(1, remote_crawler_id);

      defRSet =  m_selectDefaultStatement.executeQuery();
      String param_name = null;
      String param_value = null;

      // Default rows are applied first. Rows with a null or unknown name are skipped, and when a
      // name repeats, the last row's value is kept.
      while (defRSet.next()) {
        param_name = defRSet.getString(1);
        param_value = defRSet.getString(2);
        if (AdminConstants.DEBUG) {
          AdminUtil.printDebugMsg("   Param Name = " + param_name);
          AdminUtil.printDebugMsg("   Param Value = " + param_value);
        }
        if (param_name != null) {
          if (param_name.equalsIgnoreCase("CC_REMOTE_HOST"))
            setRemoteCrawlerName(param_value);
          else if (param_name.equalsIgnoreCase("CC_CONFIG_FILE_NAME"))
            setCrawlerConfigFilePath(param_value);
          else if (param_name.equalsIgnoreCase("CC_FILTER_PATH"))
            setFilterPath(param_value);
          else if (param_name.equalsIgnoreCase("CC_TRAININGDOC_DIR"))
            setTrainingDocPath(param_value);
          else if (param_name.equalsIgnoreCase("CC_REMOTE_CRAWLER_TYPE"))
            setRemoteCrawlerType(param_value);
        }
      }

      if (AdminConstants.DEBUG) {
        AdminUtil.printDebugMsg("execute " + RemoteCrawler._select_crawler_by_id);
        AdminUtil.printDebugMsg(" remote crawler id = " + remote_crawler_id);
      }

      m_selectStatement =
        m_connection.prepareStatement(RemoteCrawler._select_crawler_by_id);

      m_selectStatement.setInt(1, remote_crawler_id);

      rSet =  m_selectStatement.executeQuery();
 		  // Crawler-specific rows set only fields the default rows do not, so the two tables never
 		  // write to the same field.
 		  while (rSet.next() ) {
			  param_name = rSet.getString(1);
			  param_value = rSet.getString(2);
        if (AdminConstants.DEBUG) {
          AdminUtil.printDebugMsg("   Param Name = " + param_name);
          AdminUtil.printDebugMsg("   Param Value = " + param_value);
        }
			  // Thread counts go through Integer.parseInt, so a non-numeric CC_THREAD or
			  // CC_FILTER_NUM value throws NumberFormatException, which the catch rethrows.
			  if (param_name.equalsIgnoreCase("CC_CACHE_DIRECTORY"))
          setCacheDir(param_value);
        else if (param_name.equalsIgnoreCase("CC_LOG_DIRECTORY"))
	  	    setLogDir(param_value);
        else if (param_name.equalsIgnoreCase("MAIL_ARCHIVE"))
          setMailDir(param_value);
			  else if (param_name.equalsIgnoreCase("CC_THREAD"))
			    setNumCrawlerThread(Integer.parseInt(param_value));
			  else if (param_name.equalsIgnoreCase("CC_FILTER_NUM"))
		  	  setNumFilterThread(Integer.parseInt(param_value));
        else if (param_name.equalsIgnoreCase("CC_REMOTE_JAVA_INIT_HEAP_SIZE"))
		      setInitHeapSize(param_value);
        else if (param_name.equalsIgnoreCase("CC_REMOTE_JAVA_MAX_HEAP_SIZE"))
		      setMaxHeapSize(param_value);
        else if (param_name.equalsIgnoreCase("CC_REMOTE_JAVA_CLASSPATH"))
		      setRemoteClasspath(param_value);
			  else if (param_name.equalsIgnoreCase("CC_JDBC_CACHING"))
				  setCacheFileMode(param_value);
      }
    }
 	  catch (Exception e) {
      // Rethrowing unchanged keeps the original exception type, and the finally block still closes
      // both result sets and both statements.
      throw e;
    }
    finally {
      try {
        if (rSet != null)
          rSet.close();
        if (defRSet != null)
          defRSet.close();
        if (m_selectDefaultStatement != null)
          m_selectDefaultStatement.close();
        if (m_selectStatement != null)
          m_selectStatement.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public synchronized void updateRemoteCrawler()
    throws Exception
  {
    if (AdminConstants.DEBUG)
      AdminUtil.printDebugMsg("=== updateRemoteCrawler BEGIN");

    CallableStatement call = null;
    try {
      // values are bound in the order their placeholders appear
      List<String> params = new ArrayList<String>();
      String stmt = "BEGIN WK_CRW.UPDATE_REMOTE_CRAWLER_CONFIG( " +
                 " crawler_id => ?" +
                 "  , mail_archive => ?" +
                 "  , num_crawl_threads => ?" +
                 "  , num_filter_threads => ?" +
                 "  , init_heap_size => ?" +
                 "  , max_heap_size => ?" +
                 "  , remote_classpath => ?";
      params.add(String.valueOf(getRemoteCrawlerId()));
      // String fields are bound as they are, so a null field is bound as SQL NULL.
      params.add(getMailDir());
      params.add(String.valueOf(getNumCrawlerThread()));
      params.add(String.valueOf(getNumFilterThread()));
      params.add(getInitHeapSize());
      params.add(getMaxHeapSize());
      params.add(getRemoteClasspath());
      // Each optional argument adds its placeholder and its value together, which keeps the two
      // lists aligned. With both directories writable and isDatabaseVersion904 true there are ten
      // placeholders; with both read-only and that check false there are seven.
      if (isDatabaseVersion904()) {
        stmt = stmt+  "  , jdbc_caching => ?";
        params.add(String.valueOf(isCachingViaJDBC()));
      }

      if (!isLogDirReadonly) {
        stmt = stmt + "  , log_dir_name => ?";
        params.add(getLogDir());
      }
      if (!isCacheDirReadonly) {
        stmt = stmt + "  , cache_directory => ?";
        params.add(getCacheDir());
      }


      // check_config is written as the literal '0' rather than bound, and the block passes
      // database errors to WK_ERR.RAISE.
      String wholeStmt =
        stmt +  "  , check_config => '0'); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
      if (AdminConstants.DEBUG)
        AdminUtil.printDebugMsg("execute " + wholeStmt);

      call =
        m_connection.prepareCall(wholeStmt);
      // JDBC parameter indexes start at 1, hence i + 1, and every value, including the numeric
      // ones, is bound with setString.
      for (int i = 0; i < params.size(); i++)
        call.setString(i + 1, params.get(i));
      call.executeQuery();
      // The commit applies to the whole connection, so any other pending work on it is committed
      // too.
      m_connection.commit();
    }
    catch (SQLException e) {
      handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
    }
    finally
    {
      try
      {
        if (call != null)
          call.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }


  /**
   * The query is bound to the id argument, a schedule id. Column 2 of the result
   * is run_remote, stored as the crawler name; with several rows the last one wins.
   */
  public synchronized void getRemoteCrawlerDbValues(int id)
    throws Exception
  {
    ResultSet  rSet = null;
    try {
      m_selectRemoteCrawlerStatement =
        m_connection.prepareStatement(RemoteCrawler._select_run_remote);

      // Column 1, crawler_id, is not read, and when no row matches, the current name is left
      // unchanged.
      m_selectRemoteCrawlerStatement.setInt(1, id);

      rSet =  m_selectRemoteCrawlerStatement.executeQuery();
 		  while (rSet.next() ) {
        setRemoteCrawlerName(rSet.getString(2));
      }
    }
 	  catch (SQLException e) {
      // Only an SQLException goes to the handler; other exceptions propagate after the finally
      // block closes the result set and statement.
      handleBackEndException(e, m_connection, AdminConstants.BACKEND_EXCEPTION_PROCEDURE_CALL);
        
    }
    finally {
      try {
        if (rSet != null)
          rSet.close();
        if (m_selectRemoteCrawlerStatement != null)
          m_selectRemoteCrawlerStatement.close();
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  //DataSourceInterface methods
  public String getSynchronizationState()
  {
    return null;
  }
  /**
   * getType and the statistics getters return fixed null or zero values; among these interface
   * methods, only getName and getID read fields.
   */
  public String getType()
  {
      return null;
  }

  public String getName(){
      return remote_crawler_name;}

  public int getID() {
    return remote_crawler_id;}
  public Timestamp getCrawlerStatStartTime() {
      return null;}
  public Timestamp getCrawlerStatFinishTime() {
      return null; }
  public int getCrawlerStatDocsToFetch() {
      return 0;}
  public int getCrawlerStatDocsFetched() {
      return 0; }
  public int getCrawlerStatFetchFailed() {
      return 0;}
  public int getCrawlerStatDocsRejected() {
      return 0;}
  public int getCrawlerStatDocsNonIndexable() {
      return 0;}
  public long getCrawlerStatDocsIndexed() {
      return 0;}
  public long getCrawlerStatTimeIndexing() {
      return 0;}
  public int getCrawlerStatConversionFailed() {
      return 0;}
  public long getCrawlerStatTotalDocSize() {
      return 0;}
  public int getCrawlerStatReturnStatus() {
      return 0;}
  public int getCrawlerStatTimeout() {
      return 0;}

  /**
   * These setters do nothing, so setID leaves remote_crawler_id unchanged; setRemoteCrawlerId is
   * what changes it.
   */
  public void setCrawlerStatTimeout(int timeout) { }
  public void setID(int id) { }

  public String getScheduleLogfileName(int scheduleID) throws Exception {
     return null; }

  /**
   * Does nothing, so this object never loads any statistics.
   */
  public void getCrawlerStatistics() throws Exception { }


}
