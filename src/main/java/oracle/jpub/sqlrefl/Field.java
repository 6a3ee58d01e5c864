package oracle.jpub.sqlrefl;

/**
 * An attribute of a type: its name, its type and, for SQL attributes, the length, precision and
 * scale of its declaration (null where the database gives none).
 */
public class Field extends Member
{
  private Type m_type;
  private Integer m_length, m_precision, m_scale;

  public Field(String name, Type type, Integer length, Integer precision, Integer scale)
  {
    // Every attribute is given the PUBLIC modifier, whatever the database declares.
    super(name, java.lang.reflect.Modifier.PUBLIC);
    m_type = type;
    m_length = length;
    m_precision = precision;
    m_scale = scale;
  }

  public Type getType()         { return m_type; }
  public Integer getLength()    { return m_length; }
}
