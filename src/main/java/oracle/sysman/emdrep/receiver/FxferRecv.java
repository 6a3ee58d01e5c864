/*
 * Serves the HTTP endpoint that agents call. GET requests carry heartbeats: they are passed to a
 * heartbeat recorder and answered with a ping-interval header. POST requests carry uploads, which
 * are streamed into the receive directory. Metadata, upload-on-demand and severity uploads are
 * loaded into the repository within the request; other uploads stay as numbered .xml files for the
 * background XMLLoader threads. The static init(ServletContext) must run first: it resolves the
 * receive directory, recovers per-designator counters from it, then starts the loaders and the
 * recorder. The counters, their locks, the set of files being written and the URL-to-designator
 * map are static and shared across request threads. Failures surface as ReceiveException, whose
 * message becomes the upload response header.
 */
package oracle.sysman.emdrep.receiver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UTFDataFormatException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emSDK.svlt.EMServletUtil;
import oracle.sysman.emdrep.dbjava.loader.JLoadFileUtils;
import oracle.sysman.emdrep.dbjava.loader.LoadCoordinator;
import oracle.sysman.emdrep.dbjava.loader.TargetDirectLoader;
import oracle.sysman.emdrep.dbjava.loader.XMLLoader;
import oracle.sysman.emdrep.ping.PingHeartBeatRecorder;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Receives agent uploads and heartbeats.
 * Received data files are written to the receive directory and named by
 * a load designator followed by a per-designator counter; metadata,
 * upload-on-demand and severity data are loaded directly.
 */
public class FxferRecv extends HttpServlet {
    //--------------
    // Fields
    //
    private static final Category m_log = Category.getInstance("eml.FxferRecv");

    /**
     * Cap on the length of any response header value; writeResponse cuts longer messages down to
     * this many characters.
     */
    static final int MAX_RESPONSE_MESSAGE_LEN = 4096;
    //
    // Requred servlet Init parameters
    //
    public static final String DIRECT_LOAD                = "DirectLoad";
    /**
     * Configuration key for the number of background loader threads. init reads it with bounds
     * MIN_LOADERS and MAX_LOADERS, and standalone mode forces it to one.
     */
    public static final String BG_LOAD_THREADS            = "em.loader.threadPoolSize";
	/**
	 * Configuration key for how many metadata and upload-on-demand direct loads may run at once. A
	 * value of 0 makes init fall back to a third of the data-load connection limit, and then to
	 * DEFAULT_MAX_METADATA_THREADS.
	 */
	public static final String MAX_METADATA_THREADS			= "em.loader.maxMetadataThreads";
    /**
     * When this property is "TRUE" (any case), init starts no loader threads and leaves the
     * metadata-thread limit and the size limit unset.
     */
    public static final String NO_LOADER                  = "NoLoader";
    public static final String NO_HEARTBEAT_RECORDER      = "NoHeartbeatRecorder";
    /**
     * An empty or missing value makes init derive the directory from the EMSTATE system property,
     * or from ORACLE_HOME when EMSTATE is empty.
     */
    public static final String RECEIVER_DIR               = "ReceiveDir";

    //
    // Request Parameters
    //
    public static final String TYPE_STRING            = "type";
    /**
     * Values of the "type" query parameter, compared without regard to case. Severity goes to
     * loadSeverities, metadata and uploadondemand are loaded directly by processFile, and any
     * other value (or none) is saved for background loading.
     */
    public static final String METADATA_STRING        = "metadata";
    public static final String SEVERITY_STRING        = "severity";
    public static final String UPLOAD_ON_DEMAND_STRING = "uploadondemand";
    public static final String DATA_STRING            = "data";
    public static final String UPLOAD_ON_FETCH_STRING = "uploadonfetch";
    /**
     * Only a metadata upload whose metadata_subtype is metadata_add_target goes to
     * TargetDirectLoader, which also gets the update_on_dup parameter as passed.
     */
    public static final String METADATA_SUB_TYPE      = "metadata_subtype";
    public static final String METADATA_SUB_TYPE_ADD_TARGET = "metadata_add_target";
    public static final String UPDATE_ON_DUP          = "update_on_dup";

    /**
     * Lists each distinct EMD_URL once, ordered by its earliest load timestamp and then by its
     * smallest target GUID.
     */
    public static final String EMDURLSQL_STRING       =
        "SELECT EMD_URL FROM MGMT_TARGETS GROUP BY EMD_URL ORDER BY MIN(LOAD_TIMESTAMP), MIN(TARGET_GUID)";

    // 'A' is used for meta-data, 'B' for severities
    // 'T' is used as a prefix for temp files
    public final static String LOAD_DESIGNATORS =
        "0123456789";
    // the max values to use for designators
    private final static int MIN_LOADERS               =1;
    /**
     * Sizes the counter and lock arrays and is the modulus in getLoadDesignator, so it must not
     * exceed the ten characters of LOAD_DESIGNATORS or charAt would throw.
     */
    private final static int MAX_LOADERS               =10;
    private final static int DEFAULT_LOADERS           =1;            
    
    /**
     * This character is not in LOAD_DESIGNATORS, so indexOf returns -1 for it; getNextCounter
     * therefore tests for it before any array lookup.
     */
    private final static char METADATA_LOAD_DESIGNATOR        = '\u0041';
    public final static String METADATA_FILE_PREFIX           = "" + METADATA_LOAD_DESIGNATOR;
    /**
     * Temp files are created as T + designator + "_" + a generated part + .dat (for example
     * T7_....dat). Final names start with a digit, A or B and end in .xml, so the two kinds never
     * collide.
     */
    public final static String TEMP_FILE_PREFIX               = "T";
    private final static char SEVERITY_LOAD_DESIGNATOR        = '\u0042';
    public final static String SEVERITY_FILE_PREFIX           = "" + SEVERITY_LOAD_DESIGNATOR;
    /**
     * Same text as the literal used by ReceiveException.toString for codes other than the XML
     * ones.
     */
    public final static String ERROR_HEADER        = "ERROR-";
    public final static String FATAL_ERROR_HEADER  = "FATAL_ERROR::";
    public final static String XML_ERROR_HEADER    = "XML_ERROR::";
    /**
     * Written to the upload response header when receiveFile returns without throwing.
     */
    public final static String SUCCESS_HEADER      = "SUCCESS";
    
    // Error codes to be returned to the agent
    //
    // server internal error
    static final int SERVER_INTERNAL_ERROR =         100;
    // XML processing error
    static final int INVALID_XML_ERROR     =         200;
    // Server not configured
    static final int SERVER_CONFIG_ERROR   =         300;
    // unknown error - direct load
    static final int DIRECT_LOAD_ERROR     =         400;
    // fatal XML errors
    static final int FATAL_XML_ERROR       =         500;

    /**
     * Read chunk size for request bodies, and the initial capacity of the severity buffer.
     */
    private final static int PACKAGE_SIZE = 4096;

    /**
     * Extension of final files named designator + counter; .dat marks the temp files they are
     * renamed from.
     */
    private static final String XML_EXTENSION = ".xml";
    private static final String DAT_EXTENSION = ".dat";

