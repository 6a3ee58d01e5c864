// Stand-in for the sqlj translator's Oracle 7 type properties (oracle.sqlj.checker.Oracle8To7TypeProperties),
// the base of the online checker's type rules: which Java host types go with which SQL types.
// The translator hands in the connection, error log, type map and checker options.
package oracle.sqlj.checker;

import java.sql.Connection;
import java.sql.Types;

import sqlj.framework.JSClass;
import sqlj.framework.checker.TypeMap;
import sqlj.framework.error.ErrorLog;

public class Oracle8To7TypeProperties
{
  private final Connection m_conn;
  private ErrorLog m_log;
  private TypeMap m_typeMap;
  private CheckerOptions m_options = new CheckerOptions();

  /** Java classes of Oracle 8 and later, which an Oracle 7 database cannot take. */
  private static final String[] ORACLE8_ONLY = {
    "oracle.sql.BLOB", "oracle.sql.CLOB", "oracle.sql.BFILE", "oracle.sql.STRUCT", "oracle.sql.REF",
    "oracle.sql.ARRAY", "oracle.sql.OPAQUE", "oracle.sql.JAVA_STRUCT", "oracle.sql.TIMESTAMP",
    "oracle.sql.TIMESTAMPTZ", "oracle.sql.TIMESTAMPLTZ", "java.sql.Blob", "java.sql.Clob",
    "java.sql.Struct", "java.sql.Ref", "java.sql.Array",
  };

  /** Java host types and the SQL type each stands for. */
  private static final Object[][] HOST_TYPES = {
    { "java.lang.String", Types.VARCHAR }, { "char", Types.CHAR }, { "int", Types.INTEGER },
    { "java.lang.Integer", Types.INTEGER }, { "short", Types.SMALLINT }, { "java.lang.Short", Types.SMALLINT },
    { "long", Types.BIGINT }, { "java.lang.Long", Types.BIGINT }, { "byte", Types.TINYINT },
    { "java.lang.Byte", Types.TINYINT }, { "boolean", Types.BIT }, { "java.lang.Boolean", Types.BIT },
    { "float", Types.REAL }, { "java.lang.Float", Types.REAL }, { "double", Types.DOUBLE },
    { "java.lang.Double", Types.DOUBLE }, { "java.math.BigDecimal", Types.NUMERIC },
    { "oracle.sql.NUMBER", Types.NUMERIC }, { "oracle.sql.CHAR", Types.CHAR },
    { "oracle.sql.RAW", Types.BINARY }, { "[byte", Types.BINARY }, { "oracle.sql.DATE", Types.DATE },
    { "java.sql.Date", Types.DATE }, { "java.sql.Time", Types.TIME }, { "java.sql.Timestamp", Types.TIMESTAMP },
    { "oracle.sql.ROWID", Types.ROWID }, { "java.sql.ResultSet", -10 }, { "oracle.sql.BLOB", Types.BLOB },
    { "java.sql.Blob", Types.BLOB }, { "oracle.sql.CLOB", Types.CLOB }, { "java.sql.Clob", Types.CLOB },
    { "oracle.sql.BFILE", -13 }, { "oracle.sql.STRUCT", Types.STRUCT }, { "java.sql.Struct", Types.STRUCT },
    { "oracle.sql.REF", Types.REF }, { "java.sql.Ref", Types.REF }, { "oracle.sql.ARRAY", Types.ARRAY },
    { "java.sql.Array", Types.ARRAY },
  };

  private boolean m_oracle7;

  public Oracle8To7TypeProperties(Connection conn)
  {
    m_conn = conn;
    try
    {
      m_oracle7 = conn != null && conn.getMetaData().getDatabaseProductVersion().startsWith("Oracle7");
    }
    catch (java.sql.SQLException e)
    {
      m_oracle7 = false;
    }
  }

  public Connection getConnection()              { return m_conn; }
  public ErrorLog getErrorLog()                  { return m_log; }
  public TypeMap getTypeMap()                    { return m_typeMap; }
  public void setTypeMap(TypeMap map)            { m_typeMap = map; }
  public CheckerOptions getCheckerOptions()      { return m_options; }

  private static boolean isCharKind(int k)
  {
    return k == Types.CHAR || k == Types.VARCHAR || k == Types.LONGVARCHAR;
  }

  private static boolean isNumericKind(int k)
  {
    return k == Types.NUMERIC || k == Types.DECIMAL || k == Types.INTEGER || k == Types.SMALLINT
      || k == Types.TINYINT || k == Types.BIGINT || k == Types.REAL || k == Types.FLOAT
      || k == Types.DOUBLE || k == Types.BIT;
  }

  /** The same SQL type, or both character or both numeric types. */
  protected boolean compatibleSQLTypes(int kind1, String type1, int kind2, String type2)
  {
    return kind1 == kind2 || (isCharKind(kind1) && isCharKind(kind2))
      || (isNumericKind(kind1) && isNumericKind(kind2));
  }

  /** Compatible, or convertible by the database (characters and numbers, dates and characters). */
  public boolean convertibleSQLTypes(int kind1, String type1, int kind2, String type2)
  {
    return compatibleSQLTypes(kind1, type1, kind2, type2)
      || (isCharKind(kind1) && (isNumericKind(kind2) || isDateTimeSQLType(kind2)))
      || (isCharKind(kind2) && (isNumericKind(kind1) || isDateTimeSQLType(kind1)));
  }

