package oracle.ultrasearch.util.shell;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Relays what the daemon sends on the client's socket to the console. When the daemon closes
 * the connection the client is closed.
 */
public class RelayThread2 extends RelayThread
{
  public RelayThread2(TelnetPromptClient client, InputStream in, OutputStream out)
  {
    super(client, in, out);
    // Not a daemon, so the program stays alive until the daemon's answers have all been relayed.
    setDaemon(false);
    // End of this stream means the daemon closed the connection, so the client is closed.
    m_closeAtEnd = true;
  }

  /** Stops relaying; closing the socket ends the pending read. */
  public void shutdown()
  {
    super.shutdown();
    try
    {
      m_in.close();
    }
    catch (IOException e)
    {
    }
  }
}
