/*
 * Loads received agent upload files into the repository database, either on background loader
 * threads or synchronously for one caller. A thread started by startLoading runs run(), which
 * polls LoadCoordinator for a load designator; LoadFiles then takes the next unloaded file for
 * that designator from FxferRecv, loads it through XMLLoaderContext, deletes it, marks it as an
 * error or leaves it for a timed retry, and persists the advanced count. DirectLoad instead loads
 * one stream on the calling thread, and serializes severity and metadata loads per agent URL with
 * an in-JVM table plus a database lock. Batch size, retry counts and URL locks are static and
 * shared by every loader, and static helpers sort SQL error codes into recoverable or fatal and
 * write loader errors to the repository log.
 */
package oracle.sysman.emdrep.dbjava.loader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.receiver.FxferRecv;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.jdbc.JDBCUtil;

import org.apache.log4j.Category;

/**
 * This is an XML EM Data  loader.  It is a multi threaded loader, with each loader
 * running in its own thread.
 *
 */
public class XMLLoader implements Runnable
{
    private static ConnectionService connectionPool = null;
    private static File    saveDirectory                 = null;
    /**
     * When true, LoadFiles passes every processed file and saveDirectory to
     * JLoadFileUtils.saveLoadFile before the file is deleted or marked. It is unboxed there, so it
     * must not be null.
     */
    private static Boolean   saveLoadFiles                 = new Boolean("FALSE");
    private static int     maxFileErrors         = 50;
    /**
     * Seconds run() sleeps before polling again after a pass that found no designator.
     */
    private static final int DEFAULT_WAIT_TIME = 10; // when checking for loader files.
    /**
     * Seconds LoadFiles sleeps between checks of whether the receiver has finished writing a file.
     */
    private static final int FILE_WRITE_WAIT_TIME = 2;
    /**
     * DEFAULT_BATCH_SIZE is the fallback when BatchUpdateSize is not configured. MIN_BATCH_SIZE is
     * used for the single reload that LoadFile makes after a RetryLoadException.
     */
    public  static final int DEFAULT_BATCH_SIZE = 14;
    public static final int MIN_BATCH_SIZE     = 1;
    private static final int OUT_OF_MEMORY_CODE = 56;
    
    public static int DEFAULT_COMMIT_INTERVAL = 500; 
    public static final String LOAD_FILE_SYS = "loaderCanonicalDir";

    private static TaskCallback m_taskCallback = null;

    public static int m_commitInterval = XMLLoader.DEFAULT_COMMIT_INTERVAL; 
    /**
     * Static, so every constructor call overwrites it from configuration for all loaders. LoadFile
     * passes it as the batch size for the first attempt at each file.
     */
    public static int m_batchUpdateSize = DEFAULT_BATCH_SIZE;

    public static final String COMMIT_INTERVAL_INITPROP   = "CommitInterval";
    public static final String BATCH_UPDATE_SIZE_INITPROP   = "BatchUpdateSize";

    public static final String TARGET_PROP_DEFS_TABLE     = "MGMT_TARGET_PROP_DEFS";
    public static final String METRICS_TABLE              = "MGMT_METRICS";
    public static final String CREDENTIAL_TYPES_TABLE         = "MGMT_CREDENTIAL_TYPES";
    public static final String CREDENTIAL_TYPE_REF_TABLE      = "MGMT_CREDENTIAL_TYPE_REF";
    public static final String CREDENTIAL_TYPE_COLUMNS_TABLE  = "MGMT_CREDENTIAL_TYPE_COLUMNS";
    public static final String CREDENTIAL_SETS_TABLE          = "MGMT_CREDENTIAL_SETS";
    public static final String CREDENTIAL_SET_COLUMNS_TABLE   = "MGMT_CREDENTIAL_SET_COLUMNS";

    public static final String TARGETS_TABLE              =    "MGMT_TARGETS";
    public static final String MEMBERSHIPS_TABLE          =    "MGMT_TARGET_MEMBERSHIPS";
    public static final String TARGET_PROPERTIES_TABLE    =    "MGMT_TARGET_PROPERTIES"; 
    public static final String METRICS_RAW_TABLE          =    "MGMT_METRICS_RAW"; 
    public static final String RT_METRICS_RAW_TABLE       =    "MGMT_RT_METRICS_RAW"; 
    public static final String E2E_METRICS_RAW_TABLE      =    "MGMT_E2E_SUMMARY"; 

    public static final String TARGET_IDENTIFIER          =    "TARGET_GUID";
    public static final String TIMESTAMP_IDENTIFIER       =    "COLLECTION_TIMESTAMP";
    public static final String METRIC_IDENTIFIER          =    "METRIC_GUID";


    public static final String TARGET_TYPE           =    "TARGET_TYPE";
    public static final String TYPE_META_VER         =    "TYPE_META_VER";
    public static final String TARGET_TYPE_META_VER  =    "TARGET_TYPE_META_VER";
    public static final String KEY_VALUE             =    "KEY_VALUE";
    public static final String STRING_VALUE          =    "STRING_VALUE";
    public static final String METRIC_VALUE          =    "VALUE";

    public static final String SHORT_NAME          =    "SHORT_NAME";
    public static final String KEYS_FROM_MULT_COLLS          =    "KEYS_FROM_MULT_COLLS";
    public static final String HOST_TARGET_TYPE          =    "host";
    /**
     * Oracle error numbers compared with SQLException.getErrorCode(): 1 is the unique-key
     * violation that LoadFiles never retries, 54 is the resource-busy code reused for lock
     * conflicts, and 1861 makes run() reset the connection.
     */
    public static final int ORACLE_PK_VIOLATION = 1;
    private static final int RESOURCE_BUSY = 54;
    public static final int LITERAL_MISMATCH = 1861;

