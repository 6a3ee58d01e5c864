/*
 * Models the reflected shape of a Java class: its name, modifiers, superclass, interfaces and
 * public methods, plus naming parts parsed from specially formatted name strings. Instances come
 * from a live Class object, from explicit parts, or from a name-only placeholder that is marked
 * invalid. A Resolver is kept in each instance so that superclass names can be turned into
 * JavaClass objects on demand. That lets getAttribute, isAssignableTo and isSerializable walk up
 * the inheritance chain. Methods gather in a Vector and are frozen into an array the first time
 * getDeclaredMethods is called.
 */
package oracle.jpub.javarefl;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * A JavaClass instance represents the essential properties of a Java class
 * that JPublisher must know: modifiers (public/protected/final/etc), methods,
 * superclass and base interfaces.
 */
public class JavaClass {

  protected String m_name;
  protected int m_modifiers;
  protected boolean m_isInterface;
  protected String m_superclass;
  protected String[] m_interfaces;
  /**
   * Lazily built from m_methodV by getDeclaredMethods, or set directly by some constructors; once
   * non-null it is returned as is, so methods added later through addMethod do not show up in it.
   */
  protected JavaMethod[] m_declaredMethods;
  protected Vector m_methodV;
  protected Resolver m_resolver;
  protected boolean m_isInvalid;
  /**
   * Null means not yet computed; isSerializable fills it in once and reuses it afterwards.
   */
  protected Boolean m_isSerializable = null;
  /**
   * One shared zero-length array used for placeholder classes.
   */
  protected static JavaMethod[] EMPTY_METHODS = {};

  private String m_targetName;
  private String m_targetInterface;
  private String m_origName;
  private String m_schema;
  protected String m_interface;

  /**
   * The name may be "class[:target[#interface]]"; for example "a.B:C#D" gives m_name "a.B", target
   * "C" and target interface "D", while a plain "a.B" gets the target name "a.BJPub".
   */
  public JavaClass(String name) {
    m_resolver = new ClassFileResolver();
    m_name = name;
    int c = m_name.indexOf(':');
    if (c>=0) {
      m_targetName = m_name.substring(c+1);
      m_name = m_name.substring(0, c);
    }
    if (m_targetName != null)
    {
      int i = m_targetName.indexOf('#');
      if (i >= 0)
      {
        m_targetInterface = m_targetName.substring(i+1);
        m_targetName = m_targetName.substring(0, i);
      }
    }
    else
      m_targetName = m_name + "JPub";

    // Copies modifiers, superclass, interfaces and only the public declared methods from the
    // resolved class; on any exception it just prints a message, so fields set before the failure
    // keep their values and the rest stay at their defaults.
    try {
      JavaClass jc = m_resolver.getClass(m_name);
      m_modifiers = jc.getModifiers();
      if (jc.getSuperclass() != null)
        setSuperclass(jc.getSuperclass());
      m_interfaces = jc.getInterfaces();
      m_methodV = new Vector();
      JavaMethod[] methods = jc.getDeclaredMethods();
      for (int i = 0; i < methods.length; ++i)
        if (Modifier.isPublic(methods[i].getModifiers()))
          m_methodV.addElement(methods[i]);
    } catch (Exception e) {
      System.out.println("Error reflecting Java class " + m_name);
    }
  }

  JavaClass(Resolver resolver, Class sourceClass) {
    m_resolver = resolver;
    m_name = sourceClass.getName();
    m_modifiers = sourceClass.getModifiers();
    // Class.getSuperclass returns null for interfaces, primitives and Object, and m_superclass
    // then stays null.
    if (sourceClass.getSuperclass() != null)
      setSuperclass(sourceClass.getSuperclass().getName());

    Class[] interfaces = sourceClass.getInterfaces();
    m_interfaces = new String[interfaces.length];
    for (int i = 0; i < interfaces.length; ++i)
      m_interfaces[i] = interfaces[i].getName();

    m_methodV = new Vector();
    Method[] methods = sourceClass.getDeclaredMethods();
    for (int i = 0; i < methods.length; ++i)
      if (Modifier.isPublic(methods[i].getModifiers()))
        m_methodV.addElement(new JavaMethod(methods[i]));
  }

