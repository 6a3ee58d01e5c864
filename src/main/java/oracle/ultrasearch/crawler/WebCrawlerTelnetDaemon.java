/*
 * A debugging console for the crawler that answers short text commands over telnet. The class is a
 * single eagerly built instance, and init must run before any command is handled. init stores the
 * CrawlerState, fills one CommandManager with handlers, and starts a SocketListener thread. For
 * each accepted socket, that listener starts a TelnetPrompt bound to the same manager. Every
 * handler reads crawler or JVM figures and prints them through the manager's PrintWriter, with
 * each line preceded by CRLF.
 */
package oracle.ultrasearch.crawler;

import java.io.PrintWriter;
import java.net.Socket;

import oracle.ultrasearch.util.data.UnaryFunction;
import oracle.ultrasearch.util.shell.CommandManager;
import oracle.ultrasearch.util.shell.CommandPrompt;
import oracle.ultrasearch.util.shell.TelnetPrompt;
import oracle.ultrasearch.util.transport.SocketListener;

/**
 * For debugging purposes only
 **/
  
class WebCrawlerTelnetDaemon extends Thread {

  /**
   * Used when init is given port 0.
   */
  public static final int DEFAULT_PORT = 9999;
  
  /**
   * Stays -1 until init records the chosen port.
   */
  protected int                  m_port            = -1;
  protected Thread               m_thread          = null;
  
  protected CommandManager       m_commandManager  = null;
  protected CommandPrompt        m_commandPrompt   = null;
  protected SocketListener       l_telnetListener  = null;
  
  /**
   * Created when the class loads; the protected constructor leaves instance() as the way to reach
   * it.
   */
  protected static WebCrawlerTelnetDaemon 
                                 m_instance        = new WebCrawlerTelnetDaemon();
  
  /**
   * Null until init; DebugFunction, CacheQFunction, UrlQFunction and both thread-state handlers
   * dereference it.
   */
  protected CrawlerState         m_crawlerState    = null;
  
  
  public static WebCrawlerTelnetDaemon instance()
  {
    return m_instance;
  }
  
  
  protected WebCrawlerTelnetDaemon()
  {
  }

  
  public void init(int port, CrawlerState cs) throws Exception
  {
    m_crawlerState   = cs;
    
    // port 0 selects the default port
    if (port == 0)
    {
      port = DEFAULT_PORT;
    }
    m_port           = port;
    
    m_commandManager = new CommandManager();

    // The listener's callback gives each new TelnetPrompt this reference, so all telnet sessions
    // dispatch through one set of handlers.
    final CommandManager l_commandManager = m_commandManager;
    
    DebugFunction  debugFunction  = new DebugFunction();
    m_commandManager.addCommand("d", debugFunction);
    HelpFunction   helpFunction   = new HelpFunction();
    m_commandManager.addCommand("h", helpFunction);
    QuitFunction   quitFunction   = new QuitFunction();
    m_commandManager.addCommand("q", quitFunction);
    GcFunction gcFunction = new GcFunction();
    m_commandManager.addCommand("gc", gcFunction);
    // The same GcFunction object is registered under both "gc" and "g", so either word runs a
    // collection.
    m_commandManager.addCommand("g", gcFunction);
    StatusFunction statusFunction = new StatusFunction();
    m_commandManager.addCommand("s", statusFunction);
    
    CacheQFunction cacheQFunction = new CacheQFunction();
    m_commandManager.addCommand("cq", cacheQFunction); 
    UrlQFunction   urlQFunction   = new UrlQFunction();
    m_commandManager.addCommand("uq", urlQFunction);
    CrawlerThreadStatesFunction    crawlerThreadStatesFunction    = new CrawlerThreadStatesFunction();
    m_commandManager.addCommand("t", crawlerThreadStatesFunction);
    CachingThreadStatesFunction    cachingThreadStatesFunction    = new CachingThreadStatesFunction();
    m_commandManager.addCommand("c", cachingThreadStatesFunction);
    
    // Input that matches none of the registered command words reaches this handler and gets
    // "Invalid Command".
    m_commandManager.setDefaultHandler(new UnaryFunction() {

      public Object execute(Object commands)
      {
        m_commandManager.getPrintWriter().
              print(makeNewLine("Invalid Command"));
        return null;
      }
    });
    // Built on the same manager as the telnet sessions, but init never starts it.
    m_commandPrompt = new CommandPrompt(m_commandManager);
    m_commandPrompt.setPrompt("\r\n\r\nEnter Command (h for help): ");
    
    int lport = m_port;
    try
    {
      // The callback receives each accepted connection as an Object and casts it to Socket; every
      // connection gets its own prompt thread, so sessions run independently.
      l_telnetListener = new SocketListener(lport, new UnaryFunction() {

        public Object execute(Object socket)
        {
          TelnetPrompt tp = new TelnetPrompt(l_commandManager, (Socket)socket);
          tp.setPrompt("\r\n\r\nEnter Command (h for help): ");
          tp.start();
          return null;
        }
      } );
      Thread t = new Thread(l_telnetListener);
      t.start();
    
      // The daemon object is itself handed to a new Thread as its Runnable, under the name
      // "LogServer".
      m_thread = new Thread(this, "LogServer");
      m_thread.start();
    }
    catch (Exception e)
    {
      // Any exception from creating the listener or starting either thread reaches the caller as
      // this one message, and the cause is not attached.
      throw new Exception("Could not start Telnet Daemon");
    }

  }
  