    //Application error range starts from 20000

    public static final int APP_ERROR_START = 20000;

    /**
     * Application error codes. isRecoverable treats only TARGET_DELETION_IN_PROG_ERR and
     * UPDATE_TZRGN_ERR as recoverable, and isFatalApplicationError treats five of them as
     * non-fatal.
     */
    public static final int DUPLICATE_TARGET_ERR =  20501; 
    public static final int TARGET_DELETION_IN_PROG_ERR  = 20600;    
    public static final int AGENT_DELETION_IN_PROG_ERR  = 20618;    
    public static final int DUPLICATE_RECORD_ERR  = 20601;    
    public static final int UPDATE_RECORD_ERR  = 20602;   
    public static final int UPDATE_TZRGN_ERR  = 20603;   
    public static final int NON_MASTER_AGENT_ERR  = 20614;    
    public static final int SEVERITY_OUT_ORDER_ERR  = 20617;    
 
    public static final String LOG_LEVEL_DEBUG = "DEBUG";
    public static final String LOG_LEVEL_ERROR = "ERROR";
    /**
     * Set by the constructor from the servlet context and configuration. Being static, the values
     * belong to whichever loader was constructed last.
     */
    private static String      m_omsName       = "";

    private static String      m_uploadPort    = "";
    private static String      m_secureUploadPort    = "";

    public static final Category m_log    = Category.getInstance("eml.XMLLoader");

    /**
     * Maps a file name to the number of failed recoverable loads so far. It is shared across
     * loader threads, so access goes only through the synchronized static methods below.
     */
    private static HashMap       m_retryList          = new HashMap();
    /**
     * A file may be retried up to this many times. The delay before a retry starts at
     * BASE_RETRY_INTERVAL milliseconds and doubles with each further retry.
     */
    private static int MAX_RETRY_COUNT    = 3;
    private static int BASE_RETRY_INTERVAL   = 5000;

    /**
     * Holds each agent URL that currently has a direct severity or metadata load in this JVM.
     * Hashtable.put is synchronized, so checking for an entry and inserting it happen in one step.
     */
    private static Hashtable m_emdURLLock = new Hashtable();
        
    /**
     * Takes the per-agent database lock. The lock handle comes back through the third, OUT bind.
     */
    private static final String OBTAIN_LOCK_FOR_EMD_URL
        = "BEGIN EMD_LOADER.obtain_lock_for_emd_url(p_emd_url => ?, p_timeout_secs => ?, p_lock_handle => ?);" +
              " END;";
         
        /**
         * Releases the lock by handle. The second, OUT bind returns a status that is non-zero on
         * failure.
         */
        private static final String RELEASE_LOCK_FOR_EMD_URL
            = "BEGIN EMD_LOADER.release_lock_for_emd_url(p_lock_handle => ?, p_lock_released => ?);"+
                  " END;";

    private Thread        loaderThread  = null;
    /**
     * Per-thread loader context that owns the connection and statements. It is used only by run()
     * and LoadFiles on this instance.
     */
    private XMLLoaderContext m_ctxt = null;

    
    /**
     * Builds the context for a background loader and reads the batch size and upload ports from
     * ConfigManager into the shared static fields.
     */
    public XMLLoader(ServletContext sctx,
                     int            loaderType)
    {
        m_ctxt = new XMLLoaderContext(sctx, 4, loaderType);
        m_omsName  = Console.getOmsName(sctx);
        ConfigManager confg = ConfigManager.getInstance(sctx);
        m_batchUpdateSize  = confg.getIntProperty(XMLLoader.BATCH_UPDATE_SIZE_INITPROP,XMLLoader.DEFAULT_BATCH_SIZE);
	m_uploadPort = confg.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerPort");
	m_secureUploadPort = confg.getProperty("oracle.sysman.emSDK.svlt.ConsoleServerHTTPSPort");
    }

