package oracle.jpub.publish;

/**
 * The interfaces that generated classes implement, chosen by -usertypes and -compatible:
 * ORAData and ORADataFactory (or CustomDatum and CustomDatumFactory, or both) for Oracle user
 * types, java.sql.SQLData for -usertypes=jdbc.
 */
public class InterfaceWriter
{
  private final String[] m_interfaces;
  private final String m_imports;

  private InterfaceWriter(String[] interfaces, String imports)
  {
    m_interfaces = interfaces;
    m_imports = imports;
  }

  /** userTypes: 16 for JDBC (SQLData) user types; oracleInterface: ORAData, CustomDatum, both, both8i. */
  public static InterfaceWriter createInterfaceWriter(int userTypes, String oracleInterface)
  {
    // 16 selects SQLData with SQLInput and SQLOutput. Every other value gets Oracle interfaces
    // chosen by oracleInterface.
    if (userTypes == 16)
      return new InterfaceWriter(new String[] { "SQLData" },
                                 "import java.sql.SQLData;\nimport java.sql.SQLInput;\nimport java.sql.SQLOutput;\n");
    // These imports are shared by every Oracle variant.
    String imports = "import oracle.jdbc.OracleTypes;\nimport oracle.sql.Datum;\nimport oracle.sql.STRUCT;\n"
      + "import oracle.jpub.runtime.MutableStruct;\n";
    // The test is case-sensitive. null and unlisted values fall through to ORAData.
    if ("CustomDatum".equals(oracleInterface))
      return new InterfaceWriter(new String[] { "CustomDatum", "CustomDatumFactory" }, imports
        + "import oracle.sql.CustomDatum;\nimport oracle.sql.CustomDatumFactory;\nimport oracle.jdbc.OracleConnection;\n");
    // both and both8i produce the same interfaces and imports.
    if ("both".equals(oracleInterface) || "both8i".equals(oracleInterface))
      return new InterfaceWriter(new String[] { "ORAData", "ORADataFactory", "CustomDatum", "CustomDatumFactory" },
        imports + "import oracle.sql.ORAData;\nimport oracle.sql.ORADataFactory;\n"
        + "import oracle.sql.CustomDatum;\nimport oracle.sql.CustomDatumFactory;\n");
    return new InterfaceWriter(new String[] { "ORAData", "ORADataFactory" },
                               imports + "import oracle.sql.ORAData;\nimport oracle.sql.ORADataFactory;\n");
  }

  /** " implements I1, I2[, extra]" followed by a new line. */
  public String getImplementsExtends(String extra)
  {
    // ORAData, ORADataFactory and extra Foo give " implements ORAData, ORADataFactory, Foo\n". A
    // null or empty extra adds nothing.
    StringBuilder sb = new StringBuilder(" implements ");
    for (int i = 0; i < m_interfaces.length; i++)
      sb.append(i == 0 ? "" : ", ").append(m_interfaces[i]);
    if (extra != null && extra.length() > 0)
      sb.append(", ").append(extra);
    return sb.append("\n").toString();
  }

  public String getImportsForInterface()
  {
    return m_imports;
  }
}