  class HelpFunction implements UnaryFunction {
    public Object execute(Object commands)
    {
      PrintWriter pw = m_commandManager.getPrintWriter();
      pw.print(makeNewLine("(h)                  This message"));
      pw.print(makeNewLine("(gc)                 Run garbage collection"));
      pw.print(makeNewLine("(s)                  Show jvm status (memory and uptime)"));
      pw.print(makeNewLine("(t)                  Show all crawler thread states"));
      pw.print(makeNewLine("(t x)                Show crawler thread state for thread x"));
      pw.print(makeNewLine("(c)                  Show all caching thread states"));
      pw.print(makeNewLine("(c x)                Show caching thread state for thread x"));
      pw.print(makeNewLine("(cq)                 Show cache queue info"));
      pw.print(makeNewLine("(uq)                 Show url queue info"));
      // Only a TelnetPrompt session can be ended, so "q" is listed only when the command arrives
      // over telnet.
      if (Thread.currentThread() instanceof TelnetPrompt)
      {
        pw.print(makeNewLine("(q) quit             End this telnet session"));
      }
      return null;
    }
  } 
    
  class DebugFunction implements UnaryFunction {
    public Object execute(Object commands)
    {
      PrintWriter pw = m_commandManager.getPrintWriter();
      pw.print(makeNewLine("CrawlerState = "+m_crawlerState));
      pw.print(makeNewLine("WebCrawler = "+WebCrawler.getInstance()));
      pw.print(makeNewLine("CachingQueue = "+WebCrawler.getInstance().getCachingQueue()));
      pw.print(makeNewLine("docs = "+m_crawlerState.getCacheQueueDocs()));
      pw.print(makeNewLine("size = "+m_crawlerState.getCacheQueueBytes()));
      return null;
    }
  } 

  class StatusFunction implements UnaryFunction {
    public Object execute(Object commands)
    {
      printMemoryUsage(m_commandManager.getPrintWriter());
      printUptime(m_commandManager.getPrintWriter());
      return null;
    }
  } 

  class QuitFunction implements UnaryFunction {
    public Object execute(Object commands)
    {
      // When the handler runs on any thread other than a TelnetPrompt, the command does nothing.
      if (Thread.currentThread() instanceof TelnetPrompt)
      {
        TelnetPrompt tp = (TelnetPrompt)Thread.currentThread();
        // Clearing the running flag before close lets the prompt's loop stop instead of reading
        // from a closed socket.
        tp.setRunning(false);
        tp.close();
      }
      return null;
    }
  } 

  class GcFunction implements UnaryFunction {
    public Object execute(Object commands)
    {
      // After the collection request, the memory report shows the effect; totals can differ from a
      // plain "s".
      System.gc();
      m_commandManager.getPrintWriter().
          print(makeNewLine("Garbage collection completed."));
      printMemoryUsage(m_commandManager.getPrintWriter());
      return null;
    }
  } 
  
 class CacheQFunction implements UnaryFunction {
    public Object execute(Object commands)
    {
      PrintWriter pw = m_commandManager.getPrintWriter();
      pw.print(makeNewLine("Cache Queue info:"));
      pw.print(makeNewLine("  @ number of documents = "+m_crawlerState.getCacheQueueDocs()));
      pw.print(makeNewLine("  @ size (bytes) = "+m_crawlerState.getCacheQueueBytes()));
      return null;
    }
  }
  
  class UrlQFunction implements UnaryFunction {
    public Object execute(Object commands)
    {
      PrintWriter pw = m_commandManager.getPrintWriter();
      pw.print(makeNewLine("Url Queue info:"));
      pw.print(makeNewLine("  @ Estimated size = "+m_crawlerState.getUrlQueueEstimatedSize()));
      pw.print(makeNewLine("  @ Number of blocked threads on remove = "+m_crawlerState.getUrlQueueNumBlockedRemoves()));
      return null;
    }
  }
  
