package oracle.jpub.publish;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.mesg.Messages;
import oracle.jpub.sqlrefl.SqlName;
import oracle.jpub.sqlrefl.SqlStatementType;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

import sqlj.runtime.ExecutionContext;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.JdbcRTResultSet;

//--------------------------------------------------------------------------
/**
  Abstract class, part of the internal Interface between JPub and JPublisher,
  handles tasks common to any specific publisher.
 */
//--------------------------------------------------------------------------
public abstract class Publisher


{
  // ----- constants -----
  // methods
  public static final int METHODS_NONE    =  1;
  /**
   * The method options are separate bits and are tested with &, so they can be combined. For
   * example, METHODS_ALL|METHODS_OVERLOAD is 20.
   */
  public static final int METHODS_NAMED   =  2;
  public static final int METHODS_ALL     =  4;
  public static final int METHODS_ALWAYS  =  8;
  public static final int METHODS_OVERLOAD = 16;
  public static final int METHODS_UNIQUE  = 32;

  // object type categories
  public static final int IS_OBJECT         =  1;
  public static final int IS_COLLECTION     =  2;
  /**
   * The categories are bit sets. IS_TYPE is IS_OBJECT|IS_COLLECTION (3), and IS_TYPE_OR_PACKAGE
   * adds IS_PACKAGE (7). Clearing the IS_COLLECTION bit therefore keeps the other bits.
   */
  public static final int IS_TYPE           =  3;
  public static final int IS_PACKAGE        =  4;
  public static final int IS_TYPE_OR_PACKAGE=  7;
  public static final int IS_TOPLEVEL       = 12;
  public static final int IS_SQLSTATEMENTS  = 27;

  // target languages
  public static final int LANGUAGE_C        =  1;
  public static final int LANGUAGE_CPP      =  2;
  public static final int LANGUAGE_SQLJ     =  3;

  // implement cases
  public static final int IMPLEMENTS_NONE       = 0;
  public static final int IMPLEMENTS_CUSTOMDATUM= 1;
  public static final int IMPLEMENTS_SQLDATA    = 2;

 // Mappings: values of m_mapping.

  public static final int ORACLE_NUMBERTYPES = 0x00;
  public static final int JDBC_NUMBERTYPES = 0x01;
  public static final int OBJECTJDBC_NUMBERTYPES = 0x02;
  public static final int BIGDECIMAL_NUMBERTYPES = 0x03;
  public static final int ORACLE_LOBTYPES = 0x00;
  public static final int JDBC_LOBTYPES = 0x04;
  public static final int ORACLE_BUILTINTYPES = 0x00;
  public static final int JDBC_BUILTINTYPES =0x08;
  public static final int ORACLE_USERTYPES = 0x00;
  public static final int JDBC_USERTYPES = 0x10;
  public static final int C_TYPES = 0x20;
  public static final int CPP_TYPES = 0x40;
  public static final int CPP_UNICODE_TYPES = 0x80;

  // mapping masks and standard values accepted, of form XXX_MAP
  public static final int NUMBERTYPES_MASK = 3;
  public static final int LOBTYPES_MASK = 4;
  public static final int BUILTINTYPES_MASK = 8;
  public static final int USERTYPES_MASK = 16;
  /**
   * The standard maps are sums of fields. OBJECT_JDBC_MAP is 2|8, JDBC_MAP is 1|8 and
   * BIGDECIMAL_MAP is 3|8. None of them sets the JDBC LOB or user-type bits.
   */
  public static final int OBJECT_JDBC_MAP = 10;
  public static final int JDBC_MAP = 9;
  public static final int BIGDECIMAL_MAP = 11;
  public static final int ORACLE_MAP = 0;

  public static final int MAX_IDENTIFIER_LENGTH = 29;

  // ----- variables -----
  protected String    m_directory;
  protected String    m_encoding;
  protected int       m_mapping;
  /**
   * These are static, so each new publisher overwrites the values that getMethods() and
   * addTypeOrPackage see.
   */
  protected static int m_methods;
  protected String    m_package;
  protected static int m_userTypes;
  protected String    m_sqlSchema;
  protected SqlType   m_currSqlType;
  protected String    m_packageAsDir;
  protected String    m_extension;
  protected boolean   m_noTypesParsed = true;