    // lock file extension
    private static final String LOCK_EXTENSION = ".lk";
    public  static final String L_FILE         = "L";

    // the aggregate count
    private static int m_aggregateCount = 0;

    // the current counters
    private static int[] m_counters = null;

    // the counter locks
    private static Object[] m_counterLocks = null;
    
    // Hashtable for current list of xml files being created
    private static Hashtable m_currentFiles = new Hashtable();        

    /**
     * Metadata counter. recoverCounters resets it to 0 and it is not recovered from disk, so the
     * first metadata file after a start is A0000000001.xml.
     */
    private static int m_md_counter = 0;
    private static Object m_md_counterLock = null;

    /**
     * Severity counter, reset to 0 by both recoverCounters and recoverCounterForSAMode.
     */
    private static int m_sd_counter = 0;
    private static Object m_sd_counterLock = null;

    static final String COUNTER_FILE_PREFIX = "receiver";
    static final String COUNTER_FILE_SUFFIX = ".cnt";
    public static final String COUNTERS_DIRECTORY   = "counters";


    /**
     * Left null when init finds no usable directory. receiveFile then rejects every upload with
     * SERVER_CONFIG_ERROR.
     */
    private static File m_recvDir = null;
    /**
     * Shared message slot: init stores the configuration error here, and the size-limit rejections
     * in loadSeverities and processFile also overwrite it.
     */
    private static String m_errMsg = null;

    /**
     * Set by the instance init and read statically by doGet, doPost, DirectLoad and
     * getConnectionService, so the container must call init(ServletConfig) before any request.
     */
    private static ServletConfig m_svltCfg = null;

    /**
     * Stays null when the recorder is switched off, or when the standalone lookup finds none;
     * doGet then sends the default interval.
     */
    private static PingHeartBeatRecorder m_pingHeartBeatRecorder = null;
    /**
     * Serves only as the monitor guarding m_metadataUploadThreads, which counts direct metadata
     * and upload-on-demand loads in progress.
     */
    private static Integer m_metadataUploadThreadsObject = new Integer(0);  // Use an object instead of int so that we can use synchronized..
    private static int m_metadataUploadThreads = 0;

	/**
	 * Limit on m_metadataUploadThreads, set only inside init's loader block. If that block is
	 * skipped it stays 0, and processFile's check then rejects every metadata and upload-on-demand
	 * upload.
	 */
	private static int m_maxMetadataThreads = 0;
    private static final int DEFAULT_MAX_METADATA_THREADS = 10;


    // this is # of bytes of incoming metadata, upload-on-demand or severity
    // data that can be processed with direct load. More than this and the
    // upload is rejected
    public static final String MAX_DIRECT_LOAD_FILE_SZ = "em.loader.maxDirectLoadFileSz";
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes; an upload of this size or more is rejected by the >=
     * checks.
     */
    public static final int DEF_MAX_DIRECT_LOAD_FILE_SZ = 5 * 1024 * 1024; // 5 MB

    // the format used to number the files
    static final DecimalFormat m_format = new DecimalFormat("0000000000");
    /**
     * Matches the width of the m_format pattern: counter 42 formats as 0000000042.
     */
    public final static int  MAX_DIGITS_IN_FILE = 10;

    // heartbeat names
    private static final String ACTION_NAME        = "ACTION";
    /**
     * Read by both doGet and receiveFile; for uploads it selects the load designator and names
     * threads and log entries.
     */
    private static final String EMDURL_NAME        = "EMD_URL";
    private static final String HEARTBEAT_TIME_NAME= "HEARTBEAT_TIME";

    /**
     * Passed to the recorder as received, except that OUTSTANDING_SEVS is also compared with the
     * exact, case-sensitive string "FALSE".
     */
    private static final String OUTSTANDING_SEVS_NAME = "OUTSTANDING_SEVS";
    private static final String STATUS_SENT_UPTO_NAME = "OLDEST_COLL_TIME";
    private static final String EMD_UPTIME_NAME          = "EMD_UPTIME";

    /**
     * Compared with equals, so any other spelling or case of ACTION falls through to the HTML
     * status page.
     */
    private static final String ACTION_HEARTBEAT       = "HEARTBEAT";
    private static final String ACTION_FIRST_HEARTBEAT = "FIRST_HEARTBEAT";

    // default heart beat
    private static final int DEFAULT_HEARTBEAT_INTERVAL = 60; //seconds
    
    // response header used to send heart beat interval back to agents
    public static final String PING_RESPONSE_HEADER_NAME = "EM_PING_NOTIF_RESPONSE";    
    /**
     * Carries either SUCCESS or the message of a ReceiveException back to the agent.
     */
    private static final String UPLOAD_RESPONSE_HEADER_NAME ="EM_UPLOAD_NOTIF_RESPONSE";

    // the EMDURL list
    private static HashMap m_EMDURLList = new HashMap();

    // if true, running with embedded DBConsole
    private static boolean m_standaloneMode = false;
    
    // send a fatal exception if error-code = ORA1401, ORA12899, ORA20206, ORA20603 or ORA20618
    private static final int VALUE_TOO_LARGE_PRE_10G = 1401;
    private static final int VALUE_TOO_LARGE  = 12899;
    private static final int AGENT_DOES_NOT_EXIST   = 20206;
    /**
     * Replaced from configuration only when init starts the loaders; otherwise this default
     * applies.
     */
    private static int m_maxDirectLoadFileSz = DEF_MAX_DIRECT_LOAD_FILE_SZ;

    public FxferRecv() {
    }

    /**
     * Stores the servlet configuration only; the static init(ServletContext) does the real setup
     * and is not called from here.
     */
    public void init(ServletConfig svltCfg)
    throws ServletException
    {
        super.init(svltCfg);
        // Kept in a static field because static code such as getConnectionService reaches the
        // servlet context through it.
        m_svltCfg = svltCfg;
    }

