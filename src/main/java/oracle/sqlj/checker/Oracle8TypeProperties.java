package oracle.sqlj.checker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sqlj.mesg.OracleErrors;

import sqlj.framework.JSClass;
import sqlj.framework.JSField;
import sqlj.framework.checker.TypeMap;
import sqlj.framework.error.Warning;
import sqlj.mesg.JavaVersion;

/**
 * Type properties for Oracle8: the types of the superclass plus the
 * Oracle8 extensions (LOBs, object types, collections, REFs, OPAQUE,
 * JAVA_STRUCT, TIMESTAMP types and PL/SQL index-by tables).
 */
public class Oracle8TypeProperties extends Oracle8To7TypeProperties
{
  protected static final int INDEX_BY_NUMBER_TYPECODE = 24010; // table of NUMBER
  protected static final int INDEX_BY_CHAR_TYPECODE   = 24011; // table of CHAR
  
  // Old LOB type codes.
  protected final static int OLD_BLOB_TYPECODE = -11;
  protected final static int OLD_CLOB_TYPECODE = -12;

  // Special oracle SQL type codes.
  static final int SQL_STRUCT_TYPECODE    = 2002;
  static final int SQL_ARRAY_TYPECODE     = 2003;
  static final int SQL_REF_TYPECODE       = 2006;
  static final int SQL_OPAQUE_TYPECODE    = 2007;
  static final int SQL_JAVA_STRUCT_TYPECODE = 2008;
  
  private OracleTypeHierarchy m_oth;

  public Oracle8TypeProperties()
  {
    this(null);
  }

  public Oracle8TypeProperties(Connection conn)
  {
    super(conn);

    // The type hierarchy is built on the same connection, which may be null when the no-argument
    // constructor is used.
    m_oth = new OracleTypeHierarchy(conn);
  }

  /** Figure out if 'type1' is 'type2' or its sub-type
   * Alternative implementations of this method could choose to throw
   *  exceptions if there is a problem, rather than just return false
   *  so you may want to override the caller of this method.
   *  @param type1 a user-defined Oracle type name
   *  @param type2 a user-defined Oracle type name
   *  @return true if type1 and type2 match
   */

  private boolean checkAssignability(String type1, String type2)
  {
     // Assignability is tried in both directions. A supertype-to-subtype match is still accepted,
     // but when the cast option is on, a warning is logged that a SQL subtype is required.
     if(m_oth.isAssignableTo(type1, type2))
       return true;
     else if(m_oth.isAssignableTo(type2, type1))
     {
       if(getCheckerOptions().getCast())
         getErrorLog().addEntry(new Warning
                                (OracleErrors.requiresSQLSubtype(type2, type1)));

       return true;
     }
     else
       return false;
  }

  /**
   * Figure out if 'type1' is 'type2' or its sub-type
   * Alternative implementations of this method could choose to throw
   *  exceptions if there is a problem, rather than just return false
   *  so you may want to override the caller of this method.
   * @param schema1 user-defined type schema name for 1st type
   * @param name1 user-defined type name for 1st type
   * @param name2 user-defined type name for 2nd type
   * @return true if schema1/name1 matches name2
   */
  private boolean checkAssignability(String schema1, String name1, String name2)
  {
    // The three-argument form of the hierarchy lookup is tried first. The schema-qualified name is
    // only built when the reverse direction has to be checked and reported.
    if(m_oth.isAssignableTo(name2, schema1, name1))
      return true;
    else
    {
      String type1;
      // A null or empty schema means the bare name is used, so no leading dot is produced. For
      // example, schema "SCOTT" with name "ADDR" gives "SCOTT.ADDR".
      if ((schema1 == null) || (schema1.equals("")))
        type1 = name1;
      else
        type1 = schema1 + "." + name1;

      if(m_oth.isAssignableTo(type1, name2))
      {
        if(getCheckerOptions().getCast())
          getErrorLog().addEntry(new Warning
                                 (OracleErrors.requiresSQLSubtype(type1, name2)));

         return true;
      }
      else
        return false;
    }
  }

