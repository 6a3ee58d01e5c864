package oracle.ldap.util;

import java.util.ResourceBundle;

/**
 * Error of the directory utilities. Its message is the text of a key of the
 * oracle.ldap.util.nls.UtilityResource bundle (in the default locale),
 * followed by the detail (the name, DN or attribute concerned).
 */
public class UtilException extends Exception
{
  /**
   * The bundle is looked up at each construction in the default locale. A missing key makes the
   * constructor throw MissingResourceException.
   */
  static final String BUNDLE = "oracle.ldap.util.nls.UtilityResource";

  private final String m_key;

  UtilException(String key, String detail)
  {
    super(message(key, detail));
    m_key = key;
  }

  UtilException(String key, String detail, Throwable cause)
  {
    // The cause is attached only after the message has been built from the bundle.
    this(key, detail);
    initCause(cause);
  }

  /** The bundle key of this error. */
  public String getKey()
  {
    return m_key;
  }

  // Messages ending in a space take the detail as it is, those ending in ":" a space first; others get ": " first.
  private static String message(String key, String detail)
  {
    String text = ResourceBundle.getBundle(BUNDLE).getString(key);
    if (detail == null)
      return text;
    // For example, with detail "x", the text "No entry:" gives "No entry: x" and "No entry" gives
    // "No entry: x".
    return text.endsWith(" ") ? text + detail : text.endsWith(":") ? text + " " + detail : text + ": " + detail;
  }
}
