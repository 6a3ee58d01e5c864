package oracle.sysman.emdrep.jobs;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.emdrep.failover.OMSHeartbeatRecorder;
import oracle.sysman.emdrep.omsservice.OmsServiceDriverIf;
import oracle.sysman.emdrep.omsservice.OmsServiceIf;
import oracle.sysman.eml.app.Console;
import oracle.sysman.util.healthMonitor.HealthMonitor;
import oracle.sysman.util.healthMonitor.TaskCallback;
import oracle.sysman.util.healthMonitor.TaskRegistration;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.threadPoolManager.NoAvailabilityException;
import oracle.sysman.util.threadPoolManager.ThreadPoolManager;
import oracle.sysman.util.threadPoolManager.Worker;
import oracle.sysman.util.threadPoolManager.WorkerBusyException;

import org.apache.log4j.Category;

/**
 * The job dispatcher thread. Fetches scheduled job steps from the repository and hands them to the short, long and
 * system worker thread pools.
 */
public class Dispatcher extends Thread implements TaskCallback, OmsServiceIf
{

    // Default sizes of the different pools
    private static final int SHORT_POOL_SIZE_DEFAULT = 25;
    private static final int LONG_POOL_SIZE_DEFAULT = 12;
    private static final int SYSTEM_POOL_SIZE_DEFAULT = 25;

    // Command types
    protected static final int SHORT_RUNNING_COMMAND = 0;
    protected static final int LONG_RUNNING_COMMAND = 1;
    protected static final int SYSTEM_COMMAND = 2;

    private ConnectionService m_connSrc = null;
    private ServletContext m_ctxt = null;

    private int m_shortPoolSize = SHORT_POOL_SIZE_DEFAULT;
    private int m_longPoolSize = LONG_POOL_SIZE_DEFAULT;
    private int m_systemPoolSize = SYSTEM_POOL_SIZE_DEFAULT;

    public static final String SHORT_POOL_PROP_NAME = "em.jobs.shortPoolSize";
    public static final String LONG_POOL_PROP_NAME = "em.jobs.longPoolSize";
    public static final String SYSTEM_POOL_PROP_NAME = "em.jobs.systemPoolSize";
    public static final String MAX_FETCH_COUNT_PROP_NAME = "em.jobs.maxFetchCount";
    // for system maintenance mode
    public static final String SYSTEM_MAINTENANCE_PROP_NAME = "em.jobs.systemMaintenance";
    public static final String JOB_STEP_COUNT = "jobStepCount";
    public static final String JOB_NAME = "JOB_DISPATCHER";
    public static final String JOB_RECORDS = "Steps";

    public static final String getDebugHang = "SELECT value FROM mgmt_oms_parameters WHERE name='HANG_DISPATCHER'";
    public String m_hosturl = null;

    private ThreadPoolManager m_longPool = null;
    private ThreadPoolManager m_shortPool = null;
    private ThreadPoolManager m_systemPool = null;

    HashMap m_incompleteStepIds = new HashMap();

    private boolean m_done = false;
    private long m_dispatcherId = 0;
    private int m_maxFetchCount = -1;

    private boolean m_systemMaintenance = false;

    private Connection m_conn = null;
    private boolean m_printedFatalError = false;

    static final Category s_log = Category.getInstance("em.jobs");

    private static TaskRegistration m_taskRegistry = null;
    private static int m_jobDispatcherTimeout = 300; // time-out in seconds for HealthMonitor
    private static String m_debugHang = null;
    private int m_sleepInterval = 5; // in seconds

    private OmsServiceDriverIf m_serviceDriver = null;

    // fatal error tracking
    private int m_fatalErrorCount = 0;

    // performance logging
    private int m_logPerfInfoCount = 0;
    private long m_logPerfInfoTime = 0;
    private int m_logPerfIntoSteps = 0;

    private long m_pingTime = 0;
    private int m_numStepsProcessed = 0;

    private CallableStatement m_logPerfStatement = null;
    private CallableStatement m_updateUnscheduledStepsStatement = null;

    // Query for steps.
    static String s_jobStepSQL = "begin MGMT_JOB_ENGINE.get_scheduled_steps(?, ?, ?, ?); end;";
    private OracleCallableStatement m_stepsStatement = null;

    /**
     * Is the system in maintenance mode?
     * 
     * @return the configured system maintenance flag
     */
    boolean inSystemMaintenance()
    {
        return m_systemMaintenance;
    }