  /**
   * Given two SQL/Oracle type, do they live in harmony nicely.
   * @param sqlKind1 left-hand-side SQL type from an assignment statement
   * @param sqlType1 user-defined type name for lhs sqlKind1
   * @param sqlKind2 right-hand-side SQL type from an assignment statement
   * @param sqlType2 user-defined type name for rhs sqlKind2
   * @return true if lhs and rhs are compatbile
   */
  protected boolean compatibleSQLTypes(int sqlKind1, String sqlType1,
                                       int sqlKind2, String sqlType2)
  {
    boolean result;

    if((sqlKind1 == SQL_STRUCT_TYPECODE) && (sqlKind2 == SQL_STRUCT_TYPECODE))
    {
      // object type
      // Permit any non-parameterized OBJECT to match.
      if(sqlType1 == null)
        result = true;
      else
        // Need the type hierarchy here to verify subtype.
        result = checkAssignability(sqlType1, sqlType2);
    }
    else if((sqlKind1 == SQL_OPAQUE_TYPECODE) && 
            (sqlKind2 == SQL_OPAQUE_TYPECODE))
    {
      // user-defined OPAQUE type
      // Permit any non-parameterized OPAQUE to match.
      if(sqlType1 == null)
        result = true;
      else
        // Need the type hierarchy here to verify subtype.
        result = checkAssignability(sqlType1, sqlType2);
    }
    else if((sqlKind1 == SQL_JAVA_STRUCT_TYPECODE) && 
            (sqlKind2 == SQL_JAVA_STRUCT_TYPECODE))
    {
      // JAVA_STRUCT type
      // Permit any non-parameterized JAVA_STRUCT to match.
      if(sqlType1 == null)
        result = true;
      else
        // Need the type hierarchy here to verify subtype.
        result = checkAssignability(sqlType1, sqlType2);
    }
    else if((sqlKind1 == SQL_REF_TYPECODE) && 
            (sqlKind2 == SQL_REF_TYPECODE))
    {
      if(sqlType1 == null)
        result = true;
      else
        result = checkAssignability(sqlType1, sqlType2);
    }
    else if((sqlKind1 == SQL_ARRAY_TYPECODE) && 
            (sqlKind2 == SQL_ARRAY_TYPECODE))
    {
      // collection type
      result = checkAssignability(sqlType1, sqlType2);
    }
    else if((sqlKind1 == INDEX_BY_CHAR_TYPECODE || sqlKind1 == INDEX_BY_NUMBER_TYPECODE) && 
            (sqlKind2 == -876123))
    {
       // Kind of kludgy, but we accept anything for PL/SQL table types for now
       // ideally, we need to check for the type hierarchy.
       return true;
    }
    else
      result = super.compatibleSQLTypes(sqlKind1, sqlType1, sqlKind2, sqlType2);

    return result;
  }

  public boolean convertibleSQLTypes(int sqlKind1, String sqlType1,
				     int sqlKind2, String sqlType2)
  {
    boolean result;
    
    switch(sqlKind1) {
    
    default:
      // Look for equal (negative of each other) CLOB types (NCLOB)
      if ((sqlKind1 == -getCLOBCode()) && (sqlKind2 == -sqlKind1))
        result = true;
      else
        result = super.convertibleSQLTypes(sqlKind1, sqlType1, sqlKind2, sqlType2);
      break;
    }

    return result;
  }

  public String declareTypeName(int sqlKind, String typeName)
  {
    switch (sqlKind) {

    case Types.BINARY:
      // A binary host variable is declared with a fixed length of 250 bytes, while fullTypeName
      // reports it as plain RAW.
      return "RAW(250)";

    default:
      return super.declareTypeName(sqlKind, typeName);
    }
  }
  