    /**
     * Sets up the shared static state in a fixed order: receive directory, cleanup, standalone
     * flag, counter recovery, loader threads, heartbeat recorder. Counters must be recovered
     * before loaders start so that new file numbers continue from what is already on disk.
     */
    public static void init(ServletContext sc)
    {
        // try to find the loader
        ConfigManager cfgMgr = ConfigManager.getInstance(sc);
        // Each of these properties may be null; the string checks below treat null the same as not
        // "TRUE".
        String receiverDirName  = cfgMgr.getProperty(RECEIVER_DIR);
        String bgLoaders        = cfgMgr.getProperty(DIRECT_LOAD);
        String shutOffLoader    = cfgMgr.getProperty(NO_LOADER);
        String shutOffHeartbeatRecorder = cfgMgr.getProperty(NO_HEARTBEAT_RECORDER);

        if (m_log.isInfoEnabled()) {
            m_log.info("Loader directory is: " + receiverDirName);
            m_log.info("Direct load value is: " + bgLoaders);
            m_log.info("Shutoff loader value is: " + shutOffLoader);
            m_log.info("Shutoff Heartbeat Recorder value is: " + shutOffHeartbeatRecorder);
        }
        // Example: with EMSTATE unset and ORACLE_HOME set to H, the directory becomes
        // H/sysman/recv using the platform separator.
        if (receiverDirName == null || receiverDirName.equals("")) {
            String propName = "EMSTATE";
            String emstateDir = System.getProperty(propName, null);

            if (emstateDir == null || emstateDir.length() <= 0)
                emstateDir = System.getProperty("ORACLE_HOME");

            receiverDirName = emstateDir + File.separator + "sysman" + File.separator + "recv";
        }
        m_recvDir = new File(receiverDirName);

        // Returning here leaves m_recvDir null and skips counter recovery, loader start and
        // recorder start.
        if (!m_recvDir.exists()) {
            m_errMsg = "ERROR: " + m_recvDir.getAbsolutePath() + " does not exist!";
            m_log.error(m_errMsg);
            m_recvDir = null;
            return;
        }

        if (!m_recvDir.isDirectory()) {
            m_errMsg = "ERROR: Receive directory: " + m_recvDir.getAbsolutePath() + " is not a directory";
            m_log.error(m_errMsg);
            m_recvDir = null;
            return;
        }
        //Since we got to this point - check n cleanup Receiver Directory
        JLoadFileUtils.cleanupRecvDir(m_recvDir.getAbsolutePath());

        // Initialize standaloneMode flag
        m_standaloneMode = EMServletUtil.isEmbeddedDBConsoleMode(sc);
        // The flag is also exposed through isStandaloneMode and steers recoverCounterForSAMode.
        if(m_standaloneMode && m_log.isInfoEnabled())
        	m_log.info("Running in DBStandalone mode");
        // recover counters
        recoverCounters();

        // having recovered the counter let us start the loader
        // use the config manager to find the service

        ConnectionService conSvc = 
            (ConnectionService)ServiceUtil.getService(sc,
                                                      ConnectionService.class.getName());
        // This block is the only place that sets the metadata-thread limit, the loader count and
        // the direct-load size limit.
        if (!"TRUE".equalsIgnoreCase(shutOffLoader)) {


			
            // Start with a minimum of MIN_LOADERS and a maximum of MAX_LOADERS threads
            // If the user specifies more than one -and- is running in DBStandalone, change that to one.
    		m_maxMetadataThreads = cfgMgr.getIntProperty(MAX_METADATA_THREADS, 0, null, null);

			// Example: maxConnForDataLoad = 30 gives 30 / 3 = 10. A value of 2 gives 0 through
			// integer division, so the next check falls back to 10.
			if (m_maxMetadataThreads == 0)
			{
				// Metadata threads not set ...
				// This is the maximum number of metadata connections we will allow out of the
				// entire connection pool.
				m_maxMetadataThreads = cfgMgr.getIntProperty("oracle.sysman.emRep.dbConn.maxConnForDataLoad", 0, null, null) / 3;
			}


			// Finally no metadata limits specified, so default to DEFAULT_MAX_METADATA_THREADS
			if (m_maxMetadataThreads == 0)
				m_maxMetadataThreads = DEFAULT_MAX_METADATA_THREADS;

            // The default and both bounds are MIN_LOADERS and MAX_LOADERS, so the count is read
            // against the range 1 to 10.
            int numLoaders = cfgMgr.getIntProperty(BG_LOAD_THREADS, MIN_LOADERS, 
                                                   new Integer(MIN_LOADERS), 
                                                   new Integer(MAX_LOADERS));

			// From here on both processFile and loadSeverities compare byte counts against this
			// value.
			m_maxDirectLoadFileSz = cfgMgr.getIntProperty(MAX_DIRECT_LOAD_FILE_SZ,
                                                      DEF_MAX_DIRECT_LOAD_FILE_SZ);
            
            // Only one loader in DBStandalone mode.
            if(EMServletUtil.isEmbeddedDBConsoleMode(sc))
                numLoaders = 1;
        
            if(m_log.isInfoEnabled())
                m_log.info("Background Loaders to start: "+numLoaders);
            
            // Each loader gets its index 0..numLoaders-1. A start failure throws RuntimeException
            // out of init, leaving the loaders already started running and the later ones, and the
            // recorder, unstarted.
            for (int cntr=0; cntr < numLoaders; cntr++) {
                try {
                    XMLLoader nxtLoader = new XMLLoader(sc, cntr);
                    m_log.info("Starting loader thread: " + cntr);
                    nxtLoader.startLoading();
                } 
                catch (Exception ex) {
                    m_log.error("Starting loader thread: " + ex.getMessage());
                    throw new RuntimeException(ex.getMessage());
                }
            }

        }

        // Outside standalone mode the recorder is created here unless NoHeartbeatRecorder is
        // "TRUE"; a start failure aborts init the same way a loader failure does.
        if (!EMServletUtil.isEmbeddedDBConsoleMode(sc)) {

            if(!"TRUE".equalsIgnoreCase(shutOffHeartbeatRecorder)) {
                if(m_log.isInfoEnabled())
                    m_log.info("Starting heartbeat recorder thread..");
                try {
                    m_pingHeartBeatRecorder =
                        new PingHeartBeatRecorder(sc, conSvc);
                    m_pingHeartBeatRecorder.startRecording();
                } 
                catch (Exception ex) {
                    m_log.error("Starting heartbeat recorder thread: " +
                                ex.getMessage());
                    m_log.debug(ex, ex);
                    throw new RuntimeException(ex.getMessage());
                }
            }
        }
        else 
        {
            // In standalone mode the recorder is looked up as a registered service instead of
            // being created.
            m_pingHeartBeatRecorder = (PingHeartBeatRecorder)ServiceUtil.getService(sc, PingHeartBeatRecorder.class.getName());
        }


    }


    /**
     * Rebuilds the designator counters from the files in the receive directory. It also resets the
     * metadata and severity counters and recreates every lock object.
     */
    private static void recoverCounters() {
        // One counter per load designator
        m_counters       = new int[MAX_LOADERS];
        // Load counters, filled alongside m_counters and handed to LoadCoordinator; m_counters
        // holds the receive counters.
        int[] count      = new int[MAX_LOADERS];
        
        JLoadFileUtils.recoverCounters(m_recvDir, LOAD_DESIGNATORS, m_counters, count);
        // Called only after recovery fills the array, so LoadCoordinator sees the recovered
        // values.
        LoadCoordinator.initLoadCounters(count);

        // metadata and severity file counters start from zero
        m_md_counter       = 0;
        // Locks are recreated on every recovery; threads holding an old lock object do not exclude
        // threads using a new one.
        m_md_counterLock   = new Object();
        m_sd_counter       = 0;
        m_sd_counterLock   = new Object();

        m_counterLocks               = new Object[MAX_LOADERS];

        // One lock per designator '0'..'9'. The recovered receive counters are added onto the
        // current m_aggregateCount, which starts at 0 and is not reset here.
        for (int cntr=0; cntr < MAX_LOADERS; cntr++){
            m_counterLocks[cntr] = new Object();
            m_aggregateCount += m_counters[cntr];
            if(m_log.isDebugEnabled()){
                m_log.debug("Recovered counters for " + 
                            LOAD_DESIGNATORS.charAt(cntr) + "; recv counter = " + 
                            m_counters[cntr] + 
                            "; load counter = " + count[cntr] );
            }
        }
    }
    
