package oracle.jpub.genproxy;

import java.util.Hashtable;

import oracle.jpub.javarefl.JavaClass;
import oracle.jpub.javarefl.JavaMethod;

/**
 * Writes the PL/SQL call specs of a Java class published with -java or -proxyclasses: one
 * function (or procedure) per public static method whose parameter and result types have a SQL
 * counterpart, declared in a package and bound to the Java method in its body
 * ("AS LANGUAGE JAVA NAME 'cls.m(int) return java.lang.String'"). Methods of other types are left
 * out and reported.
 */
public class PlsqlProxy
{
  /**
   * Keys are Java type names as written in a signature, such as "java.lang.String" or "byte[]". A
   * type with no key here makes any method that uses it unpublishable.
   */
  private static Hashtable s_sqlTypes;

  static
  {
    initStaticVariables();
  }

  /**
   * Public so that the table can be rebuilt at any time; each call replaces the map instead of
   * adding to the old one.
   */
  public static void initStaticVariables()
  {
    s_sqlTypes = new Hashtable();
    String[][] map = {
      { "int", "NUMBER" }, { "long", "NUMBER" }, { "short", "NUMBER" }, { "byte", "NUMBER" },
      { "double", "NUMBER" }, { "float", "NUMBER" }, { "java.lang.Integer", "NUMBER" },
      { "java.lang.Long", "NUMBER" }, { "java.lang.Short", "NUMBER" }, { "java.lang.Double", "NUMBER" },
      { "java.lang.Float", "NUMBER" }, { "java.math.BigDecimal", "NUMBER" },
      { "java.lang.String", "VARCHAR2" }, { "char", "VARCHAR2" }, { "java.sql.Date", "DATE" },
      { "java.sql.Timestamp", "TIMESTAMP" }, { "byte[]", "RAW" }, { "java.sql.Clob", "CLOB" },
      { "java.sql.Blob", "BLOB" },
    };
    for (int i = 0; i < map.length; i++)
      s_sqlTypes.put(map[i][0], map[i][1]);
  }

  /** The SQL type standing for a Java type in a call spec, or null. */
  public static String sqlType(String javaType)
  {
    return (String) s_sqlTypes.get(javaType);
  }

  /** Whether method can be published: all its types have a SQL counterpart. */
  public static boolean isPublishable(JavaMethod m)
  {
    if (!m.getReturnType().equals("void") && sqlType(m.getReturnType()) == null)
      return false;
    String[] p = m.getParamTypes();
    for (int i = 0; p != null && i < p.length; i++)
      if (sqlType(p[i]) == null)
        return false;
    return true;
  }

  /** The SQL name of a Java method: an upper-case identifier, numbered for overloads. */
  private static String sqlName(JavaMethod m, Hashtable used)
  {
    String baseName = m.getName().toUpperCase();
    String name = baseName;
    // The key is the name plus the parameter count, so only overloads of the same arity are
    // numbered. For example, get(int) gives GET, then get(String) gives GET2, while get(int, int)
    // keeps GET under key "GET/2".
    for (int i = 2; used.containsKey(name + "/" + m.getParamTypes().length); i++)
      name = baseName + i;
    used.put(name + "/" + m.getParamTypes().length, name);
    return name;
  }

  private static String declaration(String sqlName, JavaMethod m)
  {
    // A void method becomes a PROCEDURE; any other method becomes a FUNCTION with a RETURN clause.
    StringBuilder sb = new StringBuilder(m.getReturnType().equals("void") ? "PROCEDURE " : "FUNCTION ");
    sb.append(sqlName);
    String[] p = m.getParamTypes();
    if (p.length > 0)
    {
      sb.append("(");
      // Parameters are named by position, so m(int a, String b) gives "(p0 NUMBER, p1 VARCHAR2)";
      // the Java parameter names are not used.
      for (int i = 0; i < p.length; i++)
        sb.append(i == 0 ? "" : ", ").append("p").append(i).append(" ").append(sqlType(p[i]));
      sb.append(")");
    }
    if (!m.getReturnType().equals("void"))
      sb.append(" RETURN ").append(sqlType(m.getReturnType()));
    return sb.toString();
  }

  /**
   * The package spec and body of the call specs of the methods of jc: a static method calls jc
   * itself, an instance method javaClass (its static wrapper).
   */
  public static String callSpecs(String packageName, JavaClass jc, String javaClass,
                                 JavaMethod[] methods, StringBuffer skipped)
  {
    StringBuilder spec = new StringBuilder(), body = new StringBuilder();
    Hashtable used = new Hashtable();
    for (int i = 0; i < methods.length; i++)
    {
      JavaMethod m = methods[i];
      if (!isPublishable(m))
      {
        // Each skipped method adds "Class.method " to the buffer, so the list ends with a space.
        skipped.append(jc.getName()).append(".").append(m.getName()).append(" ");
        continue;
      }
      String decl = declaration(sqlName(m, used), m);
      spec.append("  ").append(decl).append(";\n");
      // The Java signature uses Java types, not SQL ones, for example "C.m(int, java.lang.String)
      // return java.lang.String".
      StringBuilder sig = new StringBuilder((m.isStatic() ? jc.getName() : javaClass) + "." + m.getName() + "(");
      String[] p = m.getParamTypes();
      for (int j = 0; j < p.length; j++)
        sig.append(j == 0 ? "" : ", ").append(p[j]);
      sig.append(")");
      if (!m.getReturnType().equals("void"))
        sig.append(" return ").append(m.getReturnType());
      body.append("  ").append(decl).append("\n  AS LANGUAGE JAVA\n  NAME '").append(sig).append("';\n");
    }
    // The spec and the body are separate statements, each ended by a "/" line and followed by
    // "show errors".
    return "CREATE OR REPLACE PACKAGE " + packageName + " AS\n" + spec
      + "END " + packageName + ";\n/\nshow errors\n"
      + "CREATE OR REPLACE PACKAGE BODY " + packageName + " AS\n" + body
      + "END " + packageName + ";\n/\nshow errors\n";
  }
}