    /**
     * Loads one stream synchronously on the caller's thread and returns false when the load
     * finished but recorded errors. Any Throwable is rethrown after the lock, registration and
     * connection have been cleaned up. A second concurrent severity or metadata load for the same
     * emdUrl fails fast with a code-54 SQLException.
     */
    public static boolean DirectLoad(ServletContext sctx,
                                     String loaderType,
                                     File directfile, 
                                     InputStream inStream,
                                     int batchSize,
                                     String emdUrl)
        throws Exception, Throwable
    {
        boolean status = true;
        XMLLoaderContext ctxt = null;  
        boolean firstLockAcquired = false;
        String lockHandle = null; 
        // Any loaderType not matched below stays 1, so it is treated like metadata and is locked
        // per agent.
        int loaderTypeInt = 1;
        
        try{          
            if("severity".equalsIgnoreCase(loaderType)) {
                 loaderTypeInt = 2;
            }
            else if("metadata".equalsIgnoreCase(loaderType)) {
                 loaderTypeInt = 1;
            }
            else if("uploadondemand".equalsIgnoreCase(loaderType)) {
                loaderTypeInt = 3;
            }
            ctxt = new XMLLoaderContext(sctx, loaderTypeInt, -1, emdUrl);
            
            // severity and metadata loads are serialized per agent
            if(loaderTypeInt == 2 || 
               loaderTypeInt == 1) {
                // Must come before register and loading, so that a conflicting load fails before
                // any data is touched. firstLockAcquired records that the lock must be released on
                // every exit path.
                lockHandle = obtainLockForEmdURL(emdUrl, ctxt.getConnection());                                     
                firstLockAcquired = true;         
            }
	         ctxt.register();
	         // Test hook: sleeps the direct load for one hour, unless interrupted, to simulate a
	         // hung load while it is registered and holds the agent lock.
	         if (ctxt.isDirectLoadHangTestEnabled())
	         {
                if (m_log.isDebugEnabled()) m_log.debug("Entering Debug sleep");
        
                 try
	             {
                    Thread.sleep(1000L*3600L);
                }
                catch (InterruptedException e)
	            {
                    if (m_log.isDebugEnabled()) m_log.debug("Interrupted from debug sleep");
	                }
            }
            ctxt.setupForLoading();            
            ctxt.loadFromStream(directfile, inStream, batchSize);
        } //end try block        
        catch (Throwable e)
	    {
            // The database lock and the in-memory entry are both released before rethrowing.
            // Otherwise later loads from this agent would be refused with the resource-busy error.
            if (firstLockAcquired == true) {
                int connCloseFlag = 0;
                releaseLockForEmdURLInDB(emdUrl, lockHandle, ctxt);
                m_emdURLLock.remove(emdUrl);
            }
            // The context is missing when its creation failed; the original error is rethrown.
            if (ctxt != null)
            {
            ctxt.deregister();
            ctxt.resetConnection();
	
            if (ctxt.loadHasErrors())
            {
                if (m_log.isDebugEnabled()) m_log.debug("Load has errors..");
                int connCloseFlag = 0;
		   }
            }
	        // Rethrows the original Throwable unchanged, which is why the method declares
	        // Throwable.
	        throw e;
	    }        
        // The normal path performs the same cleanup as the catch block. The return value is then
        // decided from loadHasErrors.
        if (firstLockAcquired == true) {
            int connCloseFlag = 0;
            releaseLockForEmdURLInDB(emdUrl, lockHandle, ctxt);
            m_emdURLLock.remove(emdUrl);
        }
        ctxt.deregister();
        ctxt.resetConnection();
        if (ctxt.loadHasErrors())
        {
            if (m_log.isDebugEnabled()) m_log.debug("Load has errors..");
            status=false;
        }      
        return status;
    }
 
    
    /**
     * Loads a single file. If a RetryLoadException occurs, the context is reset and
     * the file is loaded once more with the minimum batch size.
     * @param ctxt the loader context
     * @param xmlFile the file to load
     * @return false if the file could not be prepared for loading, true otherwise
     * @throws Exception
     */
    private static  boolean LoadFile(XMLLoaderContext ctxt, File xmlFile)
        throws Exception
    {
        FileInputStream inStream = null;
       
        int batchSize=DEFAULT_BATCH_SIZE;
        StringBuffer errorMsg = new StringBuffer();
        try{
            // A file that cannot be prepared makes the method return false, and LoadFiles then
            // leaves the designator count unadvanced for it.
            if(!JLoadFileUtils.prepareLoadFile(xmlFile,errorMsg))
            {
                return false;             
            }
            inStream = new FileInputStream(xmlFile);
            // The first attempt uses the configured m_batchUpdateSize, not the local batchSize.
            ctxt.loadFromStream(xmlFile, inStream, m_batchUpdateSize);
            return true;        
        }
        catch (RetryLoadException ex) {
            if(m_log.isInfoEnabled()) {
                m_log.info("RetryLoadException caught message = "+ex.getMessage()+" Root exception = "+ex.getRootException());
            }

            if (inStream != null)
            {
                inStream.close();
            }
	
            // Reset loaderContext
            ctxt.clearAllStatements();
            // Statements are cleared and the partial transaction is rolled back, so the reload
            // starts from nothing already applied.
            ctxt.forceRollback();
	
            // Retry with the minimum batch size
            batchSize = MIN_BATCH_SIZE;
            try
            {
                inStream = new FileInputStream(xmlFile);
                // Second and last attempt, one record per batch. The finally block closes this new
                // stream.
                ctxt.loadFromStream(xmlFile, inStream, batchSize);
            }
            catch (RetryLoadException retryEx)
              {
                // A second RetryLoadException is not retried again. Its root exception goes to
                // LoadFiles, which classifies it as SQL or generic.
                throw retryEx.getRootException();
              }
        }
        catch (SQLException ex) {            
            throw ex;
        }//end catch block
              
        finally
        {
            if (inStream != null)
            {
                inStream.close();
            }
        }
        return true;
    } //LoadFile

