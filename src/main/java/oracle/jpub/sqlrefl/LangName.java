package oracle.jpub.sqlrefl;

import java.util.StringTokenizer;

import oracle.jpub.publish.JavaPublisher;

/**
 * A Name whose Java names are set from the user's GENERATE/AS directives or from the
 * -genpattern option.
 */
public class LangName extends Name
{
  public LangName(String context, String simpleName)
  {
    super(context, simpleName);
  }

  /**
   * Applies the -genpattern option (e.g. "%2Base:%2Impl#%2") to name: the last two parts of the
   * pattern give the declared and the use class (each may name an interface after '#'), with %1
   * and %2 standing for typeName. Without a pattern name is returned unchanged.
   */
  public static LangName genPattern(LangName name, String typeName, boolean allowPrefix)
  {
    String pattern = JavaPublisher.getGenPattern();
    if (pattern == null || pattern.length() == 0)
      return name;
    // StringTokenizer drops empty parts, so "a::b" has two parts and a pattern of only ':' has
    // none.
    StringTokenizer st = new StringTokenizer(pattern, ":");
    String[] parts = new String[st.countTokens()];
    for (int i = 0; i < parts.length; i++)
      parts[i] = st.nextToken().replace("%1", typeName).replace("%2", typeName);
    if (parts.length == 0)
      return name;
    // With "%2Base:%2Impl#%2" and typeName "Emp", decl is "EmpBase" and use is "EmpImpl#Emp". A
    // one-part pattern gives both names.
    String decl = parts.length >= 2 ? parts[parts.length - 2] : parts[0];
    String use = parts[parts.length - 1];
    // Changes name in place and returns the same object; an unqualified name gets the -package
    // package.
    name.setJavaNames(JavaName.getDefaultPackage(), use, null, decl, null);
    return name;
  }
}
