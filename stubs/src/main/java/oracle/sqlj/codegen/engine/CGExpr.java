// Stand-in for the sqlj translator's generated-code expression (oracle.sqlj.codegen.engine.CGExpr):
// a Java expression text with its type.
package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;

public abstract class CGExpr
{
  protected String m_string;
  protected JSClass m_type;

  /** A Java string literal for s. */
  public static String stringify(String s)
  {
    StringBuilder sb = new StringBuilder("\"");
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '"' || c == '\\') sb.append('\\').append(c);
      else if (c == '\n') sb.append("\\n");
      else sb.append(c);
    }
    return sb.append('"').toString();
  }

  public JSClass getTypeClass()
  {
    return m_type;
  }

  public boolean isConstant()
  {
    return true;
  }

  /**
   * Declares a local variable name holding this expression's value and makes this expression
   * refer to that variable from then on.
   */
  public String declareTemp(String name)
  {
    String decl = (m_type == null ? "Object" : m_type.getName()) + " " + name + " = " + m_string + ";";
    m_string = name;
    return decl;
  }

  public String toString()
  {
    return m_string;
  }
}
