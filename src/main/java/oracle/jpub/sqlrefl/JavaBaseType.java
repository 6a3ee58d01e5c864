package oracle.jpub.sqlrefl;

/**
 * A Java class (or primitive) used by the published code, with the fields and methods it is
 * given: e.g. the row class of a SQL statement's result, or "int" for an update count.
 */
public class JavaBaseType extends JavaType
{
  private Field[] m_fields;
  private Method[] m_methods;

  public JavaBaseType(String name, Field[] fields, Method[] methods)
  {
    this(new JavaName(null, name), fields, methods);
  }

  public JavaBaseType(JavaName name, Field[] fields, Method[] methods)
  {
    super(name);
    // Null becomes an empty array, so callers can loop without a null check.
    m_fields = fields == null ? new Field[0] : fields;
    m_methods = methods == null ? new Method[0] : methods;
  }

  public Field[] getDeclaredFields(boolean publishedOnly)
  {
    // publishedOnly has no effect: all fields are returned, as the held array.
    return m_fields;
  }

  public Method[] getDeclaredMethods()
  {
    return m_methods;
  }
}
