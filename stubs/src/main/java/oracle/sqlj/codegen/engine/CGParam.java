// Stand-in for the sqlj translator's CGParam (oracle.sqlj.codegen.engine.CGParam): a host
// expression of a #sql clause, bound as a parameter.
package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;

public class CGParam extends CGExpr
{
  public CGParam(String expr, JSClass type)
  {
    m_string = expr;
    m_type = type;
  }
}
