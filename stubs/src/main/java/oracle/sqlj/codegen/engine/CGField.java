// Stand-in for the sqlj translator's generated field (oracle.sqlj.codegen.engine.CGField):
// a private field of a generated class with its initializer.
package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;

public class CGField extends CGExpr
{
  private final CGExpr m_init;

  public CGField(String name, JSClass type, CGExpr init)
  {
    m_string = name;
    m_type = type;
    m_init = init;
  }

  /** The field declaration, e.g. "private int ENAMENdx = findColumn(\"ENAME\");". */
  public String declaration()
  {
    return "private " + m_type + " " + m_string + (m_init == null ? "" : " = " + m_init) + ";";
  }
}
