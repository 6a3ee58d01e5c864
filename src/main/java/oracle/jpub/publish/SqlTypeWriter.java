/*
 * Supplies shared text builders for classes generated from a SQL type: the openings of
 * custom-datum factory and toDatum methods, the static factory members, and the _SQL_NAME and
 * _SQL_TYPECODE strings, while subclasses supply constructors and members through abstract
 * methods. The constructor normalizes the requested Oracle interface, and the resulting
 * m_oracleInterface together with the both and both8i flags steers every builder between ORAData
 * and CustomDatum forms. Most builders also branch on JavaPublisher's 8i compatibility, and name
 * details come from m_name read as a SqlName.
 */
package oracle.jpub.publish;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.jpub.JPubException;
import oracle.jpub.sqlrefl.SqlName;
import oracle.jpub.sqlrefl.SqlType;

public abstract class SqlTypeWriter extends Writer
{
    boolean m_omitSchemaNames;
    String m_oracleInterface;
    boolean m_bothOracleInterface;
    boolean m_both8iOracleInterface;

    /**
     * oracleInterface must be non-null because equals is called on it. "both" becomes ORAData and
     * "both8i" becomes CustomDatum, each setting a flag so that getCustomDatumMembers adds an
     * adapter for the other interface; any other value is kept as given.
     */
    SqlTypeWriter(String generateType, SqlType type,
                  InterfaceWriter interfaceWriter,
                  boolean omitSchemaNames, String oracleInterface)
      throws SQLException, JPubException
    {
        super(type);
        this.m_generateType = generateType;
        this.m_interfaceWriter = interfaceWriter;
        this.m_omitSchemaNames = omitSchemaNames;
        this.m_oracleInterface = oracleInterface;
        this.m_bothOracleInterface = false;
        this.m_both8iOracleInterface = false;
        if (oracleInterface.equals("both")) {
            this.m_oracleInterface = "ORAData";
            this.m_bothOracleInterface  = true;
          }
        if (oracleInterface.equals("both8i")) {
            this.m_oracleInterface = "CustomDatum";
            this.m_both8iOracleInterface = true;
           }
      }

  /**
   * Returns the opening of a create method, ending with indentation so the caller continues the
   * body. Outside 8i mode only create(Datum, int) is opened and className is ignored; in 8i mode
   * that method delegates to a public three-argument create whose first parameter type defaults to
   * the generated name.
   */
  private String begin8iCustomDatumFactory(String className)
  {
    if (!JavaPublisher.is8iCompatible())
      return
        "\n" +
        "  /* " + this.m_oracleInterface + "Factory interface */\n" +
        "  public " + this.m_oracleInterface + " create(Datum d, int sqlType) " +
        "throws SQLException\n" +
        "  {\n" +
        "    if (d == null) return null; \n" +
        "    ";

    if (className == null) className = getGenerateName();

    return
        "\n" +
        "  /* " + this.m_oracleInterface + "Factory interface */\n" +
        "  public " + this.m_oracleInterface + " create(Datum d, int sqlType) " +
        "throws SQLException\n" +
        "  { return create(null, d, sqlType); }\n" +
        "  public " + this.m_oracleInterface + " create(" +
        className + " o ,Datum d, int sqlType) " +
        "throws SQLException\n" +
        "  {\n" +
        "    if (d == null) { return null; }\n" +
        "    ";
  }

  public Hashtable getAnnotation()
  {
    return ((SqlType)this.m_type).getAnnotation();
  }

  /**
   * ORAData's toDatum takes a plain Connection; any other interface value, such as CustomDatum,
   * gets OracleConnection.
   */
  String beginCustomDatum()
  {
    String connectionClassName =
      this.m_oracleInterface.equals("ORAData") ?
      "Connection" : "OracleConnection";
    return
      "\n" +
      "  /* " + this.m_oracleInterface + " interface */\n" +
      "  public Datum toDatum(" +
      connectionClassName + " c) throws SQLException\n" +
      "  {\n";
  }

  String beginCustomDatumFactory()
  {
    return beginCustomDatumFactory(null, false);
  }

