package oracle.ultrasearch.crawler.test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Checks that the crawler's telnet daemon answers: connects, waits for the prompt, asks for
 * help and for the JVM status, and quits. Any missing answer is an IOException.
 */
public class WebCrawlerTelnetDaemonExerciser
{
  private static final String PROMPT = "Enter Command (h for help): ";
  private final String m_host;
  private final int m_port;
  private Socket m_socket;

  public WebCrawlerTelnetDaemonExerciser(String host, int port)
  {
    m_host = host;
    m_port = port;
  }

  public void exercise() throws IOException
  {
    m_socket = new Socket(m_host, m_port);
    // Reads that wait more than 10 seconds throw SocketTimeoutException, an IOException, so a
    // silent daemon fails the check instead of hanging it.
    m_socket.setSoTimeout(10000);
    InputStream in = m_socket.getInputStream();
    OutputStream out = m_socket.getOutputStream();
    // The greeting before the first prompt is discarded, so the next read starts with the answer
    // to "h".
    readToPrompt(in);
    out.write("h\n".getBytes("ISO-8859-1"));
    out.flush();
    if (readToPrompt(in).indexOf("(h)") == -1)
      throw new IOException("telnet daemon: no help text");
    out.write("s\n".getBytes("ISO-8859-1"));
    out.flush();
    if (readToPrompt(in).indexOf("Total Memory") == -1)
      throw new IOException("telnet daemon: no status");
    out.write("q\n".getBytes("ISO-8859-1"));
    out.flush();
  }

  /** the text sent up to and including the next prompt */
  private String readToPrompt(InputStream in) throws IOException
  {
    StringBuffer sb = new StringBuffer();
    int c;
    while ((c = in.read()) != -1)
    {
      sb.append((char) c);
      // Testing for the space first means the suffix is compared only when the prompt's last
      // character could have arrived.
      if (c == ' ' && sb.length() >= PROMPT.length()
          && sb.substring(sb.length() - PROMPT.length()).equals(PROMPT))
        return sb.toString();
    }
    throw new IOException("telnet daemon closed the connection: " + sb);
  }

  public void cleanup() throws IOException
  {
    // Safe to call twice or without exercise(); the socket field is null then and nothing is
    // closed.
    if (m_socket != null) m_socket.close();
    m_socket = null;
  }
}
