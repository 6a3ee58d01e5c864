/*
 * Holds the per-run state of one repository loader and turns rows parsed from an uploaded XML file
 * into batched INSERT and UPDATE statements on an Oracle repository connection. setupForLoading
 * creates a MultiTableInsertHandler and an XMLDocumentSplitter built with this context;
 * loadFromStream then hands the stream to the splitter. handleSubDocument is the per-row entry
 * point: it fetches or builds the prepared statements for the row's table, binds the values and
 * passes the row to the handler. A load commits on success, or clears pending batches and rolls
 * back on failure. Primary key metadata, the loaded metadata set cache, the RAC flag and several
 * timeouts are static and shared by every context, while the connection, statement caches and load
 * status belong to one instance; the context also registers with the HealthMonitor for hang
 * detection and publishes loader parameters to the repository.
 */
package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Random;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.pool.OracleDataSource;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.comm.EMDClient;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.receiver.FxferRecv;
import oracle.sysman.emdrep.util.LRUCache;
import oracle.sysman.emdrep.util.LRUCacheEventListener;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.crypt.Crypt;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.jdbc.ConnectionFactory;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class contains the context of the loader. A loader context is defined
 * as the status, metrics and configuration of the loader for the duration of
 * its run.
 */
public class XMLLoaderContext 
   implements TaskCallback, LRUCacheEventListener
 {

   // Constants related to the timeout 
   //     The loader timeout is read from 
   //        oracle.sysman.eml.mntr.emdLoaderTimeout and the process timeout
   //        from em.loader.procTimeout.
   //     If the specified timeout value is lesser than MIN_TIMEOUT,  set it 
   //        to MIN_TIMEOUT
   //     If a timeout is not specified, use its default value.
   //     If the processing of a file does not finish in time, then, the 
   //        OMS will be restarted.
   //
   public static final String EMD_LOADER_TIMEOUT_INITPROP=
         "oracle.sysman.eml.mntr.emdLoaderTimeout";
   /**
    * Read into the static s_loaderProcTimeout, so the value read by the most recently constructed
    * context applies to all contexts.
    */
   public static final String EMD_LOADER_PROC_TIMEOUT_INITPROP=
         "em.loader.procTimeout";
   /**
    * Both timeouts are in seconds; the 900 defaults are 15 minutes and lie above MIN_TIMEOUT.
    */
   public static final int DEFAULT_TIMEOUT = 900;
   public static final int DEFAULT_PROC_TIMEOUT = 900;

   /*
    * The min timeout is 5 mins.
    */
   public static final int MIN_TIMEOUT = 300;   // In seconds

  /**
   * Commit interval used by the data loaders.
   */
  public static final String COMMIT_INTERVAL_INITPROP = "CommitInterval";
  /**
   * Commit interval for every loader type other than metadata and state loaders; setupForLoading
   * passes the chosen interval to MultiTableInsertHandler.
   */
  public static final int DEFAULT_COMMIT_INTERVAL = 500;

  /* For metadata loaders we use a different commit interval.
   */
  public static final String METADATA_COMMIT_INTERVAL_INITPROP = 
    "MetadataCommitInterval";
  public static final int METADATA_COMMIT_INTERVAL = 50;

  /* For severity loaders we use a different commit interval.
   */
  public static final String SEVERITY_COMMIT_INTERVAL_INITPROP = 
    "SeverityCommitInterval";
  /**
   * State file loaders take this as their commit interval unless SeverityCommitInterval overrides
   * it.
   */
  public static final int SEVERITY_COMMIT_INTERVAL = 1;

  /**
   * Batching defaults to on and the metadata cache to off, as read in the constructor.
   */
  public static final String ENABLE_BATCHING_INITPROP = 
                             "em.loader.enableBatching";
  public static final String ENABLE_METADATA_CACHE_INITPROP = 
                             "em.loader.enableMetadataCache";

  public static final String BATCH_UPDATE_SIZE_INITPROP = "BatchUpdateSize";
  public static final int DEFAULT_BATCH_SIZE = 14;
  public static final int MIN_BATCH_SIZE = 1;
  private static final int MAX_FILE_ERRORS = 50;

  //
  // Types of loaders
  //
  public static final int METADATA_FILE_LOADER = 1;
  public static final int STATE_FILE_LOADER = 2;
  public static final int UPLOAD_ON_DEMAND_LOADER = 3;
  /**
   * Only this type opens its own connection through createConnection, gets a periodic refresh time
   * and tags its session with the loader name; the other types take a private connection from the
   * ConnectionService.
   */
  public static final int DATA_FILE_LOADER = 4;

  //
  // Error types
  //
  public static final int ERROR_TYPE_OTHER = 0;
  /**
   * logLoadError picks ERROR_TYPE_XML for SAX exceptions, ERROR_TYPE_REPOS for SQLException and
   * ERROR_TYPE_OTHER for anything else, including a null exception.
   */
  public static final int ERROR_TYPE_REPOS = 1;
  public static final int ERROR_TYPE_XML = 2;

  //
  // Constants related to NLS Parameters...
  //
  public static final String NLS_DATE_FORMAT = "YYYY-MM-DD HH24:MI:SS";
  /**
   * Fixes the session so date strings bound as text follow NLS_DATE_FORMAT and numbers use '.' as
   * decimal point and ',' as group separator whatever the database defaults are; for example the
   * text 12.5 binds to a NUMBER as twelve and a half.
   */
  public static final String NLS_NUMERIC_CHARACTERS = ".,";
  
  //
  // Constants related to connection being used for loading.
  // MIN_CONNECTION_REFRESH_TIME and MAX_CONNECTION_REFRESH_TIME define the boundaries of
  // the time interval within which the connection used by each loader is refreshed (closed and 
  // re-opened). Both Min and Max refresh times are expressed in seconds and can be 
  // specified as em properties.
  // Defining these two properties is optional. If the properties are not set, DEFAULT values will 
  // be used. MAX time should be larger than MIN time.
  // The instant of the next connection refresh is picked at random within the interval, using
  // a generator seeded with the OMS id, so that the loaders do not all refresh their
  // connections at the same time.
  //
  // The property defines the min time to live
  public static final String MIN_CONNECTION_REFRESH_TIME_KEY = "em.loader.minConnRefreshTime";
  // The property defines the max time to live
  public static final String MAX_CONNECTION_REFRESH_TIME_KEY = "em.loader.maxConnRefreshTime";
  // 15 min
  public static final int DEFAULT_MIN_CONNECTION_REFRESH_TIME = 15 * 60; 
  // 30 min
  public static final int DEFAULT_MAX_CONNECTION_REFRESH_TIME = 30 * 60; 
  
  //
  // SQL Statements
  //
  private static final String SET_SESSION_PARAMS_SQL =
     "begin" + 
     "  execute immediate " +
     "  'alter session set NLS_DATE_FORMAT=''"+NLS_DATE_FORMAT+"''';" +
     " execute immediate " + 
     "  'alter session set NLS_NUMERIC_CHARACTERS=''"+NLS_NUMERIC_CHARACTERS +"''';" +
     "end;";

  private static final String LOG_ERROR_SQL =
    "BEGIN MGMT_LOG.LOG_ERROR(?,?,?,NULL,?,?,?); END;";
  /**
   * Module name written as the first argument of every performance record from logLoadStats.
   */
  private static final String LOG_MODULE_NAME = "LOADER";

  /**
   * Eight placeholders, bound in logLoadStats as module, elapsed ms, linear scale flag, unit name,
   * record count, loader name, file name and OMS name.
   */
  private static final String LOG_PERFORMANCE_SQL =
    "BEGIN MGMT_LOG.LOG_PERFORMANCE(?,?,NULL,?,?,?,?,NULL,?,?); END;";


  /**
   * Lists the primary key columns of a table owned by the connected schema with data type and
   * default expression, ordered by key position; the name is upper-cased in SQL so callers may
   * pass any case. A table with no primary key yields no rows and so an empty key map.
   */
  private static final String GET_PRIMARY_KEY_SQL = 
    "select utc.column_name, utc.data_type, utc.data_default,        ucc.position                                        from user_tab_columns utc, user_constraints uc,               user_cons_columns ucc                              where utc.table_name = upper(?)                            and uc.table_name      = utc.table_name                  and uc.constraint_type = 'P'                             and ucc.table_name      = utc.table_name                 and ucc.constraint_name = uc.constraint_name             and ucc.column_name     = utc.column_name              order by ucc.position                                   ";

  /**
   * Names of the name/value pairs sent to EMD_LOADER.INIT_LOADER_PARAMS and
   * EMD_LOADER.UPDATE_LOADER_PARAMS.
   */
  private static final String LOAD_DIRECTORY = "loaderDirectory";
  private static final String LOAD_FILE_COUNT = "loaderFileCount";
  private static final String OLDEST_FILE = "loaderOldestFile";

  private static final String UPLOAD_PORT = "upload_port";
  private static final String SECURE_UPLOAD_PORT = "secure_upload_port";
  private static final String INIT_LOADER_PARAMS_SQL = 
            "BEGIN EMD_LOADER.INIT_LOADER_PARAMS(?, ?); END;";

  private static final String UPDATE_LOADER_PARAMS_SQL = 
            "BEGIN EMD_LOADER.UPDATE_LOADER_PARAMS(?, ?); END;";

  /**
   * Returns, through a REF CURSOR out parameter, one row per metadata set already loaded;
   * _fetchMetadataCache reads its first three columns as target type, version and table name.
   */
  private static final String GET_METADATA_SETS_SQL =
            "BEGIN EMD_LOADER.GET_LOADED_METADATA_SETS(?); END;";

  /**
   * Records one metadata set by target type, version and table name.
   */
  private static final String END_METADATA_SET_SQL =
            "BEGIN EMD_LOADER.END_METADATA_SET(?, ?, ?); END;";


  /**
   * Oracle collection type of two-field name/value records; SMP_EMD_NVPAIR_REC_SIZE is the length
   * of each inner array of the Object[][] passed to the ARRAY constructor.
   */
  private static final String SMP_EMD_NVPAIR_ARRAY = "SMP_EMD_NVPAIR_ARRAY";
  private static final int SMP_EMD_NVPAIR_REC_SIZE = 2;

  //
  // Related to debugging
  //
  private static final String GET_OMS_PARAM_SQL = 
            "SELECT value FROM mgmt_oms_parameters  WHERE name=?";
  /**
   * Sets the session module, action and client info shown in V$SESSION; setDBMSApplication binds
   * them as OEM.Loader, the loader name and the OMS name.
   */
  private static final String SET_E2E_METRICS = 
      "BEGIN dbms_application_info.set_module(?, ?); dbms_application_info.set_client_info(?); END;";

  // Reads a database parameter
  private static final String GET_DB_PARAM =
    "SELECT value FROM V$PARAMETER where name = ? ";

  //
  // Constants related to the metadata cache
  //
  private static Hashtable m_tableCache = new Hashtable(50);

  /**
   * Process-wide set of loaded metadata keys, each mapped to itself; null until getMetadataCache
   * loads it, and s_lckMetadataCache guards the load and each insert.
   */
  private static HashMap s_metadataCache = null; 
  private static Object s_lckMetadataCache = new Object();

  //
  // The commit interval for the severity loader.
  //
  private static int s_severityCommitInterval = 0;

  //
  // The timeout used for the loader (in seconds).
  //
  private static int s_loaderProcTimeout = 0;

  // Related to connection reacquisition
  // True if the repository database is a RAC one
  private static Boolean s_isReposOnRAC = null;
  // Generate the number of milliseconds after which the next connection refresh will
  // be performed; use OMS id to "seed" the generator!
  private static Random s_refreshTimeGenerator = null;
  // Min reconnection time ...
  private static int s_minConnRefreshTime = DEFAULT_MIN_CONNECTION_REFRESH_TIME;
  // ... and max time
  private static int s_maxConnRefreshTime = DEFAULT_MAX_CONNECTION_REFRESH_TIME;


  //
  // Stuff to log messages to the log file.
  //
  public static final Category m_log =
    Category.getInstance("emdrep.XMLLoaderContext");

  /**
   * The GUID is passed as a hex string and converted with HEXTORAW to match the RAW target_guid
   * column.
   */
  private static final String GET_TARGET_INFO =
    "SELECT target_name, target_type FROM mgmt_targets WHERE target_guid = HEXTORAW(?)";

  // Syntax of an unquoted Oracle identifier used as table or column name
  private static final Pattern SQL_IDENTIFIER =
    Pattern.compile("[A-Za-z][A-Za-z0-9_$#]*");

  //
  // Defined by the config parameters. Used for logging.
  // OMS Parameters...
  //
  private int m_loaderID = -1;
  private int m_loaderType = METADATA_FILE_LOADER;
  private String m_omsName = null;
  private String m_recvDir = null;
  /**
   * pingPastDue copies the file being loaded into this directory before requesting a restart.
   */
  private String m_errDir = null;
  /**
   * Empty string rather than null when unset, so initLoaderParameters always has a value to send.
   */
  private String m_uploadPort = "";
  private String m_secureUploadPort = "";
  

  private ServletContext m_svltCtxt = null;           // The context
  /**
   * Non-null only while registered with the HealthMonitor; register does nothing while it is set.
   */
  private TaskRegistration m_taskRegistry = null;     // Current task registration
  /**
   * Time of the last ping in ms; the initial 0 makes the first keepAlive after registration ping
   * at once.
   */
  private long m_pingTime = 0;

  //
  // The loader timeout.
  //
  private int m_loaderTimeout = 0;
   
  //
  // The connection information.
  //
  private ConnectionService m_connSvc = null;
  /**
   * Opened lazily by getConnection and set back to null by resetConnection; every statement cached
   * in this context was prepared on it.
   */
  private Connection m_conn = null;
  // Time after which the connection is refreshed
  private long m_connRefreshTime = 0;

  //
  // The tables currently used
  //

  private LRUCache m_tableStmtList = new LRUCache(100);
  /**
   * Callable statements keyed by their SQL text and kept open for reuse until closeAllStatements.
   */
  private HashMap m_callableStmtList = new HashMap(5);
  private int m_commitInterval = 0;
  /**
   * Read once in the constructor; when false, loadFromStream and handleSubDocument set no execute
   * batch size at all.
   */
  private boolean m_batchingEnabled = true;
  private boolean m_metadataCacheEnabled = true;


  //
  // Data related to the load.
  //
  private XMLDocumentSplitter m_splitter = null;
  /**
   * Both created by setupForLoading, which must run before loadFromStream or getUploadType can use
   * them.
   */
  private MultiTableInsertHandler m_handler = null;
  /**
   * Null for a direct stream load, which getLoadFileName reports as Direct and pingPastDue as
   * Severity.
   */
  private File m_loadFile = null;
  private InputStream m_inpStream = null;
  /**
   * Reset at the start of loadFromStream and set by every logLoadError call.
   */
  private boolean m_fileHasErrors = false;
  // Number of load errors logged for the current load.
  private int m_fileErrorCnt = 0;

  //
  // Related to testing...
  //
  private String m_debugHang = null;
  /**
   * When batching is enabled, statements for these three tables always get batch size 1; see
   * isNonBatchStmnt.
   */
  private static final String MGMT_METRIC_ERRORS = "MGMT_METRIC_ERRORS";
  private static final String MGMT_SEVERITY = "MGMT_SEVERITY";
  private static final String MGMT_VIOLATIONS = "MGMT_VIOLATIONS";

  /**
   * Only set by the four-argument constructor; null otherwise.
   */
  private String m_HSEmdUrlString;
  private static final Crypt s_crypt = new Crypt();


  /**
   * Reads every setting from the ConfigManager. The severity commit interval, process timeout and
   * connection refresh bounds are static, so each new context overwrites them for all other
   * contexts.
   */
  public XMLLoaderContext(ServletContext context,
                          int loaderType,
                          int loaderID)
  {
    m_svltCtxt = context;
    m_loaderType = loaderType;
    m_loaderID = loaderID;
    // Lets the statement cache call objectRemoved for entries it drops, so their statements are
    // closed.
    m_tableStmtList.addListener(this);

    m_omsName = Console.getOmsName(m_svltCtxt);

    ConfigManager config = ConfigManager.getInstance(m_svltCtxt);
    
    // Get the receive/upload directory
    m_recvDir = config.getProperty("ReceiveDir"); 
    m_uploadPort = 
        config.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerPort");
    m_secureUploadPort = 
        config.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort");
    // With no ReceiveDir configured, falls back to ORACLE_HOME/sysman/recv; the errors directory
    // is always an errors subfolder of the receive directory.
    if ( (m_recvDir == null) || (m_recvDir.equals("")) )
    {
      String oracleHome = System.getProperty("ORACLE_HOME");
      m_recvDir = oracleHome+File.separator+"sysman"+File.separator+"recv";
    }
    m_errDir = m_recvDir + File.separator + "errors";
   
    if (m_uploadPort == null) m_uploadPort = "";
    if (m_secureUploadPort == null) m_secureUploadPort = "";

    /*
     * Enable batching by default.
     */
    m_batchingEnabled = config.getBooleanProperty(ENABLE_BATCHING_INITPROP, 
                                                  Boolean.TRUE);

    m_metadataCacheEnabled  = config.getBooleanProperty(
                        ENABLE_METADATA_CACHE_INITPROP, Boolean.FALSE);

    // Always read this property since we need it when the 
    // severity loaders are running.
    s_severityCommitInterval = config.getIntProperty(
                                    SEVERITY_COMMIT_INTERVAL_INITPROP, 
                                    SEVERITY_COMMIT_INTERVAL);

    // For Metadata and Severity Loaders we use their own commit interval.
    // For other type of loaders we read the CommitInterval prop.
    if (loaderType == METADATA_FILE_LOADER)
    {
      // Metadata loaders commit every 50 rows by default, state loaders use the severity interval
      // of 1 and all other types use 500, each overridable by its own property.
      m_commitInterval = 
            config.getIntProperty(METADATA_COMMIT_INTERVAL_INITPROP, 
                                  METADATA_COMMIT_INTERVAL);
    }
    else if (loaderType == STATE_FILE_LOADER) {
      // Severity loaders use the severity commit interval
      m_commitInterval = s_severityCommitInterval;
    }
    else
    {
      m_commitInterval = 
              config.getIntProperty(COMMIT_INTERVAL_INITPROP, 
                                    DEFAULT_COMMIT_INTERVAL);
    } 

    /*
     * Get the loader timeout...
     */
    m_loaderTimeout = 
             config.getIntProperty(EMD_LOADER_TIMEOUT_INITPROP, 
                                   DEFAULT_TIMEOUT, 
                                   new Integer(MIN_TIMEOUT), 
                                   null);
    /*
     * Get the loader process timeout (not lesser than the min timeout).
     */
    s_loaderProcTimeout =
             config.getIntProperty(EMD_LOADER_PROC_TIMEOUT_INITPROP, 
                                   DEFAULT_PROC_TIMEOUT, 
                                   new Integer(MIN_TIMEOUT), 
                                   null);

    //
    // Read the reconnection interval
    //
    s_minConnRefreshTime = 
              config.getIntProperty(MIN_CONNECTION_REFRESH_TIME_KEY, 
                                    DEFAULT_MIN_CONNECTION_REFRESH_TIME);
    // getConnRefreshTime passes (max - min) * 1000 to Random.nextInt, which throws
    // IllegalArgumentException unless that bound is positive, so the max must exceed the min and
    // the product must stay within int range.
    s_maxConnRefreshTime = 
              config.getIntProperty(MAX_CONNECTION_REFRESH_TIME_KEY, 
                                    DEFAULT_MAX_CONNECTION_REFRESH_TIME);

  }

  /**
   * Same as the three-argument constructor plus the URL returned by getHSEmdUrlString.
   */
  public XMLLoaderContext(ServletContext context,
                          int loaderType,
                          int loaderID,
                          String m_HSEmdUrlString)
  {
     this(context, loaderType, loaderID);
     this.m_HSEmdUrlString =  m_HSEmdUrlString;
  }

  public int getLoaderID() { return m_loaderID; }
 

  /**
   * Used as session action and in performance records; a data loader with ID 3 is named
   * XMLLoader3, and an unknown type gives Unknown type loader.
   */
  public String getLoaderName() {
    String ldrName=null;
    switch(m_loaderType) {
     case METADATA_FILE_LOADER:
       ldrName="Metadata";
      break;

     case STATE_FILE_LOADER:
       ldrName="Severity";
      break;

     case UPLOAD_ON_DEMAND_LOADER:
       ldrName="UploadonDemand";
      break;

     case DATA_FILE_LOADER:
       ldrName="XMLLoader"+m_loaderID;
      break;

     default:
       ldrName="Unknown type loader";
      break;
    }
    return ldrName;
  }

  /**
   * Data loaders report the upload type the splitter found for the current file, falling back to
   * data before setupForLoading or when the splitter has none; unknown types also get data.
   */
  public String getUploadType() {
    String uploadType=null;
    switch(m_loaderType) {
      case METADATA_FILE_LOADER:
        uploadType="metadata";
      break;

      case STATE_FILE_LOADER:
        uploadType="severity";
      break;

      case UPLOAD_ON_DEMAND_LOADER:
        uploadType="uploadondemand";
      break;

      case DATA_FILE_LOADER:
        uploadType=(m_splitter==null)?null:m_splitter.getUploadType();
        if (uploadType==null ) uploadType="data";
      break;

      default:
         uploadType="data";
      break;
    }
 
    return uploadType;
  }

  public String getReceiveDirectory() { return m_recvDir; }

  public int getCommitInterval() { return m_commitInterval; }
  public int getLoaderTimeout() { return m_loaderTimeout; }
  public int getLoaderProcTimeout() { return s_loaderProcTimeout; }
  public File getLoadFile() { return m_loadFile; }
  /**
   * Absolute path of the current file, or Direct when loading a stream with no file.
   */
  public String getLoadFileName()
    { return (m_loadFile == null) ? "Direct" : m_loadFile.getAbsolutePath(); }
  public XMLDocumentSplitter getDocumentSplitter() { return m_splitter; }
  public String getEMDURL()
    { return (m_splitter == null) ? null : m_splitter.getEMDURL(); }
  public boolean loadHasErrors() { return m_fileHasErrors; }

  public String getDebgugString() { return m_debugHang; }

  /**
   * The three test switches compare m_debugHang, the HANG_LOADER value read by
   * initLoaderParameters, against fixed strings; all are false until that call finds a value.
   */
  public boolean isHangTestEnabled()
  {
    boolean isEnabled = false;

    if ( (m_debugHang != null) && ("HANG".equals(m_debugHang)) )
      isEnabled = true;
    
    return isEnabled;
  }

  /**
   * This function returns true if the hang test is configured to be 
   * in direct load hang mode.
   */
  public boolean isDirectLoadHangTestEnabled()
  {
    boolean isEnabled = false;

    if ( (m_debugHang != null) && ("HANG_DIRECT".equals(m_debugHang)) )
      isEnabled = true;

    return isEnabled;
  }

  public boolean isOutOfMemoryTestEnabled()
  {
    boolean isEnabled = false;

    if ( (m_debugHang != null) && ("OUT_OF_MEM".equals(m_debugHang)) )
      isEnabled = true;

    return isEnabled;
  }

  /**
   * LRUCacheEventListener callback for m_tableStmtList; closing the statements here keeps a
   * dropped table entry from leaving its prepared statements open.
   */
  public void objectRemoved(Object key, Object value)
  {
    TableStatements tableObj = (TableStatements)value;
    if ( tableObj != null) 
      closeTableStatements (tableObj);
  }

  /**
   * Registers with the HealthMonitor using this context as callback and a timeout in seconds; a
   * second call while registered is ignored, so changing the timeout needs reregister.
   */
  public void register(int timeout)
  {
    if (m_taskRegistry == null)
    {
      m_taskRegistry = HealthMonitor.registerTask(timeout, true, this);
    }
  }

  public void register()
  {
    this.register(m_loaderTimeout);
  }

  public void reregister(int timeout)
  {
    this.deregister();
    this.register(timeout);
  }

  public void reregister()
  {
    this.reregister(m_loaderTimeout);
  }

  public void deregister()
  {
    if (m_taskRegistry != null)
    {
      HealthMonitor.deregisterTask(m_taskRegistry);
      m_taskRegistry = null;
    }
  }
  /**
   * Pings the registration at most once every five minutes and returns true only when it pinged.
   * Each ping also refreshes the repository's file count and oldest file age, and any failure
   * there is swallowed so it cannot stop the ping.
   */
  public boolean keepAlive()
  {
    boolean keepAlive = false;
    long curTime = System.currentTimeMillis();

    // If there is a taskRegister and 5 minutes have gone by since the 
    // last ping...
    if ( (m_taskRegistry != null) && 
         ((curTime - m_pingTime) > (5 * 60 * 1000)) )
    {
      m_taskRegistry.ping();
      m_pingTime = System.currentTimeMillis();
      keepAlive = true;

      // Update the parameters...
      try
      {
            
        // The count passed is the receiver's aggregate count minus the coordinator's, e.g. 120
        // minus 100 gives 20.
        logLoaderParameters(
          FxferRecv.getAggregateCount() - LoadCoordinator.getAggregateCount(),
          LoadCoordinator.getOldestLoadFileAgeMinutes());
      }
      catch (Exception e)
        {/*Ignore */ }
    }

    return keepAlive;
  }

  /**
   * TaskCallback method: keeps a copy of the current file in the errors directory for later
   * inspection, then asks the HealthMonitor to restart the XMLLoader; always returns 0.
   */
  public int pingPastDue() {
    m_log.error("Entry - aborting process");
    String fileName = null;

    if (m_loadFile != null) {
      fileName = getLoadFileName();
      JLoadFileUtils.copyLoadFile(m_errDir, fileName);
    } else {
      fileName ="Severity";
    }

    // XMLLoader refers to OMS_loader; not context loader
    HealthMonitor.restart("XMLLoader", 
      "XMLLoader processing file "+fileName+" timed out.");

    return 0;
  }

  /**
   * Looks the service up by class name once per context and keeps it; the Class object itself is
   * cached in the static connectionServiceClass.
   */
  public ConnectionService getConnectionService()
   { 
    if (m_connSvc == null)
    {
      m_connSvc = (ConnectionService)ServiceUtil.getService(m_svltCtxt,
       ((connectionServiceClass!=null ? 
        connectionServiceClass : 
        (connectionServiceClass = classForName("oracle.sysman.emSDK.svc.conn.ConnectionService")))).getName());
    } 
    return m_connSvc; 
  }

  /**
   * Builds a dedicated connection from the repository descriptor, user, password and properties
   * stored as servlet context attributes.
   */
  private Connection createConnection() throws SQLException {
    final String connectDescriptor = (String)m_svltCtxt.getAttribute(
      "oracle.sysman.eml.mntr.emdRepConnectDescriptor");
    final String userName = (String)m_svltCtxt.getAttribute(
      "oracle.sysman.eml.mntr.emdRepUser");
    final String password = (String)m_svltCtxt.getAttribute(
      "oracle.sysman.eml.mntr.emdRepPwd");
    final Properties storedProperties = (Properties)m_svltCtxt.getAttribute(
      "oracle.sysman.eml.mntr.emdRepConnectionProperties");
    // Clones the stored properties so adding v$session.program does not change the object kept in
    // the servlet context for other users.
    final Properties props = (storedProperties == null) ? new Properties() : (Properties)storedProperties.clone();
    props.put("v$session.program", "OMS");

    final String jdbcURL = ConnectionFactory.getJDBCURL(connectDescriptor, false, false);
    OracleDataSource ds = null;
    ds = new OracleDataSource();
    ds.setURL(jdbcURL);
    ds.setUser(userName);
    ds.setPassword(password);
    ds.setConnectionProperties(props);
    return ds.getConnection();
  }

  /**
   * Opens the connection on first use and prepares the session: autocommit off so a load commits
   * or rolls back as a unit, NLS formats set, and for data loaders the session tagged with the
   * loader name.
   */
  public Connection getConnection() throws SQLException
  {
    if (m_conn == null)
    {
      final ConnectionService connSvc = getConnectionService();

      if (m_loaderType == DATA_FILE_LOADER) {
        // m_conn is assigned before getConnRefreshTime runs because that method can reach
        // isReposOnRAC, whose own getConnection call must get this connection back instead of
        // opening a second one; the same holds for the session setup calls below.
        m_conn = createConnection();
        // Compute when this connection has to be refreshed
        m_connRefreshTime = getConnRefreshTime();
      } else {
        m_conn = connSvc.getPrivateConnectionNoWait();
      }
      m_conn.setAutoCommit(false);

      setSessionNLSParams();

      if (m_loaderType == DATA_FILE_LOADER) {
        setDBMSApplication(getLoaderName());
      }
    }

    return m_conn;
  }


  /**
   * Returns prepared INSERT and, when possible, UPDATE statements for a table and the exact column
   * set of this row, reusing the cached ones when the sorted column names match. It changes
   * tableValues by adding defaults for MGMT_METRICS_RAW and MGMT_METRICS before the key set is
   * read, so those columns are always part of the statement.
   */
  public TableStatements getTableStatements(String tableName,
                                            HashMap tableValues)
    throws SQLException

  {

    // Example: a MGMT_METRICS_RAW row with only TARGET_GUID and VALUE gains KEY_VALUE ' ' and
    // STRING_VALUE '', giving sorted columns KEY_VALUE, STRING_VALUE, TARGET_GUID, VALUE.
    if (tableName.equalsIgnoreCase("MGMT_METRICS_RAW"))
    {
      // Some defaults for MGMT_METRICS_RAW
      if (!tableValues.containsKey("KEY_VALUE"))
        tableValues.put("KEY_VALUE", new String(" "));

      if (!tableValues.containsKey("STRING_VALUE"))
        tableValues.put("STRING_VALUE", new String(""));

      if (!tableValues.containsKey("VALUE"))
        tableValues.put("VALUE", new String(""));
    }

     else if (tableName.equalsIgnoreCase("MGMT_METRICS"))
    {
      // Some defaults for MGMT_METRICS
      if (!tableValues.containsKey("SHORT_NAME"))
        tableValues.put("SHORT_NAME", new String(""));

      if (!tableValues.containsKey("KEYS_FROM_MULT_COLLS"))
        tableValues.put("KEYS_FROM_MULT_COLLS", new String("0"));
    }
  
    // Sorting gives one column order shared by the cache comparison, the generated SQL and the
    // bind methods; Collections.sort on strings is case-sensitive, so upper case letters sort
    // before lower case.
    ArrayList columnListTemp = new ArrayList(tableValues.keySet());
    Collections.sort(columnListTemp);

    TableStatements tableObj =
        (TableStatements) m_tableStmtList.get(tableName);

    // A cached entry is reused only for rows with the very same column names; a row that adds one
    // column rebuilds and re-prepares both statements and replaces the old entry.
    if ( (tableObj == null) ||
         (!columnListTemp.equals(tableObj.sortedColumnList)))
    {
      // Names are checked before they are concatenated into SQL text; anything that does not start
      // with a letter and consist only of letters, digits, _, $ and # raises SQLException and
      // nothing is prepared.
      checkIdentifier(tableName);
      for (int i = 0; i < columnListTemp.size(); i++)
        checkIdentifier((String)columnListTemp.get(i));

      // Close the table statements.
      closeTableStatements(tableObj);

      // A fresh entry; the old statements were closed and removed just above, so the cache holds
      // statements only for the current column set.
      tableObj = new TableStatements();
      tableObj.tableName = tableName;
      tableObj.sortedColumnList = columnListTemp;
      tableObj.executeCount = 0;

      //
      // Generate the insert/update strings for the statements
      //
      generateInsertStatement(tableObj);
      generateUpdateStatement(tableObj);

      try
      {
        Connection regConnection = getConnection();
 
        // If preparing fails the exception propagates and the new entry is not put in the cache;
        // the finally block only logs.
        tableObj.insertPS = regConnection.prepareStatement(tableObj.insertString);
        if (tableObj.isUpdatePossible)
          tableObj.updatePS = regConnection.prepareStatement(tableObj.updateString);
      }
      finally 
      {
        if (m_log.isDebugEnabled())
          m_log.debug("Created SQL for table: " + tableName);
      }

      m_tableStmtList.put(tableName, tableObj);
    }
    
    return tableObj;
  }

  /** The statements prepared for the table's current rows, or null. */
  TableStatements getTableStatements(String tableName)
  {
    return (TableStatements) m_tableStmtList.get(tableName);
  }

  /**
   * Example: MGMT_METRICS_RAW and KEY_VALUE pass, while a null name, a leading digit or a name
   * containing a space, quote or dot fails.
   */
  private static void checkIdentifier(String name) throws SQLException
  {
    if ((name == null) || !SQL_IDENTIFIER.matcher(name).matches())
      throw new SQLException("Invalid table or column name: " + name);
  }

  /**
   * Returns true if the tableName given does not support batch update
   *
   */
  public boolean isNonBatchStmnt(TableStatements tableStmnt)
  {
    // Compares the table name ignoring case; handleSubDocument then sets batch size 1 so each row
    // for these tables is sent on its own.
    if ( tableStmnt.tableName.equalsIgnoreCase(MGMT_METRIC_ERRORS) ||
         tableStmnt.tableName.equalsIgnoreCase(MGMT_SEVERITY) ||
         tableStmnt.tableName.equalsIgnoreCase(MGMT_VIOLATIONS)
       )
         
    return true;
    else 
    return false;

  }

  /**
   * Uses Oracle-style batching: after setExecuteBatch(n) the driver holds executed rows and sends
   * them when n are pending or sendBatch is called. The update statement is touched only when one
   * was prepared.
   */
  public void  setStatementsBatchSize(TableStatements tableStmnt, int batchSize)
    throws SQLException
  {
    try {
      ((OraclePreparedStatement)tableStmnt.insertPS).
              setExecuteBatch(batchSize);
      if (tableStmnt.isUpdatePossible)
      ((OraclePreparedStatement)tableStmnt.updatePS).
              setExecuteBatch(batchSize);
    }
    finally
    { /* Do Nothing*/
    }
  }

  /**
   * Sends the rows still held by batching in every cached insert and update statement, logging the
   * counts returned by sendBatch at debug level.
   */
  public void flushAllStatements() throws SQLException
  {
    TableStatements tableStmnt = null;
    int insertCnt = 0;
    int updateCnt = 0;
    ArrayList tableList = null;
    if ( (m_tableStmtList != null) && (m_tableStmtList.keySet() != null))
    {
      // Iterates over a copy of the key set rather than walking the cache directly.
      tableList = new ArrayList(m_tableStmtList.keySet());
      Iterator it = tableList.iterator();

      while(it.hasNext())
      { 
        String tableName = (String) it.next();
        tableStmnt = (TableStatements)m_tableStmtList.get(tableName);

        insertCnt = ((OraclePreparedStatement)tableStmnt.insertPS).sendBatch();

        if (tableStmnt.isUpdatePossible)
          updateCnt = ((OraclePreparedStatement)tableStmnt.updatePS).sendBatch();

        if (m_log.isDebugEnabled() && ((insertCnt > 0) || (updateCnt > 0)))
        {
          m_log.debug("Rows updated during flushing for table "+ tableName +
                   " insert = " + insertCnt + " update = " + updateCnt);
        }
      }
    }
  }
   
  /**
   * Callers share one prepared call per SQL text, so they should clear or set all parameters
   * before use and not close it; it stays open until closeAllStatements.
   */
  public OracleCallableStatement getCallableStatement(String sql)
    throws SQLException
  {
    OracleCallableStatement stmt = 
        (OracleCallableStatement) m_callableStmtList.get(sql);

    if (stmt == null)
    {
      stmt = prepareCallableStatement(sql);
      m_callableStmtList.put(sql, stmt);
    }

    return stmt;
  }

  private OracleCallableStatement prepareCallableStatement(String sql)
    throws SQLException
  {
    try
    {
       return (OracleCallableStatement)getConnection().prepareCall(sql);
    }
    finally
    {
      if (m_log.isDebugEnabled())
        m_log.debug("Created Callable Statement for : " + sql);
    }
  }

  /**
   * Closes every table statement and callable statement and empties both caches; keys are copied
   * to lists first because closeTableStatements and the remove call change the maps during the
   * loop.
   */
  public void closeAllStatements()
  {
    TableStatements tableStmnt =  null;
    ArrayList tableList = null;

    if ((m_tableStmtList != null) && (m_tableStmtList.keySet() != null))
    {
      tableList = new ArrayList(m_tableStmtList.keySet());

      Iterator it = tableList.iterator();
      while(it.hasNext())
      { 
         tableStmnt = null;
         String tableName = (String) it.next();
         tableStmnt = (TableStatements)m_tableStmtList.get(tableName);
         closeTableStatements(tableStmnt);
      }
    }

    if (m_callableStmtList != null)
    {
      ArrayList cStmts = new ArrayList(m_callableStmtList.keySet());

      for(int i=0; i<cStmts.size(); i++)
      {
          String stmtSql = (String) cStmts.get(i);
          JDBCUtil.close((OracleCallableStatement)
                               m_callableStmtList.get(stmtSql));
          m_callableStmtList.remove(stmtSql);
          if (m_log.isDebugEnabled())
          {
             m_log.debug("Closing callable statement for SQL - " + stmtSql);
          }
      }
    }
  }

  /**
   * Accepts null; closes the insert statement, the update statement when one was prepared, and
   * drops the table's entry from m_tableStmtList.
   */
  private void closeTableStatements(TableStatements tableStmnt)
  {
    if (tableStmnt != null)
    {
      if (m_log.isDebugEnabled())
      {    
         m_log.debug("Closing Statements for table: " + tableStmnt.tableName +
          " executions done = " + tableStmnt.executeCount); 
      }

      JDBCUtil.close(tableStmnt.insertPS);
      if (tableStmnt.isUpdatePossible)
        JDBCUtil.close(tableStmnt.updatePS);

      m_tableStmtList.remove(tableStmnt.tableName);
    }
  }

  /**
   * Closes all statements before the connection they belong to, and always closes and clears
   * m_conn in finally so the next getConnection opens a new session.
   */
  public void resetConnection()
  {
    try 
    {
      closeAllStatements();
      clearDBMSApplication();
    }catch(SQLException se)
    {
      m_log.warn("SQLException caught while resetting connection " +
        se.getMessage() );
    }
    finally
    {
      JDBCUtil.close(m_conn);
      m_conn = null;
    }
  }

  /**
   * For a data loader, replaces the connection once the randomised refresh time has passed, and
   * the reopen in getConnection picks the next refresh time. A refresh time of Long.MAX_VALUE,
   * used when the OMS is not in enterprise mode or the repository is not RAC, means it never
   * refreshes.
   */
  public void refreshConnection() throws SQLException
  {
    if (System.currentTimeMillis() > m_connRefreshTime) {
      if(m_log.isDebugEnabled()) {
        m_log.debug("Refreshing connection...");
      }
      resetConnection();
      // Force reopen (and compute the next timestamp for refresh...)
      this.getConnection();
    }
  }

  // Get next connection refresh time...
  private long getConnRefreshTime() throws SQLException
  {
    // Long.MAX_VALUE means no refresh; it stays so unless in enterprise mode with a RAC
    // repository.
    long refreshTimeMills = Long.MAX_VALUE;

    // Only used for RAC configurations
    if(EMServletUtil.isEnterpriseMode(m_svltCtxt) && isReposOnRAC()) {
      // Created once per process, so each OMS draws its own repeatable sequence and the loaders
      // spread their refreshes over time.
      if (s_refreshTimeGenerator == null) {
        OMSHeartbeatRecorder hb = (OMSHeartbeatRecorder)ServiceUtil.getService(
           m_svltCtxt,
           ((omsHeartbeatRecorderClass != null ? 
             omsHeartbeatRecorderClass : 
             (omsHeartbeatRecorderClass = classForName("oracle.sysman.emdrep.failover.OMSHeartbeatRecorder")))).getName());
        long seed = hb.getOMSId();
        s_refreshTimeGenerator = new Random(seed);
      }
      // Worked with the defaults: 900 s and 1800 s give 900000 plus a draw in [0, 900000) ms, so
      // the refresh falls between 15 and 30 minutes from now.
      int result = (s_minConnRefreshTime*1000 +
                    s_refreshTimeGenerator.nextInt((s_maxConnRefreshTime-s_minConnRefreshTime)*1000)
                   );
      if (m_log.isDebugEnabled()) {
        m_log.debug("Connection will be refreshed in "+result+"ms");
      }
      refreshTimeMills = System.currentTimeMillis() + result;
    }

    return refreshTimeMills;
  }  

  /**
   * Reads cluster_database from V$PARAMETER once per process and keeps it in s_isReposOnRAC; only
   * the value TRUE, in any case, counts as RAC, and a missing row counts as not RAC.
   */
  private boolean isReposOnRAC() throws SQLException
  {
    if (s_isReposOnRAC == null) {
      PreparedStatement ps = null;
      ResultSet rs = null;
      String value = null;
      try {
        ps = getConnection().prepareStatement(GET_DB_PARAM);
        ps.setString(1, "cluster_database");
        rs = ps.executeQuery();

        if (rs != null && rs.next()) {
          value = rs.getString(1);
        }
      }
      finally {
        JDBCUtil.close(ps, rs);
      }

      s_isReposOnRAC = new Boolean("TRUE".equalsIgnoreCase(value));
      if (m_log.isDebugEnabled()) {
        m_log.debug("isReposOnRAC=" + s_isReposOnRAC);
      }
    }

    return s_isReposOnRAC.booleanValue();
  }


  /**
   * Does nothing before a connection has been opened.
   */
  public void forceRollback() {
    // If the connection is non null...roll it back
    if (m_conn !=null) {
      JDBCUtil.forceTransactionRollback(m_conn);
    }
  }


  /**
   * Rolls back only when the caller's work did not reach its success point, that is when txnStatus
   * is false.
   */
  private void rollbackTransaction(boolean txnStatus) {
    if (txnStatus ==false)
    {
      forceRollback();
    }
  }
  /**
   * Discards the rows queued by batching in every cached statement without sending them;
   * loadFromStream calls it before rollback so those rows are not sent later by a flush or the
   * next execute.
   */
  public void clearAllStatements() throws SQLException
  {
    TableStatements tableStmnt = null;
    ArrayList tableList = null;

    if ( (m_tableStmtList != null) && (m_tableStmtList.keySet() != null))
    {
      tableList = new ArrayList(m_tableStmtList.keySet());

      Iterator it = tableList.iterator();
      while(it.hasNext())
      { 
        String tableName = (String) it.next();
        tableStmnt = (TableStatements)m_tableStmtList.get(tableName);

        ((OraclePreparedStatement)tableStmnt.insertPS).clearBatch();
        if (tableStmnt.isUpdatePossible)
          ((OraclePreparedStatement)tableStmnt.updatePS).clearBatch();
      }
    }
  }

  /**
   * Must run before loadFromStream; the handler gets this context's commit interval.
   */
  public void setupForLoading() throws SAXException, SQLException
  {
    m_handler = new MultiTableInsertHandler(this, m_commitInterval);
    m_splitter = new XMLDocumentSplitter(this);
  }

  /**
   * Loads one file or stream in a single transaction: on success it commits and logs performance
   * statistics, on any failure it clears pending batches and rolls back. Retry and recoverable
   * exceptions are rethrown without repository logging, a DiscardLoadException ends quietly after
   * the rollback, and other errors are logged to the repository and rethrown.
   */
  public void loadFromStream(File loadFile, 
                             InputStream inpStream, 
                             int batchSize)
    throws RetryLoadException, Exception
  {
    Connection regConnection = null;

    int rowsProcessed = 0;
    long startTimeMillis = System.currentTimeMillis();
    long elapsedTimeMillis = 0;

    boolean txnStatus = true;
    // Per-load status is reset so getLoadFileName, loadHasErrors and logLoadError refer to this
    // load only.
    m_loadFile = loadFile;
    m_inpStream = inpStream;
    m_fileHasErrors = false;
    m_fileErrorCnt = 0;
  
    try
    {
      regConnection = getConnection();

      // Sets the connection's default batch for new statements; handleSubDocument then sets the
      // size per table statement.
      if (m_batchingEnabled) {
        ((OracleConnection)regConnection).setDefaultExecuteBatch(batchSize);
      }

      m_handler.init();
      m_splitter.split(inpStream, batchSize);
    
    } catch(RetryLoadException rle) {
      txnStatus = false;
      throw(rle); 
    } catch(DiscardLoadException dle) {
       // Discard the loadFile: the transaction is rolled back 
       // at the end.
       txnStatus = false;
      // Returning normally tells the caller the file is finished; the finally block still clears
      // batches and rolls back, and no error is logged.
      return;
    } catch(Exception e) {
      txnStatus=false;

      // Recoverable exceptions are only rethrown.
      if (XMLLoader.isRecoverable(e)) {
         // Such an exception skips onEndUpload and the repository error log, but the finally block
         // still clears batches and rolls back.
         throw(e);
      }
 
      try {
        // onEndUpload runs before the error is written; the finally makes sure the error is logged
        // even if onEndUpload throws, though that exception then replaces e.
        m_splitter.onEndUpload(); 
      }
      finally
      {
        m_log.error("Error while loading : " + e.toString(), e);
        logLoadError(e,"");
      }
      
      throw(e);
    } finally
    {
      // regConnection is null only when getConnection itself failed, leaving nothing to commit or
      // roll back.
      if (regConnection != null) {
        if (txnStatus) {
          regConnection.commit();
        } else {
          clearAllStatements();
          regConnection.rollback();
        }
      }

      rowsProcessed = m_handler.getRowsProcessed();
      elapsedTimeMillis = System.currentTimeMillis() - startTimeMillis;

      if (m_log.isInfoEnabled())
      {
        m_log.info("Finished loading "+ getLoadFileName() 
           +" batch size : "+ batchSize
           +" rows processed : "+rowsProcessed 
           +" Time Spent in Loading(ms):"+elapsedTimeMillis);
      }

      // Statistics are recorded only for loads that committed; if logLoadStats throws here,
      // loadFromStream throws even though the data is already committed.
      if (txnStatus) {
        logLoadStats(rowsProcessed, elapsedTimeMillis);
      }
    }
  }

  /**
   * Only MGMT_CREDENTIALS2 rows are changed: CREDENTIAL_VALUE is replaced by its decryption with
   * CREDENTIAL_GUID as second argument, and a null value is left as is. It replaces an existing
   * key only, so the column set and bind order stay the same.
   */
  private void preProcessValues(String tableName, HashMap tableValues) {

    // Credential values are decrypted before they are stored.
    if (tableName.equalsIgnoreCase("MGMT_CREDENTIALS2")) {
      String gd = (String)tableValues.get("CREDENTIAL_GUID");
      String mv = (String)tableValues.get("CREDENTIAL_VALUE");
      // NULL is a valid value
      if (mv != null) {
        tableValues.put("CREDENTIAL_VALUE", (new Crypt().decrypt(mv, gd)));
      } 
    }
 }


  //
  // XMLLoaderContext is responsible for statement and callable statement 
  // management. This is primarily to keep track of the 
  // TableStatements..which manage the insert/update statememts, including 
  // binds etc.
  //
  public void handleSubDocument(String docInfo, 
                                String tableName, 
                                int batchSize, 
                                HashMap tableValues)
   throws RetryLoadException, SQLException, Exception 
  {
    TableStatements tableStmnt = null;

    ArrayList columnList = null;

    try 
    {
       // Row handling: fetch or build the statements, set the batch size, bind insert and update
       // values in sorted column order, count the execution and hand the row to the handler; this
       // method itself executes nothing.
       tableStmnt = getTableStatements(tableName, tableValues);

       if (m_batchingEnabled) 
       {
         // Conditionally set the batch size based on whether the 
         // table statement can be batched.
         
         if (isNonBatchStmnt(tableStmnt)) {
           setStatementsBatchSize(tableStmnt, 1);
         } else {
           setStatementsBatchSize(tableStmnt, batchSize);
         }
       }

       // Taken after getTableStatements added any default columns, so the list matches the sorted
       // list the SQL was built from.
       columnList = new ArrayList(tableValues.keySet());
       Collections.sort(columnList);
          
       // Decryption happens after the statements were chosen and before binding, so the bound
       // value is the decrypted one.
       preProcessValues(tableName, tableValues);

       bindInsertValues(tableName, tableStmnt.insertPS,tableValues,columnList);

       if (tableStmnt.isUpdatePossible)
         bindUpdateValues(tableName, tableStmnt.updatePS, 
               tableValues,columnList);

       // executeCount is only reported in the debug log when the statements are closed.
       tableStmnt.executeCount++;
       m_handler.handleDocument(docInfo, tableName, batchSize);
       
    }
    finally
    {/* Do Nothing */}
  }

  /**
   * Gets the primary key metadata, querying the dictionary and caching it on first use for the
   * table.
   */
  private void generateInsertStatement(TableStatements tableObj) 
    throws SQLException
  {
    generateInsertStatement(tableObj, getTableObject(tableObj.tableName));

  }

  /**
   * Builds INSERT INTO T(COL1, COL2) VALUES ( ?, ?) with one placeholder per sorted column; a key
   * column with a real default gets NVL(?, default) so a null bind takes the default. Example: key
   * column ID with default 0 and column NAME give INSERT INTO T(ID, NAME) VALUES ( NVL(?, 0), ?).
   */
  private void generateInsertStatement(TableStatements tableStatement, 
                                       TableObject tableObj) 
  {
    boolean firstTime = true;
    boolean pkFound = false;

    StringBuffer insertStatement = new StringBuffer();
    StringBuffer columnList = new StringBuffer();
    StringBuffer valuesList = new StringBuffer();

    Iterator columnIt= tableStatement.sortedColumnList.iterator();
    
    while(columnIt.hasNext())
    {
      String colName = (String)columnIt.next();

      if (!firstTime)
      {
        columnList.append(", ");
        valuesList.append(",");
      }
      
      columnList.append(colName.toUpperCase());

      pkFound = false;
      pkFound = tableObj.pkColumnList.containsKey(colName.toUpperCase());

      if (pkFound == true) 
      {
        TableColumnObject pkObj = 
            (TableColumnObject)tableObj.pkColumnList.get(colName.toUpperCase()) ; 
          // A dictionary default of the text NULL counts as no default.
          if ( (pkObj.defaultValue != null)
                 && !("NULL".equalsIgnoreCase(pkObj.defaultValue))
             )
         {
          valuesList.append(
            new StringBuffer(" NVL(?, ").append(pkObj.defaultValue).append(")").toString());
        } else {
          // No default value.
          valuesList.append(" ?");
        } 
      } else {
          // Not a P-key.
          valuesList.append(" ?");
      } 

      firstTime = false;
    }
    // The table name is used as given, which checkIdentifier has limited to plain identifier
    // characters.
    insertStatement.append("INSERT INTO ").append(tableStatement.tableName)
                   .append("(").append(columnList).append(")")
                   .append(" VALUES ").append("(").append(valuesList)
                   .append(")"); 
    tableStatement.insertString = insertStatement.toString();
  }


  private void generateUpdateStatement(TableStatements tableStatement) 
    throws SQLException
  {
    generateUpdateStatement(tableStatement, getTableObject(tableStatement.tableName));
  }

  /**
   * SET lists every non-key column of the row in sorted order; WHERE lists every primary key
   * column of the table, even ones the row lacks, in the key map's iteration order, which
   * bindUpdateValues walks the same way. Example: key ID and columns ID, NAME give UPDATE T SET
   * NAME= ?  WHERE ID= ? .
   */
  private void generateUpdateStatement(TableStatements tableStatement, 
                                       TableObject tableObj) 
  {
    boolean firstTime = true;
    boolean hasSetColumns = false;
    boolean pkFound = false;


    StringBuffer updateStatement = new StringBuffer("UPDATE ");
    StringBuffer whereString = new StringBuffer(" WHERE ");
    StringBuffer setString = new StringBuffer(" SET ");
    StringBuffer results = new StringBuffer(); 

    Iterator columnIt= tableStatement.sortedColumnList.iterator();
    
    while(columnIt.hasNext())
    {

      String colName = (String) columnIt.next();

      pkFound = false;
      pkFound = tableObj.pkColumnList.containsKey(colName.toUpperCase()) ;

      if (pkFound == false) 
      {
        if (firstTime != true) setString.append(", ");
        setString.append(colName.toUpperCase()).append("= ? ");
        firstTime = false;
      }
    }
    hasSetColumns = !firstTime;

    Iterator pkIt = tableObj.pkColumnList.keySet().iterator();
    firstTime = true;

    while(pkIt.hasNext()) {
      Object colName = pkIt.next();

      TableColumnObject pkObj = 
            (TableColumnObject)tableObj.pkColumnList.get(colName)  ;
      if (firstTime == true) {
        whereString.append(colName);
        // RAW key columns compare through HEXTORAW so the hex text bound by bindUpdateValues
        // matches the stored bytes; other key columns use NVL with the default as the insert does.
        if (pkObj.columnType.equalsIgnoreCase("RAW"))
        {
          whereString.append("= HEXTORAW(?) ");
        } else {
          if ( (pkObj.defaultValue != null)
                 && !("NULL".equalsIgnoreCase(pkObj.defaultValue))
             ) {
             whereString.append(new StringBuffer().append("= NVL(?, ").
                append(pkObj.defaultValue).
                append(") ").toString()
             );
          } else {
            whereString.append("= ? ");
          }
       }
       firstTime = false;
     } else {
       whereString.append("AND ").append(colName);
       if (pkObj.columnType.equalsIgnoreCase("RAW"))
       {
          whereString.append("= HEXTORAW(?) ");
        } else {
          if ( (pkObj.defaultValue != null)
                 && !("NULL".equalsIgnoreCase(pkObj.defaultValue))
             ) {
             whereString.append(new StringBuffer().append("= NVL(?, ").
                append(pkObj.defaultValue).
                append(") ").toString()
             );
          } else {
            whereString.append("= ? ");
          }
       }
     }
    }

    updateStatement.append(tableStatement.tableName);
    updateStatement.append(setString);
    updateStatement.append(whereString);

    // An update needs both non key columns and key columns
    if (hasSetColumns && !firstTime) {
      // An update needs a column to set and a key to match; a table without a primary key, or a
      // row made only of key columns, gets no update statement, though updateString is still
      // filled.
      tableStatement.isUpdatePossible = true;
      tableStatement.updateString = updateStatement.toString();
    } else {
      tableStatement.isUpdatePossible = false;
      tableStatement.updateString = updateStatement.toString();
    }
  }


  /**
   * Static cache shared by all contexts and keyed by the exact table name string, so MGMT_X and
   * mgmt_x are cached separately; nothing in this class removes entries.
   */
  public static TableObject _getTableObject(String tableName) {
    return  (TableObject)m_tableCache.get(tableName);
  }

  public static void _setTableObject(String tableName, TableObject obj) {
    m_tableCache.put(tableName, obj);
  }

  /**
   * Queries the key once per table name per process; later calls from any context reuse the cached
   * object, so a later key change in the database is not seen here.
   */
  public TableObject getTableObject(String tableName)
    throws SQLException
  {
    HashMap pkColumnList = null;

    TableObject tableObj = null;

    tableObj = _getTableObject(tableName);

    if (tableObj == null)
    {
      pkColumnList = getPKDetailsFromDB(tableName);

      tableObj = new TableObject();
      tableObj.tableName = tableName;
      tableObj.pkColumnList = pkColumnList;
      _setTableObject(tableName, tableObj);
    }
  
    return tableObj;
  } 


  /**
   * Maps each key column name, as stored in the dictionary, to its type, default text and
   * position; an empty map means no primary key. Uses the loader connection with its own
   * statement, closed in finally.
   */
  public HashMap getPKDetailsFromDB(String tableName) throws SQLException
  { 
    PreparedStatement selectPS = null;
    ResultSet pkRS = null;
    HashMap pkColumnList = new HashMap();
    TableColumnObject pkObj = null;

    try {
      selectPS = 
          getConnection().prepareStatement(GET_PRIMARY_KEY_SQL);
      selectPS.clearParameters();
      selectPS.setString(1, tableName);
      pkRS = selectPS.executeQuery();

      m_log.debug("Getting the primary key for table - " + tableName);
     while ( pkRS.next() ) {

       pkObj = new TableColumnObject();

       pkObj.columnName = pkRS.getString(1);
       pkObj.columnType = pkRS.getString(2);
       pkObj.defaultValue = pkRS.getString(3);
       pkObj.pkOrder = pkRS.getInt(4);

        if (m_log.isDebugEnabled())
       {
         m_log.debug(
           "COL NAME -"+pkObj.columnName+"-"+" Type -"+
           pkObj.columnType+"-"+" Dflt Val -"+
           pkObj.defaultValue+
           "- pkPos -"+pkObj.pkOrder+"-");
       }

       pkColumnList.put(pkObj.columnName,pkObj);

      }
 
    } catch(SQLException e) {
      m_log.debug("SQLError while fetching Primary key for table "  
            + tableName + " Error -" + e.getMessage());  
      throw e;
    } finally {
      JDBCUtil.close(selectPS, pkRS);
    }
    return pkColumnList;
  }

  /**
   * Binds every value as a string in the same sorted order as the INSERT columns; the database
   * converts the text to each column type using the session NLS formats.
   */
  private void bindInsertValues(String tableName, 
                                PreparedStatement stmt,
                                HashMap tableValues, 
                                ArrayList columnList) throws SQLException
  {
    int paramIndex = 1;
    
    try
    {

      stmt.clearParameters();
    
      Iterator columnIt = columnList.iterator();

      while(columnIt.hasNext())
      {
         String colName = (String) columnIt.next();
        // Bind this value to the statement.
         stmt.setString(paramIndex, (String)tableValues.get(colName));
        paramIndex++;
      }
     
    }
    finally
    {/* Do Nothing */}
  }


/**
 * Binds non-key values first, in sorted order to match the SET list, then every key column in the
 * key map's order to match WHERE. Example with key ID and columns ID, NAME: NAME goes to index 1
 * and ID to index 2.
 */
private void bindUpdateValues(String tableName, 
                              PreparedStatement stmt, 
                              HashMap tableValues, 
                              ArrayList columnList)
    throws SQLException
  {
    int paramIndex = 1;
    String colName = null;

    TableObject tableObj = getTableObject(tableName);  


    try
    {
      stmt.clearParameters();
      Iterator columnIt = columnList.iterator();
    
      while(columnIt.hasNext()) {
        // Bind this value to the statement.
        colName = (String) columnIt.next();

        // Dictionary key names are upper case, hence the upper-casing of the row's column name
        // before the lookup.
        if (tableObj.pkColumnList.containsKey(colName.toUpperCase()) ) continue;

        stmt.setString(paramIndex, 
               (String)tableValues.get(colName)); 
        paramIndex++;
      }

      Iterator pkIt = tableObj.pkColumnList.keySet().iterator();
      while(pkIt.hasNext()) {
        
        // Bind this value to the statement. Handle the null case.
        colName = (String) pkIt.next();
        // The row's key may differ in case from the dictionary name; a key column missing from the
        // row binds as VARCHAR null, which NVL turns into the default where one exists.
        String value = (String)getValueIgnoreCase(tableValues, colName);
        if (value == null)
          stmt.setNull(paramIndex, Types.VARCHAR);
        else 
          stmt.setString(paramIndex,  value);
        paramIndex++;
      }
     
    }
    finally
    {/* Do Nothing */}
  }



  /**
   * Tries an exact lookup, then scans the keys ignoring case and returns the first match in
   * iteration order, or null when none matches.
   */
  private static Object getValueIgnoreCase(HashMap values, String name)
  {
    Object value = values.get(name);
    if (value != null) return value;
    Iterator it = values.keySet().iterator();
    while (it.hasNext()) {
      String key = (String) it.next();
      if (key.equalsIgnoreCase(name)) return values.get(key);
    }
    return null;
  }

  /**
   *  Metadata Caching 
   *  For these methods, the cache will first be checked on the OMS. If not
   *  found then the metadata set is recorded in the repository and added
   *  to the OMS cache.
   */

  public String checkMetadataCache(final String targetType, final String targetVersion, 
                                   final String tableName)
    throws SQLException
  {
    String cacheVersion=null;
    // Loads the shared cache from the repository on first use even when caching is disabled; a
    // disabled cache always yields null, so every set is treated as new.
    HashMap mdCache= getMetadataCache();

    if (m_metadataCacheEnabled && mdCache!=null) {
      // Example: type t1, version 2 and table T give the key t1_2_T; the value stored for a key is
      // the key itself, so a non-null result only signals presence.
      String mdKey=buildMetadataCacheKey(targetType,targetVersion,tableName);
      cacheVersion = (String)mdCache.get(mdKey);
    }

    return cacheVersion;
  }


  public HashMap getMetadataCache() throws SQLException 
  {
    // Checked again inside the lock so concurrent first callers load the set only once.
    if (s_metadataCache == null) {
      synchronized(s_lckMetadataCache)
      {
        if (s_metadataCache == null) {
          s_metadataCache=_fetchMetadataCache();
        }
      } 
    }
    return s_metadataCache;
  }


 /**
  * Only a set not yet known is recorded with END_METADATA_SET and committed; host sets are written
  * to the repository but never added to memory, so each later call for a host set records it
  * again.
  */
 public void addToMetadataCache(final String targetType, final String targetVersion,
                                final String tableName) 
   throws SQLException
 {
   if (checkMetadataCache(targetType, targetVersion, tableName)==null)
   {
     _addToMDCacheDB(targetType,targetVersion,tableName);
     // Exclude host type metadata.
     if (!"host".equals(targetType)) {
        String mdKey=buildMetadataCacheKey(targetType, targetVersion, tableName);
        synchronized(s_lckMetadataCache) {
          // s_metadataCache is non-null here because checkMetadataCache loaded it; the lock
          // serialises this put with the initial load and other puts.
          s_metadataCache.put(mdKey,mdKey);
        }
     }
   }
 }

 /**
  * targetType must not be null, since the StringBuffer constructor rejects null, while a null
  * version or table name appears as the text null.
  */
 private static String buildMetadataCacheKey(
   final String targetType, final String targetVersion, 
   final String tableName)
 {
   StringBuffer md = new StringBuffer(targetType);
   md.append("_").append(targetVersion);
   md.append("_").append(tableName);
   return md.toString();
 }

 /**
  * Runs GET_LOADED_METADATA_SETS with a REF CURSOR out parameter and turns each row into a key;
  * the callable statement stays cached and only the cursor is closed. On failure it rolls back and
  * rethrows, so getMetadataCache leaves the cache null and tries again on the next call.
  */
 private HashMap _fetchMetadataCache() 
   throws SQLException 
 {
   OracleCallableStatement fetchCallStmt = null;
   ResultSet fetchRS = null;
   long startTime = 0;
   boolean txnStatus = false;
   HashMap mdCache = new HashMap(20);

   try {
     startTime = System.currentTimeMillis();
     Connection regConnection = getConnection();

     fetchCallStmt= 
       getCallableStatement(GET_METADATA_SETS_SQL); 

     fetchCallStmt.clearParameters();
     fetchCallStmt.registerOutParameter(1, OracleTypes.CURSOR);
     fetchCallStmt.execute();

     fetchRS = fetchCallStmt.getCursor(1);
     while (fetchRS.next()) {
       // Cache key
       String mdKey=buildMetadataCacheKey(fetchRS.getString(1),
                     fetchRS.getString(2),fetchRS.getString(3));
       mdCache.put(mdKey,mdKey);
    } 

    // Marks success so the finally block does not roll back.
    txnStatus = true;

   } catch(SQLException e) {
     if (m_log.isDebugEnabled() )
     {
       StringBuffer errBfr = new StringBuffer();

       errBfr.append("Error in fetchMetadataRowsets " + e.getMessage());
       errBfr.append(" loadFile = " + getLoadFile());
 
       m_log.debug(errBfr.toString());
    }

    throw e;
  } finally 
  {
      rollbackTransaction(txnStatus);  // only rollback on exception
      JDBCUtil.close(fetchRS);

      if (m_log.isInfoEnabled())
      {
        StringBuffer outBfr = new StringBuffer();
        outBfr.append("DONE Fetching the rowsets.")
            .append(" Rowset count = " + mdCache.size())
            .append(" Time taken = " + 
              (System.currentTimeMillis() - startTime) +
              " ms");

        m_log.info(outBfr.toString());

        if (m_log.isDebugEnabled() && (mdCache != null) && 
            (mdCache.keySet() != null))
        {
          Iterator it = mdCache.keySet().iterator();
          while(it.hasNext())
          {
            m_log.debug("Rowset = " + (String)it.next());
          }
        }
     }
  }

  return mdCache;
 }


 /* Records a loaded metadata set in the repository */
 private void _addToMDCacheDB(final String targetType, final String targetVersion, 
                              final String tableName)
   throws SQLException
 {
   CallableStatement cacheCallStmt = null;
   long startTime=0;
   boolean txnStatus = false;

   try {

   startTime = System.currentTimeMillis();

   Connection regConnection = getConnection();

   cacheCallStmt= 
         (CallableStatement)getCallableStatement(END_METADATA_SET_SQL); 

   cacheCallStmt.setString(1, targetType);
   cacheCallStmt.setString(2, targetVersion);
   cacheCallStmt.setString(3, tableName);

   cacheCallStmt.execute();
   // This commit applies to the whole loader connection, so rows of the current load already sent
   // to the database are committed with it.
   regConnection.commit();
   txnStatus = true;

  } catch(SQLException e) {
     if (m_log.isDebugEnabled() )
     {
      StringBuffer errBfr = new StringBuffer();
      errBfr.append("Error in onEndMetadatRowset " + e.getMessage());
      errBfr.append(" loadFile = " + getLoadFile());

      m_log.debug(errBfr.toString());
    }
   throw e;
  } finally 
  { 
    rollbackTransaction(txnStatus);
    if (m_log.isDebugEnabled() )
    {
      StringBuffer outBfr = new StringBuffer();
      outBfr.append("DONE _addToMDCacheDB").
          append(" Target Type = " + targetType ).
          append(" Type Meta Ver = " + targetVersion).
          append(" Table Name = " + tableName).
          append(" Time taken = " + 
                (System.currentTimeMillis() - startTime) +
                " ms");

      m_log.debug(outBfr.toString());
    }
  }
 }


  /**
   * Set the required NLS params
   */
  private void setSessionNLSParams() 
    throws SQLException
  {
    CallableStatement stmt = null;

    try
    {
      Connection regConnection = getConnection();
      // Runs for each new connection from getConnection, so every session uses the fixed date and
      // number formats before any row is bound.
      stmt = regConnection.prepareCall(SET_SESSION_PARAMS_SQL);
      stmt.execute();
      regConnection.commit();
    }
    catch(SQLException e) {
      m_log.error(e.getMessage(), e);
      throw e;
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
   
  }



  /**
   * Tags the session for monitoring views with module OEM.Loader, action the given name and client
   * info the OMS name, then commits on the loader connection.
   */
  public void setDBMSApplication(String name) 
    throws SQLException
  {
    CallableStatement stmt = null;

    try
    {
      Connection regConnection = getConnection();
      stmt = regConnection.prepareCall(SET_E2E_METRICS);
      stmt.setString(1, "OEM.Loader");
      stmt.setString(2, name);
      stmt.setString(3, m_omsName);
      stmt.execute();
      regConnection.commit();
    }
    finally
    {
      JDBCUtil.close(stmt);
    }
  }

  public void clearDBMSApplication() 
    throws SQLException
  {

  }


  /**
   * Writes one performance record per committed load through the cached LOG_PERFORMANCE call and
   * commits; failures are logged and rethrown.
   */
  private void logLoadStats(long recordCount, long timeElapsedMS)
    throws SQLException
  {
    CallableStatement loadLogCallStmt = null;
    String fileName = getLoadFileName();
 
    try
    {
      Connection regConnection = getConnection();
      loadLogCallStmt = (CallableStatement)getCallableStatement(LOG_PERFORMANCE_SQL);
     
      loadLogCallStmt.setString(1, LOG_MODULE_NAME);
      loadLogCallStmt.setLong(2, timeElapsedMS);
      loadLogCallStmt.setString(3, "Y");         // Linear scale
      loadLogCallStmt.setString(4, "RECORDS");   // Unit name
      loadLogCallStmt.setString(5, Long.toString(recordCount));
      loadLogCallStmt.setString(6, getLoaderName());
      loadLogCallStmt.setString(7, fileName);
      loadLogCallStmt.setString(8, m_omsName);
      loadLogCallStmt.executeUpdate();
      regConnection.commit();
    } catch(SQLException e) {
      m_log.error(e.getMessage(), e);
      throw e;
    }
  }


  /**
   * Log load errors...
   */
  public void logLoadError(Exception e, String errMsg)
    throws SQLException
  {
    StringBuffer msgBfr = new StringBuffer();

    String emdURL = getEMDURL();
    int loadType = ERROR_TYPE_OTHER;
    SAXParseException spe = null;
    // Every call marks the load as having errors, which loadHasErrors reports, and counts it in
    // m_fileErrorCnt.
    m_fileHasErrors = true;       // This load has errors.
    m_fileErrorCnt++;

    if (e != null)
      msgBfr.append(e.toString());
    if (errMsg != null)
      msgBfr.append(errMsg);
    
    StringBuffer errMessage = new StringBuffer();

    if (e != null)
    {
      // SAXParseException is tested first because it is a subclass of SAXException and carries its
      // own line and column.
      if (e instanceof SAXParseException)
      {
        loadType = ERROR_TYPE_XML;
        spe = (SAXParseException)e;
        msgBfr.append(" SAX error at line: ");
        msgBfr.append(spe.getLineNumber());
        msgBfr.append(" column: ");
        msgBfr.append(spe.getColumnNumber());
      }
      else if (e instanceof org.xml.sax.SAXException)
      {
        loadType = ERROR_TYPE_XML;
        msgBfr.append(" Error occured at line : " + m_splitter.getLineCount());
      }
      else if (e instanceof SQLException)
      {
        loadType = ERROR_TYPE_REPOS;
        msgBfr.append(" Error occured at line : " + m_splitter.getLineCount());
      }

    }

    // Written through getConnection, so it opens a connection if none exists; the severity level
    // passed is ERROR.
    XMLLoader.logLoadError(getConnection(), loadType, m_loadFile, 
                           msgBfr.toString(), m_omsName, emdURL, "ERROR");
  }


  /**
   * Publishes this OMS's receive directory, a zero file count and age, and both upload ports as
   * five name/value pairs, commits, then reads the HANG_LOADER test switch into m_debugHang. With
   * an empty OMS name nothing is sent or read.
   */
  public void initLoaderParameters() throws Exception
  { 
    OracleCallableStatement updateStmt = null;
    ARRAY loaderParamArray = null;
    Object[][] paramValues = new Object[5][2];
    PreparedStatement selectStmt = null;
    ResultSet selectRS = null;

    try
    {
      Connection regConnection = getConnection();

      updateStmt = 
          (OracleCallableStatement)regConnection.prepareCall(INIT_LOADER_PARAMS_SQL);

      updateStmt.clearParameters();
      ArrayDescriptor oracle_arr = 
           ArrayDescriptor.createDescriptor(SMP_EMD_NVPAIR_ARRAY, 
                                            regConnection);

      if (m_omsName.length() > 0) 
      {
        paramValues[0] = new Object[SMP_EMD_NVPAIR_REC_SIZE];
        paramValues[0][0] = (Object)LOAD_DIRECTORY;
        paramValues[0][1] = (Object)m_recvDir;
        paramValues[1] = new Object[SMP_EMD_NVPAIR_REC_SIZE];
        paramValues[1][0] = (Object)LOAD_FILE_COUNT;
        paramValues[1][1] = (Object)"0";
        paramValues[2] = new Object[SMP_EMD_NVPAIR_REC_SIZE];
        paramValues[2][0] = (Object)OLDEST_FILE;
        paramValues[2][1] = (Object)"0";
        paramValues[3] = new Object[SMP_EMD_NVPAIR_REC_SIZE];
        paramValues[3][0] = (Object)UPLOAD_PORT;
        paramValues[3][1] = (Object)m_uploadPort;
        paramValues[4] = new Object[SMP_EMD_NVPAIR_REC_SIZE];
        paramValues[4][0] = (Object)SECURE_UPLOAD_PORT;
        paramValues[4][1] = (Object)m_secureUploadPort;

        // Each inner two-element array becomes one name/value element of the SMP_EMD_NVPAIR_ARRAY
        // collection.
        loaderParamArray = 
               new ARRAY(oracle_arr, regConnection, (Object)paramValues);
    
        updateStmt.setString(1, m_omsName);
        updateStmt.setARRAY(2, loaderParamArray);
        updateStmt.execute();

        regConnection.commit();

        // Look for debugging parameters...
        selectStmt = 
  regConnection.prepareStatement(GET_OMS_PARAM_SQL);

        selectStmt.setString(1, "HANG_LOADER");
        selectRS = selectStmt.executeQuery();

        // When several rows match, the last one read wins; with none, m_debugHang keeps its
        // previous value.
        while ( (selectRS != null) && (selectRS.next()) )
        {
          m_debugHang = selectRS.getString(1);
          if (m_log.isDebugEnabled())
          {
            m_log.debug("Found debug string " + m_debugHang);
          }
        }

      }
    }catch(Exception e) {
      m_log.error(e.getMessage(), e);
      throw e;
    } finally
    {
      JDBCUtil.close(updateStmt);
      JDBCUtil.close(selectStmt,selectRS);
    }
  }



  /**
   * Updates only the file count and oldest file age for this OMS through the cached
   * UPDATE_LOADER_PARAMS call and commits; errors are logged and rethrown, and keepAlive ignores
   * them.
   */
  public void logLoaderParameters(int fileCount, float minAge)
    throws Exception
  {
    OracleCallableStatement updateStmt = null;
    ARRAY loaderParamArray = null;
    Object[][] paramValues = new Object[2][2];
    String minAgeStr  = null;

    // The age is formatted in the default locale with exactly two decimals, e.g. 3.456 gives 3.46
    // and 1234.5 gives 1,234.50 in an English locale.
    NumberFormat nf = NumberFormat.getNumberInstance();
    nf.setMinimumFractionDigits(2);
    nf.setMaximumFractionDigits(2);
    minAgeStr = nf.format(minAge);

    try
    {
      Connection regConnection = getConnection();

      updateStmt = 
          getCallableStatement(UPDATE_LOADER_PARAMS_SQL);

      updateStmt.clearParameters();

      ArrayDescriptor oracle_arr = 
           ArrayDescriptor.createDescriptor(SMP_EMD_NVPAIR_ARRAY, 
                                            regConnection);
      paramValues[0] = new Object[SMP_EMD_NVPAIR_REC_SIZE];
      paramValues[0][0] = (Object)LOAD_FILE_COUNT;
      paramValues[0][1] = (Object)(new Integer(fileCount).toString());
      paramValues[1] = new Object[SMP_EMD_NVPAIR_REC_SIZE];
      paramValues[1][0] = (Object)OLDEST_FILE;
      paramValues[1][1] = (Object)minAgeStr;

      loaderParamArray = 
          new ARRAY(oracle_arr, regConnection, (Object)paramValues);
    
      updateStmt.setString(1, m_omsName);
      updateStmt.setARRAY(2, loaderParamArray);
      updateStmt.execute();

      regConnection.commit();

    }catch(Exception e) {
      m_log.error(e.getMessage(), e);
      throw e;
    } finally
    {
      if (m_log.isDebugEnabled())
      {
        StringBuffer bfr = 
            new StringBuffer("Updated OMS Params for host_url =");
        bfr.append(m_omsName);
        bfr.append(" PARAMS(");
 
        bfr.append(LOAD_FILE_COUNT);
        bfr.append(" = ");
        bfr.append(fileCount);
        bfr.append("), (");
        bfr.append(OLDEST_FILE);
        bfr.append(" = ");
        bfr.append(minAgeStr);
        bfr.append(")");

        m_log.debug(bfr.toString());
      }
    }
  }

  /**
   * Returns {name, type}; both stay null when the GUID matches no target, and the last row wins if
   * several match.
   */
  public String[] getTargetNameType(String targetGuid)
    throws SQLException
  {
    Connection connection = getConnection();
    PreparedStatement stmt = 
      connection.prepareStatement(GET_TARGET_INFO);
    ResultSet rs = null;
    String[] toRet = new String[2];
    try
    {
      stmt.setString(1, targetGuid);
      rs = stmt.executeQuery();
      while (rs.next())
      {
        toRet[0] = rs.getString(1);
        toRet[1] = rs.getString(2);
      }        
    }
    finally
    {
      JDBCUtil.close(stmt, rs);
    }

    return toRet;
  }



  /**
   * Asks the agent at the current file's EMD URL to discard its state for one target, looking up
   * the target first and passing type before name. Lookup and agent failures are logged with
   * different messages and rethrown.
   */
  public void discardState(String targetGuid) throws Exception
  {
     String emdURL = this.getEMDURL();
     EMDClient emdClient = EMDClient.createRemoteEMDClient(emdURL);
 
     // Get the name and type
     try
     {
        String[] nameType = getTargetNameType(targetGuid);
  
        m_log.warn("Requesting a discard of state from agent '" + emdURL +
           "' for target '" + nameType[0] + "/" + nameType[1] + "'.");
        emdClient.discardState(nameType[1], nameType[0], false, null);
      }
      catch(SQLException e) 
      { 
        m_log.error("Failed fetching target name/type.", e);
        throw e; 
      }
      catch(Exception e) 
      {  
        m_log.error("Failed discarding state on agent...", e);
        throw e; 
      }
  }


  public String getHSEmdUrlString() {
    return m_HSEmdUrlString;
  }

  /** Caches the OMSHeartbeatRecorder class once loaded by classForName */
	static Class omsHeartbeatRecorderClass;

	/** Caches the ConnectionService class once loaded by classForName */
	static Class connectionServiceClass;

	/**
	 * Turns the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so the
	 * lazy lookups in getConnectionService and getConnRefreshTime need no catch clause.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);	
		} catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage()); }
	}
}
