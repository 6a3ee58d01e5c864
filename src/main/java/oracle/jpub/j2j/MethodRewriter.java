package oracle.jpub.j2j;

import oracle.jpub.javarefl.JavaMethod;
import oracle.jpub.mesg.Messages;
import oracle.jpub.publish.StyleMap;

/**
 * A rewriting of the Java methods of a class into the methods of its wrapper (-j2j). Rewriters
 * can be chained: each first applies the rewriter before it (m_prevUmr). Temporary variables of
 * the generated bodies are named after m_tempFix, which grows with the chain so that the names
 * of different rewriters never clash.
 */
public abstract class MethodRewriter
{
  /** Java type suffix of a parameter, by mode (1 in, 2 out, 3 in out): OUT values are arrays. */
  protected static final String[] modeString1 = { "", "", "[]", "[]" };

  /**
   * Null at the start of the chain, as in the ParamMethodRewriter(null) used for -j2j.
   */
  protected MethodRewriter m_prevUmr;
  protected String m_tempFix = "jPt";

  String getTempFix()
  {
    return m_tempFix;
  }

  /** The temporary variable holding the converted value of parameter name. */
  protected String getTempName(String name)
  {
    // For example, "x" with the default fix "jPt" gives "_jPt_x".
    return "_" + m_tempFix + "_" + name;
  }

  /** The type a parameter of type has in the rewritten method. */
  abstract String getTargetType(String type, int mode);

  /** The rewritten method, or method itself when it cannot be rewritten. */
  public abstract JavaMethod rewrite(JavaMethod method);

  /**
   * Whether parameter type of methodName cannot be converted (the style file gives an IN_ERROR or
   * OUT_ERROR for it in this mode); the method is then not published and a message says why.
   */
  protected boolean errorCheck(String methodName, String type, int mode, boolean isReturn)
  {
    String err = null;
    // Mode bits: 1 means in and 2 means out, so mode 3 checks both. A return value is checked only
    // as out. OUT_ERROR is looked up first, so its message wins when both are set.
    if (isReturn || (mode & 2) != 0)
      err = StyleMap.findProp(type, StyleMap.OUT_ERROR, null, null, null);
    if (err == null && !isReturn && (mode & 1) != 0)
      err = StyleMap.findProp(type, StyleMap.IN_ERROR, null, null, null);
    if (err == null)
      return false;
    Messages.getMessages().printError("Method " + methodName + " is not published: " + err);
    return true;
  }

  /** Whether the return type of methodName cannot be converted. */
  protected boolean errorCheck(String methodName, String type, boolean isReturn)
  {
    // Mode 0 sets neither bit, so only isReturn matters: with false, nothing is checked and the
    // result is false.
    return errorCheck(methodName, type, 0, isReturn);
  }

  /** The initial value of a variable of this type: 0, false or null. */
  protected static String nullify(String type)
  {
    if (type.equals("boolean"))
      return "false";
    // The cast keeps narrow types assignable, for example "(byte) 0". char is included here, so
    // its default is also a cast zero.
    if (type.equals("int") || type.equals("long") || type.equals("short") || type.equals("byte")
        || type.equals("char") || type.equals("float") || type.equals("double"))
      return "(" + type + ") 0";
    return "null";
  }
}
