package oracle.sysman.eml.ecm.util;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.cabo.servlet.Page;
import oracle.cabo.servlet.event.EventResult;
import oracle.cabo.servlet.event.PageEvent;
import oracle.cabo.servlet.ui.UIEventResult;
import oracle.cabo.servlet.util.RedirectUtils;

/** Page flow helpers of the configuration-management pages. */
public final class EcmUtil
{
  public static final String ERROR_PAGE = "ecm/error";

  private EcmUtil()
  {
  }

  /** The event's parameter as a number; 0 when it is absent or no number. */
  public static int getEventParameterAsIntWithZeroAsDefault(PageEvent event, String name)
  {
    try
    {
      // getEventParameterString never returns null, so an absent parameter parses "" and gives 0.
      // Whitespace is trimmed, and values outside the int range also give 0.
      return Integer.parseInt(getEventParameterString(event, name).trim());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /** The snapshot tracking pages' messages in the request's language. */
  public static java.util.ResourceBundle getTrkMsgBundle(HttpServletRequest request)
  {
    return oracle.sysman.emSDK.util.jdk.NLSUtil.getBundle(oracle.sysman.eml.ecm.resources.TrackResourceBundle.class.getName(), request);
  }

  /**
   * The error page: the message, the failure's own message as detail, and the page to go back to
   * (its name in "returnPage").
   */
  public static EventResult displayError(String message, Page previousPage, Throwable e, HttpServletRequest request)
  {
    Page error = new Page(ERROR_PAGE);
    error.setProperty("errorMessage", message);
    // "errorDetails" is set only when the failure has a message.
    if (e != null && e.getMessage() != null)
      error.setProperty("errorDetails", e.getMessage());
    if (previousPage != null)
      error.setProperty("returnPage", previousPage.getName());
    return new UIEventResult(error);
  }

  /** The event's parameter, or "" when absent. */
  public static String getEventParameterString(PageEvent event, String name)
  {
    String v = event.getParameter(name);
    return v == null ? "" : v;
  }

  /** Back to the page a wizard was opened from (its URL), else to the functions page. */
  public static EventResult returnToCaller(BajaContext context, Page page, PageEvent event, String url)
  {
    // page and event are not used. A given URL wins over the functions page.
    return new UIEventResult(RedirectUtils.getRedirectPage(url != null ? url : EcmSessionUtil.getFunctionsPage(context)));
  }
}
