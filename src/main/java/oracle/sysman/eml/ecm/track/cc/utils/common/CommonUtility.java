package oracle.sysman.eml.ecm.track.cc.utils.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;
import oracle.sysman.eml.ecm.resources.HCResourceBundle;

/** Helpers shared by the host configuration pages. */
public final class CommonUtility
{
  private CommonUtility()
  {
  }

  /** The host configuration texts in the request's language. */
  public static ResourceBundle getHCResourceBundle(HttpServletRequest request)
  {
    return NLSUtil.getBundle(HCResourceBundle.class.getName(), request);
  }

  /** Keeps a page's data in the HTTP session for the page's data provider. */
  public static void setSessionData(BajaContext context, String key, Object data)
  {
    // getSession(true) creates a session when there is none, so the data is always stored.
    context.getServletRequest().getSession(true).setAttribute(key, data);
  }

  /** The display name of a component type (the bundle's text under the type), or null. */
  public static String getTypeFromBundle(String type, HttpServletRequest request)
  {
    try
    {
      // HCUIUtil passes the component type upper-cased, so the bundle keys must be upper case.
      return getHCResourceBundle(request).getString(type);
    }
    catch (MissingResourceException e)
    {
      // A type without a text gives null, so the caller can fall back to the type's own name.
      return null;
    }
  }

  /** Data provider of the host configuration pages: the data their event handler kept for the page being rendered. */
  public static oracle.cabo.ui.data.DataObject getSessionData(oracle.cabo.ui.RenderingContext context, String namespace,
                                                              String name)
  {
    BajaContext baja = oracle.cabo.servlet.ui.BajaRenderingContext.getBajaContext(context);
    String page = oracle.cabo.servlet.ui.BajaRenderingContext.getPage(context).getName();
    // The key is "dataHandlerResult" followed by the page name, and whoever stores the data must
    // use the same key. Returns null when nothing was stored for the page.
    return (oracle.cabo.ui.data.DataObject) baja.getServletRequest().getSession(true).getAttribute("dataHandlerResult" + page);
  }
}
