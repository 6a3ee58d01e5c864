/*
 * Generates the Java source text for one attribute of a published type: getter and setter bodies
 * and declarations, getter and setter overrides for a user subclass, and lines for custom
 * serialization writing, reading and connection restoring. newAccessor is the entry point; it
 * calls each builder with the same type, field and property names and feeds the strings to the
 * private constructor, which joins the getter and setter text before passing everything to
 * Accessor. A conversion error reported by StyleMap turns a getter or setter into a comment line,
 * and the serialization builders emit nothing unless JavaPublisher reports serializable output.
 */
package oracle.jpub.publish;

import oracle.jpub.Options;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.sqlrefl.Accessor;

public class JavaAccessor extends Accessor {

  public JavaAccessor() {
    super();
  }

  /**
   * Getter and setter bodies are joined with blank lines and their declarations are concatenated;
   * slot 0 of each subclass array carries the subclass method text and slot 1 the second string
   * returned by subclassDecl.
   */
  private JavaAccessor(String resultType, String getterCode, String getterDecl,
    String setterCode, String setterDecl, String subclassGetCode[],
    String subclassGetDecl[], String writeCode, String readCode, String connectCode)
  {
    super(resultType,
      getterCode+"\n\n"+setterCode+"\n\n",
      getterDecl+setterDecl, null,
      subclassGetCode[0], subclassGetDecl[0], null, writeCode, readCode, connectCode,
      subclassGetCode[1]);
  }

  private String getterDecl(String resultType, int style,
    String fieldName, String propertyId, int row, int column, boolean declOnly, String tt)
  {
    // A non-null OUT_ERROR entry means the conversion for this type cannot be done, so a single
    // comment carrying the message replaces the method. Otherwise, with resultType
    // java.math.BigDecimal, tt empty, propertyId Salary and fieldName m_salary, the result is the
    // access prefix and 'java.math.BigDecimal getSalary() throws java.sql.SQLException', followed
    // by '{ return m_salary; }' on the next line; declOnly ends the signature with a semicolon
    // instead.
    String outError = StyleMap.findProp(resultType, StyleMap.OUT_ERROR, null, null, null);
    if (outError!=null)
    {
      // cannot do any conversion - comment out getter code
      return "// "+JPubMessages.getterOutError(resultType, outError);
    }
    else
    {
      return "  "+JavaPublisher.getAccess()+resultType+" "+tt+"get"+propertyId
             +"() throws java.sql.SQLException"+
             (declOnly ? ";\n"
             : ("\n  { return "+fieldName+"; }"));
    }
  }

  // types that are serialized through their getBytes() value
  public static boolean isGetBytesSerializable(String baseType)
  {
    return (baseType.equals("oracle.sql.NUMBER") || baseType.equals("oracle.sql.DATE")
      || baseType.equals("oracle.sql.TIMESTAMP") || baseType.equals("oracle.sql.TIMESTAMPTZ")
      || baseType.equals("oracle.sql.TIMESTAMPLTZ"));
  }

  protected Accessor newAccessor(String resultType, int style, String fieldName,
    String propertyId, int row, int column, String tt)
  {
    // A field name of the literal string null marks an attribute with no Java member, so every
    // piece of generated text is empty.
    if (fieldName.equals("null"))
      return new JavaAccessor(resultType,
        "", "", "", "",
        new String[] {"", ""}, new String[] {"", ""},
        "", "", "");
    else
      return new JavaAccessor(resultType,
        getterDecl(resultType, style, fieldName, propertyId, row, column, false, tt),
        getterDecl(resultType, style, fieldName, propertyId, row, column, true, tt),
        setterDecl(resultType, style, fieldName, propertyId, row, column, false, tt),
        setterDecl(resultType, style, fieldName, propertyId, row, column, true, tt),
        subclassDecl(resultType, fieldName, propertyId, false, tt),
        subclassDecl(resultType, fieldName, propertyId, true, tt),
        serializableWriteDecl(resultType, style, fieldName, propertyId, row, column),
        serializableReadDecl(resultType, style, fieldName, propertyId, row, column),
        serializableConnectDecl(resultType, style, fieldName, propertyId, row, column));
  }

  protected String serializableConnectDecl(String resultType, int style, String sqlType,
    String propertyId, int row, int column)
  {
    // For mapping code 22 the generated statement forwards conn to the property value's
    // RESTORE_CONNECTION method and skips a null value; any other code, or non-serializable
    // output, gives an empty string.
    if (JavaPublisher.isSerializable())
    {
      String oCode = "";
      // 22 is the mapping code of generated struct, ref and array classes
      if (style==22)
      {
        oCode= "    if (get"+propertyId+"()!=null) get"+propertyId+"()."
          +JavaPublisher.RESTORE_CONNECTION+"(conn);";
      }
      return oCode;
    }
    return "";
  }

