package oracle.jpub.sqlrefl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.publish.MethodFilter;
import oracle.jpub.publish.Publisher;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * A SQL type, PL/SQL package or statement set, and the registry of all of them. User types are
 * read from the data dictionary of the connected database (ALL_TYPES, ALL_COLL_TYPES,
 * ALL_ARGUMENTS); built-in types (NUMBER, VARCHAR2 ...) are predefined. Every type asked for by the
 * user, and with -transitive every user type they use, is added to Type.m_userTypes to be
 * published.
 */
public class SqlType extends Type
{
  /** Publisher-specific typecodes beside java.sql.Types. */
  public static final int TABLE_TYPECODE = 1995, STATEMENT_TYPECODE = 1996,
    PACKAGE_TYPECODE = 1998, TOPLEVEL_TYPECODE = 1999, OPAQUE_TYPECODE = 2007,
    REF_CURSOR_TYPECODE = -10, BFILE_TYPECODE = -13, PLSQL_BOOLEAN_TYPECODE = -7,
    PLSQL_RECORD_TYPECODE = 1993, PLSQL_TABLE_TYPECODE = 1994;

  /** A row that carries the SEQUENCE column of ALL_ARGUMENTS. */
  public interface sequencedInfo
  {
    int SEQUENCE() throws SQLException;
  }

  public static SqlType UNKNOWN_TYPE;
  public static SqlType REF_CURSOR_TYPE;

  private static Hashtable s_types = new Hashtable();
  private static Vector s_plsqlTypes = new Vector();
  private static boolean s_transitive = true;

  protected SqlType m_supertype;
  protected boolean m_isFinal;
  protected MethodFilter m_filter;
  private Hashtable m_attributes = new Hashtable();
  private Vector m_translations = new Vector();
  private Hashtable m_annotation = new Hashtable();
  private String m_version;
  private SqlType m_refTarget;      // for a REF type

  public SqlType(SqlName name, int typecode, boolean isFinal, SqlType supertype)
  {
    super(name, typecode, false);
    m_isFinal = isFinal;
    m_supertype = supertype;
  }

  /** Resets the registry; every run starts with the predefined types only. */
  public static void sqlTypeInit()
  {
    s_types = new Hashtable();
    s_plsqlTypes = new Vector();
    Type.m_userTypes = new Vector();
    // UNKNOWN_TYPE is not registered in s_types.
    UNKNOWN_TYPE = new SqlType(new SqlName(null, "UNKNOWN", true, true, false, null, null, null), Types.OTHER, true, null);
    REF_CURSOR_TYPE = predefined("REF CURSOR", REF_CURSOR_TYPECODE);
    String[][] builtins = {
      {"VARCHAR2", "12"}, {"VARCHAR", "12"}, {"NVARCHAR2", "12"}, {"STRING", "12"},
      {"CHARACTER VARYING", "12"}, {"LONG", "-1"}, {"CHAR", "1"}, {"NCHAR", "1"}, {"CHARACTER", "1"},
      {"NUMBER", "2"}, {"NUMERIC", "2"}, {"DECIMAL", "3"}, {"DEC", "3"}, {"DECFLOAT", "2"},
      {"INTEGER", "4"}, {"INT", "4"}, {"PLS_INTEGER", "4"}, {"BINARY_INTEGER", "4"},
      {"NATURAL", "4"}, {"POSITIVE", "4"}, {"BIGINT", "-5"}, {"SMALLINT", "5"}, {"TINYINT", "-6"},
      {"FLOAT", "6"}, {"REAL", "7"}, {"DOUBLE PRECISION", "8"}, {"DOUBLE", "8"},
      {"BINARY_FLOAT", "7"}, {"BINARY_DOUBLE", "8"},
      {"DATE", "91"}, {"TIMESTAMP", "93"}, {"RAW", "-3"}, {"BINARY VARYING", "-3"},
      {"LONG RAW", "-4"}, {"BLOB", "2004"}, {"BINARY LARGE OBJECT", "2004"}, {"CLOB", "2005"},
      {"CHARACTER LARGE OBJECT", "2005"}, {"NCLOB", "2011"}, {"BFILE", "-13"}, {"ROWID", "-8"},
      {"UROWID", "-8"}, {"BOOLEAN", "-7"}, {"PL/SQL BOOLEAN", "-7"},
    };
    for (int i = 0; i < builtins.length; i++)
      predefined(builtins[i][0], Integer.parseInt(builtins[i][1]));
  }

