/*
 * Watches registered tasks for missed deadlines and, on fatal errors, runs diagnostic dumps and
 * exits the process. Static entry points go through a lazily created singleton whose monitor lock
 * guards a queue kept in due-time order. One daemon thread waits until the earliest due time; a
 * ping moves a task's deadline forward, while a missed one triggers the task's pingPastDue
 * callback, whose return value drops or reschedules it. The restart methods log the error, append
 * it to emctl.msg, run the dump commands set in configuration and then call System.exit. The
 * checker thread runs only once start has been called.
 */
package oracle.sysman.util.healthMonitor;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.ServletContext;

import oracle.sysman.emSDK.conf.ConfigManager;
import oracle.sysman.emSDK.emd.dtd.ScheduleComputer;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.emdrep.ping.ProcessExecutor;

import org.apache.log4j.Category;

public class HealthMonitor implements Runnable
{
  private static final Category  m_log = Category.getInstance("emd.main");
  /**
   * Every read or change of this queue happens inside a method synchronized on this instance. Its
   * first element is the task due soonest.
   */
  private SortedVector  m_taskQueue = null;
  private Thread        m_checkerThread  = null;
  private boolean       m_started = false;
  /**
   * stop_ sets this flag without notifying, so a checker that is waiting sees it only when its
   * current wait ends.
   */
  private boolean       m_stopped = false;
  private static HealthMonitor s_instance = null;
  /**
   * Shared by every static method: it is read for configuration and for the repository connection
   * attributes used by the "repos" dump. Only start(ServletContext) sets it.
   */
  private static ServletContext m_context = null;

  // Return codes
  public static final int RESTART_CODE            = 3;
  public static final int INITIALIZATION_FAILURE  = 55;
  public static final int OUT_OF_MEMORY_CODE  = 56;
  
  // Thread dump properties
  private static final String OMS_DIAG_MODULES ="em.oms.dumpModules";
  private static final String OMS_DIAG_MODULE_OMSTHREAD = "omsThread";
  
  /** 
   * Create an instance of the health monitor
   */
  private synchronized static HealthMonitor getInstance()
  {
    // Locking on the class lets only one caller create the instance, so all callers share one
    // queue and one thread.
    if (s_instance == null)
    {
      s_instance = new HealthMonitor();
    }
    
    return s_instance;
  }
  
  /**
   * Register a task
   * @param interval interval of the task
   * @param recurring true if the task repeats, else false
   * @param cbHandle callback object
   *
   * @return TaskRegistration instance
   */
  public static TaskRegistration registerTask(int interval, boolean recurring, TaskCallback cbHandle)
  {
    return getInstance().registerTask_( interval, recurring, cbHandle );
  }
  
  /**
   * Deregister a task
   *
   * @param taskRegistration task registration object
   */
  public static void deregisterTask(TaskRegistration taskRegistration)
  {
    getInstance().deregisterTask_( taskRegistration );
  }
  
  /**
   * Ping a task -- stating that its still alive
   *
   * @param taskRegistration task registration object
   */
  public static void taskPing(TaskRegistration taskRegistration)
  {
    getInstance().taskPing_( taskRegistration );
  }
  
  /** 
   * Start the health monitor
   *
   * @param context ServletContext
   */
  public static void start(ServletContext context)
  {
  	// The context is stored before the thread starts, because the later exit and diagnostic code
  	// reads it from this static field.
  	m_context = context;
  	start();
  }
  
  /**
   * Start the health monitor
   */
  public static void start()
  {
    getInstance().start_();
  }
  
  /**
   * Stop the health monitor
   */
  public static void stop()
  {
    getInstance().stop_();
  }
  
  private HealthMonitor()
  {
    m_checkerThread = new Thread(this);
    // As a daemon thread, the checker never keeps the JVM alive by itself.
    m_checkerThread.setDaemon(true);
    m_checkerThread.setName(HealthMonitor.class.getSimpleName());
    m_taskQueue = new SortedVector(new RegnDueTimeComparator());
    
  }
  
  // Start the thread
  private void start_()
  {
    // A Thread can be started only once, so calls after the first are ignored.
    if (!m_started)
    {
      m_checkerThread.start();
      m_started = true;
      if (m_log.isInfoEnabled())
        m_log.info("Health monitor started");
    }
  }
  
  private void stop_()
  {
    m_stopped = true;
    if (m_log.isInfoEnabled())
      m_log.info("Health monitor stopped");
  }

