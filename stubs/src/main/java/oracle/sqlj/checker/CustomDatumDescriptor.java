// Stand-in for the sqlj translator's description of an ORAData/CustomDatum class: the SQL type
// named by its _SQL_NAME (or _SQL_BASETYPE for REF classes) field, split into schema and name.
package oracle.sqlj.checker;

public class CustomDatumDescriptor
{
  private final String m_name, m_nameSchema, m_basetype, m_basetypeSchema;

  public CustomDatumDescriptor(String sqlName, String baseType)
  {
    String[] n = split(sqlName), b = split(baseType);
    m_nameSchema = n[0];
    m_name = n[1];
    m_basetypeSchema = b[0];
    m_basetype = b[1];
  }

  private static String[] split(String q)
  {
    if (q == null) return new String[2];
    int i = q.indexOf('.');
    return i < 0 ? new String[] { null, q } : new String[] { q.substring(0, i), q.substring(i + 1) };
  }

  public String getName()           { return m_name; }
  public String getNameSchema()     { return m_nameSchema; }
  public String getBasetype()       { return m_basetype; }
  public String getBasetypeSchema() { return m_basetypeSchema; }
}