    /**
     * Register a step for completion.
     * 
     * @param stepId
     *            - step id
     * @param status
     *            - step status
     * @param numAttempts
     *            - number of retries
     */
    void addIncompleteStepId(int stepId, int status, int numAttempts, boolean isResubmit, String trace)
    {
        synchronized (m_incompleteStepIds)
        {
            // Keyed by the step id as a string, so a later report for the same step replaces the
            // earlier one and only the last status is flushed.
            m_incompleteStepIds.put(Integer.toString(stepId), new Object[] { new Integer(status),
                    new Integer(numAttempts), new Boolean(isResubmit), trace });
        }
    }

    private void handleIncompleteStepIds(Connection conn) throws SQLException
    {
        synchronized (m_incompleteStepIds)
        {
            Iterator iter = m_incompleteStepIds.entrySet().iterator();
            // The size is read under the same lock that addIncompleteStepId uses, so the five
            // arrays always match the number of entries iterated below.
            int count = m_incompleteStepIds.size();
            int[] stepIds = new int[count];
            int[] statusValues = new int[count];
            int[] attemptNumbers = new int[count];
            int[] resubmits = new int[count];
            String[] traces = new String[count];

            int i = 0;
            while (iter.hasNext())
            {
                Map.Entry entry = (Map.Entry) iter.next();
                stepIds[i] = new Integer((String) entry.getKey()).intValue();
                Object[] val = (Object[]) entry.getValue();
                statusValues[i] = ((Integer) val[0]).intValue();
                attemptNumbers[i] = ((Integer) val[1]).intValue();
                resubmits[i] = ((Boolean) val[2]).booleanValue() ? 1 : 0;
                traces[i] = (String) val[3];
                i++;
            }

            // The map is cleared only after the bulk update returns; if it throws, the entries
            // stay and are sent again on the next flush.
            JobEngine.instance().updateBulkStepStatus(conn, stepIds, statusValues, attemptNumbers, resubmits, traces);
            m_incompleteStepIds.clear();
        } // for-synchronized
    }

    private void init(ConnectionService connSrc, int shortPoolSize, int longPoolSize, int systemPoolSize,
            int maxFetchCount, boolean systemMaintenance) throws SQLException
    {
        this.setName("Job Dispatcher Thread");
        // This is a daemon thread, so it does not keep the JVM alive; main() loops forever to keep
        // the standalone process running.
        this.setDaemon(true);
        this.setPriority(Thread.MAX_PRIORITY);

        m_connSrc = connSrc;
        m_shortPoolSize = shortPoolSize;
        m_longPoolSize = longPoolSize;
        m_systemPoolSize = systemPoolSize;

        m_maxFetchCount = maxFetchCount;
        m_systemMaintenance = systemMaintenance;
        if (s_log.isInfoEnabled())
        {
            s_log.info("Short pool size: " + m_shortPoolSize);
            s_log.info("Long pool size: " + m_longPoolSize);
            s_log.info("System pool size: " + m_systemPoolSize);
            s_log.info("Max fetch count: " + m_maxFetchCount);
            s_log.info("System maintenance:" + m_systemMaintenance);
        }

        // Each pool starts with no threads and grows up to its configured size.
        m_longPool = new ThreadPoolManager(0, m_longPoolSize);
        m_shortPool = new ThreadPoolManager(0, m_shortPoolSize);
        m_systemPool = new ThreadPoolManager(0, m_systemPoolSize);
    }

    public Dispatcher(ServletContext ctxt, ConnectionService connSrc) throws SQLException
    {
        m_ctxt = ctxt;
        Integer minVal = new Integer(1);
        ConfigManager cm = ConfigManager.getInstance(ctxt);

        // Pool sizes and the sleep interval have a minimum of 1. The max fetch count has no bound,
        // and -1 means no cap.
        int shortPoolSize = cm.getIntProperty(SHORT_POOL_PROP_NAME, SHORT_POOL_SIZE_DEFAULT, minVal, null);
        int longPoolSize = cm.getIntProperty(LONG_POOL_PROP_NAME, LONG_POOL_SIZE_DEFAULT, minVal, null);
        int systemPoolSize = cm.getIntProperty(SYSTEM_POOL_PROP_NAME, SYSTEM_POOL_SIZE_DEFAULT, minVal, null);
        int maxFetchCount = cm.getIntProperty(MAX_FETCH_COUNT_PROP_NAME, -1);
        m_sleepInterval = cm.getIntProperty("em.jobs.sleepInterval", m_sleepInterval, minVal, null);
        boolean systemMaintenance = cm.getBooleanProperty(SYSTEM_MAINTENANCE_PROP_NAME, Boolean.FALSE);

        init(connSrc, shortPoolSize, longPoolSize, systemPoolSize, maxFetchCount, systemMaintenance);
    }

