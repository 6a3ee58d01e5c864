/*
 * Turns the user types reflected from the database into generated Java or SQLJ source files, plus
 * a PL/SQL wrapper script, a dropper script, an optional type-map log and holder classes. The
 * constructor stores most options in static fields that other classes read through the static
 * getters, and probes the JDBC runtime by reflection. publish builds one Writer per user type into
 * a static table, writes each declaration through a temporary file that copyFile swaps in only
 * when its content changed, and then emits the PL/SQL script text from per-type pieces plus
 * anything added through appendWrapperDecl and appendWrapperBody. Because that state is static,
 * each constructor call overwrites the settings of any earlier instance, and initStaticVariables
 * clears the writer table and wrapper settings between runs.
 */
package oracle.jpub.publish;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

import oracle.jpub.JPubException;
import oracle.jpub.JpubErrorLog;
import oracle.jpub.Options;
import oracle.jpub.mesg.AbstractMessages;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;
import oracle.jpub.sqlrefl.Accessor;
import oracle.jpub.sqlrefl.JavaBaseType;
import oracle.jpub.sqlrefl.JavaName;
import oracle.jpub.sqlrefl.JavaType;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.Name;
import oracle.jpub.sqlrefl.SqlName;
import oracle.jpub.sqlrefl.SqlStatementType;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

import sqlj.util.io.OracleOutputStreamWriter;

/**
 * Fields such as m_methods, m_userTypes, m_extension, m_encoding, m_directory and m_fileNameVector
 * are not declared here and are inherited from the Publisher hierarchy.
 */
public class JavaPublisher extends Publisher
{
  /**
   * Passed to every writer and, in the constructor, used to choose m_objectMap from the values
   * "CustomDatum", "both", "both8i" or anything else.
   */
  String m_oracleInterface;
  // generate real sqlj files with sqlj extension even for testing
  private boolean m_forceSqljExtensionForTesting;

  /**
   * Set from the constructor's jdbcTypes argument and handed unchanged to every writer built in
   * publish.
   */
  private static boolean m_omitSchemaNames;
  /**
   * Fully qualified class name of the return type of REF.getConnection, found by reflection in the
   * constructor.
   */
  private static String  m_getConnectionReturnsType;
  private static boolean m_hasGetJavaSqlConnection;
  /**
   * True only when MutableArray declares a constructor taking (int, Object[], ORADataFactory).
   */
  private static boolean m_hasReorderedMutableArraySig;
  private static boolean m_hasSetPhysicalConnectionOf;
  private static String m_access;
  private static String m_userAccess;
  private static boolean m_context;
  private static String m_context_class;
  /**
   * Bit set tested by is8iCompatible, is9iCompatible and isSqljCompatible against the
   * Options.COMPATIBLE_* masks.
   */
  private static int    m_compatVersion;
  /**
   * A non-null entry marks a type as already mapped, so publish builds no writer and writes no
   * file for it; the first pass looks it up by "context.simple" name and the later passes by
   * name.toString().
   */
  private static Hashtable      m_typeMap;

  // maps each Type to its Writer object
  private static Hashtable m_Writers = new Hashtable();

  /**
   * Both buffers stay null until the first appendWrapperDecl or appendWrapperBody call, and
   * publish appends them after the per-type conversion functions.
   */
  private static StringBuffer m_sqlConvFunDecl    = null;
  private static StringBuffer m_sqlConvFunBody    = null;
  private static String       m_wrapperFile       = "plsql_map.sql";
  private static String       m_dropperFile       = "plsql_dropper.sql";

  private static int    m_typeMapMode     = Options.PLSQL_MAP_ON;
  private static int    m_generateSubclass = Options.GENERATE_SUBCLASS_ON;

  private static String m_wrapperPackage    = "JPUB_PLSQL_MAP";
  /**
   * Null turns off all type-map logging: appendTypeMapLog and the per-type entries in publish add
   * nothing, and no log file is written.
   */
  private static String m_typeMapLog        = null;
  private static boolean m_typeMapLogAppend = false;
  /**
   * Accumulated during publish and written out only at the end, and only if non-empty.
   */
  private static String m_typeMapLogText    = "";
  private static String m_genPattern;
  /**
   * Compared case-insensitively by outArray, outHolder and outReturn; null makes all three false.
   */
  private static String m_outArguments;
  /**
   * Set by the constructor to one of 1, 2, 5, 6 or 7; objectMapRequires turns a code back into
   * command-line option text.
   */
  private static int    m_objectMap;
  private static boolean m_serializable;
  private static boolean m_toString;

  protected AbstractMessages  m_amessages;

  // cached Class objects for the reflective lookups in the constructor
  static Class refClass;
  /**
   * Each cache is filled lazily on the first constructor call and reused by later ones.
   */
  static Class connectionClass;
  static Class mutableArrayClass;
  static Class objectArrayClass;

