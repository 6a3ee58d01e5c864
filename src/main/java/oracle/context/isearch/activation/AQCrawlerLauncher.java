package oracle.context.isearch.activation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.sql.CLOB;
import oracle.ultrasearch.util.Queue;

/**
 * The following implements the AQCrawlerLauncher.
 **/
public class AQCrawlerLauncher {
  private boolean m_debug = false;

  /**
   * Get a text string associated with the specified message number.
   **/
  public String getMessage(int messageNumber) {
    return getMessage(messageNumber,null,null,null,null,null);
  }

  /**
   * Get a text string associated with the specified message number.
   **/
  public String getMessage(int messageNumber,Object arg1) {
    return getMessage(messageNumber,arg1,null,null,null,null);
  }

  /**
   * Get a text string associated with the specified message number.
   **/
  public String getMessage(int messageNumber,Object arg1,Object arg2,Object arg3,Object arg4,Object arg5) {
    String retval = null;
    if (arg1 == null  &&
        arg2 == null  &&
        arg3 == null  &&
        arg4 == null  &&
        arg5 == null) {
      // When every argument is null the bundle text is returned as is. Otherwise it goes through
      // MessageFormat, where apostrophes and braces are format syntax. A missing "WKG" key throws
      // MissingResourceException.
      retval = s_resourceBundle.getString("WKG" + messageNumber);
    } else {
      MessageFormat format = new MessageFormat(s_resourceBundle.getString("WKG" + messageNumber));
      retval = format.format(new Object[] {arg1,arg2,arg3,arg4, arg5});
    }
    return retval;
  }

  /**
   * Carries either a dequeued request or a response. On a response, text is empty for success or
   * holds the error report.
   */
  class Payload {
    public int launcher_id;
    public int instance_id;
    public String text;

    public String toString() {
      StringBuffer payloadBuff = new StringBuffer();
      payloadBuff.append("\n============================================================");
      payloadBuff.append("\nPayload.launcher_id = " + launcher_id);
      payloadBuff.append("\nPayload.instance_id = " + instance_id);
      payloadBuff.append("\nPayload.text = " + text);
      payloadBuff.append("\n============================================================");
      payloadBuff.append("\n");
      return payloadBuff.toString();
    }
  }

  /**
   * One entry per instance in m_lastActiveTable. lastActive is in milliseconds from
   * System.currentTimeMillis.
   */
  class TimeTracker {
    public long lastActive;
    public int instance_id;
  }

  /**
   * Resource bundle for this application.
   **/
  protected static final ResourceBundle s_resourceBundle = ResourceBundle.getBundle("oracle.ultrasearch.BackendResBun");

  /**
   * Maximum number of launch tokens.
   **/
  public static final int MAX_LAUNCH_TOKENS = 7;
  /**
   * The unique launcher id used to identify this instance of
   * the AQCrawlerLauncher.
   **/
  private int m_launcher_id = -1;
  /**
   * The unique launcher name used to identify this instance of the
   * AQCrawlerLauncher.
   **/
  private String m_launcherName = null;
  /**
   * The thread that sends the responses to the in bound crawl requests
   * to the queue.
   **/
  private ResponderThread m_responderThread = null;
  /**
   * The main thread of execution.
   **/
  private DispatcherThread m_dispatcherThread = null;
  /**
   * The table that maps instances to threads that handle crawler
   * processes for those instances.
   *
   * Here is the layout:

   [ \[Integer|instance_id\]  \|-> \[Thread_instance\]]s

   **/
  private HashMap m_instanceHandlerMap = new HashMap();
  /**
   * This hashmap tracks the last active time of all the current
   * known Ultra Search instances.  It is used to determine if a
   * hander thread for an instance should be completely stopped based
   * on inactivity for a certain time period.
   *
   * It also contains a mapping between the Integer version of the
   * instance id and an instance of TimeTracker that will allow the
   * access and update of the last active time.
   *
   * [ \[Integer instanceID\]  \|->\[TimeTracker instance\]]s
   **/
  private HashMap m_lastActiveTable = new HashMap();
  /**
   * The main class whose name is shown in the usage message.
   **/
  private Class m_mainClass = null;
  /**
   * The JDBC url used to connect to the database.
   **/
  private String m_url = null;
  /**
   * The schema name to use when connecting to the database via JDBC.
   **/
  private String m_schema = null;
  /**
   * The password to use when connecting to the database via JDBC.
   **/
  private String m_password = null;
  /**
   * Error code used when the remote keepalive test fails.
   **/
  private static final int S_ERRORCODE_JDBC_KEEPALIVE= -10;
  /**
   * Error code used when remote response writing fails.
   **/
  private static final int S_ERRORCODE_JDBC_RESPONSE = -11;
  /**
   * Error code used when remote request waiting fails.
   **/
  private static final int S_ERRORCODE_JDBC_REQUEST= -12;
  /**
   * The presence of this value implies waiting forever.
   **/
  private static final int WAIT_VALUE_FOREVER = -1;
  /**
   * The presence of this value implies no wait time for a
   * connection attempt, i.e., use NOWAIT.
   **/
  private static final int WAIT_VALUE_NOWAIT = -2;
  /**
   * This statement is used as a keepalive signal for the receiver
   * of the responses.
   **/
  private static final String S_KEEPALIVE_STATEMENT = "SELECT COUNT(*) FROM DUAL";
  /**
   * PL/SQL code to retrieve an instruction.
   **/
  private static final String S_GET_LAUNCH_INSTRUCTION = "BEGIN ? := wk_launchq.deq_launch_request(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
  /**
   * PL/SQL code to send a response to an instruction
   **/
  private static final String S_PUT_LAUNCH_RESPONSE = "BEGIN wk_launchq.enq_launch_response(?,?,?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
  /**
   * PL/SQL code to get the unique launcher_id.
   **/
  private static final String S_GET_LAUNCHER_ID = "BEGIN ? := wk_crw.get_launcher_id(?); EXCEPTION WHEN OTHERS THEN WK_ERR.RAISE; END;";
  /**
   * The max time that an instance handler for a certain instance can be
   * inactive before it is completely shutdown.
   **/
  private long m_max_inactive_time = 15 * 60 * 1000; // 15 minutes