  protected String serializableReadDecl(String resultType, int style, String sqlType,
    String propertyId, int row, int column)
  {
    if (JavaPublisher.isSerializable())
    {
      String oCode;
      // Each branch restores slot o[column] from what serializableWriteDecl wrote for the same
      // type: byte arrays go to the type's byte[] constructor, CHAR and NCHAR are rebuilt from
      // their string with DEFAULT_CHARSET, connection-bound types get only a comment, and anything
      // else, java.sql.Blob and java.sql.Clob included, is stored as read. Example: column 2 of
      // oracle.sql.DATE yields 'o[2] = new oracle.sql.DATE((byte[])ois.readObject());'.
      if (resultType.equals("oracle.sql.RAW") || resultType.equals("oracle.sql.ROWID")
          || isGetBytesSerializable(resultType))
      {
        oCode = "    o["+column+"] = new "+resultType+"((byte[])ois.readObject());";
      }
      else
      {
        if (resultType.equals("oracle.sql.CHAR") || resultType.equals("oracle.sql.NCHAR"))
        {        
          oCode = "    o["+column+"] = new "+resultType+"((String)ois.readObject(),"
            +resultType+".DEFAULT_CHARSET);";
        }
        else if (resultType.equals("oracle.sql.BFILE") || resultType.equals("oracle.sql.BLOB")
          || resultType.equals("oracle.sql.CLOB") || resultType.equals("oracle.sql.ARRAY")
          || resultType.equals("oracle.sql.OPAQUE") || resultType.equals("oracle.sql.STRUCT")
          || resultType.equals("oracle.sql.JAVA_STRUCT"))
        {
        oCode = "    // unable to deserialize o["+column+"] for get"+propertyId+": "
          +resultType+" requires a connection";
        }
        else
        {
          oCode = "    o["+column+"] = ois.readObject();";
        }
      }
      return oCode;
    }
    return "";
  }

  protected String serializableWriteDecl(String resultType, int style, String sqlType,
    String propertyId, int row, int column)
  {
    if (JavaPublisher.isSerializable())
    {
      String oCode;
      // Writes one object per property in a form serializableReadDecl can rebuild: byte arrays for
      // getBytes types, RAW via toJdbc, ROWID as its string's bytes, and plain strings for CHAR
      // and NCHAR.
      if (isGetBytesSerializable(resultType))
      {
        oCode = "    oos.writeObject(get"+propertyId+"().getBytes());";
      }
      else if (resultType.equals("oracle.sql.RAW"))
      {
        oCode = "    oos.writeObject(get"+propertyId+"().toJdbc());";
      }
      else if (resultType.equals("oracle.sql.ROWID"))
      {
        oCode = "    oos.writeObject(get"+propertyId+"().stringValue().getBytes());";
      }
      else if (resultType.equals("oracle.sql.CHAR") || resultType.equals("oracle.sql.NCHAR"))
      {
        oCode = "    oos.writeObject(get"+propertyId+"().stringValue());";
      }
      else if (resultType.equals("java.sql.Blob") || resultType.equals("java.sql.Clob"))
      {
        String getterType = resultType.equals("java.sql.Clob") ? "Clob" : "Blob";
        // A LOB value that is not already java.io.Serializable is wrapped in the matching
        // OracleSerialBlob or OracleSerialClob rowset class before writing.
        oCode = "    { java.sql."+getterType+" lob = get"+propertyId+"(); "
          +"oos.writeObject( (lob instanceof java.io.Serializable) ? lob : "
          +"(new oracle.jdbc.rowset.OracleSerial"+getterType+"(lob)) ); }";
      }
      else if (resultType.equals("oracle.sql.BFILE") || resultType.equals("oracle.sql.BLOB")
        || resultType.equals("oracle.sql.CLOB") || resultType.equals("oracle.sql.ARRAY")
        || resultType.equals("oracle.sql.OPAQUE") || resultType.equals("oracle.sql.STRUCT")
        || resultType.equals("oracle.sql.JAVA_STRUCT"))
      {
        // These types cannot be rebuilt without a database connection, so only an explanatory
        // comment is generated, matching the comment emitted on the read side.
        oCode = "    // unable to serialize get"+propertyId+"(): "+resultType
          +" requires a connection";
      }
      else
      {
        oCode = "    oos.writeObject(get"+propertyId+"());";
      }
      return oCode;
    }
    return "";
  }

