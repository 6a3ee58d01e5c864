/*
 * Builds the Java source text for the array-access methods of a generated array class and passes
 * it to the Accessor superclass in two forms: full method bodies and bare signatures. getDecls
 * picks a generator from a numeric element type code. Codes 2 to 5 go to primitiveGetDecls, the
 * other listed codes go to objectGetDecls, and any other code is reported as an error. Both
 * generators assemble getArray, setArray, getElement and setElement text around an _array field in
 * the generated class. They consult StyleMap to add element-by-element conversions when the
 * element type has a mapping. When StyleMap.getGenerateBean() is true, the emitted code records a
 * pending _lazyArray, and the other accessors store it into _array before doing their own work.
 */
package oracle.jpub.publish;

import oracle.jpub.JPubException;
import oracle.jpub.Options;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;
import oracle.jpub.sqlrefl.Accessor;

/**
 * Accessor for an array type.  Generates the getArray/setArray and getElement/setElement
 * declarations or implementations for the array's element type.
 */
public class ArrayAccessor extends Accessor
{

  /**
   * Creates an accessor that carries no generated text; only the implicit no-argument superclass
   * constructor runs.
   */
  public ArrayAccessor () { }
  
  /**
   * Constructs the Accessor implementation for the Array type whose elements are of the
   * given type.
   */
  ArrayAccessor (String  elem,
                 int     elemType,
                 int     sqlType)
  {
    // getDecls runs twice with the same inputs. With isDecl false it yields method bodies, and
    // with isDecl true it yields only signatures ending in semicolons. The remaining superclass
    // arguments are fixed null or empty values.
    super(elem, getDecls(elem, elemType, sqlType, false), 
                getDecls(elem, elemType, sqlType, true),
          null, "", "", null, "");
  }

  /**
   * elem is the element's Java type name and is pasted directly into the generated text, elemType
   * selects the generator, and isDecl chooses signatures over bodies.
   */
  private static String getDecls(String elem, int elemType, int sqlType, boolean isDecl)
  {
    switch (elemType)
    {
      // These codes take the primitive path, which reads and writes single elements through boxed
      // wrapper objects rather than typed _array element methods.
      case 2:
      case 3:
      case 4:
      case 5:
        return primitiveGetDecls(elem, elemType, isDecl);
      
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
        // For these codes the generated calls use "Oracle" as the infix, for example
        // _array.getOracleArray and _array.setOracleElement.
        return objectGetDecls(elem, sqlType, "Oracle", isDecl, false);
      
      case 15:
      case 16:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 31:
      case 32:
      case 37:
        // These codes use the "Object" infix instead, for example _array.getObjectArray and
        // _array.setObjectElement.
        return objectGetDecls(elem, sqlType, "Object", isDecl, false);

      case 22:
        // Only code 22 sets isJava, which makes the generated getArray calls pass a freshly sized
        // elem array to the _array getter.
        return objectGetDecls(elem, sqlType, "Object", isDecl, true);
      
      default:
        try
        {
          // The numeric code is appended to the message only in debug mode; element Foo with code
          // 40 is reported as "Foo(typecode 40)".
          String dInfo = Options.DEBUG() ? "(typecode " + elemType + ")" : "";
          // The exception is thrown only to be caught below and handed to the publisher's
          // handleException. If that call returns, a placeholder comment stands in for the
          // methods.
          throw new JPubException(((JPubMessages)Messages.getMessages()).badArrayEltType(elem+dInfo));
        }
        catch (Exception e)
        {
          Publisher.getPublisher().handleException(e);
        }
        // Both getDecls calls from the constructor reach this branch, so the placeholder fills
        // both the body string and the declaration string.
        return "  /* unsupported element type: " + elem + " */\n\n";
    }
  }

  protected Accessor newAccessor(String clsName, int scope, String var, String phrase,
                 int arrayType, int count, String method)
  {
    // clsName becomes the element name, scope becomes the element type code, and arrayType becomes
    // the SQL type. var, phrase, count and method do not reach the new accessor.
    return new ArrayAccessor(clsName, scope, arrayType);
  }