  /**
   * The reconnection wait time given with the -rw argument.
   **/
  private int m_reestablish_waittime = -1;

  /**
   * The total number of connection attempts between the AQCrawlerLauncher and
   * the database is m_total_attempts.
   **/
  private int m_total_attempts = -1;

  /**
   * The time in milliseconds after which the <code>ResponderThread</code>
   * performs a <code>KEEPALIVE</code> activity over its connection.
   **/
  private int m_keepalive_waittime = -1;


  /**
   * All log output goes here. The constructor sets it to System.err.
   */
  private PrintStream m_outputStream = null;

  /**
   * Closes a JDBC connection.
   **/
  private void closeJdbcConnection(Connection connection) {
    try {
      if (connection != null) {
        connection.close();
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Attempts to close a SQL connection.
   * If an error occurs, do not pass it back
   * the caller, just ignored it.
   **/
  private void closeConnectionJdbcConnection(Connection connection) {
    try {
      if (connection != null) {
        connection.close();
      }
    } catch (SQLException ignored) {
    }
  }

  /**
   * Establishes a JDBC connection.
   * @param report boolean - authorization to report errors or not.
   * @return Connection - either a valid JDBC connection, or NULL
   * on failure.  If null is returned and report is set, the error will be printed.
   **/
  private Connection establishJdbcConnection(String url,String schema,String password, boolean report) {
    Connection connection = null;
    int alreadyRegistered = 0;
    Driver driver = null;
    String OracleDriverClass = "oracle.jdbc.driver.OracleDriver";
    try {
      // Make sure that the driver has not already been registered
      Enumeration e = DriverManager.getDrivers();
      // The Oracle driver is registered only if no driver of that class is already listed, which
      // avoids duplicate DriverManager entries.
      while (e.hasMoreElements()) {
        driver = (Driver)e.nextElement();
        if (OracleDriverClass.equals(driver.getClass().getName())) {
          // The oracle driver is already registered.
          alreadyRegistered = 1;
          break;
        }
      }
      if (alreadyRegistered == 0) {
        try {
          // A registration failure is only printed. getConnection then either finds a suitable
          // driver or throws SQLException, and this method returns null.
          DriverManager.registerDriver ((Driver)Class.forName(OracleDriverClass).newInstance());
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      }
      connection = DriverManager.getConnection(url,schema,password);
      connection.setAutoCommit(false);

      // Try to set Statement Caching.
      if (isStatementCachingEnabled((OracleConnection)connection)) {
        enableCaching((OracleConnection)connection, 10);
      }
      return connection;
    } catch (SQLException ex) {
      // report is false for non-final retries so that passing failures are not logged.
      if (report == true) {
        String exceptionStr = getExceptionStackAsString(ex);
        printLogEntry(exceptionStr);
      }
      return null;
    }
  } // establishJdbcConnection

  /**
   * Waits the -rw time before each attempt after the first of a retry loop.
   * @param index int - the attempt about to be made, 0 for the first.
   **/
  private void waitBeforeAttempt(int index) {
    if (index > 0 && m_reestablish_waittime > 0) {
      try {
        Thread.sleep(m_reestablish_waittime);
      } catch (InterruptedException ignored) {
        // An interrupt (a stop, or the keepalive timer) only cuts the wait short.
      }
    }
  } // waitBeforeAttempt

  /**
   * Determines whether the Statement Caching is available.
   * @param bConn the oracle connection
   * @return true if the Statement Caching is available
   **/
  private static boolean isStatementCachingEnabled(OracleConnection bConn) {
    Class clsConn, clsParams[];
    Method meth;
    if (bConn == null) {
      return false;
    }
    // Try to retrieve the method for setImplicitCachingEnabled
    clsConn = bConn.getClass();
    clsParams = new Class[1];
    clsParams[0] = Boolean.TYPE;
    try {
      // getMethod throws instead of returning null when the method is absent, so the catch is the
      // path for drivers without it.
      meth = clsConn.getMethod ("setImplicitCachingEnabled", clsParams);
      if (meth != null) {
        return true;
      }
    } catch (Exception e) {
      // Regardless of the why, we couldn't get it.
      return false;
    }
    return false;
  } // isStatementCachingEnabled


  /**
   * Enable the statement caching.
   **/
  private static void enableCaching(OracleConnection bConn, int SC_SIZE) {
    Class clsConn, clsParams[];
    Method meth;
    // Try to retrieve the method for setStatementCacheSize
    clsConn = bConn.getClass();
    clsParams = new Class[1];
    clsParams[0] = Integer.TYPE;
    try {
      // The size is set first. If that fails, implicit caching is not enabled either.
      meth = clsConn.getMethod ("setStatementCacheSize", clsParams);
      Object[] args = new Object[1];
      args[0] = new Integer(SC_SIZE);
      meth.invoke (bConn, args);
    } catch (Exception e) {
      // Regardless of the why, we couldn't get it.
      return;
    }
    clsParams = new Class[1];
    clsParams[0] = Boolean.TYPE;
    try {
      meth = clsConn.getMethod ("setImplicitCachingEnabled", clsParams);
      Object[] args = new Object[1];
      args[0] = new Boolean(true);
      meth.invoke (bConn, args);
    } catch (Exception e) {
      // Regardless of the why, we couldn't get it.
      return;
    }
  } // enableCaching

  public static void main(String[] args) {
    AQCrawlerLauncher app = new AQCrawlerLauncher();
    app.setMainClass(AQCrawlerLauncher.class);
    app.startup(args);
  }

  public AQCrawlerLauncher() {
    m_outputStream = System.err;
  }

  /**
   * Converts the Exception stack trace into a printable String.
   * @param throwable Exception - must not be null.
   * @return String - the stack trace string from the Exception.
   **/
  public String getExceptionStackAsString(Exception throwable)
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(baos);
    throwable.printStackTrace(ps);
    return baos.toString();
  } // getExceptionStackAsString

  /**
   * Writes an entry to the output stream.
   * @param entry String
   **/
  public void printLogEntry(String entry) {
    m_outputStream.println(entry);
  }

  public void setMainClass(Class aClass) {
    m_mainClass = aClass;
  }

  private void printUsage() {
    printLogEntry(getMessage(10040));
    StringBuffer usageBuff = new StringBuffer();
    // setMainClass must have been called first, because m_mainClass is dereferenced here.
    usageBuff.append("java ").append(m_mainClass.getName()).append(" -name <").append(getMessage(10059)).append(">")
               .append(" -url <").append(getMessage(10048)).append(">")
               .append(" -user <").append(getMessage(10041)).append(">")
               .append(" -password <").append(getMessage(10042)).append(">")
               .append(" -rw <").append(getMessage(10043)).append(">")
               .append(" -ra <").append(getMessage(10044)).append(">")
               .append(" -kw <").append(getMessage(10045)).append(">");
    printLogEntry(usageBuff.toString());
  } // printUsage

  private void parseArgs(String[] args) {
    int index = 0;
    boolean done = false;
    boolean invalidArgument = false;
    // Exactly 14 arguments are required, as seven flag/value pairs in any order. Anything else
    // prints usage and exits with 1.
    if (args.length != 14) {
      printUsage();
      System.exit(1);
    }
    while (!done) {
      String arg = null;
      String value = null;
      try {
        arg = args[index];
        value = args[index+1];
      } catch (Exception e) {
        printUsage();
        printLogEntry(getExceptionStackAsString(e));
        System.exit(1);
      }
      if (arg.equals("-name")) {
        index += 2;
        m_launcherName = value;
      } else if (arg.equals("-rw")) {
        try {
          index += 2;
          m_reestablish_waittime = Integer.parseInt(value);
        } catch (Exception e) {
          printUsage();
          System.exit(1);
        }
      } else if (arg.equals("-ra")) {
        try {
          index += 2;
          m_total_attempts = Integer.parseInt(value);
          // A negative count is clamped to 0 before the increment below, so -ra -5 still gives one
          // attempt.
          if (m_total_attempts < 0) {
            // Value < 0 is not a very good number of attempts.
            m_total_attempts = 0;
          }
          //
          // The initial connection attempt is going to be made along
          // any further attempts the user wishes, i.e. passing 1
          // should attempt twice, the first time, and once more on a
          // failure to connect.
          //
          m_total_attempts++;

        } catch (Exception e) {
          printUsage();
          System.exit(1);
        }
      } else if (arg.equals("-kw")) {
        try {
          index += 2;
          m_keepalive_waittime = Integer.parseInt(value);
          // Only positive values enable keepalive. Zero or negative becomes WAIT_VALUE_FOREVER
          // (-1).
          if (m_keepalive_waittime > 0) {
            m_keepalive_waittime = m_keepalive_waittime;
          } else {
            m_keepalive_waittime = WAIT_VALUE_FOREVER;
          }
        } catch (Exception e) {
          printUsage();
          System.exit(1);
        }
      } else if (arg.equals("-url")) {
        index += 2;
        m_url = value;
      } else if (arg.equals("-user")) {
        index += 2;
        m_schema = value;
      } else if (arg.equals("-password")) {
        index += 2;
        m_password = value;
      } else {
        invalidArgument = true;
        break;
      }
      // Each recognised flag advances index by 2, so seven pairs bring it to 14.
      if (index >= 14) {
        done = true;
      }
    }
    // Asking for retries (-ra 1 or more) with -rw still -1 prints usage and exits.
    if (m_total_attempts > 1 && m_reestablish_waittime == -1) {
      printUsage();
      System.exit(1);
    }
  } // parseArgs

  public void startup(String[] args) {
    parseArgs(args);

    // Start up the Dispatcher thread.
    m_dispatcherThread = new DispatcherThread(this);
    // The dispatcher is started before the responder. Both are non-daemon threads, so the process
    // keeps running after main returns.
    m_dispatcherThread.start();

    // Start up the Responder thread.
    m_responderThread = new ResponderThread(this);
    m_responderThread.start();

    // Log a startup useage message

    printLogEntry(getMessage(10047));

  } // startup

  /**
   * Hands a response payload to the responder thread.
   **/
  public void enqueueResponse(Payload payload) {
    // Valid only after startup has created the responder. The payload is written later on the
    // responder's own connection.
    m_responderThread.sendReply(payload);
  }

  /**
   * This method will log a message and shut down the application
   * when a SQLException is thrown by any component of the application.
   * @param exitValue int error code of the failure.
   **/
  public void terminateApplication(int exitValue) {
    // This does not exit the process. It logs and stops the threads through the dispatcher.
    StringBuffer msg = new StringBuffer();
    msg.append(getMessage(10049));
    msg.append("\n");
    msg.append(getMessage(10050));
    msg.append("\n");
    printLogEntry(msg.toString());
    // Trigger shutdown process by telling the Dispatcher Thread!
    shutdownApplication();
  } // terminateApplication


  /**
   * Shuts down this application instance.
   **/
  private void shutdownApplication() {
    // Tell the dispatcher thread to shutdown.
    m_dispatcherThread.shutdownDispatcherThread();
  } // shutdownApplication

  /**
   * Interrupts the responder thread when the keepalive time has passed.
   **/
  static class ResponderThreadKeepaliveTimerTask extends TimerTask {
    ResponderThread m_target = null;
    private final AQCrawlerLauncher m_main;
    public ResponderThreadKeepaliveTimerTask(AQCrawlerLauncher launcher, ResponderThread target) {
      super();
      m_main = launcher;
      m_target = target;
    }
    public void run() {
      // The interrupt ends the responder's blocking wait so it can send a keepalive.
      m_target.interrupt();
    }
  }

  /**
   * Writes responses on a connection of its own, separate from the dispatcher's, so writes are not
   * held behind a blocking dequeue.
   */
  static class ResponderThread extends Thread {
    /**
     * The timer that attempts to interrupt the
     * thread while waiting for a response.
     **/
    private Timer     m_keepaliveTimer;
    /**
     * The status of the thread. True implies that it is alive.
     **/
    private boolean    m_isRunning;
    /**
     * The connection to the JDBC engine.
     **/
    private Connection m_responseConnection;
    /**
     * The queue that will be used as the storage queue to queue
     * up the responses that the instance handler threads produce.
     **/
    private Queue      m_outbound_queue;
    /**
     * The launcher that owns this thread.
     **/
    private final AQCrawlerLauncher m_main;

    /**
     * ResponderThread
     * @param launcher AQCrawlerLauncher
     **/
    public ResponderThread(AQCrawlerLauncher launcher) {
      m_main = launcher;
      m_isRunning = true;
      m_responseConnection = null;
      m_outbound_queue = new Queue();
    } // ResponderThread

    public void sendReply(Payload payload) {
      // Called from instance handler threads. The queue hands payloads to this thread, which alone
      // writes them to the database.
      m_outbound_queue.append(payload);
    }

    /**
     * When this method is called, the thread will cease
     * all operation.
     **/
    public void stopThisThread() {
      m_isRunning = false;
    }

    /**
     * Returns the underlying connection resource of the receiving
     * thread.
     **/
    public Connection getConnection() {
      return m_responseConnection;
    }

    /**
     * Runs the KEEPALIVE statement over the response connection.
     **/
    private boolean triggerJdbcActivity() {
      boolean performedActivity = false;
      boolean retryFailure = false;

      if (m_responseConnection == null) {
        m_responseConnection = m_main.establishJdbcConnection(m_main.m_url,m_main.m_schema,m_main.m_password,true);
      }
      // Returns true as soon as one keepalive succeeds. It stops early if the thread is stopped,
      // and failures are logged only on the last attempt.
      for (int index = 0; (index < m_main.m_total_attempts && m_isRunning); index++) {
        retryFailure = (index == (m_main.m_total_attempts - 1)) ? true : false;
        m_main.waitBeforeAttempt(index);
        if (m_responseConnection == null) {
          m_responseConnection = m_main.establishJdbcConnection(m_main.m_url,m_main.m_schema,m_main.m_password,retryFailure);
        }
        if (m_responseConnection != null) {
          try {
            OraclePreparedStatement statement = (OraclePreparedStatement)m_responseConnection.prepareStatement(S_KEEPALIVE_STATEMENT);
            statement.execute();
            statement.close();
            performedActivity = true;
            return performedActivity;
          } catch (SQLException exception) {
            if (retryFailure == true) {
              m_main.printLogEntry(m_main.getExceptionStackAsString(exception));
            }
            // The failed connection is closed and dropped so later code sees null.
            m_main.closeConnectionJdbcConnection(m_responseConnection);
            m_responseConnection = null;
          }
        }
      }
      // Reached only when no keepalive succeeded. The message gets the retry count, which is total
      // attempts minus one.
      m_main.printLogEntry(m_main.getMessage(10060, new Integer(m_main.m_total_attempts - 1)));
      return performedActivity;
    } // triggerJdbcActivity


    /**
     * The main loop of the thread where it will write all responses
     * that the instance handler threads send via Queue.
     **/
    public void run() {
      m_responseConnection = m_main.establishJdbcConnection(m_main.m_url,m_main.m_schema,m_main.m_password,true);
      Payload payload = null;
      int index = 0;
      boolean retryFailure = false;
      while (m_isRunning) {
        // Only a positive -kw arms the timer. With WAIT_VALUE_FOREVER the responder blocks until a
        // payload arrives and never sends a keepalive.
        if (m_main.m_keepalive_waittime > 0) {
          ResponderThreadKeepaliveTimerTask keepaliveTimerTask = new ResponderThreadKeepaliveTimerTask(m_main, this);
          if (m_keepaliveTimer != null) {
            try {
              // The previous one-shot timer is cancelled before a new one is made, so its task
              // cannot interrupt a later wait.
              m_keepaliveTimer.cancel();
            } catch (Exception ignored) {
            }
          }
          // A daemon timer, so it does not keep the process running after the worker threads end.
          m_keepaliveTimer = new Timer(true);
          m_keepaliveTimer.schedule(keepaliveTimerTask,m_main.m_keepalive_waittime);
        }
        // This blocks until a payload arrives or the thread is interrupted by the keepalive task
        // or by shutdown. The loop treats a null as the keepalive timeout.
        payload = (Payload)m_outbound_queue.removeWithBlocking();
       // After a stop, any payloads still queued are discarded.
       if (m_isRunning == false) {
          // Shunt the rest of the payloads to the void!
          break;
        }
        if (payload != null) {

          if (m_responseConnection == null) {
            // The connection may be null from a failed start-up or from an earlier failed write,
            // so it is re-established once per payload.
            m_responseConnection = m_main.establishJdbcConnection(m_main.m_url,m_main.m_schema,m_main.m_password,true);
          }

          for (index = 0; index < m_main.m_total_attempts; index++) {
            retryFailure = (index == (m_main.m_total_attempts - 1)) ? true : false;
            m_main.waitBeforeAttempt(index);

            if (m_responseConnection == null) {
              m_responseConnection = m_main.establishJdbcConnection(m_main.m_url,m_main.m_schema,m_main.m_password,retryFailure);
            }
            if (m_responseConnection != null) {
              try {
                writeResponse(m_responseConnection,payload);
                break;
              } catch (SQLException exception) {
                if (retryFailure == true) {
                  m_main.printLogEntry(m_main.getExceptionStackAsString(exception));
                }
                m_main.closeConnectionJdbcConnection(m_responseConnection);
                m_responseConnection = null;
              }
            }
          }

          // index equals m_total_attempts only if no write succeeded, because a successful write
          // breaks out earlier.
          if (index == m_main.m_total_attempts) {
            m_main.printLogEntry(m_main.getMessage(10060,new Integer(m_main.m_total_attempts-1)));
            m_main.printLogEntry(m_main.getMessage(10052));
            m_main.terminateApplication(S_ERRORCODE_JDBC_RESPONSE);
          }
        } else {
          // No payload arrived in time; keep the connection alive.
          if (triggerJdbcActivity() == false) {
            m_main.printLogEntry(m_main.getMessage(10053));
            m_main.terminateApplication(S_ERRORCODE_JDBC_KEEPALIVE);
          }
        }
      }
    } // run

    private void writeResponse(Connection response_connection, Payload payload) throws SQLException {
      OracleCallableStatement statement = null;
      ResultSet r = null;
      int result   = -1;
      try {
        // The parameters are bound in order: launcher id, instance id, then the text.
        statement = (OracleCallableStatement)response_connection.prepareCall(S_PUT_LAUNCH_RESPONSE);
        statement.setInt(1,payload.launcher_id);
        statement.setInt(2,payload.instance_id);
        statement.setString(3,payload.text);
        statement.execute();
      } catch (SQLException exception) {
        // Rethrown so the caller's retry loop sees the failure.
        throw exception;
      }
      finally {
        // Close failures are swallowed so they do not replace an exception already in flight.
        try {
          if (r != null) {
            r.close();
          }
          if (statement != null) {
            statement.close();
          }
        } catch (Exception doNothing) {
          // DO NOTHING.
        }
      }
    } // writeResponse

    private void shutdownResponderThread() {
      m_main.m_responderThread.stopThisThread();
      // Interrupt the queue.
      if (Thread.currentThread() != m_main.m_responderThread) {
        // This wakes the responder if it is blocked on its queue. It is skipped when the responder
        // is shutting itself down, since it checks m_isRunning after its current step.
        m_main.m_responderThread.interrupt();
      }
      // Close this JDBC connection
      m_main.closeJdbcConnection(m_responseConnection);
      m_responseConnection = null;
    } // shutdownResponderThread

  } // class ResponderThread


  static class DispatcherThread extends Thread {

    private boolean m_isRunning;
    private Connection m_dispatchConnection;
    /**
     * The launcher that owns this thread.
     **/
    private final AQCrawlerLauncher m_main;

    DispatcherThread(AQCrawlerLauncher launcher) {
      m_main = launcher;
      m_isRunning = true;
      m_dispatchConnection = null;
    }

    /**
     * When this method is called, the thread will cease
     * all operation.
     **/
    public void stopThisThread() {
      m_isRunning = false;
    }

    /**
     * The main loop of the thread where it will dequeue launch requests
     * from the database and hand them to the instance handler threads.
     **/
    public void run() {
      int index = 0;
      boolean isFinalRetry = false;
      while (m_isRunning) {
        // m_isRunning is in the loop condition so a shutdown ends retrying. The loop then leaves
        // index below m_total_attempts, so no termination is logged.
        for (index = 0; (index < m_main.m_total_attempts && m_isRunning); index++) {
          isFinalRetry = (index == (m_main.m_total_attempts - 1));
          m_main.waitBeforeAttempt(index);
          if (m_dispatchConnection == null) {
            // Connection errors are only reported on the final attempt. With -ra 0 there is a
            // single attempt, and it is the final one.
            m_dispatchConnection = m_main.establishJdbcConnection(m_main.m_url,m_main.m_schema,m_main.m_password,isFinalRetry);
          }
          if (m_dispatchConnection != null) {
            try {
              // One instruction is dequeued per successful pass. A null result also counts as
              // success and ends the retry loop.
              handleRequestPayload(getLaunchInstruction(m_dispatchConnection));
              break;
            } catch (SQLException exception) {
              if (isFinalRetry == true) {
                m_main.printLogEntry(m_main.getExceptionStackAsString(exception));
              }
              m_main.closeConnectionJdbcConnection(m_dispatchConnection);
              m_dispatchConnection = null;
            }
          }
        }

        // index reaches m_total_attempts only when every attempt failed. A success breaks out with
        // a smaller index. For example, -ra 2 gives 3 attempts and message 10060 is given 2.
        if (index == m_main.m_total_attempts) {
          m_main.printLogEntry(m_main.getMessage(10060,new Integer(m_main.m_total_attempts-1)));
          m_main.printLogEntry(m_main.getMessage(10051));
          m_main.terminateApplication(S_ERRORCODE_JDBC_REQUEST);
        }
      }
    } // run

    /**
     * handleRequestPayload
     * only if there is a non null payload do we handle it.
     * @param payload Payload - the AQ payload from Oracle
     **/
    private void handleRequestPayload(Payload payload) {
      if (payload == null) {
        return;
      }

      // The payload is not null, we can now parse it and handle it.
      int index = payload.instance_id;
      Integer instanceId = new Integer(index);
      InstanceHandlerThread handlerThread = (InstanceHandlerThread)m_main.m_instanceHandlerMap.get(instanceId);
      // Start up the thread for handling this instance.
      if (handlerThread == null) {
        handlerThread = startInstanceHandlerThreadForInstance(index);
      } else {
        // An existing handler's last-active time is refreshed before the scan, so the instance
        // just served is never found idle. A new handler gets its tracker in
        // startInstanceHandlerThreadForInstance.
        TimeTracker timeTracker = (TimeTracker)m_main.m_lastActiveTable.get(instanceId);
        timeTracker.lastActive = System.currentTimeMillis();
      }
      // Stuff the payload into that thread specific Queue.
      handlerThread.enqueueRequest(payload);

      // -----------------------------------------------------------------
      // Scan the m_lastActiveTable for all instance handler threads
      // that are idle based on m_max_inactive_time.
      // -----------------------------------------------------------------
      long currentTime = System.currentTimeMillis();
      // Idle handlers are only looked for when a request arrives. With no traffic nothing is
      // stopped, however long it has been idle. The default limit is 15 * 60 * 1000 = 900000 ms.
      Iterator iter = m_main.m_lastActiveTable.values().iterator();
      while (iter.hasNext()) {
        TimeTracker timeTracker = (TimeTracker)iter.next();
        if ((currentTime - timeTracker.lastActive) > m_main.m_max_inactive_time) {
          stopInstanceHandlerThreadForInstance(timeTracker.instance_id);
          iter.remove();
        }
      }
    } // handleRequestPayload

    /**
     * getLaunchInstruction
     * @param request_connection Connection
     **/
    private Payload getLaunchInstruction(Connection request_connection) throws SQLException {
      Payload payload = null;
      OracleCallableStatement statement = null;
      ResultSet r = null;
      int instance_id = -1;
      char[] buff = new char[100];
      StringBuffer clobBuff = new StringBuffer();
      CLOB clob = null;
      int b = 0;
      boolean exceptionThrown = false;
      try {
        // -----------------------------------------------------------------
        // If this is the first attempt to get a launch instruction, then
        // obtain the launcher id from the repository.
        // -----------------------------------------------------------------
        if (m_main.m_launcher_id == -1) {
          try {
            statement = (OracleCallableStatement)request_connection.prepareCall(S_GET_LAUNCHER_ID);
            statement.registerOutParameter(1,OracleTypes.INTEGER);
            statement.setString(2,m_main.m_launcherName);
            statement.execute();
            m_main.m_launcher_id = statement.getInt(1);
            if (m_main.m_launcher_id == -1) {
              m_main.printLogEntry(m_main.getMessage(10058));
              m_main.terminateApplication(S_ERRORCODE_JDBC_REQUEST);
            }
          } catch (SQLException ignored) {
            m_main.printLogEntry(m_main.getMessage(10058));
            throw ignored;
          }
        }
        statement = (OracleCallableStatement)request_connection.prepareCall(S_GET_LAUNCH_INSTRUCTION);
        statement.registerOutParameter(1,OracleTypes.CLOB);
        statement.setInt(2,m_main.m_launcher_id);
        statement.registerOutParameter(3,OracleTypes.INTEGER);
        // WAIT_VALUE_FOREVER (-1) is passed unchanged rather than divided.
        if (m_main.m_keepalive_waittime == -1) {
          statement.setInt(4,m_main.m_keepalive_waittime);
        } else {
          // The keepalive time is in milliseconds but the dequeue wait is passed in whole seconds.
          // For example, -kw 30000 passes 30, and -kw 500 passes 0 through integer division.
          statement.setInt(4,m_main.m_keepalive_waittime/1000);
        }

        statement.execute();

        clob = statement.getCLOB(1);
        // A null CLOB means no request was dequeued within the wait. Returning null makes
        // handleRequestPayload ignore it and the retry loop count it as success.
        if (clob == null) {
          return payload;
        }

        // Payload is an inner class, so it needs an enclosing AQCrawlerLauncher, and this static
        // nested thread supplies m_main.
        payload = m_main.new Payload();
        instance_id = statement.getInt(3);
        payload.launcher_id = m_main.m_launcher_id;
        payload.instance_id = instance_id;
        Reader r2 = clob.getCharacterStream();

        // read returns -1 at end of stream. A zero-length read appends nothing and loops again.
        while (b != -1) {
          try {
            b = r2.read(buff,0,buff.length);
          } catch (IOException ioException) {
            exceptionThrown = true;
            String ex_message = m_main.getMessage(10054);
            String exceptionStr = m_main.getExceptionStackAsString(ioException);
            m_main.printLogEntry(ex_message+"\n"+exceptionStr);
            break;
          }
          if (b > 0) {
            clobBuff.append(buff,0,b);
          }
        }

        // On a read failure the payload is still returned with its ids, but text stays null.
        if (exceptionThrown == false) {
          payload.text = clobBuff.toString();
        }
      } catch (SQLException ex) {
        // Every SQL failure is logged here, including ones the caller will retry.
        String exception_str = m_main.getExceptionStackAsString(ex);
        m_main.printLogEntry(exception_str);
        throw ex;
      } finally {
        if (r != null) {
          r.close();
        }
        if (statement != null) {
          statement.close();
        }
      }
      return payload;
    } // getLaunchInstruction

    /**
     * This method attempts to stop the instance handler threads
     * for all of the active instances found in the table
     * m_instanceHandlerMap;
     **/
    private void stopAllHandlerThreads() {
      Iterator iter = new java.util.ArrayList(m_main.m_instanceHandlerMap.keySet()).iterator();
      Integer instanceId = null;
      while (iter.hasNext()) {
        instanceId = (Integer)iter.next();
        stopInstanceHandlerThreadForInstance(instanceId);
      }
    } // stopAllHandlerThreads

    /**
     * Stopping is done in a fixed order: instance handlers, then the responder, then this thread
     * and its connection.
     */
    private void shutdownDispatcherThread() {

      // First, tell all local queues, for all instance handler threads,
      // to shutdown,
      stopAllHandlerThreads();

      // Tell the responder thread to shutdown.
      m_main.m_responderThread.shutdownResponderThread();

      // Tell myself to quit running and also give myself an interrupt
      // in case I am waiting for an AQ dequeue call.
      stopThisThread();
      // This may run on the responder thread (through terminateApplication) or on this thread. A
      // thread does not interrupt itself; it sees m_isRunning false when its current call returns.
      if (Thread.currentThread() != m_main.m_dispatcherThread) {
        m_main.m_dispatcherThread.interrupt();
      }
      // Close this JDBC connection.
      m_main.closeJdbcConnection(m_dispatchConnection);
      m_dispatchConnection = null;
    }

    /**
     * Calls stopThisThread() on the thread mapped to the value
     * instance_id in the table, i.e  m_instanceHandlerMap.
     * Here is the layout:

     [\|Integer|instance_id\] \|-> [Thread instance]

     *NOTE*: Do NOT interrupt the handler thread that is doing the shutdown !
     **/
    private void stopInstanceHandlerThreadForInstance(int instance_id) {
      InstanceHandlerThread handlerThread = (InstanceHandlerThread)m_main.m_instanceHandlerMap.get(new Integer(instance_id));
      m_main.m_instanceHandlerMap.remove(new Integer(instance_id));
      handlerThread.stopThisThread();
      if (Thread.currentThread() != handlerThread) {
        handlerThread.interrupt();
      }
    } // stopInstanceHandlerThreadForInstance

    private InstanceHandlerThread startInstanceHandlerThreadForInstance(int index) {
      // ------------------------------------------------------------
      // Start up the thread for handling this instance.
      // ------------------------------------------------------------
      InstanceHandlerThread handlerThread = new InstanceHandlerThread(m_main,index);
      Integer instanceId = new Integer(index);
      // Both the handler map entry and the tracker are put in place before the thread starts.
      m_main.m_instanceHandlerMap.put(instanceId,handlerThread);
      // ------------------------------------------------------------
      // Set an entry in the lastActiveTable for this handlerThread.
      // ------------------------------------------------------------
      TimeTracker timeTracker = m_main.new TimeTracker();
      timeTracker.instance_id = index;
      timeTracker.lastActive = System.currentTimeMillis();
      m_main.m_lastActiveTable.put(instanceId,timeTracker);
      handlerThread.start();
      return handlerThread;
    } // startInstanceHandlerThreadForInstance
  } // class DispatcherThread


  /**
   * One thread per instance id. It handles that instance's requests one at a time in arrival
   * order.
   */
  static class InstanceHandlerThread extends Thread {
    /**
     * The instance that this thread is monitoring/handling.
     **/
    private int m_instance_id;
    /**
     * Whether this thread will run or not, e.g. m_isRunning == false means do not run.
     **/
    private boolean m_isRunning;
    /**
     * The local instance handler queue.
     **/
    private Queue   m_local_queue;
    /**
     * The crawler launcher.
     **/
    private CrawlerLauncher m_crawlerLauncher;
    /**
     * The launcher that owns this thread.
     **/
    private final AQCrawlerLauncher m_main;

    public InstanceHandlerThread(AQCrawlerLauncher launcher,int instance_id) {
      m_main = launcher;
      m_instance_id = -1;
      m_isRunning = true;
      m_local_queue = new Queue();
      m_crawlerLauncher = null;
      m_instance_id = instance_id;
      // Each instance gets its own launcher and log file, named from the id. Instance 5 uses
      // /tmp/AQCrawlerLauncher_5.log.
      m_crawlerLauncher = new CrawlerLauncher("/tmp/AQCrawlerLauncher_"+instance_id+".log");
    }

    /**
     * Queued a Payload object into an internal local queue.
     **/
    public void enqueueRequest(Payload payload) {
      m_local_queue.append(payload);
    }

    /**
     * Stops the thread from running and waiting for new crawlers.
     **/
    public void stopThisThread() {
      m_isRunning = false;
    }

    /**
     * Launches a crawler for each queued request and sends back the result.
     **/
    public void run() {
      Payload payload = null;
      StringBuffer exBuffer = null;
      while (m_isRunning) {
        exBuffer = new StringBuffer();
        // A null from the queue, as after a stop and interrupt, ends the thread.
        payload = (Payload)m_local_queue.removeWithBlocking();
        if (payload == null) {
          break;
        }
        boolean crawlerStartSuccess = false;
        Hashtable launchResult = this.handleMessage(payload);
        // A true Boolean under this key is success. Otherwise the exception text and the non-empty
        // error stream become the response text, after message 10091 when the key is absent.
        Object launchObj = launchResult.get(CrawlerLauncher.S_REMOTE_CRAWLER_LAUNCHED_SUCCESSFULLY);
        if (launchObj != null && ((Boolean)launchObj).booleanValue() == true) {
          crawlerStartSuccess = true;
        } else {
          if (launchObj == null)
            exBuffer.append(m_main.getMessage(10091)).append("\n");
          crawlerStartSuccess = false;

          // Append any exception we got first.
          Object tmpObj = launchResult.get(CrawlerLauncher.S_LAUNCH_EXCEPTION);
          if (tmpObj != null) {
            String tmpStr = (String)tmpObj;
            exBuffer.append(tmpStr);
          }

          // Get the error stream output.
          tmpObj = launchResult.get(CrawlerLauncher.S_CRAWLER_PROCESS_ERRORSTREAM);
          if (tmpObj != null) {
            String tmpStr = (String)tmpObj;
            if (tmpStr.equals("") == false) {
              exBuffer.append(m_main.getMessage(10093));
              exBuffer.append(":").append("\n");
              exBuffer.append(tmpStr).append("\n");
            }
          }
        }

        // Respond back with the launch result.
        Payload responsePayload = m_main.new Payload();
        responsePayload.launcher_id = m_main.m_launcher_id;
        responsePayload.instance_id = payload.instance_id;
        if (crawlerStartSuccess == true) {
          // An empty response text signals a successful launch.
          responsePayload.text      = "";
        } else {
          responsePayload.text      = exBuffer.toString();
        }
        m_main.enqueueResponse(responsePayload);
      } // while (m_isRunning) {
      shutdownInstanceHandlerThread();
    } // run


    private void shutdownInstanceHandlerThread() {

    }

    /**
     * Splits launchCommand at each separatorToken and appends every
     * token that precedes a separator to the vector.
     **/
    Vector tokenizeLaunchCommand(String launchCommand,String separatorToken,Vector vector) {
      int index = 0;
      String headStr = null;
      String tailStr = null;
      for (index = 0; (index < (launchCommand.length())); index++) {
        // Recursive split in which text after the last separator is never added. "aX_XbX_Xc"
        // yields [a, b] and "c" is dropped, so a command must end with X_X for its last field to
        // count. A string with no separator adds nothing, and launchCommand must not be null.
        if (launchCommand.regionMatches(index,separatorToken,0,separatorToken.length())) {
          headStr = launchCommand.substring(0,index);
          tailStr = launchCommand.substring(index+separatorToken.length(),launchCommand.length());
          vector.addElement(headStr);
          tokenizeLaunchCommand(tailStr,separatorToken,vector);
          break;
        }
      }
      return vector;
    }

    /**
     * Pads the vector with empty strings up to MAX_LAUNCH_TOKENS.
     **/
    private void fillTokenizedLaunchCommandVector(Vector tokenized_launch_command_vector ) {
      // If the vector already holds MAX_LAUNCH_TOKENS or more, the delta is zero or negative and
      // nothing is added. Longer vectors are not truncated.
      int vectorSizeDelta = MAX_LAUNCH_TOKENS - tokenized_launch_command_vector.size();
      for (int index = 0; index < vectorSizeDelta; index++) {
        tokenized_launch_command_vector.add("");
      }
    } // fillTokenizedLaunchCommandVector

    /**
     * Joins the tokens with single spaces.
     **/
    private String getSeparatedCommandText(Vector tokenized_launch_command_vector) {
      StringBuffer strBuffer = new StringBuffer();
      Enumeration e = tokenized_launch_command_vector.elements();
      while (e.hasMoreElements()) {
        strBuffer.append((String)e.nextElement());
        // The separator goes only between tokens, so there is no trailing space.
        if (e.hasMoreElements()) {
          strBuffer.append(" ");
        }
      }
      return strBuffer.toString();
    } // getSeparatedCommandText

    /**
     * MESSAGE HANDLER METHOD
     **/
    private Hashtable handleMessage(Payload launcherPayload) {
      String exceptionString = "Failure parsing launch arguments";
      String crawlerServerUrl = null;
      String crawlerPID = null;
      String schema = null;
      String password = null;
      String port = null;
      String path = null;
      boolean secure_mode = false;

      // Get the launch request text.
      String AQMessage = launcherPayload.text;

      // Tokenize the message into Vector, and get an enumeration
      // of the elements in the Vector.
      String launcherToken = "X_X";
      Vector tokenVector = new Vector();
      // tokenizeLaunchCommand returns the vector it was given, so fixedTokenVector and tokenVector
      // are the same object and the padding below shows up in tokenEnum.
      Vector fixedTokenVector = tokenizeLaunchCommand(AQMessage,launcherToken,tokenVector);
      // Fill the vector out to MAX_LAUNCH_TOKENS size.
      fillTokenizedLaunchCommandVector(fixedTokenVector);
      Enumeration tokenEnum = tokenVector.elements();

      Hashtable retval = new Hashtable();
      StringBuffer tmpBuff = new StringBuffer();
      try {
        // Fields are read in this order: server url, PID, mode, schema, password, path, port. With
        // the padding, a missing field arrives as "" rather than raising NoSuchElementException.
        crawlerServerUrl  = (String)tokenEnum.nextElement();
        crawlerPID        = (String)tokenEnum.nextElement();
        // there is an AQ protocol parsing check here.
        String modeStr      = (String)tokenEnum.nextElement();
        schema            = (String)tokenEnum.nextElement();
        password          = (String)tokenEnum.nextElement();
        path              = (String)tokenEnum.nextElement();
        // This marker value maps to a null path for launchLocalCrawler.
        if (path.equals("USE_LAUNCHER_SUBSYSTEM_CLASSPATH")) {
          path = null;
        }
        port              = (String)tokenEnum.nextElement();
        // Mode must be exactly "true" or "false", so "TRUE" is rejected. The empty table returned
        // here has no success key, so run() reports failure with message 10091 alone.
        if (modeStr.equals("true") == false && modeStr.equals("false") == false) {
          return retval;
        } else {
          secure_mode = Boolean.valueOf(modeStr).booleanValue();
        }
      } catch (NoSuchElementException ex) {
        tmpBuff.append(m_main.getMessage(10098)).append("\n");
        tmpBuff.append(getSeparatedCommandText(tokenVector)).append("\n");
        tmpBuff.append(m_main.getMessage(10096)).append("\n");
        exceptionString = m_main.getExceptionStackAsString(ex);
        tmpBuff.append(exceptionString).append("\n");
        retval.put(CrawlerLauncher.S_LAUNCH_EXCEPTION,tmpBuff.toString());
        return retval;
      }

      Hashtable launchResult = m_crawlerLauncher.launchLocalCrawler(crawlerServerUrl,crawlerPID,secure_mode,schema,password,path,port);
      // A null launch result is turned into an empty table, which run() treats as a failed launch.
      if (launchResult == null) {
        // No launch result; return the empty table.
        return retval;
      }

      // returns the Hashtable with the stdout, etc.
      return launchResult;
    } // handleMessage
  } // InstanceHandlerThread
}