  /**
   * Holds only one publisher at a time. It is read by getComponentTypeAndCatch and cleared by
   * finishPublishing.
   */
  static Publisher m_publisher = null; // singleton object identifying current publisher
  // the following allow publishers to accumulate info over several calls to publish()
  protected static Vector    m_fileNameVector  = null; // all files written
  private   static Vector    m_methodFilters = null; // Vector of MethodFilter

  // -----

  public Publisher(boolean       v_transitivity, int caseMethod, int mapping,
                   int methods, int lang,        String directory,
                   String encoding)
       throws SQLException, JPubException

  {
    // SqlType and SqlName settings are static, so these calls apply to every publisher, not just
    // this one.
    SqlType.sqlTypeInit();
    SqlType.setTransitive(v_transitivity);
    SqlName.setCase( caseMethod );
    SqlName.setTargetLang( lang );
    m_mapping = mapping;
    m_methods = methods;
    m_directory = directory;
    m_encoding = encoding;

    // Keeps only bit 4. The result is 0 (ORACLE_USERTYPES) or 16 (JDBC_USERTYPES); for example,
    // mapping 0x19 gives 0x10.
    m_userTypes = m_mapping & USERTYPES_MASK;
    m_fileNameVector = new Vector();

    /*
     * Read the current user name, which is used as the default schema.
     */
    Connection conn =
       ((ConnectionContextImpl)DefaultContext.getDefaultContext()).
           getConnection(); 
    ExecutionContext exec_ctx = 
       ((ConnectionContextImpl)DefaultContext.getDefaultContext()).
       getExecutionContext();
    // The connected user's name becomes the default schema.
    PreparedStatement ps = conn.prepareStatement("SELECT USER FROM DUAL");
    // Limits are copied from the execution context only when they are nonzero. A zero leaves the
    // statement at its JDBC default of no limit.
    if (exec_ctx.getMaxRows() != 0) ps.setMaxRows( exec_ctx.getMaxRows() );
    if (exec_ctx.getMaxFieldSize() != 0) ps.setMaxFieldSize( exec_ctx.getMaxFieldSize() );
    if (exec_ctx.getQueryTimeout() != 0) ps.setQueryTimeout( exec_ctx.getQueryTimeout() );
    UserIter USERiter =  
        new UserIter( new JdbcRTResultSet(ps.executeQuery(), ps, null) );  
    // If no row comes back, the schema is left empty, and the check below then rejects it.
    if (USERiter.next())
      m_sqlSchema = USERiter.USER();
    else
      m_sqlSchema = "";
    USERiter.close();

    // An empty schema throws before it can become the default schema.
    if (m_sqlSchema.equals(""))
      throw new JPubException(Messages.getMessages().cantGetSchemaName());
    SqlName.setDefaultSchema(m_sqlSchema);
  } // constructor

  // -----

  /**
   Add all packages of the current schema, if all methods are to be published.
 */

  public void addAllPackages()
       throws SQLException, JPubException

  {
    // Either bit is enough. METHODS_NAMED or METHODS_NONE alone adds no packages.
    if ((m_methods & METHODS_ALL)    > 0  ||
        (m_methods & METHODS_ALWAYS) > 0 )
      SqlType.addAllPackages(m_sqlSchema);
  }

  // -----

 /**
  * Add all types of the current schema.  Errors reported as
  * JPubException are ignored.
  * @exception SQLException
  */

  public void addAllTypes()
       throws SQLException

  {
    // Only JPubException is swallowed; SQLException still propagates.
    try {
         SqlType.addAllTypes(m_sqlSchema);
    } catch (JPubException jex) { }
  }

  // -----

/**
 Establish an attribute to be included in the most recent SQL type/package
 being processed.  The name and SQL descriptor of the attribute are given.

 @param attributeName the attribute's name
 @param attributeDescriptor the attribute's descriptor
 @exception JPubException if no SQL type/package is currently being processed
 */
  public void addAttribute (String attributeName, String attributeDescriptor)
       throws SQLException, JPubException

  {
    // There is no current type until addSqlStatement or addTypeOrPackage has been called.
    if (m_currSqlType == null) 
      throw new JPubException(Messages.getMessages().memberWOType(attributeName));
    m_currSqlType.addAttribute(attributeName, attributeDescriptor);
  }


