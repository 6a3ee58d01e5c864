/*
 * Decides the Java names used in generated code: member names for SQL attributes, the static
 * per-category mapping codes that mapInit derives from the publisher flags, and the Java type name
 * written for a SQL or Java type. writeTypeName sends Java types to their own naming and
 * everything else to writeTypeName2, which consults the publisher's type map, then predefined JDBC
 * names, then REF handling, then the SQL name's use class.
 */
package oracle.jpub.publish;

import oracle.jpub.sqlrefl.JavaType;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.Name;
import oracle.jpub.sqlrefl.SqlName;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

public class JavaMap extends Map {

  public JavaMap(Type __jt_type) {
    super(__jt_type);
  }

  public String getMemberName(String field_name, boolean isGetSet, boolean english_map_only, Name class_name)
  {
    String mapped_field_id;
    // An explicit field-map entry wins, and the value null means the attribute gets no member, so
    // null is returned. Without an entry the SQL identifier is converted, unless english_map_only
    // is set, which also returns null.
    if (m_field_map!=null
        && (mapped_field_id = (String)m_field_map.get(field_name))!=null)
    {
      if (mapped_field_id.equals("null"))
        return null;
      else 
        return mapped_field_id;
    }
    // we do not do English-map in JPublisher
    return (english_map_only ? null : SqlName.sqlIdToJavaId(field_name, isGetSet));
  }

  public String getMemberNameAsSuffix(String s)
  {
    // Delegates to the three-argument overload in get/set form without the english-only
    // restriction.
    return getMemberName(s, true, false);
  }

  // the numbers assigned below are Map's mapping codes
  static void mapInit(int flags) 
  {
    // Stored first because every category choice below tests bits of m_mapping; each mask selects
    // one fixed set of codes for its category.
    m_mapping = flags;
    bfileMap = 7;
    cursorMap = 34;
    rowidMap = 14;
    // default number mapping
    switch (m_mapping&Publisher.NUMBERTYPES_MASK)
    {
    case Publisher.ORACLE_NUMBERTYPES:
        smallintMap = 12;
        realMap = 12;
        numericMap = 12;
        integerMap = 12;
        floatMap = 12;
        doubleMap = 12;
        decimalMap = 12;
        break;
    case Publisher.JDBC_NUMBERTYPES:
        decimalMap = 29;
        doubleMap = 2;
        floatMap = 2;
        integerMap = 4;
        numericMap = 29;
        realMap = 3;
        // Under JDBC number types only smallint depends on 8i or 9i compatibility.
        smallintMap = (JavaPublisher.is8iCompatible() || JavaPublisher.is9iCompatible()) ? 5 : 4;
        break;
    case Publisher.OBJECTJDBC_NUMBERTYPES:
        decimalMap = 29;
        doubleMap = 24;
        floatMap = 24;
        integerMap = 26;
        numericMap = 29;
        realMap = 25;
        smallintMap = 26;
        break;
    case Publisher.BIGDECIMAL_NUMBERTYPES:
        decimalMap = 29;
        doubleMap = 29;
        floatMap = 29;
        integerMap = 29;
        numericMap = 29;
        realMap = 29;
        smallintMap = 29;
        break;
    // Unreachable, since m_mapping&NUMBERTYPES_MASK is always 0 to 3.
    default:
        break;
    }
    // character, binary, date & timestamp mapping
    if ((m_mapping&Publisher.BUILTINTYPES_MASK)!=0)
    {
        binaryMap = 1;
        varcharMap = 28;
        longVarBinaryMap = 28;
        charMap = 28;
        dateMap = 37;
        timestampMap = 37;
    }
    else
    {
        binaryMap = 13;
        varcharMap = 9;
        longVarBinaryMap = 9;
        charMap = 9;
        dateMap = 11;
        timestampMap = 19;

    }
    // struct,array,ref & table mapping
    if ((m_mapping&Publisher.USERTYPES_MASK)!=0)
    {
        arrayMap = 30;
        tableMap = 30;
        refMap = 33;
        structMap = 35;
    }
    else
    {
        structMap = 22;
        refMap = 22;
        arrayMap = 22;
        tableMap = 22;
    }
    // LOB mapping
    if ((m_mapping&Publisher.LOBTYPES_MASK)!=0)
    {
        blobMap = 31;
        clobMap = 32;
    }
    else
    {
        blobMap = 8;
        clobMap = 10;
    }
  }

  public String writeTypeName(Type type)
  {
    if (type instanceof JavaType)
      return ((JavaType)type).getTypeName(this);
    else
      return writeTypeName2(type);
  }
  
  /**
   *  write the type name for generation: the class of a mapped user type,
   *  a predefined name, a REF class name, or the SQL type's use class
   */

  public String writeTypeName2(Type java_type)
  {
    SqlType type;
    if (java_type instanceof JavaType)
      return ((JavaType)java_type).getTypeName(this);
    type = (SqlType)java_type;
    // A null argument fails the instanceof test and survives the cast, so it is caught here.
    if (type==null)
      return null;
    String use_class = null;
    String class_name = 
      type.getSqlName()==null ? null : type.getSqlName().toString();
    // A SQL name registered in the type map uses the class of the registered type relative to
    // m_package; otherwise the JDBC typecode may name a predefined Java type.
    if (class_name!=null && JavaPublisher.getTypeMap().get(class_name)!=null)
    {
      SqlType o_type = (SqlType)JavaPublisher.getTypeMap().get(class_name);
      use_class = o_type.getSqlName().getUseClass(m_package);
    }
    else 
    {
      use_class = writePredefinedName(type.getJdbcTypecode());
    }
    if (use_class!=null)
      return use_class;
    else if (type.isRef())
    {
        // a REF is named after its referenced type
        SqlType ref_object_type = (SqlType)Publisher.getComponentTypeAndCatch(type);
        // Example: a REF whose referenced type is written as Emp becomes EmpRef, since
        // writeTypeName recurses through the component type.
        return writeTypeName(ref_object_type)+"Ref";
    }
    else
      return type.getSqlName().getUseClass(m_package);
  }
}
