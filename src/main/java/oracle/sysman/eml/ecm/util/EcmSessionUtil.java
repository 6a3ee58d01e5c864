package oracle.sysman.eml.ecm.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.ui.BajaRenderingContext;
import oracle.cabo.ui.RenderingContext;
import oracle.cabo.ui.data.DictionaryData;
import oracle.cabo.ui.data.MessageData;
import oracle.sysman.eml.ecm.ui.EcmUIUtil;
import oracle.sysman.emSDK.svc.ServiceUtil;
import oracle.sysman.emSDK.svc.conn.ConnectionService;

/** The session and repository connection of a configuration-management page's request. */
public class EcmSessionUtil
{
  private EcmSessionUtil() {}

  /** The URL of the page to go back to (getPreviousPage), with that page's properties. */
  public static String getPreviousPageURL(BajaContext context, oracle.cabo.servlet.Page page)
  {
    // When no previous page is named, this is the page itself, so the URL reloads the current
    // page.
    oracle.cabo.servlet.Page previous = getPreviousPage(context, page);
    java.util.HashMap properties = new java.util.HashMap();
    // Every property of the previous page becomes a parameter of the link.
    for (java.util.Enumeration e = previous.getPropertyNames(); e.hasMoreElements(); )
    {
      String name = (String) e.nextElement();
      properties.put(name, previous.getProperty(name));
    }
    return oracle.sysman.eml.ecm.ui.EcmUIUtil.constructURLWithPageProperties(context, previous.getName(), properties, null);
  }

  /**
   * The connection to the patch service: its URL is the repository parameter "Patch_Search_URL", its sign-in
   * the console's patch service credentials. Null, with the page's "configError" set, while either is not set.
   */
  public static oracle.sysman.eml.ecm.patch.ARUConnection getARUConnection(BajaContext context, Connection connection,
                                                                           Page page) throws SQLException
  {
    // A blank URL counts as not set; a set URL is trimmed before use.
    String url = oracle.sysman.eml.ecm.patch.repaccess.ParametersSql.getParameterValue(connection, "Patch_Search_URL");
    // Only the first credential must be non-empty. The second is passed on as it is, null
    // included.
    String[] creds = oracle.sysman.eml.ecm.patch.repaccess.TargetsSql.getMetalinkCredentials(connection);
    if (url == null || url.trim().length() == 0 || creds[0] == null || creds[0].length() == 0)
    {
      // The error goes into the page instead of an exception; null is the caller's only other
      // signal.
      page.setProperty("configError", "ERR_ARUCONNECT");
      return null;
    }
    return new oracle.sysman.eml.ecm.patch.ARUConnection(url.trim(), creds[0], creds[1]);
  }

  public static HttpSession getHttpSession(BajaContext context)
  {
    // Creates a session when the request has none.
    return context.getServletRequest().getSession(true);
  }

  public static HttpSession getHttpSession(RenderingContext context)
  {
    return getHttpSession(BajaRenderingContext.getBajaContext(context));
  }

  /**
   * The console user's repository connection for this request; the caller closes it. A
   * repository that cannot be reached fails the page (IllegalStateException).
   */
  public static Connection getConnection(BajaContext context)
  {
    HttpServletRequest request = context.getServletRequest();
    // The service is looked up on every call.
    ConnectionService cs = (ConnectionService) ServiceUtil.getService(context, ConnectionService.class.getName());
    try {
      return cs.getConnection(request);
    } catch (SQLException e) {
      // The SQLException becomes unchecked so pages need not declare it. Only its message is kept,
      // not the exception as cause.
      throw new IllegalStateException("No repository connection: " + e.getMessage());
    }
  }

  public static Connection getConnection(RenderingContext rc, BajaContext context)
  {
    // A given BajaContext wins over the one taken from the rendering context.
    return getConnection(context != null ? context : BajaRenderingContext.getBajaContext(rc));
  }

  /** The page to go back to: the page's (or request's) "previousPage", else the page itself. */
  public static oracle.cabo.servlet.Page getPreviousPage(BajaContext context, oracle.cabo.servlet.Page page)
  {
    String name = page.getProperty("previousPage");
    if (name == null && context.getServletRequest() != null)
      name = context.getServletRequest().getParameter("previousPage");
    // An empty name counts as none. A named page is created with no properties.
    return name == null || name.length() == 0 ? page : new oracle.cabo.servlet.Page(name);
  }

  /** The console page that lists the configuration-management functions (where a wizard ends). */
  public static final String FUNCTIONS_PAGE = "ecm/functions";

  public static HttpServletRequest getHttpServletRequest(BajaContext context)
  {
    return context.getServletRequest();
  }

  /** The response of this request, where the host hands it on; else null. */
  public static HttpServletResponse getHttpServletResponse(BajaContext context)
  {
    // Null when the host does not offer the response as a service.
    return (HttpServletResponse) context.getService(HttpServletResponse.class, null);
  }

