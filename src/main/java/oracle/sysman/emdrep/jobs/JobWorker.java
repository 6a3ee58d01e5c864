/*
 * Runs one job step and reports its outcome to the dispatcher. run resolves the step's type to a
 * CommandExecutor class, creates it with its no-argument constructor and executes it with the
 * step's name and parameters. This object is passed as the CommandManager, so the command can get
 * a private connection that is opened when first needed. After the connection is closed, the
 * dispatcher gets the step id, status, attempt number and trace.
 */
package oracle.sysman.emdrep.jobs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.job.CommandExecutor;
import oracle.sysman.emSDK.job.CommandManager;
import oracle.sysman.emSDK.svc.conn.ConnectionService;
import oracle.sysman.util.jdbc.JDBCUtil;
import oracle.sysman.util.jdk.StringUtil;

import org.apache.log4j.Category;

/**
 * Runs one job step on a worker thread: the step's command type names its
 * command class (a simple name is looked up in
 * oracle.sysman.emdrep.jobs.commands), which runs with the step's
 * parameters and a connection of the job workers' pool. The outcome goes
 * back to the dispatcher, which records the statuses in bulk.
 */
public class JobWorker implements Runnable, CommandManager
{
    /**
     * The trailing dot lets a simple type name be appended directly to form a full class name.
     */
    static final String COMMANDS_PACKAGE = "oracle.sysman.emdrep.jobs.commands.";
    private static final Category s_log = Category.getInstance(JobWorker.class);

    private final ServletContext m_ctxt;
    private final ConnectionService m_connSrc;
    private final JobStep m_step;
    private final Dispatcher m_dispatcher;
    private Connection m_conn;

    public JobWorker(ServletContext ctxt, ConnectionService connSrc, JobStep step, Dispatcher dispatcher)
    {
        m_ctxt = ctxt;
        m_connSrc = connSrc;
        m_step = step;
        m_dispatcher = dispatcher;
    }

    /**
     * A connection is opened on first use, or again after being closed, waiting for the pool if
     * needed. It is then reused for the rest of the step and closed at the end of run.
     */
    public Connection getConnection() throws SQLException
    {
        if (m_conn == null || m_conn.isClosed())
            m_conn = m_connSrc.getPrivateConnectionWait();
        return m_conn;
    }

    public String getExecutionId()
    {
        return StringUtil.byteArrayToAsciiString(m_step.executionId);
    }

    public void run()
    {
        int status;
        String trace = null;
        try
        {
            // A type without a dot is looked up in the commands package, so Sleep becomes
            // oracle.sysman.emdrep.jobs.commands.Sleep; a type such as a.b.C is used as it is.
            String cls = m_step.type.indexOf('.') >= 0 ? m_step.type : COMMANDS_PACKAGE + m_step.type;
            CommandExecutor cmd = (CommandExecutor) Class.forName(cls).getDeclaredConstructor().newInstance();
            int[] result = cmd.executeCommand(m_step.stepName, m_step.params, this);
            // The first element of the result is the status; a null or empty result counts as
            // failed.
            status = result == null || result.length == 0 ? JobEngine.STATUS_FAILED : result[0];
            // With result {4, 17} the status is 4 and the trace is "status code 17"; with {5, 17}
            // the step completed and no trace is set.
            if (status != JobEngine.STATUS_COMPLETED && result != null && result.length > 1)
                trace = "status code " + result[1];
        }
        catch (Throwable t)
        {
            // Throwable is caught, so class loading, cast and command errors still lead to a
            // FAILED report, with the stack trace as the trace.
            s_log.error("Job step " + m_step.stepId + " failed", t);
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            trace = sw.toString();
            status = JobEngine.STATUS_FAILED;
        }
        finally
        {
            // The connection is closed here rather than by the command, so it goes back even when
            // the command throws. Clearing the field makes a later getConnection open a new one.
            JDBCUtil.close(m_conn);
            m_conn = null;
        }
        // The outcome is reported outside the try, after the connection is released, with the
        // attempt number retryCount + 1.
        m_dispatcher.addIncompleteStepId(m_step.stepId, status, m_step.retryCount + 1, false, trace);
    }
}