    /**
     * Loads the next received file for the given load designator, then deletes it,
     * marks it as an error or keeps it for retry, and advances the designator's load count.
     * @throws Exception
     */
    public void  LoadFiles(XMLLoaderContext ctxt, char loadDesignator)
        throws Exception
    {
        File xmlFile=null;
        int i=0;
        String inDirectory = ctxt.getReceiveDirectory();
        boolean markForRetry = false;
        // A context without a receive directory, including the literal string "null", has nothing
        // to load.
        if(inDirectory == null || inDirectory.equalsIgnoreCase("null")) return;
        
        long startTime = System.currentTimeMillis();
        // number of files handled for this designator during this call
        int load_count = 0;
        int init_count = 0;
        Thread currentThread = Thread.currentThread();
        String initialThreadName = currentThread.getName();
        int currentLoaderCount  = LoadCoordinator.getCurrentCount(loadDesignator);
        int currentReceivedCount = FxferRecv.getCurrentCount(loadDesignator);
        boolean deleteAtEndOfLoad  = false;
        
        if(m_log.isDebugEnabled()) m_log.debug("For loadDesignator "+loadDesignator + " loader count = "+currentLoaderCount+ " recvr count = "+currentReceivedCount);            
        try{
            init_count = currentLoaderCount;
            load_count = 0;
            // Each missing file raises load_count, so the next number is tried. The loop ends at
            // the first existing file, leaving xmlFile set, or when the received count is reached,
            // leaving xmlFile null.
            while((currentLoaderCount + load_count) < currentReceivedCount){
                
                // find the next received file that has not been loaded yet
                xmlFile = FxferRecv.getFileForDesignator(loadDesignator, currentLoaderCount + load_count+1);
                // keepAlive is called before and while waiting, so a long wait on the receiver is
                // not mistaken for a stalled loader.
                ctxt.keepAlive();
                // wait until the receiver reports the file as completely written
                while(!FxferRecv.isFileReady(xmlFile.getName()))
                {
                    if(m_log.isDebugEnabled()) m_log.debug(xmlFile.getName()+ " still being created");
                    try
                    {
                        Thread.sleep(1000*FILE_WRITE_WAIT_TIME);
                    }
                    catch (InterruptedException e) { }
                    ctxt.keepAlive();
                }

                // Because the ready-wait comes first, a file that is absent here is treated as
                // gone for good and skipped, not awaited.
                if (xmlFile.exists()){
                   break;
                }
                else{
                    // file is missing, skip it
                    if(m_log.isDebugEnabled()) m_log.debug("Skipping loadFile .. "+xmlFile.getName()+" as it doesnt exist");
                    // Skipping counts as progress, so the persisted count moves past the missing
                    // number. Any retry state for that name is dropped.
                    load_count++;
                    removeFromRetryList(xmlFile.getName());
                    xmlFile=null;
                }
            }

            
            if(xmlFile != null){
                // setup the name of the thread to be the current file name so that it is produce more help 
                // information when evaluating thread dumps.                
                currentThread.setName(initialThreadName + " " + xmlFile.getName());
                boolean incrementNeeded = false;
                try{
                    // Suspending the loader by sleepForRetry() fucntion for retry logic, 
                    // if an earlier load of this file failed.
                    sleepForRetry(xmlFile.getName());
                    // incrementNeeded is false when the file could not be prepared. The count then
                    // stays put, so the same number is tried again on the next call.
                    incrementNeeded = LoadFile(ctxt, xmlFile);
                    if (m_log.isInfoEnabled())
                    {
                        m_log.info ("Finsihed successfully processing  : " + xmlFile.getName());
                    }             
                }
                catch (SQLException ex) {
                    // No retry, if ORA-00001 occurs
                    if ((ex.getErrorCode() != ORACLE_PK_VIOLATION) && isRecoverable(ex))
                    {
                        markForRetry=addToRetryList(xmlFile.getName());
                        if(markForRetry)
                        {
                            m_log.warn("Marking the file for retry : " + xmlFile.getName() + " after receiving exception : " + ex.getMessage());
                        }
                        else 
                        {
                            deleteAtEndOfLoad = true;
                            incrementNeeded = true;
                            m_log.error("Failed to load "+ xmlFile.getName() + " even after " + MAX_RETRY_COUNT + " attempts");
                        }                       
                    }
                    // Rollback happens before the rethrow, so run() receives the error with no
                    // partial data pending on the connection.
                    ctxt.forceRollback();
                    throw ex;
                }
                catch(Exception ex){
                    m_log.error("Following error occured when processing <"+ xmlFile.getName() +"> : ");                   
                    m_log.error(ex.getMessage(), ex);
                    incrementNeeded = true;
                    ctxt.forceRollback();
                    throw ex;
                }//end catch block
                
                finally{
                    if(incrementNeeded)
                    {
                        load_count++; // got processed, so we can move to next file
                    }
                    if (saveLoadFiles)
                    {
                        JLoadFileUtils.saveLoadFile(saveDirectory, xmlFile);
                    }
                    // A file kept for retry is neither deleted nor renamed, so a later call finds
                    // it under the same number. sleepForRetry then delays that call according to
                    // the retry count.
                    if(!markForRetry)
                    {
                       // The outcome order is: a load with errors goes to the errors directory,
                       // exhausted retries also go there, and only an error-free load deletes the
                       // file.
                       if (ctxt.loadHasErrors())
                       {                    
                          String errorDescription = "Failed to load " + xmlFile.getName()+"; moving to errors directory";
                          markFileAsError(ctxt.getConnection(), ErrorTypeOther, xmlFile,
                                          errorDescription, null, null);
                       }
                       // retries exhausted
                       else if(deleteAtEndOfLoad)
                       {
                          String errorDescription = "Failed to load " + xmlFile.getName()+" after multiple retries"+"; moving to errors directory";
                          markFileAsError(ctxt.getConnection(), ErrorTypeOther, xmlFile,
                                          errorDescription, null, null);
                       }
                       else
                       {
                          if(m_log.isDebugEnabled()) m_log.debug("Deleting file as load has no errors for "+ xmlFile.getName());
                          JLoadFileUtils.deleteFile (ctxt.getConnection(), xmlFile, "");
                       }
                       // Once the file has been deleted or marked, its retry count no longer
                       // applies.
                       removeFromRetryList(xmlFile.getName());
                    }
                    // The lock file is removed in every case, including when the file is kept for
                    // retry.
                    JLoadFileUtils.removeLockFile(xmlFile);
                } //end finally
            }            
        }
        finally
        {
            // set the name of the thread to back to its old name
            currentThread.setName(initialThreadName);            
	
            /* ALWAYS UPDATE THE LOADER COUNT PERSISTENTLY. */
            if (load_count > 0)
            {
                if(m_log.isDebugEnabled()) m_log.debug("For loadDesignator "+loadDesignator + "  changing the load count to  = "+(currentLoaderCount+load_count));
                // Runs even when loading threw, so skipped missing files and processed files are
                // never loaded again. Example: count 5 and load_count 2 stores 7.
                LoadCoordinator.setCountForDesignator(loadDesignator, currentLoaderCount + load_count);
            }
            if(m_log.isInfoEnabled()) m_log.info ("LoadFiles:Time Spent (s):"+(System.currentTimeMillis() - startTime)/1000);
        }
    }