  /**
   * In each SQL environment, we can provide a dialectal name
   * for each portable SQL type, a vendor specific name for each
   * pre-defined vendor type, and some vendor-invented name plus
   * associated attributes for each vendor extended type (e.g.
   * table of <base type>.
   */
  public String fullTypeName(int typecode, String extra)
  {
    switch (typecode)
    {
      case -100:
        return "TIMESTAMP";

      case -102:
        return "TIMESTAMP WITH LOCAL TIME ZONE";

      case -101:
        return "TIMESTAMP WITH TIME ZONE";

      case -13:
        return "BFILE";

      // negative CLOB code denotes NCLOB
      case -2005:
        // -2005 is treated as NCLOB only while the CLOB code is Types.CLOB. A subclass that
        // returns the old CLOB code (-12) would expect 12 instead, so this label falls back to the
        // superclass.
        if (getCLOBCode() == -typecode)
          return "NCLOB";
        else
          return super.fullTypeName(typecode, extra);

      case OLD_CLOB_TYPECODE:
      case Types.CLOB:
      // This only names the code as CLOB when it is the one this class reports, so the old and new
      // CLOB codes are never both reported as CLOB.
      if (getCLOBCode() == typecode)
        return "CLOB";
      else
        return super.fullTypeName(typecode, extra);

      case OLD_BLOB_TYPECODE:
      case Types.BLOB:
        // This follows the same rule as CLOB: only the active BLOB code is named BLOB.
        if (getBLOBCode() == typecode)
          return "BLOB";
        else
          return super.fullTypeName(typecode, extra);

      case Types.BINARY:
        return "RAW";

      case Types.DATE:
        return "DATE";

      case SQL_ARRAY_TYPECODE:
        if (extra == null)
          return "<ARRAY-TYPE>";
        else
          return extra;

      case SQL_STRUCT_TYPECODE:
        if (extra == null)
          return "<OBJECT-TYPE>";
        else
          return extra;

      case SQL_REF_TYPECODE:
        if (extra == null)
          return "REF <OBJECT-TYPE>";
        else
          return "REF " + extra;

      case SQL_OPAQUE_TYPECODE:
        if (extra == null)
          return "<OPAQUE-TYPE>";
        else
          return extra;

      case SQL_JAVA_STRUCT_TYPECODE:
        if (extra == null)
          return "<JAVA_STRUCT-TYPE>";
        else
          return extra;

      case INDEX_BY_CHAR_TYPECODE:
        return "TABLE OF CHAR INDEX BY BINARY_INTEGER";

      case INDEX_BY_NUMBER_TYPECODE:
        return "TABLE OF NUMBER INDEX BY BINARY_INTEGER";

      case -876123:
        return "<PL/SQL TYPE>";

      default:
        // everything else is portable, as defined in superclasses.
        return super.fullTypeName(typecode, extra);
    }
  }

  protected int getBLOBCode()
  {
    return Types.BLOB;
  }

  protected int getCLOBCode()
  {
    return Types.CLOB;
  }

  public short getCompatibleSQLTypeCode(JSClass jsc)
    throws IllegalArgumentException
  {
    short result = 0;

    // under some circumstances, can get an exception from superclass
    try
    {
      // The superclass either throws or returns Types.OTHER for classes it cannot place, and both
      // cases continue with the Oracle8 checks below. Any other code from the superclass wins.
      result = super.getCompatibleSQLTypeCode(jsc);

      if (result != Types.OTHER)
        return result;
    } catch (IllegalArgumentException e)
    {
      // OK, swallow this exception.  We'll do more work below.
    }

    String className = jsc.getName();

    if (isBfile(className))
      return -13;

    if (isBlob(className))
      return (short)getBLOBCode();

    if (isClob(className))
      return (short)getCLOBCode();

    // NCLOB has no code of its own and is reported as the negated CLOB code, matching fullTypeName
    // and convertibleSQLTypes.
    if (isNclob(className))
      return (short)-getCLOBCode();

    if (isSQLArray(className))
      return SQL_ARRAY_TYPECODE;
 
    if (isSQLRef(className))
      return SQL_REF_TYPECODE;

    if (isSQLStruct(className))
      return SQL_STRUCT_TYPECODE;

    if (isSQLOpaque(className))
      return SQL_OPAQUE_TYPECODE;

    // Custom datum classes are tested before the JAVA_STRUCT field probe, so a custom datum always
    // reports its declared typecode.
    if (isCustomDatum(jsc))
      return (short)getCustomTypecode(jsc);

    if (isSQLJavaStruct(jsc))
      return SQL_JAVA_STRUCT_TYPECODE;

    if (isCursorType(jsc))
      return -10; // cursor

    if (isTIMESTAMP(className))
      return (short)getTIMESTAMPCode();

    if (isTIMESTAMPTZ(className))
      return (short)getTIMESTAMPTZCode();

    if (isTIMESTAMPLTZ(className))
      return (short)getTIMESTAMPLTZCode();

    // String and CHAR element tables map to the CHAR index-by code. Every other recognised
    // index-by array (numeric primitives, BigDecimal, NUMBER) maps to the NUMBER code.
    if (isIndexByTable(className))
    {
      if(isVariableElementIndexByTable(className))
        return INDEX_BY_CHAR_TYPECODE;
      else
        return INDEX_BY_NUMBER_TYPECODE;
    }

    if (isURL(className))
      return Types.DATALINK;

    // This is reached only when neither the superclass nor any Oracle8 rule applies. The message
    // names the class so the caller can report it.
    throw new IllegalArgumentException
      ("Oracle8TypeProperties.getCompatibleSQLTypeCode(): " +
       "No SQL type available for matching " + jsc.toString());
  }

