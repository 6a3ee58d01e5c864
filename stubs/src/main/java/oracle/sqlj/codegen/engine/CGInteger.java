// Stand-in for the sqlj translator's CGInteger (oracle.sqlj.codegen.engine.CGInteger): a Java int literal.
package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;

public class CGInteger extends CGExpr
{
  public CGInteger(int i)
  {
    m_string = String.valueOf(i); m_type = JSClass.int_TYPE;
  }
}