    /**
     * Standalone mode uses only designator '0', so only its counters are recovered. The severity
     * counter and its lock are reset whatever the mode.
     */
    public static synchronized void recoverCounterForSAMode(){
        
        if(isStandaloneMode()){
            LoadCoordinator.getLoadCounters();    
            // In the returned array, index 1 is taken as the receive counter and index 0 as the
            // load counter.
            int[] recoveredCounters = JLoadFileUtils.recoverCounter(m_recvDir, '0');
            m_counters[0] = recoveredCounters[1];
            // The aggregate is set rather than added to, because designator '0' is the only one in
            // use here.
            m_aggregateCount = recoveredCounters[1];

            //Initialize the Load Counter!
            LoadCoordinator.setCountForDesignator('0',  recoveredCounters[0]);
        }
        // severity file counter reset to 0
        m_sd_counter = 0;
        m_sd_counterLock   = new Object();
    }
    
    public static boolean isStandaloneMode() {
		return m_standaloneMode;
	}

    /**
     * Get the aggregate count
     */
    public static int getAggregateCount()
    {
        return m_aggregateCount;
    }

    /**
     * Get the current count of the desigantor (need to check if it's synchronous)
     */
    public static int getCurrentCount(char loadDesignator) 
    {
        // Only '0'..'9' are valid. Passing 'A', 'B' or any other character gives -1 and an
        // ArrayIndexOutOfBoundsException.
        int idx = LOAD_DESIGNATORS.indexOf(loadDesignator);

        return m_counters[idx];
    }


    /**
     * Get the file fof the designator and the counter
     */
    public static File getFileForDesignator(char loadDesignator,
                                            int  counter)
    {
        // Example: designator '3' with counter 42 gives 30000000042.xml in the receive directory.
        return new File(m_recvDir, 
                        (new Character(loadDesignator).toString() +
                         m_format.format(counter) + XML_EXTENSION));
    }

    /**
     * is the file ready for consumption
     */
    public static boolean isFileReady(String fileName)
    {
        // A name counts as ready once it is absent from m_currentFiles. Names are added in
        // getNextCounter for '0'..'9' and removed in processFile's finally block or on a
        // getXMLFile retry.
        if (m_currentFiles.get(fileName) == null)
            return true;
        else
            return false;
    }

    /**
     * Returns the next file number for a designator. The metadata and severity counters only
     * increment. A digit designator also raises the aggregate and registers the resulting file
     * name as still being written.
     */
    private static int getNextCounter(char loadDesignator) {
        if (loadDesignator == METADATA_LOAD_DESIGNATOR) {
            // so long as we receive metadata increment the counter
            synchronized (m_md_counterLock) {
                return ++m_md_counter;
            }
        } else if (loadDesignator == SEVERITY_LOAD_DESIGNATOR) {
            // so long as we receive severities increment the counter
            synchronized (m_sd_counterLock) {
                return ++m_sd_counter;
            }
        }
        else {
            // A non-digit designator other than A or B gives -1 here and fails on the lock array.
            int idx = LOAD_DESIGNATORS.indexOf(loadDesignator);
            synchronized (m_counterLocks[idx]) {
                m_aggregateCount++;
                ++m_counters[idx];

                // The registered name always uses the digit prefix, matching the name getXMLFile
                // builds for non-metadata, non-severity uploads.
                File nxtFile = getFileForDesignator(loadDesignator, m_counters[idx]);
                if(m_log.isDebugEnabled())
                    m_log.debug("Adding "+nxtFile.getName() + " to current list being created");
                // Add to the current list of files being modified
                m_currentFiles.put(nxtFile.getName(),Boolean.TRUE);

                // Returned inside the lock so the caller gets the value this thread produced, not
                // one raised by another thread.
                return m_counters[idx];
            }
        }

    }

    /**
     * Writes a reponse back to the client
     */
    private void writeResponse(HttpServletResponse res,
                               String hdrName, String msg){
        // Example: a 5000-character error message is sent as its first 4096 characters.
        if (msg.length() > MAX_RESPONSE_MESSAGE_LEN)
            msg = msg.substring(0, MAX_RESPONSE_MESSAGE_LEN);
        res.addHeader(hdrName, msg);
    }


    /**
     * doGet handles heartbeat requests
     */
    public void doGet(HttpServletRequest  req,
                      HttpServletResponse res)
    throws ServletException, IOException
    {

        // All stay null when there is no query string, which routes the request to the HTML status
        // page.
        String action = null;

        String emdURL = null;
        String heartBeatTime = null;
        String outstandingSevs = null;
        String statusSentUpto = null;
        String emdUptime = null;

        // The handshake is checked only when parameters are present, so a bare GET always gets the
        // status page.
        if (req.getQueryString() != null) {
            /**
             * We have heartbeat parameters -- reject the heartbeat if the
             * OMS handshake fails
             */
            if (!(OMSHandshake.instance(m_svltCfg.getServletContext()).handshake(req, res))){
                // The handshake has already dealt with the response, so nothing more is written.
                return;
            }
            
            action = req.getParameter(ACTION_NAME);
            emdURL = req.getParameter(EMDURL_NAME);
            heartBeatTime = req.getParameter(HEARTBEAT_TIME_NAME);
            outstandingSevs = req.getParameter(OUTSTANDING_SEVS_NAME);
            statusSentUpto = req.getParameter(STATUS_SENT_UPTO_NAME);
            emdUptime = req.getParameter(EMD_UPTIME_NAME);
        }
        if(m_log.isInfoEnabled())
            m_log.info("Parameters received are  "
                       + ACTION_NAME
                       + " = "
                       + action
                       + " "
                       + EMDURL_NAME
                       + " = "
                       + emdURL
                       + " "
                       + HEARTBEAT_TIME_NAME
                       + " = "
                       + heartBeatTime
                       + " "
                       + OUTSTANDING_SEVS_NAME
                       + " = "
                       + outstandingSevs
                       + " "
                       + STATUS_SENT_UPTO_NAME
                       + " = "
                       + statusSentUpto       
                       + " "
                       + EMD_UPTIME_NAME
                       + " = "
                       + emdUptime );

        //
        // Any request with Either HEARTBEAT or FIRST_HEARTBEAT will be recorded
        // 
        //
        if(action != null && (action.equals(ACTION_HEARTBEAT) ||
                              action.equals(ACTION_FIRST_HEARTBEAT)) ){
            // Examples: FIRST_HEARTBEAT always sends "Y" and "N". HEARTBEAT with
            // OUTSTANDING_SEVS=FALSE sends "N" and "Y". HEARTBEAT with any other value, or none,
            // sends "N" and "N".
            String isFirstHeartbeat = "N";
            
            if(ACTION_FIRST_HEARTBEAT.equals(action)){
                isFirstHeartbeat = "Y";
            }
            String sendOutstandingEvts = "N";
            if("FALSE".equals(outstandingSevs)){
                sendOutstandingEvts="Y";
            }
            if("Y".equals(isFirstHeartbeat)){
                sendOutstandingEvts = "N";
            }

            // Without a recorder (NoHeartbeatRecorder=TRUE) the heartbeat is not recorded and the
            // default interval is sent.
            int pingHeartBeatInterval = m_pingHeartBeatRecorder == null ? 0 :
                m_pingHeartBeatRecorder.addAgentForHeartBeat
                (emdURL, heartBeatTime, isFirstHeartbeat,
                 sendOutstandingEvts, statusSentUpto, emdUptime, req.getRequestURL().toString());
            
            // A zero from the recorder, or a missing recorder, is answered with the 60-second
            // default.
            if(pingHeartBeatInterval  == 0){
                pingHeartBeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
            }
            writeResponse(res, PING_RESPONSE_HEADER_NAME,
                          Integer.toString(pingHeartBeatInterval ));
        } 
        else{                   // return HTML and quit!
            // Reached for a missing or unknown ACTION; the response carries no ping header.
            final String title = "Http XML File receiver";
            res.setContentType("text/html");
            PrintWriter writer    = null;
            try {
                writer    = res.getWriter();
                writer.println("<HTML><HEAD><TITLE>");
                writer.println(title);
                writer.println("</TITLE></HEAD><BODY bgcolor=\"#FFFFFF\">");
                writer.println("<H1>" + title + "</H1>");
                writer.println("<H2> Http Recceiver Servlet active!</h2>");
                writer.println("</BODY></HTML>");
            }
            finally{
                if (writer != null)
                    writer.close();
            }
        }
    }

