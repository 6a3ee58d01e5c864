// Stand-in for the sqlj translator's CGString (oracle.sqlj.codegen.engine.CGString): a Java string literal.
package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;

public class CGString extends CGExpr
{
  public CGString(String s)
  {
    m_string = stringify(s); m_type = new JSClass(String.class);
  }
}