  // -----

/**
 Establish a method to be included in the most recent SQL type/package being
 processed.  The method is recorded with its name and SQL descriptor.

 @param methodName the method's Java name
 @param methodDescriptor the method's SQL descriptor
 @param callerClass the method type's class in the source (for SqlJ)
 @param callerMembers the names of the method in the source (for SqlJ)
 @param returnClass the source return type (for SqlJ)
 @param paramsClass the parameters in the source (for SqlJ)

 @exception JPubException if no SQL type/package is currently being processed
*/

  public void addMethod(String methodName, String methodDescriptor, String callerClass,
                 String[] callerMembers, String[] returnClass, String[] paramsClass)
       throws SQLException, JPubException

  {
    if (m_currSqlType == null) 
      throw new JPubException(Messages.getMessages().memberWOType(methodName));
    // Methods are recorded through the same call as attributes, by name and descriptor.
    m_currSqlType.addAttribute(methodName, methodDescriptor);
  }

  //-----
  /**
   * Add a MethodFilter to the list of current filters.
   * @param methodFilter the method filter
   */

  public static void addMethodFilter(MethodFilter methodFilter)
  {
    // The list is created on first use. Because it is static, filters accumulate across publishers
    // until initStaticVariables.
    if (m_methodFilters == null) m_methodFilters = new Vector();
    m_methodFilters.addElement( methodFilter );

  }

  // -----

  /**
 Begin a SQL statement.  A toplevel SQL statement is represented
 as a SqlStatementType, which is a pseudo-SqlType.

 @param callerClass the method type's class in the source (for SqlJ)
 @param singleStatement the toplevel SQL statement in the source (for SqlJ)

 @return the SqlType representing the statement, which becomes the current SqlType
 */
  public SqlType addSqlStatement(String callerClass, String singleStatement)
         throws SQLException, JPubException

  {
    // The statement becomes the current type, so later addAttribute, setLangName and setVersion
    // calls apply to it.
    m_currSqlType = SqlStatementType.addSqlStatement( callerClass, singleStatement);
    return m_currSqlType;
  }

  // -----

/**
 Begin a Java representation of a single named SQL type or package.

 @param qualifiedName the SQL datatype, storedproc or package name (may be qualified)
 @param callerClass the method type's class in the source (for SqlJ)
 @param sqlCategory IS_OBJECT, IS_COLLECTION, IS_PACKAGE, IS_TYPE_OR_PACKAGE,
               etc. -- need not be the exact type
 @param methodFilter the method filter to apply

 @return an object of type SqlType.  This SqlType object is the current SqlType
               to which all methods and attributes of the current Java type
               should be written.
 */
  public SqlType addTypeOrPackage(String qualifiedName, String callerClass,
                                  int sqlCategory, MethodFilter methodFilter)
         throws SQLException, JPubException

  {
    // Passes 0 for both transitivity and provideMethods.
    return addTypeOrPackage(qualifiedName, callerClass, sqlCategory, 0,0, methodFilter);
  }

 // -----

 /**
  Begin a Java representation of a single named SQL type or package.

  @param qualifiedName the SQL datatype, storedproc or package name (may be qualified)
  @param callerClass the method type's class in the source (for SqlJ)
  @param sqlCategory IS_OBJECT, IS_COLLECTION, IS_PACKAGE, IS_TYPE_OR_PACKAGE,
  etc. -- need not be the exact type
  @param transitivity the transitivity passed on to the SQL type lookup
  @param provideMethods METHODS_NONE, METHODS_ALL, METHODS_NAMED, METHODS_ALWAYS.
  @param methods the method filter to apply

  @return an object of type SqlType.  This SqlType object is the current SqlType
  to which all methods and attributes of the current Java type
  should be written.
  */

public SqlType addTypeOrPackage(String qualifiedName, String callerClass,
                    int sqlCategory,int transitivity, int provideMethods, MethodFilter methods)
    throws SQLException, JPubException
    {
      // Once any type has been added, this flag stays false.
      m_noTypesParsed = false;
      // With JDBC user types the collection bit is cleared. For example, IS_TYPE_OR_PACKAGE (7)
      // becomes 5, and IS_TYPE (3) becomes IS_OBJECT (1).
      if (m_userTypes == JDBC_USERTYPES)
        sqlCategory = sqlCategory & ~IS_COLLECTION; // remove array type for jdbc
                                                    // mapping
      m_currSqlType = SqlType.addSqlUserType( qualifiedName, callerClass,
                          sqlCategory, true, transitivity, provideMethods, methods);
      return m_currSqlType;
    }


