/* Stand-in for the oracle.cabo web UI framework: renders a page for a request. */
package oracle.cabo.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

public interface PageRenderer
{
  void renderPage(BajaContext context, Page page) throws IOException, ServletException;
}