  public static String RESTORE_CONNECTION = "restoreConnection";
  /**
   * Delegates to the full constructor with fixed defaults: the "ORAData" interface, public access
   * for both access strings, context on with class "_Ctx", 8i compatibility, an empty type map,
   * "plsql_wrappers.sql", "JPUB_PLSQL_WRAPPERS" and "plsql_dropper.sql" for the scripts,
   * out-argument style "array", no type-map log and the default message sink.
   */
  public JavaPublisher(boolean doLower, int customFormat,
                       int userTypes,  int methods,
                       int include, String outdir,
                       boolean jdbcTypes, String pkg, String mapping)
       throws SQLException, JPubException
  {
    this(doLower, customFormat, userTypes,  methods,
         include, outdir, jdbcTypes, pkg, mapping,
         "ORAData", "public ", "public ", true,
         "_Ctx", Options.COMPATIBLE_8i, false,
         new Hashtable(), "plsql_wrappers.sql", "JPUB_PLSQL_WRAPPERS",
         "plsql_dropper.sql", 1, 1, false,
         false, null, "array", null, false,
         JpubErrorLog.getDefaultAbstractMessages());
  }
  /**
   * Stores every option, then probes the JDBC runtime by reflection to fill the capability flags
   * that the generated code depends on.
   */
  public JavaPublisher(boolean doLower, int customFormat,
                       int userTypes,  int methods,
                       int include, String outdir,
                       boolean jdbcTypes, String pkg,
                       String mapping,
                       String oracleInterface,
                       String access, 
                       String userAccess,
                       boolean context, 
                       String context_class, 
                       int compatversion,
                       boolean forceSqljExtensionForTesting, 
                       Hashtable typeMap, String wrapperFile,
                       String wrapperPackage, String dropperFile,
                       int typeMapMode, int generateSubclass, 
                       boolean serializable, boolean toString, 
                       String genPattern, 
                       String outArguments, 
                       String typeMapLog,
                       boolean typeMapLogAppend,
                       AbstractMessages abstractMessages)
       throws SQLException, JPubException
  {
    super(doLower, customFormat,
          userTypes, methods, include, outdir, mapping);

    // With the METHODS_NONE bit set everything is plain Java; otherwise the default is SQLJ,
    // though publish can still fall back to "java" per type.
    m_extension = ( (m_methods & METHODS_NONE ) > 0 ) ? "java" : "sqlj";
    m_forceSqljExtensionForTesting = forceSqljExtensionForTesting;
    // The package is kept both as JavaName's default and in m_package; m_packageAsDir is set only
    // for a non-null package, for example "a.b" becomes "a/b" where the separator is '/'.
    JavaName.setDefaultPackage(pkg);
    
    m_package = pkg;
    if (m_package != null)
      m_packageAsDir = m_package.replace('.', File.separatorChar);
    m_omitSchemaNames = jdbcTypes;
    
    m_oracleInterface = oracleInterface;
    m_access = access;
    m_userAccess = userAccess;
    m_context = context;
    m_context_class = context_class;
    m_compatVersion = compatversion;
    if (Options.DEBUG())
    {
      System.out.println("8i or 9i Compatible:"+m_compatVersion+", "+((m_compatVersion &
                           Options.COMPATIBLE_8i)>0)+", "+((m_compatVersion & Options.COMPATIBLE_9i)>0));
    }
    m_typeMap            = typeMap;
    m_wrapperPackage     = wrapperPackage;
    m_wrapperFile        = wrapperFile;
    m_dropperFile        = dropperFile;
    m_typeMapMode        = typeMapMode;
    m_generateSubclass   = generateSubclass;
    m_serializable       = serializable;
    
    m_toString           = toString;
    m_genPattern         = genPattern;
    m_outArguments	 = outArguments;
    m_typeMapLog         = typeMapLog;
    m_typeMapLogAppend   = typeMapLogAppend;
    m_typeMapLogText     = "";

    // A null message sink falls back to the default, so later printError calls always have a
    // target.
    m_amessages          = abstractMessages == null ?
                             JpubErrorLog.getDefaultAbstractMessages()
                             : abstractMessages ;

    // determine getConnection's return type for oracle.sql.REF
    m_getConnectionReturnsType = null;
    // Unlike the probes below, failing to find getConnection is fatal: any exception becomes an
    // IllegalArgumentException and the constructor fails.
    try
    {
      m_getConnectionReturnsType = (refClass != null ?
                                    refClass :
                                    (refClass = classForName("oracle.sql.REF")))
                                              .getMethod("getConnection", null).getReturnType().getName();
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(JPubMessages.cannotDetermineSignature());
    }

    // determine whether REF has getJavaSqlConnection
    m_hasGetJavaSqlConnection = false;
    // getMethod throws NoSuchMethodException when the method is absent, which leaves the flag
    // false.
    try
    {
      (refClass != null ? refClass : (refClass = classForName("oracle.sql.REF"))).getMethod("getJavaSqlConnection", null);
      m_hasGetJavaSqlConnection = true;
    }
    catch (Exception e) {} // it doesn't have getJavaSqlConnection

    m_hasSetPhysicalConnectionOf = false;
    // Looks up setPhysicalConnectionOf(java.sql.Connection); the flag becomes true only when that
    // exact signature exists.
    try
    {
      (refClass != null ? refClass : (refClass = classForName("oracle.sql.REF"))).
                        getMethod(
                          "setPhysicalConnectionOf", new Class[]{connectionClass != null ?
                                                                 connectionClass :
                                                                 (connectionClass = classForName("java.sql.Connection"))});
      m_hasSetPhysicalConnectionOf = true;
    }
    catch (Exception e) {} // it doesn't have setPhysicalConnectionOf

    // Check whether MutableArray has the constructor signature
    // (int, Object[], ORADataFactory).
    m_hasReorderedMutableArraySig = false;
    // A missing ORADataFactory class or constructor signature throws, is caught, and leaves the
    // flag false.
    try
    {
      Class oraDataFactoryClass = Class.forName("oracle.sql.ORADataFactory");
      (mutableArrayClass != null ?
                            mutableArrayClass :
                            (mutableArrayClass = classForName("oracle.jpub.runtime.MutableArray")))
                            .getDeclaredConstructor(new Class[]{ int.class,
                                                                objectArrayClass != null ?
                                                                objectArrayClass :
                                                                (objectArrayClass = classForName("[Ljava.lang.Object;")),
                                                                oraDataFactoryClass });
      m_hasReorderedMutableArraySig = true;
    }
    catch (Exception e) {} // it doesn't have that constructor

    // Bit 16 of userTypes takes precedence over the interface string; for example userTypes 16
    // with "both" gives 1, which objectMapRequires reports as "-usertypes=jdbc". Without that bit,
    // "ORAData" and any other unlisted value give 5.
    if ((userTypes & 16) == 16)
      m_objectMap = 1;
    else if (oracleInterface.equals("CustomDatum"))
      m_objectMap = 2;
    else if (oracleInterface.equals("both"))
      m_objectMap = 6;
    else if (oracleInterface.equals("both8i"))
      m_objectMap = 7;
    else
      m_objectMap = 5;
  }

  /**
   * For example a "foo" and b "bar" add the line "# jpub.addmethodmap=foo:bar"; nothing is
   * recorded when m_typeMapLog is null.
   */
  public static void appendTypeMapLog(String a, String b)
  {
    if (m_typeMapLog != null)
    {
      m_typeMapLogText += "# jpub.addmethodmap=" + a + ":" + b + "\n";
    }
  }

  // append to existing sqlConvFunBody
  public static void appendWrapperBody(String content)
  {
    // Created lazily so publish can tell "nothing appended" (null) apart from appended content.
    if (m_sqlConvFunBody == null)
    {
      m_sqlConvFunBody = new StringBuffer();
    }
    m_sqlConvFunBody.append(content);
  }