    /**
     * Moves the file aside first, then logs the error to the repository. A failure to log is only
     * written to the local log, so the caller's finally block continues.
     */
    public static void markFileAsError(Connection conn, int type,
				   File loaderFile, String message, String details, 
				   String errorCode)
    {
        JLoadFileUtils.renameLoadFile(loaderFile);
        m_log.error(message);
	
        try
        {
            logLoadError(conn, type, loaderFile, message, details, errorCode, LOG_LEVEL_ERROR);
        }
        catch (Exception ex)
        {
            m_log.error(ex.getMessage(), ex);
        }
    }
    
    /**
     * Convenience overload that logs at ERROR level.
     */
    public static void logLoadError(Connection conn, int type,
                                    File loaderFile, 
                                    String message,
                                    String details, 
                                    String errorCode) throws SQLException
    {
        logLoadError(conn, type, loaderFile, message, details, errorCode, LOG_LEVEL_ERROR);
    }

    public static final int ErrorTypeOther = 0;
    public static final int ErrorTypeRep   = 1;
    public static final int ErrorTypeXML   = 2;
    /**
     * Logs a loader error through MGMT_LOG.LOG_ERROR and commits.
     */
    public static void logLoadError(Connection conn, int type,
                                    File loaderFile, 
                                    String message,
                                    String details, 
                                    String errorCode, 
                                    String logLevel) throws SQLException
    {
        String fileName = null;
	
        CallableStatement logStmt = null;
        StringBuffer logMsg = new StringBuffer();
        StringBuffer logDetails = new StringBuffer();
	
        try
        {
            if ((type!=ErrorTypeXML) && (type!=ErrorTypeRep))
            {
                type = ErrorTypeOther;
            }
	
            logMsg.append("Thread: "+Thread.currentThread().getName() +" ");
            logMsg.append(message);
            if(loaderFile!=null){
                fileName = loaderFile.getPath();
            }
            else{
                fileName = "Severity";
            }
            logMsg.append(", File name:");
            logMsg.append(fileName);
	
            if (details != null)
            {
                logDetails.append(details);
            }
            // details is followed by a comma and the thread name. With null details on thread
            // XMLLoader3 the stored value is ",XMLLoader3".
            logDetails.append(",");
            logDetails.append(Thread.currentThread().getName());
	
            // Seven binds plus a literal NULL in the fourth position of the procedure's argument
            // list.
            logStmt =
                conn.prepareCall("{call MGMT_LOG.LOG_ERROR(?,?,?,NULL,?,?,?,?)}");
            logStmt.setString(1, "LOADER");
            logStmt.setInt(2, type);
            logStmt.setString(3, logMsg.toString());
            logStmt.setString(4, fileName);
            logStmt.setString(5, logDetails.toString());
            logStmt.setString(6, errorCode);
            logStmt.setString(7,logLevel);
		
            logStmt.executeUpdate();
            // Commits the whole transaction on conn, so work already pending on that connection is
            // committed together with the log row.
            conn.commit();
        }
        catch (SQLException ex)
        {
            m_log.error(ex.getMessage(), ex);
            throw ex;
        }
        finally
        {
            JDBCUtil.close(logStmt);
        }
    }

    /**
     * Only SQLExceptions can be recoverable. Example: code 54 is below 20000 and not fatal, so it
     * is retried; 942 falls in 900 to 999, so it is not; 20600 is retried, but 20601 is not.
     */
    public static boolean isRecoverable(Exception ex)
    {
        int ec = 0;
        boolean ret;
            
        if (ex instanceof SQLException)
        {
            ec = ((SQLException)ex).getErrorCode();
		
            if (ec < APP_ERROR_START)
            {
                if (isFatalOracleError(ec))
                {
                    ret = false;
                }
                else
                {
                    ret = true;
                }
            }
            else 
            {
                // For application codes, default gives false, so only the two listed codes are
                // recoverable.
                switch(ec)
                {
                    default:
                        {
                            ret = false;
                            break;
	    
                        }
                    case TARGET_DELETION_IN_PROG_ERR:
                    case UPDATE_TZRGN_ERR:
                        {
                            ret = true;
                            break;
                        }
		    
                } // end switch
            }
        }
        else
        {
            ret = false;
        }
            
        if (m_log.isInfoEnabled()) 
        {
            m_log.info("isRecoverable() for errorCode : " + ec + " returning : " + ret);
        }
        return ret;    
    }

    /**
     * Codes of 20000 and above are never fatal here. Below that, the five listed codes and the
     * whole range 900 to 999 are fatal.
     */
    public static boolean isFatalOracleError(int errorCode)
    {
        boolean fatal = false;
        if (errorCode < APP_ERROR_START)
        {
            switch(errorCode)
            {
            case 1400:     // ORA-01400: cannot insert NULL into 
            case 1401:     // ORA-01401: inserted value too 
            case 1403:     // ORA-01403: no data found 
            case 1407:     // ORA-01407: cannot update 
            case 12899:     // ORA-12899: value too large for column 
            {
                fatal=true;
                break;
            }
            default:
            {
                fatal = (errorCode >= 900 && errorCode <= 999);
                break;
            }
            }
        }
        
        return fatal;
    }

    /**
     * Codes of 20000 and below give false. Above it, every code is fatal except the five listed;
     * for example 20501 gives true and 20602 gives false.
     */
    public static boolean isFatalApplicationError(int errorCode)
    {
        boolean ret = true;
        if (errorCode > APP_ERROR_START)
        {
            switch(errorCode)
            {
                case DUPLICATE_RECORD_ERR:
                case TARGET_DELETION_IN_PROG_ERR:
                case NON_MASTER_AGENT_ERR:
                case UPDATE_RECORD_ERR:
                case UPDATE_TZRGN_ERR:
                    {
                        ret = false;
                        break;
                    }
            } // end switch
        }
        else
        {
            ret = false;
        }
        return ret;   
    }

