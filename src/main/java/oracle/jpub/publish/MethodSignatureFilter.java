package oracle.jpub.publish;

import java.util.Vector;

import oracle.jpub.sqlrefl.Method;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

/**
 * The methods listed for one -input entry, e.g. "SQL PKG (GETNAME, PUT%(NUMBER, VARCHAR2))": a
 * method is published when its name matches an entry (% matches any text, case is ignored) and,
 * where the entry lists parameter types, its parameter types are those.
 */
public class MethodSignatureFilter implements MethodFilter
{
  private final Vector m_names = new Vector();
  private final Vector m_signatures = new Vector();

  public void addEntry(String name, String[] signature)
  {
    // A quoted name is stored without its quotes, but like still matches it ignoring case.
    if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\""))
      name = name.substring(1, name.length() - 1);
    m_names.addElement(name);
    m_signatures.addElement(signature);
  }

  static boolean like(String pattern, String s)
  {
    // Each literal run is quoted with \Q...\E so regex characters match themselves. For example,
    // "PUT%" becomes \QPUT\E.*\Q\E.
    String regex = "\\Q" + pattern.toUpperCase().replace("%", "\\E.*\\Q") + "\\E";
    return s.toUpperCase().matches(regex);
  }

  public boolean acceptMethod(Method method)
  {
    for (int i = 0; i < m_names.size(); i++)
    {
      if (!like((String) m_names.elementAt(i), method.getName()))
        continue;
      String[] sig = (String[]) m_signatures.elementAt(i);
      // An entry without a parameter list matches by name alone.
      if (sig == null)
        return true;
      Type[] types = method.getParameterTypes();
      // When the parameter count differs, the next entry is tried.
      if (types == null || types.length != sig.length)
        continue;
      boolean same = true;
      for (int j = 0; j < sig.length && same; j++)
      {
        // A quoted type name is compared exactly as written; an unquoted one is upper-cased first.
        String s = sig[j].startsWith("\"") ? sig[j].substring(1, sig[j].length() - 1) : sig[j].toUpperCase();
        String t = types[j] instanceof SqlType ? ((SqlType) types[j]).getSqlName().getTypeName() : types[j].getName();
        // A SqlType parameter matches either its type name or its full name from
        // getFullTypeName(1).
        same = s.equals(t) || s.equals(types[j] instanceof SqlType ? ((SqlType) types[j]).getSqlName().getFullTypeName(1) : t);
      }
      if (same)
        return true;
    }
    return false;
  }
}
