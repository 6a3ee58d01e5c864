package oracle.sysman.emSDK.conf;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Helpers of the configuration tools: running an OS command with data fed to
 * its standard input, and one lock that serializes the tools' changes to the
 * configuration files, within this JVM and between processes.
 */
public class Util
{
    /** Writes the standard input of a command (setOutput is called before run). */
    public interface DataProducer extends Runnable
    {
        void setOutput(OutputStream out);

        Throwable getError();
    }

    /**
     * The lock file's name in java.io.tmpdir, shared by every process using this class.
     */
    static final String LOCK_FILE = "emConfigTools.lck";

    private static final Object s_lockGuard = new Object();
    /**
     * These fields are read and written only while holding s_lockGuard. s_count is the owner's
     * re-entry depth.
     */
    private static Thread s_owner;
    private static int s_count;
    private static FileChannel s_channel;
    private static FileLock s_fileLock;

    private Util() {}

    /**
     * Runs the command, feeding it what stdin produces (nothing when null),
     * and appends its standard output and error to out.
     * @return the command's exit code
     */
    public static int runOSCommand(String[] cmd, DataProducer stdin, StringBuffer out)
        throws IOException
    {
        Process proc = Runtime.getRuntime().exec(cmd);
        OutputReader outReader = new OutputReader(proc.getInputStream());
        OutputReader errReader = new OutputReader(proc.getErrorStream());
        // The readers start before stdin is written, so a child filling its output pipes cannot
        // stall while we feed it.
        outReader.start();
        errReader.start();
        try
        {
            OutputStream procIn = proc.getOutputStream();
            try
            {
                if (stdin != null)
                {
                    stdin.setOutput(procIn);
                    stdin.run();
                }
            }
            finally
            {
                // Closing stdin gives the child end of input. This runs even when the producer
                // throws, so the child is never left waiting for input.
                try { procIn.close(); } catch (IOException e) { /* child gone */ }
            }
            int rc = proc.waitFor();
            // The streams are joined after exit, so all output is in the readers before it is
            // appended.
            outReader.join();
            errReader.join();
            if (out != null)
            {
                // Standard output comes first, then standard error, each decoded in the platform's
                // default charset.
                out.append(new String(outReader.getOutputBytes()));
                out.append(new String(errReader.getOutputBytes()));
            }
            // A producer error is raised only after the output was collected and the child has
            // exited.
            if (stdin != null && stdin.getError() != null)
                throw new IOException("Error writing input of " + getCmdLine(cmd) + ": "
                                      + stdin.getError());
            return rc;
        }
        catch (InterruptedException e)
        {
            // The child is destroyed so an interrupted wait leaves no process running.
            proc.destroy();
            throw new IOException("Interrupted while running " + getCmdLine(cmd));
        }
    }

    /** The command as one line, its words separated by blanks. */
    public static String getCmdLine(String[] cmd)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; cmd != null && i < cmd.length; i++)
        {
            if (i > 0) sb.append(' ');
            sb.append(cmd[i]);
        }
        return sb.toString();
    }

    /**
     * Takes the configuration lock (re-entrant for the thread holding it):
     * an exclusive lock on a file in the temporary directory, so that two
     * tools do not change the same files at once.
     */
    public static void fileLock() throws IOException
    {
        synchronized (s_lockGuard)
        {
            Thread me = Thread.currentThread();
            // Another thread of this JVM owns the lock, so wait until fileUnlock notifies. A
            // FileLock cannot be taken twice within one JVM.
            while (s_owner != null && s_owner != me)
            {
                try { s_lockGuard.wait(); }
                catch (InterruptedException e) { throw new IOException("Interrupted waiting for lock"); }
            }
            // Only the first entry of the owning thread takes the file lock. Re-entries just
            // count.
            if (s_owner == null)
            {
                File f = new File(System.getProperty("java.io.tmpdir"), LOCK_FILE);
                FileChannel ch = new RandomAccessFile(f, "rw").getChannel();
                try
                {
                    // Blocks until no other process holds the file lock, while holding
                    // s_lockGuard.
                    s_fileLock = ch.lock();
                }
                catch (IOException e)
                {
                    // The channel is closed when locking fails, so no open file is kept.
                    ch.close();
                    throw e;
                }
                s_channel = ch;
                s_owner = me;
            }
            s_count++;
        }
    }

    public static void fileUnlock()
    {
        synchronized (s_lockGuard)
        {
            // An unlock from a thread that does not own the lock is ignored.
            if (s_owner != Thread.currentThread())
                return;
            // Each fileLock needs one fileUnlock. Only the last one releases the file.
            if (--s_count > 0)
                return;
            try
            {
                s_fileLock.release();
                s_channel.close();
            }
            catch (IOException e)
            {
                // the lock goes with the channel
            }
            s_fileLock = null;
            s_channel = null;
            s_owner = null;
            // Wakes the threads waiting in fileLock.
            s_lockGuard.notifyAll();
        }
    }
}