    /**
     * True only for the MGMT_TARGETS table combined with code 20600 or 20618.
     */
    public static boolean isTargetDeletionInProgressError(String tableName, int exceptionCode)
    {
        boolean isTgtDelInProgError = false;
        if((TARGETS_TABLE.equals(tableName) && ((exceptionCode==TARGET_DELETION_IN_PROG_ERR) || (exceptionCode==AGENT_DELETION_IN_PROG_ERR))))
            isTgtDelInProgError=true;
        return isTgtDelInProgError;
    }

    /**
     * True only for MGMT_TARGETS together with code 20501.
     */
    public static boolean isDuplicateTargetError(String tableName, int exceptionCode)
    {
        boolean isTgtDuplError = false;
        if(TARGETS_TABLE.equals(tableName) && exceptionCode==DUPLICATE_TARGET_ERR)
            isTgtDuplError=true;
        return isTgtDuplError;
    }

    /**
     * The GUID is bound as a hex string and converted by HEXTORAW. The binds are in the order
     * name, type, GUID, emd URL, timezone region.
     */
    public static final String upsertDupTargetSql="BEGIN EMD_LOADER.UPSERT_DUPLICATE_TARGET(?, ?, HEXTORAW(?), ?, ?); END;";

    /**
     * Reads the target's name, type, GUID and timezone region from the map under column-name keys
     * and upserts them in their own transaction. Missing keys are bound as nulls.
     */
    public static void insertDuplicateTarget(Connection conn, String emdURL, HashMap target)
        throws SQLException
    {
        CallableStatement csTarget    = null;
        int successFlAG = 0;
        long startTime=0;
        String targetName=null;
        String targetType = null;
        String targetTimezoneRegion = null;
        String targetGuid=null;

        try{
	
            startTime = System.currentTimeMillis();
	
            targetGuid = (String) target.get(TARGET_IDENTIFIER);
            targetName = (String) target.get("TARGET_NAME");
            targetType = (String) target.get(TARGET_TYPE);
            targetTimezoneRegion = (String) target.get("TIMEZONE_REGION");
            csTarget = conn.prepareCall(upsertDupTargetSql);
            csTarget.setString(1, targetName);
            csTarget.setString(2, targetType);
            csTarget.setString(3, targetGuid);
            csTarget.setString(4, emdURL);
            csTarget.setString(5, targetTimezoneRegion);
            csTarget.executeUpdate();
            conn.commit();
            successFlAG=1;
        }
        finally{
            // successFlAG is set only after the commit, so any earlier failure rolls back the
            // connection. The info log below is written whether the call succeeded or failed.
            if(successFlAG==0)conn.rollback();
            JDBCUtil.close(csTarget);
            if(m_log.isInfoEnabled())
            {
                StringBuffer msg = new StringBuffer("Upserting Dup target DONE.");
                msg.append("(target_name =").append(targetName).append(")");
                msg.append("(target_type =").append(targetType).append(")");
                msg.append("(target_guid =").append(targetGuid).append(")");
                msg.append("(emd_url =").append(emdURL).append(")");
                msg.append("(tzrgn =").append(targetTimezoneRegion).append(")");
                msg.append(". time taken = ").append(System.currentTimeMillis() - startTime).append(" ms");
                m_log.info(msg.toString());
            }
        }
    }// insertDuplicateTarget
 