  /**
   * The health monitor's main thread run
   */
  public synchronized void run()
  {
    // Starting with isWait false makes the first pass check the queue at once instead of sleeping.
    boolean isWait = false;
    long waitPeriod = Long.MAX_VALUE;
    TaskRegistration gifr = null;
    while( !m_stopped )
    {
      if (isWait)
      {
        try
        {
          if (m_log.isInfoEnabled())
            m_log.info("HealthMonitor : sleeping for "+waitPeriod+" msecs" );
          // wait releases the lock held by this synchronized run, so register, ping and deregister
          // can proceed. The notifyAll calls in register and ping end the wait early so the delay
          // is worked out again. With Long.MAX_VALUE the thread waits until one of them notifies
          // it.
          wait(waitPeriod);
        }
        catch( InterruptedException ie )
        {
          // An interrupt ends monitoring for good, since the loop is left and nothing restarts it.
          break;
        }
      }
      
      // Is it to be shutdown
      if (m_stopped)
      {
        break;
      }
      
      if (m_taskQueue.isEmpty())
      {
        waitPeriod = Long.MAX_VALUE;
        isWait = true;
      }
      else
      {
        long currTime = ScheduleComputer.getCurTime();
        gifr = ((TaskRegistration)m_taskQueue.firstElement());
        // For example, a task due at 10000 checked at 7500 gives 2500 ms to wait. If the task
        // pings during that time, it is put back with a later due time.
        long timeToWait = gifr.getDueTime() - currTime;
        if (timeToWait <= 0)
        {
          // The oldest task has not responded -- call the "errant" task callback 
          
          m_log.error("HealthMonitor : Found errant task : "+gifr);
         
          // A negative result drops the task, zero resets its due time through setDueTime, and a
          // positive value moves it forward by that amount. The task is taken out before its due
          // time changes and inserted again afterwards, because the sorted queue places elements
          // by due time.
          int ret = gifr.getViolCb().pingPastDue();
          if (ret < 0)
          {
            // If a negative number is returned, just leave this task queue. 
            // Do not reschedule.
            m_taskQueue.removeElement(gifr);
          }
          else
          {
            // If the task should be re-scheduled
            m_taskQueue.removeElement(gifr);
            if (ret == 0)
            {
              gifr.setDueTime();
            }
            else
            //advance duetime by ret
              gifr.advanceDueTime(ret);
            m_taskQueue.insertElement(gifr);
          }
          // The queue is checked again at once, so several overdue tasks are handled one after
          // another without a wait between them.
          isWait = false;
        }
        else
        {
          waitPeriod = timeToWait;
          isWait = true;
        }
      }
    }
  }
  
  // Register a task
  private synchronized TaskRegistration registerTask_(int interval, boolean recurring, TaskCallback cbHandle)
  {
    TaskRegistration newRegn = new TaskRegistration(interval, recurring, cbHandle);
    
    m_taskQueue.insertElement(newRegn);

    // This wakes the checker in case the new task is due sooner than the end of its current wait.
    notifyAll();
    
    if (m_log.isInfoEnabled())
      m_log.info("HealthMonitor : Registered task : "+newRegn);
    
    return newRegn;
  }
  
  // Deregister a task
  private synchronized void deregisterTask_(TaskRegistration gifr)
  {
    // There is no notify here. The checker may still wake at the removed task's old due time, and
    // then it simply works out the delay again.
    m_taskQueue.removeElement( gifr );
    if (m_log.isInfoEnabled())
      m_log.info("HealthMonitor : Deregistered task : "+gifr);
  }
  
  // Ping a task
  private synchronized void taskPing_(TaskRegistration gifr)
  {
    if (m_log.isInfoEnabled())
      m_log.info("HealthMonitor : Ping task : "+gifr);
    // The task is removed before setDueTime for the same ordering reason as in run. A task that
    // does not repeat is not inserted again, so a ping ends its monitoring.
    m_taskQueue.removeElement(gifr);
    if (gifr.isIterTask())
    {
      gifr.setDueTime();
      m_taskQueue.insertElement(gifr);
      notifyAll();
      if (m_log.isInfoEnabled())
        m_log.info("HealthMonitor : Reinserted task : "+gifr);
    }
  }

  /**
   * Logs an error message and kills the current process.
   *
   * @param aModuleName module or package or class name of failed function.
   * @param aErrorMsg description of error
   */
  public synchronized static void restart( String aModuleName,
                                           String aErrorMsg  )
  {
     // Uses RESTART_CODE (3) as the exit status.
     restart( aModuleName, aErrorMsg, RESTART_CODE );
  }

  /**
   * Logs an error message and kills the current process.
   *
   * @param aModuleName module or package or class name of failed function.
   * @param aErrorMsg description of error.
   *
   * @param aRetCode exit code to kill process with
   */
  public synchronized static void restart( String  aModuleName,
                                           String  aErrorMsg,
                                           int     aRetCode     )
  {

    String mDate = NLSUtil.getFormattedDate( Locale.getDefault(), new Date() );
    String msg = "HealthMonitor " +
                 mDate +
                 " " +
                 aModuleName +
                 " error: " +
                 aErrorMsg + "\n";

    m_log.error( msg );
    // The message is both logged and appended to emctl.msg before _exit runs the diagnostics and
    // stops the JVM.
    writeMsg( msg );
    _exit( aRetCode );
  }
	
