/* Stand-in for the oracle.cabo web UI framework: the look-and-feel configuration, a map of
   properties by key. */
package oracle.cabo.share.config;

import java.util.HashMap;
import java.util.Map;

public class Configuration
{
  /** Key of the help provider property. */
  public static final String HELP_PROVIDER = "helpProvider";

  /** Key of the accessibility mode property (an AccessibilityMode). */
  public static final String ACCESSIBILITY_MODE = "accessibilityMode";

  public Object getProperty(Object key)
  {
    return _properties.get(key);
  }

  private final Map _properties = new HashMap();
}
