package oracle.jpub.publish;

import oracle.jpub.sqlrefl.Accessor;
import oracle.jpub.sqlrefl.Map;

/**
 * Accessors of ORAData/CustomDatum classes: the attribute lives in the MutableStruct _struct of
 * the generated object; oracle.sql types are read and written as Datum, primitives through their
 * wrapper classes, everything else as Object.
 */
public class CustomAccessor extends Accessor
{
  public CustomAccessor()
  {
  }

  private CustomAccessor(String type, String methods, String methodDecls, String[][] methodInfos)
  {
    super(type, methods, methodDecls, methodInfos, "", "", new String[0][], "");
  }

  private static final String[][] PRIMITIVES = {
    { "int", "Integer", "intValue" }, { "short", "Short", "shortValue" },
    { "long", "Long", "longValue" }, { "float", "Float", "floatValue" },
    { "double", "Double", "doubleValue" }, { "byte", "Byte", "byteValue" },
    { "boolean", "Boolean", "booleanValue" },
  };

  private static String[] primitive(String type)
  {
    for (int i = 0; i < PRIMITIVES.length; i++)
      if (PRIMITIVES[i][0].equals(type))
        return PRIMITIVES[i];
    return null;
  }

  private static boolean isOracleSql(String type)
  {
    return type.startsWith("oracle.sql.");
  }

  protected Accessor newAccessor(String type, int cat, String var, String attr, int mapping,
                                 int index, String access)
  {
    if (var == null || var.equals("null"))
      return new CustomAccessor(type, "", "", new String[0][]);
    String getName = access + "get" + attr, setName = access + "set" + attr;
    String getDecl = "  " + JavaPublisher.getAccess() + type + " " + getName + "() throws SQLException";
    String setDecl = "  " + JavaPublisher.getAccess() + "void " + setName + "(" + type + " " + var
      + ") throws SQLException";
    String get, set;
    String[] p = primitive(type);
    if (p != null)
    {
      get = "  { return ((" + (p[0].equals("boolean") ? "Boolean" : "Number") + ") _struct.getAttribute("
        + index + "))." + p[2] + "(); }";
      set = "  { _struct.setAttribute(" + index + ", " + p[1] + ".valueOf(" + var + ")); }";
    }
    else if (isOracleSql(type) && !type.equals("oracle.sql.Datum"))
    {
      get = "  { return (" + type + ") _struct.getOracleAttribute(" + index + "); }";
      set = "  { _struct.setOracleAttribute(" + index + ", " + var + "); }";
    }
    else
    {
      get = "  { return (" + type + ") _struct.getAttribute(" + index + "); }";
      set = "  { _struct.setAttribute(" + index + ", " + var + "); }";
    }
    String methods = getDecl + "\n" + get + "\n\n" + setDecl + "\n" + set + "\n\n";
    String decls = getDecl + ";\n" + setDecl + ";\n";
    return new CustomAccessor(type, methods, decls,
                              new String[][] { { getName }, { setName, type } });
  }
}
