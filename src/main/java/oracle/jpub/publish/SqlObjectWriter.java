/*
 * Generates the Java source of a class for a SQL object type whose attributes are held in a
 * `MutableStruct`. The constructor records the supertype, the factory getter name and the SQLJ
 * flag, and lets the `Accessor` set up the attribute accessors. When a `MethodWriter` is given, it
 * also produces the method declarations and their signature text. `getMembers` emits the struct
 * field, the static typecode and factory arrays, the CustomDatum members and, for a SQLJ type
 * without a supertype, connection management. The constructor text covers `_init_struct`, a
 * no-argument constructor, an attribute constructor, `toDatum` and the factory, while user
 * constructors give a user subclass its own factory.
 */
package oracle.jpub.publish;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.sqlrefl.Accessor;
import oracle.jpub.sqlrefl.Field;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.Method;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

/**
 * Writes the Java class of a SQL object type: an ORAData (or CustomDatum) class whose attributes
 * live in a MutableStruct, with get/set accessors, constructors, toDatum and the factory, the
 * connection management of SQLJ classes and the type's methods.
 */
public class SqlObjectWriter extends SqlTypeWriter
{
  protected boolean m_isSqlj;
  protected Accessor m_accessor;
  protected String m_factoryGetter;
  protected boolean m_hasSupertype;
  private Map m_map;

  public SqlObjectWriter(String generateType, SqlType type, Map map, Accessor accessor,
                         InterfaceWriter interfaceWriter, MethodWriter methodWriter,
                         boolean omitSchemaNames, String oracleInterface, boolean isSqlj)
    throws SQLException, JPubException
  {
    super(generateType, type, interfaceWriter, omitSchemaNames, oracleInterface);
    m_map = map;
    m_accessor = accessor;
    m_isSqlj = isSqlj;
    m_hasSupertype = type.getSupertype() != null;
    // The getter name is fixed here and reused both in the `_factory` entries and in the user
    // class.
    m_factoryGetter = m_oracleInterface.equals("CustomDatum") ? "getFactory" : "getORADataFactory";
    Field[] fs = type.getDeclaredFields(true);
    // The fourth argument is the number of fields from `getFields(true)` beyond those this type
    // declares; for example, 5 fields with 2 declared gives 3.
    accessor.setAccessors(map, fs, m_accs, getFields(true).length - fs.length, m_name);
    if (methodWriter != null)
    {
      SqljMethodWriter.addAccessorMethods(m_name, m_accs);
      Method[] methods = type.getDeclaredMethods();
      // `sig` is a one-element out parameter that each `MethodWriter` call fills with signature
      // text. It is reset before the second call so the user declarations' signature does not
      // carry the first call's text.
      String[] sig = new String[] { "" };
      m_methodDeclarations = methodWriter.methodDeclarations(m_name, methods, false, map, sig);
      m_methodDeclarationsSig = sig[0];
      sig[0] = "";
      m_userMethodDeclarations = methodWriter.userMethodDeclarations(m_name, methods, false, map, sig);
      m_userMethodDeclarationsSig = sig[0];
    }
  }

  String getImports()
  {
    // `StyleMap` may have no import text; the null is mapped to "" so the word "null" is never
    // written.
    return distinct(super.getImports()
      + "import oracle.jdbc.OracleTypes;\n"
      + "import oracle.sql.Datum;\n"
      + "import oracle.sql.STRUCT;\n"
      + "import oracle.jpub.runtime.MutableStruct;\n"
      + (m_isSqlj ? "import sqlj.runtime.ref.DefaultContext;\nimport sqlj.runtime.ConnectionContext;\n" : "")
      + (StyleMap.getImportText() == null ? "" : StyleMap.getImportText()));
  }

  /** The import lines without repetitions, in their first order. */
  static String distinct(String imports)
  {
    // Blank lines are always kept; other lines are compared after trimming, and the first
    // occurrence wins. For example, "A\nB\n A\n" gives "A\nB\n". Each kept line ends in "\n", and
    // trailing empty pieces vanish in `split`.
    StringBuilder sb = new StringBuilder();
    java.util.HashSet seen = new java.util.HashSet();
    String[] lines = imports.split("\n");
    for (int i = 0; i < lines.length; i++)
      if (lines[i].trim().length() == 0 || seen.add(lines[i].trim()))
        sb.append(lines[i]).append("\n");
    return sb.toString();
  }

  protected String getSupertypeDeclaration() throws JPubException, SQLException
  {
    SqlType sup = ((SqlType) m_type).getSupertype();
    return sup == null ? "" : " extends " + m_map.writeTypeName(sup);
  }

  String getStaticTypeStrings()
  {
    // The opaque subclass shares this writer but declares OPAQUE instead of STRUCT.
    return super.getStaticTypeStrings() + (this instanceof SqlOpaqueWriter ? "OPAQUE;\n" : "STRUCT;\n");
  }