  public static void appendWrapperDecl(String content)
  {
    if (m_sqlConvFunDecl == null)
    {
      m_sqlConvFunDecl = new StringBuffer();
    }
    m_sqlConvFunDecl.append(content);
  }

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so callers need
   * no throws clause and catch (Exception) blocks do not intercept it.
   */
  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /*
   * check if targetFileName exists,
   * and compare the file size to the new file generated
   * .tmp stands for the new file generated
   *
   */
  private void copyFile(String targetFileName, String tmpFileName)
  {
    File targetFile = new File(targetFileName);
    File tmpFile    = new File(tmpFileName);

    // In every branch the target path ends up registered, whether the old file or the new
    // temporary one survives; any exception is reported through handleException, and the temporary
    // file may then remain on disk.
    try
    {
      if ( targetFile.exists() )
      {
        // Equal lengths are required before reading; a length difference alone decides that the
        // new content replaces the old file.
        if ( tmpFile.length() == targetFile.length() )
        {
          boolean theSame = true;
          FileInputStream targetInputStream = new FileInputStream(targetFile);
          FileInputStream tmpInputStream    = new FileInputStream(tmpFile);
          final int BUFSIZE                 = 4096;
          byte[] buffer                     = new byte[BUFSIZE];
          byte[] tmpBuffer                  = new byte[BUFSIZE];

          // Both streams are read in lockstep in 4096-byte chunks; a differing byte count for any
          // read counts as different content.
          int targetLen = targetInputStream.read(buffer);
          int tmpLen    = tmpInputStream.read(tmpBuffer);
          do
          {
            if ( targetLen != tmpLen )
            {
              theSame = false;
              break;
            }
            else if (targetLen <= 0) 
            {
              break;
            }
            // Each chunk is decoded with m_encoding and compared as text rather than byte by byte.
            String tmpText = new String(tmpBuffer, m_encoding);
            String targetText = new String(buffer, m_encoding);
            if ( tmpText.compareTo(targetText) != 0 )
            {
              theSame = false;
              break;
            }
            targetLen = targetInputStream.read(buffer);
            tmpLen    = tmpInputStream.read(tmpBuffer);

          }
          while (theSame);
          targetInputStream.close();
          tmpInputStream.close();

          if ( theSame )
          {
            // if targetFile exists, and its content is the same to
            // data in stream, then we don't need to write the content again,
            // just throw out tmpFile, keep targetFile
            tmpFile.delete();
            // add targetFile into Vector:
            registerFile(targetFile);

          }
          else   // content is not the same to each other
          {
            // throw out old targetFile, keep tmpFile
            targetFile.delete();
            tmpFile.renameTo(targetFile);
            registerFile(targetFile);
          }
        }
        else
        {
          // targetFile and tmpFile has different length
          // throw out old targetFile, keep tmpFile
          targetFile.delete();
          tmpFile.renameTo(targetFile);
          registerFile(targetFile);
        }
      }
      else
      {
        // targetFile doesn't exist, so just keep tmpFile
        tmpFile.renameTo(targetFile);
        registerFile(targetFile);
      }
    }
    catch (Exception e)
    {
      handleException(e);
    }
  }

  /**
   * Always starts from an empty file: any existing file is deleted and missing parent directories
   * are created. With writeNow false the path is registered at once; temporary files use true and
   * are registered later by copyFile under their final name.
   */
  public FileOutputStream createFileOutputStream(String path,
                                                 boolean writeNow)
  {
    FileOutputStream fos;

    // If there was a file there remove it
    try
    {
      File file = new File(path);

      if ( file.exists() )
        file.delete();

      // Create the parent path so we can place the files there
      String parentPath = file.getParent();

      if ( parentPath != null )
        (new File(parentPath)).mkdirs();

      fos = new FileOutputStream(file);

      if (!writeNow) 
      {
        registerFile(file);
      }
      
      // If we're creating an .sqlj file then be sure to
      // remove a .java file if have one in the same
      // place, and vice versa.
      String alternateExt = path.endsWith(".java") ? "sqlj"
                            : path.endsWith(".sqlj")?"java"
                            : null;

      if ( alternateExt != null )
      {
        File bFile = new File(new StringBuffer(path.substring(0,path.length()-4)).append(alternateExt).toString());

        if ( bFile.exists() )
          bFile.delete();
      }
    }
    catch (Exception e)
    {
      // The failure is wrapped in a JPubException and caught at once so handleException prints the
      // cantOpenForOutput message without a stack trace; callers then receive null and must check
      // for it.
      try
      {
        throw new JPubException(((JPubMessages) Messages.getMessages()).cantOpenForOutput(path));
      }
      catch (Exception exn)
      {
        handleException(exn);
        return null;
      }
    }

    return fos;
  }

  public static String getAccess()
  {
    return m_access;
  }

  // specifies what getConnection returns: java.sql.Connection or oracle.jdbc.OracleConnection
  public static String getConnectionReturnsType()
  {
    return m_getConnectionReturnsType;
  }

  public static boolean getContext()
  {
    return m_context;
  }

  public static String getContextClass()
  {
    return m_context_class;
  }

  /**
   * Get the wrapper package part of the PL/SQL Wrapper. If the wrapper is in
   * a package and schema (user) the fq package name is
   * <code>schema.package</code>. For package declarations only the package
   * name is used. This method does that string manipulation.
   */
  public static String getDeclaredWrapperPackage()
  {
    // For example "APP.WRAP" gives "WRAP", while a name without a dot is returned unchanged.
    int dotIndex = getWrapperPackage().indexOf(".");

    if ( dotIndex >= 0 )
      return getWrapperPackage().substring(dotIndex+1);
    else
      return getWrapperPackage();
  }

  String getDir(String pkgnm)
  {
    // When the code is not 8i-compatible and no output directory is set, files go straight to the
    // working directory with no package subdirectories.
    if (!is8iCompatible() && ( m_directory == null || m_directory.equals("") ))
      return "";
    else
    {
      // An empty or null package name falls back to the default package directory; for example
      // m_directory "out" and pkgnm "a.b" give "out/a/b". When both parts are null, pathConcat
      // returns null and getPath treats that as "".
      String dir = ((pkgnm == null || pkgnm.length() == 0) ? m_packageAsDir
                    : pkgnm.replace('.',File.separatorChar));
      return pathConcat(m_directory, dir);
    }
  }