  /**
   * example return values based on combination of SQL and Java types:<BR>
   * "DATE"
   * "CHAR(4000)"
   * "STRUCT_TYPE"
   * etc.
   */
  public String getCompatibleSQLTypeName(JSClass jsc, int typecode)
  {
    // handle the case of custom datum types
    if (isCustomDatum(jsc))
    {
      // For a REF, the SQL name is the referenced base type, qualified with its schema when one is
      // given. Other user-defined kinds use the custom type's own name. Non-user-defined custom
      // datums yield null.
      if (typecode == SQL_REF_TYPECODE)
      {
        String basetypeSchema = getCustomBasetypeSchema(jsc);
        String basetype = getCustomBasetype(jsc);
        if (basetypeSchema == null)
          return basetype;
        else
          return basetypeSchema + '.' + basetype;
      }
      else if (typecode == SQL_ARRAY_TYPECODE ||
               typecode == SQL_STRUCT_TYPECODE ||
               typecode == SQL_OPAQUE_TYPECODE ||
               typecode == SQL_JAVA_STRUCT_TYPECODE)
      {
        String nameSchema = getCustomNameSchema(jsc);
        String name = getCustomName(jsc);
        if (nameSchema == null)
          return name;
        else
          return nameSchema + '.' + name;
      }
      else
        return null;
    }
    
    String typename = null;
    
    // Make sure this kind of SQLJ doesn't support Oracle7 Only Types
    if (isOracle7Only(jsc.toString()))
      return null;
      
    try {
      typename = super.getCompatibleSQLTypeName(jsc, typecode);
      if (typename != null) {
        return typename;
      } 
    } catch (Exception e) {}

    return null;
  }

  /**
   * Base type name of a custom datum REF.
   * @param jsc The Java class or interface of the type
   * @return basetype for SQLJ custom Datum REF
   */
  private String getCustomBasetype(JSClass jsc)
  {
    return getCustomDatum(jsc).getBasetype();
  }

  /**
   * Schema of the base type of a custom datum REF.
   * @param jsc The Java class or interface of the type
   * @return schema of basetype for SQLJ custom Datum REF
   */
  private String getCustomBasetypeSchema(JSClass jsc)
  {
    return getCustomDatum(jsc).getBasetypeSchema();
  }

  /**
   * Name of the user-defined type of a custom datum.
   * @param jsc The Java class or interface of the type
   * @return type name for SQLJ custom Datum
   */
  private String getCustomName(JSClass jsc)
  {
    return getCustomDatum(jsc).getName();
  }

  /**
   * Schema of the user-defined type of a custom datum.
   * @param jsc The Java class or interface of the type
   * @return type schema for SQLJ custom Datum
   */
  private String getCustomNameSchema(JSClass jsc)
  {
    return getCustomDatum(jsc).getNameSchema();
  }

  protected int getJAVA_STRUCTCode()
  {
    return SQL_JAVA_STRUCT_TYPECODE;
  }

  protected int getOBJECTCode()
  {
    return SQL_STRUCT_TYPECODE;
  }
 
  protected int getOPAQUECode()
  {
  return SQL_OPAQUE_TYPECODE;
  } 

  /**
   * SQLKind values
   */
  protected int getREFCode()
  {
    return SQL_REF_TYPECODE;
  }

