package oracle.sysman.emSDK.svlt;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import oracle.sysman.emSDK.svc.conn.ConnectionService;

/**
 * The console's filter of every request: when the request has been served, the repository
 * connections it used go back to their pool (ConnectionService.returnConnection). ConsoleStartup
 * maps it to all requests of its application.
 */
public class ConnectionReturnFilter implements Filter
{
  public void init(FilterConfig config)
  {
  }

  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
    throws IOException, ServletException
  {
    try
    {
      // The finally block returns the connections even when the page throws, so a failed request
      // cannot hold them.
      chain.doFilter(request, response);
    }
    finally
    {
      // The cast assumes an HTTP request.
      ConnectionService.returnConnection((HttpServletRequest) request);
    }
  }

  public void destroy()
  {
  }
}
