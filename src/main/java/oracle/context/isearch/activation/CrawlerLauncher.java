/*
 * Starts a crawler as a child Java VM and reports how the launch went in a Hashtable.
 * launchLocalCrawler builds the java command from the running VM's java.home, the heap sizes and a
 * classpath, and starts the process. It then writes the configuration to the child's stdin through
 * GenerateConfig.writeConfig and hands the child's stderr to getStreamContentsTimeSensitive, which
 * watches for a success token. The text gathered along the way goes into one StringBuffer, which
 * ends up in the map under S_CRAWLER_PROCESS_ERRORSTREAM: localized headers, the command, and any
 * stderr output that is not part of the token. Debug output goes to pw, which launchLocalCrawler
 * opens and the reader method reuses, and only while DEBUG_LOGFILE is true.
 */
package oracle.context.isearch.activation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import oracle.context.isearch.GenerateConfig;

public class CrawlerLauncher implements ActivatableCrawlerLauncherInterface
{	
  /**
   * Keys of the map returned by launchLocalCrawler. Whenever that method returns, the first four
   * keys are present, because the try block sets three of them first and the finally block sets
   * the error stream.
   */
  public static String S_CRAWLER_PROCESS_ERRORSTREAM = 	    "crawler_process_errorstream";
  public static String S_REMOTE_CRAWLER_LAUNCHED_SUCCESSFULLY = "remote_crawler_launched_successfully";
  public static String S_REMOTE_PROCESS_LAUNCHED = "remote_process_launched";
  public static String S_LAUNCH_EXCEPTION = "launch_exception";
  public static String S_IS_LAUNCH_TEST = "testing_mode";

  /**
   * Starts as false, so the debug file is neither opened nor written. Every use of pw also checks
   * pw for null, so a log file that fails to open is tolerated.
   */
  private boolean          DEBUG_LOGFILE = false;
  private PrintWriter      pw   = null;
  private FileOutputStream fos  = null;
  /**
   * Path given to FileOutputStream, which truncates the file on each debug-enabled launch.
   */
  private String           s_log_file = null;
	
	public CrawlerLauncher(String s_log_file)
	{	
    this.s_log_file = s_log_file;
  }
  /**
   * Runs at construction, so if the bundle is missing the constructor fails with
   * MissingResourceException.
   */
  private ResourceBundle m_resourceBundle = ResourceBundle.getBundle("oracle.ultrasearch.BackendResBun");

