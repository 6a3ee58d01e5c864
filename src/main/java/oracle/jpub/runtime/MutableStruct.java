package oracle.jpub.runtime;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

/**
 * The attributes of an object of a generated ORAData class (the runtime of the published code):
 * held as Java values, read from a STRUCT on creation and turned back into a STRUCT by toDatum.
 * An attribute of a user type is made by its factory (factories[i]).
 */
public class MutableStruct
{
  private final Object[] m_attrs;
  private final int[] m_sqlTypes;
  private final ORADataFactory[] m_factories;

  public MutableStruct(Object[] attrs, int[] sqlTypes, ORADataFactory[] factories)
  {
    // The array is held as given, so setAttribute writes into the caller's array.
    m_attrs = attrs;
    m_sqlTypes = sqlTypes;
    m_factories = factories;
  }

  public MutableStruct(STRUCT struct, int[] sqlTypes, ORADataFactory[] factories) throws SQLException
  {
    this(struct.getAttributes(), sqlTypes, factories);
    // factories may be null or shorter than the attributes. Only Datum attributes with a factory
    // are converted, and m_sqlTypes must have an entry for each of them.
    for (int i = 0; i < m_attrs.length; i++)
      if (m_factories != null && i < m_factories.length && m_factories[i] != null && m_attrs[i] instanceof Datum)
        m_attrs[i] = m_factories[i].create((Datum) m_attrs[i], m_sqlTypes[i]);
  }

  public Object getAttribute(int i)
  {
    return m_attrs[i];
  }

  public void setAttribute(int i, Object value)
  {
    m_attrs[i] = value;
  }

  public Datum getOracleAttribute(int i)
  {
    // Throws ClassCastException for an attribute holding no Datum, such as a value set by
    // setAttribute.
    return (Datum) m_attrs[i];
  }

  public void setOracleAttribute(int i, Datum value)
  {
    m_attrs[i] = value;
  }

  /** The STRUCT of SQL type sqlName with these attributes (ORAData attributes as their Datum). */
  public Datum toDatum(Connection c, String sqlName) throws SQLException
  {
    Object[] values = new Object[m_attrs.length];
    for (int i = 0; i < values.length; i++)
      values[i] = m_attrs[i] instanceof ORAData ? ((ORAData) m_attrs[i]).toDatum(c) : m_attrs[i];
    return new STRUCT(StructDescriptor.createDescriptor(sqlName, c), c, values);
  }
}
