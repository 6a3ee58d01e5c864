package oracle.jpub.sqlrefl;

/**
 * The name of a published type, in the source language (a SQL schema and name, or a Java package
 * and name) together with the Java names generated for it:
 * <ul>
 * <li>the declared class, written by the publisher (GENERATE name),</li>
 * <li>the use class, the name the rest of the generated code refers to (AS name); it differs from
 *     the declared class when the user subclasses the generated class,</li>
 * <li>optional interfaces for both ("Name#Interface").</li>
 * </ul>
 * A use or declared name may be qualified with its Java package.
 */
public class Name
{
  protected String m_context;
  protected String m_simpleName;

  protected String m_declClass, m_declPackage, m_useClass, m_usePackage;
  protected String m_declItf, m_declItfPackage, m_useItf, m_useItfPackage;
  /**
   * "" rather than null, so renameJavaMethodPrefix can test its length.
   */
  protected String m_renameJavaMethodPrefix = "";

  public Name(String context, String simpleName)
  {
    m_context = context;
    m_simpleName = simpleName;
  }

  public String getContextName()
  {
    return m_context;
  }

  public String getSimpleName()
  {
    return m_simpleName;
  }

  /** The package part of a qualified Java name ("" for none). */
  protected static String packageOf(String qualified)
  {
    int i = qualified == null ? -1 : qualified.lastIndexOf('.');
    // "a.b.C" gives "a.b"; "C" gives "".
    return i < 0 ? "" : qualified.substring(0, i);
  }

  /** The class part of a qualified Java name. */
  protected static String classOf(String qualified)
  {
    int i = qualified == null ? -1 : qualified.lastIndexOf('.');
    // "a.b.C" gives "C"; null stays null.
    return i < 0 ? qualified : qualified.substring(i + 1);
  }

  protected static String qualify(String pkg, String cls, String currentPackage)
  {
    if (cls == null)
      return null;
    // The bare class is returned when there is no package or it is the current one. For example,
    // pkg "a", cls "C" and current "b" give "a.C".
    if (pkg == null || pkg.length() == 0 || pkg.equals(currentPackage))
      return cls;
    return pkg + "." + cls;
  }

  public String getDeclClass()      { return m_declClass; }
  /**
   * A null package reads as "", and so do the use package and both interface fallbacks.
   */
  public String getDeclPackage()    { return m_declPackage == null ? "" : m_declPackage; }
  public String getUsePackage()     { return m_usePackage == null ? "" : m_usePackage; }

  /** The use class, qualified unless it is in currentPackage. */
  public String getUseClass(String currentPackage)
  {
    return qualify(m_usePackage, m_useClass, currentPackage);
  }

  /** The use class, qualified with its package. */
  public String getUseClass()
  {
    return qualify(m_usePackage, m_useClass, null);
  }

  public boolean hasDeclItf()       { return m_declItf != null; }
  public String getDeclItf()        { return m_declItf; }
  /**
   * Without its own package the interface lives in its class's package.
   */
  public String getDeclItfPackage() { return m_declItfPackage == null ? getDeclPackage() : m_declItfPackage; }
  public boolean hasUseItf()        { return m_useItf != null; }
  public String getUseItf()         { return m_useItf; }
  public String getUseItfPackage()  { return m_useItfPackage == null ? getUsePackage() : m_useItfPackage; }

  /** Whether the user's class (use class) is a subclass of the generated (declared) one. */
  public boolean hasUserSubclass()
  {
    // Compares both fully qualified names: use "a.EmpUser" with decl "a.Emp" is a subclass. A null
    // use class means no subclass.
    return m_useClass != null && !(getUseClass().equals(qualify(m_declPackage, m_declClass, null)));
  }

  /**
   * The prefix put before the names of generated accessors and methods ("" for none): "_" when a
   * -style converts types, so that the user subclass can offer the converted ones under the names.
   */
  public String renameJavaMethodPrefix()
  {
    // An explicitly set prefix wins; "_" is given only when none is set.
    return m_renameJavaMethodPrefix.length() == 0 && hasUserSubclass()
      && oracle.jpub.publish.StyleMap.renameRequired() ? "_" : m_renameJavaMethodPrefix;
  }

  /**
   * Sets the Java names. use and decl may be qualified and may carry an interface after '#'
   * ("a.Emp#EmpItf"); a separate useItf/declItf takes precedence. A missing declared name is the
   * use name; a missing package is the default package.
   */
  protected void setJavaNames(String defaultPackage, String use, String useItf,
                              String decl, String declItf)
  {
    // "a.Emp#EmpItf" gives use "a.Emp" and useItf "EmpItf", unless useItf was passed.
    if (use != null && use.indexOf('#') >= 0)
    {
      if (useItf == null) useItf = use.substring(use.indexOf('#') + 1);
      use = use.substring(0, use.indexOf('#'));
    }
    if (decl != null && decl.indexOf('#') >= 0)
    {
      if (declItf == null) declItf = decl.substring(decl.indexOf('#') + 1);
      decl = decl.substring(0, decl.indexOf('#'));
    }
    // At least one of use and decl must be non-null, or the indexOf calls below throw
    // NullPointerException.
    if (use == null || use.length() == 0)
      use = decl;
    if (decl == null || decl.length() == 0)
      decl = use;
    String def = defaultPackage == null ? "" : defaultPackage;
    m_useClass = classOf(use);
    // An unqualified name takes the default package; a null default reads as "".
    m_usePackage = use.indexOf('.') >= 0 ? packageOf(use) : def;
    m_declClass = classOf(decl);
    m_declPackage = decl.indexOf('.') >= 0 ? packageOf(decl) : def;
    if (useItf != null && useItf.length() > 0)
    {
      m_useItf = classOf(useItf);
      // An unqualified interface takes the package of its class.
      m_useItfPackage = useItf.indexOf('.') >= 0 ? packageOf(useItf) : m_usePackage;
    }
    if (declItf != null && declItf.length() > 0)
    {
      m_declItf = classOf(declItf);
      m_declItfPackage = declItf.indexOf('.') >= 0 ? packageOf(declItf) : m_declPackage;
    }
  }

  public boolean equals(Object o)
  {
    if (!(o instanceof Name))
      return false;
    Name n = (Name) o;
    // Null and "" count as equal; the Java names are not compared.
    return eq(m_context, n.m_context) && eq(m_simpleName, n.m_simpleName);
  }

  private static boolean eq(String a, String b)
  {
    return a == null || a.length() == 0 ? b == null || b.length() == 0 : a.equals(b);
  }

  public int hashCode()
  {
    // Null and "" both hash to 0, in line with eq.
    return m_simpleName == null ? 0 : m_simpleName.hashCode();
  }

  public String toString()
  {
    // With no context the simple name stands alone.
    return (m_context == null || m_context.length() == 0 ? "" : m_context + ".") + m_simpleName;
  }
}
