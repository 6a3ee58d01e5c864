/*
 * Drives the crawler's telnet debug daemon over a real loopback socket. freePort finds an unused
 * port and init starts the daemon on it. ask sends one command line, and reply then reads until
 * the prompt text appears again, so each reply holds exactly one command's answer.
 * WebCrawlerTelnetDaemon.instance() and CrawlerState.instance() are singletons, so every test here
 * uses the same daemon and state objects. The last test sends console input through
 * TelnetPromptClient by swapping System.in and System.out.
 */
package oracle.ultrasearch.crawler;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;

import oracle.ultrasearch.util.shell.TelnetPromptClient;

import org.junit.jupiter.api.Test;

/** The crawler's telnet debug daemon over a loopback socket, and the telnet client. */
public class TelnetDaemonTest
{
  /**
   * reply uses this text as the end marker of each answer, so it must match exactly, trailing
   * space included; it is 28 characters long.
   */
  static final String PROMPT = "Enter Command (h for help): ";

  static int freePort() throws Exception
  {
    // Binding port 0 makes the system pick a free port. The socket is closed before the port
    // number is returned, so the daemon can bind it afterwards.
    try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
  }

  /** the text up to the next prompt, or to the end of the connection */
  static String reply(InputStream in) throws Exception
  {
    StringBuilder sb = new StringBuilder();
    // Reading one byte at a time stops right at the prompt and leaves the next answer unread on
    // the stream; casting each byte to char only suits single-byte text.
    for (int c; (c = in.read()) != -1;)
    {
      sb.append((char) c);
      // The tail is checked after every character: once 28 or more are read, the last 28 are
      // compared with PROMPT.
      if (sb.length() >= PROMPT.length() && sb.substring(sb.length() - PROMPT.length()).equals(PROMPT))
        break;
    }
    return sb.toString();
  }

  static String ask(Socket s, String cmd) throws Exception
  {
    OutputStream out = s.getOutputStream();
    out.write((cmd + "\n").getBytes("ISO-8859-1"));
    out.flush();
    return reply(s.getInputStream());
  }

  @Test
  public void daemonAnswersCommands() throws Exception
  {
    int port = freePort();
    // A crawler is attached to the shared state before init, so the daemon has one in place before
    // any command runs.
    CrawlerState.instance().setWebCrawler(WebCrawler.getInstance());
    WebCrawlerTelnetDaemon.instance().init(port, CrawlerState.instance());
    try (Socket s = new Socket("localhost", port))
    {
      // A 10 second read timeout makes a missing prompt fail the test instead of hanging it.
      s.setSoTimeout(10000);
      // The greeting and first prompt are read first, so the first ask gets only the answer to its
      // own command.
      assertTrue(reply(s.getInputStream()).contains("Oracle Web Search Crawler"));
      // no crawl has begun yet
      assertTrue(ask(s, "t").contains("Crawler Threads not yet started"));
      assertTrue(ask(s, "c").contains("Caching Threads not yet started"));
      assertTrue(ask(s, "cq").contains("number of documents = 0"));
      assertTrue(ask(s, "uq").contains("Estimated size = 0"));
      assertTrue(ask(s, "d").contains("docs = 0"));
      assertTrue(ask(s, "h").contains("(uq)                 Show url queue info"));
      String status = ask(s, "s");
      assertTrue(status.contains("Total Memory") && status.contains("Uptime"), status);
      assertTrue(ask(s, "gc").contains("Garbage collection completed."));
      assertTrue(ask(s, "xyz").contains("Invalid Command"));
      // q ends the session: the daemon closes the connection
      String rest = ask(s, "q");
      // After q no prompt follows, so reply reads until the stream ends at -1 and the text does
      // not end with PROMPT.
      assertTrue(!rest.endsWith(PROMPT), rest);
    }
  }

  @Test
  public void portInUseIsReported() throws Exception
  {
    try (ServerSocket taken = new ServerSocket(0))
    {
      // The port is still held by the open ServerSocket, so init has to throw instead of starting.
      assertThrows(Exception.class,
        () -> WebCrawlerTelnetDaemon.instance().init(taken.getLocalPort(), CrawlerState.instance()));
    }
  }

  @Test
  public void clientRelaysConsoleToDaemon() throws Exception
  {
    int port = freePort();
    WebCrawlerTelnetDaemon.instance().init(port, CrawlerState.instance());
    InputStream oldIn = System.in;
    PrintStream oldOut = System.out;
    ByteArrayOutputStream console = new ByteArrayOutputStream();
    // The client is fed two lines, h and then q, so it shows the help text and then ends the
    // session.
    System.setIn(new ByteArrayInputStream("h\nq\n".getBytes("ISO-8859-1")));
    System.setOut(new PrintStream(console, true));
    try
    {
      TelnetPromptClient.main(new String[] { "localhost", Integer.toString(port) });
      long end = System.currentTimeMillis() + 10000;
      // The output may arrive after main returns, so the test polls every 50 ms for up to 10
      // seconds until the help text's quit line shows.
      while (!console.toString().contains("(q) quit") && System.currentTimeMillis() < end)
        Thread.sleep(50);
    }
    finally
    {
      // The streams are restored in finally, so later tests write to the real console even when
      // this one fails.
      System.setIn(oldIn);
      System.setOut(oldOut);
    }
    assertTrue(console.toString().contains("(cq)                 Show cache queue info"), console.toString());
  }
}