    /**
     * doPost - receives agent uploads.
     *
     * Metadata, upload-on-demand and severity uploads are loaded directly
     * into the repository; other uploads are written to the receive directory
     * and picked up later by the background loaders.
     */
    public void doPost(HttpServletRequest  req,
                       HttpServletResponse res)
    throws IOException, ServletException
    {

        // By default request must be handshaked
        boolean isSecureRequestRequired = true;

        // Metadata transfers do not require a secure request
        if (METADATA_STRING.equalsIgnoreCase(req.getParameter(TYPE_STRING))) {
            // Only type=metadata relaxes the secure-request requirement; every other type,
            // including none, must pass the full handshake.
            isSecureRequestRequired = false;
        }
        
        // On failure the upload is neither read nor answered with an upload header.
        if (!(OMSHandshake.instance(m_svltCfg.getServletContext()).handshake(req, res,
                                                                             isSecureRequestRequired))){
            m_log.error("OMS HandShake failed while processing request from " +
                        req.getRemoteHost() +
                        "(" + req.getRemoteAddr() + ")");
            return;
        }

        InputStream sis = null;

        try {
            // this is because we expect the data transfer to be UTF-8
            req.setCharacterEncoding("UTF-8");
            //
            // read the incoming file write out as is to a specific
            // directory
            //
            sis = req.getInputStream();
            // Every ReceiveException raised below carries its formatted message into the header;
            // other throwables are already wrapped by receiveFile.
            receiveFile(req, sis);

            // Reached whenever receiveFile returns, including when a direct load returned false
            // and the file was moved to errors.
            writeResponse(res, UPLOAD_RESPONSE_HEADER_NAME, SUCCESS_HEADER);

        } catch (ReceiveException rEx) {
            // getMessage returns the formatted "header + code | text" string, for example
            // ERROR-400|....
            String errStr = rEx.getMessage();
            m_log.error("Upload repsonse header :-" + errStr+ "-");
            writeResponse(res, UPLOAD_RESPONSE_HEADER_NAME, errStr);

        } catch ( OutOfMemoryError e ) {
            // No response header is written in this case.
            HealthMonitor.restartOnOutOfMemory("FxferRecv");
        } catch ( Throwable ex) {
            m_log.error(ex, ex);
            // Only the message text is kept in the ServletException; the full stack trace is
            // logged just above.
            throw new ServletException(ex.getMessage());
        } finally {
            // The stream is closed whichever path was taken, and is closed here rather than in the
            // helpers that read it.
            if (sis != null) {
                sis.close();
            }

        }
    }


    /**
     * Deletes the file, and if deletion fails records that fact in the repository. Failure to
     * record is only logged as a warning, so the method never throws.
     */
    public void deleteFile(File f, String emdUrl){
        boolean isDeleted = f.delete();
        if(!isDeleted){
            Connection con = null;
            try {
                // Uses the non-waiting connection request; any failure there is caught below.
                con = getConnectionService().getPrivateConnectionNoWait();
                JLoadFileUtils.logDeleteFileError(con, f, emdUrl);
            } catch (Exception newEx){
                m_log.warn("Could not log file deletion error", newEx);
            }finally{
                JDBCUtil.close(con);
            }
        }
    }
    

    /**
     * get XML file for level and designator
     */
    private File getXMLFile(String requestType, char loadDesignator) {
        // The file prefix follows the request type, but the counter follows loadDesignator.
        // Severity files are therefore named B + the severity counter, and metadata and
        // upload-on-demand files A + the metadata counter, because processFile passes the A
        // designator for both.
        String designatorStr        = null;

        // METADATA and  NORMAL files!
        if (requestType != null && 
            (requestType.equalsIgnoreCase(METADATA_STRING) ||
             requestType.equalsIgnoreCase(UPLOAD_ON_DEMAND_STRING))) {
            designatorStr = METADATA_FILE_PREFIX;
        } else if (requestType != null &&
                   requestType.equalsIgnoreCase(SEVERITY_STRING)) {
            designatorStr = SEVERITY_FILE_PREFIX;
        } else {
            designatorStr = new Character(loadDesignator).toString();
        }


        // Loops until the generated name does not yet exist, taking a fresh counter on each pass.
        int counter                 = 0;
        String counterStr           = null;

        File nxtFile                = null;
        while (true) {
            counter     = getNextCounter(loadDesignator);
            counterStr  = m_format.format(counter);

            nxtFile = new File(m_recvDir,  designatorStr + counterStr + XML_EXTENSION);


            // A leftover file with this name is kept as it is; its entry is dropped from
            // m_currentFiles and the next counter is tried.
            if (nxtFile.exists()) {
                m_log.warn("File already exists " + nxtFile.getName() + "; will retry with a different filename ");
                m_currentFiles.remove(nxtFile.getName());
            }
            else {
                break;
            }
        }

        return nxtFile;

    }

