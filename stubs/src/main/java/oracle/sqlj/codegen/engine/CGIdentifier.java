// Stand-in for the sqlj translator's CGIdentifier (oracle.sqlj.codegen.engine.CGIdentifier): a Java identifier or expression.
package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;

public class CGIdentifier extends CGExpr
{
  public CGIdentifier(String s, JSClass type)
  {
    m_string = s; m_type = type;
  }
}
