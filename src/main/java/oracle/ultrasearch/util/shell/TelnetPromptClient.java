package oracle.ultrasearch.util.shell;

import java.io.IOException;
import java.net.Socket;

/**
 * TelnetClient. Given a host and port,
 * connect to the host at the indicated port
 * and using the console (assumption made).
 */
public class TelnetPromptClient
{

   /** the socket */
   private Socket m_sock;
 
   /** relays the socket input to the console */
   RelayThread2 m_rt2;

   /** relays the console input to the socket */
   RelayThread m_rt1;
   
   /**
    * Construct a new TelnetPromptClient using the specified socket.
    * @param sock the socket to use
    * @exception IOException if the connection fails
    */
   public TelnetPromptClient(Socket sock) throws java.io.IOException
   {
      m_sock = sock;
      
      // If getting either socket stream throws, the constructor fails before any relay thread
      // starts.
      m_rt1 = new RelayThread(this, System.in, m_sock.getOutputStream());
      m_rt2 = new RelayThread2(this, m_sock.getInputStream(), System.out);
      
      m_rt1.start();
      m_rt2.start();
   }
   
   /**
    * Close the client and associated threads.
    */
   public void close()
   {
      // The socket is closed first. Any exception from that is ignored, so both relays are still
      // shut down.
      try { m_sock.close(); }  catch (Exception e) {  }
      m_rt1.shutdown();
      m_rt2.shutdown();
   }
   
   
   /**
    * Use:
    *<pre>
    *   java TelnetPromptClient host port
    *</pre>
    */
   public static void main(String[] args)
   {
   
      // With fewer than two arguments, print usage and exit with status -1. Extra arguments are
      // ignored.
      if (args.length < 2)
      {
         System.out.println("Usage : java oracle.ultrasearch.util.shell.TelnetPromptClient host port");
         System.exit(-1);
      }
         
         
      try {
         // A non-numeric port (NumberFormatException) or a failed connection is caught below and
         // only printed.
         new TelnetPromptClient(new Socket(args[0], Integer.parseInt(args[1])));
      }
      catch (Exception e) {  
         e.printStackTrace();    
      }
   }
   

}
