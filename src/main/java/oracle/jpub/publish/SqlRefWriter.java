/*
 * Generates Java source text for a <Type>Ref class that wraps an oracle.sql.REF held in a _ref
 * field. The constructor derives the object and Ref class names, sets up field accessors, and
 * picks method names and a cast for the CustomDatum or ORAData interface. The string hooks then
 * use those choices to emit the cast, getValue, setValue, toDatum, factory create, toString and
 * serialization code. A REF class has no user subclass, so asking for user constructors fails.
 */
package oracle.jpub.publish;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.sqlrefl.Accessor;
import oracle.jpub.sqlrefl.Field;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.SqlType;

public class SqlRefWriter extends SqlTypeWriter
{
  /**
   * Generated class name, equal to the object class name followed by "Ref".
   */
  private String m_refUseClass;
  /**
   * Class of the referenced object type, which is also the value returned by getBaseTypeName.
   */
  private String m_objectUseClass;
  /**
   * Static factory accessor on the object class: getFactory for CustomDatum, getORADataFactory for
   * ORAData.
   */
  private String m_factoryGetter;
  /**
   * Either empty or an OracleConnection cast placed before the connection getter call in setValue.
   */
  private String m_cast;
  /**
   * Method called on _ref to get the connection passed to toDatum in setValue.
   */
  private String m_connectionGetter;

  /**
   * With declaration true, each method ends in ";" to give signatures only. Otherwise full bodies
   * follow. The static cast method is left out in 8i-compatible mode. It returns null for null and
   * rebuilds the object through the factory from o.toDatum(null), wrapping any failure in an
   * SQLException. getValue builds the object from _ref.getSTRUCT(), and setValue converts the
   * object to a STRUCT using _ref's connection.
   */
  public String getAttributeDeclarations(boolean declaration)
  {
    StringBuffer result = new StringBuffer()
      .append(JavaPublisher.is8iCompatible() ? "" :
        new StringBuffer()
          .append("  ").append(JavaPublisher.getUserAccess()).append("static ")
          .append(getRefUseClass()).append(" cast(")
          .append(m_oracleInterface).append(" o)")
          .append(" throws SQLException")
          .append(declaration ? ";\n" :
             new StringBuffer()
                 .append("\n")
                 .append("  {\n")
                 .append("     if (o == null) return null;\n")
                 .append("     try { return (").append(getRefUseClass())
                      .append(") ").append(m_factoryGetter).append("().create(o.toDatum(null), OracleTypes.REF); }\n")
                 .append("     catch (Exception exn)\n")
                 .append("     { throw new SQLException(\"Unable to convert \"+o.getClass().getName()+\" to ").append(getRefUseClass()).append(": \"+exn.toString()); }\n")
                 .append("  }\n")
                 .append("\n")
                 .toString())
          .toString())
      .append("  ").append(JavaPublisher.getUserAccess()).append(getBaseTypeName())
        .append(" getValue()")
        .append(" throws SQLException")
      .append(declaration ? ";\n" :
            new StringBuffer()
            .append("\n")
            .append("  {\n")
            .append("     return (").append(getBaseTypeName()).append(") ")
            .append(getBaseTypeName()).append(".").append(m_factoryGetter).append("().create(\n")
            .append("       _ref.getSTRUCT(), OracleTypes.REF);\n")
            .append("  }\n")
            .append("\n")
            .toString())
      .append("  ").append(JavaPublisher.getUserAccess()).append("void setValue").append("(")
          .append(getBaseTypeName()).append(" c)")
        .append(" throws SQLException")
      .append(declaration ? ";\n" :
          new StringBuffer()
          .append("\n")
          .append("  {\n")
          .append("    _ref.setValue((STRUCT) c.toDatum(").append(m_cast).append("_ref.")
              .append(m_connectionGetter).append("()));\n")
          .append("  }\n")
          .toString())
      ;
    return result.toString();
  }

  public String getAttributeSerialization()
  {
    // Without serializability no restore method is emitted. When setPhysicalConnectionOf is
    // unavailable, the restore method has an empty body.
    if (! JavaPublisher.isSerializable())
      return "";

    StringBuffer result = new StringBuffer()
      .append("  /* Serializability */\n")
      .append("  public void ").append(JavaPublisher.RESTORE_CONNECTION)
        .append("(Connection conn) throws SQLException\n")
      .append("  { ")
        .append(JavaPublisher.hasSetPhysicalConnectionOf() ?
        "_ref.setPhysicalConnectionOf(conn);" : "")
      .append(" }\n\n")
      ;
    return result.toString();
  }

  public String getAttributeToString()
  {
    // The generated toString prints "REF ", the SQL base type name and _ref in parentheses. If the
    // type-name lookup throws an SQLException, it returns that exception's text.
    if (!JavaPublisher.hasToString()) return "";

    StringBuffer result = new StringBuffer()
      .append("  public String toString()\n")
      .append("  { try {\n")
      .append("      return \"REF \" + _ref.getBaseTypeName() + ")
      .append("\"(\" + _ref + \")\";\n")
      .append("    } catch (SQLException e) { return e.toString(); }\n")
      .append("  }\n\n")
      ;
    return result.toString();
  }

  String getBaseTypeName()
  {
    return m_objectUseClass;
  }

  String getConstructors()
  {
    return getCustomDatumConstructors();
  }