  /**
   * Infer an SQL type name for a placeholder or host variable
   * from its Java type.
   */
  protected String getSQLTypeDeclaration(JSClass jsc)
  {
     // check if given the custom Datum hints
     if (JavaVersion.isJava20())
     {
       TypeMap typemap = getTypeMap();
       if (typemap != null)
       {
         Integer sqlKind = typemap.getSQLKind(jsc);
         if (sqlKind != null)
         {
           int kind = sqlKind.intValue();
           String user = typemap.getSQLType(jsc);
           if (kind == SQL_STRUCT_TYPECODE)
             return user;
           // else fall through to customDatum case...
         }
       }
     }

     // handle the case of custom datum types
     if (isCustomDatum(jsc))
     {
       int typecode = getCustomTypecode(jsc);

       if (typecode == SQL_REF_TYPECODE)
       {
         String basetypeSchema = getCustomBasetypeSchema(jsc);
         String basetype = getCustomBasetype(jsc);
         if (basetypeSchema == null)
           return "REF " + basetype;
         else
           return "REF " + basetypeSchema + '.' + basetype;
       }
       else if (typecode == SQL_ARRAY_TYPECODE ||
                typecode == SQL_STRUCT_TYPECODE ||
                typecode == SQL_OPAQUE_TYPECODE ||
                typecode == SQL_JAVA_STRUCT_TYPECODE)
       {
         String nameSchema = getCustomNameSchema(jsc);
         String name = getCustomName(jsc);
         if (nameSchema == null)
           return name;
         else
           return nameSchema + '.' + name;
       }
       else
         return declareTypeName(typecode, null);
     }

     try {
       // call superclass first
       String typeName = super.getSQLTypeDeclaration(jsc); 
       if (typeName != null) 
         return typeName;
     } catch (Exception e) {}
     
     String basicName = jsc.getName();

     // handle the case of reflexive Java datatypes
     if (isBlob(basicName))
       return "BLOB";
     
     if (isClob(basicName))
       return "CLOB";
     
     if (isNclob(basicName))
       return "NCLOB";

     if (isBfile(basicName))
       return "BFILE";

     // Generic STRUCT, REF, ARRAY and OPAQUE carry no concrete type name, so no declaration can be
     // written for them. This check runs after the LOB and BFILE checks.
     if (isWeak(basicName))
         return "<UNTYPABLE>";
     
     if (isTIMESTAMP(basicName))
       return "TIMESTAMP";
     
     if (isTIMESTAMPTZ(basicName)) 
       return "TIMESTAMP WITH TIME ZONE";
     
     if (isTIMESTAMPLTZ(basicName)) 
       return "TIMESTAMP WITH LOCAL TIME ZONE";
     
     if (isIndexByTable(basicName))
         return "<UNTYPABLE>";

     if (isURL(basicName))
         return "VARCHAR";

     // Check who can carry the input serialized data
     // (BLOB or CHAR type should be used)
     if (isSerializableType(jsc)) {
       // Only an explicit "BLOB" choice gives BLOB. Anything else, including null, gives CHAR.
       String varType = getSerializableType(jsc);
       if ("BLOB".equals(varType))
         return "BLOB";
       else
         return "CHAR";
     }
     
     // The type could not be found
     throw new IllegalArgumentException
       ("OracleType8Properties.getSQLTypeDeclaration(): " +
        "invalid Java type for mapping to Oracle SQL: " + jsc);
  }

  protected int getTABLECode()
  {
    return SQL_ARRAY_TYPECODE;
  }

  protected int getTIMESTAMPCode()
  {
    return Types.TIMESTAMP;
  }

  protected int getTIMESTAMPLTZCode()
  {
    // This matches the "TIMESTAMP WITH LOCAL TIME ZONE" label in fullTypeName.
    return -102;
  }

  protected int getTIMESTAMPTZCode()
  {
    // This matches the "TIMESTAMP WITH TIME ZONE" label in fullTypeName.
    return -101;
  }

  /**
   * Get the type name from the qualified name
   * @param qualifiedName Name of type; possibly qualified by username
   * @return type name
   */
  private String getTypeName(String qualifiedName)
  {
    // Only the first dot splits the name, and the type part is upper-cased. For example,
    // "scott.addr" gives "ADDR", and "a.b.c" gives "B.C".
    int pointIdx = qualifiedName.indexOf(".");
    if (pointIdx >= 0)
      return qualifiedName.substring(pointIdx + 1).toUpperCase();
    else
      return qualifiedName.toUpperCase();
  }

  /**
   * Get the user name from the qualified name
   * @param qualifiedName Name of type; possibly qualified by username
   * @return user from the qualified name, else the connection's user
   *         (null on a database error)
   */
  private String getTypeUser(String qualifiedName)
  {
    int pointIdx = qualifiedName.indexOf(".");
    if (pointIdx >= 0)
      return qualifiedName.substring(0, pointIdx).toUpperCase();

    try {
      String regName = getConnection().getMetaData().getUserName();
      // When the metadata user is "KPRB", the real user is queried with a SELECT. Any SQLException
      // in this path makes the method return null.
      if (regName.equals("KPRB"))
      {
        // inside the server: ask the database for the current user
        PreparedStatement ps = getConnection().prepareStatement("SELECT USER FROM DUAL");
        ResultSet rs = ps.executeQuery();
        rs.next();
        regName = rs.getString(1);
        rs.close();
        ps.close();
      }

      return regName.toUpperCase();
    }catch (SQLException sqle) 
    {
      return null;
    }
  }

