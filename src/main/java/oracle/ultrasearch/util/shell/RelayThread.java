package oracle.ultrasearch.util.shell;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Relays the console input to the client's socket as it is typed. A failed write (the daemon has
 * gone) closes the client; at the end of the console input the relay just stops, so answers
 * still on their way are shown.
 */
public class RelayThread extends Thread
{
  protected TelnetPromptClient m_client;
  protected InputStream m_in;
  protected OutputStream m_out;
  /**
   * Volatile because shutdown is called from another thread; the flag is checked only between
   * reads, so a blocked read still finishes first.
   */
  protected volatile boolean m_shutdown = false;
  /** whether the end of the input closes the client */
  protected boolean m_closeAtEnd = false;

  public RelayThread(TelnetPromptClient client, InputStream in, OutputStream out)
  {
    m_client = client;
    m_in = in;
    m_out = out;
    // a console read cannot be interrupted; the thread must not keep the program alive
    setDaemon(true);
  }

  public void run()
  {
    byte[] buf = new byte[1024];
    boolean failed = false;
    try
    {
      int n;
      while (!m_shutdown && (n = m_in.read(buf)) != -1)
      {
        m_out.write(buf, 0, n);
        // Each chunk is flushed at once so typed input reaches the socket without waiting for a
        // full buffer.
        m_out.flush();
      }
    }
    catch (IOException e)
    {
      failed = true;
    }
    // After shutdown nothing is closed here; otherwise a failed write always closes the client,
    // and the end of input does so only when m_closeAtEnd is set.
    if (!m_shutdown && (failed || m_closeAtEnd))
      m_client.close();
  }

  /** Stops relaying. */
  public void shutdown()
  {
    m_shutdown = true;
  }
}
