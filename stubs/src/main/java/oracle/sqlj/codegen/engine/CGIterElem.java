// Stand-in for the sqlj translator's iterator under generation (oracle.sqlj.codegen.engine.CGIterElem).
package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;
import sqlj.framework.checker.TypeMap;

public class CGIterElem
{
  private final TypeMap m_map;

  public CGIterElem(TypeMap map)
  {
    m_map = map;
  }

  /** The SQL type a user class maps to in the type map, or null. */
  public String getSqlMapOf(JSClass type)
  {
    return m_map == null || type == null ? null : m_map.getSQLType(type);
  }

  /** The expression giving the type map at run time. */
  public CGExpr getTypeMap()
  {
    return new CGIdentifier("getConnectionContext().getTypeMap()", new JSClass(java.util.Map.class));
  }

  public TypeMap getTheTypeMap()
  {
    return m_map;
  }
}
