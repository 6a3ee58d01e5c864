/*
 * Generates Java source text for one attribute: a field-backed getter and setter, and subclass
 * wrappers that delegate to super and can convert values through style-file mappings. newAccessor
 * calls getterDecl, then setterDecl, then subclassDecl. The first two append declarations to a
 * shared one-element decls array and record method info in a Vector. subclassDecl fills its own
 * declaration, info and helper holders. The collected strings and arrays are passed to the
 * Accessor constructor; a type whose style map reports an IN or OUT error gets a comment line in
 * place of that method, or no wrapper.
 */
package oracle.jpub.publish;

import java.util.Vector;

import oracle.jpub.Options;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.sqlrefl.Accessor;

public class SqlAccessor extends Accessor
  
{
  public SqlAccessor() {}
  
  private SqlAccessor(String type,
                       String methods, String methodDecls, String[][] methodInfos,
                       String classes, String classDecls, String[][] classInfos,
                       String helpers)
  {
    super(type, methods, methodDecls, methodInfos, classes, classDecls, classInfos, helpers);
  }

  protected Accessor newAccessor
                      (String type, int cat, String var, String attr, int jdbc, int sql, String access)
  {
    // A var equal to the literal text "null" produces an accessor with empty text and null info
    // arrays, skipping all generation.
    if (var.equals("null"))
      return new SqlAccessor(type, "", "", null, "", "", null, "");
    
    // One-element arrays let the called methods append to a string the caller still holds; the
    // getter's declaration is appended before the setter's.
    String[] decls = new String[] {""};
    Vector getters = new Vector();
    // The getter is appended first, so the getters Vector holds the getter entry {name} before the
    // setter entry {name, type}.
    String methods = getterDecl(type, cat, var, attr, jdbc, sql, access, decls, getters) + "\n\n" +
                     setterDecl(type, cat, var, attr, jdbc, sql, access, decls, getters) + "\n\n";
    // Copies the Vector entries into a plain array, keeping their order.
    String[][] methodInfos = new String[getters.size()][];
    for (int i = 0; i < getters.size(); i++)
      methodInfos[i] = (String[])getters.elementAt(i);
    
    String[] subDecls = new String[] {""};
    Vector subInfos = new Vector();
    String[] subHelper = new String[] {""};
    // The exceptions argument is "", so the generated wrapper declarations get no throws clause.
    String subMethods =
      subclassDecl(type, var, attr, access, subDecls, subInfos, subHelper, "");
    String[][] subInfoArray = new String[subInfos.size()][];
    for (int i = 0; i < subInfos.size(); i++)
      subInfoArray[i] = (String[])subInfos.elementAt(i);
    
    return new SqlAccessor(type, methods, decls[0], methodInfos,
                           subMethods, subDecls[0], subInfoArray, subHelper[0]);
  }
  
  
  // ----- private methods -----
  
 /*
* Generate getter declaration
*
*   type           jpub type for representation of data and return arg
*   var            name of argument variable
*   attr           name of attribute in method name
*   access         prefix of the method name
*   stubDecl       declarations to be used in user stubs class
*   getters        get accessor names
*/

private String getterDecl
               (String type, int cat, String var, String attr, int jdtype,
                int sqltype, String access, String stubDecl[], Vector getters)

 {
   // When the style map reports an OUT error for the type, the getter becomes a single comment
   // line and adds no stub declaration and no info entry.
   String outErr = StyleMap.findProp( type, StyleMap.OUT_ERROR, null, null, null);
   if (outErr != null)
      return "// " + JPubMessages.getterOutError(type, outErr);

   // For example, type String, access "x" and attr "Name" yield "  " + getAccess() + "String
   // xgetName()".
   String decl = "  " + JavaPublisher.getAccess() +type + " " + access + "get" + attr + "()";
   stubDecl[0] = stubDecl[0] + decl +"; \n";

   String[] getter = new String[] {access + "get" + attr };
   getters.addElement(getter);

   // The generated body returns the field named "m_" followed by var.
   decl = decl +
   "\n  { return m_" + var + "; }";
   return decl;
}



/*
* Generate setter declaration
*
* type           jpub type of the argument
* var            name of argument variable
* attr           name of attribute in method name
* access         prefix of the method name
*/

private String setterDecl(String type, int cat, String var, String attr, int jdtype,
                         int sqltype, String access, String[] stubDecl, Vector setters)

 {

   // An IN error for the type likewise turns the setter into a comment and adds nothing to
   // stubDecl or setters.
   String inErr = StyleMap.findProp( type, StyleMap.IN_ERROR, null, null, null);
   if (inErr != null)
      return "// " +
        JPubMessages.setterInError(type, inErr);

  String decl = "  " + JavaPublisher.getAccess() +"void " + access + "set" + attr +
          "("+type+" "+var+")";
  stubDecl[0] = stubDecl[0] + decl +"; \n";

  // Setter info records the argument type as its second element, unlike getter info.
  String[] setter = new String[] {access + "set" + attr, type };
  setters.addElement(setter);

  decl = decl + "\n  { m_" + var + " = " + var + "; }";
  return decl;
}



String subclassDecl(String type, String var, String attr, String access,
                            String[] subclassDecls, Vector subclassInfos, String[] subHelpers,
                            String exceptions)

