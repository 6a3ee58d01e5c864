package oracle.ultrasearch.util.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Command prompt
 */
public class CommandPrompt extends Thread
{
   
   /** The user's command source */
   private CommandManager m_cmd;
   
   /** the user's input source */
   private InputStream m_in;
   
   /** the user's output stream */
   private PrintWriter m_out;
   
   /** If true, continue running */
   private boolean m_isRunning = true;
   
   /** the prompt to output */
   private String m_prompt = ">";
   
   /**
    * Construct a new prompt.
    * @param cmd use this command set for execution
    */
   public CommandPrompt(CommandManager cmd) 
   {
      m_cmd = cmd;
      
   }
   
   /**
    * Perform the necessary initialization.
    */
   public void init() {
      // Defaults apply only to streams not set before run, so setInputStream or setOutputStream
      // called earlier take precedence over System.in and System.out.
      if (m_in == null) setInputStream(System.in);
      if (m_out == null) setOutputStream(System.out);
   }
   
   /**
    * Sets the input stream to use
    * @param in the stream to use
    */
   public void setInputStream(InputStream in)
   {
      m_in = in;
      
      m_cmd.setInputStream(m_in);
   }
   
   /**
    * Sets the output stream to use
    * @param stream the stream used by this class
    */
   public void setOutputStream(OutputStream stream)
   {
      // Autoflush only acts on println, so the prompt, written with print, is flushed explicitly
      // before the blocking read.
      m_out = new PrintWriter(stream, true);
      m_cmd.setPrintWriter(m_out);
   }
   
   /**
    * Accessor for the input stream.
    */
   public InputStream  getInputStream()  {  return m_in; }

   /**
    * Accessor for the output console.
    */
   public PrintWriter getPrintWriter() {  return m_out;  }

   
   /**
    * Accessor for the command manager in use.
    */
   public CommandManager getCommandManager()  {  return m_cmd; }
   
   /**
    * Mutator for the prompt message.
    * @param prompt the new string that will prompt the user
    */
   public void setPrompt(String prompt)
   {
      m_prompt = prompt;
   }
   
   /**
    * Accessor for the prompt.
    */
   public String getPrompt() { return m_prompt; }
   
   /**
    * Mutator for the running flag.
    * @param running if false, stop.
    */
   public void setRunning(boolean running) {  m_isRunning = running; }
   
   /**
    * Force to a shutdown state.
    */
   public void shutdown()
   {
      setRunning(false);

      try {
         // A failure to close is ignored so that interrupt still runs; the stopped flag is only
         // seen once the pending readLine returns.
         m_in.close();
         }
      catch (Exception e) {  }
      interrupt();
   }
   
   /**
    * Set false after the first pass, so the banner appears once, before the first prompt only.
    */
   boolean m_first_started = true;

   protected static final int MAX_COMMAND_INPUT_LENGTH = 1024;

   /**
    * Start the native prompt.
    */
   public void run()
   {
      init();
    
      int res = 0;
      char[] cbuf = new char[MAX_COMMAND_INPUT_LENGTH];
      String line = null;
      
      // One reader serves the whole session, so input it has buffered beyond the current line is
      // kept for the next line.
      BufferedReader in = new BufferedReader(new InputStreamReader(m_in));
         
      // An IOException from reading ends the prompt quietly, with no message.
      try {      
         while (m_isRunning== true) {

            if (m_first_started) {
            m_out.print("\r\nOracle Web Search Crawler 9.0.0");
            }

            m_first_started = false;

            m_out.print(m_prompt); 
            m_out.flush();
               
            line = in.readLine();
               
            // At end of input the null line is still passed to execute before the loop stops, so
            // the command manager also sees the end.
            m_cmd.execute(line);
               
            if (line == null) {
               // EOF - the user has likely exited somehow
               m_isRunning = false;
               }
            }
         }
      catch (IOException e) { }
   
   }
}
