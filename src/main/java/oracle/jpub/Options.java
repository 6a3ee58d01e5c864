package oracle.jpub;

import java.io.File;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jpub.mesg.AbstractMessages;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.sqlrefl.SqlType;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * <p>
 * Title: Options
 * </p>
 * <p>
 * Description: This class organizes the user-provided data
 * </p>
 * <br>
 * 
 */
public abstract class Options {
  public static final int CASE_SAME = 1;

  public static final int CASE_UPPER = 2;

  public static final int CASE_LOWER = 3;

  public static final int CASE_MIXED = 4;

  public static final int CASE_OPPOSITE = 5;

  public static final int SCHEMA_ALWAYS = 1;

  public static final int SCHEMA_IF_NEEDED = 2;

  public static final int SCHEMA_FROM_INTYPE = 3;

  public static final int ACCESS_PRIVATE = 1;

  public static final int ACCESS_PROTECTED = 2;

  public static final String JAVA_ACCESS_PUBLIC = "public ";

  public static final String JAVA_ACCESS_PROTECTED = "protected ";

  public static final String JAVA_ACCESS_BASE_PROTECTED = "protected  ";

  public static final String JAVA_ACCESS_PACKAGE = "";

  public static final int PLSQL_MAP_ON = 1;

  public static final int PLSQL_MAP_OFF = 2;

  public static final int PLSQL_MAP_ALWAYS = 3;

  public static final int GENERATE_SUBCLASS_ON = 1;

  public static final int GENERATE_SUBCLASS_OFF = 2;

  public static final int GENERATE_SUBCLASS_FORCE = 3;

  public static final int GENERATE_SUBCLASS_CALL_SUPER = 4;

  public static final String OUT_ARGUMENTS_ARRAY = "array";

  public static final String OUT_ARGUMENTS_HOLDER = "holder";

  public static final String OUT_ARGUMENTS_RETURN = "return";

  protected static AbstractMessages m_amessages;

  private Hashtable m_theTypeMap = null;

  protected int m_typemapMode = PLSQL_MAP_ON;

  private boolean m_compatChecked = false;

  protected int m_case;

  protected String driver = "oracle.jdbc.OracleDriver";

  protected String errfname = null;

  protected int m_methods = 20;

  protected int m_mapping;

  protected boolean omitSchemaNames = false;

  protected String pakkage = null;

  protected String outfname = null;

  protected String user = "";

  protected String password = "";

  protected String database = "";

  protected String sysuser = "";

  protected String syspassword = "";

  protected String sysdatabase = "";

  protected String m_inputfile = null;

  protected String m_compatibility = "ORAData";

  protected int m_compatVersion = 0;

  public static int COMPATIBLE_8i = 1;

  public static int COMPATIBLE_9i = 1 << 1;

  public static int COMPATIBLE_SQLJ = 1 << 2;

  protected String m_access = JAVA_ACCESS_PUBLIC;

  protected boolean m_context = false;

  protected String m_context_class = "DefaultContext";

  public static int DISABLED = 0;

  public static int ENABLED = 1;

  public static int ALWAYS = 2;

  protected int m_genConn = ENABLED;

  protected boolean m_forceSqljExtensionForTesting = false;

  private String m_sql = null;

  protected String m_sqlString = null;

  private String m_types = null;

  protected String m_typesString = null;

  protected String m_filtertypes = null;

  protected String m_filtermodes = null;

  protected String url = "jdbc:oracle:oci8:@";

  protected boolean m_badOption = false;

  protected String m_encoding = System.getProperty("file.encoding", "8859_1");

  protected boolean m_transitive = true;

  protected String m_typemap = "";

  protected String m_defaulttypemap = "";

  protected String m_plsqlWrapperFile = "%plsql_wrapper.sql";

  protected String m_plsqlWrapperPackage = "JPUB_PLSQL_WRAPPER";

  protected String m_plsqlDropperFile = "%plsql_dropper.sql";

  protected int m_schemaNames = SCHEMA_ALWAYS;

  protected int m_generateSubclass = GENERATE_SUBCLASS_ON;

  protected boolean m_serializable = false;

  protected boolean m_toString = false;

  protected String m_genPattern;

  protected static String directory = "";

  protected static String justd = "";

  protected static String m_sqlStatementsType = null;

  protected static String m_sqlStatementsTypeDefault = "SQLStatements";

  protected static Vector m_sqlStatementStrings = null;

  protected static String m_sqlStatements = null;

  protected String m_typemaplog = null;

  protected boolean m_typemaplogAppend = false;

  protected String m_j2j = null;

  protected String m_javaClasses = null;

  protected String m_proxyClasses = null;

  protected String m_proxyClassesAtServer = null;

  protected String m_proxyOptions = null;

  protected String m_wsdl = null;