    /**
     * Loads the upload straight into the repository and maps failures to agent error codes. An XML
     * syntax error gives INVALID_XML_ERROR. A UTF decoding error, or one of the listed SQL error
     * codes, gives FATAL_XML_ERROR. Anything else gives DIRECT_LOAD_ERROR.
     */
    private boolean DirectLoad(HttpServletRequest req, String requestType, File f,  InputStream dataStream) throws ReceiveException
    {
        try {
            ServletContext sc = m_svltCfg.getServletContext();
            // Only metadata with the add-target subtype takes the target loader; all other types,
            // including severity and upload-on-demand, go to XMLLoader.
            if (METADATA_STRING.equalsIgnoreCase(requestType)&&
                METADATA_SUB_TYPE_ADD_TARGET.equalsIgnoreCase(req.getParameter(METADATA_SUB_TYPE))) {
                if(m_log.isDebugEnabled())
                    m_log.debug("Target direct loading");
                // f may be null here: loadSeverities passes no file.
                return TargetDirectLoader.directLoad(sc, req.getParameter(UPDATE_ON_DUP), f, dataStream);
            } else {
                //
                // All  metadata also come here - (eventually not specifying a type!)
                // XMLLoader capable of handling all metadata and data
                //
				String odl = req.getHeader( "X-ORCL-EMUR" );

				// The X-ORCL-EMUR request header is passed through as received and may be null.
				boolean ret = XMLLoader.DirectLoad(sc, requestType, f, dataStream, 1, odl);
				return ret;
            }
        } catch (SAXParseException sapEx) {
            m_log.error(sapEx, sapEx);
            throw new ReceiveException(INVALID_XML_ERROR, sapEx.getMessage());
        } catch (UTFDataFormatException utfEx) {
            m_log.error(utfEx, utfEx);
            throw new ReceiveException(FATAL_XML_ERROR, utfEx.getMessage());
        } catch (SQLException sqlEx) {
            m_log.error(sqlEx, sqlEx);
          
            // Example: error code 12899 becomes FATAL_XML_ERROR, so the agent sees
            // FATAL_ERROR::500|...; an unlisted code becomes ERROR-400|....
            int errCode = sqlEx.getErrorCode();

            if ( errCode == VALUE_TOO_LARGE_PRE_10G ||
                 errCode == VALUE_TOO_LARGE ||
                 errCode == 20618 ||
                 errCode == 20603 ||
                 errCode == AGENT_DOES_NOT_EXIST )
                throw new ReceiveException(FATAL_XML_ERROR, sqlEx.getMessage());
            else
                throw new ReceiveException(DIRECT_LOAD_ERROR, sqlEx.getMessage());
        } catch (SAXException saxEx) {
            m_log.error(saxEx, saxEx);
            // The parser may wrap the SQLException raised during loading; the same code list is
            // then applied to the wrapped exception.
            Exception ex = saxEx.getException();
            if (ex instanceof SQLException) {
                int errCode = ((SQLException)ex).getErrorCode();
                if ( errCode == VALUE_TOO_LARGE_PRE_10G ||
                     errCode == VALUE_TOO_LARGE ||
                     errCode == 20603 ||
                     errCode == 20618 ||
                     errCode == AGENT_DOES_NOT_EXIST )
                    throw new ReceiveException(FATAL_XML_ERROR, ex.getMessage());
            }
            // Uses the wrapped exception's message when there is one, otherwise the SAX message.
            throw new ReceiveException(DIRECT_LOAD_ERROR,
                                       ex != null ? ex.getMessage() : saxEx.getMessage());
        } catch (Throwable ex) {
            // Also catches unchecked exceptions and errors from the loaders, so every failure
            // leaves as a ReceiveException.
            m_log.error(ex, ex);
            throw new ReceiveException(DIRECT_LOAD_ERROR, ex.getMessage());
        }
    }

    /**
     * Records the file as failed in the repository; XMLLoader.markFileAsError is given the type,
     * message, part and agent URL as passed. If that fails the file is renamed anyway. Every
     * exception is caught and logged, so callers never see one.
     */
    private void markFileAsError(int errType, File f, String msg, String emPart, String emdUrl) {
        try {
            // use the config manager to find the service

            Connection con = null;
            try {
                // If getting the connection fails, con stays null and the fallback rename below
                // still runs.
                con = getConnectionService().getPrivateConnectionNoWait();
                XMLLoader.markFileAsError(con, errType, f, msg, emPart, emdUrl);                
            }catch (Exception ex) {
                m_log.info("Couldn't record log error in DB: " + msg);
                m_log.info("Renaming file anyway...");

                // Fallback used when the database record could not be made, so the file still
                // leaves the normal load path.
                JLoadFileUtils.renameLoadFile(f);
            }finally{
                JDBCUtil.close(con);
            }   

        }
        catch (Exception ex) {
            m_log.error("Unexpected exception while moving file to error.");
        }

    }

