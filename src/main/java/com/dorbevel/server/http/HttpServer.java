package com.dorbevel.server.http;

import com.dorbevel.server.ApplicationServer;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.servlet.RequestDispatcher;

/**
 * The HTTP server of an application server; requestWriter, when set, logs every raw request.
 * Once listening, it serves each connection on a thread of its own: it reads a request, hands it
 * to the servlet its path maps to in its application and sends the servlet's response.
 */
public class HttpServer {

  public PrintStream requestWriter;
  private final ApplicationServer applicationServer;
  private ServerSocket serverSocket;

  public HttpServer(ApplicationServer applicationServer) {
    this.applicationServer = applicationServer;
  }

  public ApplicationServer getApplicationServer() {
    return applicationServer;
  }

  /**
   * Listens on the loopback address at the port (0 for any free port) for requests to the sites.
   * @return the port listened on
   */
  public synchronized int listen(int port, final HttpSite... sites) throws IOException {
    // Backlog of 50. Bound to the loopback address only, so other hosts cannot connect.
    final ServerSocket ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    // Kept so that close() can stop the accept loop.
    serverSocket = ss;
    new Thread(() -> {
      while(!ss.isClosed()) {
        try {
          final Socket s = ss.accept();
          // One thread per connection, named by the client's port.
          Thread t = new Thread(() -> serve(s, sites), "HTTP connection " + s.getPort());
          // Daemon, so open connections do not keep the JVM alive.
          t.setDaemon(true);
          t.start();
        }
        catch(IOException e) {
          // Once closed, accept fails by design, and that failure is not printed.
          if(!ss.isClosed()) {
            e.printStackTrace();
          }
        }
      }
    }, "HTTP server " + ss.getLocalPort()).start();
    // The real port, which matters when 0 was asked for.
    return ss.getLocalPort();
  }

  /** Stops listening. */
  public synchronized void close() throws IOException {
    if(serverSocket != null) {
      // The accept loop ends; connections already accepted carry on.
      serverSocket.close();
    }
  }

  /** Serves the request of a connection and closes it. */
  private void serve(Socket s, HttpSite[] sites) {
    // The socket is closed on every path, including the early return at end of input. Only one
    // request is served per connection.
    try(Socket socket = s) {
      InputStream in = s.getInputStream();
      OutputStream out = new BufferedOutputStream(s.getOutputStream());
      // Made up front, so a request that fails to parse still gets an answer.
      DorbevelHttpServletResponse response = new DorbevelHttpServletResponse();
      DorbevelHttpServletRequest request = null;
      try {
        request = new HttpRequestHandler(sites).readRequest(s, in, out);
        if(request == null) {
          return;
        }
        response = request.response;
        RequestDispatcher d = request.servletName == null ? null
            : request.application.getNamedDispatcher(request.servletName);
        if(d == null) {
          // Also reached when the mapping names a servlet that was never added.
          response.sendError(404, DorbevelHttpServletRequest.getResourceNotFoundMessage(request));
        }
        else {
          d.forward(request, response);
        }
      }
      catch(HttpException e) {
        response.sendError(e.getStatus(), e.getMessage());
      }
      catch(Exception e) {
        if(request != null && request.application != null) {
          request.application.log("Error serving " + request.getRequestURI(), e);
        }
        // Partial output is discarded before the 500 is written.
        response.reset();
        response.sendError(500, e.toString());
      }
      response.send(out);
      // the client reads the whole response before the connection ends
      s.shutdownOutput();
      // Unread input at close can make the connection reset and lose the response at the client.
      // Draining stops at end of input or after 2000 ms, when the timeout ends it through the
      // catch.
      s.setSoTimeout(2000);
      while(in.read(new byte[4096]) >= 0) {
      }
    }
    catch(IOException e) {
      // the client has gone
    }
  }
}
