/*
 * Holds a constructor's declaring `RClass`, parameter types and modifiers, and never changes them.
 * It is built in one of three ways: from a local `Constructor`, from a given parameter list, or
 * from parallel arrays of modifiers and parameter type names.
 */
package oracle.jpub.reflect;

import java.lang.reflect.Constructor;

/**
 * A constructor of an RClass, local or of a class of the database's Java VM.
 */
public class RConstructor
{
  private final RClass m_class;
  private final RClass[] m_params;
  private final int m_modifiers;

  private RConstructor(RClass cls, RClass[] params, int modifiers)
  {
    m_class = cls;
    m_params = params;
    m_modifiers = modifiers;
  }

  static RConstructor newRConstructor(RClass cls, Constructor c)
  {
    return new RConstructor(cls, RClass.map(c.getParameterTypes()), c.getModifiers());
  }

  static RConstructor newRConstructor(RClass cls, RClass[] params, boolean declared)
  {
    // Whatever `declared` is, the modifiers are set to PUBLIC.
    return new RConstructor(cls, params, java.lang.reflect.Modifier.PUBLIC);
  }

  static RConstructor[] map(RClass cls, Constructor[] cs)
  {
    RConstructor[] r = new RConstructor[cs.length];
    for (int i = 0; i < cs.length; i++)
      r[i] = newRConstructor(cls, cs[i]);
    return r;
  }

  static RConstructor[] map(RClass cls, int[] modifiers, String[][] paramTypes)
    throws ClassNotFoundException
  {
    // `modifiers` and `paramTypes` are parallel and `modifiers` sets the result length. Each name
    // list is resolved through `RClass.map` against `cls`, which may throw
    // `ClassNotFoundException`.
    RConstructor[] r = new RConstructor[modifiers.length];
    for (int i = 0; i < modifiers.length; i++)
      r[i] = new RConstructor(cls, RClass.map(cls, paramTypes[i]), modifiers[i]);
    return r;
  }

  public RClass getDeclaringClass()   { return m_class; }
  /**
   * The stored parameter array itself is returned, not a copy.
   */
  public RClass[] getParameterTypes() { return m_params; }
  public int getModifiers()           { return m_modifiers; }
}