  protected int getVARRAYCode()
  {
    return SQL_ARRAY_TYPECODE;
  }

  /**
   * Language-level questions about SQL types (or built-in methods on tables).
   */
  public boolean isBLOBType(String sqlType)
  {
    return sqlType.equals("BLOB");
  } 

  protected boolean isBfile(String className)
  {
    return className.equals("oracle.sql.BFILE");
  }

  protected boolean isBlob(String className)
  {
    return className.equals("oracle.sql.BLOB") ||
           (JavaVersion.isJava20() &&
            className.equals("java.sql.Blob"));
  }

  protected boolean isClob(String className)
  {
    return className.equals("oracle.sql.CLOB") ||
           (JavaVersion.isJava20() &&
            className.equals("java.sql.Clob"));
  }

  public boolean isCompatible(int sqlKind, String sqlType, JSClass jsc)
  {
    return isCompatible2(sqlKind, sqlType, jsc);
  }

  private boolean isCompatible2(int sqlKind, String sqlType, JSClass jsc)
  {
    boolean result = false;
    IllegalArgumentException iae = null;
    
    // Compatibility is true if superclass deems so.
    try{
        // If the superclass accepts the pair, that answer stands. If it throws, the exception is
        // kept and only rethrown when no Oracle8 rule below decides.
        result = super.isCompatible(sqlKind, sqlType, jsc);
        if(result)
            return result;
    }catch (IllegalArgumentException e){
        iae = e;
    }

    String className = jsc.toString();

    // Shortcut for custom datum.
    if (isCustomDatum(jsc))
    {
      // check that the SQL user type is assignable from the custom
      // datum type; for REFs check against the basetype.
      int typecode = getCustomTypecode(jsc);

      // For a custom datum, the declared typecode must equal the SQL kind, and the custom type
      // name must be assignable to the SQL type name. REFs are checked against their base type
      // instead of the REF name.
      if (typecode == SQL_STRUCT_TYPECODE)
      {
         if (sqlKind != SQL_STRUCT_TYPECODE)
           return false;
         return checkAssignability(getCustomNameSchema(jsc), 
                                   getCustomName(jsc),
                                   sqlType);
      }
      else if (typecode == SQL_ARRAY_TYPECODE)
      {
         if (sqlKind != SQL_ARRAY_TYPECODE)
           return false;
         return checkAssignability(getCustomNameSchema(jsc), 
                                   getCustomName(jsc),
                                   sqlType);
      }
      else if (typecode == SQL_OPAQUE_TYPECODE)
      {
         if (sqlKind != SQL_OPAQUE_TYPECODE)
           return false;
         return checkAssignability(getCustomNameSchema(jsc), 
                                   getCustomName(jsc),
                                   sqlType);
      }
      else if (typecode == SQL_JAVA_STRUCT_TYPECODE)
      {
         if (sqlKind != SQL_JAVA_STRUCT_TYPECODE)
           return false;
         return checkAssignability(getCustomNameSchema(jsc), 
                                   getCustomName(jsc),
                                   sqlType);
      }
      else if (typecode == SQL_REF_TYPECODE)
      {
         if (sqlKind == SQL_REF_TYPECODE)
           return checkAssignability(getCustomBasetypeSchema(jsc), 
                                     getCustomBasetype(jsc),
                                     sqlType);
         return false;
      }
      else if (typecode == getBLOBCode() ||
               typecode == getCLOBCode() ||
               typecode == -13) // only LOBs and BFILE
      {
          // LOB and BFILE custom datums match only the exact same kind, with no hierarchy check.
          return typecode == sqlKind;
      }

      if(iae != null)
          throw iae;
      else
          return result;
    }

    // Oracle7-only classes are refused outright once the superclass has not accepted them.
    if (isOracle7Only(className))
    {
      return false;
    }

    // Else...
    switch (sqlKind)
    {
    // The cases fall through on purpose: a LOB kind that does not equal the code this class
    // reports (old or new) drops to the next group instead of returning false. For example, with
    // the default codes, -11 is not Types.BLOB, so it is checked against the CLOB and NCLOB rules.
    case OLD_BLOB_TYPECODE:
    case Types.BLOB:
      if (sqlKind == getBLOBCode())
        return isBlob(className);
      // falls through

    case OLD_CLOB_TYPECODE:
    case Types.CLOB:
      // A CLOB kind that is not the current CLOB code falls through to the next case, so it can
      // still match as a negated CLOB (NCLOB) or else as BFILE.
      if (sqlKind == getCLOBCode())
        return isClob(className) || isNclob(className);
      // falls through

    case -2005:
      // Negative CLOBs
      if (-sqlKind == getCLOBCode())
        return isNclob(className);
      // Reached for -2005 when it is not the negated CLOB code, and for LOB kinds that matched
      // neither code above.
      return isBfile(className);

    case -13: // BFILE
      return isBfile(className);

    case -100:
    case -101:
    case -102:
    case Types.TIMESTAMP:
    case Types.DATE:

      return isDateOrTime(className);

    case Types.DATALINK:
      return isURL(className);

    case SQL_ARRAY_TYPECODE:
      // VARRAY
      return isSQLArray(className);

    case SQL_STRUCT_TYPECODE:
      return isSQLStruct(className);

    case SQL_REF_TYPECODE:
      return isSQLRef(className);

    case SQL_OPAQUE_TYPECODE:
      return isSQLOpaque(className);

    case SQL_JAVA_STRUCT_TYPECODE:
      // A JAVA_STRUCT column accepts the generic STRUCT classes.
      return isSQLStruct(className);

    default:
      if(iae != null)
          throw iae;
      else
          return result;
    }
  }