    /**
     * This class creates the three pool managers with the short, long, and system pool sizes which determine the max
     * number of Worker threads each will have.
     * 
     * @param connSrc
     * @param shortPoolSize
     * @param longPoolSize
     * @param systemPoolSize
     * 
     * @throws SQLException
     */
    public Dispatcher(ConnectionService connSrc, int shortPoolSize, int longPoolSize, int systemPoolSize)
            throws SQLException
    {
        init(connSrc, shortPoolSize, longPoolSize, systemPoolSize, -1, false);
    }

    /**
     * Resource Cleanup Method.
     */
    private void closeConnection()
    {
        // Statements are closed first because they belong to the connection that is about to be
        // released.
        closeStatements();
        // close the current connection
        if (m_serviceDriver != null)
        {
            // release connection to OMSServiceDriver
            m_serviceDriver.releaseConnection(this);
        }
        else
            JDBCUtil.close(m_conn);

        m_conn = null;
    }

    /**
     * Close statements.
     */
    private void closeStatements()
    {
        if (m_stepsStatement != null)
        {
            JDBCUtil.close(m_stepsStatement);
            m_stepsStatement = null;
        }
        if (m_logPerfStatement != null)
        {
            JDBCUtil.close(m_logPerfStatement);
            m_logPerfStatement = null;
        }
        if (m_updateUnscheduledStepsStatement != null)
        {
            JDBCUtil.close(m_updateUnscheduledStepsStatement);
            m_updateUnscheduledStepsStatement = null;
        }
    } // closeStatements

    /**
     * Implementation of OmsService Interface.
     */
    public void connectionReleased()
    {
        // The driver has taken the connection back, so only the statements are closed here. The
        // connection itself is not released again.
        closeStatements();
        m_conn = null;
    }

    /**
     * Get a connection. If the dispatcher is OMSServicedriver managed then get the connection from OMSServiceDriver
     * else get a connection from connection pool (used in stand-alone mode only)
     */

    private void getConnection() throws SQLException
    {
        if (m_conn == null)
        {
            // get connection in a synchronized block so that this OMSService
            // driver managed service can be notified of connection availability
            // This service might be in the process of being notified of
            // connection release, but there can only be one request for connection
            // at any one instant.

            synchronized (this)
            {
                // Checked again inside the lock, so two threads that both saw null still obtain
                // only one connection.
                if (m_conn == null) // not initialised till this point
                {
                    if (m_serviceDriver != null)
                        m_conn = m_serviceDriver.getConnection();
                    else
                    {
                        m_conn = m_connSrc.getSystemConnection();
                        // Pooled system connections are switched to manual commit; driver-supplied
                        // ones are set in process().
                        m_conn.setAutoCommit(false);
                    }
                } // if m_conn
            } // synchronized
        } // if
    } // getConnection

    /**
     * Loads the OMS name, the debug hang flag and the id of this dispatcher.
     * 
     * @throws SQLException
     */
    private void loadDispatcherId() throws SQLException
    {
        getConnection();

        if (s_log.isInfoEnabled()) s_log.info("Dispatcher: got initial connection");

        // Get the OMS url for logging purposes
        m_hosturl = Console.getOmsName(m_ctxt);

        // Read the optional HANG_DISPATCHER debug flag
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try
        {
            if (s_log.isInfoEnabled())
            {
                s_log.info("debughang query=" + getDebugHang);
            }
            pstmt = m_conn.prepareStatement(getDebugHang);
            rs = pstmt.executeQuery();
            // If more than one row matches, the last value read wins.
            while (rs != null && rs.next())
            {
                m_debugHang = rs.getString(1);
                if (s_log.isInfoEnabled())
                {
                    s_log.info("Found debug string " + m_debugHang);
                }
            }
            if (m_debugHang == null)
            {
                if (s_log.isInfoEnabled())
                {
                    s_log.info("Found no debug string " + getDebugHang);
                }
            }
        }
        catch (Exception e)
        {
            // Logged only; the flag is optional
            s_log.error(e.getMessage(), e);
        }
        finally
        {
            JDBCUtil.close(pstmt, rs);
        }

        // Get the id of this dispatcher from the OMSHeartbeatRecorder; a standalone dispatcher
        // (no ServletContext, no recorder) keeps id 0
        if (m_ctxt != null)
        m_dispatcherId = ((OMSHeartbeatRecorder) ServiceUtil.getService(m_ctxt,
                (omsHeartbeatRecorderClass == null ? (omsHeartbeatRecorderClass = loadClassForName("oracle.sysman.emdrep.failover.OMSHeartbeatRecorder"))
                        : omsHeartbeatRecorderClass).getName())).getOMSId();

    }