 // -----

 /**
 * Clear the current publisher and return the names of all files written.
 */
 protected String[] finishPublishing ()

  {
    // The current publisher is cleared, but the static file list is kept.
    setPublisher(null);
    // The names are copied into an array, so later additions to the list do not change the
    // returned array.
    String[] names = new String[ m_fileNameVector.size() ];
    m_fileNameVector.copyInto( names );
    return names;
  } // finishPublishing

  // -----

  // on failure the exception is passed to the current publisher
  public static Type getComponentTypeAndCatch(Type type)

  {
    Type result = null;
    try
      { result = type.getComponentType(); }
    catch (Exception exception)
      { getPublisher().handleException(exception);
        // result is still null here because the call threw. After the publisher handles the
        // exception, UNKNOWN_TYPE is returned in its place. A null returned without an exception
        // is passed through unchanged.
        if (result == null) result = SqlType.UNKNOWN_TYPE;
      }
    return result;
  }

  //-----
  /**
   * Get current MethodFilters
   */

  public static MethodFilter[] getMethodFilters()
   {
     // Returns null, not an empty array, when no filter has been added since the last reset.
     if (m_methodFilters == null) return null;
     // The returned array is a snapshot; filters added later are not in it.
     MethodFilter[] methodArray = new MethodFilter[ m_methodFilters.size()];
     for (int i = 0; i < m_methodFilters.size(); i++)
       methodArray[i] = (MethodFilter)m_methodFilters.elementAt( i );
     return methodArray;
   }

  // -----

  public static int getMethods()
    { return m_methods; }

  // -----

  /**
  * Get current publisher object (null for none)
  */

  public static Publisher getPublisher()
   { return m_publisher; }

  // -----

  /**
   * Handle any of several exceptions common to all publishers
   * @param exception the exception to handle
   */

  public abstract void handleException (Exception exception);

  // -----

  /**
   * Reset the static variables
   */

  public static void initStaticVariables()
    { m_methodFilters = null;
      // After this, the file list exists again only once a constructor runs.
      m_fileNameVector = null;
    }

  // -----

  /**
  * Frame this Publisher's collection of SQL types and packages, and write them
  * to the file system.
  */

  public abstract String[] publish (boolean publishAll);

  // -----

/**
 Establish a cross reference between the named program entity in the source
 and its name in the generated Java.

 @param programName the name of the program entity in the source
 @param sqlClass the name of the SQL type or package (in SQL form) in which it occurs
 @param member the member name
 @param language the target language
 @param useGUI whether the access routines should appear in the Java type map
 @param JDBCMethodBody the body of a JDBC method -- normally null
 @param JDBCMethodResultVar the result variable for the JDBC method body

 @exception JPubException if no SQL type/package is currently being processed
 */


  public void setLangName (String programName, String sqlClass,  String member,
                           String language, boolean useGUI,
                           String JDBCMethodBody, String JDBCMethodResultVar)
       throws JPubException

  {
    // A name can only be set on a current SQL type or statement.
    if (m_currSqlType == null)
      throw new JPubException(Messages.getMessages().memberWOType(member));
    m_currSqlType.getSqlName().setLangName("", member, language, programName,
                                           sqlClass, JDBCMethodBody, null, JDBCMethodResultVar, useGUI);
  }

  // -----

  /**
   * Set a publisher as the current publisher.
   * @param pub the publisher to set
   */

  public static void setPublisher (Publisher pub)
    { m_publisher = pub;
    }
  // -----
  /**
  * Set the version of the current SQL type.
  *
  * @param member the member name, used in the error message
  * @param version the version
  *
  */

 public void  setVersion(String member, String version)
   throws JPubException

 {
   // A version can only be set on a current SQL type.
   if (m_currSqlType == null)
       throw new JPubException(Messages.getMessages().memberWOType(member));
   m_currSqlType.setVersion(version);
 }


}
