/*
 * Drains a child process's output stream on its own thread, so the child is not held up by a full
 * pipe, and keeps every byte in memory to be read after join().
 */
package oracle.sysman.emSDK.conf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A thread that reads a stream (a child process's output) to its end and keeps the bytes. */
public class OutputReader extends Thread
{
    private final InputStream m_in;
    private final ByteArrayOutputStream m_out = new ByteArrayOutputStream();
    private IOException m_error;

    public OutputReader(InputStream in)
    {
        m_in = in;
        // As a daemon, this thread does not keep the JVM alive if the stream never ends.
        setDaemon(true);
    }

    public void run()
    {
        byte[] buf = new byte[4096];
        try
        {
            // read returns -1 at end of stream, which ends the loop; a read error ends it too and
            // is kept for getError.
            for (int n; (n = m_in.read(buf)) > 0;)
                synchronized (m_out) { m_out.write(buf, 0, n); }
        }
        catch (IOException e)
        {
            m_error = e;
        }
    }

    public byte[] getOutputBytes()
    {
        synchronized (m_out) { return m_out.toByteArray(); }
    }

    public IOException getError()
    {
        return m_error;
    }
}
