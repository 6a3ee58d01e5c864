/*
 * Describes one Java method, with its modifiers, name, return, parameter and exception types given
 * as Java source-style names, together with code fragments and SQL mapping data kept for code
 * generation. An instance can be built from a reflected Method, from a JVM descriptor such as
 * "(I)V" that getType decodes one type at a time, from a readable text signature, or by copying
 * another instance. Setters and the append methods let later stages add parameter names, modes,
 * base types and body text before output.
 */
package oracle.jpub.javarefl;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import oracle.jpub.publish.StyleMap;
import oracle.jpub.reflect.Client;
import oracle.jpub.sqlrefl.SqlName;
import oracle.jpub.sqlrefl.Type;

public class JavaMethod {
  protected int m_modifiers;
  protected String m_name;
  protected String m_returnType;
  protected String[] m_paramTypes;
  protected String[] m_throws;
  protected String m_signature;
  /**
   * Shared zero-length parameter list for descriptors with empty parentheses.
   */
  protected static String[] EMPTY_SIG = {};
  protected int[] m_paramModes;
  /**
   * The body fragments start as empty strings so that the append methods can concatenate onto them
   * right away.
   */
  protected String m_bodyDeclReturn = "";
  protected String m_bodyBeforeCall = "";
  protected String m_bodyAfterCall = "";
  protected String m_bodyBeforeReturn = "";
  protected String[] m_bodyCallParamNames;
  String[] m_paramNames;
  String m_returnName;
  StyleMap m_returnStyleMap;
  protected String m_sqlMethodName = null;
  protected String[] m_paramBaseTypes = null;
  SqlName m_sqlName;
  Type m_sqlReturnType;

  /**
   * Wraps each reflected Method in order; a null or empty input gives a new empty array.
   */
  public static JavaMethod[] getMethods(Method[] methods) {
    if (methods == null || methods.length == 0)
      return new JavaMethod[0];

    JavaMethod[] jMethods = new JavaMethod[methods.length];
    for (int i = 0; i < methods.length; i++)
      jMethods[i] = new JavaMethod(methods[i]);

    return jMethods;
  }

  /**
   * Expects a descriptor such as "(ILjava/lang/String;)V", which descParamTypes splits into a
   * return type and parameter types.
   */
  public JavaMethod(int modifiers, String name, String signature, 
                    String[] exceptions) {
    m_modifiers = modifiers;
    m_name = name;
    descParamTypes(signature);
    m_throws = exceptions;
    m_signature = Client.getSignature(m_paramTypes);
  }

  /**
   * Parses text such as "*foo(int,java.lang.String)java.lang.String throws java.io.IOException".
   * That gives a non-static method "foo", parameter text "int,java.lang.String", return
   * "java.lang.String" and throws text "java.io.IOException"; without the '*' the method is
   * static.
   */
  public JavaMethod(String signature) {
    int modifiers;
    if (signature.startsWith("*")) {
      modifiers = 0;
      signature = signature.substring(1); // leading '*' marks a non-static method
    }
    else
      modifiers = Modifier.STATIC;
    int idx1 = signature.indexOf("(");
    int idx2 = signature.indexOf(")");
    // The return type ends at the first space after the parameter list.
    int idx3 = signature.indexOf(" ", idx2);
    int idx4 = signature.indexOf(" throws ");
    String paramSig = signature.substring(idx1+1, idx2);
    String returnSig =
      (idx3 < 0) ? signature.substring(idx2+1)
                 : signature.substring(idx2+1, idx3);
    String throwsSig =
      (idx4 < 0) ? ""
                 : signature.substring(idx4 + " throws ".length());

    // The method is always public; STATIC is added only when no '*' prefix was present.
    m_modifiers = Modifier.PUBLIC +
                  (modifiers != 0 ? Modifier.STATIC   :   0);
    m_name = signature.substring(0, idx1);
    // An empty return part, as in "foo()", means void.
    m_returnType = (returnSig.equals("") ? "void" : returnSig);
    m_paramTypes = Util.getClasses(paramSig);
    m_throws = Util.getClasses(throwsSig);
    m_signature = Client.getSignature(m_paramTypes);
  }

