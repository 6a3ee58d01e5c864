package oracle.jpub.reflect;

import java.lang.reflect.Field;

/**
 * A field of an RClass: a local java.lang.reflect.Field or a field of a class of the database's
 * Java VM known by name. get gives the RObject of its value.
 */
public class RField
{
  private final RClass m_class;
  private final String m_name;
  private final String m_type;
  private final int m_modifiers;

  private RField(RClass cls, String name, String type, int modifiers)
  {
    m_class = cls;
    m_name = name;
    m_type = type;
    m_modifiers = modifiers;
  }

  static RField newRField(RClass cls, Field f)
  {
    return new RField(cls, f.getName(), f.getType().getName(), f.getModifiers());
  }

  static RField newRField(RClass cls, String name, boolean declared)
  {
    // Name-only fields are cached per RClass by name alone. getField and getDeclaredField with the
    // same name therefore share one entry, whose type is null.
    RField f = cls.getCachedField(name);
    if (f == null)
    {
      f = new RField(cls, name, null, java.lang.reflect.Modifier.PUBLIC);
      cls.putCachedField(name, f);
    }
    return f;
  }

  static RField[] map(RClass cls, Field[] fields)
  {
    RField[] r = new RField[fields.length];
    for (int i = 0; i < fields.length; i++)
      r[i] = newRField(cls, fields[i]);
    return r;
  }

  static RField[] map(RClass cls, int[] modifiers, String[] names, String[] types)
  {
    // The modifiers, names and types arrays are parallel, and their length is taken from names.
    RField[] r = new RField[names.length];
    for (int i = 0; i < names.length; i++)
      r[i] = new RField(cls, names[i], types[i], modifiers[i]);
    return r;
  }

  public String getName()   { return m_name; }
  public String getType()   { return m_type; }
  public int getModifiers() { return m_modifiers; }

  /** The value of this field of target (null for a static field). */
  public RObject get(RObject target)
  {
    // Uses the owning class's context, which is null for a class created from a bare Connection.
    return new RObject(m_class.getDefaultContext(), m_class.getName(), m_name, null, null, target, true);
  }
}
