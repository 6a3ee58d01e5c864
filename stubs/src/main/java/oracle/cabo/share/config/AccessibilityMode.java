/* Stand-in for the oracle.cabo web UI framework: whether pages are rendered for accessibility. */
package oracle.cabo.share.config;

public class AccessibilityMode
{
  public static final AccessibilityMode DEFAULT_MODE = new AccessibilityMode(false);
  public static final AccessibilityMode INACCESSIBLE_MODE = new AccessibilityMode(true);

  private AccessibilityMode(boolean inaccessible)
  {
    _inaccessible = inaccessible;
  }

  /** True when the configuration asks for the inaccessible mode. */
  public static boolean isInaccessibleMode(Configuration config)
  {
    Object mode = (config == null) ? null : config.getProperty(Configuration.ACCESSIBILITY_MODE);
    return (mode instanceof AccessibilityMode) && ((AccessibilityMode) mode)._inaccessible;
  }

  private final boolean _inaccessible;
}
