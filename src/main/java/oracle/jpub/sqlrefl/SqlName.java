package oracle.jpub.sqlrefl;

import oracle.jpub.Options;

/**
 * The name of a SQL type, package or statement set: schema and name as the database holds them
 * (names not from the database are upper-cased unless quoted), plus the Java names generated for
 * it and, for PL/SQL types, the SQL type they are converted to and the two conversion functions.
 */
public class SqlName extends LangName
{
  private static int s_case = Options.CASE_MIXED;
  private static int s_targetLang = 3;
  private static String s_defaultSchema = null;

  private boolean m_fromDB;
  private boolean m_quoted;
  private boolean m_predefined;
  private String m_targetTypeName, m_intoConversion, m_outOfConversion;

  /**
   * @param schema the schema, or null for the default schema
   * @param name the type name (may be quoted)
   * @param fromDB the names are exactly as the database holds them
   * @param predefined a built-in SQL type, which has no schema
   * @param javaNames give the type its default Java names now
   * @param targetType for a PL/SQL type, the SQL type it is converted to (or null)
   * @param intoConversion the function from targetType to the PL/SQL type
   * @param outOfConversion the function from the PL/SQL type to targetType
   */
  public SqlName(String schema, String name, boolean fromDB, boolean predefined, boolean javaNames,
                 String targetType, String intoConversion, String outOfConversion)
  {
    super(schema, name);
    m_fromDB = fromDB;
    m_predefined = predefined;
    // A quoted name keeps its case and loses its quotes, so "Emp" gives Emp and sets m_quoted. The
    // length check stops a lone quote character from being stripped to an empty range.
    if (name != null && name.length() >= 2 && name.startsWith("\"") && name.endsWith("\""))
    {
      m_simpleName = name.substring(1, name.length() - 1);
      m_quoted = true;
    }
    else if (name != null && !fromDB)
      m_simpleName = name.toUpperCase();
    if (schema != null && schema.length() >= 2 && schema.startsWith("\"") && schema.endsWith("\""))
      m_context = schema.substring(1, schema.length() - 1);
    else if (schema != null && !fromDB)
      m_context = schema.toUpperCase();
    // Predefined types never get a schema. A user type with no schema or an empty one takes the
    // default schema, which may itself be null.
    if (!predefined && (m_context == null || m_context.length() == 0))
      m_context = s_defaultSchema;
    m_targetTypeName = targetType;
    m_intoConversion = intoConversion;
    m_outOfConversion = outOfConversion;
    // The default class name is derived from the SQL name, so EMP_INFO gives EmpInfo.
    if (javaNames && m_simpleName != null)
      setJavaNames(JavaName.getDefaultPackage(), sqlIdToJavaId(m_simpleName, true), null, null, null);
  }

  /**
   * These values must match the field initializers, so a second run in the same JVM starts from
   * the same state.
   */
  public static void initStaticVariables()
  {
    s_case = Options.CASE_MIXED;
    s_targetLang = 3;
    s_defaultSchema = null;
  }

  /** Options.CASE_SAME, CASE_UPPER, CASE_LOWER or CASE_MIXED (the -case option). */
  public static void setCase(int c)
  {
    s_case = c;
  }

  public static void setTargetLang(int lang)
  {
    s_targetLang = lang;
  }

  public static void setDefaultSchema(String schema)
  {
    s_defaultSchema = schema;
  }