    /**
     * Logs the failure and asks the HealthMonitor to restart the dispatcher.
     */
    void die(String reason)
    {
        s_log.error("Dispatcher: causing a restart");
        HealthMonitor.restart("Job Dispatcher", reason);
    }

    /**
     * A convenience method to return the job Worker name from a given jobstep id.
     * 
     * @return the job Worker name
     */
    private static String getName(JobStep js)
    {
        return "JobWorker " + js.stepId;
    }

    // For the given ThreadPoolManager, return the number of workers available.
    // Calculate the number of available workers by taking into account the max number
    // of workers and the total workers already active.
    private int getAvailableWorkerCount(ThreadPoolManager tpm)
    {
        int maxWorkerCount = tpm.getMaxCount();
        int totalWorkerCount = tpm.getTotalWorkerCount();
        int workersAvailable;

        // With no threads created yet, the whole pool maximum can be fetched. Below the maximum,
        // capacity is the maximum minus busy threads; for example, max 25, 10 created, 4 idle
        // gives 25 - (10 - 4) = 19.
        if (totalWorkerCount == 0)
            workersAvailable = maxWorkerCount;
        else if (totalWorkerCount < maxWorkerCount)
            workersAvailable = maxWorkerCount - (totalWorkerCount - tpm.getAvailableWorkerCount());
        else
            workersAvailable = tpm.getAvailableWorkerCount();

        // Cap by the configured max fetch count
        if ((m_maxFetchCount > 0) && (workersAvailable > m_maxFetchCount))
            return m_maxFetchCount;
        else
            return workersAvailable;
    }

    static String getCommandTypeStr(int commandType)
    {
        // Codes 0 and 1 give short and long names. Any other code, not just 2, is reported as
        // System.
        if (commandType == 0)
            return "Short-Running";
        else if (commandType == 1)
            return "Long-Running";
        else
            return "System";
    }

    /**
     * The main dispatcher process. Steps: 1. get the available worker threads per thread pool 2. hand each fetched
     * JobStep to a Worker of the ThreadPool.
     * 
     * @param commandType
     * @param tpm
     * @return the number of steps fetched
     */
    public int process(int commandType, ThreadPoolManager tpm) throws SQLException
    {
        JobStep[] jobSteps = null;
        boolean bLocalCommit = false;

        try
        {
            getConnection();
            // Steps fetched, unscheduled-step updates and incomplete-step updates must share one
            // transaction, so autocommit is forced off even on a driver-supplied connection.
            m_conn.setAutoCommit(false);

            // Get set of steps to be scheduled
            jobSteps = getSteps(m_conn, commandType, getAvailableWorkerCount(tpm));

            // none to process, just return
            if (jobSteps.length == 0)
            {
                // steps finished since the last pass are recorded even when none is due now
                if (m_incompleteStepIds.size() > 0) handleIncompleteStepIds(m_conn);
                // Set before the early return so the finally block commits rather than rolls back.
                bLocalCommit = true; // no need to rollback
                return 0;
            }

            // hand each JobStep to a Worker of the ThreadPoolManager;
            // keep Vector of steps that are not scheduled
            Vector unschedSteps = new Vector();

            int i = 0;
            unschedSteps.clear();
            for (i = 0; i < jobSteps.length; i++)
            {
                Worker w = null;
                boolean scheduled = false;
                try
                {
                    w = tpm.getAvailableWorker();
                    w.setThreadName(getName(jobSteps[i]) + ":" + w.getThreadName());
                    w.setWork(new JobWorker(m_ctxt, m_connSrc, jobSteps[i], this));
                    scheduled = true;
                }
                catch (WorkerBusyException wbe)
                {
                    if (s_log.isInfoEnabled()) s_log.info("Worker thread busy:", wbe);
                }
                catch (NoAvailabilityException e)
                {
                    if (s_log.isInfoEnabled()) s_log.info("no thread available for step " + jobSteps[i].stepId, e);
                }
                finally
                {
                    // A step counts as dispatched only once setWork returned; any step that got no
                    // worker is handed back through updateUnscheduledSteps.
                    if (!scheduled)
                    {
                        unschedSteps.addElement(jobSteps[i]);
                    }
                }
            }

            if (!unschedSteps.isEmpty())
            {
                updateUnscheduledSteps(m_conn, unschedSteps);
            }

            // if there are incomplete steps, commit and then handle
            if (m_incompleteStepIds.size() > 0)
            {
                // The fetched steps are committed before incomplete steps are flushed.
                // bLocalCommit is cleared so that a failure in the flush rolls back only that
                // work.
                m_conn.commit();
                bLocalCommit = false;
                handleIncompleteStepIds(m_conn);
            }
            bLocalCommit = true;
        }
        catch (SQLException e)
        {
            // re-throw SQLException
            throw e;
        }
        finally
        {
            // Every exit commits or rolls back, so the connection never carries an open
            // transaction into the next process() call.
            if (bLocalCommit)
                m_conn.commit();
            else
                JDBCUtil.forceTransactionRollback(m_conn);
        }

        // Counts fetched steps, including any that were handed back as unscheduled.
        return jobSteps.length;
    }

