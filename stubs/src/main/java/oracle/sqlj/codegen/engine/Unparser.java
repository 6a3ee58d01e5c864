// Stand-in for the sqlj translator's value reader (oracle.sqlj.codegen.engine.Unparser): the Java
// expression that reads one column of a result set as a given type.
package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;

public class Unparser
{
  private final String m_getter;

  Unparser(String getter)
  {
    m_getter = getter;
  }

  /** e.g. "rs.getString(ENAMENdx)", or getObject(index, map) cast to the type for user types. */
  public String returner(CGExpr source, CGExpr index, JSClass type, CGExpr typeMap)
  {
    if (typeMap != null)
      return "(" + type + ") " + source + ".getObject(" + index + ", " + typeMap + ")";
    if (m_getter.equals("getObject"))
      return "(" + type + ") " + source + ".getObject(" + index + ")";
    return source + "." + m_getter + "(" + index + ")";
  }
}
