package oracle.jpub.javarefl;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Helpers for Java type names as they appear in source: int, java.lang.String[], a.b.C$D.
 */
public class Util
{
  /**
   * Names that checkClass accepts without loading a class.
   */
  private static final String[] PRIMITIVES =
    { "void", "boolean", "byte", "char", "short", "int", "long", "float", "double" };

  /** The source name of a class; arrays get one "[]" per dimension. */
  public static String printClass(Class c)
  {
    if (c == null)
      return null;
    String dims = "";
    while (c.isArray())
    {
      dims += "[]";
      c = c.getComponentType();
    }
    // getName gives the binary name, so nested classes appear as a.b.C$D. String[][] gives
    // "java.lang.String[][]".
    return c.getName() + dims;
  }

  public static String[] getClasses(Class[] classes)
  {
    // Null gives an empty array, never null.
    if (classes == null)
      return new String[0];
    String[] names = new String[classes.length];
    for (int i = 0; i < classes.length; i++)
      names[i] = printClass(classes[i]);
    return names;
  }

  /** The names of a comma-separated list, such as "int,java.lang.String"; "" gives none. */
  public static String[] getClasses(String list)
  {
    Vector v = new Vector();
    if (list != null)
    {
      // Empty tokens are skipped and blank ones are dropped after trim, so "int, ,String" gives
      // two names.
      StringTokenizer st = new StringTokenizer(list, ",");
      while (st.hasMoreTokens())
      {
        String s = st.nextToken().trim();
        if (s.length() > 0)
          v.addElement(s);
      }
    }
    String[] names = new String[v.size()];
    v.copyInto(names);
    return names;
  }

  /** Throws ClassNotFoundException unless name is a primitive or a class that can be loaded. */
  public static void checkClass(String name) throws ClassNotFoundException
  {
    if (name == null)
      return;
    // All dimensions are stripped, so "int[][]" is checked as "int".
    while (name.endsWith("[]"))
      name = name.substring(0, name.length() - 2);
    for (int i = 0; i < PRIMITIVES.length; i++)
      if (PRIMITIVES[i].equals(name))
        return;
    // Class.forName loads and initializes the class through this class's loader. Nested classes
    // need the '$' form.
    Class.forName(name);
  }
}