 {
  String begin;
  String end;
  // the wrappers are commented out unless subclass mode GENERATE_SUBCLASS_CALL_SUPER is set or an
  // access prefix is given
  if (JavaPublisher.getGenerateSubclass() != Options.GENERATE_SUBCLASS_CALL_SUPER && access.equals(""))
    { begin = "/*\n";
      end = " */\n";
    }
  else
    { begin = "";
      end = "\n";
    }

 /*
  *  generate setter
  */


 /*
  * IN section of style file?
  */
   String setArgType = type;
   String setBody = " { super." + access + "set" + attr + "(" + var + "); }\n";

   String helper = null;
   String helperSet = null;
   // Style conversions apply only when an access prefix is given; otherwise both wrappers forward
   // unchanged to super.
   if (!access.equals(""))
   {
    StyleMap inStyle = StyleMap.getStyleMap( type, StyleMap.IN);
    if (inStyle != null)
    {
     setArgType = inStyle.getTargetType(type);
     String jjProp = StyleMap.findProp( type, StyleMap.IN, "__jPt_0", var, null);
    // With bean generation on and IN conversion code that calls a connection getter, conversion is
    // deferred. The setter only stores the value in a helper field and sets a flag, e.g. _xHelper
    // and _xHelperSet for var "x". The code appended to subHelpers[0] later converts the value,
    // calls super's setter and clears the flag.
    if (StyleMap.getGenerateBean() && (jjProp.indexOf("_getConnection()") > -1  ||
                 jjProp.indexOf("_getConnectionContext()") > -1))
     { helper = "_" + var + "Helper";
       helperSet = "_" + var + "HelperSet";
       setBody = "  { \n" +
                 "   " + helper + " = " + var + ";\n" +
                 "   " + helperSet + " = true;\n" +
                 "  }\n" +
                 "  " + setArgType + " " + helper + ";\n" +
                 "  boolean " + helperSet + " = false;\n";

         String defaultSet = StyleMap.findProp( type, StyleMap.IN, "__jPt_0", helper, null);
         subHelpers[0] = subHelpers[0] +
               "   if (" + helperSet + ")\n" +
               "   { " + type + " __jPt_0;\n" +
                "  " + defaultSet +
               "     super." + access + "set" + attr + "(__jPt_0); \n" +
               "     " + helperSet + " = false;\n" +
               "   };\n";
     }
     else
      setBody = "  { \n" +
          "   " + type + " __jPt_0;\n" +
          jjProp+
          "   super." + access + "set" + attr + "(__jPt_0); \n" +
          "  }\n";
    }
   }


  /*
   *  generate getter
   */
   String retArgType = type;
   String getBody = "  { return super." + access + "get" + attr + "(); }\n";
   if (!access.equals(""))
   {
  /*
   * RETURN or OUT section of style file?
   */
   String getType = StyleMap.RETURN;
   // A RETURN mapping is preferred; the OUT mapping is consulted only when the type has no RETURN
   // mapping.
   StyleMap getStyle = StyleMap.getStyleMap( type, getType);
   if (getStyle == null)
    { getType = StyleMap.OUT;
      getStyle = StyleMap.getStyleMap( type, getType);
    }

   if (getStyle != null)
    { retArgType = getStyle.getTargetType(type);
      // While a deferred value is pending and the setter and getter types match, the getter
      // returns the stored helper instead of calling super. Otherwise it converts super's __jRt_0
      // into __jRt_1 with the style code.
      getBody = "  {\n" +
            ((StyleMap.getGenerateBean() && helperSet != null && setArgType.equals(retArgType)) ?
              ( "   if (" + helperSet + ") return " + helper + ";\n"): "") +
            "   " + type + " __jRt_0;\n" +
            "   __jRt_0 = super." + access + "get" + attr + "(); \n" +
            "    " + retArgType + " __jRt_1;\n" +
            StyleMap.findProp( type, getType, "__jRt_0", "__jRt_1", null) +
            "   return __jRt_1;\n" +
            "  }\n";
    } }


 String wrappers = "";

 // Errors are checked again here, so each wrapper is dropped independently when its direction is
 // in error.
 String inErr = StyleMap.findProp( type, StyleMap.IN_ERROR, null, null, null);
 String outErr = StyleMap.findProp( type, StyleMap.OUT_ERROR, null, null, null);

 // User-facing names carry no access prefix, so "setName" wraps super's "xsetName" when access is
 // "x".
 String setdecl = "  " + JavaPublisher.getUserAccess() +
                  "void set" + attr + "(" + setArgType + " " + var + ")" + exceptions + "\n";
 if (inErr == null)
   {
    wrappers = wrappers + setdecl + setBody + "\n";
    subclassDecls[0] =subclassDecls[0]
           + setdecl + ";\n";
    String[] setter = new String[] {"set" + attr, setArgType };
    subclassInfos.addElement(setter);
   }


  String getdecl = "  " + JavaPublisher.getUserAccess() + retArgType +
                   " get" + attr + "()" + exceptions + " ";
  if (outErr == null)
   {
    wrappers = wrappers + getdecl + getBody;
    subclassDecls[0] =subclassDecls[0]
            + getdecl + ";\n";
    String[] getter = new String[] {"get" + attr };
    subclassInfos.addElement(getter);
   }

 // begin and end either wrap the text in a block comment or add only a trailing newline.
 wrappers = begin+ wrappers +end;
 return wrappers;
}


}
