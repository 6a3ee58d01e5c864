package oracle.sysman.emSDK.util.mtrx;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;

import oracle.sysman.emSDK.util.jdk.NLSUtil;

/**
 * Texts of target types and their metrics in the request's language, from the target-type
 * bundles: the generated bundle &lt;package&gt;.&lt;type&gt;Msg and the extension bundle
 * &lt;package&gt;.&lt;type&gt;_ExtMsg. A text missing from both falls back to the one the
 * repository gave.
 */
public class TargetMetricUtil
{
  public static final String BUNDLE_PACKAGE = "oracle.sysman.eml.rsc.gen.";
  /** Separator of the values in a stored alert message's parameter list. */
  public static final String PARAM_SEPARATOR = ",";

  protected TargetMetricUtil() {}

  public static String getGenResourceBundleName(ServletRequest request, String targetType)
  {
    // For example, type "host" gives "oracle.sysman.eml.rsc.gen.hostMsg". request does not affect
    // the name.
    return BUNDLE_PACKAGE + targetType + "Msg";
  }

  public static String getExtResourceBundleName(ServletRequest request, String targetType)
  {
    return BUNDLE_PACKAGE + targetType + "_ExtMsg";
  }

  /** The text of key in the type's generated bundle, else in its extension bundle; null if in neither. */
  public static String getString(ServletRequest request, String targetType, String key)
  {
    if (targetType == null || key == null)
      return null;
    String[] names = {getGenResourceBundleName(request, targetType), getExtResourceBundleName(request, targetType)};
    // The generated bundle is tried first, so its text wins when both bundles define the key.
    for (int i = 0; i < names.length; i++) {
      // A MissingResourceException, whether for the bundle or the key, moves on to the next
      // bundle. Any other exception is passed on.
      try {
        ResourceBundle rb = NLSUtil.getBundle(names[i], request);
        return rb.getString(key);
      } catch (MissingResourceException e) {
        // not in this bundle
      }
    }
    return null;
  }

  /** The label of a metric or column by its NLS id, or the label the repository gave. */
  public static String getLocalizedLabel(ServletRequest request, String targetType, String label, String nlsId)
  {
    String text = getString(request, targetType, nlsId);
    return text != null ? text : label;
  }

  /** The display name of a target type ("&lt;type&gt;_name" or "name" in its bundle), else the type. */
  public static String getLocalizedTargetTypeLabel(ServletRequest request, String targetType)
  {
    // "<type>_name" is tried in both bundles before "name" is tried in either.
    String text = getString(request, targetType, targetType + "_name");
    if (text == null)
      text = getString(request, targetType, "name");
    return text != null ? text : targetType;
  }

  /**
   * An alert message: the text of its NLS id filled with its parameters (comma-separated), else
   * the message the repository stored.
   */
  public static String getLocalizedSeverityMessage(ServletRequest request, String targetType, String message,
                                                   String nlsId, String params)
  {
    String text = getString(request, targetType, nlsId);
    if (text == null)
      return message;
    Object[] args = new Object[0];
    if (params != null && params.length() > 0) {
      // Values are trimmed, and StringTokenizer skips empty tokens. "host1, 95" gives {"host1",
      // "95"} for {0} and {1}, but "a,,b" gives only two values, so later placeholders shift. A
      // value cannot contain a comma.
      StringTokenizer st = new StringTokenizer(params, PARAM_SEPARATOR);
      args = new Object[st.countTokens()];
      for (int i = 0; st.hasMoreTokens(); i++)
        args[i] = st.nextToken().trim();
    }
    // MessageFormat leaves a placeholder with no value as "{n}" and treats single quotes in the
    // text as quoting.
    return MessageFormat.format(text, args);
  }
}
