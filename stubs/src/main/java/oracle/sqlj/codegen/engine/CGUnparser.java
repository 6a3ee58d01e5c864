// Stand-in for the sqlj translator's choice of value reader (oracle.sqlj.codegen.engine.CGUnparser).
package oracle.sqlj.codegen.engine;

import sqlj.framework.JSClass;
import sqlj.framework.checker.TypeMap;

public class CGUnparser
{
  public static Unparser getUnparser(JSClass type, TypeMap map)
  {
    String n = type.getName();
    String g;
    if (n.equals("java.lang.String")) g = "getString";
    else if (n.equals("int")) g = "getInt";
    else if (n.equals("long")) g = "getLong";
    else if (n.equals("short")) g = "getShort";
    else if (n.equals("double")) g = "getDouble";
    else if (n.equals("float")) g = "getFloat";
    else if (n.equals("boolean")) g = "getBoolean";
    else if (n.equals("[byte")) g = "getBytes";
    else if (n.equals("java.math.BigDecimal")) g = "getBigDecimal";
    else if (n.equals("java.sql.Date")) g = "getDate";
    else if (n.equals("java.sql.Timestamp")) g = "getTimestamp";
    else g = "getObject";
    return new Unparser(g);
  }
}
