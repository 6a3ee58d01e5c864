package oracle.jpub.reflect;

import java.lang.reflect.Method;

/**
 * A method of an RClass: a local java.lang.reflect.Method, or a method of a class of the
 * database's Java VM known by name and parameter types. invoke gives the RObject of the call.
 */
public class RMethod
{
  private final RClass m_class;
  private final String m_name;
  private final Method m_local;
  private final RClass[] m_params;
  private final int m_modifiers;
  private final String m_returnType;

  private RMethod(RClass cls, String name, Method local, RClass[] params, int modifiers, String returnType)
  {
    m_class = cls;
    m_name = name;
    m_local = local;
    m_params = params;
    m_modifiers = modifiers;
    m_returnType = returnType;
  }

  static RMethod newRMethod(RClass cls, Method m)
  {
    // The return type is kept as Class.getName gives it, for example "int" or
    // "[Ljava.lang.String;".
    return new RMethod(cls, m.getName(), m, RClass.map(m.getParameterTypes()), m.getModifiers(),
                       m.getReturnType().getName());
  }

  static RMethod newRMethod(RClass cls, String name, RClass[] params, boolean declared)
  {
    // A name-only lookup keeps no local Method and no return type. Both stay null.
    return new RMethod(cls, name, null, params, java.lang.reflect.Modifier.PUBLIC, null);
  }

  static RMethod[] map(RClass cls, Method[] methods)
  {
    RMethod[] r = new RMethod[methods.length];
    for (int i = 0; i < methods.length; i++)
      r[i] = newRMethod(cls, methods[i]);
    return r;
  }

  static RMethod[] map(RClass cls, int[] modifiers, String[] returnTypes, String[] names,
                       String[][] paramTypes) throws ClassNotFoundException
  {
    // The four arrays are parallel, and their length is taken from names. Parameter type names
    // resolve through cls's context or connection.
    RMethod[] r = new RMethod[names.length];
    for (int i = 0; i < names.length; i++)
      r[i] = new RMethod(cls, names[i], null, RClass.map(cls, paramTypes[i]), modifiers[i], returnTypes[i]);
    return r;
  }

  public String getName()           { return m_name; }
  public int getModifiers()         { return m_modifiers; }
  public RClass getDeclaringClass() { return m_class; }
  public RClass[] getParameterTypes() { return m_params; }

  /** The call of this method on target (null for a static method) with args. */
  public RObject invoke(RObject target, Object[] args) throws ClassNotFoundException
  {
    // Always builds a remote call from the owning class's context and name, even when this method
    // was made from a local Method.
    return new RObject(m_class.getDefaultContext(), m_class.getName(), m_name,
                       Client.getSignature(m_params), args, target, false);
  }
}
