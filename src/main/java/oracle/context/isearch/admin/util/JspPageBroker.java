package oracle.context.isearch.admin.util;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;

import oracle.cabo.servlet.AbstractPageBroker;
import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.PageRenderer;
import oracle.cabo.servlet.event.EventHandler;
import oracle.cabo.servlet.util.ConfigUtils;

/**
 * A PageBroker implementation which uses JSP <CODE>RequestDispatchers</CODE>
 * to render pages.
 * <P>
 * The base JSP URL is obtained from the <b>oracle.cabo.servlet.JspBaseURL</b>
 * servlet init parameter or it can be set programatically.
 *
 **/
public class JspPageBroker extends AbstractPageBroker
{
  /**
   * Returns the base JSP URL.
   *
   * @return the base JSP URL, including trailing slash, if set
   **/
  public String getBaseJspURL() { return _jspBaseURL; }

  /**
   * Registers an EventHandler for the given page name with this PageBroker.
   * The PageDescription will be automatically registered as a 
   * <code>JspPageDescription</code>
   *
   * @param pageName the name of the page
   * @param eventHandler the EventHandler used to process the page's posted data
   **/
  public void registerPageDescription(String pageName, EventHandler eventHandler)
  {
    // The JSP name is fixed at registration, so a later setBaseJspURL does not change pages
    // already registered.
    registerPageDescription(pageName,
                            new JspPageDescription(pageName, 
                                                   getJspName(pageName), 
                                                   eventHandler));
  }



  /**
   * Sets the base JSP URL.
   *
   * @param baseURL the base URL for JSPs within the resolution of
   *        JSP web resources; always ends in a slash ("/")
   *
   **/
  public void setBaseJspURL(String baseURL)
  {
    // A null base falls back to the root, and a missing trailing slash is added so getJspName can
    // append the page name directly; "admin" becomes "admin/".
    if (baseURL == null) baseURL = "/";
    else if (!baseURL.endsWith("/")) baseURL = baseURL + "/";

    // This field is read by every later getJspName call, so it should be set before pages are
    // registered.
    _jspBaseURL = baseURL;
  }
  
  /**
   * Returns the PageRenderer for the given page.
   *
   * @param page the page to render
   *
   * @return the page renderer
   **/
  protected PageRenderer getPageRenderer(BajaContext bajaContext,
                                         Page       page)
  {
    // A renderer supplied by the base broker takes precedence; the JSP renderer is only built as a
    // fallback.
    PageRenderer pageRenderer = super.getPageRenderer(bajaContext, page);

    if (pageRenderer == null)
    {
      String jspName = getJspName(page.getName());
      // The PageContext class is loaded by name and cached on first use, so this class loads even
      // where the JSP API is absent until a page is rendered.
      Object context =
        bajaContext.getService((pageContextClass == null)
                                 ? (pageContextClass =
                                    loadClass("javax.servlet.jsp.PageContext"))
                                 : pageContextClass, null);
      // Without a JSP PageContext the request is forwarded plainly; inside a JSP the JSP-aware
      // forwarding renderer is used.
      if (context == null)
      {
        pageRenderer = new ForwardingPageRenderer(jspName);
      }
      else
      {
      	pageRenderer = new JspForwardingPageRenderer(jspName);
      }
    }

    return pageRenderer;
  }

  /**
   * Initializes the PageBroker with its associated Servlet instance,
   * and ServletConfig.
   *
   * @param servlet the associated servlet
   * @param config the associated servlet configuration
   **/
  public void init(Servlet servlet, ServletConfig config)
    throws ServletException
  {
    // The base init must run first so the broker is set up before the URL is read.
    super.init(servlet, config);

    // get the base JSP URL
    if (_jspBaseURL == null)
    {
      // A base URL set programmatically before init wins over the init parameter; the parameter
      // name is matched ignoring case.
      setBaseJspURL(ConfigUtils.getInitParameterIgnoreCase(config,
                                                           _JSP_BASE_URL_KEY));
    }
  }

  /**
   * The JSP page is the page name with a .jsp extension. <BR>
   * <CODE><pageName></CODE> -> <CODE><pageName>.jsp</CODE>
   *
   * @param pageName the name of the page
   *
   * @return the JSP name for the given page name
   */
  protected String getJspName(String pageName)
  {
    // With base "/admin/" and page "home" this yields "/admin/home.jsp"; a null base before init
    // would produce "nullhome.jsp".
    return _jspBaseURL + pageName + ".jsp";
  }

  static private Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException cnfe)
    {
      // A missing class is turned into an Error, so callers need not declare or catch a checked
      // exception.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  //--------------------------------------------------------------------------
  // Variables
  //--------------------------------------------------------------------------

  /**
   * The base URL to use to resolve all JSPs within the resolution of
   * JSP web resources.
   **/
  private         String _jspBaseURL;
 
  //--------------------------------------------------------------------------
  // Constants
  //--------------------------------------------------------------------------

  /** The init parameter naming the base JSP URL. **/
  private static final String _JSP_BASE_URL_KEY = 
    "oracle.cabo.servlet.JspBaseURL";

  // ...........................................................................
  // Class variables
  // ...........................................................................
  static private Class pageContextClass;
}
