package oracle.jpub.sqlrefl;

/**
 * The name of a Java type: a package (or null) and a class name, which may itself be qualified
 * ("java.math.BigDecimal"). Its declared and use class are the name itself unless set otherwise.
 */
public class JavaName extends LangName
{
  private static String s_defaultPackage = null;

  /** A Java type named as written ("java.math.BigDecimal[]"). */
  public JavaName(String pkg, String name)
  {
    super(pkg, name);
    // The name is not split, so a qualified name stays whole as the class and pkg stays as given.
    m_useClass = m_declClass = name;
    m_usePackage = m_declPackage = pkg;
  }

  /**
   * A generated class (a row class of -sqlstatement): a qualified name given without pkg names
   * its package. useItf, decl and declItf may be null.
   */
  public JavaName(String pkg, String name, String useItf, String decl, String declItf)
  {
    super(pkg, name);
    // With no pkg, "a.b.Row" becomes package "a.b" and class "Row"; super still gets the unsplit
    // name.
    if (pkg == null && name.indexOf('.') >= 0)
    {
      pkg = packageOf(name);
      name = classOf(name);
    }
    m_useClass = name;
    m_usePackage = pkg;
    m_declClass = decl == null ? name : decl;
    // The declared class always shares the use package; decl is not split.
    m_declPackage = pkg;
    m_useItf = useItf;
    m_declItf = declItf;
  }

  /** The package of generated classes given with -package (null for none). */
  public static String getDefaultPackage()
  {
    return s_defaultPackage;
  }

  public static void setDefaultPackage(String pkg)
  {
    s_defaultPackage = pkg;
  }

  public boolean equals(Object o)
  {
    // Compares context and simple name only (Name.equals), not the Java names.
    return o instanceof JavaName && super.equals(o);
  }

  public int hashCode()
  {
    return super.hashCode();
  }
}