	/**
	 * Null or empty heap sizes default to 16m and 256m. A non-empty remote_claspath replaces the
	 * local classpath, and agent_classpath is used only when remote_claspath is absent. A
	 * synchronous launch waits with no time limit; otherwise the wait is 60 seconds. Exceptions
	 * from the try block are returned in the map rather than thrown.
	 */
	public Hashtable launchLocalCrawler(String exec_args, 
        																														String config_args, 
        																														boolean synchronous,
        																														String init_heap_size,
        																														String max_heap_size,
        																														String remote_claspath,
                                                                                                                               String agent_classpath) 
	{ 
    String lineSep 	= System.getProperty("line.separator");
    String fileSep  	= System.getProperty("file.separator");
    if (DEBUG_LOGFILE)
    {
      try
      {
        fos = new FileOutputStream(s_log_file);

        if (fos != null)
          pw = new PrintWriter(fos);
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

      if (pw != null)
      {
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: exec_args   = \n" + exec_args);
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: config_args = \n" + config_args);
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: synchronous_process = \n" + synchronous);
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: init_heap_size = \n" + init_heap_size);
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: max_heap_size = \n" + max_heap_size);
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: remote_claspath = \n" + remote_claspath);
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: "+"Beginning launchLocalCrawler() method");
        pw.flush();
      }
    }
    
    StringBuffer error_msg_sb           = new StringBuffer();
    // This header and the lines appended after it are returned under
    // S_CRAWLER_PROCESS_ERRORSTREAM, together with the crawler's non-token stderr output.
    error_msg_sb.append("ActivatableCrawlerLauncher: " + new Date(System.currentTimeMillis())).append(lineSep);
    error_msg_sb.append("\n" +  m_resourceBundle.getString("WKG10070") + ": " + exec_args).append(lineSep);
    error_msg_sb.append("\n" +  m_resourceBundle.getString("WKG10071") + ": " + config_args).append(lineSep);

    String java_cmd_str_prefix = null;
    String java_cmd_str        = null;
    java_cmd_str_prefix = System.getProperty("java.home") + System.getProperty("file.separator")
        		                                  +"bin"+System.getProperty("file.separator");
    // For example, init_heap_size "32m" gives "<java.home>/bin/java -ms32m".
    if ( (init_heap_size == null) || init_heap_size.equals("") )
      java_cmd_str_prefix += "java -ms16m";
    else
      java_cmd_str_prefix += "java -ms" + init_heap_size;

    // With both sizes empty, java_cmd_str is "<java.home>/bin/java -ms16m -mx256m".
    if ( (max_heap_size == null) || max_heap_size.equals("") )
      java_cmd_str = java_cmd_str_prefix +" -mx256m";
    else
      java_cmd_str = java_cmd_str_prefix +" -mx" + max_heap_size;
        
    error_msg_sb.append("\n" +  m_resourceBundle.getString("WKG10072") + " " + java_cmd_str).append(lineSep);
    
    String classpath_str = null;
    if ( (remote_claspath == null) || remote_claspath.equals("") )
    {
      classpath_str = System.getProperty("java.class.path");
      
      if (DEBUG_LOGFILE && (pw != null) )
        pw.println("System java.class.path = "+classpath_str);
            
      // The agent path is placed in the directory that holds ultrasearch.jar. Example: classpath
      // "/a/x.jar:/opt/us/ultrasearch.jar" with agent "agent.jar" gives end_index 17 and
      // begin_index 8. That yields ":/opt/us/agent.jar", so the result is
      // "/a/x.jar:/opt/us/ultrasearch.jar:/opt/us/agent.jar".
      if ( (agent_classpath != null) && !agent_classpath.equals("") )
      {
        if (DEBUG_LOGFILE && (pw != null) )
        {
          pw.println("agent class path = "+agent_classpath);
          pw.flush();
        }
              
        String cls_path = classpath_str;
        String cls_file = "ultrasearch.jar"; 
        // indexOf finds the first occurrence of the name.
        int end_index = cls_path.indexOf(cls_file);
        int begin_index = 0;
        String cls_file_new;

        if (end_index == -1) // no ultrasearch.jar: the agent class path is taken as given
          cls_file_new = File.pathSeparator + agent_classpath;
        else
        {
          // A backslash file separator means Windows, whose path separator is ';' (59); elsewhere
          // it is ':' (58). The substring starts at 0, so the index found is also the index in
          // cls_path.
          if (fileSep.compareTo("\\") == 0) //NT
            begin_index = cls_path.substring(begin_index, end_index).lastIndexOf(59);
          else //UNIX
            begin_index = cls_path.substring(begin_index, end_index).lastIndexOf(58);

          // ultrasearch.jar first on the class path: its directory starts the path
          cls_file_new = (begin_index == -1 ? File.pathSeparator + cls_path.substring(0, end_index)
                          : cls_path.substring(begin_index, end_index)) + agent_classpath;
        }

        // cls_file_new always begins with a path separator, so plain concatenation keeps the
        // entries apart.
        classpath_str = classpath_str + cls_file_new;
              
        if (DEBUG_LOGFILE && (pw != null) )
        {
          pw.println("class path = "+classpath_str);
          pw.flush();
        }
        
      }
    }
    else 
      classpath_str = remote_claspath;
          
    error_msg_sb.append("\n" +  m_resourceBundle.getString("WKG10073") + " " + classpath_str).append(lineSep);

    String java_bin_dir = System.getProperty("java.home") + fileSep + "bin" + fileSep;
    List cmd_list = new ArrayList();
    // Cutting off the bin directory before tokenizing keeps a java.home that contains spaces as
    // one argument. The result is, for example, [<home>/bin/java, -ms16m, -mx256m, -classpath,
    // <cp>], with the classpath also kept whole.
    StringTokenizer cmd_tok = new StringTokenizer(java_cmd_str.substring(java_bin_dir.length()));
    cmd_list.add(java_bin_dir + cmd_tok.nextToken());
    while (cmd_tok.hasMoreTokens())
      cmd_list.add(cmd_tok.nextToken());
    cmd_list.add("-classpath");
    cmd_list.add(classpath_str);

  	// This string only feeds the command line recorded in the error buffer and debug log; the
  	// process itself is started from cmd_list.
  	java_cmd_str = java_cmd_str + " -classpath " + classpath_str + " "
       		+ "ImtCrawler";
    
    Hashtable inner_map 				= new Hashtable();	
    Process   p 								= null;
    
    try 
    {
    	// Both flags start false, so a failure in exec or before it leaves them false in the
    	// result.
    	inner_map.put(S_REMOTE_CRAWLER_LAUNCHED_SUCCESSFULLY,new Boolean(false));	
      inner_map.put(S_REMOTE_PROCESS_LAUNCHED,new Boolean(false));	
      inner_map.put(S_LAUNCH_EXCEPTION,"");
      
      // A null exec_args throws NullPointerException here, and the catch below records it under
      // S_LAUNCH_EXCEPTION.
      String command_line = java_cmd_str +" "+exec_args.trim();
              
      if (DEBUG_LOGFILE && (pw != null) )
      {
        pw.println("l_command_line path = "+command_line);
        pw.flush();
      }
    
      // The crawler arguments are split on whitespace, so one argument cannot contain spaces.
      cmd_tok = new StringTokenizer("ImtCrawler " + exec_args.trim());
      while (cmd_tok.hasMoreTokens())
        cmd_list.add(cmd_tok.nextToken());
    	p = Runtime.getRuntime().exec((String[]) cmd_list.toArray(new String[0]));
    	
    	// Set as soon as exec returns, so it stays true even if the config write or the stderr
    	// wait fails later.
    	inner_map.put(S_REMOTE_PROCESS_LAUNCHED,new Boolean(true));	
    	
      error_msg_sb.append("\n" +  m_resourceBundle.getString("WKG10098") + " " + command_line).append(lineSep);
         	
     	OutputStream 	outStream = p.getOutputStream();
      InputStream 	inStream  = p.getErrorStream();
           
      if (DEBUG_LOGFILE && (pw != null) )
      {
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: "+"About to call GenerateConfig.writeConfig()");
        pw.flush();
      }
      // The configuration is written to the child's stdin before its stderr is read.
      GenerateConfig.writeConfig(outStream,config_args.trim());
      if (DEBUG_LOGFILE && (pw != null) )
      {
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: "+"About to call getStreamContentsTimeSensitive()");
      }
      
      if (DEBUG_LOGFILE && (pw != null) )
      {
        pw.flush();
      }

      int crawler_wait_time_seconds = 0;
            
      boolean crawler_launch_success = false;
      // -1 removes the time limit, so the call returns only when the token is found, the stream
      // ends or the process exits.
      if (synchronous)
      {
        crawler_launch_success = getStreamContentsTimeSensitive(-1, inStream, error_msg_sb, p);
      }
      else
      {
        crawler_wait_time_seconds = 60;
        if (DEBUG_LOGFILE && (pw != null) )
          pw.println("Waiting for: "+crawler_wait_time_seconds+" seconds");
        if (DEBUG_LOGFILE && (pw != null) )
        {
          pw.flush();
        }
           
        crawler_launch_success = getStreamContentsTimeSensitive(
            						crawler_wait_time_seconds, inStream, error_msg_sb, p);
      }
      if (DEBUG_LOGFILE && (pw != null) )
      {
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: "+"Completed getStreamContentsTimeSensitive()");
      }
      if (DEBUG_LOGFILE && (pw != null) )
      {
        pw.flush();
      }

      error_msg_sb.append("\n" +  m_resourceBundle.getString("WKG10097")).append(lineSep);
           
     	// The success flag is true only if the full token was read before the wait ended.
     	inner_map.put(S_REMOTE_CRAWLER_LAUNCHED_SUCCESSFULLY,new Boolean(crawler_launch_success));	
          
      if (DEBUG_LOGFILE && (pw != null) )
      {
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: "+"Completed launchLocalCrawler(). "+
                   "Returning to RMI client invoker");
      }
      if (DEBUG_LOGFILE && (pw != null) )
      {
        pw.flush();
      }
    } 
    catch (Exception e)
    {
      // The stack trace is stored as text; the finally block still records whatever the error
      // buffer holds by then.
      StringWriter st_writer = new StringWriter();
      e.printStackTrace(new PrintWriter(st_writer));
    	inner_map.put(S_LAUNCH_EXCEPTION,st_writer.toString());	
    }
    finally
    {
    	// Runs on every path, so the buffer is returned even after an exception.
    	inner_map.put(S_CRAWLER_PROCESS_ERRORSTREAM,error_msg_sb.toString());	
    }
    return inner_map;
  }
	