    /**
     * The main dispatcher process loop
     */
    public void run()
    {
        // perform one-time initialization.

        preTask();

        try
        {
            // The main loop checks to see if the m_done flag has been set.
            // if not, it gets a connection from the repository, and processes
            // all runable jobs
            // On SQLException, the process continues after sleeping
            while (!m_done)
            {
                mainTask();

                // Sleep only when nothing was dispatched in this pass
                try
                {
                    // After a pass that dispatched anything, the loop runs again at once. It
                    // sleeps only after an idle or failed pass.
                    if (m_numStepsProcessed <= 0) sleep(m_sleepInterval * 1000); // milliseconds
                }
                catch (Exception e)
                {
                    // Ignore
                }
            }

        }
        catch (OutOfMemoryError e)
        {
            // An OutOfMemoryError gets its own restart path and is not logged through die.
            HealthMonitor.restartOnOutOfMemory("Job Dispatcher");
        }
        catch (Throwable t)
        {
            s_log.error(t, t);
            die(t.getMessage());
        }

        // cleanup tasks
        if (m_taskRegistry != null)
        {
            HealthMonitor.deregisterTask(m_taskRegistry);
            m_taskRegistry = null;
        }

        if (s_log.isInfoEnabled())
            s_log.info("Job Dispatcher: exiting");
    }

    /**
     * Health Monitor time-out method. This is part of the Registration of Heartbeat
     */
    public int pingPastDue()
    {
        if (s_log.isInfoEnabled()) s_log.info("Entry - aborting eml.  Job Dispatcher id=" + m_dispatcherId);

        HealthMonitor.restart("Job Dispatcher", "Job Dispatcher timed out.  Job Dispatcher id=" + m_dispatcherId);

        return 0;
    }

    public void logPerformance(int numSteps, long executionTime)
    {
        ResultSet rset = null;
        boolean bLocalCommit = false;

        try
        {
            s_log.debug("numStepsProcessed=" + numSteps);
            getConnection();

            // The call is prepared once and reused; it is cleared and rebuilt only after
            // closeStatements drops it on connection release.
            if (m_logPerfStatement != null)
                m_logPerfStatement.clearParameters();
            else
                m_logPerfStatement = m_conn
                        .prepareCall("{call MGMT_LOG.LOG_PERFORMANCE(?,?,NULL,?,?,?,NULL,NULL,NULL,?)}");

            m_logPerfStatement.clearParameters();
            m_logPerfStatement.setString(1, JOB_NAME);
            m_logPerfStatement.setLong(2, executionTime);
            m_logPerfStatement.setString(3, "Y");
            m_logPerfStatement.setString(4, JOB_RECORDS);
            m_logPerfStatement.setString(5, Long.toString(numSteps));
            m_logPerfStatement.setString(6, m_hosturl);
            m_logPerfStatement.executeUpdate();
            m_conn.commit();
            bLocalCommit = true;
        }
        catch (SQLException e)
        {
            s_log.error(e.getMessage(), e);
        }
        finally
        {
            // Any failure rolls back, so a failed performance log leaves no open transaction on
            // the shared dispatcher connection.
            if (!bLocalCommit) JDBCUtil.forceTransactionRollback(m_conn);
            JDBCUtil.close(rset);
        } // finally
    } // logPerformance

