package oracle.sysman.eml.ecm.ui;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import oracle.cabo.servlet.BajaContext;
import oracle.sysman.emSDK.util.jdk.NLSUtil;

/** Texts of the configuration-management pages. */
public class EcmUIUtil
{
  private EcmUIUtil() {}

  /**
   * The text of key in the named bundle, in the request's language (the server's without a
   * request), filled with params; the key itself when the bundle lacks it.
   */
  public static String getResourceString(HttpServletRequest request, String bundle, String key, Object[] params)
  {
    String text;
    try {
      ResourceBundle rb = (request == null) ? NLSUtil.getBundle(bundle, Locale.getDefault())
                                            : NLSUtil.getBundle(bundle, request);
      text = rb.getString(key);
    } catch (MissingResourceException e) {
      return key;
    }
    return (params == null || params.length == 0) ? text : MessageFormat.format(text, params);
  }

  public static String getResourceString(BajaContext context, String bundle, String key, Object[] params)
  {
    return getResourceString(context == null ? null : context.getServletRequest(), bundle, key, params);
  }
}