  // Reads the crawler's error stream until the success token (bytes 0..99 in
  // sequence) is seen, the stream ends (the crawler process has exited), or the wait time
  // (-1 = no limit) runs out.
  private boolean getStreamContentsTimeSensitive(int wait_time_secs,
                                                 InputStream inStream,
                                                 StringBuffer error_msg_sb,
                                                 Process p) throws Exception
  {
      	
    int  ch = 0;

  	// read_buffr holds the token prefix matched so far plus at most one mismatching character. A
  	// match grows only up to value 99, so read_len never exceeds 100.
  	int  read_buffr_len = 100;
  	char read_buffr[] = new char[read_buffr_len];
  	int  read_len = 0;
    
  	// Value 99, the last character of the token.
  	char end_char = (char)(read_buffr_len-1);
      
  	int  unique_char = 0;
  	// The character value expected next in the token; it resets to 0 after any mismatch.
  	int  end_char_cnt = unique_char;
      
    int  num_seconds_wait = wait_time_secs;

  	boolean crawler_launch_success = false;

    long  current_time = System.currentTimeMillis();
    // Example: 60 seconds gives now + 60000 ms. With -1 the end time lies in the past but is
    // ignored because of the check below.
    long  end_time = current_time + num_seconds_wait*1000;
    
    if (DEBUG_LOGFILE && (pw != null) )
    {
      pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                 " -- ActivatableCrawlerLauncher: getStreamContents "+
                 "Going into wait loop to wait for crawler error output");
    }
    while (true)
    {   	
      if (DEBUG_LOGFILE && (pw != null) )
      {
        pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                   " -- ActivatableCrawlerLauncher: "+"Top of launch-success token wait loop");
      }
            	
