package oracle.ultrasearch.util.shell;

import java.io.IOException;
import java.net.Socket;

/**
 * A telnet version of the Prompt
 */
public class TelnetPrompt extends CommandPrompt 
{

   /** the socket used */
   private Socket m_sock;
   
   /**
    * Create a new telnet prompt that uses the
    * supplied CommandManager and the connected socket supplied.
    * @param cmd use the commands contained in this set
    * @param sock use this socket to connect the command
    * line.
    */
   public TelnetPrompt(CommandManager cmd, Socket sock) 
   {
      super(cmd);
      
      // The socket should already be connected, because init() takes its streams from it.
      m_sock = sock;
   }
   
   /**
    * Extract the input/output streams from the socket.
    */
   public void init()
   {
      try {
         // Call init() before the prompt reads or writes. A stream failure becomes an unchecked
         // RuntimeException that carries only the original exception's text.
         setInputStream(m_sock.getInputStream());
         setOutputStream(m_sock.getOutputStream());
         }
      catch (java.io.IOException e){
         throw new RuntimeException(e.toString());
         }
      }

   /**
    * Close the socket.
    */
   public void close() {  
      // Any IOException from close is ignored.
      try { m_sock.close(); return;} catch (IOException e){  }
   }
}