  public static String getDropperFile()
  {
    return m_dropperFile;
  }

  public static String  getGenPattern()
  {
    return m_genPattern;
  }

  public static int getGenerateSubclass()
  {
    return m_generateSubclass;
  }

  public static int getMapMode()
  {
    return m_typeMapMode;
  }

  public static int getObjectMap()
  {
    return m_objectMap;
  }

  public static boolean getOmitSchemaNames()
  {
    return m_omitSchemaNames;
  }

  public String getPath(String pkgname, String cls)
  {
    String dir = getDir(pkgname);
    // Dots in the class name become separators too, so "Foo" in directory "out/a" yields
    // "out/a/Foo" with no extension; callers add it.
    String file = cls.replace('.', File.separatorChar);
    return (dir == null || dir.equals("")) ? file : pathConcat(dir, file);
  }

  public static Hashtable getTypeMap()
  {
    return m_typeMap;
  }

  /**
   *  @param type the type in m_Writers table.
   *
   *  return the Writer instance that is stored
   *  for the type in m_Writers table.
   */
  public static Writer getTypeWriter(Type type)
  {
    // Returns null for a type that received no writer in publish's first pass or after
    // initStaticVariables cleared the table.
    return (Writer) m_Writers.get(type);
  }

  public static String getUserAccess()
  {
    return m_userAccess;
  }  

  /**
   * Builds a SQL*Plus script declaring and defining the conversion package under its unqualified
   * name; a schema-qualified package name ("schema.package") first adds the install text for that
   * schema. Returns null only when the declarations are null.
   */
  public static StringBuffer getWrapper(String sqlConvFunDecl, String sqlConvFunBody)
  {
    if ( sqlConvFunDecl == null  )
      return null;

    StringBuffer wrapperText = new StringBuffer();
    if (getWrapperPackage().indexOf(".") > 0)
    {
      int ix = getWrapperPackage().indexOf(".");
      wrapperText.append(JPubMessages.installPackage(getWrapperPackage().substring(0, ix)));
      wrapperText.append("\n");
    }
    wrapperText.append("-- Declare package containing conversion functions between SQL and PL/SQL types\n");
    wrapperText.append("CREATE OR REPLACE PACKAGE " + getDeclaredWrapperPackage() + " AS\n");
    wrapperText.append(sqlConvFunDecl);
    wrapperText.append("END " + getDeclaredWrapperPackage() + ";\n");
    wrapperText.append("/\n");
    wrapperText.append("show errors\n");
    wrapperText.append("CREATE OR REPLACE PACKAGE BODY " + getDeclaredWrapperPackage() + " IS\n");
    wrapperText.append(sqlConvFunBody);
    wrapperText.append("\nEND " + getDeclaredWrapperPackage() + ";\n");
    wrapperText.append("/\n");
    wrapperText.append("show errors\n");
    return wrapperText;
  }

  public static String getWrapperFile()
  {
    return m_wrapperFile;
  }

  public static String getWrapperPackage()
  {
    return m_wrapperPackage;
  }

  public void handleException(Exception e)
  {
    String message = e.getMessage();
    // A stack trace is printed only for unexpected exceptions: anything other than SQL, JPub or IO
    // exceptions whose message does not start with "J2T-".
    if (!(e instanceof SQLException)     &&
        !(e instanceof JPubException)      &&
        !(e instanceof IOException)      &&
        (message == null || !message.startsWith("J2T-")))
      e.printStackTrace();

    // IOExceptions are printed with toString so the exception class is shown; other exceptions
    // print only a non-null message.
    if ( e instanceof IOException )
      m_amessages.printError(e.toString());
    else if (message != null)
      m_amessages.printError(message);

    if (Options.DEBUG()) e.printStackTrace();
  }

  public static boolean hasGetJavaSqlConnection()
  {
    return m_hasGetJavaSqlConnection;
  }

  public static boolean hasReorderedMutableArraySig()
  {
    return m_hasReorderedMutableArraySig;
  }

  public static boolean hasSetPhysicalConnectionOf()
  {
    return m_hasSetPhysicalConnectionOf;
  }

  public static boolean hasToString()
  {
    return m_toString;
  }  

  /**
   * Only these fields are reset; settings such as m_compatVersion, m_access, m_objectMap and the
   * capability flags keep the values from the last constructor call.
   */
  public static void initStaticVariables()
  {
    m_getConnectionReturnsType = null;
    m_typeMap            = null;
    m_Writers            = new Hashtable();
    m_sqlConvFunDecl     = null;
    m_sqlConvFunBody     = null;
    m_wrapperPackage     = "JPUB_PLSQL_MAP";
    m_wrapperFile        = "plsql_wrapper.sql";
    m_dropperFile        = "plsql_dropper.sql";
    m_typeMapMode        = Options.PLSQL_MAP_ON;
    m_generateSubclass   = Options.GENERATE_SUBCLASS_ON;
    m_typeMapLog         = null;
    m_typeMapLogAppend   = false;
    m_typeMapLogText     = "";
  }

  public static boolean is8iCompatible()
  {
    // For example with m_compatVersion equal to Options.COMPATIBLE_8i alone, this is true and
    // is9iCompatible is false.
    return ((m_compatVersion & Options.COMPATIBLE_8i)>0);
  }

  public static boolean is9iCompatible()
  {
    return ((m_compatVersion & Options.COMPATIBLE_9i)>0);
  }

  public static boolean isJdbcUsertypes()
  {
    // m_userTypes is read from a static method, so it is static state shared by every publisher
    // instance.
    return m_userTypes == JDBC_USERTYPES;
  }

  public static boolean isSerializable()
  {
    return m_serializable;
  }

  public static boolean isSqljCompatible()
  {
    return ((m_compatVersion & Options.COMPATIBLE_SQLJ)>0);
  }