  /** The URL of a console page or file (relative to the console) under the console's context path. */
  public static String getServletContextPath(HttpServletRequest request, String url)
  {
    String base = (request == null || request.getContextPath() == null) ? "" : request.getContextPath();
    // "ecm/functions" and "/ecm/functions" both give "<context path>/ecm/functions". Without a
    // request, the result starts at "/". url must not be null.
    return url.startsWith("/") ? base + url : base + "/" + url;
  }

  public static String getServletContextPath(BajaContext context, String url)
  {
    return getServletContextPath(context.getServletRequest(), url);
  }

  public static String getImageContextPath(RenderingContext context, String image)
  {
    return getServletContextPath(BajaRenderingContext.getBajaContext(context), image);
  }

  /** The URL of the functions page. */
  public static String getFunctionsPage(BajaContext context)
  {
    return getServletContextPath(context, FUNCTIONS_PAGE);
  }

  /** The URL the user came from (the request's referrer), else the functions page. */
  public static String getPreviousPage(RenderingContext rc)
  {
    BajaContext context = BajaRenderingContext.getBajaContext(rc);
    String referer = context.getServletRequest().getHeader("Referer");
    // The Referer header is used as the browser sent it; a missing or empty one falls back to the
    // functions page.
    return (referer == null || referer.length() == 0) ? getFunctionsPage(context) : referer;
  }

  public static String getFullOEMPageTitle(RenderingContext rc, String title)
  {
    return EcmUIUtil.getPageTitle(BajaRenderingContext.getBajaContext(rc), title);
  }

  /** A data provider's failure: status "failure", the header, the message and the cause's message. */
  public static DictionaryData createErrorMessage(String header, String message, Throwable cause)
  {
    DictionaryData result = new DictionaryData();
    result.put("status", "failure");
    result.put("errorHeader", header);
    result.put("errorMessage", message);
    // "errorDetails" is set only when the cause has a message.
    if (cause != null && cause.getMessage() != null)
      result.put("errorDetails", cause.getMessage());
    return result;
  }

  /** The page shown again with an error message about the field (may be null). */
  public static UIEventResult createErrorMessage(Page page, String field, String header, String message, Throwable cause)
  {
    return createMessage(page, "error", field, null, header, message, cause);
  }

  /** The same, with a URL the message links to (may be null). */
  public static UIEventResult createErrorMessage(Page page, String field, String url, String header, String message,
                                                 Throwable cause)
  {
    return createMessage(page, "error", field, url, header, message, cause);
  }

  /** The page shown again with an information message. */
  public static UIEventResult createInfoMessage(Page page, String field, String header, String message, Throwable cause)
  {
    return createMessage(page, "info", field, null, header, message, cause);
  }

  private static UIEventResult createMessage(Page page, String type, String field, String url, String header,
                                             String message, Throwable cause)
  {
    // For example, header "Not saved", message "Try again." and a cause with message "timeout"
    // give "Not saved: Try again. (timeout)".
    String text = header == null ? message : header + ": " + message;
    if (cause != null && cause.getMessage() != null)
      text += " (" + cause.getMessage() + ")";
    MessageData messages = new MessageData();
    // Any type other than "error" is shown as information.
    if ("error".equals(type))
      messages.addError(text);
    else
      messages.addInfo(text);
    UIEventResult result = new UIEventResult(page);
    result.setDataProvider(messages.toDataProvider());
    // Properties without a value are not set at all.
    if (field != null)
      result.setProperty("messageField", field);
    if (url != null)
      result.setProperty("messageURL", url);
    return result;
  }

  /**
   * The validation page of a wizard step: its title, type (error or warning), message and the
   * labelled messages, with the step to go back to and, for a warning, the step to go on to.
   */
  public static UIEventResult createErrorPage(String title, String type, String message, String detail,
                                              String backPage, String nextPage, String cancelPage,
                                              String labels, String texts)
  {
    Page error = new Page(EcmUtil.ERROR_PAGE);
    String[][] props = { {"errorTitle", title}, {"messageType", type}, {"errorMessage", message},
                         {"errorDetails", detail}, {"returnPage", backPage}, {"nextPage", nextPage},
                         {"cancelPage", cancelPage}, {"messageLabels", labels}, {"messageTexts", texts} };
    // Null values are left unset rather than stored, so the error page sees them as absent.
    for (int i = 0; i < props.length; i++)
      if (props[i][1] != null)
        error.setProperty(props[i][0], props[i][1]);
    return new UIEventResult(error);
  }

  /** The error page for a wizard step reached without its wizard (the session's state is gone). */
  public static UIEventResult showPageInvalid(BajaContext context)
  {
    String text = EcmUIUtil.getResourceString(context, EcmResourceBundle.class.getName(), "ERRMSG_PAGEINVALID", null);
    // displayError returns a UIEventResult, so the cast holds. The user goes back to the functions
    // page, with no failure detail.
    return (UIEventResult) EcmUtil.displayError(text, new Page(FUNCTIONS_PAGE), null, context.getServletRequest());
  }
}
