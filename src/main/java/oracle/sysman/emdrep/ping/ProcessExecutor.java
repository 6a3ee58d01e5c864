package oracle.sysman.emdrep.ping;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import oracle.sysman.emSDK.conf.OutputReader;

/** Runs an OS command with a time limit and keeps what it printed. */
public class ProcessExecutor
{
    /** What a command did: its exit value (-1 when it was stopped at the time limit) and output. */
    public static class ProcessExecutionResult
    {
        public int m_exitValue;
        public boolean m_timedOut;
        public byte[] m_output;
        public byte[] m_error;
    }

    public ProcessExecutor() {}

    /**
     * Runs cmd with the environment envp (null: this process's) and waits at
     * most timeoutMs milliseconds (0 or less: no limit).
     */
    public static ProcessExecutionResult execute(String[] cmd, String[] envp, int timeoutMs)
        throws IOException, InterruptedException
    {
        Process p = Runtime.getRuntime().exec(cmd, envp, (File) null);
        // Closing stdin gives the command end of input at once.
        p.getOutputStream().close();
        OutputReader out = new OutputReader(p.getInputStream());
        OutputReader err = new OutputReader(p.getErrorStream());
        // Both streams are read while the command runs, so a full pipe cannot stall it.
        out.start();
        err.start();
        ProcessExecutionResult r = new ProcessExecutionResult();
        if (timeoutMs > 0 && !p.waitFor(timeoutMs, TimeUnit.MILLISECONDS))
        {
            p.destroy();
            r.m_timedOut = true;
            r.m_exitValue = -1;
        }
        else
            r.m_exitValue = p.waitFor();
        // Waits at most one second per reader; after a timeout the output may be cut short.
        out.join(1000);
        err.join(1000);
        r.m_output = out.getOutputBytes();
        r.m_error = err.getOutputBytes();
        return r;
    }
}