  protected String m_httpproxy = null;

  protected boolean m_loadFiles = false;

  protected String m_proxyLoadLog = "%plsql_load.log";

  protected String m_endpoint = null;

  protected String m_endpointHost = null;

  protected String m_endpointPort = null;

  protected String m_plsqlGrantFile = "%plsql_grant.sql";

  protected String m_plsqlRevokeFile = "%plsql_revoke.sql";

  protected String m_outArguments = OUT_ARGUMENTS_ARRAY;

  protected static int m_stmtCacheSize = -1;

  protected static boolean m_desqlj = true;

  protected static int COMPILE_FALSE = 1;

  protected static int COMPILE_TRUE = 1 << 1;

  protected static int NOTRANSLATE = 1 << 2;

  protected static int m_compile = COMPILE_TRUE;

  protected static Vector m_sqljArgs = null;

  protected static boolean DEBUG = System.getProperty("jpub.debug.internal") != null;

  protected static boolean DEBUG_CODECOVER = System.getProperty("jpub.debug.codecover") != null;

  protected static int DEBUG_SQL = 1 << 1;

  protected static int DEBUG_PLSQL = 1 << 2;

  protected static int DEBUG_FILTER = 1 << 3;

  protected static int DEBUG_OPTIONS = 1 << 4;

  protected static int DEBUG_STYLE = 1 << 5;

  protected static int DEBUG_JAVA = 1 << 6;

  protected static int DEBUG_PROXY = 1 << 7;

  protected static int DEBUG_ALL = 255;

  static Class structClass, intArrayClass, oraDataFactoryArrayClass;

  /**
   * <p>
   * This is the constructor for the Options class. This constructor processes
   * the command line options the user enters, for examples the user can enter
   * the jdbc connection options to establish the jdbc connection. If no
   * usable options are given, the usage explanation is printed and the
   * options are marked as bad.
   * </p>
   */
  public Options(String[] options, int cas, int mapping,
      AbstractMessages amessages) throws JPubException {
    // The messages object is static, so the most recently constructed Options object sets it for
    // all instances.
    m_amessages = amessages == null ? JpubErrorLog.getDefaultAbstractMessages()
        : amessages;

    String[] args = printHeading(options);
    // With no arguments, or with only a -C-classpath option, the usage text is printed and the
    // options are marked bad. In that case case and mapping stay 0.
    if (args == null || args.length == 0) {
      explain();
      m_badOption = true;
    } else if (args.length == 1 && args[0].startsWith("-C-classpath")) {
      explain();
      m_badOption = true;
    } else {
      m_case = cas;
      m_mapping = mapping;

      processOptions(args);
    }
  }

  public static boolean DEBUG() {
    return DEBUG;
  }