    /**
     * Main loop of the loader thread: repeatedly obtains a load designator and loads
     * its files, rolling back or resetting the connection when an error occurs.
     */
    public void run(){
        boolean performWait = true;
        // '$' means no load designator is available
        char loadDesignator = '$';
    
        Thread currentThread = Thread.currentThread();
        // Raises the priority of the thread running this loop, after startLoading created it at
        // minimum priority.
        currentThread.setPriority(Thread.MAX_PRIORITY);
        try{
            m_ctxt.getConnectionService().blockUntilValid();
            m_ctxt.initLoaderParameters();
            m_ctxt.setupForLoading();
       }
        catch(Exception e){
            m_log.error("Exception initializing loader: "+e.getMessage(), e);
            // An initialization failure ends the loader thread, because the exception escapes
            // run().
            throw new RuntimeException(e.getMessage());
        }
        performWait        = true;
        // Registration happens after setup succeeds and before the hang test, so a hung loader is
        // still visible as registered.
        m_ctxt.register();
        if (m_ctxt.isHangTestEnabled())
	     {
           if (m_log.isInfoEnabled())  m_log.info("Entering Debug sleep");
        
          try
            {
             Thread.sleep(1000*3600);
            }
         catch (InterruptedException e)  	
           {
             if (m_log.isInfoEnabled())m_log.info("Interrupted from debug sleep");
           }
        }
        while (true)
        {
	        m_ctxt.keepAlive();
	        try
            {                   
	            // The connection is refreshed at the top of every pass, including the pass right
	            // after an error reset it.
	            m_ctxt.refreshConnection();    

                if (performWait)
	            {
                    // nothing was loaded in the previous pass, wait before polling again
                    Thread.sleep(1000 * DEFAULT_WAIT_TIME); 
	            }
	   
                loadDesignator = LoadCoordinator.getLoadDesignator();
                
                if(loadDesignator != '$')
                {                                                          
                   // After a load no wait is done, so the next designator is polled at once while
                   // work remains.
                   LoadFiles(m_ctxt, loadDesignator);
                   performWait          = false;
                }
                else
                {
                    performWait=true;
                }
	
                // Test hook: doubles the string each pass (9, 18, 36 characters and so on) until
                // the flag is cleared or memory runs out, which exercises the OutOfMemoryError
                // branch below.
                if (m_ctxt.isOutOfMemoryTestEnabled())
                {
                    if (m_log.isInfoEnabled()) m_log.info("generating debug string");
                    String dummy = "mmmmmmmmm";
                    while (m_ctxt.isOutOfMemoryTestEnabled())
                    {
                        dummy += dummy;
                        if (m_log.isInfoEnabled()) m_log.info("dummy.length()="+dummy.length());
                    }
                }
            }//end of try block
            catch (OutOfMemoryError e){
                m_log.warn("Restarting loader due to out of memory condition.");
                // Restarting through HealthMonitor is the only recovery for memory exhaustion. The
                // loop itself keeps running.
                HealthMonitor.restartOnOutOfMemory("XMLLoader");
            }
            catch (Exception e)
            {
                // After an error the next pass starts without the poll delay.
                performWait          = false;
                m_log.error("Exception caught while loading: "+e.getMessage(), e);
                if (e instanceof SQLException)
	        {
                    // Code 1000 and code 1861 reset the connection. Any other SQL code rolls back,
                    // and resets only if the rollback fails.
                    switch (((SQLException)e).getErrorCode())
	            {
                        default:
                        {
                            try
	                        {
                                Connection conn = m_ctxt.getConnection();
                                if (conn!=null)
	                            {
                                    conn.rollback();
                                    m_log.warn("Rolling back transaction.");
		    
	                            }
	                        }
                            catch (SQLException ex)
	                        {
                                m_log.warn("Transaction rollback failed.  Resetting connection.");
                                m_ctxt.resetConnection();
	                        }
                            break;
                        }	
                        case 1000:
                        {
                            m_log.warn("Resetting connection due to too many open cursors.");
                            m_ctxt.resetConnection();
                            break;
                        }
                        // The session date format is fetched only for the warning log. A failure
                        // to read it still leads to the reset.
                        case LITERAL_MISMATCH:
                        {
                            String dateFormat = null;
                            try
                            {
                                dateFormat = getDateFormat(m_ctxt.getConnection());
                            }
                            catch(Exception ex)
	                     {
                                m_log.warn("Failed to get date format : " + ex.getMessage());
                            }
	
                            m_log.warn ("Resetting connection upon receiving an ORA-01861  : "+dateFormat);
                            m_ctxt.resetConnection();
		
                        }
	                }
	        } //end if SQL Exception
                else{
                    // Non-SQL errors use the context's forced rollback instead of a connection
                    // reset.
                    m_log.warn("Forcing transaction rollback.");
                    m_ctxt.forceRollback();
                }
            } //end of catch erroe
            finally
            {
                // The designator is handed back on every pass that obtained one, whether loading
                // succeeded or failed.
                if (loadDesignator != '$')
                {
                    LoadCoordinator.releaseLoadDesignator(loadDesignator);
                }    
            }
        } //end of infinte loop
    } //run






    /**
     * Starts the loader thread, which executes run().
     */
    public void startLoading()
    {
        loaderThread   = new Thread(this, "XMLLoader"+m_ctxt.getLoaderID());                
        // A daemon thread does not keep the JVM alive at shutdown. The name carries the loader ID.
        loaderThread.setDaemon(true);
        loaderThread.setPriority(Thread.MIN_PRIORITY);
        loaderThread.start();
    }

    /**
     * Returns true while another retry is allowed. Trace: the first failure stores 1, the next
     * ones store 2 and then 3, and a failure seen at 3 removes the entry and returns false. A file
     * therefore gets four load attempts in all.
     */
    public static synchronized boolean addToRetryList(String fileName){
        Integer retryCount = null;
        if((retryCount = (Integer)m_retryList.get(fileName))==null)
        {
            if(m_log.isDebugEnabled())m_log.debug("Adding "+fileName+" to retry list");
            m_retryList.put(fileName, new Integer(1));           
        }
        else
        {
            if(retryCount.intValue() >= MAX_RETRY_COUNT) 
            {
                // fail to load file even after multiple attempts
                if(m_log.isDebugEnabled())m_log.debug(fileName + " exceeded the max retry count");
                m_retryList.remove(fileName);
                return false;
            }
            else
            {
                m_retryList.put(fileName, new Integer(retryCount.intValue()+1));
                if(m_log.isDebugEnabled())m_log.debug("Increasing the retry count of "+fileName+" to "+(retryCount.intValue()+1));
            }
        }        
        return true;
    }

    public static synchronized void removeFromRetryList(String fileName){
        m_retryList.remove(fileName);
    }

    /**
     * Synchronized like the other retry-list methods, because the HashMap is shared by all loader
     * threads.
     */
    private static synchronized Integer getRetryCount(String fileName){
        return (Integer) m_retryList.get(fileName);
    }

    /**
     * Files with no retry entry load at once. Otherwise the wait is 2^(count-1) times 5000 ms: 5 s
     * for count 1, 10 s for count 2 and 20 s for count 3. An interrupt ends the wait early.
     */
    private static void sleepForRetry(String fileName){
        Integer retryCount = null;
        if((retryCount = getRetryCount(fileName))==null)
        {
            return ;
        }
        else
        {
            try{    
                if(m_log.isDebugEnabled())m_log.debug("Sleeping "+ ((1 << (retryCount.intValue()-1))*BASE_RETRY_INTERVAL) + " milliseconds for "+fileName + " during retry");
                Thread.sleep((1 << (retryCount.intValue()-1))*BASE_RETRY_INTERVAL);
            }
            catch(InterruptedException ee){
                    // Do nothing
            }    
        }        
    }