  // placeholder for a class known only by name; marked invalid, no methods
  public JavaClass(Resolver resolver, String name) {
    // Turns a path-style name into a dotted one and drops the 6-character ".class" suffix, so
    // "java/lang/String.class" becomes "java.lang.String".
    m_name = name.replace('/', '.');
    if (m_name.endsWith(".class"))
      m_name = m_name.substring(0, m_name.length() - 6);
    m_isInvalid = true;
    m_declaredMethods = EMPTY_METHODS;
    m_resolver = resolver;
  }

  JavaClass(Resolver resolver, String name, Class superclass,
            int modifiers, Method[] methods, Class[] interfaces, 
            boolean serializable) {
    this(resolver, name, Util.printClass(superclass), modifiers, 
         JavaMethod.getMethods(methods), Util.getClasses(interfaces));
    // Setting the flag here lets isSerializable answer without walking the superclass chain.
    m_isSerializable = (serializable ? Boolean.TRUE : Boolean.FALSE);
  }

  public JavaClass(Resolver resolver, String name, String superClass, int modifiers,
            JavaMethod[] methods, String[] interfaces) {
    // Starts from the invalid placeholder, then clears the flag and puts in the given parts; the
    // methods array is kept as given, so getDeclaredMethods returns it directly.
    this(resolver, name);
    m_isInvalid = false;
    m_modifiers = modifiers;
    m_superclass = superClass;
    m_declaredMethods = methods;
    m_interfaces = interfaces;
  }

  // origName has the form orig[@schema][:name[#interface]]
  public JavaClass(Resolver resolver, String origName, boolean isInterface) {
    m_resolver = resolver;
    m_origName = origName;
    // Traced for "EMP@SCOTT:Emp#EmpIntf": the colon split gives name "Emp#EmpIntf" and orig
    // "EMP@SCOTT", the '@' split gives schema "SCOTT", and the '#' split gives name "Emp" and
    // interface "EmpIntf"; with no colon the name falls back to the orig part.
    int c = m_origName.indexOf(':');
    if (c>=0) {
      m_name = m_origName.substring(c+1);
      m_origName = m_origName.substring(0, c);
    }
    int a = m_origName.indexOf('@');
    if (a>=0)
    {
      m_schema = m_origName.substring(a+1);
      m_origName = m_origName.substring(0, a);
    }
    if (m_name == null || m_name.length() == 0)
      m_name = m_origName;
    int i = m_name.indexOf('#');
    if (i>=0)
    {
      m_interface = m_name.substring(i+1);
      m_name = m_name.substring(0, i);
    }
    // Always public, and the INTERFACE bit is added when isInterface is true.
    m_modifiers = Modifier.PUBLIC + (isInterface  ? Modifier.INTERFACE : 0);
    m_methodV = new Vector();
  }

  public void addMethod(JavaMethod method) {
    m_methodV.addElement(method);
  }

  /**
   * Treats attrName as a bean property, searching up to java.lang.Object for a public, non-static
   * getX() and setX(one arg); "name" becomes getName and setName. It returns the type from
   * whichever accessor matches first (the getter's return type or the setter's parameter type), or
   * null if neither exists.
   */
  public String getAttribute(String attrName) {
    if (attrName==null || isInvalid())
      return null;

    String getMethodName;
    String setMethodName;
    boolean hasGet = false;
    boolean hasSet = false;
    String type = null;
    {
      String firstLetter = attrName.substring(0,1);
      String restOfName = attrName.substring(1);
      firstLetter = firstLetter.toUpperCase();
      attrName = firstLetter + restOfName;
    }
    getMethodName = "get" + attrName;
    setMethodName = "set" + attrName;

    JavaClass refClass = this;

    // Stops at the top of the chain, at java.lang.Object, or as soon as both a getter and a setter
    // are found; a superclass the resolver cannot find gives null and ends the loop.
    while (refClass != null && !refClass.getName().equals("java.lang.Object") &&
        (!hasGet || !hasSet)) // !(both)
    {
      JavaMethod[] methods = refClass.getDeclaredMethods();

      for (int i=0; i < methods.length; i++)
      {
        if (!methods[i].getName().equals(getMethodName) &&
            !methods[i].getName().equals(setMethodName))
          continue;
        
        if (!java.lang.reflect.Modifier.isPublic(methods[i].getModifiers()) ||
            java.lang.reflect.Modifier.isStatic(methods[i].getModifiers()))
          continue;

        if (!hasGet && methods[i].getName().equals(getMethodName) &&
            (methods[i].getParamTypes().length == 0))
        {
          hasGet = true;
          // Only the first match fixes the type, so a setter met before the getter decides the
          // result.
          if (type == null)
            type = methods[i].getReturnType();
        }

        if (!hasSet && methods[i].getName().equals(setMethodName) &&
            (methods[i].getParamTypes().length == 1))
        {
          hasSet = true;
          if (type == null)
            type = methods[i].getParamTypes()[0];
        }
      }
      refClass = refClass.getSuperJavaClass();
    }
    return type;
  }