  private static String setterDecl(String resultType, int style,
    String fieldName, String propertyId, int row, int column, boolean declOnly, String tt)
  {
    // Same shape as getterDecl, keyed on IN_ERROR: a conversion error replaces the setter with a
    // comment line, otherwise the setter assigns its parameter to the same-named field.
    String inError = StyleMap.findProp(resultType, StyleMap.IN_ERROR, null, null, null);
    if (inError!=null)
    {
      // cannot do any conversion - comment out setter code
      return "// "+JPubMessages.setterInError(resultType, inError);
    }
    else
    {
      return "  "+JavaPublisher.getAccess()+"void "+tt+"set"+propertyId+"("+resultType+" "+fieldName+")"
        +" throws java.sql.SQLException"
        +(declOnly ? ";\n"
        : ("\n  { this."+fieldName+" = "+fieldName+"; }"));
    }
  }

  private String[] subclassDecl(String resultType, String fieldName,
    String property_name, boolean gen_type, String tt)
  {
    String eCode = "";
    String commentBegin = "", commentEnd = "";
    // Unless the option asks subclasses to call super, a method pair with bodies and no tt prefix
    // is wrapped in a block comment, so the subclass text is emitted but inactive.
    if (JavaPublisher.getGenerateSubclass()!=Options.GENERATE_SUBCLASS_CALL_SUPER
      && !gen_type && tt.equals(""))
    {
      commentBegin = "/*\n";
      commentEnd = "\n */\n";
    }
    else
    {
      commentBegin = "";
      commentEnd = "\n";
    }
    String getterResult = resultType;
    String getterCode = " { return super."+tt+"get"+property_name+"(); }\n";
    // With a tt prefix the subclass getter may expose a different type: a RETURN style map is
    // tried first and an OUT map second, and when one exists the getter calls super into __jRt_0
    // and runs StyleMap's conversion code into __jRt_1 of the target type.
    if (!tt.equals(""))
    {
      String outError0 = StyleMap.RETURN;
      StyleMap style_map = StyleMap.getStyleMap(resultType, outError0);
      if (style_map==null)
      {
        outError0 = StyleMap.OUT;
        style_map = StyleMap.getStyleMap(resultType, outError0);
      }
      if (style_map!=null)
      {
        getterResult = style_map.getTargetType(resultType);
        getterCode = "  { \n    "+resultType+" __jRt_0;\n    __jRt_0 = super."+tt
          +"get"+property_name+"(); \n    "
          +getterResult+" __jRt_1;\n"
          +StyleMap.findProp(resultType, outError0, "__jRt_0", "__jRt_1", null)
          +"    return __jRt_1; \n  }\n";
      }
    }
    String setterParamType = resultType;
    String setterCode = " { super."+tt+"set"+property_name+"("+fieldName+"); }";
    // The setter mirrors this with the IN map: it takes the target type, converts the parameter
    // into __jRt_0 and passes that to the super setter.
    if (!tt.equals(""))
    {
      StyleMap map = StyleMap.getStyleMap(resultType, StyleMap.IN);
      if (map!=null)
      {
        setterParamType = map.getTargetType(resultType);
        setterCode = "  { \n    "+resultType+" __jRt_0;\n"
          + StyleMap.findProp(resultType, StyleMap.IN, "__jRt_0", fieldName, null)
          + "     super." + tt + "set" + property_name + "(__jRt_0); "+ "\n  }\n";
      }
    }
    String inError = StyleMap.findProp(resultType, StyleMap.IN_ERROR, null, null, null);
    String outError = StyleMap.findProp(resultType, StyleMap.OUT_ERROR, null, null, null);
    String setterDecl = "  "+JavaPublisher.getUserAccess()+"void set"+property_name+"("+setterParamType+" "+fieldName+")"
      +" throws java.sql.SQLException"
      +(gen_type ? ";\n" : setterCode);
    // A conversion error in either direction drops that method entirely rather than emitting a
    // comment as getterDecl and setterDecl do.
    if (inError!=null)
      setterDecl = "";
    String getterDecl = "  "+JavaPublisher.getUserAccess()+getterResult+" get"+property_name+"()"
      +" throws java.sql.SQLException"
      +(gen_type ? ";\n" : getterCode);
    if (outError!=null)
      getterDecl = "";
    String aCode = commentBegin+getterDecl+setterDecl+commentEnd;
    return new String[] {aCode, eCode};
  }
}
