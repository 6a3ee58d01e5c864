package oracle.ultrasearch.util.shell;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Relays the console input to the client's socket, a line at a time as it is typed. The end of
 * the console input, or a failed write, closes the client.
 */
public class RelayThread extends Thread
{
  protected TelnetPromptClient m_client;
  protected InputStream m_in;
  protected OutputStream m_out;
  protected volatile boolean m_shutdown = false;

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
    try
    {
      int n;
      while (!m_shutdown && (n = m_in.read(buf)) != -1)
      {
        m_out.write(buf, 0, n);
        m_out.flush();
      }
    }
    catch (IOException e)
    {
      // the other side has gone
    }
    if (!m_shutdown)
      m_client.close();
  }

  /** Stops relaying. */
  public void shutdown()
  {
    m_shutdown = true;
  }
}