    private void updateUnscheduledSteps(Connection conn, Vector unschedSteps) throws SQLException
    {
        // use a prepared statement instead of building a new query
        String updateUnscheduledStepsSql = "BEGIN " + "MGMT_JOB_ENGINE.update_unscheduled_steps(?); " + "END;";

        if (m_updateUnscheduledStepsStatement != null)
            m_updateUnscheduledStepsStatement.clearParameters();
        else
            m_updateUnscheduledStepsStatement = conn.prepareCall(updateUnscheduledStepsSql);

        // Step ids are passed as BigDecimal values in an SMP_EMD_INTEGER_ARRAY, so the whole list
        // goes in one call.
        BigDecimal[] unschedStepIds = new BigDecimal[unschedSteps.size()];
        for (int i = 0; i < unschedStepIds.length; i++)
        {
            JobStep js = (JobStep) unschedSteps.elementAt(i);
            if (s_log.isInfoEnabled()) s_log.info("update_unscheduled_steps: adding step " + js.stepId);
            unschedStepIds[i] = new BigDecimal(js.stepId);
        }
        // the statement is kept open and reused until the connection is closed
        JDBCUtil.setArray(conn, (OraclePreparedStatement) m_updateUnscheduledStepsStatement, 1,
                "SMP_EMD_INTEGER_ARRAY", unschedStepIds);
        m_updateUnscheduledStepsStatement.execute();
    } // updateUnscheduledSteps

    /**
     * Fetches the scheduled job steps of the given command type from the repository.
     * 
     * @param commandType
     *            0: Short running jobs; 1: Long running jobs; 2: System jobs
     * @param availableWorkerCount
     *            maximum number of steps to fetch
     * @return JobStep[] Array of returned job steps
     */
    private JobStep[] getSteps(Connection conn, int commandType, int availableWorkerCount) throws SQLException
    {
        // return if no workers available
        if (availableWorkerCount <= 0)
        {
            if (s_log.isDebugEnabled()) s_log.debug("Dispatcher: all threads busy: returning");
            return new JobStep[0];
        }

        // the statement is kept open and reused until the connection is closed
        if (m_stepsStatement != null)
            m_stepsStatement.clearParameters();
        else
            m_stepsStatement = (OracleCallableStatement) conn.prepareCall(s_jobStepSQL);

        // The fetch limit equals the free worker count, so every fetched step can normally get a
        // thread.
        m_stepsStatement.setInt(1, availableWorkerCount); // in max-steps
        m_stepsStatement.setInt(2, commandType); // in command-type
        // The out parameter is registered again on each reuse because clearParameters has just
        // reset the bindings.
        m_stepsStatement.registerOutParameter(3, java.sql.Types.ARRAY, "MGMT_JOB_STEP_LIST"); // out
        // stepList
        m_stepsStatement.setLong(4, m_dispatcherId); // in dispatcher ID

        m_stepsStatement.execute();

        // Each element is a STRUCT whose attributes are read by position in extractStep.
        Object[] queryResults = (Object[]) m_stepsStatement.getARRAY(3).getArray();
        JobStep[] steps = new JobStep[queryResults.length];

        for (int i = 0; i < steps.length; i++)
            steps[i] = extractStep((STRUCT) queryResults[i]);

        if (steps.length > 0 && s_log.isInfoEnabled())
        {
            StringBuffer out = new StringBuffer("Dispatcher: Got " + steps.length + " step(s): ");
            out.append(Integer.toString(steps[0].stepId));
            for (int i = 1; i < steps.length; i++)
            {
                out.append(",");
                out.append(Integer.toString(steps[i].stepId));
            }
            s_log.info(out.toString());
        }

        return steps;
    }

    /**
     * A helper for getSteps that stores the values of the steps from an Object list into a JobStep structure.
     */
    private JobStep extractStep(STRUCT jobStep) throws SQLException
    {
        // Attributes are read by position: oid, owner, step name, id, command type, job name,
        // retry count, target, timeout, type, job type, parameters and repeating flag. Reordering
        // the database type breaks these casts.
        Object[] rawValues = jobStep.getAttributes();

        byte[] oid = (byte[]) rawValues[0];
        byte[] owner = (byte[]) rawValues[1];
        String stepName = (String) rawValues[2];
        int id = ((BigDecimal) rawValues[3]).intValue();
        int cmdType = ((BigDecimal) rawValues[4]).intValue();
        String jobName = (String) rawValues[5];
        int retryCount = ((BigDecimal) rawValues[6]).intValue();
        String target = (String) rawValues[7];
        int timeout = ((BigDecimal) rawValues[8]).intValue();
        String type = (String) rawValues[9];
        int jobType = ((BigDecimal) rawValues[10]).intValue();
        HashMap params = extractParams((ARRAY) rawValues[11]);
        // The step repeats only when the value is exactly 1; any other number means it does not
        // repeat.
        boolean repeating = ((BigDecimal) rawValues[12]).intValue() == 1;

        return new JobStep(oid, owner, stepName, id, cmdType, timeout, type, jobType, jobName, target, retryCount,
                params, repeating);
    }