  public boolean isCursorColumnType(JSClass jsc)
  {
    String className = jsc.toString();

    // The superclass answer is reused only for classes that are not Oracle7-only. LOB, BFILE and
    // timestamp classes are then added.
    if (super.isCursorColumnType(jsc) && !isOracle7Only(className))
      return true;

    return (isBlob(className)      ||
            isClob(className)      ||
            isNclob(className)     ||
            isBfile(className)     ||
            isTimestamp(className));
  }
  
  /**
   * Custom Datum types: support for user-defined types.
   */
  protected boolean isCustomDatumType(int sqlType)
  {
    return sqlType == SQL_STRUCT_TYPECODE ||
           sqlType == SQL_ARRAY_TYPECODE ||
           sqlType == SQL_REF_TYPECODE ||
           sqlType == SQL_OPAQUE_TYPECODE ||
           sqlType == SQL_JAVA_STRUCT_TYPECODE ||
           sqlType == Types.CLOB ||
           sqlType == Types.BLOB ||
           sqlType == -13 ||
           super.isCustomDatumType(sqlType);
  }

  protected boolean isDateOrTime(String basicName)
  {
    return basicName.equals("oracle.sql.DATE") ||
           basicName.equals("java.sql.Date") ||
           basicName.equals("java.sql.Time") ||
           isTimestamp(basicName);
  }

  protected boolean isDateTimeSQLType(int sqlType)
  {
    return  sqlType == -101 ||
            sqlType == -102 ||
            sqlType == -100 ||
            super.isDateTimeSQLType(sqlType);
  }

  public boolean isHostItemInType(JSClass jsc)
  {
    String className = jsc.toString();

    if (super.isHostItemInType(jsc) && !isOracle7Only(className))
      return true;

    return  isTimestamp(className) || isIndexByTable(className);
  }

  public boolean isHostItemOutType(JSClass jsc)
  {
    String className = jsc.toString();

    if (super.isHostItemOutType(jsc) && !isOracle7Only(className))
      return true;

    return  isTimestamp(className) || isIndexByTable(className);
  }

  protected boolean isIndexByTable(String className)
  {
    return isPrimitiveIndexByTable(className) ||
           isOracleIndexByTable(className) ||
           isJdbcIndexByTable(className);
  }

  protected boolean isJdbcIndexByTable(String className)
  {
    // Array class names here use a leading "[" followed by the element class name. The same form
    // is used in the other index-by tests.
    return className.equals("[java.lang.String")  || 
            className.equals("[java.math.BigDecimal");
  }

  protected boolean isNclob(String className)
  {
    return className.equals("oracle.sql.NCLOB");
  }

  public boolean isNullable(JSClass jsc)
  {
    String className = jsc.toString();

    // Generic SQLData types are ALWAYS nullable.
    if ( isSQLArray(className) || isSQLRef(className) ||
         isSQLOpaque(className) || isSQLStruct(className) )
      return true;
    else
      return super.isNullable(jsc);
  }