    /**
     * Buffers the severity upload in memory, loads it directly, and on any failure, including the
     * size rejection, writes the buffered bytes to a B-prefixed file that is marked as an error.
     */
    private void loadSeverities(HttpServletRequest req, InputStream sis, 
                                String requestType,String emdUrl) 
        throws ReceiveException, Throwable
    {
        ByteArrayOutputStream bas = null;
        InputStream bis = null;
        // Read buffer; bytesReceived counts every byte read, while bas holds only what was
        // buffered.
        byte[] arry = new byte[PACKAGE_SIZE];
        File nxtFile = null;
        int bytesReceived = 0;
        int bytesRead;
        boolean isLoaded = false;
        Thread thr = Thread.currentThread();
        String oldName = thr.getName();
        try {
            bas = new ByteArrayOutputStream(PACKAGE_SIZE);
            thr.setName("SeverityLoad " + emdUrl);
            if(m_log.isInfoEnabled()){
                m_log.info("Loading severties (old thread name: " + oldName + ")");
            }
            // keep counting past the limit, but stop buffering
            while ((bytesRead = sis.read(arry)) > 0) {
                // Once the limit is reached, further bytes are counted but not stored. Example:
                // with a 5,242,880-byte limit and 4096-byte chunks, buffering stops after the
                // chunk that reaches the limit.
                if (bytesReceived < m_maxDirectLoadFileSz)
                    bas.write(arry, 0, bytesRead);

                bytesReceived += bytesRead;
            }

            bas.close();
            
            // Uses >=, so an upload of exactly the limit is rejected as well.
            if (bytesReceived >= m_maxDirectLoadFileSz) {
                m_errMsg = "Data will be rejected for upload from agent '" + emdUrl + "', max size limit "+
                    "for direct load exceeded [" +  bytesReceived  + "/" +
                    m_maxDirectLoadFileSz + "]";
                m_log.error(m_errMsg);
                throw new ReceiveException(DIRECT_LOAD_ERROR, m_errMsg);
            }

            // DirectLoad reads from this in-memory copy, so the bytes in bas are still there for
            // the error file if loading fails.
            bis = new ByteArrayInputStream(bas.toByteArray());
            if(m_log.isInfoEnabled()){
                m_log.info("Calling Direct Load");
            }
            // No file exists at this point, so nxtFile (null) is passed along.
            isLoaded = DirectLoad(req, requestType, nxtFile, bis);
            if(m_log.isInfoEnabled()){
                m_log.info("Successfully completed direct load ");
            }
        }
        finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception ex) {
                }
            }
            // Runs on both a thrown failure and a false return. For an oversized upload the error
            // file holds only the part that was buffered.
            if(!isLoaded && bas != null) {
                FileOutputStream fos = null;
                File  tmpFile = null;
                File  errorFile = null;
                try {
                    // Created in the receive directory so the rename below stays within one
                    // directory.
                    tmpFile = File.createTempFile(TEMP_FILE_PREFIX +
                                                  SEVERITY_FILE_PREFIX + "_",
                                                  DAT_EXTENSION,
                                                  m_recvDir);

                    fos = new FileOutputStream(tmpFile);
                    
                    // Writes only the buffered bytes, not the rest of the request stream.
                    bas.writeTo(fos);
                    fos.close();
                    fos = null;
                    
                    
                    // Takes the next B-prefixed name; severity names are not registered in
                    // m_currentFiles.
                    errorFile = getXMLFile(requestType,SEVERITY_LOAD_DESIGNATOR);
                    // If the rename fails, the temp file itself is the one marked as error.
                    boolean bx = tmpFile.renameTo(errorFile);

                    if (!bx) {
                        m_log.error("Could not rename file " +
                                    tmpFile);
                        errorFile = tmpFile;
                    }
                    // Cleared so the finally block does not delete a file that has already been
                    // handed on.
                    tmpFile = null;

                    // mark file as errors
                    markFileAsError(2,
                                    errorFile, 
                                    "Failed to load " + errorFile.getName() +
                                    " because of errors; moving to errors directory",
                                    null, emdUrl);
                    // Cleared once the file is marked, so only a failure before this point leads
                    // to deletion below.
                    errorFile = null;
                }catch (Exception ex) {
                    m_log.error("Caught exception!", ex);
                }
                finally {
                    if(fos != null)
                        fos.close();
                    // Any file still referenced here failed partway through and is deleted.
                    if(errorFile != null) {
                        deleteFile(errorFile, emdUrl);
                    }
                    if(tmpFile != null){
                        deleteFile(tmpFile, emdUrl);
                    }
                }
            }
            // Restores the name the container thread had before this upload.
            thr.setName(oldName);
        }
    }

    /**
     * Writes the whole upload to a temp file, renames it to its final designator name, then either
     * loads it directly (metadata and upload-on-demand) or leaves it for the background loaders.
     * The finally block removes any leftover temp file and takes the final name out of
     * m_currentFiles so the loaders can pick it up.
     */
    private void processFile(HttpServletRequest req, InputStream sis, String requestType, String emdUrl)
    throws ReceiveException, Throwable 
    {
        boolean isLoaded            = false;

        char loadDesignator = 0;
        // Metadata and upload-on-demand share the A designator and its counter; other uploads are
        // spread over '0'..'9' by agent URL.
        if (METADATA_STRING.equalsIgnoreCase(requestType)|| 
            UPLOAD_ON_DEMAND_STRING.equalsIgnoreCase(requestType)) {
            // all metadata files share a common designator
            // this is used to separate metadata files from other files
            loadDesignator = METADATA_LOAD_DESIGNATOR;
        } else {
            // The same URL always maps to the same designator, so one agent's files keep the order
            // of a single counter.
            loadDesignator = getLoadDesignator(emdUrl);
        }
        if (m_log.isDebugEnabled()) {
            m_log.debug("Load designator is: " + loadDesignator);
        }

        File tempFile               = null;
        File theFile                = null;
        OutputStream fos            = null;
        InputStream fis             = null;


        byte[] arry = new byte[PACKAGE_SIZE];
        int bytesReceived   = 0;
        int bytesRead;

        // set the thread name if it's metadata
        Thread thr = Thread.currentThread();
        String oldName = thr.getName();
        try {
            // The temp file sits in the receive directory, so the later rename needs no copy
            // across file systems.
            tempFile   = File.createTempFile(TEMP_FILE_PREFIX + loadDesignator + "_", DAT_EXTENSION,  m_recvDir);
            fos        = new FileOutputStream(tempFile);

            // write it all into temp file creaed in the same directory as the file
            // to be created for the load directory (saves having to copy across file systems).
            while ((bytesRead = sis.read(arry)) > 0) {
                fos.write(arry, 0, bytesRead);
                bytesReceived += bytesRead;
            }

            // Closed and nulled before the rename so the finally block does not close it again.
            fos.close();
            fos = null;

            // The name is chosen only after the body is fully received; for digit designators it
            // is now registered as being written.
            theFile = getXMLFile(requestType, loadDesignator);

            if (METADATA_STRING.equalsIgnoreCase(requestType)) {
                thr.setName("MetadataLoad " + emdUrl + ":" + theFile.getName());
                // The size is checked only after the whole body is on disk; an oversized upload is
                // then deleted and rejected.
                if (bytesReceived >= m_maxDirectLoadFileSz) {
                    m_errMsg = "Data will be rejected for upload from agent '" + emdUrl + "', max size limit "+
                        "for direct load exceeded [" +  bytesReceived  + "/" +
                        m_maxDirectLoadFileSz + "]";
                    m_log.error(m_errMsg);
                    deleteFile(tempFile, emdUrl);
                    throw new ReceiveException(DIRECT_LOAD_ERROR, m_errMsg);
                }
                if(m_log.isInfoEnabled()){
                    m_log.info("Loading metadata (old thread name: " + oldName + ")");
                }
            } else if (UPLOAD_ON_DEMAND_STRING.equalsIgnoreCase(requestType)) {
                thr.setName("UploadOnDemand " + emdUrl + ":" + theFile.getName());
                if (bytesReceived >= m_maxDirectLoadFileSz) {
                    m_errMsg = "Data will be rejected, max size limit for direct load exceeded [" +  bytesReceived  + "/" +
                        m_maxDirectLoadFileSz + "]";
                    m_log.error(m_errMsg);
                    deleteFile(tempFile, emdUrl);
                    throw new ReceiveException(DIRECT_LOAD_ERROR, m_errMsg);
                }
                if(m_log.isInfoEnabled()){
                    m_log.info("Loading uploadOnDemand (old thread name: " + oldName + ")");
                }
            } else {
                thr.setName("Receive " + emdUrl + ":" + theFile.getName());
                if(m_log.isInfoEnabled()){
                    m_log.info("Receiving file (old thread name: " + oldName + ")");
                }
            }

            // set the name anyway!
            boolean bx = tempFile.renameTo(theFile);

            // The agent gets DIRECT_LOAD_ERROR and the temp file is removed in the finally block.
            if (!bx) {
                throw new ReceiveException
                    (DIRECT_LOAD_ERROR,
                     "Could not rename file " +
                     tempFile);
            }
            // Only the direct-load types are loaded during the request; all others are done once
            // the rename succeeds.
            if (METADATA_STRING.equalsIgnoreCase(requestType)  ||
                UPLOAD_ON_DEMAND_STRING.equalsIgnoreCase(requestType)) {
                // Over the limit, the renamed file is deleted and the agent is told to try again,
                // before the in-progress counter is raised.
                if (m_metadataUploadThreads >= m_maxMetadataThreads) {
                    // Too many metadata loads in progress; drop the file and let the agent retry
                    deleteFile(theFile, emdUrl);
                    m_log.warn("Maximum of " + m_maxMetadataThreads + " metadata loader threads has been reached. Agent should retry later.");
                    throw new ReceiveException(DIRECT_LOAD_ERROR, "Maximum of " + m_maxMetadataThreads + " metadata loader threads has been reached.");
                }
                try {
                    // The counter is raised before loading and lowered in the finally block, so a
                    // failing load still frees its slot.
                    synchronized (m_metadataUploadThreadsObject) {
                        m_metadataUploadThreads++;
                    }
                    fis = new FileInputStream(theFile);
                    if(m_log.isInfoEnabled()){
                        m_log.info("Calling Direct Load");
                    }
                    // Loads from the renamed file; on a thrown failure the finally block still
                    // moves the file to errors before the exception propagates.
                    isLoaded = DirectLoad(req, requestType, theFile, fis);
                    // If the direct load fails the file is moved to errors below
                } finally {
                    synchronized (m_metadataUploadThreadsObject) {
                        m_metadataUploadThreads--;
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception ex) {
                        }
                    }
                    // Only a successful load deletes the file; a false return or an exception
                    // sends it to markFileAsError.
                    if (isLoaded) {                
                        if(m_log.isInfoEnabled()){
                            m_log.info("Successfully direct loaded file: " + 
                                       theFile.getAbsolutePath() + ", size = " + theFile.length()); }
                        //Since direct load of the file was successful - delete the file!
                        deleteFile(theFile, emdUrl);
                    } else {
                        // markFileAsError already catches its own failures; this guard keeps any
                        // other exception from replacing the load error.
                        try {
                            markFileAsError(2, theFile, 
                                            "Failed to load " + theFile.getName() +" because of errors; moving to errors directory", 
                                            null, emdUrl);
                        } catch (Exception ex) {
                        }
                    }
                }

            }
            else {
                // The file is left in place; its removal from m_currentFiles below makes it
                // visible to the loaders.
                if(m_log.isInfoEnabled()){
                    m_log.info("Successfully received file: " + theFile.getAbsolutePath() + ", size = " + theFile.length()); }
            }
        }
        finally {
            try {
                if(fos != null){
                    try{
                        fos.close();
                    }catch (Exception ex) {
                    }
                }
                // A temp file still present means the rename never happened, either because of an
                // exception or a size rejection.
                if(tempFile != null && tempFile.exists()){
                    deleteFile(tempFile, emdUrl);
                }
                // Removing a name that was never registered, such as an A-prefixed one, has no
                // effect.
                if(theFile != null){
                    m_currentFiles.remove(theFile.getName()); // remove from list of current files being modified - so that it may be copied
                }
            } finally {
                // The nested finally restores the thread name even if the cleanup above throws.
                thr.setName(oldName);
            }
        }
    }

    /**
     * Routes one upload by its type after checking that init found a receive directory.
     * ReceiveException passes through unchanged; every other throwable becomes
     * SERVER_INTERNAL_ERROR.
     */
    private void receiveFile(HttpServletRequest req,
                             InputStream sis)
    throws ReceiveException
    {
        String requestType = null;
        String emdUrl = null;
        // A missing receive directory is reported together with the message init stored, before
        // anything is read.
        if (m_recvDir == null) {
            throw new ReceiveException(SERVER_CONFIG_ERROR,
                                       "Servlet not configured properly: " +
                                       m_errMsg);
        }

        // Without a query string both type and URL stay null, so the upload goes to processFile as
        // a non-metadata file.
        if (req.getQueryString() != null) {
            requestType = req.getParameter(TYPE_STRING);
            emdUrl = req.getParameter(EMDURL_NAME);

            if(m_log.isInfoEnabled()){
                m_log.info("EMDURL is: " + emdUrl);
            }

        }

        try {
            if (SEVERITY_STRING.equalsIgnoreCase(requestType)) {
                loadSeverities(req, sis, requestType, emdUrl);
            }
            else {
                processFile(req, sis, requestType, emdUrl);
            }

        } catch (ReceiveException rEx) {
            throw rEx;
        }
        catch (Throwable tx) {
            // Example: a NullPointerException becomes ERROR-100|<its message>.
            m_log.error(tx, tx);
            throw new ReceiveException(SERVER_INTERNAL_ERROR, tx.getMessage());
        }
    }


    /**
     * Looked up on every call, using the context from the stored servlet configuration.
     */
    public static ConnectionService getConnectionService(){
        return  (ConnectionService)ServiceUtil.getService(m_svltCfg.getServletContext(),
                                                          ConnectionService.class.getName());
    }

    /**
     * Turns a string into a non-negative int through its MD5 digest, so getLoadDesignator can
     * spread URLs over the designators.
     */
    private static int getMD5HashCode(String theStr) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. The digest is rendered with StringUtil,
            // upper-cased and hashed, and the mask clears the sign bit so the modulus in
            // getLoadDesignator is never negative.
            return (StringUtil.byteArrayToAsciiString
                 (md5.digest(theStr.getBytes())).toUpperCase().hashCode()) & Integer.MAX_VALUE;
        }
        catch (NoSuchAlgorithmException nsEx) {
            m_log.error("Received the following exception when computing MD5 hash for " +
                        theStr + "; Using string hashcode instead: " + nsEx.getMessage());
            // Fallback used when MD5 is unavailable. Example: hashCode -7 masks to 2147483641, and
            // 2147483641 % 10 = 1, which selects '1'.
            return theStr.hashCode() & Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the cached designator for a URL, or computes and caches one.
     */
    private char getLoadDesignator(String emdUrl) {
        // map the EMD URL to one of the load designators by its hash
        Character ldtor = (Character)m_EMDURLList.get(emdUrl);
        // The map caches the result per URL, so each URL is hashed only once unless concurrent
        // first calls both compute it.
        if (ldtor == null) {
            String emdURLhashStr    = emdUrl;
            // Example: a masked hash of 1234567 gives 1234567 % 10 = 7, which selects designator
            // '7'.
            int hashVal = (getMD5HashCode(emdURLhashStr) % MAX_LOADERS);
            ldtor = new Character(LOAD_DESIGNATORS.charAt(hashVal));
            // Entries are never removed, so the map grows by one entry per distinct agent URL.
            m_EMDURLList.put(emdUrl, ldtor);
            if (m_log.isInfoEnabled()) {
                m_log.info("Designator for " + emdURLhashStr + " is <" + hashVal + ">");
            }
        }
        return ldtor.charValue();
    }


    // A convenience class that
    // packages up a receiver exception
    class ReceiveException extends Exception {
        /**
         * Defaults to SERVER_INTERNAL_ERROR, but the only constructor always overwrites it.
         */
        int errCode           = SERVER_INTERNAL_ERROR;
        String errMsg         = null;
        
        /**
         * The message is kept in errMsg instead of being passed to Exception, so getMessage must
         * be overridden to return it.
         */
        ReceiveException(int code, String msg) {
            super();
            errCode = code;
            errMsg = msg;
        }

        /**
         * Picks the prefix from the code: 200 gives XML_ERROR::, 500 gives FATAL_ERROR::, and
         * anything else gives ERROR-.
         */
        public String toString() {
            String errorStr="ERROR-";
            if (errCode == INVALID_XML_ERROR) {
                errorStr = XML_ERROR_HEADER;
            }
            else if (errCode == FATAL_XML_ERROR) {
                errorStr = FATAL_ERROR_HEADER;
            }
            // Example: code 200 with message "bad tag" gives XML_ERROR::200|bad tag.
            return (errorStr + errCode + "|" + errMsg);
        }
        /**
         * Returns the formatted string, so callers and loggers that use getMessage see the same
         * text the agent receives.
         */
        public String getMessage() {
            return toString();
        }

        public int getErrorCode() {
            return errCode;
        }

    }
                                   
                        
    

}