  /** The java.sql.Types code of each attribute and the factory of each user-typed attribute. */
  private String getTypeArrays() throws SQLException, JPubException
  {
    // Builds two comma-separated lists in step, one entry per attribute: the typecode, and either
    // a factory call or `null`. For example, a predefined attribute followed by user type `Addr`
    // gives factories "null,Addr.getORADataFactory()".
    Field[] fs = getFields(true);
    StringBuilder codes = new StringBuilder(), factories = new StringBuilder();
    for (int i = 0; i < fs.length; i++)
    {
      Type t = fs[i].getType();
      codes.append(i == 0 ? "" : ",").append(t.getJdbcTypecode());
      boolean user = t instanceof SqlType && !((SqlType) t).isPredefined();
      String cls = user ? m_map.writeTypeName(t) : null;
      factories.append(i == 0 ? "" : ",").append(user ? cls + "." + m_factoryGetter + "()" : "null");
    }
    // `_factory` is sized to the attribute count and entries for predefined types stay null. With
    // no attributes the static block is left out and `_sqlType` is empty.
    return "\n  protected static int[] _sqlType =\n  {\n    " + codes + "\n  };\n"
      + "  protected static " + m_oracleInterface + "Factory[] _factory = new "
      + m_oracleInterface + "Factory[" + fs.length + "];\n"
      + (fs.length == 0 ? "" : "  static\n  {\n" + factoryInit(factories.toString()) + "  }\n");
  }

  private static String factoryInit(String list)
  {
    StringBuilder sb = new StringBuilder();
    // The index counts every list entry, `null` included, so each assignment lands on its
    // attribute's position. For "null,Addr.getORADataFactory()" only `_factory[1]` is set.
    String[] f = list.split(",");
    for (int i = 0; i < f.length; i++)
      if (!f[i].equals("null"))
        sb.append("    _factory[").append(i).append("] = ").append(f[i]).append(";\n");
    return sb.toString();
  }

  String getMembers() throws SQLException, JPubException
  {
    // Connection management is added only for a SQLJ type without a supertype, because a subtype
    // extends its supertype's class.
    return "\n  protected MutableStruct _struct;\n"
      + getTypeArrays()
      + getCustomDatumMembers()
      + (m_isSqlj && !m_hasSupertype ? JavaConnectionWriter.getConnectionManagement(true) : "");
  }

  String getConstructors() throws SQLException, JPubException
  {
    return getCustomDatumConstructors();
  }

  String getCustomDatumConstructors() throws SQLException, JPubException
  {
    String use = getGenerateName();
    Field[] fs = getFields(true);
    StringBuilder sb = new StringBuilder("\n  /* constructors */\n");
    // `_init_struct(true)` allocates one slot per attribute and shares the static `_sqlType` and
    // `_factory`; with false, `_struct` is left as it is.
    sb.append("  protected void _init_struct(boolean init)\n")
      .append("  { if (init) _struct = new MutableStruct(new Object[").append(fs.length)
      .append("], _sqlType, _factory); }\n");
    // For a SQLJ type without a supertype, the no-argument constructor also sets the connection
    // context field to the default context.
    sb.append("  ").append(JavaPublisher.getAccess()).append(use).append("()\n  { _init_struct(true);")
      .append(m_isSqlj && !m_hasSupertype ? " " + JavaConnectionWriter.CONTEXT_FIELD()
              + " = DefaultContext.getDefaultContext();" : "").append(" }\n");
    if (fs.length > 0)
    {
      StringBuilder params = new StringBuilder(), body = new StringBuilder();
      for (int i = 0; i < fs.length; i++)
      {
        String var = m_map.getMemberName(fs[i].getName(), m_name);
        String attr = m_map.getMemberNameAsSuffix(fs[i].getName());
        String type = m_map.writeTypeName(fs[i].getType());
        // an attribute without a name, or of a type the -style cannot take in (no setter), is left out
        if (var == null || StyleMap.findProp(type, StyleMap.IN_ERROR, null, null, null) != null)
          continue;
        // Kept attributes are joined as "T1 x, T2 y", and each one adds a call to its prefixed
        // setter with that parameter to the body.
        params.append(params.length() == 0 ? "" : ", ").append(type).append(" ").append(var);
        body.append("    ").append(m_name.renameJavaMethodPrefix()).append("set").append(attr).append("(").append(var).append(");\n");
      }
      // If every attribute was skipped, no attribute constructor is written, since its parameter
      // list would be empty like the no-argument one.
      if (params.length() > 0)
        sb.append("  ").append(JavaPublisher.getAccess()).append(use).append("(").append(params)
          .append(") throws SQLException\n  { _init_struct(true);\n").append(body).append("  }\n");
    }
    // The generated `create` reuses the object passed in when there is one, otherwise it makes a
    // new one, and then replaces `_struct` with one read from the `STRUCT`.
    sb.append(beginCustomDatum())
      .append("    return _struct.toDatum(c, _SQL_NAME);\n")
      .append("  }\n")
      .append(beginCustomDatumFactory(use, false))
      .append("if (o == null) o = new ").append(use).append("();\n")
      .append("    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);\n")
      .append("    return o;\n")
      .append("  }\n");
    return sb.toString();
  }

  String getUserConstructors() throws SQLException, JPubException
  {
    return getCustomDatumUserConstructors();
  }

  String getCustomDatumUserConstructors() throws SQLException, JPubException
  {
    // The static instance serves as the factory, and `create` passes a fresh user-class instance
    // to the three-argument `create` so the objects made are of the user class.
    String use = m_name.getUseClass(m_name.getUsePackage());
    return "\n  /* constructors */\n"
      + "  " + JavaPublisher.getUserAccess() + use + "() { super(); }\n"
      + "\n  /* " + m_oracleInterface + "Factory interface: the user class makes its own objects */\n"
      + "  private static final " + use + " _" + use + "Factory = new " + use + "();\n"
      + "  public static " + m_oracleInterface + "Factory " + m_factoryGetter + "()\n"
      + "  { return _" + use + "Factory; }\n"
      + "  public " + m_oracleInterface + " create(Datum d, int sqlType) throws SQLException\n"
      + "  { return create(new " + use + "(), d, sqlType); }\n";
  }
}
