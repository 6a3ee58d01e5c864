// Stand-in for the sqlj translator's type map (sqlj.framework.checker.TypeMap): which SQL type and
// kind a user-defined Java class stands for, from the translator's -typemap settings.
package sqlj.framework.checker;

import java.util.Hashtable;

import sqlj.framework.JSClass;

public class TypeMap
{
  private final Hashtable m_types = new Hashtable();
  private final Hashtable m_kinds = new Hashtable();

  public void put(String javaClass, String sqlType, int sqlKind)
  {
    m_types.put(javaClass, sqlType);
    m_kinds.put(javaClass, Integer.valueOf(sqlKind));
  }

  /** The SQL type name the class maps to, or null. */
  public String getSQLType(JSClass javaClass)
  {
    return (String) m_types.get(javaClass.getName());
  }

  /** The java.sql.Types code of the mapped type, or null. */
  public Integer getSQLKind(JSClass javaClass)
  {
    return (Integer) m_kinds.get(javaClass.getName());
  }
}