  /**
   * Logs an error message and kills the current process
   */
  public synchronized static void restartOnOutOfMemory(String aModuleName)
  {
  	String msg = "Exiting app due to out of memory condition ";
  	
  	// If the logging or the restart path throws, for example while memory is still exhausted, the
  	// exception is swallowed and the finally block still tries to exit with OUT_OF_MEMORY_CODE.
  	try
  	{
  		
			m_log.error(msg);
  		restart( aModuleName, msg, OUT_OF_MEMORY_CODE );
  		
  	}catch (Throwable e) 
  	{
			// No Op 
		}finally
		{
			_exit(OUT_OF_MEMORY_CODE);
		}
	}
	
	// exit the program
  private static void _exit( int    aRetCode  )
  {

  	// Do not run diagnostics or exit while profiling
  	if (Boolean.getBoolean("oracle.sysman.profiling"))
  	{
			// With this system property set, neither diagnostics nor exit happen, and restart
			// returns to its caller.
			return;
  	}
  	
  	executeDiagnosticCommands();
  	
  	//DEBUG
    if( m_log.isDebugEnabled() )
    {
      // The exception is never thrown; it is created only so the debug log records the stack of
      // the caller that asked for the exit.
      Exception e = new Exception( "Restart OMS, exit code = " + aRetCode );
      m_log.debug( e, e );
    }
    //End DEBUG
    System.exit( aRetCode );
  }
  
  // Run the diagnostic dump commands of the configured modules
  private static void executeDiagnosticCommands()
  {
  	boolean isSucessful=false;
  	try
  	{
  		ConfigManager configMgr = ConfigManager.getInstance(m_context);
  		String modulesToDump = configMgr.getProperty(OMS_DIAG_MODULES);
  		
  		// This timeout is in seconds; executeCommand multiplies it by 1000, so the default of 240
  		// becomes 240000 ms.
  		int defaultTimeOut = configMgr.getIntProperty("em.oms.dumpModules.defaultTimeout", 240);
      if(m_log.isDebugEnabled())
      {
      	m_log.debug("HealthMonitor :  OMS_DIAG_MODULES ="+modulesToDump);
      }
      
      StringTokenizer st = null; 
      String cmd = null;
      String module = null;
      int timeToWaitForProcess = 0;
      
      if(modulesToDump != null && modulesToDump.length() > 0)
      {
      	// Tokens are used exactly as written. "omsThread,repos" runs two dumps in that order,
      	// while a space after the comma becomes part of the next module name.
      	st = new StringTokenizer (modulesToDump, ",");
      	while(st.hasMoreTokens())
      	{
      		
      		module = st.nextToken();
          
      		if(module != null)
      		{
      			cmd = getCommandString(module, configMgr);
      			
      			if(cmd != null && cmd.length() > 0)
      			{
      				// A per-module key, em.oms.dumpModules.<module>.timeout, overrides the
      				// default.
      				timeToWaitForProcess = configMgr.getIntProperty("em.oms.dumpModules."+module+"."+"timeout", defaultTimeOut);
          		executeCommand(cmd, timeToWaitForProcess, module);
      			}
      		}
      	}
      }
  		// Failures of single commands are logged inside executeCommand and do not count here; only
  		// an exception makes the run unsuccessful.
  		isSucessful = true;
  	}catch(Throwable e)
  	{
  		isSucessful = false;
  		m_log.error("HealthMonitor : Exception in executing executeDiagnosticCommands.", e);
  	}
  	finally
  	{
  		if(!isSucessful)
  			m_log.error("HealthMonitor :  Diagnostic commands execution un-successful");
  		else
  		{
  			if(m_log.isInfoEnabled())
  			m_log.info("HealthMonitor : Diagnostic commands execution successful");
  		}
  		
  	}
  }
  
  private static String getCommandString(String module, ConfigManager configMgr)
  {
  	String cmd = null;
  	
  	// Three cases: omsThread and repos build emctl commands, and any other module reads its
  	// command from configuration. repos yields null, so it is skipped, when any of the three
  	// context attributes is missing.
  	if(module.equals(OMS_DIAG_MODULE_OMSTHREAD))
  	{
  		String emctl = getEmctlPath();
  		cmd = emctl + " dump omsthread";
  	}
  	else if(module.equals("repos"))
    {
  		String emctl = getEmctlPath();
  		String user = (String)m_context.getAttribute("oracle.sysman.eml.mntr.emdRepUser");
  	  String pwd = (String)m_context.getAttribute("oracle.sysman.eml.mntr.emdRepPwd");
      String ld  = (String)m_context.getAttribute("oracle.sysman.eml.mntr.emdRepConnectDescriptor");
      
      if(ld != null && user != null && pwd != null)
  	    cmd = emctl + " dump -log repos " + user + " " + pwd + " " + ld;
    }
  	else
  	{
  		cmd = configMgr.getProperty("em.oms.dumpModules."+module+"."+"command");
  	}
  		
  	return cmd;
  }
  
