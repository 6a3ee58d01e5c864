/*
 * Generates Java source text for a class that wraps an oracle.sql.OPAQUE value in a private
 * _opaque field and forwards calls to it. The inherited SqlObjectWriter assembles the class from
 * the string-returning hooks overridden here: imports, members, constructors and attribute
 * declarations. Each hook reads shared state set by the superclass constructor, mainly m_isSqlj,
 * m_oracleInterface, m_factoryGetter and the OpaqueAccessor passed to it. When m_isSqlj is true,
 * the generated class also tracks a connection and a context, which the constructors,
 * setContextFrom and create fill in.
 */
package oracle.jpub.publish;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.SqlType;

public class SqlOpaqueWriter extends SqlObjectWriter
{


  /**
   * All declaration text comes from the OpaqueAccessor built in the constructor, behind a leading
   * newline, and the declaration flag is passed to it unchanged.
   */
  public String getAttributeDeclarations(boolean declaration)
  {
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append(m_accessor.getDeclaration(declaration))
      ;
    return result.toString();
  }

  /**
   * The base type is the accessor's Java type name, so it follows the type mapping given to
   * OpaqueAccessor and not the SQL type's name.
   */
  String getBaseTypeName()
  {
    return m_accessor.getJavaTypeName();
  }

  /**
   * Opaque wrappers have no separate user constructors here, so the constructor section is exactly
   * the CustomDatum section.
   */
  String getConstructors()
    throws SQLException, JPubException
  {
    return getCustomDatumConstructors();
  }

  /**
   * Emits the constructors, toDatum, the _opaque field, the factory methods, setFrom and the
   * OPAQUE delegates as one string, in that order.
   */
  String getCustomDatumConstructors()
    throws SQLException, JPubException
  {
    String use = getGenerateName();
    String base = getBaseTypeName();
    String var = "a";
    // In the generated create(o, d, sqlType), a null Datum yields null, a null target allocates a
    // fresh instance, and d is cast to OPAQUE. The public create(d, sqlType) passes null as o, so
    // each factory call returns a new object. With SQLJ, setContextFrom first calls release() and
    // then copies the connection and context fields from the source, while setValueFrom shares the
    // same _opaque reference and does not copy it.
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append("  /* constructors */\n")
      .append("  ").append(JavaPublisher.getAccess()).append(use)
        .append("() { }\n")

      .append(m_isSqlj ?
      new StringBuffer()
          .append("  ").append(JavaPublisher.getAccess()).append(use)
          .append("(Connection conn)\n")
          .append("  { ")
          .append(JavaConnectionWriter.CONNECTION_FIELD())
          .append(" = conn; }\n")
          .append("  ").append(JavaPublisher.getAccess()).append(use)
          .append("(")
          .append(JavaPublisher.getContextClass())
          .append(" ctx)\n")
          .append("  { ")
          .append(JavaConnectionWriter.CONTEXT_FIELD())
          .append(" = ctx; }\n")
          .toString() : "")

      .append("  protected ").append(use)
        .append("(boolean init) { }\n")
        .append("\n")
      .append(beginCustomDatum())
      .append("    return _opaque;\n")
      .append("  }\n")

      .append("  private oracle.sql.OPAQUE _opaque;\n")
      .append("\n")
      .append("  /* ").append(m_oracleInterface).append("Factory interface */\n")
      .append("  ").append(JavaPublisher.getAccess()).append(m_oracleInterface)
        .append(" create(Datum d, int sqlType) throws SQLException\n")
      .append("  {  return create(null,d,sqlType);  }\n")
      .append("  ").append(JavaPublisher.getAccess()).append("void ")
        .append(StyleMap.getGenerateBean() ? "_" : "").append("setFrom(").append(use)
        .append(" o) throws SQLException\n")
      .append("  { setContextFrom(o); setValueFrom(o); }\n")
      .append("  protected void setContextFrom(").append(use)
        .append(" o) throws SQLException\n")
      .append("  { ").append(m_isSqlj ? "release(); " : "")
        .append( m_isSqlj ?
         new StringBuffer()
            .append(JavaConnectionWriter.CONNECTION_FIELD())
            .append(" = o.").append(JavaConnectionWriter.CONNECTION_FIELD())
            .append("; ")
            .append(JavaConnectionWriter.CONTEXT_FIELD())
            .append(" = o.").append(JavaConnectionWriter.CONTEXT_FIELD())
            .append("; ") 
            .toString() : "")
      .append("}\n")
      .append("  protected void setValueFrom(").append(use)
        .append(" o) { _opaque = o._opaque; }\n")

      .append("  protected ").append(m_oracleInterface).append(" create(").append(use)
        .append(" o, Datum d, int sqlType) throws SQLException\n")
      .append("  { if (d==null) return null;\n")
      .append("    if (o==null) o = new ").append(use).append("();\n")
      .append("    o._opaque = (OPAQUE)d;\n")
      .append( m_isSqlj ?
         new StringBuffer()
           .append("    o.").append(JavaConnectionWriter.CONNECTION_FIELD())
           .append(" = o._opaque.getJavaSqlConnection();\n")
           .toString() : "")
      .append("    return o;\n")
      .append("  }\n")
      .append("  public static ").append(m_oracleInterface).append("Factory ")
        .append(m_factoryGetter).append("() { return _factory; }\n")
      .append("  private static ").append(use).append(" _factory = new ")
          .append(use).append("();").append("\n")
      .append("\n")
      .append("  /* Methods exposed from oracle.sql.OPAQUE */\n")
      .append("  ").append(JavaPublisher.getAccess()).append("java.lang.String getSQLTypeName() throws SQLException\n")
      .append("  {\n")
      .append("    return _opaque.getSQLTypeName();\n")
      .append("  }\n")
      .append("\n")
      .append("  ").append(JavaPublisher.getAccess()).append("OpaqueDescriptor ")
        .append(generateBean()).append("getDescriptor() throws SQLException\n")
      .append("  {\n")
      .append("    return _opaque.getDescriptor();\n")
      .append("  }\n")
      .append("\n")
      .append("  protected void ")
        .append(generateBean()).append("setDescriptor(OpaqueDescriptor d) throws SQLException\n")
      .append("  {\n")
      .append("    _opaque.setDescriptor(d);\n")
      .append("  }\n")
      .append("\n")
      .append("  protected java.sql.Connection ").append(generateBean())
        .append("getJavaSqlConnection() throws SQLException\n")
      .append("  {\n")
      .append("    return _opaque.getJavaSqlConnection();\n")
      .append("  }\n")
      .append("\n")
      .append("  protected byte[] toBytes() throws SQLException\n")
      .append("  {\n")
      .append("    return _opaque.toBytes();\n")
      .append("  }\n")
      .append("\n")
      .append("  protected ").append(" java.lang.Object getValue() throws SQLException\n")
      .append("  {\n")
      .append("    return _opaque.getValue();\n")
      .append("  }\n")
      .append("\n")
      .append("  protected byte[] getBytesValue() throws SQLException\n")
      .append("  {\n")
      .append("    return _opaque.getBytesValue();\n")
      .append("  }\n")
      .append("\n")
      .append("  protected void setValue(byte[] b) throws SQLException\n")
      .append("  {\n")
      .append("    _opaque.setValue(b);\n")
      .append("  }\n")
      .append("\n")
      .append("  ").append(JavaPublisher.getAccess()).append("  boolean isConvertibleTo(java.lang.Class c) throws SQLException\n")
      .append("  {\n")
      .append("    return _opaque.isConvertibleTo(c);\n")
      .append("  }\n")
      .append("\n")
      .append("  protected java.lang.Object makeJdbcArray(int v)")
      .append("throws SQLException\n")
      .append("  {\n")
      .append("    return _opaque.makeJdbcArray(v);\n")
      .append("  }\n")
      .append("\n")
      .append("  protected java.lang.Object toJdbc() throws SQLException\n")
      .append("  {\n")
      .append("    return _opaque.toJdbc();\n")
      .append("  }\n")
      ;

    return result.toString();
  }