  public boolean appendTypeMapLog() {
    return m_typemaplogAppend;
  }

  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException cnfe) {
      // A missing class is rethrown as an Error, so callers that catch Exception do not swallow
      // it.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

  public static void debug_codecover() throws SQLException {
    debug_codecover(((ConnectionContextImpl) DefaultContext.getDefaultContext())
        .getExecutionContext());
  }

  public static void debug_codecover(ExecutionContext ectx) throws SQLException {
    // In code-coverage debug mode, statements run with small limits: 100 rows, 100-byte fields, a
    // 10 s timeout and a fetch size of 10.
    if (DEBUG_CODECOVER) {
      ectx.setMaxRows(100);
      ectx.setMaxFieldSize(100);
      ectx.setQueryTimeout(10);
      ectx.setFetchSize(10);
      ectx.setFetchDirection(ResultSet.FETCH_FORWARD);
    }
  }

  public static boolean desqlj() {
    return m_desqlj;
  }

  public static boolean doCompile() {
    return (m_compile & COMPILE_TRUE) > 0;
  }

  public abstract String[] printHeading(String[] args) throws JPubException;

  public abstract void explain();

  public abstract void processOptions(String[] args) throws JPubException;

  public boolean fSEFT() {
    return m_forceSqljExtensionForTesting;
  }

  /**
   * Applies the generation pattern to each comma-separated term. A
   * <code>%n</code> in the pattern is replaced by the n-th part of the term
   * (parts separated by ':' or '#').
   */
  private String genPattern(String pattern, boolean allowPrefix,
      boolean allowSuffix) {
    // When there is no pattern or no input, the input is returned unchanged, which may be null.
    if (m_genPattern == null || pattern == null) {
      return pattern;
    }

    // The prefix pass below runs only when prefixes are disallowed and the pattern contains a
    // colon. It renumbers each %n with n of 3 or more to %(n-1), so that part 1 of the term, the
    // prefix, is skipped. For example "%3" becomes "%2", while "%1" and "%2" stay as they are.
    String m_pattern = m_genPattern; // need a copy

    if (!allowPrefix && m_pattern.indexOf(":") >= 0) {
      // The scan runs from the end, so rewriting one placeholder never shifts the index of a '%'
      // that is still to be visited. A '%' in the last position is ignored because it has no digit
      // after it.
      for (int i = m_pattern.length() - 1; i >= 0; i--) {
        if (m_pattern.charAt(i) == '%' && i!= m_pattern.length() - 1) {
          int j = m_pattern.charAt(i + 1) - '1'; 
          if (j >= 1) {
            m_pattern = m_pattern.substring(0, i) + "%" + j
                      + m_pattern.substring(i + 2);
          }
        }
      } 
    }  // allowPrefix

    String result = "";
    String[] sep = separateTerms(pattern);
    for (int k = 0; k < sep.length; ++k) {
      String term = sep[k];

      boolean substituted = false;
 
      // '#' is treated like ':', so "A#B:C" splits into the parts A, B and C. Empty parts are
      // dropped by the tokenizer, so "A::B" has only two parts.
      StringTokenizer st = new StringTokenizer(term.replace('#', ':'), ":");

      String[] termParts = new String[st.countTokens()];
      int idx = 0;
      while (st.countTokens() > 0)
      {
        termParts[idx] = st.nextToken();
        idx++;
      }
       
      String realPattern = m_pattern;
      // The scan reads m_pattern but edits realPattern from right to left. A longer part spliced
      // in at the right therefore never moves a '%' further left. Only single-digit indices 1 to 9
      // are recognized, and a %n beyond the number of parts stays literal.
      for (int i = m_pattern.length() - 1; i >= 0; i--) {
        if (m_pattern.charAt(i) == '%' && i != m_pattern.length() - 1) {
          int j = m_pattern.charAt(i + 1) - '0';
          if (j >= 1 && j <= termParts.length) {
            realPattern = realPattern.substring(0, i) + termParts[j - 1]
                        + realPattern.substring(i + 2);
            substituted = true;
          }
        }
      }

      if (!result.equals(""))
        result += ",";

      // When a term matches no placeholder, it is passed through unchanged. With a prefix allowed,
      // the first part is kept as "part1:" before the expanded pattern. With a suffix allowed, the
      // first part replaces everything up to the first colon of the expanded pattern.
      if (substituted) {
        if (allowPrefix) {
          result += termParts[0] + ":" + realPattern;
        } else if (allowSuffix && realPattern.indexOf(":") > -1) {
            result += termParts[0] + realPattern.substring(realPattern.indexOf(":"));
        } else {
          result += realPattern;
        }
      } else {
        result += term;
      }
    }
    return result;
  } // genPattern

  /**
   * <p>
   * This method gets the case from the user input or from a default value.
   * </p>
   * 
   * @return integer
   */
  public int getCase() {
    return m_case;
  }

  /**
   * <p>
   * Get integer bitmap of compatibility levels. Currently defined levels:
   * <ul>
   * <li><code>Options.COMPATIBLE_8i</code>: code compatible with existing
   * Oracle 8&#105; features
   * <li><code>Options.COMPATIBLE_9i</code>: code compatible with existing
   * Oracle 9&#105; features
   * <li><code>Options.COMPATIBLE_SQLJ</code>: code conforms to SQLJ
   * standard
   * </ul>
   * 
   * @return int
   */
  public int getCompatVersion() {
    // getCompatibility is called first, so the version bits are set before they are read.
    getCompatibility(); // calls for checking of dependent flags
    return m_compatVersion;
  }

  /**
   * <p>
   * Get compatibility level. On the first call the requested level is checked
   * against the JDBC driver's capabilities; if ORAData is not supported, the
   * level falls back to <code>"CustomDatum"</code>.
   * </p>
   * 
   * @return String
   */
  public String getCompatibility() {
    // The result is computed once and cached. The checks below rewrite m_compatibility to its
    // canonical form and OR bits into m_compatVersion, so running them a second time could add the
    // context settings again.
    if (!m_compatChecked) {
      // "both" keeps its name only if the ORAData factory and the MutableStruct(STRUCT, int[],
      // ORADataFactory[]) constructor are both loadable. Otherwise it falls back to CustomDatum
      // with an error. Because "both" and "both8i" are different names, at most one of these first
      // two blocks applies.
      if (m_compatibility.equalsIgnoreCase("both")) {
        try {
          Class.forName("oracle.sql.ORADataFactory");
          // The class literals are loaded lazily into static fields and shared by all three
          // checks.
          Class.forName("oracle.jpub.runtime.MutableStruct").getConstructor(
              new Class[] { (structClass != null ? structClass
                  : (structClass = loadClass("oracle.sql.STRUCT"))),
                  (intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))),
                  (oraDataFactoryArrayClass != null ? oraDataFactoryArrayClass
                      : (oraDataFactoryArrayClass = loadClass("[Loracle.sql.ORADataFactory;"))) });
          m_compatibility = "both";
        } catch (Exception e) {
          m_amessages.printError(JPubMessages.notORADataCompatible());
          m_compatibility = "CustomDatum";
        }
      }
  
      // "both8i" also switches to the 8i context class "_Ctx" and sets COMPATIBLE_8i, but only
      // when the runtime check succeeds.
      if (m_compatibility.equalsIgnoreCase("both8i")) {
        try {
          Class.forName("oracle.sql.ORADataFactory");
          Class.forName("oracle.jpub.runtime.MutableStruct").getConstructor(
              new Class[] { (structClass != null ? structClass
                  : (structClass = loadClass("oracle.sql.STRUCT"))),
                  (intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))),
                  (oraDataFactoryArrayClass != null ? oraDataFactoryArrayClass
                      : (oraDataFactoryArrayClass = loadClass("[Loracle.sql.ORADataFactory;"))) });
          m_compatibility = "both8i";
          m_context = true;
          m_context_class = "_Ctx";
          m_compatVersion |= COMPATIBLE_8i;
        } catch (Exception e) {
          m_amessages.printError(JPubMessages.notORADataCompatible());
          m_compatibility = "CustomDatum";
        }
      } else if (m_compatibility.equalsIgnoreCase("ORAData") || 
                 m_compatibility.equalsIgnoreCase("9i")||
                 m_compatibility.equalsIgnoreCase("sqlj")) {  
        try { 
          Class.forName("oracle.sql.ORADataFactory");
          Class.forName("oracle.jpub.runtime.MutableStruct").getConstructor(
              new Class[] { (structClass != null ? structClass
                  : (structClass = loadClass("oracle.sql.STRUCT"))),
                  (intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))),
                  (oraDataFactoryArrayClass != null ? oraDataFactoryArrayClass
                      : (oraDataFactoryArrayClass = loadClass("[Loracle.sql.ORADataFactory;"))) }); 
          if (m_compatibility.equalsIgnoreCase("9i")) {
            m_compatVersion |= COMPATIBLE_9i; 
          } else if (m_compatibility.equalsIgnoreCase("sqlj")) {
            m_compatVersion |= COMPATIBLE_SQLJ; 
          }
          // The values "9i" and "sqlj" both collapse to "ORAData" here. The original choice
          // survives only as a bit in m_compatVersion.
          m_compatibility = "ORAData"; // fix level for 9i, sqlj
        } catch (Exception e) { 
          m_amessages.printError(JPubMessages.notORADataCompatible());
          m_compatibility = "CustomDatum";
        }
      } else if (m_compatibility.equalsIgnoreCase("8i")) {
        m_compatibility = "CustomDatum";
        m_context = true;
        m_context_class = "_Ctx";
        m_compatVersion |= COMPATIBLE_8i; 
      } 
  
      m_compatChecked = true;
    }
    return m_compatibility;
  }

  /**
   * <p>
   * This method tells us if we want the 8i compatibility or not.
   * </p>
   * 
   * @return boolean
   */
  public boolean getContext() {
    return m_context;
  }

  /**
   * Get context class name ("DefaultContext" by default, "_Ctx" if 8i
   * compatibility is chosen ).
   * 
   * @return String
   */
  public String getContextClass() {
    return m_context_class;
  }

  public static String getD() {
    if ((null == justd) || (0 == justd.length())) {
      return getDir();
    } else {
      return justd;
    }
  }

  /**
   * <p>
   * This method returns the database name.
   * </p>
   * 
   * @return String
   */
  public String getDatabase() {
    return database;
  }

  /**
   * <p>
   * This method returns the name of the directory to which the output should go.
   * </p>
   * 
   * @return String
   */
  public static String getDir() {
    return directory;
  }

  /**
   * <p>
   * This method get the user provided driver name, if the user did not provide
   * the driver name, jpub gives it as a default "oracle.jdbc.OracleDriver".
   * </p>
   * 
   * @return String
   */
  public String getDriver() {
    return driver;
  }

  public String getEncoding() {
    return m_encoding;
  }

  /**
   * Returns the endpoint, prefixed with "http://" if needed, and splits it
   * into host and port.
   * 
   * @return String
   */
  public String getEndpoint() {
    if (m_endpoint != null && !m_endpoint.equals("")) {
      m_endpointHost = m_endpoint;
      if (m_endpoint.startsWith("http://")) {
        m_endpointHost = m_endpointHost.substring("http://".length());
      }
      else m_endpoint = "http://" + m_endpoint;
      if (m_endpointHost.indexOf("/") > -1) { 
        m_endpointHost = m_endpointHost.substring(0, m_endpointHost
            .indexOf("/"));
      }
      if (m_endpointHost.indexOf(":") > -1) {
        m_endpointPort = m_endpointHost.substring(m_endpointHost.indexOf(":")+1);
        m_endpointHost = m_endpointHost.substring(0, m_endpointHost.indexOf(":"));
      }
    }
    return m_endpoint;
  }

  public String getEndpointHost() {
    getEndpoint(); // get and set
    return m_endpointHost;
  }

  public String getEndpointPort() {
    getEndpoint(); // get and set
    return m_endpointPort;
  }

  /**
   * <p>
   * This method returns the name of the file to which errors should go.
   * </p>
   * 
   * @return String
   */
  public String getErrFname() {
    return errfname;
  }

  public String getFilterModes() {
    return m_filtermodes;
  }

  public String getFilterTypes() {
    return m_filtertypes;
  }

  public int getGenConn() {
    return m_genConn;
  }

  public String getGenPattern() {
    return m_genPattern;
  }

  public int getGenerateSubclass() {
    return m_generateSubclass;
  }

  public String getHTTPProxy() {
    return m_httpproxy;
  }

  public String getInputfile() {
    return m_inputfile;
  }

  public String[] getJ2JClasses() {
    if (m_j2j == null) {
      return null;
    } else {
      return separateTerms(genPattern(m_j2j, false, true));
    }

  }