  public static String objectMapRequires(int objectMap)
  {
    // Codes 1, 2, 5, 6 and 7 correspond to the values the constructor assigns; 3 yields a
    // not-supported message and any other value a generic fallback message.
    if ( objectMap == 1 )
    {
      return "-usertypes=jdbc";
    }
    else if ( objectMap == 5)
    {
      return "-usertypes=oracle -compatible=ORAData";
    }
    else if ( objectMap == 2 )
    {
      return "-usertypes=oracle -compatible=CustomDatum";
    }
    else if ( objectMap == 6 )
    {
      return "-usertypes=oracle -compatible=both";
    }
    else if ( objectMap == 7 )
    {
      return "-usertypes=oracle -compatible=both8i";
    }
    else if ( objectMap == 3 )
    {
      return JPubMessages.typeNotSupported();
    }
    else
      return JPubMessages.whatAreYouTalkingAbout();
  }

  public static boolean outArray()
  {
    return "array".equalsIgnoreCase( m_outArguments );
  }

  public static boolean outHolder()
  {
    return "holder".equalsIgnoreCase( m_outArguments );
  }

  public static boolean outReturn()
  {
    return "return".equalsIgnoreCase( m_outArguments );
  }

  static String pathConcat(String parent, String child)
  {
    // Empty and null parts are dropped instead of producing a stray separator; for example ("out",
    // "a/b") gives "out/a/b" and ("", "a/b") gives "a/b".
    if (parent == null || parent.length() == 0) return child;
    if (child == null || child.length() == 0) return parent;
    return parent+File.separatorChar+child;
  }

