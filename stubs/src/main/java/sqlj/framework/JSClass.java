// Stand-in for the sqlj translator's class descriptor (sqlj.framework.JSClass): the translator's
// view of a Java type used in #sql clauses. This one wraps a java.lang.Class or a bare name; an
// array is named "[" and its element class ("[int", "[java.lang.String"), as the checker reads it.
package sqlj.framework;

public class JSClass
{
  public static final JSClass int_TYPE = new JSClass(int.class);

  private final Class m_class;
  private final String m_name;

  public JSClass(Class c)
  {
    m_class = c;
    m_name = c.isArray() ? "[" + c.getComponentType().getName() : c.getName();
  }

  /** A class known by name only (not loadable by the translator). */
  public JSClass(String name)
  {
    m_class = null;
    m_name = name;
  }

  /** The Java class, or null for a class known by name only. */
  public Class getJavaClass()
  {
    return m_class;
  }

  public String getName()
  {
    return m_name;
  }

  /** The public field name of this class, or null. */
  public JSField getField(String name)
  {
    if (m_class == null)
      return null;
    try
    {
      return new JSField(m_class.getField(name));
    }
    catch (NoSuchFieldException e)
    {
      return null;
    }
  }

  public String toString()
  {
    return m_name;
  }
}
