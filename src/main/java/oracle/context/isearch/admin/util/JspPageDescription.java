package oracle.context.isearch.admin.util;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.PageContext;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.PageDescription;
import oracle.cabo.servlet.PageRenderer;
import oracle.cabo.servlet.event.EventHandler;
import oracle.cabo.share.util.NamespaceMap;

/**
 * A PageDescription implementaion that uses a JSP as the renderer.
 */
public class JspPageDescription implements PageDescription
{
  // -------------------------------------------------------------------------
  // Constants
  // -------------------------------------------------------------------------

  static public final String BAJA_CONTEXT_ATTRIBUTE =
                                               "oracle.cabo.servlet.BajaContext";

  // -------------------------------------------------------------------------
  // Static methods
  // -------------------------------------------------------------------------

  /**
   * Gets the BajaContext attached to a request.
   *
   * @param request the servlet request
   *
   * @return the BajaContext associated with the given request;
   *         null if no BajaContext set
   */
  static public BajaContext getBajaContext(ServletRequest request)
  {
    // In the hope that a JSP will attached a BajaContext to
    // the request ...
    return (BajaContext)request.getAttribute(BAJA_CONTEXT_ATTRIBUTE);
  }

  /**
   * Attaches the BajaContext to the request scope of its JSP page context.
   *
   * @param request the servlet request
   * @param bajaContext the BajaContext to save as an attribute
   *        in the given request
   */
  static public void setBajaContext(ServletRequest request,
                                    BajaContext   bajaContext)
  {
    // The PageContext class is resolved by name and cached on first use; a missing class surfaces
    // as NoClassDefFoundError.
    PageContext pageContext =
      (PageContext)
        bajaContext.getService((pageContextClass == null)
                                 ? (pageContextClass =
                                    loadClass("javax.servlet.jsp.PageContext"))
                                 : pageContextClass, null);

    // If we have a PageContext, attach the BajaContext as an attribute.
    if (pageContext != null)
    {
      // Request scope lets getBajaContext find the context through the plain ServletRequest in
      // later included or forwarded pages.
      pageContext.setAttribute(BAJA_CONTEXT_ATTRIBUTE, bajaContext,
                               PageContext.REQUEST_SCOPE);
    }
  }

  // -------------------------------------------------------------------------
  // Constructor
  // -------------------------------------------------------------------------

  /**
   * Constructs a JSP page description instance.
   *
   * @param pageName the page name
   * @param jspName the JSP name
   * @param eventHandler the event handler
   */
  public JspPageDescription(String pageName,
                            String jspName,
                            EventHandler eventHandler)
  {
    _pageName     = pageName;       // Page name
    _jspName      = jspName;        // JSP name
    _eventHandler = eventHandler;   // Event handler
  }

  // -------------------------------------------------------------------------
  // Object property based interface
  // -------------------------------------------------------------------------

  /*
   * Gets the named property, if any, associated with this page.
   *
   * @param name the property name
   * @param namespace the namespace
   *
   * @return the property, or null if none
   */
  public synchronized Object getProperty(String name, Object namespace)
  {
    // The property map is created lazily, so a page with no properties set returns null without
    // allocating.
    return (_properties == null) ? null : _properties.get(name, namespace);
  }

  /*
   * Sets the named property associated with this page.
   *
   * @param name the property name
   * @param namespace the namespace
   * @param value the property value
   */
  public synchronized void setProperty(String name,
                                       Object namespace,
                                       Object value)
  {
    // Both accessors are synchronized because the map is created on first write and shared by
    // every request for this page.
    if (_properties == null) _properties = new NamespaceMap(37);
    _properties.put(name, namespace, value);
  }

  // -------------------------------------------------------------------------
  // PageDescription interface
  // -------------------------------------------------------------------------

  /**
   * Returns the page renderer for this page.
   *
   * @return the page renderer
   */
  public PageRenderer getPageRenderer(BajaContext bajaContext)
  {
    // The same lookup as in JspPageBroker chooses between plain and JSP-aware forwarding for this
    // page's JSP.
    Object pageContext =
        bajaContext.getService((pageContextClass == null)
                ? (pageContextClass =
                   loadClass("javax.servlet.jsp.PageContext"))
                : pageContextClass, null);

    // A new renderer is built on every call; nothing is cached per page.
    return (pageContext == null)
             ? (PageRenderer)new ForwardingPageRenderer(_jspName)
             : (PageRenderer)new JspForwardingPageRenderer(_jspName);


  }

  /**
   * Get the EventHandler enqueued or associated with this page.
   *
   * @return the EventHandler used to process the page's posted data
   */
  public EventHandler getEventHandler(BajaContext bajaContext)
  {
    // The context is ignored; every request gets the handler given at construction, which may be
    // null.
    return _eventHandler;
  }

  // -------------------------------------------------------------------------
  // Private static methods
  // -------------------------------------------------------------------------

  static private Class loadClass(String name)
  {
    try
    {
        return Class.forName(name);
    }
    catch (ClassNotFoundException cnfe)
    {
      // The checked exception becomes an Error, so getPageRenderer and setBajaContext declare no
      // throws clause.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  // -------------------------------------------------------------------------
  // Instance variables
  // -------------------------------------------------------------------------

  private String _pageName;
  private String _jspName;
  private EventHandler _eventHandler;
  private NamespaceMap _properties;

  // .........................................................................
  // Class variables
  // .........................................................................
  static private Class pageContextClass;
}