  /**
   * A null className or 8i mode falls back to the simpler opening. Otherwise create(Datum, int)
   * calls a protected create(o, d, sqlType) with o null; with setFrom, setFrom
   * (underscore-prefixed when bean generation is on), setContextFrom and setValueFrom are also
   * emitted, and a null datum releases o before returning null.
   */
  String beginCustomDatumFactory(String className, boolean setFrom)
  {
    if ((className == null) || JavaPublisher.is8iCompatible())
      return begin8iCustomDatumFactory(className);

    if (!setFrom)
      return
        "\n" +
        "  /* " + this.m_oracleInterface + "Factory interface */\n" +
        "  public " + this.m_oracleInterface + " create(Datum d, int sqlType) " +
        "throws SQLException\n" +
        "  { return create(null, d, sqlType); }\n" +
        "  protected " + this.m_oracleInterface + " create(" +
        className + " o, Datum d, int sqlType) " +
        "throws SQLException\n" +
        "  {\n" +
        "    if (d == null) return null; \n" +
        "    ";

    return
      "\n" +
      "  /* " + this.m_oracleInterface + "Factory interface */\n" +
      "  public " + this.m_oracleInterface + " create(Datum d, int sqlType) " +
      "throws SQLException\n" +
      "  { return create(null, d, sqlType); }\n" +
      "  " + JavaPublisher.getAccess() + "void " +
      (StyleMap.getGenerateBean()?"_":"") +
      "setFrom(" + className +
      " o) throws SQLException\n" +
      "  { setContextFrom(o); setValueFrom(o); }\n" +
      "  protected void setContextFrom(" + className +
      " o) throws SQLException\n" +
      "  { release(); " +
      JavaConnectionWriter.CONTEXT_FIELD()+" = o." +
      JavaConnectionWriter.CONTEXT_FIELD() + "; " +
      JavaConnectionWriter.CONNECTION_FIELD() + " = o." +
      JavaConnectionWriter.CONNECTION_FIELD() + "; }\n" +
      "  protected void setValueFrom(" + className +
      " o) { _struct = o._struct; }\n" +
      "  protected " + this.m_oracleInterface + " create(" +
      className + " o, Datum d, int sqlType) " +
      "throws SQLException\n" +
      "  {\n" +
      "    if (d == null) { if (o!=null) { o.release(); }; return null; }\n" +
      "    ";
  }

  /**
   * Declares one shared static instance of the generated class as the factory, with an accessor
   * named getFactory for CustomDatum and getORADataFactory otherwise.
   */
  private String get8iCustomDatumMembers()
    throws SQLException, JPubException
  {
    String generateName = getGenerateName();

    return
      "  static final " + generateName +
      " _" + generateName + "Factory = new " + generateName + "();\n" +
      "  public static " + this.m_oracleInterface + "Factory " +
      (this.m_oracleInterface.equals("CustomDatum") ?
       "getFactory" : "getORADataFactory") + "()\n" +
      "  {\n" +
      "    return _" + generateName + "Factory;\n" +
      "  }\n\n";
  }

    abstract String getConstructors()
      throws SQLException, JPubException;

    abstract String getCustomDatumConstructors()
      throws SQLException, JPubException;

    /**
     * Same as getCustomDatumMembers(false), that is, for a type that is not a serializable object
     * type.
     */
    String getCustomDatumMembers()
      throws SQLException, JPubException
  {
    return getCustomDatumMembers(false);
  }

