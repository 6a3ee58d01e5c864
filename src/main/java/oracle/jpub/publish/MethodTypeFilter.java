package oracle.jpub.publish;

import oracle.jpub.sqlrefl.Method;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

/**
 * The -filtertypes option: entries name a SQL type and include (+) or exclude (-) the methods
 * that use it, in the given position (Method.IN, OUT, INOUT, RETURN, or Method.ALL for any).
 * The first entry that applies decides; otherwise the method is published unless "0"/"none"
 * was given.
 */
public class MethodTypeFilter implements MethodFilter
{
  private final String[] m_types;
  private final boolean[] m_include;
  private final int[] m_modes;
  private final Boolean m_default;

  public MethodTypeFilter(String[] types, boolean[] include, int[] modes, Boolean isMethods)
  {
    m_types = types;
    m_include = include;
    m_modes = modes;
    m_default = isMethods;
  }

  private static boolean named(Type t, String name)
  {
    if (t == null)
      return false;
    if (t instanceof SqlType)
    {
      String n = ((SqlType) t).getSqlName().getTypeName();
      String full = ((SqlType) t).getSqlName().getFullTypeName(1);
      // SQL types match their plain or full name, ignoring case. Other types need an exact getName
      // match.
      return name.equalsIgnoreCase(n) || name.equalsIgnoreCase(full);
    }
    return name.equals(t.getName());
  }

  private static boolean uses(Method m, String type, int mode)
  {
    // The return type counts only for Method.ALL and Method.RETURN.
    if ((mode == Method.ALL || mode == Method.RETURN) && named(m.getReturnType(), type))
      return true;
    Type[] types = m.getParameterTypes();
    int[] modes = m.getParameterModes();
    for (int i = 0; types != null && i < types.length; i++)
      if (named(types[i], type) && (mode == Method.ALL || modes[i] == mode))
        return true;
    return false;
  }

  public boolean acceptMethod(Method method)
  {
    for (int i = 0; i < m_types.length; i++)
      if (uses(method, m_types[i], m_modes[i]))
        return m_include[i];
    // The first matching entry wins. An unmatched method is accepted when the default is null.
    return m_default == null || m_default.booleanValue();
  }
}
