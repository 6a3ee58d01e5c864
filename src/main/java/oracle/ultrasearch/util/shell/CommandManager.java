package oracle.ultrasearch.util.shell;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import oracle.ultrasearch.util.data.UnaryFunction;

/**
 * A simple command manager to enable adding of commands
 * <pre>
 *    CommandManager c = new CommandManager();
 *    c.addCommand("CMD_1", new UnaryFunction(){
 *        public Object execute(Object parms)
 *        {
 *            System.out.println("Executing : "+parms);
 *            return parms;
 *        }
 *    });
 *
 *    c.setDefaultHandler( new UnaryFunction(){  
 *          public Object execute(Object parms)
 *             {
 *             System.out.println("[Default] parms = " + parms);
 *             return null;
 *             }
 *        });
 *   
 *    c.setNullHandler( new UnaryFunction(){  
 *          public Object execute(Object parms)
 *             {
 *             System.out.println("User hit a null command.");
 *             return null;
 *             }
 *        });
 *   
 *    c.execute("CMD_1 foo bar"); // executed, c has 2 args
 *    c.execute("foo bar"); // invokes default, which gets 1 arg
 *    c.execute(null); // no parms
 * </pre>
 */
public class CommandManager implements UnaryFunction 
{

   /** Command to function pointer */
   private Hashtable    m_cmd;

   /** Command name to optional description map */
   private Hashtable    m_desc;
   
   /** Handler for null input */
   private UnaryFunction m_nullHandler;

   /** Handler for no matched commands */
   private UnaryFunction m_defaultHandler;

   /** Indicates whether or not to ignore case when matching string commands */
   private boolean m_ignoreCase = true;
   
   /** Per-thread input and output streams */
   class IONode {
      /**
       * A null field means this thread uses the manager's default stream for that direction.
       */
      InputStream in;
      PrintWriter out;
   }

   /**
    * Commands can be thread specific
    */
   private Hashtable m_ioMap;
   
   /** The default input stream */
   private java.io.InputStream  m_in;
   
   /** The default output stream */
   private java.io.PrintWriter  m_out;
   
   /**
    * Construct a new CommandManager.
    */
   public CommandManager() 
   {
      m_cmd = new Hashtable();
      m_desc = new Hashtable();
      m_ioMap = new Hashtable();
      // set the default streams
      m_in  = System.in;
      // This PrintWriter does not flush automatically, so output written through it stays buffered
      // until flush is called.
      m_out = new PrintWriter(System.out);
   }
   
   /**
    * Add a command without a description.
    * @param str the command name
    * @param func the command to execute
    */
   public void addCommand(String str, UnaryFunction func)     {  addCommand(str, null, func); }
   
   /**
    * Add a command with an optional description.
    * @param str the command name
    * @param desc an optional description of the command
    * @param func the command to execute
    */
   public void addCommand(String str, String desc, UnaryFunction func) 
   {
      // Names are lower-cased only while ignoreCase is true. A name stored that way will not match
      // a mixed-case command after setIgnoreCase(false).
      str = m_ignoreCase ? str.toLowerCase() : str;
      
      // Hashtable throws NullPointerException for a null name or function. Adding a name again
      // replaces its function.
      m_cmd.put(str, func);
      
      // A null description leaves any earlier description for the same name in place.
      if(desc != null)
         m_desc.put(str, desc);
   }
         
   
   /**
    * Set the handler for null commands
    * @param nullHandler handles null commands
    */
   public void setNullHandler (UnaryFunction nullHandler)     
   { 
      m_nullHandler = nullHandler; 
   }

   
   /**
    * Set the default handler.
    * @param defaultHandler invoked when no commands match
    */
   public void setDefaultHandler (UnaryFunction defaultHandler) 
   { 
      m_defaultHandler = defaultHandler; 
   }

   /**
    * Perform the necessary action for case insensitive
    * commands.
    * @param ignoreCase if true, commands will be converted
    * to lower case before being resolved.
    */
   public void setIgnoreCase(boolean ignoreCase) {  m_ignoreCase = ignoreCase; }
   
   /**
    * Return an enumeration of the commands.
    */
   public java.util.Enumeration getCommandNames() { return  m_cmd.keys();  }
   
   /**
    * Return the description of the command.
    * @param commandName the command to describe
    */
   public String getDescription(String commandName) {  return  (String) m_desc.get(commandName);  }
   
   /**
    * An object input that can be
    * an <code>String</code> or <code>String[]</code>.
    * @param command if a <code>String</code>, it will be broken
    * into command arguments using the ' ' separator. If it is a 
    * <code>String[]</code>, then it is deemed to have already
    * been parsed.
    */
   public Object execute(Object command) 
   {
      // Input of any other type is ignored, and the result is always null.
      if (command instanceof String [])
         execute((String[]) command);
      else if (command instanceof String)
         execute((String) command);
      else if (command == null)
         handleNull();
   
      return null;
   
   }
   