  class CrawlerThreadStatesFunction implements UnaryFunction {
    public Object execute(Object commands)
    {
      PrintWriter pw = m_commandManager.getPrintWriter();
      
      // The manager passes the words after the command as a String array; only the first is used
      // as a thread index, and extra words are ignored.
      String[] args = (String[]) commands;
      if (args.length == 0)
      {
        // all threads
        int numThreads = m_crawlerState.getCrawlerThreadCount();
        // A count of -1 is the sentinel for threads not yet created; zero prints just the header.
        if (numThreads == -1)
        {
          pw.print(makeNewLine("Crawler Threads not yet started. Most likely performing indexing."));
        }
        else
        {
          pw.print(makeNewLine("Crawler Thread States:"));
          for (int i=0; i<numThreads; i++)
          {
            String states = m_crawlerState.getCrawlerThreadNameAndState(i);
            // A null entry is skipped silently, so the list can have gaps.
            if (states != null)
              pw.print(makeNewLine("  @ "+states));
          }
        }
      }
      else
      {
        String id = args[0];
        // Text such as "abc" makes parseInt throw, and the error line is printed instead. An
        // exception from the state lookup is caught and reported the same way.
        try
        {
          int tid = Integer.parseInt(id);
          String t_name_and_state = m_crawlerState.getCrawlerThreadNameAndState(tid);
          if (t_name_and_state != null)
            pw.print(makeNewLine("  @ "+t_name_and_state));
        }
        catch (Exception e)
        {
          pw.print(makeNewLine("  Invalid thread ID : "+id));
        }
      }
      return null;
    }
  }

  class CachingThreadStatesFunction implements UnaryFunction 
  {
    public Object execute(Object commands)
    {
      PrintWriter pw = m_commandManager.getPrintWriter();
      
      String[] args = (String[]) commands;
      if (args.length == 0)
      {
        // all threads
        int numThreads = m_crawlerState.getCachingThreadCount();
        // The same -1 sentinel as for crawler threads, read from the caching thread count.
        if (numThreads == -1)
        {
          pw.print(makeNewLine("Caching Threads not yet started. Most likely performing indexing."));
        }
        else
        {
          pw.print(makeNewLine("Caching Thread States:"));
          for (int i=0; i<numThreads; i++)
          {
            String states = m_crawlerState.getCachingThreadNameAndState(i);
            if (states != null)
              pw.print(makeNewLine("  @ "+states));
          }
        }
      }
      else
      {
        String id = args[0];
        try
        {
          int tid = Integer.parseInt(id);
          String t_name_and_state = m_crawlerState.getCachingThreadNameAndState(tid);
          // A null result, as for an index with no caching thread, prints nothing at all.
          if (t_name_and_state != null)
            pw.print(makeNewLine("  @ "+t_name_and_state));
        }
        catch (Exception e)
        {
          pw.print(makeNewLine("  Invalid thread ID : "+id));
        }
      }
      return null;
    }
  }

  void printMemoryUsage(PrintWriter pw)
  {
    long total_memory = Runtime.getRuntime().totalMemory();
    long free_memory  = Runtime.getRuntime().freeMemory();
    // Percent is truncated, not rounded: 339 free of 1000 total gives 33.9, printed as 33%.
    int  percent_free = (int)(((double)free_memory/(double)total_memory)*100);
    
    pw.print(makeNewLine("Total Memory : "+total_memory+" bytes, "));
    pw.print(makeNewLine(""+free_memory+" bytes ("+percent_free+"%) free."));
  }

  void printUptime(PrintWriter pw)
  {
    // Elapsed milliseconds since WebCrawler's recorded startup time.
    long dt = System.currentTimeMillis() - WebCrawler.getStartupTime();
    
    // Each unit is the remainder of the next larger unit divided by its own size. For example, dt
    // = 90061000 gives 1 day, then 3661000 ms left gives 1 hour, 61000 gives 1 min, and 1000 gives
    // 1 second.
    int days    = (int)(dt/(1000l*60*60*24));
    int hours   = (int)(((dt)%(1000l*60*60*24))/(1000l*60*60));
    int mins    = (int)(((dt)%(1000l*60*60))/(1000l*60));
    int secs    = (int)(((dt)%(1000l*60))/1000);
    
    pw.print(makeNewLine("Uptime : "+days+" days, "+hours+" hours, "+mins+" mins, "+secs+" seconds."));
  }
  
  public static String makeNewLine(String s)
  {
    // The CRLF goes before the text, so each message starts on a fresh line in a telnet client,
    // and output ends without a trailing newline before the prompt.
    return "\r\n"+s;
  }
  
  // only for testing
  public static void main(String[] argv)
  {
    WebCrawlerTelnetDaemon m = WebCrawlerTelnetDaemon.instance();
    try{
    // Links the shared CrawlerState to the WebCrawler instance before init, so handlers that reach
    // WebCrawler through it have one.
    CrawlerState.instance().setWebCrawler(WebCrawler.getInstance());
    // Port 9000 is passed directly, bypassing DEFAULT_PORT, which only applies when the port is 0.
    m.init(9000, CrawlerState.instance());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