  private static String getEmctlPath()
  {
  	// Built from the ORACLE_HOME system property, not from the environment variable.
  	return (System.getProperty("ORACLE_HOME")+File.separator+"bin"+File.separator+"emctl");
  }
  
  private static void executeCommand(String cmd, int timetoWaitForProcess, String module)
  {
  	ProcessExecutor p = new ProcessExecutor();
  	boolean isSucessful=false ;
  	String errorbuf = null;
  	int timeout = timetoWaitForProcess * 1000;
  	
  	try
  	{
  		String mDate = NLSUtil.getFormattedDate( Locale.getDefault(), new Date() );
      String msg ="HealthMonitor : Executing diagnostic command for module "+module+". " + mDate +"\n";
      if(m_log.isDebugEnabled())
        m_log.debug(msg);
      
      // The thread dump is also logged at error level and printed to stderr, so its start shows up
      // even when debug logging is off.
      if(module.equals(OMS_DIAG_MODULE_OMSTHREAD))
      {
      	m_log.error(msg);
      	System.err.println(msg);
      }
      
      ProcessExecutor.ProcessExecutionResult exeResult = 
      	ProcessExecutor.execute(getCommandArray(cmd), null, timeout);
      
      // Any output on the error stream counts as a failure, whatever the process exit status was.
      if(exeResult != null && exeResult.m_error != null && exeResult.m_error.length > 0)
      {
      	errorbuf = new String(exeResult.m_error);
      	m_log.error("HealthMonitor : Error in executing  diagnostic command for module "+module+": "+errorbuf);
      }
      else
      {
      	isSucessful = true;
      }
  	}catch (Throwable e) 
  	{
  		isSucessful = false;
		  m_log.error("HealthMonitor : Exception in executing  diagnostic command for module "+module+". " ,e);
		}
		finally
		{
		  if(!isSucessful)
		  {
		  	m_log.error("HealthMonitor : Diagnostic command execution for module "+module+" un-successful");
		  }
		  else
		  {
		  	if(m_log.isInfoEnabled())
	  	  m_log.info("HealthMonitor : Diagnostic command execution for module "+module+" successful");
		  }
		  
		}
  	
  }
  
  
  private static String[] getCommandArray(String cmd)
  {
  	ArrayList<String> commandArray = new ArrayList<String>();
  	
  	// The command is split on single spaces with no quoting. For example, "<home>/bin/emctl dump
  	// omsthread" becomes three arguments, so an argument that contains spaces cannot be passed.
  	StringTokenizer stok = new StringTokenizer( cmd, " " );
  	while(stok.hasMoreTokens())
  	{
      commandArray.add(stok.nextToken());
  	}
  	
  	return commandArray.toArray(new String[commandArray.size()]);
  	
  }
	
  /**
   * Write exit message to emctl.msg file
   *
   * @param aMsg message to write to the file
   */
  private static void writeMsg( String aMsg )
  {
    String fName = System.getProperty("ORACLE_HOME") +
                   File.separator +
                   "bin" +
                   File.separator +
                   "emctl.msg";
    FileWriter fw = null;

    try
    {
      // Append mode keeps earlier exit messages in the file.
      fw = new FileWriter( fName, true );
      fw.write( aMsg );
    }
    catch( Exception e )
    {
      m_log.error( "Error " + e.getMessage() +
      "\n    writing: " + aMsg +
      "\n   to " + fName );
    }
    finally
    {
      try
      {
        if( fw != null )
          fw.close();
      }
      catch( Exception e )
      {
        m_log.error( "Could not close " + fName + ". Error=" + e.getMessage(), e );
      }
    }
  }
  
  /**
   * Class that implements a comparator for registered task by their due times
   */
  class RegnDueTimeComparator implements Comparator
  {
    public int compare(Object aFir, Object aSec)
    {
      long fDueTime = ((TaskRegistration)aFir).getDueTime();
      long sDueTime = ((TaskRegistration)aSec).getDueTime();
      // Comparing the values directly, instead of returning their difference cast to int, avoids
      // overflow when due times are far apart.
      if (fDueTime > sDueTime)
        return 1;
      else if (fDueTime == sDueTime)
        return 0;
      else
        return -1;
    }
  }
}