      current_time = System.currentTimeMillis();
          		
      // Returns false on timeout; the check runs before every poll.
      if ( (num_seconds_wait != -1)
          &&  (current_time > end_time) )
      {
        if (DEBUG_LOGFILE && (pw != null) )
        {
          pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                     " -- ActivatableCrawlerLauncher: premature timeout ..."+
                     "\tl_num_seconds_wait = "+num_seconds_wait+
                     "\tl_current_time = "+current_time+
                     "\tl_end_time = "+end_time);
        }
        break;
      }
                  
      // Reading only when bytes are available keeps read() from blocking, so the timeout check
      // keeps running.
      if (inStream.available() > 0)
      {
      	ch = inStream.read();
        
        if (ch != -1)
        {
      	  read_buffr[read_len] = (char)ch;
          
          if (DEBUG_LOGFILE && (pw != null) )
          {
            pw.println(ch+" ");
            
          }
          if (DEBUG_LOGFILE && (pw != null) )
          {
            pw.flush();
          }
                    
          read_len++;

          // Trace: bytes 0, 1, 2 extend the match; then 'E' arrives while 3 is expected. The
          // buffer "\0\1\2E" goes to the error text and matching starts again from 0.
          if (ch == end_char_cnt)
          {
            if (ch == end_char)
            {
              // On success the token characters are not added to the error text.
              crawler_launch_success = true;

              if (DEBUG_LOGFILE && (pw != null) )
                pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                           " -- ActivatableCrawlerLauncher: "+"Found success condition");
              if (DEBUG_LOGFILE && (pw != null) )
                pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                           " -- ActivatableCrawlerLauncher: "+"Exiting");
              if (DEBUG_LOGFILE && (pw != null) )
              {
                pw.flush();
              }
              break;
            }
            end_char_cnt++;
          }
          else
          {
            // Adds the partial match and the mismatching character, so ordinary stderr output
            // reaches the caller.
            error_msg_sb.append(new String(read_buffr, 0,read_len));
            read_len = 0;
                    
            end_char_cnt =unique_char;
          }
        }
        else
        {
          if (DEBUG_LOGFILE && (pw != null) )
          {
            pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                       " -- ActivatableCrawlerLauncher: "+"end of stream reached."+
                       " Exiting wait loop");
          }
          break;
        }
      }
      else if (!p.isAlive() && inStream.available() == 0)
      {
        // the crawler has exited and all it wrote is read
        error_msg_sb.append(new String(read_buffr, 0, read_len));
        // Returns false once the process has exited and its stderr is drained.
        break;
      }
      else
      {
        // Polls every 500 ms, so a timeout is noticed up to about half a second late.
        Thread.currentThread().sleep(500);
      }
    }
        
    // Closed whatever the outcome. Read, available or sleep exceptions skip this and propagate to
    // launchLocalCrawler's catch.
    inStream.close();

    if (DEBUG_LOGFILE && (pw != null) )
    {
      pw.println("Time(seconds)=" + (System.currentTimeMillis()/1000) +
                 " -- ActivatableCrawlerLauncher: "+"closed crawler error stream");
    }
          
    if (DEBUG_LOGFILE && (pw != null) )
    {
      pw.println(error_msg_sb.toString());
    }
    if (DEBUG_LOGFILE && (pw != null) )
    {
      pw.println(crawler_launch_success);
    }

    if (DEBUG_LOGFILE && (pw != null) )
    {
      pw.flush();
    }

    return crawler_launch_success;
  }
}