/**
 * 
 * @return the Java Access 
 */
  public String getJavaAccess() {
    return m_access;
  }

  public String getJavaClasses() {
    return m_javaClasses;
  }

  /**
   * For user classes the base-protected access becomes public access.
   * @return String
   */
  public String getJavaUserAccess() {
    // The base-protected access string differs from the protected one by a trailing blank. For
    // user classes it is widened to public.
    if (m_access.equals(JAVA_ACCESS_BASE_PROTECTED)) {
      return JAVA_ACCESS_PUBLIC;
    } else {
      return m_access;
    }
  }

  public boolean getLoadFiles() {
    return m_loadFiles;
  }

  /**
   * <p>
   * This method gets the mapping from the user.
   * </p>
   * 
   * @return integer
   */
  public int getMapping() {
    return m_mapping;
  }

  public int getMethods() {
    return m_methods;
  }

  /**
   * <p>
   * This method tells us if the schema names are to be omitted or not.
   * </p>
   * 
   * @return boolean
   */
  public boolean getOmitSchemaNames() {
    return omitSchemaNames;
  }

  /**
   * <p>
   * This method is quering about what kind of argument is out argument
   * type.
   * </p>
   * 
   * @return String
   */
  public String getOutArguments() {
    return m_outArguments;
  }

  /**
   * <p>
   * This method gets the plsql drop file.
   * </p>
   * 
   * @return String
   */
  public String getPLSQLDropperFile() {
    // A leading '%' means the name is relative to the output directory. "%plsql_dropper.sql" with
    // directory "out" gives "out" + separator + "plsql_dropper.sql". An empty name would throw
    // here.
    if (m_plsqlDropperFile.charAt(0) == '%') {
      if (directory == null || directory.length() == 0) {
        return m_plsqlDropperFile.substring(1);
      } else {
        return directory + File.separator + m_plsqlDropperFile.substring(1);
      }
    } else {
      return m_plsqlDropperFile;
    }
  }

  public String getPLSQLGrantFile() {
    if (m_plsqlGrantFile.charAt(0) == '%') {
      if (directory == null || directory.length() == 0) {
        return m_plsqlGrantFile.substring(1);
      } else {
        return directory + File.separator + m_plsqlGrantFile.substring(1);
      }
    } else {
      return m_plsqlGrantFile;
    }
  }

  public String getPLSQLRevokeFile() {
    if (m_plsqlRevokeFile.charAt(0) == '%') {
      if (directory == null || directory.length() == 0) {
        return m_plsqlRevokeFile.substring(1);
      } else {
        return directory + File.separator + m_plsqlRevokeFile.substring(1);
      }
    } else {
      return m_plsqlRevokeFile;
    }
  }

  /**
   * <p>
   * This method gets the plsql wrapper file.
   * </p>
   * 
   * @return String
   */
  public String getPLSQLWrapperFile() {
    if (m_plsqlWrapperFile.charAt(0) == '%') {
      if (directory == null || directory.length() == 0) {
        return m_plsqlWrapperFile.substring(1);
      } else {
        return directory + File.separator + m_plsqlWrapperFile.substring(1);
      }
    } else {
      return m_plsqlWrapperFile;
    }
  }

  /**
   * <p>
   * This method gets the name of the plsql wrapper package.
   * </p>
   * 
   * @return String
   */
  public String getPLSQLWrapperPackage() {
    return m_plsqlWrapperPackage;
  }

  /**
   * <p>
   * This method returns the name of the package to put public Java classes in.
   * </p>
   * 
   * @return String
   */
  public String getPackage() {
    return pakkage;
  }

  /**
   * <p>
   * This method returns the SQL password which the user supplies.
   * </p>
   * 
   * @return String
   */
  public String getPassword() {
    return password;
  }

  public String getProxyClasses() {
    return m_proxyClasses;
  }

  public String getProxyClassesAtServer() {
    return m_proxyClassesAtServer;
  }

  public String getProxyLoadLog() {
    if (m_proxyLoadLog.charAt(0) == '%') {
      if (directory == null || directory.length() == 0) {
        return m_proxyLoadLog.substring(1);
      } else {
        return directory + File.separator + m_proxyLoadLog.substring(1);
      }
    } else {
      return m_proxyLoadLog;
    }
  }

  public String getProxyOptions() {
    return m_proxyOptions;
  }

  /**
   * <p>
   * This method returns the schema names mode.
   * </p>
   * 
   * @return int
   */
  public int getSchemaNames() {
    return m_schemaNames;
  }

  /**
   * <p>
   * This method gives us if the type is serializable or not.
   * </p>
   * 
   * @return boolean
   */
  public boolean getSerializable() {
    return m_serializable;
  }

  /**
   * <p>
   * This method returns the SQL option with the generation pattern applied
   * and its types resolved.
   * </p>
   * 
   * @return String
   */
  public String getSql() {
    // The result is computed lazily and cached. The generation pattern is applied with the prefix
    // kept, and then the types are resolved.
    if (m_sql == null) {
      m_sql = genPattern(m_sqlString, true, false);  
      m_sql = typeifyTypes(m_sql, "SQL");
    }
    return m_sql;
  }

  public String getSqlStatements() {
    // The result is built once, and static fields hold it, so it is shared across instances. If no
    // statements were given, the result is "". Otherwise it is the resolved type spec followed by
    // each statement, separated by spaces.
    if (m_sqlStatements == null) {
      m_sqlStatements = "";
      if (m_sqlStatementStrings != null) {
        String typeSpec;
        if (m_sqlStatementsType != null) {
          typeSpec = genPattern(m_sqlStatementsType, false, false);
        } else {
          typeSpec = genPattern(m_sqlStatementsTypeDefault, false, false);

        }
        m_sqlStatements = typeifyTypes(typeSpec, "SQLSTATEMENTS_TYPE");

        for (int i = 0; i < m_sqlStatementStrings.size(); i++) {
          m_sqlStatements += " " + typeifySqlStatement(
                                  (String) m_sqlStatementStrings.elementAt(i));
        }
      }  // if
    } 
    return m_sqlStatements;
  }

  public static int getStmtCacheSize() {
    return m_stmtCacheSize;
  }

  public String getSysPassword() {
    return syspassword;
  }

  public String getSysUser() {
    return sysuser;
  }

  public boolean getToString() {
    return m_toString;
  }

  public boolean getTransitive() {
    return m_transitive;
  }

  public Hashtable getTypeMap() {
    if (m_theTypeMap == null) {
      // The default map entries come first, so a user entry for the same SQL name is put later and
      // replaces the default.
      String s = m_defaulttypemap;
      if (!s.equals("") && !m_typemap.equals(""))
        s += ",";
      m_theTypeMap = parseMap(s + m_typemap);
    }
    return m_theTypeMap;
  }

  public String getTypeMapLog() {
    return m_typemaplog;
  }

  /**
   * @return integer
   */
  public int getTypeMapMode() {
    return m_typemapMode;
  }

  /**
   * <p>
   * This method returns the string which the user provided in the types options
   * of jpub, with its types resolved.
   * </p>
   * 
   * @return String
   */
  public String getTypes() {
    if (m_types == null) {
      m_types = typeifyTypes(m_typesString, "TYPE");
    }
    return m_types;
  }

  /**
   * <p>
   * This method gets the url address of the database which user provided. If
   * the user did not provide anything jpub defaults to
   * "jdbc:oracle:oci8:@".
   * </p>
   * 
   * @return String
   */
  public String getUrl() {
    return url;
  }

  /**
   * <p>
   * This method returns the SQL username provided by the user.
   * </p>
   * 
   * @return String
   */
  public String getUser() {
    return user;
  }

  public String getWSDL() {
    return m_wsdl;
  }

  public abstract boolean isFatal();

  public abstract boolean isIntypeFatal();

  /**
   * <p>
   * Tells whether translation is turned off.
   * </p>
   * 
   * @return boolean
   */
  public static boolean noTranslate() {
    return (m_compile & NOTRANSLATE) > 0;
  }

  /**
   * Remove leading and trailing blanks. If literal surrounded by double-quotes,
   * then drop double-quotes and preserve case, otherwise up-case it.
   * 
   * @return String
   */
  private static String normalizeSql(String sql) {
    String s = sql.trim();
    // A quoted name keeps its case and has its quotes removed. An unquoted name is upper-cased. A
    // string made of only one quote character yields "".
    if (s.startsWith("\"") && s.endsWith("\""))
      return s.substring(1, s.length() - 1);
    else
      return s.toUpperCase();
  }

  /**
   * Parse syntax like:
   * <p>
   * <code> SqlTypeName1:JavaClassName1, SqlTypeName2:JavaClassName2 </code>
   * </p>
   * 
   * @return Map of standardized SQL name -> oracle.jpub.sqlrefl.SqlType objects.
   */
  private static Hashtable parseMap(String mapList) {
    String javaName = null;
    String sqlName = null;
    String sqlSchema = null;
    String sqlTypeName = null;
    // -72057 is the marker for "no type code known". It is reset for every entry.
    int sqlTypeCode = -72057;
    Hashtable hashTable = new Hashtable();
    String jColName = null, jElemName = null, pSql = null;


    for (StringTokenizer st1 = new StringTokenizer(mapList, ","); st1
        .hasMoreElements();) {
      String typeLine = st1.nextToken();
      boolean badEntry = false;
      // With no colon, colonIdx is -1, so the whole entry is taken as the Java name. The SQL name
      // can then come only from the class's _SQL_NAME field.
      int colonIdx = typeLine.indexOf(":");
      String javaName0 = typeLine.substring(colonIdx + 1).trim();

      javaName = javaName0;
      sqlName = sqlSchema = sqlTypeName = null;
      sqlTypeCode = -72057;
      jColName = jElemName = pSql = null;

      // check if the value of Java type name contains a SQL specification.
      int colonIdx1;
      // A Java name carrying ":pSql:col:elem" must have all three further parts, each separated by
      // a colon at a positive index. Otherwise the entry is reported and skipped.
      if ((colonIdx1 = javaName.indexOf(":")) >= 0) {

        String pSql0 = javaName.substring(colonIdx1 + 1);
        javaName = javaName.substring(0, colonIdx1);
        int colonIdx2;
        if ((colonIdx2 = pSql0.indexOf(":")) > 0) {
          String pSql1 = pSql0.substring(colonIdx2 + 1);
          int colonIdx3;
          if ((colonIdx3 = pSql1.indexOf(":")) > 0) {

            pSql = pSql0.substring(0, colonIdx2);
            jColName = pSql1.substring(0, colonIdx3);
            jElemName = pSql1.substring(colonIdx3 + 1);
          }
        }
        if (pSql == null) {
          String mapEntry = typeLine.substring(0, colonIdx);
          m_amessages.printError(
                          JPubMessages.invalidTypeMapEntry(mapEntry, javaName0));
          badEntry = true;
        }
      } else { // check by reflection if the class is mapped to SQLData
        // Array names such as "int[]" are not looked up by reflection. They are kept only if the
        // entry gives an explicit SQL name.
        if (javaName.indexOf("[") == -1) {
          try {
          Class javaClass = Class.forName(javaName);
          try {
            Field f = null;
            try {
              // _SQL_TYPENAME is tried when _SQL_NAME is absent. If neither field exists, the
              // original NoSuchFieldException is reported.
              f = javaClass.getField("_SQL_NAME");
            } catch (NoSuchFieldException ne) {
              try {
                f = javaClass.getField("_SQL_TYPENAME");
              } catch (Exception e1) {
                throw ne;
              }
            }
            sqlName = (String) f.get(null);
            int dotIdx1 = sqlName.indexOf(".");
            if (dotIdx1 < 0) {
              sqlTypeName = sqlName;
            } else {
              sqlSchema = sqlName.substring(0, dotIdx1);
              sqlTypeName = sqlName.substring(dotIdx1 + 1);
            }
          } catch (Throwable t) {
                m_amessages.printError(
                  "ERROR: Unable to determine _SQL_NAME property of Java class "
                             + javaName
                             + " used in SQL-Java type mapping. Received the exception: "
                             + t);
            badEntry = true;
          }
          // The type code is optional. A missing or non-Integer field leaves the marker value in
          // place.
          try {
            Field f = javaClass.getField("_SQL_TYPECODE");
            sqlTypeCode = ((Integer) f.get(null)).intValue();
          } catch (Throwable t) {
            // ignore
          }
            } catch (ClassNotFoundException e) {
              // a class not yet on the class path is kept when the entry names its SQL type
              if (colonIdx < 0)
                badEntry = true;
            }// try
        }
      }

      // An explicit SQL name before the colon overrides one found by reflection. Each part is
      // normalized separately, so `scott."MyT"` becomes the key SCOTT.MyT.
      if (colonIdx > -1 && !badEntry) {
        String sqlName1 = typeLine.substring(0, colonIdx);
        int dotIdx1 = sqlName1.indexOf(".");
        if (dotIdx1 < 0) {
          sqlName = sqlName1;
          sqlTypeName = sqlName;
          sqlName = normalizeSql(sqlName);
        } else {
          sqlSchema = sqlName1.substring(0, dotIdx1).trim();
          sqlTypeName = sqlName1.substring(dotIdx1 + 1).trim();
          sqlName = normalizeSql(sqlSchema) + "."
                    + normalizeSql(sqlTypeName);
        }
      }

      // A later entry with the same key replaces an earlier one. The redefinition is reported only
      // in debug mode.
      if (!badEntry && sqlName != null) {
        if (DEBUG() && hashTable.get(sqlName) != null) {
          String prevName = ((SqlType) hashTable.get(sqlName)).getSqlName()
                              .getUseClass("").trim();
          m_amessages.printError(
                new StringBuffer().append("J2T-137")
                .append(", WARNING: mapping ")
                .append(sqlName).append(":")
                .append(prevName).append(" was redefined to ")
                .append(sqlName).append(":").append(javaName).append(".")
                .toString());
        }
        // A trailing blank is appended to the Java name before it is stored.
        hashTable.put(sqlName, SqlType.addPredefinedType(sqlSchema,
                sqlTypeName, sqlTypeCode, javaName + " ", 
                jColName, jElemName, pSql));
      }
    }
    return hashTable;
  } // parseMap

  /**
   * Splits a "user/password@database" string into the user or sys fields.
   */
  protected void processUser(String userString, boolean sys) {
    // Only the first '/' and the first '@' are used. "u/p@db" fills all three fields, "u" sets
    // only the user, and "u/" leaves the password unchanged. An '@' that comes before the '/' is
    // not handled here.
    int	slashIndex = userString.indexOf("/");
    int	atSignIndex = userString.indexOf("@");
 
    if (slashIndex < 0) {
      if (sys)
        sysuser = userString;
      else
        user = userString;
    } else {
      if (sys)
        sysuser = userString.substring(0, slashIndex);
      else
        user = userString.substring(0, slashIndex);
      if (slashIndex + 1 < userString.length()) {
        if (atSignIndex < 0) {
          if (sys)
            syspassword = userString.substring(slashIndex + 1);
          else
            password = userString.substring(slashIndex + 1);
        } else {
          if (sys)
            syspassword = userString.substring(slashIndex + 1, atSignIndex);
          else
            password = userString.substring(slashIndex + 1, atSignIndex);
          if (atSignIndex + 1 < userString.length()) {
            if (sys)
              sysdatabase = userString.substring(atSignIndex + 1);
            else
              database = userString.substring(atSignIndex + 1);
          }
        }
      }
    }
  }

  public static boolean resetStmtCache() {
    return m_stmtCacheSize > -1;
  }

  /**
   * Splits a string at the commas that are not inside parentheses.
   * @param s String
   * @return String[]
   */
  private static String[] separateTerms(String s) {

    Vector v = new Vector();

    int brackets = 0;
    int startIndex = 0;
    // Parentheses are counted, so commas inside "(...)" do not split. An empty string gives an
    // empty array. A trailing comma produces no empty last term.
    for (int i = 0; i < s.length(); ++i) {
      if (s.charAt(i) == '(')
        ++brackets;
      if (s.charAt(i) == ')')
        --brackets;
      if (brackets == 0 && s.charAt(i) == ',') {
        v.addElement(s.substring(startIndex, i));
        startIndex = i + 1;
      } else if (i == s.length() - 1) {
        v.addElement(s.substring(startIndex));
      }
    }
    // v is never null at this point, so the else branch does not run.
    String[] a = null;
    if (v != null) {
      a = new String[v.size()];

      for (int i = 0; i < v.size(); ++i) {
        a[i] = (String) v.elementAt(i);
      }
    } else {
      a = new String[0];
    }
    return a;
  }

  protected boolean setTransitive(String str)
  {
    // Only exact lowercase "true" or "false" is accepted. Any other value returns false and leaves
    // the setting unchanged.
    if (str.equals("true"))
        m_transitive = true;
    else if (str.equals("false"))
        m_transitive = false;
    else
        return false;

    return true;
  }

  public static Vector sqljArgs() { return m_sqljArgs; }
  
  /**
   * The base versions return "". Subclasses supply the real type resolution.
   */
  protected String typeifySqlStatement(String sqlS) {
    return "";
  }

  protected String typeifyTypes(String typesStr, String actionHint) {
    return "";
  }


}
