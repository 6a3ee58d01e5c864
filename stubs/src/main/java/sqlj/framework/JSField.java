// Stand-in for the sqlj translator's field descriptor (sqlj.framework.JSField).
package sqlj.framework;

public class JSField
{
  private final java.lang.reflect.Field m_field;

  JSField(java.lang.reflect.Field f)
  {
    m_field = f;
  }

  public String getName()
  {
    return m_field.getName();
  }

  /** The value of a static field. */
  public Object get() throws IllegalAccessException
  {
    return m_field.get(null);
  }

  /** The field's value in obj (null for a static field). */
  public Object get(Object obj) throws IllegalAccessException
  {
    return m_field.get(obj);
  }
}