  String getCustomDatumConstructors()
  {
    StringBuffer result = new StringBuffer();

    StringBuffer interf = new StringBuffer();
    // The extra toDatum is emitted only when one of the two dual-interface flags is set. The
    // CustomDatum form with an OracleConnection parameter is chosen when m_bothOracleInterface is
    // set, and the ORAData form otherwise.
    if (m_bothOracleInterface || m_both8iOracleInterface)
    {
      interf
        .append("\n")
        .append(m_bothOracleInterface ?
          new StringBuffer()
            .append("  /* CustomDatum interface */\n")
            .append("  public Datum toDatum(oracle.jdbc.driver.OracleConnection c) ")
            .append("throws SQLException\n")
            .toString()
          :
          new StringBuffer()
            .append("  /* ORAData interface */\n")
            .append("  public Datum toDatum(java.sql.Connection c) ")
            .append("throws SQLException\n")
            .toString())
        .append("  {\n")
        .append("    return _ref;\n")
        .append("  }\n")
        .toString();
    }


    // The factory create allocates a new Ref object and stores the Datum, cast to REF, in its _ref
    // field.
    result
      .append("  /* constructor */\n")
      .append("  ").append(JavaPublisher.getUserAccess()).append(getRefUseClass()).append("()\n")
      .append("  {\n")
      .append("  }\n")
      .append(beginCustomDatum())
      .append("    return _ref;\n")
      .append("  }\n")
      .append(interf)
      .append(beginCustomDatumFactory())
      .append(getRefUseClass()).append(" r = new ").append(getRefUseClass()).append("();\n")
      .append("    r._ref = (REF) d;\n")
      .append("    return r;\n")
      .append("  }\n")
      .append("\n")
      ;
    return result.toString();
  }

  String getCustomDatumUserConstructors()
    throws JPubException
  {
    // Callers asking for user constructors, including getUserConstructors, always receive this
    // exception.
    throw new JPubException("REFs do not have user subclasses.");
  }

  public String getGenerateName()
  {
    // For an object named Emp the result is EmpRef, keeping it apart from the object class's own
    // name.
    StringBuffer result = new StringBuffer()
      .append(super.getGenerateName())
      .append("Ref")
      ;
    return result.toString();
  }

  public String getImports()
  {
    StringBuffer result = new StringBuffer()
      .append(super.getImports())
      .append("import oracle.sql.REF;\n")
      .append("import oracle.sql.STRUCT;\n")
      ;
    return result.toString();
  }

  String getMembers()
    throws SQLException, JPubException
  {
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append("  REF _ref;\n")
      .append("\n")
      .append(getCustomDatumMembers())
      ;
    return result.toString();
  }

  String getPublicClass()
    throws SQLException, JPubException
  {
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append("public class ").append(getGenerateName())   
      .append(getSupertypeDeclaration())
      .append( m_interfaceWriter == null ? "\n" : m_interfaceWriter.getImplementsExtends("") )
      .append("{\n")
      ;
    return result.toString();
  }

  String getRefUseClass()
  {
    return m_refUseClass;
  }
  
  String getStaticTypeStrings()
  {
    // The base type is the quoted SQL name, and the type code is always OracleTypes.REF.
    String result = new StringBuffer()
      .append("  public static final String _SQL_BASETYPE = ").append(getQuotedSqlName()).append(";\n")
      .append("  public static final int _SQL_TYPECODE = OracleTypes.REF;\n")
      .toString();

    return result;
  }

  String getUserConstructors()
    throws JPubException
  {
    return getCustomDatumUserConstructors();
  }

  public SqlRefWriter(String objectUseClass, SqlType t, Map m,
                      Accessor accessor, InterfaceWriter interfaceWriter,
                      MethodWriter methodWriter, boolean isSqlj, 
                      String usePackage)
    throws SQLException, JPubException
  {
    super(objectUseClass, t, interfaceWriter, isSqlj, usePackage);

    // Fields are taken with the true flag, and their count is subtracted from getFields(true) to
    // get the offset passed to setAccessors. For example, 5 and 3 give 2.
    Field[] fs = t.getDeclaredFields(true);

    m_objectUseClass = objectUseClass;
    m_refUseClass = new StringBuffer().append(m_objectUseClass).append("Ref").toString();

    accessor.setAccessors(m,
                          fs,
                          m_accs,
                          getFields(true).length - fs.length,
                          m_name);

    // For CustomDatum, the cast is left out when the connection getter already returns
    // OracleConnection, because toDatum takes that type here.
    if (m_oracleInterface.equals("CustomDatum"))
    {
      m_factoryGetter = "getFactory";
      m_connectionGetter = "getConnection";
      if (JavaPublisher.getConnectionReturnsType().equals("oracle.jdbc.driver.OracleConnection"))
        m_cast = "";
      else
        m_cast = "(oracle.jdbc.driver.OracleConnection)";
    }
    else // it is ORAData
    {
      m_factoryGetter = "getORADataFactory";
      m_connectionGetter = "getJavaSqlConnection";
      // Falls back to getConnection when getJavaSqlConnection is unavailable. No cast is needed,
      // since ORAData's toDatum takes java.sql.Connection.
      if (!JavaPublisher.hasGetJavaSqlConnection())
        m_connectionGetter = "getConnection";
      m_cast = "";
    }
  }

}