  /**
   * The Java identifier for a SQL identifier under the -case option. With CASE_MIXED,
   * underscores separate words: EMP_NAME gives empName, or EmpName when upperFirst (class names
   * and get/set suffixes); a mixed-case name such as EmpQueries keeps the case of its letters.
   */
  public static String sqlIdToJavaId(String id, boolean upperFirst)
  {
    if (id == null)
      return null;
    if (id.length() >= 2 && id.startsWith("\"") && id.endsWith("\""))
      id = id.substring(1, id.length() - 1);
    switch (s_case)
    {
    case Options.CASE_SAME:
      return id;
    case Options.CASE_UPPER:
      return id.toUpperCase();
    case Options.CASE_LOWER:
      return id.toLowerCase();
    default:
      // A name already in mixed case (not a plain upper-case SQL name) keeps the case of its letters.
      boolean keep = !id.equals(id.toUpperCase());
      StringBuilder sb = new StringBuilder();
      boolean up = upperFirst;
      for (int i = 0; i < id.length(); i++)
      {
        char c = id.charAt(i);
        if (c == '_' || c == '$' || c == '#' || c == ' ')
        {
          // A separator upper-cases the next letter. At the start of the name, only upperFirst
          // decides. Leading and doubled separators are dropped, so A__B gives aB.
          up = sb.length() > 0 || upperFirst;
          continue;
        }
        sb.append(up ? Character.toUpperCase(c) : keep && sb.length() > 0 ? c : Character.toLowerCase(c));
        up = false;
      }
      // An id made only of separators, such as __, falls back to the id unchanged.
      String s = sb.length() == 0 ? id : sb.toString();
      // A result starting with a digit gets a leading underscore, so 1ST gives _1st.
      return Character.isJavaIdentifierStart(s.charAt(0)) ? s : "_" + s;
    }
  }

  /**
   * Sets the Java names of this SQL name (see Name.setJavaNames). pkg overrides the default
   * package when it is not empty; body, x and resultVar (JDBC method body parts) are not kept.
   */
  public void setLangName(String pkg, String useName, String useItf, String declName,
                          String declItf, String body, String x, String resultVar, boolean sawAs)
  {
    String def = (pkg == null || pkg.length() == 0) ? JavaName.getDefaultPackage() : pkg;
    // When there is no AS, useName is a SQL name and is converted. Dotted names and names with '#'
    // are kept as given.
    if (!sawAs && useName != null && useName.indexOf('.') < 0 && useName.indexOf('#') < 0)
      useName = sqlIdToJavaId(useName, true);  // the SQL name itself, not a Java name given with AS
    // With no names given at all, the class name comes from the SQL name.
    if ((useName == null || useName.length() == 0) && (declName == null || declName.length() == 0))
      useName = sqlIdToJavaId(m_simpleName, true);
    setJavaNames(def, useName, useItf, declName, declItf);
  }

  public String getSchemaName()     { return m_context; }
  public String getTypeName()       { return m_simpleName; }
  public boolean getFromDB()        { return m_fromDB; }
  public boolean isQuoted()         { return m_quoted; }
  public boolean isPredefined()     { return m_predefined; }
  public String getTargetTypeName() { return m_targetTypeName; }
  public String getIntoConversion() { return m_intoConversion; }
  public String getOutOfConversion(){ return m_outOfConversion; }

  /** Whether this PL/SQL type is published through a SQL type and conversion functions. */
  public boolean hasConversion()
  {
    return m_targetTypeName != null;
  }

  /** SCHEMA.NAME when withSchema is not 0 and there is a schema, else NAME. */
  public String getFullTypeName(int withSchema)
  {
    if (withSchema != 0 && m_context != null && m_context.length() > 0)
      return m_context + "." + m_simpleName;
    return m_simpleName;
  }

  /**
   * The SQL name as a Java string literal, e.g. "SCOTT.EMP" (without schema if omitSchema); for a
   * PL/SQL type, the name of its SQL type.
   */
  public String toQuotedString(boolean omitSchema)
  {
    String n = getFullTypeName(omitSchema ? 0 : 1);
    if (m_targetTypeName != null)   // a PL/SQL type is written as the SQL type standing for it
      n = omitSchema || m_context == null ? m_targetTypeName : m_context + "." + m_targetTypeName;
    // Backslashes are escaped before quotes; in the other order the backslash added before each
    // quote would be doubled again. For example, A"B becomes "A\"B".
    return "\"" + n.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }
}
