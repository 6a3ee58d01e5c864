package oracle.jpub.runtime;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;

/**
 * The elements of an object of a generated collection class (the runtime of the published
 * code): held as Java values, read from an ARRAY on creation and turned back into an ARRAY by
 * toDatum. Elements of a user type are made by the factory.
 */
public class MutableArray
{
  private final int m_sqlType;
  private final ORADataFactory m_factory;
  private Object[] m_elements;

  public MutableArray(int sqlType, Object[] elements, ORADataFactory factory)
  {
    m_sqlType = sqlType;
    m_factory = factory;
    m_elements = elements;
  }

  public MutableArray(int sqlType, ARRAY array, ORADataFactory factory) throws SQLException
  {
    // A null ARRAY gives no elements (length 0). With a factory, the raw Datums are kept for the
    // factory to convert. They are copied into an Object[] so the slots can later hold non-Datum
    // values without ArrayStoreException.
    this(sqlType, array == null ? null : factory == null ? array.toObjectArray()
         : java.util.Arrays.copyOf(array.getOracleArray(), array.length(), Object[].class), factory);
    // Only Datum elements are converted; null elements stay null.
    for (int i = 0; m_elements != null && m_factory != null && i < m_elements.length; i++)
      if (m_elements[i] instanceof Datum)
        m_elements[i] = m_factory.create((Datum) m_elements[i], m_sqlType);
  }

  public int length()
  {
    return m_elements == null ? 0 : m_elements.length;
  }

  /** The elements, copied into a (the array is returned; a longer one is cut to fit). */
  public Object[] getObjectArray(Object[] a)
  {
    if (m_elements == null)
      return null;
    // A shorter a gets only its first a.length elements; entries of a longer a past length() keep
    // their old contents.
    System.arraycopy(m_elements, 0, a, 0, Math.min(a.length, m_elements.length));
    return a;
  }

  public void setObjectArray(Object[] a)
  {
    // A copy, so later changes to the caller's array do not reach the elements.
    m_elements = a == null ? null : a.clone();
  }

  public Object getObjectElement(long index)
  {
    return m_elements[(int) index];
  }

  public void setObjectElement(Object value, long index)
  {
    // Writing past the end grows the array: index 5 on 3 elements gives 6, with slots 3 and 4
    // null.
    if (m_elements == null || index >= m_elements.length)
    {
      Object[] grown = new Object[(int) index + 1];
      if (m_elements != null)
        System.arraycopy(m_elements, 0, grown, 0, m_elements.length);
      m_elements = grown;
    }
    m_elements[(int) index] = value;
  }

  /** The ARRAY of SQL type sqlName with these elements. */
  public Datum toDatum(Connection c, String sqlName) throws SQLException
  {
    Object[] values = null;
    if (m_elements != null)
    {
      values = new Object[m_elements.length];
      for (int i = 0; i < values.length; i++)
        values[i] = m_elements[i] instanceof ORAData ? ((ORAData) m_elements[i]).toDatum(c) : m_elements[i];
    }
    return new ARRAY(ArrayDescriptor.createDescriptor(sqlName, c), c, values);
  }
}