  JavaMethod(Method method) {
    m_modifiers = method.getModifiers();
    m_name = method.getName();
    m_returnType = Util.printClass(method.getReturnType());
    // Each parameter starts with mode 1, a base type equal to its type, and the name
    // "_jPt_a_<index>" (for example "_jPt_a_0").
    m_paramTypes = Util.getClasses(method.getParameterTypes());
    if (m_paramTypes != null) {
      m_paramModes = new int[m_paramTypes.length];
      m_paramNames = new String[m_paramTypes.length];
      m_paramBaseTypes = new String[m_paramTypes.length];
      for (int i = 0; i < m_paramTypes.length; i++) {
        m_paramModes[i] = 1;
        m_paramBaseTypes[i] = m_paramTypes[i];
        m_paramNames[i] = "_jPt_a_" + i;
      }
    }
    m_throws = Util.getClasses(method.getExceptionTypes());
    m_signature = Client.getSignature(method.getParameterTypes());
  }
    /**
     * The array fields are shared with the source method, not cloned, so changing an element
     * through either object affects both.
     */
    public JavaMethod(JavaMethod method){
        m_modifiers=method.getModifiers();
        m_name = method.getName();
        m_sqlMethodName = method.getSqlMethodName();
        m_returnType = method.getReturnType();
        m_paramTypes = method.getParamTypes();
        m_paramBaseTypes = method.getParamBaseTypes();
        m_paramNames = method.getParamNames();
        m_throws = method.getThrows();
        m_signature = method.getSignature();
        EMPTY_SIG= new String[0];
        m_paramModes = method.getParamModes();
        m_bodyDeclReturn = method.getBodyDeclReturn();
        m_bodyBeforeCall = method.getBodyBeforeCall();
        m_bodyAfterCall = method.getBodyAfterCall();
        m_bodyBeforeReturn = method.getBodyBeforeReturn();
        m_bodyCallParamNames = method.getBodyCallParamNames();
        m_returnName = method.getReturnName();
        m_returnStyleMap = method.getReturnStyleMap();
}

  /**
   * The append methods concatenate onto the existing text and never reset it.
   */
  public void appendBodyAfterCall(String s) {
    m_bodyAfterCall += s;
  }

  public void appendBodyBeforeCall(String s) {
    m_bodyBeforeCall += s;
  }

  public void appendBodyBeforeReturn(String s) {
    m_bodyBeforeReturn += s;
  }

  public void appendBodyDeclReturn(String s) {
    m_bodyDeclReturn += s;
  }

  /**
   * Checks the return type, then each parameter type, then each exception type through
   * Util.checkClass; any exception it raises ends the scan early.
   */
  public void checkParameterClasses() throws ClassNotFoundException {
    Util.checkClass(m_returnType);

    for (int i=0; i<m_paramTypes.length; i++)
      Util.checkClass(m_paramTypes[i]);

    for (int i=0; i<m_throws.length; i++)
      Util.checkClass(m_throws[i]);
  }

  private void descParamTypes(String signature) {
    // The text after ')' is the return descriptor; idx2 == 1 means the parentheses are empty, as
    // in "()V".
    int idx2 = signature.indexOf(")");
    m_returnType = getType(new String[] {signature.substring(idx2+1)} );

    if (idx2==1)
      m_paramTypes = EMPTY_SIG;
    else {
      String[] signatureHolder = new String[] {signature.substring(1, idx2)};

      Vector paramsV = new Vector();
      String paramType;
      // getType consumes one type per call from the shared holder until it is used up;
      // "(I[Ljava/lang/String;)V" yields "int" and "java.lang.String[]" with return type "void".
      while ((paramType = getType(signatureHolder)) != null)
        paramsV.addElement(paramType);

      m_paramTypes = new String[paramsV.size()];
      paramsV.copyInto(m_paramTypes);
    }
  }

  public String getBodyAfterCall() {
    return m_bodyAfterCall;
  }

  public String getBodyBeforeCall() {
    return m_bodyBeforeCall;
  }

  public String getBodyBeforeReturn() {
    return m_bodyBeforeReturn;
  }

  public String[] getBodyCallParamNames() {
    return m_bodyCallParamNames;
  }

  public String getBodyDeclReturn() {
    return m_bodyDeclReturn;
  }

  public String[] getExceptionTypes() {
    return m_throws;
  }

  public int getModifiers() {
    return m_modifiers;
  }