  protected boolean isOracleIndexByTable(String className)
  {
    return className.equals("[oracle.sql.NUMBER") ||
            className.equals("[oracle.sql.CHAR");
  }

  protected boolean isPrimitiveIndexByTable(String className)
  {
    return className.equals("[int") ||
           className.equals("[long") ||
           className.equals("[float") ||
           className.equals("[double") ||
           className.equals("[short");
  }

  protected boolean isSQLArray(String className)
  {
    return className.equals("oracle.sql.ARRAY") ||
           (JavaVersion.isJava20() &&
            className.equals("java.sql.Array"));
  }

  /**
   * Check if the given class is an SQL Java Struct.
   * @param jsc The Java class or interface or array or primitive type
   * in JSR-0012 reflection package.
   * @return boolean Returns true if its _SQL_TYPECODE field is JAVA_STRUCT.
   */
  protected boolean isSQLJavaStruct(JSClass jsc)
  {
    // Accept class whose _SQL_TYPECODE field holds the JAVA_STRUCT code.
    
    JSField sqlTypecodeField;
    
    try {
      // A missing or unreadable _SQL_TYPECODE field means the class is not a JAVA_STRUCT. Errors
      // are turned into false instead of being thrown.
      sqlTypecodeField = jsc.getField("_SQL_TYPECODE");
    } catch (Exception e) {
      sqlTypecodeField = null;
    }

    if (sqlTypecodeField != null) {
      try {
        Integer iTypecode = (Integer)sqlTypecodeField.get();
        if (iTypecode == null ) 
          return false;

        // This is the same value as SQL_JAVA_STRUCT_TYPECODE.
        return (iTypecode.intValue() == 2008);
      } catch (Exception e) {
        return false;
      }
    }

    return false;
  }

  protected boolean isSQLOpaque(String className)
  {
    return className.equals("oracle.sql.OPAQUE") ;
  }

  protected boolean isSQLRef(String className)
  {
    return className.equals("oracle.sql.REF") ||
           (JavaVersion.isJava20() &&
            className.equals("java.sql.Ref"));
  }

  protected boolean isSQLStruct(String className)
  {
    return className.equals("oracle.sql.STRUCT") ||
           (JavaVersion.isJava20() &&
            className.equals("java.sql.Struct"));
  }

  protected boolean isSupportedDBVersion(String productVersion) 
  {
        // The test is not case-sensitive and only checks that the version string starts with
        // ORACLE8.
        return productVersion.toUpperCase().startsWith("ORACLE8");
  }
  
  protected boolean isTIMESTAMP(String className)
  {
    return className.equals("oracle.sql.TIMESTAMP");
  }

  protected boolean isTIMESTAMPLTZ(String className)
  {
    return className.equals("oracle.sql.TIMESTAMPLTZ");
  }

  protected boolean isTIMESTAMPTZ(String className)
  {
    return className.equals("oracle.sql.TIMESTAMPTZ");
  }

  protected boolean isTimestamp(String className)
  {
    // This also covers java.sql.Timestamp, unlike the three Oracle-specific tests above.
    return isTIMESTAMP(className)     ||
           isTIMESTAMPTZ(className)   ||
           isTIMESTAMPLTZ(className)  ||
           className.equals("java.sql.Timestamp");
  }

  protected boolean isURL(String className)
  {
    return className.equals("java.net.URL");
  }

  protected boolean isVariableElementIndexByTable(String className)
  {
    // These are the index-by tables with variable-length elements, which map to the CHAR index-by
    // code.
    return className.equals("[java.lang.String") ||
           className.equals("[oracle.sql.CHAR");
  }

  /**
   * Weak types: generic Oracle types without a concrete SQL type.
   *
   * @return true is className is "weak" type, or false otherwise.
   */
  protected boolean isWeak(String className)
  {
    // All abstract Oracle types are "weak" since we do NOT have
    // enough info to map them to a concrete type.
        
    return (isSQLStruct(className) || isSQLRef(className) || 
            isSQLArray(className) || isSQLOpaque(className));
  }
  
  /**
   * The following tells us whether the the checker can remotely determine
   * if types are proper subclasses of other types.
   */
  protected boolean supportsTypeNames()
  {
    // Enables name-based checks such as the hierarchy lookups in checkAssignability.
    return true;
  }
}