  public JavaMethod[] getDeclaredMethods() {
    if (m_declaredMethods == null) {
      // The array is built only once, so later addMethod calls change only the Vector.
      m_declaredMethods = new JavaMethod[m_methodV.size()];
      if (m_declaredMethods.length>0)
        m_methodV.copyInto(m_declaredMethods);
    }
    return m_declaredMethods;
  }

  public String getInterface() {
    return m_interface;
  }

  public String[] getInterfaces() {
    if (m_interfaces == null)
      m_interfaces = new String[0];
    return m_interfaces;
  }

  public int getModifiers() {
    return m_modifiers;
  }

  public String getName() {
    return m_name;
  }

  public String getOrigName() {
    return m_origName;
  }

  public String getSchema() {
    return m_schema;
  }

  public String getSchemaQualifiedName() {
    // For example name "Emp" with schema "SCOTT" gives "Emp@SCOTT".
    return m_schema != null ? m_name + "@" + m_schema : m_name;
  }

  public JavaClass getSuperJavaClass() {
    // Resolved through the resolver on every call; null when no superclass name is recorded.
    return (m_superclass == null) ? null
        : m_resolver.getClass(m_superclass);
  }

  public String getSuperclass() {
    return (m_superclass == null) ? "java.lang.Object" : m_superclass;
  }

  public String getTargetInterface() {
    return m_targetInterface;
  }

  public String getTargetName() {
    return m_targetName;
  }

  /**
   * True for null, "" or java.lang.Object, for the class's own name, or for any directly listed
   * interface; otherwise it recurses into the superclass. Interfaces inherited by the listed
   * interfaces are not searched.
   */
  public boolean isAssignableTo(String type) {
    if (type == null || type.equals(this.getName()) ||
        type.equals("java.lang.Object") || type.equals("")) {
      return true;
    }

    for (int i = 0; i < this.getInterfaces().length; i++) {
      if (type.equals(this.getInterfaces()[i]))
        return true;
    }

    if (m_superclass == null || m_superclass.equals("java.lang.Object") ||
        this.getSuperJavaClass() == null)
      return false;

    return  this.getSuperJavaClass().isAssignableTo(type);
  }

  public boolean isInterface() {
    return Modifier.isInterface(getModifiers());
  }

  public boolean isInvalid() {
    return m_isInvalid;
  }

  public boolean isSerializable() {
    if (m_isSerializable == null) {
      boolean isSer = false;
      // A class counts as serializable if its superclass is serializable, or, failing that, if it
      // lists java.io.Serializable directly; the answer is cached in m_isSerializable.
      if (m_superclass == null || !(getSuperJavaClass().isSerializable())) {
        for (int i = 0; i < getInterfaces().length; i++) {
          if (getInterfaces()[i].equals("java.io.Serializable")) {
            isSer = true;
            m_isSerializable = Boolean.TRUE;
            break;
          }
        }
      }
      else
        isSer = true;

      if (m_isSerializable == null)
        m_isSerializable = (isSer ? Boolean.TRUE : Boolean.FALSE);
    }
    return m_isSerializable.booleanValue();
  }

  public void setInterfaces(String interfaces) {
    m_interfaces = Util.getClasses(interfaces);
  }

  public void setSuperclass(String sc) {
    m_superclass = sc;
  }

  public String toString() {
    // Invalid placeholders print in angle brackets, for example "<a.B>".
    return isInvalid() ? "<" + getName() + ">" : getName();
  }
}
