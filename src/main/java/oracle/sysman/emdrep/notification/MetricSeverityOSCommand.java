/*
 * Delivers a notification by running the device's program. deliver reads the program from
 * MGMT_NOTIFY_DEVICES by device name and profile, loads the severity, runs the program with no
 * arguments and an environment copied from the current process plus four severity variables, and
 * reports 0 only for exit code 0 within 30 seconds, else 1, recording each outcome with
 * logHistory. test runs a given program with arguments and returns its exit code, leaving the
 * reason for a failure in m_error.
 */
package oracle.sysman.emdrep.notification;

import java.sql.Connection;

import javax.servlet.ServletContext;

import oracle.sysman.emdrep.ping.ProcessExecutor;

/**
 * Notification by an OS command (a program device): the program runs with
 * the device's parameters and must end with exit code 0 in time.
 */
public class MetricSeverityOSCommand extends MetricSeverity
{
    public MetricSeverityOSCommand(ServletContext servletContext, Connection conn, Notification n)
    {
        super(servletContext, conn, n);
    }

    /**
     * Runs program with params, waiting at most timeoutSecs seconds.
     * @return the exit code (-1 when it did not end in time or could not run); getError tells why
     */
    public int test(String program, String[] params, int timeoutSecs)
    {
        // The command is the program followed by each parameter; null params gives just the
        // program.
        String[] cmd = new String[1 + (params == null ? 0 : params.length)];
        cmd[0] = program;
        for (int i = 1; i < cmd.length; i++) cmd[i] = params[i - 1];
        try
        {
            // Seconds become milliseconds, so 5 gives 5000; no environment array is passed.
            ProcessExecutor.ProcessExecutionResult r = ProcessExecutor.execute(cmd, null, timeoutSecs * 1000);
            // A timeout only sets the message; the value returned is whatever exit value
            // ProcessExecutor reports.
            if (r.m_timedOut)
                m_error = program + " did not end within " + timeoutSecs + " seconds";
            else if (r.m_exitValue != 0)
                m_error = program + " exited with " + r.m_exitValue + ": " + new String(r.m_error).trim();
            // An exit code of 0 leaves m_error as it was.
            return r.m_exitValue;
        }
        catch (Exception e)
        {
            m_error = e.getMessage();
            return -1;
        }
    }

    /**
     * Runs the device's program with the severity in its environment
     * (SEVERITY, TARGET_NAME, MESSAGE, COLLECTION_TIMESTAMP).
     */
    public int deliver()
    {
        String program;
        try (java.sql.PreparedStatement ps = m_conn.prepareStatement(
                 "SELECT program FROM MGMT_NOTIFY_DEVICES WHERE device_name = ? AND profile_name = ?"))
        {
            ps.setString(1, m_notification.getDeviceName());
            ps.setString(2, m_notification.getDeviceOwner());
            try (java.sql.ResultSet rs = ps.executeQuery())
            {
                // Only the first matching device row is used.
                program = rs.next() ? rs.getString(1) : null;
            }
        }
        catch (java.sql.SQLException e)
        {
            program = null;
            // The database message is kept and wins over the NO_DEVICE text below.
            m_error = e.getMessage();
        }
        // The severity is looked up only when a program was found, since the second test is
        // skipped on null.
        if (program == null || !getSeverityDetails(m_notification.getSourceGUID()))
        {
            // With no earlier error the message is the NO_DEVICE text followed by the device name.
            if (m_error == null)
                m_error = m_nrb.getString("NO_DEVICE") + m_notification.getDeviceName();
            logHistory(false);
            return 1;
        }
        // A copy is needed because the puts below must override same-named variables, and
        // System.getenv returns an unmodifiable map.
        java.util.Map env = new java.util.HashMap(System.getenv());
        // String.valueOf turns a null field into the text "null".
        env.put("SEVERITY", String.valueOf(getSeverityLevel()));
        env.put("TARGET_NAME", String.valueOf(getTargetDisplayName()));
        env.put("MESSAGE", String.valueOf(getSeverityMessage()));
        env.put("COLLECTION_TIMESTAMP", String.valueOf(getSeverityTimestamp()));
        // Each entry becomes one "KEY=value" string, for example "SEVERITY=Critical".
        String[] envp = new String[env.size()];
        int i = 0;
        for (java.util.Iterator it = env.entrySet().iterator(); it.hasNext();)
        {
            java.util.Map.Entry e = (java.util.Map.Entry) it.next();
            envp[i++] = e.getKey() + "=" + e.getValue();
        }
        try
        {
            ProcessExecutor.ProcessExecutionResult r =
                ProcessExecutor.execute(new String[] {program}, envp, DELIVERY_TIMEOUT_SECS * 1000);
            // Success needs both ending in time and exit code 0.
            boolean ok = !r.m_timedOut && r.m_exitValue == 0;
            if (!ok)
                m_error = program + (r.m_timedOut ? " did not end in time" : " exited with " + r.m_exitValue);
            logHistory(ok);
            return ok ? 0 : 1;
        }
        catch (Exception e)
        {
            m_error = e.getMessage();
            logHistory(false);
            return 1;
        }
    }

    /**
     * Seconds allowed for a delivery run, 30000 ms when passed to ProcessExecutor.
     */
    static final int DELIVERY_TIMEOUT_SECS = 30;
}
