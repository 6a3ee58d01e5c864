package oracle.jpub.sqlrefl;

import java.sql.Types;
import java.util.Hashtable;

/**
 * How the SQL types of one published type map to Java. The mapping codes held in varcharMap ...
 * cursorMap are set by JavaMap.mapInit from the -mapping/-numbertypes/-lobtypes/-builtintypes/
 * -usertypes options; each code names one Java type (see JAVA_TYPES). m_field_map holds the
 * user's TRANSLATE entries (attribute name to Java name) of the type.
 */
public abstract class Map
{
  /** Java type of each mapping code. */
  public static final String[] JAVA_TYPES = {
    null, "byte[]", "double", "float", "int", "short",                       // 0-5
    null, "oracle.sql.BFILE", "oracle.sql.BLOB", "oracle.sql.CHAR",          // 6-9
    "oracle.sql.CLOB", "oracle.sql.DATE", "oracle.sql.NUMBER", "oracle.sql.RAW", // 10-13
    "oracle.sql.ROWID", null, null, null, null, "oracle.sql.TIMESTAMP",      // 14-19
    null, null, "oracle.sql.Datum", null, "Double", "Float", "Integer",      // 20-26
    null, "String", "java.math.BigDecimal", "java.sql.Array", "java.sql.Blob", // 27-31
    "java.sql.Clob", "java.sql.Ref", "java.sql.ResultSet", "java.sql.Struct", // 32-35
    null, "java.sql.Timestamp",                                              // 36-37
  };

  // Until JavaMap.mapInit sets them from the options, the codes are those of the default
  // -mapping=objectjdbc (10), so types can be named while the input is still being read.
  public static int m_mapping = 10;
  /**
   * Under these defaults VARCHAR gives 28 ("String"), DATE gives 37 ("java.sql.Timestamp"),
   * INTEGER gives 26 ("Integer") and STRUCT gives 22 ("oracle.sql.Datum").
   */
  public static int varcharMap = 28, charMap = 28, longVarBinaryMap = 28, binaryMap = 1,
    dateMap = 37, timestampMap = 37, smallintMap = 26, integerMap = 26, realMap = 25,
    floatMap = 24, doubleMap = 24, decimalMap = 29, numericMap = 29, blobMap = 8, clobMap = 10,
    bfileMap = 7, rowidMap = 14, cursorMap = 34, structMap = 22, refMap = 22, arrayMap = 22,
    tableMap = 22;

  protected Type m_type;
  protected String m_package;
  protected Hashtable m_field_map;

  public Map(Type type)
  {
    m_type = type;
    Name n = type == null ? null : type.getNameObject();
    // With no type or no name the package is "".
    m_package = n == null ? "" : n.getUsePackage();
    // Only a SqlType has TRANSLATE entries; for other types m_field_map stays null.
    if (type instanceof SqlType)
      m_field_map = ((SqlType) type).getAttributes();
  }

  public int getMapping()
  {
    // Static, so every Map reports the same mapping.
    return m_mapping;
  }

  /** The Java name of a type as the generated code writes it. */
  public abstract String writeTypeName(Type type);

  /** The Java member name of a SQL attribute (field_name) of the type named class_name. */
  public abstract String getMemberName(String field_name, boolean isGetSet,
                                       boolean english_map_only, Name class_name);

  public String getMemberName(String field_name, boolean isGetSet, boolean english_map_only)
  {
    return getMemberName(field_name, isGetSet, english_map_only, null);
  }

  public String getMemberName(String field_name, Name class_name)
  {
    return getMemberName(field_name, false, false, class_name);
  }

  public String getMemberNameAsSuffix(String field_name)
  {
    return getMemberName(field_name, true, false);
  }

  /** The mapping code of a SQL typecode (java.sql.Types or the publisher's own codes). */
  public int getJavaTypecode(int typecode)
  {
    switch (typecode)
    {
    case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NVARCHAR: return varcharMap;
    case Types.CHAR: case Types.NCHAR:        return charMap;
    case Types.LONGVARBINARY:                 return longVarBinaryMap;
    case Types.BINARY: case Types.VARBINARY:  return binaryMap;
    case Types.DATE:                          return dateMap;
    case Types.TIMESTAMP:                     return timestampMap;
    case Types.SMALLINT: case Types.TINYINT:  return smallintMap;
    case Types.INTEGER: case Types.BIGINT:    return integerMap;
    case Types.REAL:                          return realMap;
    case Types.FLOAT:                         return floatMap;
    case Types.DOUBLE:                        return doubleMap;
    case Types.DECIMAL:                       return decimalMap;
    case Types.NUMERIC:                       return numericMap;
    case Types.BLOB:                          return blobMap;
    case Types.CLOB: case Types.NCLOB:        return clobMap;
    case -13:                                 return bfileMap;   // BFILE
    case Types.ROWID:                         return rowidMap;
    case -10:                                 return cursorMap;  // REF CURSOR
    case Types.STRUCT: case Types.JAVA_OBJECT: return structMap;
    case Types.REF:                           return refMap;
    case Types.ARRAY:                         return arrayMap;
    case 1995:                                return tableMap;   // nested table
    // An unlisted typecode gives code 0, whose JAVA_TYPES entry is null.
    default:                                  return 0;
    }
  }

  /** The Java type of a built-in SQL type under the current mapping, or null for a user type. */
  public String writePredefinedName(int typecode)
  {
    // These typecodes give null whatever the mapping codes are.
    if (typecode == Types.STRUCT || typecode == Types.ARRAY || typecode == 1995
        || typecode == Types.REF || typecode == Types.JAVA_OBJECT || typecode == 2007
        || typecode == 1996 || typecode == 1997 || typecode == Types.OTHER)
      return null;
    int code = getJavaTypecode(typecode);
    // Codes outside the table or with a null entry give null. For example, CLOB gives clobMap 10,
    // which is "oracle.sql.CLOB".
    return code > 0 && code < JAVA_TYPES.length ? JAVA_TYPES[code] : null;
  }
}
