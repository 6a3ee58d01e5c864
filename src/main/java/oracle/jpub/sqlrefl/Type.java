package oracle.jpub.sqlrefl;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import oracle.jpub.JPubException;

/**
 * A type known to the publisher: a SQL type, package or statement set (SqlType) or a Java type
 * (JavaType). Every user type that is to be published is kept, in the order it was found, in
 * m_userTypes.
 */
public abstract class Type
{
  /** The types to publish, in order of registration. */
  public static Vector m_userTypes = new Vector();

  protected Name m_name;
  protected int m_typecode;
  protected boolean m_isPrimitive;

  public Type(Name name, int typecode, boolean isPrimitive)
  {
    m_name = name;
    m_typecode = typecode;
    m_isPrimitive = isPrimitive;
  }

  public static Enumeration getUserTypes()
  {
    return m_userTypes.elements();
  }

  public Name getNameObject()
  {
    return m_name;
  }

  public String getName()
  {
    // Null for a type without a name object.
    return m_name == null ? null : m_name.getSimpleName();
  }

  /** The type's code: a java.sql.Types code, or one of the publisher's own (e.g. 1995 table). */
  public int getTypecode()
  {
    return m_typecode;
  }

  /** The java.sql.Types code under which JDBC reads and writes values of this type. */
  public int getJdbcTypecode()
  {
    // Same as the type code unless a subclass maps its own codes to a JDBC one.
    return m_typecode;
  }

  public boolean isPrimitive()
  {
    return m_isPrimitive;
  }

  /** The element type of a collection or the target of a REF; null for other types. */
  public Type getComponentType() throws SQLException, JPubException
  {
    return null;
  }

  public boolean isRef()
  {
    return false;
  }

  /** The fields declared by this type itself (publishedOnly: those to be published). */
  public Field[] getDeclaredFields(boolean publishedOnly) throws SQLException, JPubException
  {
    return new Field[0];
  }

  /** The fields of this type including those inherited from supertypes. */
  public Field[] getFields(boolean publishedOnly) throws SQLException, JPubException
  {
    // With nothing inherited, the full set is the declared set.
    return getDeclaredFields(publishedOnly);
  }

  public Method[] getDeclaredMethods() throws SQLException, JPubException
  {
    return new Method[0];
  }

  public boolean hasMethods() throws SQLException, JPubException
  {
    Method[] m = getDeclaredMethods();
    // A null array counts as no methods. This may read the dictionary through getDeclaredMethods.
    return m != null && m.length > 0;
  }

  /** Whether a published subtype of this type has methods. */
  public boolean hasMethodsInSubclasses() throws SQLException, JPubException
  {
    return false;
  }

  public String toString()
  {
    // String.valueOf gives "null" for an unnamed type instead of throwing.
    return String.valueOf(m_name);
  }
}