  private static SqlType predefined(String name, int typecode)
  {
    SqlType t = new SqlType(new SqlName(null, name, true, true, false, null, null, null), typecode, true, null);
    s_types.put(name, t);
    return t;
  }

  public static void setTransitive(boolean transitive)
  {
    s_transitive = transitive;
  }

  // ---------------------------------------------------------------- registry

  private static String key(String schema, String name)
  {
    // A user key always contains a dot, and a null schema gives ".NAME". Built-in names are stored
    // bare and contain no dot, so the two kinds of key never collide.
    return (schema == null ? "" : schema) + "." + name;
  }

  private static Connection connection()
  {
    // The default context must be set, and be a ConnectionContextImpl, before any dictionary read.
    return ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
  }

  private static String upper(String s)
  {
    if (s == null) return null;
    if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) return s.substring(1, s.length() - 1);
    return s.toUpperCase();
  }

  /** The predefined type of that name, or null. */
  public static SqlType getPredefinedType(String name)
  {
    if (name == null) return null;
    String n = upper(name);
    int paren = n.indexOf('(');
    if (paren > 0) n = n.substring(0, paren).trim();
    // Precision is dropped first, so NUMBER(10,2) gives NUMBER. Every TIMESTAMP variant maps to
    // TIMESTAMP, and INTERVAL types map to UNKNOWN_TYPE.
    if (n.startsWith("TIMESTAMP")) n = "TIMESTAMP";
    if (n.startsWith("INTERVAL")) return UNKNOWN_TYPE;
    return (SqlType) s_types.get(n);
  }

  /**
   * The user type (object, collection or opaque type, package, or the top-level subprograms when
   * category is Publisher.IS_TOPLEVEL) schema.name, read from the dictionary on first use.
   * publish: the user asked for it, so it is published.
   */
  public static SqlType addSqlUserType(String schema, String name, int category, boolean publish,
                                       int transitivity, int provideMethods, MethodFilter filter)
    throws SQLException, JPubException
  {
    if (category != Publisher.IS_TOPLEVEL)
    {
      // A built-in name without a schema wins over any user type. With a schema, the name is
      // looked up in the dictionary.
      SqlType pre = getPredefinedType(name);
      if (pre != null && (schema == null || schema.length() == 0))
        return pre;
    }
    // All top-level subprograms of a schema share the name TOPLEVEL, giving one entry per schema.
    // Names here are upper-cased unless quoted.
    SqlName sqlName = new SqlName(schema, category == Publisher.IS_TOPLEVEL ? "TOPLEVEL" : name,
                                  false, false, true, null, null, null);
    // The key uses the schema after the default is applied, so EMP and SCOTT.EMP share an entry
    // when SCOTT is the default.
    String k = key(sqlName.getSchemaName(), sqlName.getTypeName());
    SqlType t = (SqlType) s_types.get(k);
    if (t == null)
    {
      // A type that is not found is not cached, so the next request queries the dictionary again.
      t = reflectType(sqlName, category, filter);
      if (t == null)
        throw new JPubException("The SQL type or package " + sqlName.getFullTypeName(1)
                                + " was not found in the database");
      s_types.put(k, t);
    }
    // With transitive (the default), every type reached is published even if nobody asked for it.
    // The contains check keeps one entry per type.
    if ((publish || s_transitive) && !Type.m_userTypes.contains(t))
      Type.m_userTypes.addElement(t);
    return t;
  }

  /** Reads the kind of schema.name from ALL_TYPES (then ALL_ARGUMENTS for packages). */
  private static SqlType reflectType(SqlName sqlName, int category, MethodFilter filter)
    throws SQLException, JPubException
  {
    String owner = sqlName.getSchemaName(), name = sqlName.getTypeName();
    if (category == Publisher.IS_TOPLEVEL)
      return new SqlToplevelType(sqlName, null, filter);
    Connection conn = connection();
    if ((category & Publisher.IS_TYPE) != 0)
    {
      PreparedStatement ps = conn.prepareStatement(
        "SELECT TYPECODE, FINAL, SUPERTYPE_OWNER, SUPERTYPE_NAME FROM ALL_TYPES WHERE OWNER = ? AND TYPE_NAME = ?");
      ps.setString(1, owner);
      ps.setString(2, name);
      ResultSet rs = ps.executeQuery();
      try
      {
        if (rs.next())
        {
          String typecode = rs.getString(1);
          // Any FINAL value other than NO, including null, counts as final.
          boolean isFinal = !"NO".equalsIgnoreCase(rs.getString(2));
          String superOwner = rs.getString(3), superName = rs.getString(4);
          SqlName exact = new SqlName(owner, name, true, false, true, null, null, null);
          if ("COLLECTION".equalsIgnoreCase(typecode))
            return reflectCollection(conn, exact);
          if ("OPAQUE".equalsIgnoreCase(typecode))
            return new SqlTypeWithMethods(exact, OPAQUE_TYPECODE, isFinal, null, filter);
          SqlType supertype = superName == null ? null
            : addSqlUserType(superOwner, "\"" + superName + "\"", Publisher.IS_OBJECT, false, 0, 0, null);
          return new SqlTypeWithMethods(exact, Types.STRUCT, isFinal, supertype, filter);
        }
      }
      finally
      {
        rs.close();
        ps.close();
      }
    }
    // When both flags are set, a package is tried only if ALL_TYPES had no row.
    if ((category & Publisher.IS_PACKAGE) != 0)
    {
      PreparedStatement ps = conn.prepareStatement(
        "SELECT PACKAGE_NAME FROM ALL_ARGUMENTS WHERE OWNER = ? AND PACKAGE_NAME = ?");
      ps.setString(1, owner);
      ps.setString(2, name);
      ResultSet rs = ps.executeQuery();
      try
      {
        if (rs.next())
          return new SqlTypeWithMethods(new SqlName(owner, name, true, false, true, null, null, null),
                                        PACKAGE_TYPECODE, true, null, filter);
      }
      finally
      {
        rs.close();
        ps.close();
      }
    }
    return null;
  }

  private static SqlType reflectCollection(Connection conn, SqlName name) throws SQLException, JPubException
  {
    PreparedStatement ps = conn.prepareStatement(
      "SELECT COLL_TYPE FROM ALL_COLL_TYPES WHERE OWNER = ? AND TYPE_NAME = ?");
    ps.setString(1, name.getSchemaName());
    ps.setString(2, name.getTypeName());
    ResultSet rs = ps.executeQuery();
    String kind = rs.next() ? rs.getString(1) : null;
    rs.close();
    ps.close();
    if (kind == null)
      throw new JPubException("The collection type " + name.getFullTypeName(1) + " has no entry in ALL_COLL_TYPES");
    // VARYING ARRAY or VARRAY gives an array type; any other kind gives a nested table.
    SqlCollectionType t = kind.toUpperCase().startsWith("VARYING") || kind.equalsIgnoreCase("VARRAY")
      ? (SqlCollectionType) new SqlArrayType(name, true, null)
      : new SqlTableType(name, true, null);
    return t;
  }

  /**
   * A type named by the dictionary (an attribute, parameter or result type): mod is 'REF' for a
   * REF to schema.name, 'PL/SQL TABLE', 'PL/SQL RECORD' ... for PL/SQL types; other names are
   * predefined or user types.
   */
  public static SqlType addSqlDBType(String schema, String name, String subname, String mod,
                                     boolean publish, PlsqlTableType parent)
    throws SQLException, JPubException
  {
    if (mod != null && mod.equalsIgnoreCase("REF"))
      return refType(addSqlUserType(schema, "\"" + name + "\"", Publisher.IS_OBJECT, publish, 0, 0, null));
    // A subname means a type declared inside package name.
    if (subname != null)
      return addPlsqlDBType(schema, name, subname, mod, publish, name, null, null, 0, parent);
    // Built-ins are checked before the dictionary, so they never cause a query.
    SqlType pre = getPredefinedType(name);
    if (pre != null)
      return pre;
    return addSqlUserType(schema, "\"" + name + "\"", Publisher.IS_TYPE, publish, 0, 0, null);
  }

  /** The REF type of an object type. */
  public static SqlType refType(SqlType target)
  {
    // The REF prefix keeps a REF entry apart from the entry of its target under the same name.
    String k = "REF " + key(target.getSqlName().getSchemaName(), target.getSqlName().getTypeName());
    SqlType t = (SqlType) s_types.get(k);
    if (t == null)
    {
      // A REF shares its target's SqlName.
      t = new SqlType(target.getSqlName(), Types.REF, true, null);
      t.m_refTarget = target;
      s_types.put(k, t);
    }
    return t;
  }

  /**
   * A PL/SQL type of a package (a PL/SQL table, a record or BOOLEAN). A PL/SQL table is published
   * as a SQL collection type named PACKAGE_TYPE and converted by the functions of the wrapper
   * package; its element type is read from ALL_ARGUMENTS by PlsqlTableType.
   */
  public static SqlType addPlsqlDBType(String owner, String name, String subname, String mod,
                                       boolean publish, String packageName, String methodName,
                                       Integer methodNo, int sequence, PlsqlTableType parent)
    throws SQLException, JPubException
  {
    // A non-PL/SQL modifier such as REF is handled as a plain dictionary type.
    if (subname == null && mod != null && !mod.startsWith("PL/SQL"))
      return addSqlDBType(owner, name, null, mod, publish, parent);
    if (subname == null)
    {
      SqlType pre = getPredefinedType(name);
      if (pre != null) return pre;
      return addSqlDBType(owner, name, null, mod, publish, parent);
    }
    // The SQL type name is package plus type. EMP_PKG and NUM_TAB give EMP_PKG_NUM_TAB, with
    // conversions EMP_PKG_NUM_TAB2PL and PL2EMP_PKG_NUM_TAB.
    String sqlTypeName = (packageName == null ? name : packageName) + "_" + subname;
    String k = key(owner, sqlTypeName);
    SqlType t = (SqlType) s_types.get(k);
    if (t != null)
      return t;
    // Records are never cached, so every lookup of one throws again.
    if (mod != null && mod.equalsIgnoreCase("PL/SQL RECORD"))
      throw new JPubException("PL/SQL RECORD type " + packageName + "." + subname + " is not supported");
    SqlName sn = new SqlName(owner, (packageName == null ? name : packageName) + "." + subname,
                             true, false, false, sqlTypeName,
                             sqlTypeName + "2PL", "PL2" + sqlTypeName);
    // sawAs is true, so the computed name EmpPkgNumTab is used as given.
    sn.setLangName(null, SqlName.sqlIdToJavaId(sqlTypeName, true), null, null, null, null, null, null, true);
    PlsqlTableType pt = new PlsqlTableType(sn, TABLE_TYPECODE, packageName, null);
    // The type is cached under PKG_TYPE before it is returned. Later lookups, including recursive
    // ones from PlsqlTableType, get this same instance.
    s_types.put(k, pt);
    s_plsqlTypes.addElement(pt);
    // A PL/SQL type is always published, whatever publish or transitive say, because its wrapper
    // SQL is needed.
    if (!Type.m_userTypes.contains(pt))
      Type.m_userTypes.addElement(pt);
    return pt;
  }

  /**
   * A type given by the user's type map (-addtypemap/-typemap): the SQL type schema.typeName
   * stands for the Java class javaName; for a PL/SQL type pSql names its SQL type and
   * conversions ("SQLTYPE:TO_PLSQL:TO_SQL").
   */
  public static SqlType addPredefinedType(String schema, String typeName, int typecode,
                                          String javaName, String jColName, String jElemName,
                                          String pSql)
  {
    String target = null, into = null, outOf = null;
    if (pSql != null)
    {
      // Missing parts stay null. split drops trailing empty strings, so T:: gives only the target
      // T.
      String[] p = pSql.split(":");
      target = p.length > 0 ? p[0] : null;
      into = p.length > 1 ? p[1] : null;
      outOf = p.length > 2 ? p[2] : null;
    }
    SqlName sn = new SqlName(schema, typeName, true, schema == null, false, target, into, outOf);
    sn.setLangName(null, javaName == null ? null : javaName.trim(), null, null, null, null, null, null, true);
    SqlType t = new SqlType(sn, typecode, true, null);
    // A type without a schema is keyed bare like a built-in, so it replaces a built-in of the same
    // name.
    s_types.put(schema == null ? typeName : key(schema, typeName), t);
    return t;
  }

  /** Registers the types of a whole schema (-types or -sql without names). */
  public static void addAllTypes(String schema) throws SQLException, JPubException
  {
    for (Enumeration e = names("SELECT TYPE_NAME FROM ALL_TYPES WHERE OWNER = ? ORDER BY TYPE_NAME", schema); e.hasMoreElements(); )
      addSqlUserType(schema, "\"" + e.nextElement() + "\"", Publisher.IS_TYPE, true, 0, 0, null);
  }

  public static void addAllPackages(String schema) throws SQLException, JPubException
  {
    for (Enumeration e = names("SELECT DISTINCT PACKAGE_NAME FROM ALL_ARGUMENTS WHERE OWNER = ? AND PACKAGE_NAME IS NOT NULL ORDER BY PACKAGE_NAME", schema); e.hasMoreElements(); )
      addSqlUserType(schema, "\"" + e.nextElement() + "\"", Publisher.IS_PACKAGE, true, 0, 0, null);
  }

  private static Enumeration names(String sql, String schema) throws SQLException
  {
    Vector v = new Vector();
    PreparedStatement ps = connection().prepareStatement(sql);
    ps.setString(1, schema);
    ResultSet rs = ps.executeQuery();
    while (rs.next())
      v.addElement(rs.getString(1));
    rs.close();
    ps.close();
    return v.elements();
  }

  /** The PL/SQL types met so far, for which wrapper SQL is written. */
  public static Enumeration getPlsqlUserTypes()
  {
    return s_plsqlTypes.elements();
  }

  /** Sorts rows of ALL_ARGUMENTS by their SEQUENCE, in place; returns the array given. */
  public static sequencedInfo[] reorder(sequencedInfo[] rows) throws SQLException
  {
    // This is an insertion sort, so rows with equal SEQUENCE keep their order. SEQUENCE() is
    // called repeatedly and must return the same value each time. Arrays of zero or one row come
    // back unchanged.
    for (int i = 1; i < rows.length; i++)
      for (int j = i; j > 0 && rows[j - 1].SEQUENCE() > rows[j].SEQUENCE(); j--)
      {
        sequencedInfo x = rows[j];
        rows[j] = rows[j - 1];
        rows[j - 1] = x;
      }
    return rows;
  }

  // ---------------------------------------------------------------- instance

  public SqlName getSqlName()
  {
    return (SqlName) m_name;
  }

  public SqlType getSupertype()
  {
    return m_supertype;
  }

  public int getModifiers() throws SQLException
  {
    return java.lang.reflect.Modifier.PUBLIC | (m_isFinal ? java.lang.reflect.Modifier.FINAL : 0);
  }

  public int getJdbcTypecode()
  {
    switch (m_typecode)
    {
    // A PL/SQL table reaches JDBC as the SQL collection it is published through.
    case TABLE_TYPECODE: return Types.ARRAY;
    case OPAQUE_TYPECODE: return Types.OTHER;
    default: return m_typecode;
    }
  }

  public boolean isRef()          { return m_typecode == Types.REF; }
  public boolean isCollection()   { return false; }
  public boolean isOpaque()       { return m_typecode == OPAQUE_TYPECODE; }
  public boolean isPackage()      { return m_typecode == PACKAGE_TYPECODE; }
  public boolean isSqlStatement() { return false; }
  public boolean isPlsqlRecord()  { return m_typecode == PLSQL_RECORD_TYPECODE; }
  public boolean isPlsqlTable()   { return false; }
  public boolean isPredefined()   { return getSqlName().isPredefined(); }

  public boolean hasConversion()
  {
    return getSqlName().hasConversion();
  }

  public Type getComponentType() throws SQLException, JPubException
  {
    // Only REF types have a component; for others this is null.
    return m_refTarget;
  }

  /** Whether a method found in the dictionary is published (the -methods filters). */
  protected boolean acceptMethod(Method method)
  {
    // The type's own filter and every global filter must all accept the method.
    if (m_filter != null && !m_filter.acceptMethod(method))
      return false;
    MethodFilter[] filters = Publisher.getMethodFilters();
    for (int i = 0; filters != null && i < filters.length; i++)
      if (!filters[i].acceptMethod(method))
        return false;
    return true;
  }

  /** A TRANSLATE entry: the attribute or method attributeName gets the Java name javaName. */
  public void addAttribute(String attributeName, String javaName)
  {
    // A repeated name replaces the earlier map entry, but both entries stay in the list.
    String n = upper(attributeName);
    m_attributes.put(n, javaName);
    m_translations.addElement(new String[] { n, javaName });
  }

  /** The TRANSLATE entries, SQL name to Java name. */
  public Hashtable getAttributes()
  {
    return m_attributes;
  }

  /** The TRANSLATE entries in order, each {SQL name, Java name}. */
  public Vector getNamedTranslations()
  {
    return m_translations;
  }

  public Hashtable getAnnotation()
  {
    return m_annotation;
  }

  public String getVersion()
  {
    return m_version;
  }

  public void setVersion(String version)
  {
    m_version = version;
  }

  // PL/SQL wrapper text; only PL/SQL types (PlsqlTableType) have it.
  public String getSqlTypeDecl() throws SQLException, JPubException       { return null; }
  public String getSqlTypeDrop() throws SQLException, JPubException       { return null; }
  public String getConversionFunDecl() throws SQLException, JPubException { return null; }
  public String getConversionFunBody() throws SQLException, JPubException { return null; }
}
