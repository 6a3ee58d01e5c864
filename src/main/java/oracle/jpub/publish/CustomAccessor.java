/*
 * Generates the Java source of the getter and setter for one attribute of a struct-backed class,
 * as text strings. The attribute is read and written through _struct by index. Primitives are
 * unboxed or boxed through their wrapper class, oracle.sql types use the Oracle attribute calls,
 * and other types are cast. A -style that refuses a type replaces that accessor with a message
 * comment. Subclass accessors come from SqlAccessor.subclassDecl.
 */
package oracle.jpub.publish;

import java.util.Vector;

import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.sqlrefl.Accessor;
import oracle.jpub.sqlrefl.Map;

/**
 * Accessors of ORAData/CustomDatum classes: the attribute lives in the MutableStruct _struct of
 * the generated object; oracle.sql types are read and written as Datum, primitives through their
 * wrapper classes, everything else as Object. The user subclass gets the accessors of
 * SqlAccessor.subclassDecl, with the types a -style converts.
 */
public class CustomAccessor extends Accessor
{
  public CustomAccessor()
  {
  }

  /**
   * Builds an accessor with no subclass part: empty class text, declarations, infos and helpers.
   */
  private CustomAccessor(String type, String methods, String methodDecls, String[][] methodInfos)
  {
    super(type, methods, methodDecls, methodInfos, "", "", new String[0][], "");
  }

  private CustomAccessor(String type, String methods, String methodDecls, String[][] methodInfos,
                         String classes, String classDecls, String[][] classInfos, String helpers)
  {
    super(type, methods, methodDecls, methodInfos, classes, classDecls, classInfos, helpers);
  }

  /**
   * Each row lists a primitive type, its wrapper class and the unboxing method the generated
   * getter calls.
   */
  private static final String[][] PRIMITIVES = {
    { "int", "Integer", "intValue" }, { "short", "Short", "shortValue" },
    { "long", "Long", "longValue" }, { "float", "Float", "floatValue" },
    { "double", "Double", "doubleValue" }, { "byte", "Byte", "byteValue" },
    { "boolean", "Boolean", "booleanValue" },
  };

  /**
   * Finds the row by exact primitive name, so "int" matches but "Integer" returns null and is
   * treated as an object type.
   */
  private static String[] primitive(String type)
  {
    for (int i = 0; i < PRIMITIVES.length; i++)
      if (PRIMITIVES[i][0].equals(type))
        return PRIMITIVES[i];
    return null;
  }

  /**
   * A plain prefix test, e.g. "oracle.sql.NUMBER" is true.
   */
  private static boolean isOracleSql(String type)
  {
    return type.startsWith("oracle.sql.");
  }

  protected Accessor newAccessor(String type, int cat, String var, String attr, int mapping,
                                 int index, String access)
  {
    // An attribute with no variable, given as null or the literal "null", gets an accessor with no
    // methods.
    if (var == null || var.equals("null"))
      return new CustomAccessor(type, "", "", new String[0][]);
    // The names are access + get/set + attr, e.g. access "" and attr "Name" give getName and
    // setName.
    String getName = access + "get" + attr, setName = access + "set" + attr;
    String getDecl = "  " + JavaPublisher.getAccess() + type + " " + getName + "() throws SQLException";
    String setDecl = "  " + JavaPublisher.getAccess() + "void " + setName + "(" + type + " " + var
      + ") throws SQLException";
    String get, set;
    String[] p = primitive(type);
    if (p != null)
    {
      // The value is cast to Number, or to Boolean for boolean, then unboxed. For an int at index
      // 2 this gives "{ return ((Number) _struct.getAttribute(2)).intValue(); }", so any Number
      // subclass stored there converts.
      get = "  { return ((" + (p[0].equals("boolean") ? "Boolean" : "Number") + ") _struct.getAttribute("
        + index + "))." + p[2] + "(); }";
      // The setter boxes the argument with the wrapper's valueOf before storing it.
      set = "  { _struct.setAttribute(" + index + ", " + p[1] + ".valueOf(" + var + ")); }";
    }
    else if (isOracleSql(type))
    {
      // oracle.sql types go through getOracleAttribute and setOracleAttribute rather than the
      // plain attribute calls.
      get = "  { return (" + type + ") _struct.getOracleAttribute(" + index + "); }";
      set = "  { _struct.setOracleAttribute(" + index + ", " + var + "); }";
    }
    else
    {
      get = "  { return (" + type + ") _struct.getAttribute(" + index + "); }";
      set = "  { _struct.setAttribute(" + index + ", " + var + "); }";
    }
    // a type the -style cannot convert out or in gets no getter or setter
    String outErr = StyleMap.findProp(type, StyleMap.OUT_ERROR, null, null, null);
    String inErr = StyleMap.findProp(type, StyleMap.IN_ERROR, null, null, null);
    // A refused direction gets a comment line carrying the StyleMap error instead of its method.
    // The other direction is still written.
    String methods = (outErr != null ? "// " + JPubMessages.getterOutError(type, outErr) : getDecl + "\n" + get)
      + "\n\n" + (inErr != null ? "// " + JPubMessages.setterInError(type, inErr) : setDecl + "\n" + set) + "\n\n";
    // The interface declarations leave out whichever accessor was refused.
    String decls = (outErr != null ? "" : getDecl + ";\n") + (inErr != null ? "" : setDecl + ";\n");
    // the user subclass's accessors, converting through the -style
    String[] subDecls = { "" }, subHelper = { "" };
    // subDecls, subHelper and subInfos are out-parameters that subclassDecl fills alongside the
    // subclass text it returns.
    Vector subInfos = new Vector();
    String sub = new SqlAccessor().subclassDecl(type, var, attr, access, subDecls, subInfos, subHelper,
                                                    " throws SQLException");
    String[][] infos = new String[subInfos.size()][];
    subInfos.copyInto(infos);
    // In the method infos, the getter is listed by name alone and the setter by name plus its
    // parameter type.
    return new CustomAccessor(type, methods, decls, new String[][] { { getName }, { setName, type } },
                              sub, subDecls[0], infos, subHelper[0]);
  }
}
