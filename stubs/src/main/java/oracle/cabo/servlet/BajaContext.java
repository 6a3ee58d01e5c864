/* Stand-in for the oracle.cabo web UI framework: the context of one request, handed to event handlers. */
package oracle.cabo.servlet;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.share.nls.LocaleContext;

public interface BajaContext
{
  /** The servlet request being served. */
  HttpServletRequest getServletRequest();

  /** A service of the given class offered by the host for this request, or null. */
  Object getService(Class serviceClass, Object key);

  /** The locale of this request. */
  LocaleContext getLocaleContext();
}