    /**
     * Returns the session's NLS date format, or null if the query fails or returns no row. Errors
     * are logged, never thrown.
     */
    private static String getDateFormat(Connection conn)
    {
        String dateFormat = null;
        ResultSet rset    = null;
        Statement stmt    = null;
        try
	   {	
           stmt    = conn.createStatement();
           rset    = stmt.executeQuery(m_dateFormatSql);
            if(rset.next()){
               dateFormat = rset.getString(1);
            }	    
        }
        catch(SQLException e)
        {
            String msg = "Unable to get session date format : "+e.getMessage();
            m_log.warn(msg, e);
        }
        finally {
            if(rset != null)
            {
                JDBCUtil.close(rset);
            }
            if(stmt != null)
            {
                JDBCUtil.close(stmt);
            }
        }
        if(m_log.isDebugEnabled()) m_log.debug("Current date format = "+dateFormat);
        return dateFormat;
    }    
    public static final String m_dateFormatSql = "SELECT SYS_CONTEXT('USERENV','NLS_DATE_FORMAT') FROM DUAL";

    /**
     * Two-level lock. The in-memory entry rejects a second load in this OMS immediately, and the
     * database lock covers loads from other processes. Both conflicts surface as the same
     * SQLException with code 54.
     */
    private static String obtainLockForEmdURL(String emdURL, Connection conn) 
        throws SQLException, Throwable {
        Object existingObj = null;
        if((existingObj = m_emdURLLock.put(emdURL, emdURL))!=null)
        {
            if(m_log.isDebugEnabled())m_log.debug("Unable to acquire lock in OMS for EMD URL : "+emdURL);
            throw new SQLException(
                                   "OMS already processing a Metadata or Severity file from the Agent ("+emdURL+"), agent should retry later", "", RESOURCE_BUSY);
        }
        try { 
            String clockhandle = obtainLockForEmdURLInDB (emdURL, conn);
            return clockhandle;
        }
        catch(SQLException e)
        {   
            // The in-memory entry is removed on every failure, so a failed database lock attempt
            // does not block this agent for good.
            m_emdURLLock.remove(emdURL); 
            if(e.getErrorCode()==RESOURCE_BUSY){
                if(m_log.isDebugEnabled())m_log.debug("Unable to acquire lock in DB for EMD URL : "+emdURL);
                throw new SQLException(
                                       "OMS already processing a Metadata or Severity file from the Agent ("+emdURL+"), agent should retry later", "", RESOURCE_BUSY);        
            }
            else 
                throw e;
        }
        catch(Throwable throwable)
        {   
            m_emdURLLock.remove(emdURL); 
            throw throwable;        
        }
    }
     
    private static String obtainLockForEmdURLInDB(String emdURL, Connection conn) 
        throws SQLException {
        CallableStatement cStmt = null;
        String sql = OBTAIN_LOCK_FOR_EMD_URL;
        // A zero timeout makes the database lock attempt non-blocking. A held lock comes back as
        // error 54, which the caller translates.
        int v_timeout_secs = 0;
        try { 
            cStmt = conn.prepareCall(sql);
            cStmt.clearParameters();
            cStmt.setString(1, emdURL);
            cStmt.setInt(2,v_timeout_secs);
            cStmt.registerOutParameter(3, java.sql.Types.VARCHAR);
            cStmt.execute();
            String returnVal = cStmt.getString(3);
            return returnVal;
        }   
        finally {
    	JDBCUtil.close(cStmt);   
        }
    }
       
    /**
     * Never throws. A non-zero status or any exception is logged and resets the context's
     * connection, so the next use starts on a fresh session.
     */
    private static void releaseLockForEmdURLInDB(String emdURL, String clockhandle, XMLLoaderContext ctx) {
        CallableStatement cStmt = null;
        int returnVal = 0;
        String sql = RELEASE_LOCK_FOR_EMD_URL;
        try {
            cStmt = ctx.getConnection().prepareCall(sql);
            cStmt.clearParameters();
            cStmt.setString(1, clockhandle);
            cStmt.registerOutParameter(2, java.sql.Types.NUMERIC);
            cStmt.execute();
            returnVal = cStmt.getInt(2);
            if(returnVal!=0)
            {
                m_log.error("Unable to release the EMD_URL lock for the agent having EMD_URL : "+emdURL+" Error code returned is "+returnVal);
                ctx.resetConnection();                    
            }
        }
        catch (Exception e) {
            m_log.error("Unable to release the EMD_URL lock for the agent having EMD_URL : "+emdURL, e);
            ctx.resetConnection();                    
        }   
        finally {
            JDBCUtil.close(cStmt);
        }
    }

    /**
     * Parameter SQL kept with the loader. deleteParamSql removes all of a host's rows whose name
     * starts with "loader", and deleteParamSql1 removes those whose name ends with "upload_port".
     */
    public static final String getParamSql =
    "SELECT value FROM mgmt_oms_parameters " +
    " WHERE name=?";

    public static final String updateParamSql =
        "UPDATE mgmt_oms_parameters " +
        "   SET value = ? " +
        "WHERE host_url = ? "+
        "   AND name = ? ";
    public static final String deleteParamSql =
        "DELETE FROM mgmt_oms_parameters " +
        " WHERE host_url = ? "+
        "   AND name like('loader%')";

    public static final String deleteParamSql1 =
        "DELETE FROM mgmt_oms_parameters " +
        " WHERE host_url= ? "+
        "   AND name like('%upload_port')";

    public static final String insertParamSql =
        "INSERT INTO mgmt_oms_parameters" +
        "(HOST_URL,NAME,VALUE) " +
        "VALUES(?, ?, ?)";

}//.class XMLLoader
