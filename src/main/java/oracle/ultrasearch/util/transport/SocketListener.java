package oracle.ultrasearch.util.transport;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import oracle.ultrasearch.util.data.UnaryFunction;

/**
 * A SocketListener will create a thread that waits for connections.
 * <pre>
 *    UnaryFunction uf = new UnaryFunction(){
 *       
 *       public Object execute(Object parm)   
 *       {
 *           System.out.println("got connection from: " + ((Socket)parm).getInetAddress().getHostAddress());
 *           return null;   
 *       }
 *    };
 *
 *   SocketListener sl = new SocketListener(8947, uf);
 *   if (sl == null)
 *      System.out.println("Could not create a listener");
 *   else
 *   {
 *      new Thread(sl).start();
 *      System.out.println("Waiting for connections on port: " + sl.getPort());
 *   }
 * </pre>
 */
public class SocketListener implements Runnable 
{
   /** The connected socket */
   protected ServerSocket  m_listenerSocket;
   
   /** The request to execute on connection */
   protected UnaryFunction m_func;

   /** If true, keeps running */
   protected boolean       m_isRunning = false;

   /**
    * Construct a new SocketListener on the port with a function to execute
    * when receiving a request. The default backlog value will be used.
    * @param port the port number to listen at
    * @param func the function to invoke when a connection is received.
    * @exception IOException if a listener cannot be made on the specified
    * interface
    */
   public SocketListener(int port, UnaryFunction func)  throws IOException
   {      
      // Throws if the port is taken, so a constructed listener always has a bound socket.
      m_listenerSocket = new ServerSocket(port);
      m_func = func;
   }
   
   /**
    * Construct a new server socket listener.
    * @param func the method to invoke when receiving a connection.
    */
   public SocketListener(UnaryFunction func)
   {
      // Port 0 lets the system pick a free port; getPort reports it. If binding fails,
      // m_listenerSocket stays null and getPort or run throw NullPointerException.
      try  {  m_listenerSocket = new ServerSocket(0);} catch (IOException e)  {  e.printStackTrace();  }
      m_func = func;
   }
   
   /**
    * Accessor for the port number.
    */
   public int getPort() { return m_listenerSocket.getLocalPort(); }
   
   /**
    * Wait for connections and hand each received connection
    * to the function.
    */
   public void run() 
   {
      m_isRunning = true;
      
      // Any IOException, including the one accept throws after shutdown closes the socket, ends
      // the loop.
      try
      {
         while(m_isRunning)
         {
      
            Socket s = m_listenerSocket.accept();
            // The function runs on the listener thread, so the next connection is not accepted
            // until execute returns.
            m_func.execute(s);
         }
      }
      catch (IOException e) {  m_isRunning = false;  }
   }
   
   /**
    * Stop accepting new connections immediately. Otherwise, the listener
    * will eventually stop once the call to accept throws an exception,
    */
   public void shutdown()
   {
      // Closing first makes a blocked accept throw; clearing the flag alone would not be seen
      // until another connection arrived.
      try { m_listenerSocket.close(); }  catch(Exception e) {  } 
      m_isRunning = false;
   }
}