    /**
     * A helper for <code>extractStep</code> that collects the parameters, then returns the map of parameters.
     */
    private HashMap extractParams(ARRAY map) throws SQLException
    {
        HashMap params = new HashMap();

        // A null parameter collection gives an empty map, never null.
        if (map == null) return params;

        Object[] rawParams = (Object[]) map.getArray();

        // For each parameter row, assign its value to the map. Depending on the row's type,
        // the map value is a single String or a String[]
        for (int i = 0; i < rawParams.length; i++)
        {
            STRUCT aParam = (STRUCT) rawParams[i];
            Object[] rawValues = aParam.getAttributes();

            String name = (String) rawValues[0];
            int type = ((BigDecimal) rawValues[1]).intValue();
            String singleVal = (String) rawValues[2];

            // Type 1 stores a single String and type 0 stores a String[]. Rows of any other type
            // are skipped without notice.
            if (type == 1) // single value
            {
                params.put(name, singleVal);
            }
            else if (type == 0) // multiple values
            {
                Object[] val = (Object[]) ((ARRAY) rawValues[3]).getArray();
                String[] arrayVal = new String[val.length];

                for (int j = 0; j < val.length; j++)
                {
                    arrayVal[j] = (String) val[j];
                }

                params.put(name, arrayVal);
            }
        }

        return params;
    } // extractParams

    /**
     * Creates a ConnectionService object, then passes it to a new Dispatcher instance and runs it.
     */
    public static void main(String[] args)
    {
        // Needs at least user, password, host, port and sid. The three pool sizes that follow are
        // optional, in order.
        if (args.length < 5)
        {
            System.out
                    .println("Usage: <username> <password> <host <port> <sid> [<shortpool size> <longpool size> <systempool size>]");
            System.exit(1);
        }

        String user = args[0];
        String passwd = args[1];
        String host = args[2];
        String portStr = args[3];
        String sid = args[4];
        int port = 0;

        try
        {
            port = new Integer(portStr).intValue();
        }
        catch (Exception e)
        {
            System.out.println("Incorrectly specified port");
            System.exit(1);
        }

        int shortPoolSize = SHORT_POOL_SIZE_DEFAULT;
        int longPoolSize = LONG_POOL_SIZE_DEFAULT;
        int systemPoolSize = SYSTEM_POOL_SIZE_DEFAULT;

        if (args.length > 5)
        {
            String shortPoolStr = args[5];
            String longPoolStr = null;
            String systemPoolStr = null;

            if (args.length > 6) longPoolStr = args[6];
            if (args.length > 7) systemPoolStr = args[7];

            try
            {
                shortPoolSize = new Integer(shortPoolStr).intValue();
                if (longPoolStr != null) longPoolSize = new Integer(longPoolStr).intValue();
                if (systemPoolStr != null) systemPoolSize = new Integer(systemPoolStr).intValue();
            }
            catch (NumberFormatException e)
            {
                // Sizes that were parsed before the failing one are kept; the ones from the
                // failing size onward keep their defaults.
                System.out.println("Couldn't parse values for short and long pool size, will use defaults");
            }
        }

        ConnectionService connSrc = new ConnectionService();

        try
        {
            connSrc.initialize(user, passwd, host, port, sid, 10, "jobDispatcher");
        }
        catch (Exception e)
        {
            System.out.println("Could not initialize connection pool");
            e.printStackTrace();
            System.exit(1);
        }

        try
        {
            new Dispatcher(connSrc, shortPoolSize, longPoolSize, systemPoolSize).start();
        }
        catch (SQLException e)
        {
            System.out.println("Could not initialize dispatcher");
            e.printStackTrace();
            System.exit(1);
        }
        while (true)
        {
            try
            {
                Thread.sleep(5000);
            }
            catch (Exception e)
            {
            }
        }
    }

    public void setServiceDriver(OmsServiceDriverIf driver)
    {
        m_serviceDriver = driver;
    }