   public void execute(String str) 
   {
   
      if (str != null){
         // Only the space character separates tokens, and runs of spaces give no empty tokens. An
         // empty or all-space string gives zero tokens and calls no handler.
         StringTokenizer stok = new StringTokenizer(str, " ");
     
         String[] parms = new String[stok.countTokens()];
         int ndx = 0;
         while(stok.hasMoreTokens())
            parms[ndx++] = stok.nextToken();
         execute(parms);
         }
      else
         handleNull();
   }
   
   /**
    * Execute the command contained in the first index of the
    * parameter array with the rest of the array acting as
    * the parameters.
    * @param parms the command + parameters
    */
   public void execute(String[] parms) 
   {
      if (parms != null)
      {
         // execute some command based on the first parm.
         if (parms.length > 0)  {
            // An empty array reaches neither the default nor the null handler.
            String cmd = parms[0];
      
            // The command word is removed: "CMD_1 foo bar" runs with {"foo", "bar"}. A one-word
            // command gets an empty array, never null.
            String[] sub_parms = new String[parms.length-1];
            if (parms.length > 1)
              System.arraycopy(parms, 1, sub_parms, 0, sub_parms.length);

            execute(cmd, sub_parms);
            

         }
      }
      else   
         handleNull();
   }
   
   /**
    * Execute the command. If there is no hit in the command map,
    * the default handler is invoked. If the command is null,
    * the null handler is invoked instead.
    * @param cmd the command to execute
    * @param cmd_parms the command parameters
    */
   public void execute(String cmd, String[] cmd_parms) 
   {      
      if (cmd != null)
      {
      
         // see if we have a match
         UnaryFunction func;
         // Lookup follows the current ignoreCase setting, not the setting in force when the
         // command was added.
         if (m_ignoreCase)
            func = (UnaryFunction) m_cmd.get(cmd.toLowerCase());
         else
            func = (UnaryFunction) m_cmd.get(cmd);
   
         if (func != null){   
            // execute this command
            func.execute(cmd_parms);
            }
         else
            // handle default
            handleDefault(cmd_parms);
      }
      else 
         handleNull();

   }
   
   /**
    * Mutator for the input stream.
    * @param in the input stream to use
    */
   public void setInputStream(java.io.InputStream in)
   {
      // Streams are keyed by the Thread object, and nothing here removes an entry once it is
      // added. Each thread reads and writes only its own key, and Hashtable synchronizes each
      // call.
      IONode ioNode = (IONode) m_ioMap.get(Thread.currentThread());
      
      if (ioNode != null)
         ioNode.in = in;
      else {
         ioNode = new IONode();
         ioNode.in = in;
         m_ioMap.put(Thread.currentThread(), ioNode);
      }
   }

   /**
    * Mutator for the output stream.
    * @param out the output stream to use.
    */
   public void setPrintWriter(java.io.PrintWriter out)
   {
      IONode ioNode = (IONode) m_ioMap.get(Thread.currentThread());
      
      if (ioNode != null) 
         ioNode.out = out;
      else {
         ioNode = new IONode();
         ioNode.out = out;
         m_ioMap.put(Thread.currentThread(), ioNode);
      } 
   }

   /**
    * Accessor for the input stream. Handles
    * thread specific input streams.
    */
   public java.io.InputStream  getInputStream()
   {
      IONode ioNode = (IONode) m_ioMap.get(Thread.currentThread());
      
      // A thread that set only an output stream still reads from the default input.
      if (ioNode == null || ioNode.in == null)
         return m_in;
      else
         return ioNode.in;
    
   }

   /**
    * Accessor for the PrintWriter. Handles
    * thread specific PrintWriters.
    */
   public java.io.PrintWriter getPrintWriter()
   {
      IONode ioNode = (IONode) m_ioMap.get(Thread.currentThread());

      if (ioNode == null || ioNode.out == null)
         return m_out;
      else
         return ioNode.out;
   }
   
   /**
    * Null command handler. Invokes the null handler
    * if one is specified.
    */
   private void handleNull()
   {
      // With no null handler set, null input is silently ignored.
      if (m_nullHandler != null)
         m_nullHandler.execute(null);

   }
   
   /**
    * Default command handler. Invokes the default handler
    * if one is specified.
    * @param parms the command params
    */
   private void handleDefault(String[] parms)
   {
      // With no default handler set, an unknown command is silently ignored.
      if (m_defaultHandler != null)
         m_defaultHandler.execute(parms);
   }   
         
   

}