  /**
   * type is the infix in the _array method names ("Oracle" or "Object"), and isJava changes only
   * how the getArray calls are written. The result holds, in order: the getArray pair, the
   * setArray pair, getElement, setElement, then any private conversion helpers.
   */
  private static String objectGetDecls(String elem, int sqlType, String type, boolean isDecl, boolean isJava)
  {
    StyleMap style = null;
    
    // These default targets call _array directly. They are replaced below when the element has a
    // mapping into the JDBC type.
    String setArray    = "_array.set" + type + "Array";
    String setElement  = "_array.set" + type + "Element";
    String into = "";
    // With an INTO_JDBC_TYPE mapping, the setters route through private helpers that convert each
    // elem value to the mapped target type before calling _array. The helper text is collected in
    // into, which is appended even when isDecl is true.
    if ((style = StyleMap.getStyleMap(elem, StyleMap.INTO_JDBC_TYPE)) != null)
    {
      setArray   = "_array_set_oracle_Array";
      setElement = "_array_set_oracle_Element";       
      String jElem  = style.getTargetType(elem);
      // A null array argument makes both setArray helpers return without touching _array. The
      // one-argument helper has no lazy-array flush. The generated _setArray reaches this helper
      // while _lazyArray is still non-null, so a flush here would call _setArray again.
      into += "  private void " + setArray   + "(" + elem + "[] __jPt_0) throws java.sql.SQLException \n" +
              "  {\n" +
              "     if (__jPt_0==null) return;\n" +
              "     " + jElem + "[] __jPt_1 = new " + jElem + "[__jPt_0.length];\n" + 
              "     for (int i=0; i<__jPt_0.length; i++) \n" + 
              "     {\n" + 
              "        " + StyleMap.findProp(elem, StyleMap.INTO_JDBC_TYPE, "__jPt_0[i]", "__jPt_1[i]", null) + 
              "\n" +
              "     }\n" +
              "     _array.set" + type + "Array(__jPt_1); \n" + 
              "  }\n" +
              "  private void " + setArray   + "(" + elem + "[] __jPt_0, long index) throws java.sql.SQLException \n" +
              "  {\n" +
              "     if (__jPt_0==null) return;\n" +       
              (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
              (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
              "     " + jElem + "[] __jPt_1 = new " + jElem + "[__jPt_0.length];\n" + 
              "     for (int i=0; i<__jPt_0.length; i++) \n" + 
              "     {\n" + 
              "        " + StyleMap.findProp(elem, StyleMap.INTO_JDBC_TYPE, "__jPt_0[i]", "__jPt_1[i]",null) + 
              "\n" +            
              "     }\n" + 
              "     _array.set" + type + "Array(__jPt_1, index); \n" + 
              "  }\n" +
              "  private void " + setElement + "(" + elem + " a, long index) throws java.sql.SQLException\n" +
              "  {\n" + 
              (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
              (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
              "     " + jElem + " __jPt_0;\n" + 
              "        " + StyleMap.findProp(elem, StyleMap.INTO_JDBC_TYPE, "a", "__jPt_0",null) + "\n" +                 
              "     _array.set" + type + "Element(__jPt_0, index); \n" + 
              "  }\n"; 
    }

    // This block mirrors the one above for reads. With an OUTOF_JDBC_TYPE mapping, the getters
    // route through private helpers that fetch target-type values from _array and convert each one
    // to elem.
    StyleMap outofJdbcStyle = null;
    String getArray    = "_array.get" + type + "Array";
    String getElement  = "_array.get" + type + "Element";
    String outofJdbc = "";
    if ((outofJdbcStyle = StyleMap.getStyleMap(elem, StyleMap.OUTOF_JDBC_TYPE)) != null) 
    {
      getArray   = "_array_get_oracle_Array";
      getElement = "_array_get_oracle_Element";       
      String jElem = outofJdbcStyle.getTargetType(elem);
      // The two array helpers return null when _array's getter yields null. The element helper
      // converts whatever single value it receives.
      outofJdbc += "  private " + elem + "[] " + getArray + "() throws java.sql.SQLException \n" +
                   "  {\n" + 
                   (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                   (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
                   "     " + jElem + "[] __jPt_0 = (" + jElem + "[]) _array.get" + type + "Array();\n" + 
                   "     if (__jPt_0==null) return null;\n" +
                   "     " + elem + "[] __jRt_0 = new " + elem + "[__jPt_0.length];\n" + 
                   "     for (int i=0; i<__jPt_0.length; i++) \n" + 
                   "     {\n" + 
                   "        " + 
                   StyleMap.findProp(elem, StyleMap.OUTOF_JDBC_TYPE,"__jRt_0[i]", "__jPt_0[i]",null) + 
                   "\n" +            
                   "     }\n" + 
                   "     return __jRt_0; \n" + 
                   "  }\n" +              
                   "  private " + elem + "[] " + getArray   + "(long index, int count) throws java.sql.SQLException \n" +
                   "  {\n" + 
                   (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                   (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
                   "     " + jElem + "[] __jPt_0 = (" + jElem + "[])_array.get" + type + "Array(index, count);\n" + 
                   "     if (__jPt_0==null) return null;\n" +                 
                   "     " + elem + "[] __jRt_0 = new " + elem + "[__jPt_0.length];\n" + 
                   "     for (int i=0; i<__jPt_0.length; i++) \n" + 
                   "     {\n" + 
                   "        " + 
                   StyleMap.findProp(elem, StyleMap.OUTOF_JDBC_TYPE,"__jRt_0[i]", "__jPt_0[i]",null) + 
                   "\n" +            
                   "     }\n" + 
                   "     return __jRt_0; \n" + 
                   "  }\n" +
                   "  private " + elem + " " + getElement + "(long index) throws java.sql.SQLException\n" +
                   "  {\n" +
                   (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                   (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +      
                   "     " + jElem + " __jPt_0 = (" + jElem + ")_array.get" + type + "Element(index);\n" + 
                   "     " + elem  + " __jRt_0; \n" + 
                   "        " + StyleMap.findProp(elem, StyleMap.OUTOF_JDBC_TYPE, "__jRt_0", "__jPt_0", null) + 
                   "\n" + 
                   "     return __jRt_0;\n" +
                   "  }\n";
    }
    
    String getAccessor;
    StyleMap styleOut;
    // With an OUT mapping, the public getArray methods return the mapped target type. Each one
    // fetches an elem array through the getter chosen above and converts it element by element
    // into a new array of the same length.
    if ((styleOut=StyleMap.getStyleMap(elem, StyleMap.OUT)) != null)
    {
      String jType=styleOut.getTargetType(elem);
      String getExpr = "  public " + jType + "[] getArray(";
      String getCode =  ") throws SQLException\n" +
                        "  {\n" + 
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
                        "    " + elem + "[] __jPt_0 = (" + elem + "[]) " +
                        getArray + "(";
      String getCvt  = "    " + jType + "[] __jRt_1 = new " + jType + "[__jPt_0.length];\n" + 
                       "    for (int i=0; i<__jPt_0.length; i++)\n" + 
                       "    {\n" + 
                       "      " + StyleMap.findProp(elem, StyleMap.OUT, "__jPt_0[i]" , "__jRt_1[i]", null) + 
                       "\n" + 
                       "    }\n" + 
                       "    return __jRt_1;\n" +
                       "  }\n\n";

      // Worked example for elem Foo with isJava true and no other mappings or bean mode: the
      // no-argument body reads "Foo[] __jPt_0 = (Foo[]) _array.getObjectArray(new
      // Foo[_array.length()]);". The ranged overload passes index and new
      // Foo[_array.sliceLength(index, count)]. When isDecl is true, only the two signatures
      // remain.
      getAccessor = 
        getExpr + (isDecl? ") throws SQLException; \n" :
                   getCode + (isJava ? "new " + elem + "[_array.length()]);\n" : ");\n") +
                   getCvt) +                                 
        getExpr + "long index, int count" + (isDecl? ") throws SQLException; \n" :
                                              getCode + (isJava ? "index,\n" +
                                              "      new " + elem + "[_array.sliceLength(index, count)]);\n" : "index, count);\n") + getCvt);
    }
    else 
    {
      String getExpr = "  public " + elem + "[] getArray(";
      String getCode =  ") throws SQLException\n" +
                        "  {\n" + 
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
                        "    return (" + elem + "[]) " + getArray + "(";

      // Without an OUT mapping, getArray just casts the getter's result to elem[]. For elem Foo
      // with isDecl true, this yields "  public Foo[] getArray() throws SQLException; " followed
      // by the same signature with "long index, int count".
      getAccessor = 
        getExpr + (isDecl? ") throws SQLException; \n":
                   (isJava? getCode + "\n      new " + elem + "[_array.length()]);\n  }\n\n" :
                   getCode + ");\n  }\n\n")) +
        getExpr + "long index, int count" + (isDecl? ") throws SQLException; \n" :
                  (isJava? getCode + "index,\n" +
                           "      new " + elem + "[_array.sliceLength(index, count)]);\n" + "  }\n\n" :
                           getCode + "index, count);\n" + "  }\n\n"));
    }
    
    StyleMap styleIn = null;

    String setAccessor = "";
    String setLazyVarDecl = "", setLazyVarAssign = "";
    // With an IN mapping, the public setArray methods accept the mapped target type and convert it
    // into an elem array before passing it to the setter chosen above.
    if ((styleIn=StyleMap.getStyleMap(elem, StyleMap.IN)) != null)
    {
      String jType=styleIn.getTargetType(elem);
      // In bean mode, a _lazyArray field and a plain setArray that only records its argument are
      // emitted, and the storing method is renamed _setArray. The recorded value reaches _array
      // later through the flush lines in the other accessors.
      setLazyVarDecl   = StyleMap.getGenerateBean() ? ("  private " + jType + "[] _lazyArray;\n")           : "";
      setLazyVarAssign = StyleMap.getGenerateBean() ? ("  public void setArray(" + jType + "[] a) { _lazyArray = a; };\n")   : "";
      // In this branch the lazy field and the recorder are prefixed to setDecl, so they appear in
      // both the declaration string and the body string.
      String setDecl = setLazyVarDecl + setLazyVarAssign + "  public void " + 
                       ((StyleMap.getGenerateBean()) ? "_" : "") +"setArray(" + jType + "[] a) throws SQLException";
      String setExpr = "  public void setArray(" + jType + "[] a, long index) throws SQLException";
      if (isDecl)
      {
        setAccessor = setDecl + "; \n" +
          setExpr + "; \n";
      }
      else
      {
        // converts the incoming array element by element before storing it
        String setHead ="    " + elem + "[] __jPt_0 = new " + elem + "[a.length];\n" + 
                        "    for(int i=0; i<a.length; i++) \n" + 
                        "    { \n" + 
                        "      " + StyleMap.findProp(elem, StyleMap.IN, "__jPt_0[i]", "a[i]", null) + 
                        "    } \n" + 
                        "    " + setArray + "(__jPt_0";
        // The ranged setArray flushes any pending lazy array first, so an earlier whole-array
        // value is stored before the write starting at index.
        setAccessor = setDecl + "\n  {\n" +
          setHead + ");\n" +
          "  }\n\n" +
          setExpr + "\n  {\n" +
          (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
          (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
          setHead + ", index);\n" +
          "  }\n\n";
      }
    }
    else 
    {
      // Without an IN mapping, the same bean-mode field and recorder are typed on elem instead of
      // the target type, and the setters pass a straight to the setter chosen above.
      setLazyVarDecl   = StyleMap.getGenerateBean() ? ("  private " + elem + "[] _lazyArray;\n")           : "";
      setLazyVarAssign = StyleMap.getGenerateBean() ? ("  public void setArray(" + elem + "[] a) { _lazyArray = a; };\n")   : "";
      String setDecl = "  public void " + ((StyleMap.getGenerateBean()) ? "_" : "") +"setArray(" + elem + "[] a) throws SQLException";
      String setExpr = "  public void setArray(" + elem + "[] a, long index) throws SQLException";
      setAccessor = setLazyVarDecl   +
        setLazyVarAssign + 
        setDecl +
        (isDecl? "; \n" :
        "\n  {\n    " + setArray + "(a);\n  }\n\n") +
        setExpr +
        (isDecl ? "; \n" :
        "\n  {\n" +
        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +            
        "    " + setArray + "(a, index);\n  }\n\n");      
    }
    
    // In bean mode, the element accessors are emitted as _getElement and _setElement. Both flush
    // the pending lazy array before touching _array.
    String getElemDecl = "  public " + elem + " "+ ((StyleMap.getGenerateBean())?"_" : "") +"getElement(long index) " +
                         "throws SQLException";
    String getElemCode = getElemDecl + (isDecl? "; \n" :
                        "\n  {\n" +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +                            
                        "    return (" + elem + ") " + getElement + "(index);\n  }\n\n");
    
    String setElemDecl = "  public void " + 
                         ((StyleMap.getGenerateBean()) ? "_" : "") +"setElement(" + elem + " a, long index) " +
                         "throws SQLException";
    String setElemCode = setElemDecl + (isDecl? "; \n" :
                        "\n  {\n" + 
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +                            
                        "    " + setElement + "(a, index);\n  }\n\n");

    // into and outofJdbc are empty unless the matching StyleMap entries exist. When present, they
    // also end up in the declaration string.
    return (getAccessor + 
            setAccessor + 
            getElemCode + 
            setElemCode +
            into +
            outofJdbc
            );    
  }
  
  /**
   * Builds the same public accessors for the primitive codes. Whole arrays always go through
   * _array.getArray and _array.setArray, and single elements go through boxed objects; no JDBC
   * conversion helpers are produced.
   */
  private static String primitiveGetDecls(String elem, int type, boolean isDecl)
  {
    String cast = "";
    String rep = elem;
    // Code 5 reads its element with intValue and narrows the result with a (short) cast, because
    // the wrapper chosen below for it is Integer.
    if (type == 5)
    {
      cast = "(short) ";
      rep = "int";
    }
    // Code 2 boxes as Double, code 3 as Float, and codes 4 and 5 as Integer.
    String wrap = 
          (type == 2) ? "Double" :
            ((type == 3) ? "Float" : "Integer");

    StyleMap styleOut = null;
    String getAccessor;    
    // With an OUT mapping, the array from _array.getArray is converted element by element into the
    // mapped type, as in the object path.
    if ((styleOut=StyleMap.getStyleMap(elem, StyleMap.OUT)) != null) 
    {
      String jType = styleOut.getTargetType(elem);
      String getExpr = "  public " + jType + "[] getArray(";
      String getCode =  ") throws SQLException\n" +
                        "  {\n" + 
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
                        "    " + elem + "[] __jPt_0 = (" + elem + "[]) _array.getArray(";
      String getCvt  = 
        "    " + jType + "[] __jRt_1 = new " + jType + "[__jPt_0.length];\n" + 
        "    for (int i=0; i<__jPt_0.length; i++)\n" + 
        "    {\n" + 
        "      " + StyleMap.findProp(elem, StyleMap.OUT,"__jPt_0[i]" ,"__jRt_1[i]",null) + 
        "\n" + 
        "    }\n" + 
        "    return __jRt_1;\n" +
        "  }\n\n";
      getAccessor = 
        getExpr + (isDecl? ") throws SQLException; \n" :
                   getCode + ");\n" + getCvt) +                                 
        getExpr + "long index, int count" + (isDecl? ") throws SQLException; \n" :
                                              getCode + "index, count);\n" + getCvt);
    }
    else
    {
      String getExpr = "  public " + elem + "[] getArray(";
      String getCode =  ") throws SQLException\n" +
                        "  {\n" + 
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
                        "    return (" + elem + "[]) _array.getArray(";
      // Without an OUT mapping, the result of _array.getArray is returned cast to elem[], for both
      // the whole-array and the ranged overload.
      getAccessor = 
        getExpr + (isDecl ? ") throws SQLException; \n" : 
                   getCode + ");\n}\n\n") +
        getExpr + "long index, int count" + (isDecl ? ") throws SQLException; \n" :
                                              getCode + "index, count);\n" + "  }\n\n");
    }
    
    String setAccessor = "";
    
    String setLazyVarDecl = "", setLazyVarAssign = "";
    StyleMap styleIn;
    // With an IN mapping, the conversion matches the one in objectGetDecls, but the converted
    // array goes straight to _array.setArray.
    if ((styleIn=StyleMap.getStyleMap(elem, StyleMap.IN)) != null) {
      String jType=styleIn.getTargetType(elem);
      setLazyVarDecl   = StyleMap.getGenerateBean() ? ("  private " + jType + "[] _lazyArray;\n")           : "";
      setLazyVarAssign = StyleMap.getGenerateBean() ? ("  public void setArray(" + jType + "[] a) { _lazyArray = a; };\n")   : "";
      String setDecl = setLazyVarDecl + setLazyVarAssign + "  public void " + ((StyleMap.getGenerateBean()) ? "_" : "") +"setArray(" + jType + "[] a) throws SQLException";
      String setExpr = "  public void setArray(" + jType + "[] a, long index) throws SQLException";
      if (isDecl)
      {
        setAccessor = setDecl + "; \n" +
          setExpr + "; \n";
      }
      else
      {
        // converts the incoming array element by element before storing it
        String setHead =  "    " + elem + "[] __jPt_0 = new " + elem + "[a.length];\n" + 
                          "    for(int i=0; i<a.length; i++) \n" + 
                          "    { \n" + 
                          "      " + StyleMap.findProp(elem, StyleMap.IN,"__jPt_0[i]" ,"a[i]",null) + 
                          "    } \n" + 
                          "    _array.setArray(__jPt_0";
        setAccessor = setDecl + "\n  {\n" +
          setHead + ");\n" +
          "  }\n\n" +
          setExpr + "\n  {\n" +
          (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
          (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +
          setHead + ", index);\n" +
          "  }\n\n";
      }
    }
    else  {
      // In bean mode, the field, the recording setArray and the _setArray rename follow the same
      // scheme as the object path, typed on elem.
      setLazyVarDecl   = StyleMap.getGenerateBean() ? ("  private " + elem + "[] _lazyArray;\n")           : "";
      setLazyVarAssign = StyleMap.getGenerateBean() ? ("  public void setArray(" + elem + "[] a) { _lazyArray = a; };\n")   : "";    
      String setDecl = "  public void " + ((StyleMap.getGenerateBean()) ? "_" : "") +"setArray(" + elem + "[] a) throws SQLException";
      String setExpr = "  public void setArray(" + elem + "[] a, long index) throws SQLException";
      setAccessor = setLazyVarDecl   +
        setLazyVarAssign +
        setDecl +
        (isDecl? "; \n":
        "\n  {\n    _array.setArray(a);\n  }\n\n") +
        setExpr +
        (isDecl ? "; \n" :
        "\n  {\n" +
        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +        
        "    _array.setArray(a, index);\n  }\n\n");            
    }
    
    String getElemDecl = "  public " + elem + " "+ ((StyleMap.getGenerateBean())?"_" : "") +"getElement(long index) " +
                         "throws SQLException";
    // Example: elem short with code 5 yields "return (short) ((Integer)
    // _array.getObjectElement(index)).intValue();". Elem double with code 2 reads "((Double)
    // _array.getObjectElement(index)).doubleValue()".
    String getElemCode = getElemDecl + (isDecl ? "; \n" :
                        "\n  {\n" +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +                            
                        "    return " + cast + "((" + wrap + ") _array.getObjectElement(index))." +         
                        rep + "Value();\n  }\n\n");
    
    String setElemDecl =  "  public void " + ((StyleMap.getGenerateBean()) ? "_" : "") +"setElement(" + elem + " a, long index) " +
                          "throws SQLException";
    // The value is boxed with the same wrapper used for reading before it is passed to
    // _array.setObjectElement; for example, code 4 produces new Integer(a).
    String setElemCode = setElemDecl + (isDecl? "; \n" :
                        "\n  {\n" +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _setArray(_lazyArray);\n":"") +
                        (StyleMap.getGenerateBean()?"    if (_lazyArray!=null) _lazyArray = null;\n":"") +                            
                        "    _array.setObjectElement(new " + wrap + "(a), index);\n  }\n\n");

    // Unlike objectGetDecls, nothing follows setElement here, because this path builds no
    // conversion helpers.
    return (getAccessor + 
            setAccessor + 
            getElemCode + 
            setElemCode
            );
  }
}