    // BEGIN: Implementation of TaskCallback interface methods
    public void preTask()
    {
        if (s_log.isInfoEnabled()) s_log.info("Job Dispatcher: started");
        try
        {
            // This blocks until the connection source is valid. A failure to load the id is only
            // logged and leaves the id at 0.
            m_connSrc.blockUntilValid();
            loadDispatcherId();
        }
        catch (SQLException e)
        {
            // Not fatal here; connection failures are handled in mainTask
            s_log.error("Cannot get id: " + e.getMessage());
        }

        if (s_log.isInfoEnabled()) s_log.info("got dispatcher Id = " + m_dispatcherId);

        m_pingTime = System.currentTimeMillis();

        // initialize health check monitor
        if (m_taskRegistry == null)
        {
            // Registered once per class, because the registry is static. run() deregisters it when
            // the loop exits.
            m_taskRegistry = HealthMonitor.registerTask(m_jobDispatcherTimeout, true, this);
            m_taskRegistry.ping();
        }

        if (m_debugHang != null)
        {
            // A HANG value stalls startup for one hour, which is longer than the 300 second
            // monitor timeout. The flag is cleared afterwards so it takes effect only once.
            if (m_debugHang.equals("HANG"))
            {
                if (s_log.isInfoEnabled())
                {
                    s_log.info("Entering Debug sleep");
                }
                try
                {
                    Thread.sleep(60 * 60 * 1000);
                }
                catch (InterruptedException e)
                {
                    if (s_log.isInfoEnabled())
                    {
                        s_log.info("Interrupted from debug sleep");
                    }
                }
            }
            m_debugHang = null;
        }

        // Reset fatal error count
        m_fatalErrorCount = 0;
    }

    public void mainTask()
    {
        if (s_log.isDebugEnabled()) s_log.debug("Job dispatcher mainTask called");

        long startTime = System.currentTimeMillis();

        // refresh registration occasionally to maintain heartbeat
        if ((startTime - m_pingTime) > (60 * 1000)) // 1 minute
        {
            m_taskRegistry.ping();
            m_pingTime = System.currentTimeMillis();
        }

        m_numStepsProcessed = 0;

        try
        {
            // The pools are served in a fixed order: short, then long, then system. Each call is
            // its own transaction.
            m_numStepsProcessed = this.process(SHORT_RUNNING_COMMAND, m_shortPool);
            m_numStepsProcessed += this.process(LONG_RUNNING_COMMAND, m_longPool);
            m_numStepsProcessed += this.process(SYSTEM_COMMAND, m_systemPool);

            long endTime = System.currentTimeMillis();

            if (m_numStepsProcessed > 0)
            {
                m_logPerfInfoCount++;
                m_logPerfInfoTime += (endTime - startTime);
                m_logPerfIntoSteps += m_numStepsProcessed;

                // Performance is written once for every 5 passes that dispatched steps, with the
                // totals summed over those passes.
                if (m_logPerfInfoCount >= 5)
                {
                    logPerformance(m_logPerfIntoSteps, m_logPerfInfoTime);
                    m_logPerfInfoCount = 0;
                    m_logPerfInfoTime = 0;
                    m_logPerfIntoSteps = 0;
                }
            }

            // One successful pass resets the count, so only consecutive failures lead to a
            // restart.
            m_fatalErrorCount = 0;
        }
        catch (SQLException ex)
        {
            m_numStepsProcessed = 0;
            // The transaction is rolled back and the connection is dropped, so the next pass
            // starts on a fresh connection with its statements prepared again.
            JDBCUtil.forceTransactionRollback(m_conn); // force a rollback
            closeConnection(); // release the current connection
            int rc = m_connSrc.verifyRepository();

            // Verify Repository returns 0 if everything is ok
            if (rc != 0)
            {
                // The full error is logged only the first time a repository failure is found.
                if (!m_printedFatalError)
                {
                    s_log.error("encountered error: ", ex);
                    m_printedFatalError = true;
                }

                m_fatalErrorCount++;
                // The restart fires on the fifth consecutive failed pass and not again on later
                // ones, because the count only increases.
                if (m_fatalErrorCount == 5) die("Could not get connection");
            }
            else
            {
                if (s_log.isInfoEnabled()) s_log.info("Dispatcher encountered error: ", ex);
            }
        }
    }

    /**
     * Returned in milliseconds; the configured value is in seconds.
     */
    public long getSleepInterval()
    {
        return m_sleepInterval * 1000;
    }

    // END: Implementation of TaskCallback interface methods

    static Class loadClassForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class omsHeartbeatRecorderClass;
}