  /**
   * Adds the two oracle.sql imports that the generated OPAQUE and OpaqueDescriptor code needs to
   * the imports that the superclass already produces.
   */
  public String getImports()
  {
    StringBuffer result = new StringBuffer()
      .append(super.getImports())
      .append("import oracle.sql.OPAQUE;\n")
      .append("import oracle.sql.OpaqueDescriptor;\n")
      ;
    return result.toString();
  }

  /**
   * Connection management is emitted only for SQLJ classes without a supertype. A subtype gets no
   * second copy of the connection fields, whereas a non-SQLJ class gets just a newline.
   */
  String getMembers()
    throws SQLException, JPubException
  {
    StringBuffer result = new StringBuffer()
      .append("\n")
      .append(m_isSqlj && !m_hasSupertype ?
        JavaConnectionWriter.getConnectionManagement(m_isSqlj) : "")
      ;
    return result.toString();
  }

  /**
   * Returns the "_" prefix when StyleMap's bean option is set, so getDescriptor becomes
   * _getDescriptor. It returns an empty string otherwise. The generated setFrom makes the same
   * check inline.
   */
  static String generateBean()
  {
    return StyleMap.getGenerateBean() ? "_" : "";
  }

  public SqlOpaqueWriter(String packageUseClass,
                         SqlType t, Map map, InterfaceWriter interfaceWriter,
                         MethodWriter methodWriter,
                         boolean isSqlj, String usePackage)
    throws SQLException, JPubException
  {
    // Passes an OpaqueAccessor for the map's mapping as the accessor. The last argument is true
    // only when a MethodWriter was supplied.
    super(packageUseClass, t, map,
          new OpaqueAccessor(map.getMapping()),
          interfaceWriter, methodWriter,
          isSqlj, usePackage, methodWriter != null);
  }
}