    /**
     * In 8i mode, both8i adds an ORADataFactory adapter that casts results from getFactory().
     * Otherwise the factory field is protected for serializable object types and private for the
     * rest, gets argument false when serializable in 9i mode, and both adds a CustomDatumFactory
     * adapter over getORADataFactory(). E.g. name Emp, ORAData, not serializable: "private static
     * final Emp _EmpFactory = new Emp();" plus getORADataFactory() returning _EmpFactory.
     */
    String getCustomDatumMembers(boolean isSerializableObjectType)
      throws SQLException, JPubException
  {
    String generateName = getGenerateName();
    if (JavaPublisher.is8iCompatible()) {
      return get8iCustomDatumMembers() +
        (this.m_both8iOracleInterface ?
         "  public static ORADataFactory getORADataFactory()\n" +
         "  { return _" + generateName + "ORADataFactory; }\n" +
         (isSerializableObjectType ? "protected" : "private") +
         " static final " +
         "ORADataFactory _" + generateName + "ORADataFactory = new ORADataFactory()\n" +
         "  {   \n" +
         "   public ORAData create(Datum d, int sqlType) throws SQLException \n" +
         "   { return (ORAData) " + generateName +
         ".getFactory().create(d, sqlType); }\n " +
         "  };\n" : "");
    }
    String retString = isSerializableObjectType ? "  protected" : "private";
    retString += " static final ";
    retString += generateName + " _" +
            generateName + "Factory = new " + generateName + "(";
    if (isSerializableObjectType && JavaPublisher.is9iCompatible())
      retString += "false";
    retString += ");\n\n";
    retString += "  public static " + this.m_oracleInterface + "Factory " +
           (this.m_oracleInterface.equals("CustomDatum")? "getFactory" :
            "getORADataFactory") + "()\n" +
           "  { return _" + generateName + "Factory; }\n";
    if (this.m_bothOracleInterface) {
        retString += "  public static CustomDatumFactory getFactory()\n" +
          "  { return _" + generateName + "CustomDatumFactory; }\n" +
          (isSerializableObjectType ? "protected" : "private") +
          " static final " +
            "CustomDatumFactory _" + generateName + "CustomDatumFactory = new CustomDatumFactory()\n" +
          "  {   \n" +
          "   public CustomDatum create(Datum d, int sqlType) throws SQLException \n" +
          "   { return (CustomDatum) " + generateName +
          ".getORADataFactory().create(d, sqlType); }\n " +
          "  };\n";
      }
       return retString;
    }

    abstract String getCustomDatumUserConstructors()
      throws SQLException, JPubException;

    public String getDBName()
    {
        return ((SqlName) this.m_name).getTypeName();
    }

    public boolean getFromDB()
    {
        return ((SqlName) this.m_name).getFromDB();
    }

    /**
     * A null package gives the bare class name, an empty package gives the class without a dot,
     * and package a.b with class Foo gives a.b.Foo.
     */
    String getFullClassName()
    {
        String usePackage = this.m_name.getUsePackage();
        String useClass = this.m_name.getUseClass(usePackage);
        if (usePackage == null)
            return useClass;
        return
          usePackage + (usePackage.equals("") ? "" : ".") + useClass;
    }

    /**
     * Passes the argument straight to SqlName.getFullTypeName.
     */
    public String getFullDBName(int m_nowText)
    {
        return ((SqlName) this.m_name).getFullTypeName(m_nowText);
    }

    abstract String getMembers()
      throws SQLException, JPubException;

  /**
   * Subclasses may override this; SqlStatementWriter puts style-map static text in place of the
   * static type strings.
   */
  String getProlog()
    throws SQLException, JPubException
  {
    return
      getStaticTypeStrings() +
      getMembers() +
      getConstructors();
  }

    /**
     * Passes the omitSchemaNames setting given at construction to SqlName.toQuotedString.
     */
    String getQuotedSqlName()
    {
        return ((SqlName) this.m_name).toQuotedString(this.m_omitSchemaNames);
    }

    public String getSchemaName()
    {
        return ((SqlName) this.m_name).getSchemaName();
    }

    /**
     * Default hooks that contribute no SQLData constructors, members or user constructors.
     */
    String getSqlDataConstructors()
    {
        return "";
    }

    String getSqlDataMembers()
    {
        return "";
    }

    String getSqlDataUserConstructors()
    {
        return "";
    }

    /**
     * The returned text stops right after "OracleTypes.", in the middle of the _SQL_TYPECODE
     * declaration.
     */
    String getStaticTypeStrings()
    {
        return
          "  public static final String _SQL_NAME = " +
          getQuotedSqlName() + ";\n" +
          "  public static final int _SQL_TYPECODE = OracleTypes.";
    }

    /**
     * Enumerates the values of the type's named translations table.
     */
    public Enumeration getTranslations()
    {
        return ((SqlType) this.m_type).getNamedTranslations().elements();
    }

    /**
     * By default the user class gets no static text.
     */
    String getUseStatic()
    {
        return "";
    }

    abstract String getUserConstructors()
      throws SQLException, JPubException;

    public boolean isQuoted()
    {
        return ((SqlName) this.m_name).isQuoted();
    }

}