  public String declareTypeName(int kind, String typeName)
  {
    return typeName != null ? typeName : fullTypeName(kind, null);
  }

  /** The Oracle 7 SQL name of a java.sql.Types code. */
  public String fullTypeName(int typecode, String extra)
  {
    switch (typecode)
    {
    case Types.CHAR:          return "CHAR";
    case Types.VARCHAR:       return "VARCHAR2";
    case Types.LONGVARCHAR:   return "LONG";
    case Types.NUMERIC: case Types.DECIMAL: case Types.INTEGER: case Types.SMALLINT:
    case Types.TINYINT: case Types.BIGINT: case Types.REAL: case Types.FLOAT:
    case Types.DOUBLE: case Types.BIT:
      return "NUMBER";
    case Types.BINARY: case Types.VARBINARY: return "RAW";
    case Types.LONGVARBINARY: return "LONG RAW";
    case Types.DATE: case Types.TIME: case Types.TIMESTAMP: return "DATE";
    case Types.ROWID:         return "ROWID";
    case -10:                 return "REF CURSOR";
    default:                  return extra != null ? extra : "<UNKNOWN>";
    }
  }

  private static Integer hostKind(JSClass jsc)
  {
    for (int i = 0; i < HOST_TYPES.length; i++)
      if (HOST_TYPES[i][0].equals(jsc.getName()))
        return (Integer) HOST_TYPES[i][1];
    return null;
  }

  /** The SQL type a Java host type goes with (Types.OTHER when none). */
  public short getCompatibleSQLTypeCode(JSClass jsc)
  {
    Integer k = hostKind(jsc);
    return (short) (k == null ? Types.OTHER : k.intValue());
  }

  public String getCompatibleSQLTypeName(JSClass jsc, int typecode)
  {
    return fullTypeName(typecode, null);
  }

  protected String getSQLTypeDeclaration(JSClass jsc)
  {
    return fullTypeName(getCompatibleSQLTypeCode(jsc), null);
  }

  /** The SQL type of the host class (its code, and its name for a user-defined type) is compatible. */
  public boolean isCompatible(int kind, String type, JSClass jsc)
  {
    int code = getCompatibleSQLTypeCode(jsc);
    return compatibleSQLTypes(kind, type, code, getCompatibleSQLTypeName(jsc, code));
  }

  public boolean isCursorColumnType(JSClass jsc)
  {
    return hostKind(jsc) != null;
  }

  public boolean isHostItemInType(JSClass jsc)
  {
    return hostKind(jsc) != null;
  }

  public boolean isHostItemOutType(JSClass jsc)
  {
    return hostKind(jsc) != null;
  }

  /** Primitive host types cannot hold SQL NULL. */
  public boolean isNullable(JSClass jsc)
  {
    String n = jsc.getName();
    return n.indexOf('.') >= 0 || n.startsWith("[");
  }

  protected boolean isCustomDatumType(int sqlType)
  {
    return false;
  }

  protected boolean isDateTimeSQLType(int sqlType)
  {
    return sqlType == Types.DATE || sqlType == Types.TIME || sqlType == Types.TIMESTAMP;
  }

  /** Whether the database is an Oracle 7 one and the class is one only Oracle 8 and later take. */
  protected boolean isOracle7Only(String className)
  {
    if (!m_oracle7 || className == null)
      return false;
    for (int i = 0; i < ORACLE8_ONLY.length; i++)
      if (ORACLE8_ONLY[i].equals(className))
        return true;
    return false;
  }

  /** An ORAData/CustomDatum class: it has the static _SQL_TYPECODE field. */
  protected boolean isCustomDatum(JSClass jsc)
  {
    return jsc.getField("_SQL_TYPECODE") != null;
  }

  protected int getCustomTypecode(JSClass jsc)
  {
    try
    {
      Object v = jsc.getField("_SQL_TYPECODE").get();
      return v instanceof Integer ? ((Integer) v).intValue() : Types.OTHER;
    }
    catch (Exception e)
    {
      return Types.OTHER;
    }
  }

  protected CustomDatumDescriptor getCustomDatum(JSClass jsc)
  {
    return new CustomDatumDescriptor(staticString(jsc, "_SQL_NAME"), staticString(jsc, "_SQL_BASETYPE"));
  }

  private static String staticString(JSClass jsc, String field)
  {
    try
    {
      return jsc.getField(field) == null ? null : (String) jsc.getField(field).get();
    }
    catch (Exception e)
    {
      return null;
    }
  }

  /** A result set or iterator class used as a REF CURSOR. */
  protected boolean isCursorType(JSClass jsc)
  {
    Class c = jsc.getJavaClass();
    if (c == null)
      return false;
    if (java.sql.ResultSet.class.isAssignableFrom(c))
      return true;
    try
    {
      return Class.forName("sqlj.runtime.ResultSetIterator").isAssignableFrom(c);
    }
    catch (ClassNotFoundException e)
    {
      return false;
    }
  }

  /** A Serializable class that is not otherwise a host type (stored as RAW or BLOB). */
  protected boolean isSerializableType(JSClass jsc)
  {
    Class c = jsc.getJavaClass();
    return c != null && hostKind(jsc) == null && java.io.Serializable.class.isAssignableFrom(c);
  }

  protected String getSerializableType(JSClass jsc)
  {
    return "RAW(2000)";
  }
}