  public String[] publish(boolean trace)
  {
    // Registers this instance with Publisher before any accessor, map or writer is created.
    Publisher.setPublisher(this);

    // which Accessor to use
    Accessor      accessor = (m_userTypes == JDBC_USERTYPES ?
                              (Accessor) new SqlAccessor() : new CustomAccessor());

    // The mapping option is loaded before the first JavaMap is built in the loop below.
    JavaMap.mapInit(m_mapping);

    InterfaceWriter itfWriter = null;
    SqljMethodWriter methodWriter = null;
    // A method writer exists only for SQLJ output; for ".java" output every writer below receives
    // null, so no SQLJ method bodies can be generated.
    if (m_extension.equals("sqlj"))
    {
      methodWriter = new SqljMethodWriter((m_methods & METHODS_NAMED) > 0);
    }

    itfWriter = InterfaceWriter.createInterfaceWriter(m_userTypes,
                                                      m_oracleInterface);

    if(Options.DEBUG()) System.out.println("Creating Writers");
    // First pass: builds one writer per eligible user type and stores it in m_Writers; the second
    // pass writes files only for types that got one here.
    Enumeration typeEnum = Type.getUserTypes();
    while (typeEnum.hasMoreElements())
    {
      try
      {
        Type                 type = (Type) typeEnum.nextElement();
        Name                 name = type == null ? null : type.getNameObject();
        // For example context name "S" and simple name "T" give "S.T", the form in which this pass
        // looks up the type map.
        String               mapkey =  type == null ? null :
          name.getContextName() + "." + name.getSimpleName();

        String          declClass = type == null ? null : name.getDeclClass();

        // Don't build an accessor for collection types
        if (type == null ||
            ( m_userTypes == JDBC_USERTYPES && type instanceof SqlType && ((SqlType) type).isCollection() ))
          continue;
        // Check for map
        if (type instanceof SqlType && getTypeMap().get(mapkey)!=null)
          continue;
        // Don't build an accessor for SQL statement without calls
        if (type instanceof SqlStatementType && !type.hasMethods()) continue;
        if (trace) 
	{
          m_amessages.printError(name.toString());
        }
        JavaMap map = new JavaMap(type);
        Writer thisWriter = null;

        // The same condition is computed again as sqljserial in the second pass to choose the file
        // extension; the two must stay in step or a SQLJ body could land in a .java file.
        boolean methodWriterUsed = ((m_methods & METHODS_NONE) == 0) &&
                                   (is8iCompatible()|| 
                                    ((m_methods & METHODS_ALWAYS) >0) || 
				    type.hasMethods() || 
		                    type.hasMethodsInSubclasses());
        if (Options.DEBUG()) System.out.println("Creating Writer for " + type.getNameObject().getSimpleName()+ ", genSqlj:"+methodWriterUsed);
        // Branch order matters: collection, opaque, package and statement types are tested before
        // the generic SqlType case, and collection writers never receive a method writer.
        if (type instanceof SqlType && ((SqlType) type).isCollection())
        {
          thisWriter=new SqlArrayWriter(declClass, (SqlType) type, map,
                                        itfWriter, m_omitSchemaNames, m_oracleInterface);

        }

        else if (type instanceof SqlType && ((SqlType) type).isOpaque())
        {
          thisWriter=new SqlOpaqueWriter(declClass, (SqlType) type, map,
                                         itfWriter, methodWriterUsed?methodWriter:null,
                                         m_omitSchemaNames, m_oracleInterface);
          // Opaque and object types also get their REF class written here, during the first pass,
          // before any declaration file is written.
          writeRefFile((SqlName)name, (SqlType) type, map,
		       accessor, itfWriter, methodWriter);
        }
        else if (type instanceof SqlType && ((SqlType) type).isPackage())
        {
          thisWriter=new SqlPackageWriter(declClass,
                                          (SqlType) type, map,
                                          methodWriterUsed?methodWriter:null,
                                          m_omitSchemaNames, m_oracleInterface);
        }
        else if (type instanceof SqlStatementType)
        {
          if (type.hasMethods())
            thisWriter=new SqlStatementWriter(declClass,
                                              (SqlType) type, map, methodWriterUsed?methodWriter:null,
                                              m_omitSchemaNames, m_oracleInterface);
        }
        else if (type instanceof SqlType)
        {
          Accessor a = accessor;
          thisWriter=new SqlObjectWriter(declClass, (SqlType) type,
                                         map, a, itfWriter, 
                                         methodWriterUsed?methodWriter:null,
                                         m_omitSchemaNames, 
                                         m_oracleInterface,
                                         methodWriterUsed);
          writeRefFile((SqlName)name, (SqlType) type, map,
		       a, itfWriter, methodWriter);
        }
        else if (type instanceof JavaBaseType)
        {
          thisWriter=new JavaTypeWriter((JavaType) type, map,
                                        new JavaAccessor(), methodWriter, m_oracleInterface);
        }
        // Types matching no branch, or statement types without methods, get no entry and are
        // ignored later.
        if(thisWriter!=null){
          // keyed by the type object itself
          m_Writers.put(type,thisWriter);
        }
       }
       catch (Exception ex) { handleException(ex); }

    }
    if(Options.DEBUG()) System.out.println("Publishing SQL and PL/SQL Types");
    // iterate through and publish all user types
    typeEnum = Type.getUserTypes();
    while (typeEnum.hasMoreElements())
    {
      Type          type = (Type) typeEnum.nextElement();
      Name          name = type.getNameObject();
      Writer        thisWriter = null;

     // Mapped types are tested here by name.toString(), not by the "context.simple" key used in
     // the first pass.
     if ((thisWriter = getTypeWriter(type))==null ||     //if there is no associated writer or
         ((name instanceof SqlName) && getTypeMap().get(name.toString())!=null)) continue; //if this type is mapped type.
         
      try
      {
	String declClass  = name.getDeclClass();
	String declPkg    = name.getDeclPackage();
	if(Options.DEBUG()) System.out.println("Declared class name: " + name + ", "+declClass + "," + declPkg + 
					    (type instanceof SqlType?", SqlType":", not a SqlType"));
	boolean    sqljserial = (m_methods & METHODS_NONE) == 0 &&
	             (is8iCompatible()|| ((m_methods & METHODS_ALWAYS) >0) || 
		       type.hasMethods() || type.hasMethodsInSubclasses());
	// For example with methods enabled and 8i compatibility, m_extension "sqlj" is used; a type
	// with no methods in SQLJ mode without 8i compatibility or METHODS_ALWAYS gets "java".
	String extension = sqljserial ? m_extension : "java";

	// collections are always written as plain java
	if(type instanceof SqlType && ((SqlType) type).isCollection())
	  extension = "java";
        // force the sqlj extension for testing
        if (m_forceSqljExtensionForTesting && m_extension.equals("sqlj")) 
        {
          extension = m_extension;
        }
        // For example getPath "out/a/Foo" gives temporary "out/a/Foo_tmp.sqlj" and final
        // "out/a/Foo.sqlj".
        String tFile = getPath(declPkg, declClass) + "_tmp." + extension;
        String aFile = getPath(declPkg, declClass) + "." + extension;

        // writeNow is true because the temporary file must not be reported; copyFile registers the
        // final name instead.
        FileOutputStream os = createFileOutputStream(tFile, true);
        if (os != null)
        {
          OracleOutputStreamWriter w = new OracleOutputStreamWriter(os, m_encoding);
          // A package line is written only for a non-empty package; otherwise the class lands in
          // the default package.
          if (declPkg != null && declPkg.length() != 0)
          {
              String packageName = "package " + declPkg + ";\n\n";
              w.write(packageName, 0, packageName.length()); // write a package line
          }
          if (Options.DEBUG())
          {
            System.out.println("Declared class declClass="+declClass);
          }
          String writerDecl = thisWriter.writeDeclaration();
          w.write(writerDecl, 0, writerDecl.length());
          w.close();
          os.close();
          // replace aFile with tFile unless the content is unchanged
          copyFile(aFile, tFile);

          // GENERATE_SUBCLASS_OFF suppresses the user subclass. GENERATE_SUBCLASS_FORCE overwrites
          // an existing subclass, and any other value writes it only when neither a .java nor a
          // .sqlj file already exists.
          if (m_generateSubclass != Options.GENERATE_SUBCLASS_OFF)
          {

            // Check accessor class for subclass
            String useClassName = name.getUseClass(name.getUsePackage());
            if (Options.DEBUG())
            {
              System.out.println("Use class useClass="+useClassName);
            }
            // Only the top-level part before "$" names the file, so "Foo$Bar" writes "Foo"; a "$"
            // at index 0 is left in place.
            int idx = useClassName.indexOf("$");

            String shortUseClassName = (idx > 0) ? useClassName.substring(0, idx) : useClassName;

            // The subclass file is written directly, not through a temporary file, and is
            // registered on creation because writeNow is false.
            String myaFile = getPath(name.getUsePackage(), shortUseClassName) + "." + extension;
            File extsFile = new File(myaFile);
            File altsFile = new File(getPath(name.getUsePackage(), shortUseClassName) + "." +
                                     (extension.equals("java") ? "sqlj" : "java"));

            // Don't overwrite existing
            if ( !myaFile.equals(aFile) && ((!extsFile.exists() && !altsFile.exists())||m_generateSubclass==Options.GENERATE_SUBCLASS_FORCE))
            {
              FileOutputStream os_aFile = createFileOutputStream(myaFile,false);
              // Useclass does not exist so write top level class writer
              if (os_aFile != null)
              {
                String pkgnm = name.getUsePackage();
                OracleOutputStreamWriter w_aFile = new OracleOutputStreamWriter(os_aFile, m_encoding);
                if (pkgnm != null && pkgnm.length() != 0)
                {
                  String packageName = "package " + pkgnm + ";\n\n";
                  w_aFile.write(packageName, 0, packageName.length()); // write out a package line
                }
                String writerUseDecl = thisWriter.writeUserDeclaration();
                w_aFile.write(writerUseDecl, 0, writerUseDecl.length());
                w_aFile.close();
                os_aFile.close();
              }
            }
          }
        }
       if (Options.DEBUG())
       {
         System.out.println("Declared interface hasDeclItf="+name.hasDeclItf());
       }
        // The declared interface is written only when there is no use interface, and goes through
        // the same temporary-file swap.
        if (name.hasDeclItf() && ! name.hasUseItf())
        {
          String declItf = name.getDeclItf(), declItfPkg = name.getDeclItfPackage();
          String tFileItf = getPath(declItfPkg, declItf) + "_tmp.java";
          String aFileItf = getPath(declItfPkg, declItf) + ".java";
          FileOutputStream osItf = createFileOutputStream(tFileItf, true);
          if (osItf != null)
          {
            OracleOutputStreamWriter wItf = new OracleOutputStreamWriter(osItf, m_encoding);
            if (declItfPkg != null && declItfPkg.length() != 0) // write out a package line
            {
              String packageName = "package " + declItfPkg + ";\n\n";
              wItf.write(packageName, 0, packageName.length());
            }

            String writerItf = thisWriter.writeItfDeclaration();
            wItf.write(writerItf, 0, writerItf.length());
            wItf.close();
            osItf.close();
            // replace aFileItf with tFileItf unless the content is unchanged
            copyFile(aFileItf, tFileItf);
          }
        }
  
       if (Options.DEBUG())
       {
         System.out.println("Use interface hasUseItf="+name.hasUseItf());
       }
	if(name.hasUseItf())
	{
          String useItf = name.getUseItf(), useItfPkg = name.getUseItfPackage();
          String tFileUseItf = getPath(useItfPkg, useItf) + "_tmp.java";
          String aFileUseItf = getPath(useItfPkg, useItf) + ".java";
          FileOutputStream osUseItf = createFileOutputStream(tFileUseItf, true);
          if (osUseItf != null)
          {
            OracleOutputStreamWriter wUseItf = new OracleOutputStreamWriter(osUseItf, m_encoding);
            if (useItfPkg != null && useItfPkg.length() != 0) // write out a package line
            {
              String packageName = "package " + useItfPkg + ";\n\n";
              wUseItf.write(packageName, 0, packageName.length());
            }
            String writerUseItf = thisWriter.writeUserItfDeclaration();
            wUseItf.write(writerUseItf, 0, writerUseItf.length());
            wUseItf.close();
            osUseItf.close();
            // replace aFileUseItf with tFileUseItf unless the content is unchanged
            copyFile(aFileUseItf, tFileUseItf);
          }
          
        }
        
        // Types with both conversion functions log a five-field entry, for example
        // "jpub.addtypemap=<type>:<class>:<target>:<pkg>.<into>:<pkg>.<outof>"; other SQL names
        // log only type and class. The class is the user subclass when one exists, else the
        // declared class.
        if ((name instanceof SqlName) && m_typeMapLog != null && ((SqlName)name).hasConversion()
            && ((SqlName)name).getIntoConversion() != null && ((SqlName)name).getOutOfConversion() != null )
        {
          SqlName n = (SqlName) name;
          String useClass ;                 
          if (n.hasUserSubclass())
          {
            useClass = n.getUseClass ( n.getUsePackage() );
          }
          else
          {
            useClass = n.getDeclClass();
          }
          m_typeMapLogText += "jpub.addtypemap=" +
                              n.getFullTypeName(1) + ":" + useClass + ":" +
                              n.getTargetTypeName() + ":" + getWrapperPackage() + "." + n.getIntoConversion() + ":" +
                              getWrapperPackage() + "." + n.getOutOfConversion() + "\n" ;
        }
        else
        {
          if (name instanceof SqlName && m_typeMapLog != null)
          {
            SqlName n = (SqlName) name;
            String useClass ;                 
            if (n.hasUserSubclass())
            {
              useClass = n.getUseClass (  n.getUsePackage() );  
            }
            else
            {
              useClass = n.getDeclClass();
            }
            m_typeMapLogText += "jpub.addtypemap=" +
              n.getFullTypeName(1) + ":" + useClass + "\n";
          }
        }
      }
      catch (Exception ex) { handleException(ex); }
    }

    if (Options.DEBUG())
      System.out.println("Writing PL/SQL Wrapper and Dropper Scripts");
    // Write sql declaration of the plsql record types.
    StringBuffer sqlTypeDecls = new StringBuffer();
    StringBuffer sqlConvFuns  = new StringBuffer();
    StringBuffer stubBodies   = new StringBuffer();
    StringBuffer dropStmt     = new StringBuffer();
    boolean showNoTypes = true;


    Enumeration sqlTypeEnum = SqlType.getPlsqlUserTypes();

    while (sqlTypeEnum.hasMoreElements())
    {

      SqlType   sqlType = (SqlType) sqlTypeEnum.nextElement();
      SqlName   sqlName = sqlType.getSqlName();
      Writer    thisWriter  = null;

      if (Options.DEBUG())
      {
        try
        {
          System.out.println("[JavaPublisher] PLSQL Wrapper Generation -- " + sqlName.getTypeName() + ":" + sqlName.getTargetTypeName() +
                             ", hasConversion:" + sqlType.hasConversion() +
                             ", getSqlTypeDecl: " + (sqlType.getSqlTypeDecl() != null) +
                             ",isPlsqlRecord():" + sqlType.isPlsqlRecord());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }

      // check if sqlName is a record/table component and see if we have
      // declared a javaclass for this.
      if (getTypeMap().get(sqlName.toString()) == null &&
          ((thisWriter = getTypeWriter(sqlType)) != null)
         )
      {
        if (  sqlType.isPlsqlRecord() || sqlType.isPlsqlTable() )
        {
          showNoTypes = true;
          try
          {
            if (sqlType.getSqlTypeDecl() != null)
            {
              sqlTypeDecls.append(sqlType.getSqlTypeDecl());
              dropStmt.append(sqlType.getSqlTypeDrop());
            }
            if (sqlType.getConversionFunDecl() != null)
            {
              sqlConvFuns.append(sqlType.getConversionFunDecl());
            }
            if (sqlType.getConversionFunBody() != null)
            {
              stubBodies.append(sqlType.getConversionFunBody());
            }
          }
          catch (Exception e)
          {
            handleException(e);
          }
        }
      }
    }

    /* add methods */

    if (m_sqlConvFunBody != null)
    {
      stubBodies.append(m_sqlConvFunBody);
    }
    if (m_sqlConvFunDecl != null)
    {
      sqlConvFuns.append(m_sqlConvFunDecl);
    }
    // When nothing was collected, no script is written; with a type-map log configured, a note
    // that there are no PL/SQL types is printed instead.
    if  ( stubBodies.length() == 0 && sqlConvFuns.length() == 0 )
    {
      if (m_typeMapLog != null )
      {
        if ( showNoTypes )
        {
          m_amessages.printError(JPubMessages.noPlsqlTypes());
        }
      }
    }
    else
    {
      // write out the plsql compilation unit if a filename is given
      if ( getWrapperFile() != null && ! getWrapperFile().equals("") )
      {
        try
        {
          FileOutputStream osPw = createFileOutputStream(getWrapperFile(), false);
          OracleOutputStreamWriter wPw = new OracleOutputStreamWriter(osPw, m_encoding);

          wPw.write(sqlTypeDecls.toString());
          // write mapping functions
          wPw.write (getWrapper( sqlConvFuns.toString(), stubBodies.toString() ).toString());
          wPw.write("exit\n");
          wPw.close();
          osPw.close();
          FileOutputStream osDrop = createFileOutputStream(getDropperFile(), false);
          OracleOutputStreamWriter wDrop = new OracleOutputStreamWriter(osDrop, m_encoding);

          dropStmt.append("DROP PACKAGE " + getDeclaredWrapperPackage() + ";\n");
          wDrop.write(dropStmt.toString());
          wDrop.write("exit\n");
          wDrop.close();
          osDrop.close();
          m_amessages.printError(JPubMessages.writePlsqlPackage(getWrapperPackage(), getWrapperFile(),
                                                                getDropperFile()));
        }
        catch (IOException e)
        {
          m_amessages.printError(JPubMessages.unableWritePlsqlPackage(getWrapperPackage(), getWrapperFile(),
                                                                      getDropperFile(), e.getMessage()));
        }
      }
      else   // print to stdout
      {
        m_amessages.printError("--- SQL type definition for " + getWrapperPackage() + " ---" );
        m_amessages.printError(sqlTypeDecls.toString());
        m_amessages.printError("--- END SQL type definition for " + getWrapperPackage() + " ---");
        m_amessages.printError("--- Conversion function definition for " + getWrapperPackage() + " ---" );
        m_amessages.printError(getWrapper( sqlConvFuns.toString(), stubBodies.toString() ).toString());
        m_amessages.printError("--- END conversion function definition for " + getWrapperPackage() + " ---" );
      }
      // Content of type-map log
      if (m_typeMapLog != null && m_typeMapLogText.length() > 0)
      {
        try
        {
          FileOutputStream fos = new FileOutputStream(m_typeMapLog, m_typeMapLogAppend);
          OracleOutputStreamWriter os = new OracleOutputStreamWriter(fos, m_encoding);
          os.write(m_typeMapLogText);
          os.close();
          fos.close();
        }
        catch (IOException e)
        {
          m_amessages.printError(JPubMessages.unableWriteTypeMapLog(m_typeMapLog, e.getMessage()));
        }

      }
    }

    // Write out Holder Classes
    String[] holderNames = StyleMap.getUsedHolderFileNames();
    String[] holderStrings = StyleMap.getUsedHolderTexts();
    for (int i=0; i<holderNames.length; i++)
    {
      String hDir = getDir("");
      String hFile = (hDir == null || hDir.equals("") ? "" : hDir + File.separator) + holderNames[i] ;
      // Registered by path before opening, because createFileOutputStream with writeNow true does
      // not register it.
      registerFile(hFile);
      FileOutputStream holderFos = createFileOutputStream(hFile, true);
      if (holderFos != null)
      {
        try
        {
          OracleOutputStreamWriter holderOsW = new OracleOutputStreamWriter(holderFos, m_encoding);
          holderOsW.write(holderStrings[i], 0, holderStrings[i].length());
          holderOsW.close();
          holderFos.close();
        }
        catch (UnsupportedEncodingException e)
        {
          m_amessages.printError("Unable to write Holder classes: " + e.getMessage());
        }
        catch (IOException e)
        {
          m_amessages.printError("Unable to write Holder classes: " + e.getMessage());
        }
      }
    }
    // The array from finishPublishing is the method's result.
    String[] result = finishPublishing();
    if (Options.DEBUG())
    {
        for (int i=0; i<result.length; i++)
            System.out.println("[Generated " + result[i] + "]");
    }
    return result;
}


  // Add file to fileNameVector
  private void registerFile(File aFile)
  {
    try
    {
      // Stores the canonical path; if resolving it fails, the file is silently left unregistered.
      registerFile(aFile.getCanonicalPath());
    }
    catch (IOException ie)
    {}
  }

  // Add file to fileNameVector
  private void registerFile(String filePath)
  {
     if (Options.DEBUG()) System.out.println("register File: " + filePath);
    m_fileNameVector.addElement(filePath);
  }

  public static void setDropperFile(String fileName)
  {
    m_dropperFile = fileName;
  }

  public static void setGenPattern(String genPattern)
  {
    m_genPattern = genPattern;
  }

  public void setLangName(String className, String extra, String recordName)
      throws JPubException
  {
    // Only className and extra are forwarded; recordName is not passed on.
    super.setLangName(className, null, extra, null, true, null, null);
  }

  public static void setWrapperFile(String fileName)
  {
    m_wrapperFile = fileName;
  }

  public static void setWrapperPackage(String packageName)
  {
    m_wrapperPackage = packageName;
  }

  private void writeRefFile(SqlName sqlName, SqlType sqlType,
                            Map m,
			    Accessor theUserAccess,
                            InterfaceWriter itfWriter,
                            MethodWriter methodWriter)
    throws IOException, SQLException, JPubException
    {
        // Write out the declaration for the REF type
        Writer w = null;
        OracleOutputStreamWriter osw = null;
        FileOutputStream os = null;
        // Get package and class names for the implementing class
        String usePkg = sqlName.getUsePackage();
        // The REF class is named after the use class plus "Ref", so "Emp" in package "a" becomes
        // "EmpRef.java" under the directory for "a".
        String useClass = sqlName.getUseClass(usePkg);

        String tempRefFile = getPath(usePkg, useClass + "Ref") + "_tmp.java";

        String refFile = getPath(usePkg, useClass + "Ref") + ".java";

        // no REF class is written for JDBC user types
        if (m_userTypes != JDBC_USERTYPES)
            os = createFileOutputStream(tempRefFile, true);
        if (os != null)
        {
            w = new SqlRefWriter(useClass, sqlType, m, theUserAccess,
                                 itfWriter, methodWriter, m_omitSchemaNames, m_oracleInterface);
            osw = new OracleOutputStreamWriter(os, m_encoding);
            if (usePkg != null && usePkg.length() != 0)
            {
                String writerDeclPackageName = "package " + usePkg + ";\n\n";

                osw.write(writerDeclPackageName, 0, writerDeclPackageName.length());
            }
            String writerDecl = w.writeDeclaration();
            osw.write(writerDecl, 0, writerDecl.length());
            osw.close();
            os.close();
            // replace refFile with tempRefFile unless the content is unchanged
            copyFile(refFile, tempRefFile);
        }
    }
}