  public String getName() {
    return m_name;
  }

  public String[] getParamBaseTypes() {
    return m_paramBaseTypes;
  }

  public int[] getParamModes()
  {
    return m_paramModes;
  }

  public String[] getParamNames() {
    return m_paramNames;
  }

  public String[] getParamTypes() {
    return m_paramTypes;
  }

  public String getReturnName() {
    return m_returnName;
  }

  public StyleMap getReturnStyleMap() {
    return m_returnStyleMap;
  }

  public String getReturnType() {
    return m_returnType;
  }

  public String getSignature() {
    return m_signature;
  }

  public String getSqlMethodName()
  {
    return m_sqlMethodName;
  }

  public String[] getThrows() {
    return m_throws;
  }

  /**
   * Consumes one type from signature[0] and stores the remainder back, or null once the input is
   * used up. Any unlisted primitive letter decodes as "float".
   */
  private static String getType(String[] signature) {
    if (signature[0] == null || signature[0].equals(""))
      return null;

    String typeName;
    String arraySuffix = "";
    // Each leading '[' adds one "[]" pair, so "[[I" decodes to "int[][]".
    while (signature[0].startsWith("[")) {
      arraySuffix += "[]";
      signature[0] = signature[0].substring(1);
    }

    if (signature[0].startsWith("L")) {
      int semicolon = signature[0].indexOf(";");
      // Without a ';' the rest of the text is taken as the class name and the holder is set to
      // null, which ends the caller's loop.
      if (semicolon < 0) {
        typeName = signature[0].substring(1).replace('/', '.');
        signature[0] = null;
      }
      else {
        typeName = signature[0].substring(1, semicolon).replace('/', '.');
        signature[0] = signature[0].substring(semicolon + 1);
      }
    }
    else {
      // Primitive types are a single letter, and exactly one character is consumed.
      char ch = signature[0].charAt(0);
      typeName = ch == 'V' ? "void"
                : ch == 'Z' ? "boolean"
                : ch == 'B' ? "byte"
                : ch == 'S' ? "short"
                : ch == 'I' ? "int"
                : ch == 'J' ? "long"
                : ch == 'D' ? "double"
                : ch == 'C' ? "char"
                : "float";
      signature[0] = signature[0].substring(1);
    }

    return typeName + arraySuffix;
  }

  public boolean isPublic() {
    return Modifier.isPublic( getModifiers() );
  }

  public boolean isStatic() {
    return Modifier.isStatic( getModifiers() );
  }

  /**
   * Sets one slot, so the array must already exist through setBodyCallParamNames(String[]).
   */
  public void setBodyCallParamNames(String s,int i) {
    m_bodyCallParamNames[i]=s;
  }

  public void setBodyCallParamNames(String[] names) {
    m_bodyCallParamNames = names;
  }

  public void setName(String s) {
    m_name = s;
  }

  public void setParamBaseTypes(String[] paramBaseTypes) {
    m_paramBaseTypes = paramBaseTypes;
  }

  public void setParamModes(int[] paramModes) {
    m_paramModes = paramModes;
  }

  public void setParamNames(String[] paramNames) {
    m_paramNames = paramNames;
  }

  public void setParamTypes(String[] paramTypes) {
    m_paramTypes = paramTypes;
  }

  public void setReturnName(String name) {
    m_returnName = name;
  }

  public void setReturnStyleMap(StyleMap styleMap) {
    m_returnStyleMap = styleMap;
  }

  public void setReturnType(String type) {
    m_returnType = type;
  }

  public void setSqlMethodName(String arg)
  {
    m_sqlMethodName = arg;
  }

  public String toString()
  {
    // The capacity is only a starting hint; the StringBuffer grows as needed.
    StringBuffer buf = new StringBuffer(6 + 2*getParamTypes().length);
    buf.append(Modifier.toString(m_modifiers));
    buf.append(" ");
    buf.append(getReturnType());
    buf.append(" ");
    buf.append(m_name);
    buf.append("(");
    // Commas go only between parameters, giving output such as "public static int f(int,long)".
    for (int i = 0; i < m_paramTypes.length; )
    {
      buf.append(m_paramTypes[i++]);
      if (i < m_paramTypes.length)
        buf.append(",");
    }
    buf.append(")");
    return (buf.toString());
  }
}
