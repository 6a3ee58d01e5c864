package oracle.jpub.publish;

import oracle.jpub.sqlrefl.Method;

/**
 * The -filtermodes option: entries name a parameter mode (in, out, inout, return) and include
 * (+) or exclude (-) the methods that have a parameter (or result) of that mode. The first entry
 * that applies decides; otherwise the method is published unless "0"/"none" was given.
 */
public class MethodModeFilter implements MethodFilter
{
  private final String[] m_modes;
  private final boolean[] m_include;
  private final Boolean m_default;

  public MethodModeFilter(String[] modes, boolean[] include, Boolean isMethods)
  {
    m_modes = modes;
    m_include = include;
    m_default = isMethods;
  }

  static boolean hasMode(Method m, String mode)
  {
    // The mode "return" only tests that the method has a result type.
    if (mode.equalsIgnoreCase("return"))
      return m.getReturnType() != null;
    // Mode names are compared ignoring case; any name other than in, out or inout becomes -1.
    int want = mode.equalsIgnoreCase("in") ? Method.IN : mode.equalsIgnoreCase("out") ? Method.OUT
      : mode.equalsIgnoreCase("inout") ? Method.INOUT : -1;
    int[] modes = m.getParameterModes();
    // A null modes array counts as having no parameters.
    for (int i = 0; modes != null && i < modes.length; i++)
      if (modes[i] == want)
        return true;
    return false;
  }

  public boolean acceptMethod(Method method)
  {
    for (int i = 0; i < m_modes.length; i++)
      if (hasMode(method, m_modes[i]))
        return m_include[i];
    // The first matching entry wins. An unmatched method is accepted when the default is null.
    return m_default == null || m_default.booleanValue();
  }
}
