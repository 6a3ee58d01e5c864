/*
 * Runs one pass of the publisher. It resets static state in the collaborating classes, parses the
 * command-line options, and connects to the database only when the options call for it. Type and
 * SQL specs from an input file and from option strings go into a Publisher, and it collects the
 * generated file names from Java-to-Java rewriting, proxy generation and publishing, in that
 * order. After the shared static connection is closed, it can rewrite the collected arguments into
 * sqlj-style options, run the sqlj translator over the generated sources, delete the translated
 * .sqlj files and then load the proxies.
 */
package oracle.jpub;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jpub.genproxy.GenProxy;
import oracle.jpub.genproxy.PlsqlProxy;
import oracle.jpub.j2j.J2JRewriter;
import oracle.jpub.mesg.AbstractMessages;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;
import oracle.jpub.publish.IntypeParser;
import oracle.jpub.publish.JavaOptions;
import oracle.jpub.publish.JavaPublisher;
import oracle.jpub.publish.MethodModeFilter;
import oracle.jpub.publish.MethodTypeFilter;
import oracle.jpub.publish.ParseException;
import oracle.jpub.publish.Publisher;
import oracle.jpub.publish.SqljMethodWriter;
import oracle.jpub.sqlrefl.JavaName;
import oracle.jpub.sqlrefl.Method;
import oracle.jpub.sqlrefl.SqlName;
import oracle.jpub.sqlrefl.SqlStatementType;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.SqlTypeWithFields;
import oracle.jpub.sqlrefl.SqlTypeWithMethods;

import sqlj.tools.Sqlj;
import sqlj.util.io.UCode_CharStream;

public class Doit
{
  /**
   * Shared connection. doConnect sets it, main overwrites it with doConnect's result on each run,
   * and main's finally block closes it. Because it is static, its value persists between calls in
   * the same JVM.
   */
  private static Konnection conn = null;

  /**
   * Builds a two-entry classpath fragment made of the output directory and its classes
   * subdirectory. A -d value takes precedence over -dir, which takes precedence over ".". Example
   * on Unix: with -d=out this returns "out:out/classes"; with neither option set it returns
   * ".:./classes".
   */
  public static String askJPub4Dir()
  {
    // Ask JPub what the output dir is
    String jpub4dir = Options.getD();
    // Both null and the empty string count as "not given", so an empty -d still falls back to -dir
    // or ".".
    if (jpub4dir == null || jpub4dir.length() == 0)
    {
      // The default here is "." unless a directory was given with -dir.
      if (Options.getDir() == null)
        jpub4dir = ".";
      else
        jpub4dir = Options.getDir();
    }
      
    // The path separator joins classpath entries (":" or ";"), while the file separator joins
    // directory names within one entry.
    String pathSeparator = File.pathSeparator;
      
    String fileSeparator = File.separator;
      
    String returnString;
      
    // If output dir was set to "c:\xxx",
    // set new path to the form below
    if (jpub4dir != null && !jpub4dir.equals(""))
    {
      // Example on Windows with jpub4dir "c:\gen": "c:\gen;c:\gen\classes".
      returnString = jpub4dir + pathSeparator + jpub4dir + fileSeparator +  "classes";
    }
    else
    {
      // Reached only when -d was empty and getDir returned the empty string, because a null getDir
      // already produced ".".
      returnString = "." + pathSeparator + "." + fileSeparator + "classes";
    }
      
    if (Options.DEBUG())
    {
      System.out.println("Append to sqlj classpath: " + returnString);
    }
    
    return(returnString);
  }

  /**
   * Connect to the database if a connection is required.
   */
  private static Konnection doConnect(boolean connect,
                                      JavaOptions options,
                                      Messages messages)
  {
    // A user is the precondition for any connection attempt, whatever the connect flag says.
    String user = options.getUser();
    if (user.length() <= 0)
    {
      // The missing-user error is reported only when a connection was actually required, so runs
      // that need no database stay silent.
      if (connect)
        messages.printError(messages.noUser());
      return null;
    }
    // A user was given but nothing needs the database, so no connection is opened.
    if (!connect)
      return null;
    
    String driver   = options.getDriver();
    String url      = options.getUrl();
    String password = options.getPassword();
    String database = options.getDatabase();
    // The database value is appended directly to the URL with no separator. A URL "X" and a
    // database "Y" give "XY".
    if (database.length() > 0)
      url += database;
    
    if (Options.DEBUG())
      System.out.println("Connecting: " + user + "/" + "********" + " - url: " + url + " - driver: " + driver);
    
    try
    {
      conn = new Konnection(url, user, password, driver);
      if (Options.DEBUG())
        System.out.println("Successfully got a connection!");
    }
    catch (Exception e) { messages.handleException(e); }
    
    if (conn == null)
      messages.printError(messages.cantConnect(user));
      
    return conn;
  }

  /**
   * Resets the static state of the reflection, option, publisher and writer classes. This lets a
   * second call to main in the same JVM start without leftovers from the previous run, and main
   * calls it before anything else.
   */
  public static void initStaticVariables()
  {
    // reinitialize static variables in case this is not the first run
    Konnection.resetRegisteredDrivers();

    SqlName.initStaticVariables();
    JavaName.setDefaultPackage(null);

    JavaOptions.initStaticVariables();
    Publisher.initStaticVariables();
    JavaPublisher.initStaticVariables();
    SqlType.sqlTypeInit();
    SqlTypeWithFields.sqlTypeInit();
    SqlTypeWithMethods.sqlTypeInit();
    try
    {
      // Probes for the web-service assembler class. If it cannot be loaded, the two proxy resets
      // are skipped and the Throwable is swallowed.
      Class.forName("oracle.j2ee.ws.tools.wsa.Main");
      GenProxy.initStaticVariables();
      PlsqlProxy.initStaticVariables();
    }
    // Note that this catches exceptions thrown by static initialization
    // code as well
    catch (Throwable t)
    {
    }
    // These two resets run whether or not the probe above succeeded.
    SqlStatementType.initStaticVariables();
    SqljMethodWriter.initStaticVariables();
  }

  /**
   * Call to the main Publisher function
   * @param orgArgs command line arguments
   */
  public static void main(String[] orgArgs)
  {
    // Entry point with no external message sink. The returned file list is discarded.
    main(orgArgs, (AbstractMessages)null);
  }

  /**
   * Variant that takes an extra argument of type AbstractMessages
   * @return the list of output files
   */
  public static String[] main(String[] orgArgs, AbstractMessages messages)
  {
    // Stays null until generation succeeds, and is replaced by an empty array before being
    // returned, so callers never receive null.
    String[] result = null; // function result: output source files
    Messages msgs = null;   // messages
    JavaOptions javaOptions = null;

    initStaticVariables();

    try
    {
      // intialize variables
      String encoding = null;
      
      // intialize Messages
      if(messages == null)
        msgs = new JPubMessages();
      else
        msgs = new JPubMessages(messages);
      // Registers msgs globally. Note that JavaOptions and JavaPublisher receive the caller's
      // messages argument, which may be null, rather than msgs.
      Messages.setMessages(msgs);
      
      // parse and validate options
      try
      { javaOptions = new JavaOptions(orgArgs, messages); }
      catch (Exception e) { msgs.handleException(e); }
      // A fatal option error returns an empty array immediately. Translation and proxy loading are
      // skipped, but the finally block still runs.
      if (javaOptions == null || (javaOptions != null && javaOptions.isFatal()))
        return new String[] {};  // abort if there is a fatal option error
      
      // -- Get things going
      
      boolean connect = // do we need to connect?
        (( javaOptions.getTypes() != null && javaOptions.getTypes().length()>0 ) ||
         ( javaOptions.getSql()   != null && javaOptions.getSql().length()>0 )   ||
         ( javaOptions.getSqlStatements() != null &&
           javaOptions.getSqlStatements().length() > 0 )                          ||
         ( javaOptions.getInputfile() != null )                                   ||
         ( javaOptions.getProxyClassesAtServer() != null )                        ||
         ( javaOptions.getJavaClasses() != null )                                 ||
         ( javaOptions.getUser()     != null && javaOptions.getUser().length()>0
           && javaOptions.getPassword() != null &&
           javaOptions.getPassword().length()>0 )                                 ||
         (( Options.sqljArgs() == null || Options.sqljArgs().size() == 0) &&
          (( javaOptions.getProxyClasses() == null || javaOptions.getProxyClasses().length() == 0) &&
           ( javaOptions.getWSDL() == null || javaOptions.getWSDL().length() == 0   ))));
      
      // The connect flag is true when types, SQL, SQL statements, an input file, server-side proxy
      // classes or Java classes are given, or when both user and password are non-empty. It is
      // also true when there are no sqlj arguments, no proxy classes and no WSDL. Example: with no
      // options at all, the last clause makes it true; with only -proxyclasses set and no user, it
      // is false.
      if (Options.DEBUG())
        System.out.println("Option require connection: "+connect+" '"+javaOptions.getTypes()+"'  '"+javaOptions.getSql()+"'   '"+javaOptions.getSqlStatements()+"'");

      // make a connection if needed
      conn = doConnect(connect, javaOptions, msgs);
      
      try
      {
        if (conn != null)
        {
          // Drivers without JDBC 2 support only trigger error messages when user-type or LOB
          // mapping bits are requested, and the run continues. Each test requires every bit of the
          // mask to be set.
          if (!conn.supportsJdbc2())
          {
            int mapping = javaOptions.getMapping();
            if ((mapping & Publisher.JDBC_USERTYPES) == Publisher.JDBC_USERTYPES)
              msgs.printError(msgs.noSQLData());
            if ((mapping & Publisher.JDBC_LOBTYPES) == Publisher.JDBC_LOBTYPES)
              msgs.printError(msgs.noLobTypes());
          }
        }
            
        // The encoding is used both for the generated code and for reading the input file below.
        encoding = javaOptions.getEncoding();
        Publisher publisher = null;
        // A publisher exists only when there is a connection. Without one, only the Java-to-Java
        // and proxy paths can produce output.
        if (conn != null)
        {
          try
          {
            javaOptions.getCompatVersion();
            // The publisher gets the raw messages argument, not msgs.
            publisher = new JavaPublisher(
              javaOptions.getTransitive(),
              javaOptions.getCase(),
              javaOptions.getMapping(),
              javaOptions.getMethods(),
              3, // name clash mode
              Options.getDir(),
              javaOptions.getOmitSchemaNames(), 
              (javaOptions.getPackage()==null)?"":javaOptions.getPackage(),
              encoding,
              javaOptions.getCompatibility(),
              javaOptions.getJavaAccess(),
              javaOptions.getJavaUserAccess(),
              javaOptions.getContext(),
              javaOptions.getContextClass(),
              javaOptions.getCompatVersion(),
              javaOptions.fSEFT(),
              javaOptions.getTypeMap(),
              javaOptions.getPLSQLWrapperFile(),
              javaOptions.getPLSQLWrapperPackage(),
              javaOptions.getPLSQLDropperFile(),
              javaOptions.getTypeMapMode(),
              javaOptions.getGenerateSubclass(),
              javaOptions.getSerializable(),
              javaOptions.getToString(),
              javaOptions.getGenPattern(),
              javaOptions.getOutArguments(),
              javaOptions.getTypeMapLog(),
              javaOptions.appendTypeMapLog(),
              messages);
          }
          catch (Exception e)
          {
            // Failing to build the publisher ends the run with no output files. The connection is
            // still closed by the finally block.
            msgs.handleException(e);
            return new String[0];
          }
        }

        // Retrieve input parameters: intype file, extype files, filters, etc
        String             inputfile   = javaOptions.getInputfile(); 
        // When the three values are empty strings, spec is just two spaces. That is why length
        // greater than 2 is used below to mean "some spec was given".
        String spec =  javaOptions.getTypes() + " " + javaOptions.getSql() + " " + javaOptions.getSqlStatements();
        boolean            fatalError  = false;
        boolean            typesExist  = false;

        if (Options.DEBUG())
          System.out.println("Publish options: "+inputfile+", "+spec+", "+javaOptions.getJ2JClasses()+", "+javaOptions.getJavaClasses()+", "+javaOptions.getProxyClasses()+", "+javaOptions.getProxyClassesAtServer()+", "+javaOptions.getWSDL());

        if (publisher != null)
        {
          // With no input file, no spec and no Java, proxy or WSDL input, every type and package
          // is added for publishing.
          if ( inputfile == null && spec.length() <= 2 &&
               javaOptions.getJavaClasses() == null && javaOptions.getJ2JClasses() == null &&
               javaOptions.getProxyClasses() == null && javaOptions.getProxyClassesAtServer() == null &&
               javaOptions.getWSDL() == null)
          {
            // no input file and no types given: publish everything
            publisher.addAllTypes();
            publisher.addAllPackages();      
          }
          else
          {
            try
            {
              // The input file is parsed before the spec string, and both feed the same publisher.
              // A failure in the file parse skips the spec parse because both share one try block.
              if ( inputfile != null )
              {
                IntypeParser parser1 = 
                  new IntypeParser(
                    new UCode_CharStream(new LFInputStream(new FileInputStream(inputfile)), encoding, new JpubErrorLog(messages)));
                parser1.initParser(inputfile, messages);
                parser1.CompilationUnit(publisher);
              }
              if (spec.length() > 2)
              {
                IntypeParser parser2 =
                  new IntypeParser(
                        new UCode_CharStream(new StringReader(spec), new JpubErrorLog(messages)));
                // The input file name, which may be null, is passed only so that the parser can
                // label its messages.
                parser2.initParser(inputfile, messages);
                parser2.CompilationUnit(publisher);
              }
            }
            catch (FileNotFoundException e)
            {
              // A missing input file sets fatalError, which suppresses all generation below.
              msgs.printError(msgs.inputfileNotFound(inputfile));
              fatalError = true;
            }
            catch (ParseException e)
            {
              msgs.printError(inputfile + ": " + e.getMessage());
              fatalError = true;
            }
            catch (Exception e)
            {
              // Other parse-time exceptions are reported but are not treated as fatal.
              msgs.handleException(e);
            }
          }
         
          // -- -methods and -types filters
          Vector filter = parseFilter(javaOptions.getFilterModes());
          // parseFilter returns [names, include flags, mode ints, all/none Boolean]. The mode
          // filter uses indexes 0, 1 and 3, while the type filter below also uses the mode ints at
          // index 2.
          if ( filter != null && filter.elementAt(0) != null )
            Publisher.addMethodFilter(new MethodModeFilter((String[])filter.elementAt(0),
                                                    (boolean[])filter.elementAt(1),
                                    (Boolean)filter.elementAt(3)));

          filter = parseFilter(javaOptions.getFilterTypes());
          if ( filter != null && filter.elementAt(0) != null)
            Publisher.addMethodFilter(new MethodTypeFilter((String[])filter.elementAt(0),
                                                    (boolean[])filter.elementAt(1), 
                                    (int[])filter.elementAt(2),
                                    (Boolean)filter.elementAt(3)));
        }
        
        // Done parsing input options, now do some work
      
        if ( javaOptions.isIntypeFatal() || fatalError )
        {
          // On a fatal error result stays null and becomes an empty array at the end of the outer
          // try.
          if (Options.DEBUG()) System.out.println("JPublisher fatal error. Quit");
        }
        else
        {
          // Output names accumulate in the order Java-to-Java rewriting, proxy generation, then
          // publishing.
          Vector vresult = new Vector();  // for output file names
          boolean doJavaClasses = false;
          
          // generate Java to Java mapping if requested
          if (javaOptions.getJ2JClasses() != null)
          {
            if (Options.DEBUG()) System.out.println("Java to Java mapping: "+javaOptions.getJ2JClasses());
            // Marks that non-publisher work ran, which changes whether the publisher runs below.
            doJavaClasses = true;
            String[] gResult = J2JRewriter.generate(javaOptions, msgs);
            if(gResult != null && gResult.length > 0)
            {
              for(int lcv = 0; lcv < gResult.length; lcv++)
                vresult.addElement(gResult[lcv]);
            }
          }
          // Any Java class, proxy class or WSDL input selects proxy mode. The connection passed to
          // it may be null.
          if (javaOptions.getJavaClasses() != null  || // proxy mode
              javaOptions.getProxyClassesAtServer() != null ||
              javaOptions.getProxyClasses() != null ||
              javaOptions.getWSDL() != null)
          {
            if (Options.DEBUG()) System.out.println("Publish with proxy generation");
            doJavaClasses = true;
          
            String[] gResult = GenProxy.generateProxy(javaOptions, conn, msgs);
            if(gResult != null && gResult.length > 0)
            {
              for(int lcv = 0; lcv < gResult.length; lcv++)
                vresult.addElement(gResult[lcv]);
            }
          }
          
          // generate publisher output
          if (( doJavaClasses == false && publisher != null) ||
              ( publisher != null &&
                (inputfile != null || spec.length() > 2)))
          {
            // The publisher runs when no Java-to-Java or proxy work happened, or when an input
            // file or spec was given alongside it. Example: -proxyclasses with -sql runs both
            // proxy generation and publishing.
            if (Options.DEBUG()) System.out.println("Publish sql");
            String[] gResult = publisher.publish(true);
            if(gResult != null && gResult.length > 0)
            {
              for(int lcv = 0; lcv < gResult.length; lcv++)
                vresult.addElement(gResult[lcv]);
            }
          }
          
          // concatenate output file names in <result>
          result = new String[vresult.size()];
          // Copies the collected names into a plain array in collection order.
          for(int lcv = 0; lcv < vresult.size(); lcv++)
            result[lcv] = (String)vresult.elementAt(lcv);
        }
      }
      catch(Exception e)
      {
        if (Options.DEBUG()) e.printStackTrace();
        // Unexpected errors during generation are reported as internal errors and leave result
        // null.
        msgs.printError(msgs.internalError(e));
      }
      // Guarantees the empty-array contract for every path that reaches this point.
      if (result == null) result = new String[0];
    }
    finally
    {
      // The connection is closed before sqlj translation and proxy loading, so neither of those
      // steps can use it. The static field still holds the closed reference afterwards.
      if (conn != null) conn.close(); // close connection
    }
    try
    {
      // Nothing more to do unless the output is to be run through sqlj
      if (!Options.desqlj())
        return result;
      // In no-translate or 8i/9i-compatible mode the generated sources are returned untranslated,
      // and proxy loading below is not reached.
      if (Options.noTranslate() ||
          JavaPublisher.is8iCompatible() ||
          JavaPublisher.is9iCompatible())
        return result;

      // Resets the translator's static state so repeated runs start fresh.
      Sqlj.resetStaticVariables();
      // non-source arguments first, then the source files
      Vector tmpArgs = Options.sqljArgs();
      if (tmpArgs == null)
        tmpArgs = new Vector();
      Vector cArgs = new Vector();
      // A file is treated as a source only by its .java or .sqlj suffix. User-given sources come
      // before the generated ones appended after them.
      for(int i = 0; i < tmpArgs.size(); i++)
      {
        String tag = (String)tmpArgs.elementAt(i);
        if (!tag.endsWith(".java") && !tag.endsWith(".sqlj"))
          cArgs.addElement(tag);
      }
      for(int i = 0; i < tmpArgs.size(); i++)
      {
        String tag = (String)tmpArgs.elementAt(i);
        if (tag.endsWith(".java") || tag.endsWith(".sqlj"))
          cArgs.addElement(tag);
      }
      for(int i = 0; i < result.length; i++)
      {
        if (result[i].endsWith(".java") || result[i].endsWith(".sqlj"))
          cArgs.addElement(result[i]);
      }
      // This flag is appended after the sources and passes through the rewriting loop unchanged
      // via its default branch.
      if (Options.doCompile() == false)
        cArgs.addElement("-compile=false");

      String arg = null;
      // Records whether any output directory option survived rewriting. This decides whether the
      // WSDL class directory is added later.
      boolean outdirCmd = false;
      Vector tmps = new Vector();
      // Options are rewritten from javac style to sqlj style. Two-token forms such as "-d dir"
      // consume the following element by advancing i. nextArg is null for the last element, so a
      // trailing "-d" yields "-d=null".
      for(int i = 0; i < cArgs.size(); i++)  // Add -C- to options not recognized by sqlj so they pass through
      {
        arg = (String)cArgs.elementAt(i);
        String nextArg = null;
        if (i < cArgs.size()-1)
          nextArg = (String)cArgs.elementAt(i+1);
        // Only one -C-classpath= entry is ever kept: a later classpath option replaces the earlier
        // entry at its original position. Example: "-classpath a" then "-classpath=b" leaves the
        // single entry "-C-classpath=b".
        if(arg.equals("-classpath"))
        {
          int n = -1;
          for (int j = 0; j<tmps.size(); j++)
            if (((String)tmps.elementAt(j)).startsWith("-C-classpath="))
              n = j;
          if (n>-1)
            tmps.setElementAt("-C-classpath="+nextArg,n);
          else
            tmps.addElement("-C-classpath="+nextArg);
          // Skips the value token that was just consumed as nextArg.
          i++;
        }
        else
        if(arg.startsWith("-classpath="))
        {
          int n = -1;
          for (int j = 0; j<tmps.size(); j++)
            if (((String)tmps.elementAt(j)).startsWith("-C-classpath="))
              n = j;
          if (n>-1)
            tmps.setElementAt("-C"+arg,n);
          else
            tmps.addElement("-C"+arg);
        }
        else //translate options from javac to sqlj compile style
        if (arg.equals("-h"))
          tmps.addElement("-help");
        else
        if (arg.equals("-v"))
          tmps.addElement("-status");
        else
        if (arg.equals("-e"))
        {
          // The separate-token form keeps the short name "-e=". Only the "-e=" form below is
          // renamed to "-encoding=".
          tmps.addElement("-e=" + nextArg);
          i++;
        }
        else
        if (arg.startsWith("-e="))
          tmps.addElement("-encoding=" + arg.substring("-e=".length()));
        else
        if (arg.equals("-u"))
        {
          tmps.addElement("-user=" + nextArg);
          i++;
        }
        else
        if (arg.startsWith("-u="))
          tmps.addElement("-user=" + arg.substring("-u=".length()));
        else
        if (arg.equals("-p"))
        {
          tmps.addElement("-password=" + nextArg);
          i++;
        }
        else
        if (arg.startsWith("-p="))
          tmps.addElement("-password=" + arg.substring("-p=".length()));
        else
        if (arg.equals("-encoding"))
        {
          tmps.addElement("-encoding=" + nextArg);
          i++;
        }
        else
        if (arg.equals("-d"))
        {
          tmps.addElement("-d=" + nextArg);
          i++;
          // Any -d, in either form, suppresses the default WSDL output directory.
          outdirCmd = true;
        }
        else
        if (arg.equals("-g"))
        {
          // Debug and optimize options map to javac flags plus the sqlj line-mapping setting: -g
          // turns line mapping on and -O turns it off.
          tmps.addElement("-C-g");
          tmps.addElement("-linemap=true");
        }
        else
        if (arg.equals("-O"))
        {
          tmps.addElement("-C-O");
          tmps.addElement("-linemap=false");
        }
        else
        if (arg.equals("-nowarn"))
        {
          tmps.addElement("-warn=none");
          tmps.addElement("-C-nowarn");
        }
        else
        if (arg.equals("-verbose"))
        {
          tmps.addElement("-status");
          tmps.addElement("-C-verbose");
        }
        else
        if (arg.equals("-depend"))
        {
          tmps.addElement("-checksource");
          tmps.addElement("-C-depend"); 
        }
        else
        if (arg.equals("-deprecation"))
          tmps.addElement("-C-deprecation"); 
        else
        if (arg.equals("-user"))
        {
          tmps.addElement("-user=" + nextArg);
          i++;
        }
        else
        if (arg.equals("-password"))
        {
          tmps.addElement("-password=" + nextArg);
          i++;
        }
        else
        if(arg.equals("-C-bootpassword"))
        {
          tmps.addElement("-C-bootpassword=" + nextArg);
          i++;
        }
        else //pass through
        if(arg.equals("-C-classpath"))
        {
          // Same single-entry replacement rule as for -classpath, so mixed -classpath and
          // -C-classpath options still produce one entry.
          int n = -1;
          for (int j = 0; j<tmps.size(); j++)
            if (((String)tmps.elementAt(j)).startsWith("-C-classpath="))
              n = j;
          if (n>-1)
            tmps.setElementAt("-C-classpath="+nextArg,n);
          else
            tmps.addElement("-C-classpath="+nextArg);
          i++;
        }
        else
        if(arg.startsWith("-C-classpath="))
        {
          int n = -1;
          for (int j = 0; j<tmps.size(); j++)
            if (((String)tmps.elementAt(j)).startsWith("-C-classpath="))
              n = j;
          if (n>-1)
            tmps.setElementAt(arg,n);
          else
            tmps.addElement(arg);
        }
        else
        if(arg.equals("-C-extdirs"))
        {
          tmps.addElement("-C-extdirs=" + nextArg);
          i++;
        }
        else
        if(arg.equals("-C-target"))
        {
          tmps.addElement("-C-target=" + nextArg);
          i++;
        }
        else
        if(arg.equals("-dir"))
        {
          tmps.addElement("-dir=" + nextArg);
          i++;
        }
        else
        if(arg.equals("-driver"))
        {
          tmps.addElement("-driver=" + nextArg);
          i++;
        }
        else
        if(arg.equals("-u@"))
        {
          // processSqljTags returns i increased by one when it consumed nextArg as the value.
          i = processSqljTags(tmps,arg,nextArg,"u","user",i);
        }
        else
        if(arg.equals("-user@"))
        {
          i = processSqljTags(tmps,arg,nextArg,"user","user",i);
        }
        else
        if(arg.equals("-p@"))
        {
          i = processSqljTags(tmps,arg,nextArg,"p","password",i);
        }
        else
        if(arg.equals("-password@"))
        {
          i = processSqljTags(tmps,arg,nextArg,"password","password",i);
        }
        else
        if(arg.equals("-url@"))
        {
          i = processSqljTags(tmps,arg,nextArg,"url","url",i);
        }
        else
        {
          // Unrecognized options, source files and "-d=" forms pass through unchanged.
          tmps.addElement(arg);
          if(arg.startsWith("-d="))
            outdirCmd = true;
        }
      }
      cArgs = tmps;  
        
      // Without -d, put the web service proxy classes into their own directory
      if (outdirCmd == false && GenProxy.getWsdlClasses() != null && GenProxy.getWsdlClasses().length() > 0)
        cArgs.addElement("-d=" + GenProxy.getWsdlClasses());

      // Builds the argument array for sqlj. The joined string optStr is used only in the debug
      // trace.
      String[] cArgsArr = new String[cArgs.size()];
      String optStr = "";
      // sqlj runs only if at least one .java or .sqlj file reaches the final argument list.
      boolean sqljPublish = false;
      for(int i = 0; i < cArgs.size(); i++)
      {
        cArgsArr[i] = (String)cArgs.elementAt(i);
        if (cArgsArr[i].endsWith(".java") || cArgsArr[i].endsWith(".sqlj"))
          sqljPublish = true;
        optStr += cArgsArr[i] + " ";
      }

      int cmpstat = 0;
      if (sqljPublish)
      {
        if (Options.DEBUG())
          System.out.println("Run sqlj " + optStr);
        // The status returned here gates the deletion of .sqlj files below, where 0 is treated as
        // success.
        cmpstat = Sqlj.statusMain(cArgsArr);
      }

      Vector delFiles = new Vector();
      // Every .sqlj result is reported under its .java name, for example "Foo.sqlj" becomes
      // "Foo.java". This renaming happens even if sqlj did not run or failed.
      for(int i = 0; i < result.length; i++)
      {
        if (result[i].endsWith(".sqlj"))
        {
          delFiles.addElement(result[i]);
          result[i] = result[i].substring(0, result[i].length()-(".sqlj").length()) + ".java";
        }
      }
      // remove the translated .sqlj sources
      if (JavaPublisher.is8iCompatible() == false &&
          JavaPublisher.is9iCompatible() == false &&
          JavaPublisher.isSqljCompatible() == false &&
          cmpstat == 0)
      {
        // The original .sqlj files are deleted only after successful translation and outside the
        // 8i, 9i and sqlj compatibility modes.
        if (delFiles.size() > 0)
          for(int i = 0; i < delFiles.size(); i++)
            new File((String)delFiles.elementAt(i)).delete();
      }

      if (Options.DEBUG())
      {
        for(int i = 0; i < result.length; i++)
          System.out.println("Return " + result[i]);
      }
    }
    catch (Exception e)
    {
      if (Options.DEBUG()) e.printStackTrace();
      // Failures in the translation step are reported. The file list computed so far is still
      // returned after proxy loading.
      msgs.printError(msgs.internalError(e));
    }
    try
    {
      // Proxy loading happens after translation, presumably so that the compiled classes exist. It
      // runs only when this point is reached, so the early returns above bypass it.
      GenProxy.loadProxy(javaOptions, msgs);
    }
    catch (Exception e)
    {
      if (Options.DEBUG()) e.printStackTrace();
      msgs.printError(msgs.internalError(e));
    }
    
    return result;
  }

  /**
   * Variant that takes an extra argument of type Messages
   */
  public static String[] main(String[] orgArgs, Messages messages)
  {
    // The cast selects the AbstractMessages overload instead of recursing into this one.
    return main(orgArgs, (AbstractMessages)messages);
  }

  /**
   * Parses a comma-separated filter into a four-element Vector, or returns null for null input or
   * when no names were found. Example: "foo-in,bar+,all" gives names ["foo","bar"], includes
   * [false,true], modes [IN, ALL] and the all/none flag TRUE. A string containing only "all"
   * returns null, so the flag is lost.
   */
  private static Vector parseFilter(String filterString)
  {
    // Comma-separated entries of the form name[+|-][mode], or 0/none/1/all
    Vector toks = new Vector();
    Vector modes = new Vector();
    Vector mode = new Vector();
    Boolean isMethods = null;
    if (filterString == null) return null;
    // Commas act only as separators and are never returned as tokens.
    StringTokenizer tokenizer = new StringTokenizer(filterString, ",", false);
    while (tokenizer.hasMoreTokens())
    {
      String tok = tokenizer.nextToken();
      if (tok.equals("0") || tok.equals("none"))
        isMethods = Boolean.FALSE;
      else
      if (tok.equals("1") || tok.equals("all"))
        isMethods = Boolean.TRUE;
      else
      {
        // Now break of the individual method or type
        if (tok.length() == 0) continue;
        // A '-' is searched before a '+'. Example: "a+b-c" splits at the '-' into the name "a+b"
        // and the mode "c", which is excluded.
        int n = tok.indexOf("-");
        if (n == -1) n = tok.indexOf("+");
        
        if (n > -1)
        {
          if (tok.charAt(n) == '-')
          {
            toks.addElement(tok.substring(0,n));
            mode.addElement(Boolean.FALSE);
          }
          else
          if (tok.charAt(n) == '+')
          {
            toks.addElement(tok.substring(0,n));
            mode.addElement(Boolean.TRUE);
          }
          
          // A trailing sign with no mode text, such as "bar+", records null, which later becomes
          // ALL.
          if (n < tok.length()-1)
            modes.addElement(tok.substring(n+1));
          else
            modes.addElement(null);    // No specific modes
        }
        else
        if (n < 0)    // No + or - specified
        {
          // Default to include name
          toks.addElement(tok);
          mode.addElement(Boolean.TRUE);
          modes.addElement(null);
        }
      }
    }
    // Build the result arrays
    if (toks.size() > 0)
    {
      String[] names = new String[toks.size()];
      boolean[] isIncludes = new boolean[toks.size()];
      int[] inModes = new int[toks.size()];
      for (int i = 0; i < toks.size(); i++)
      {
        names[i] = (String)toks.elementAt(i);
        isIncludes[i] = ((Boolean)mode.elementAt(i)).booleanValue();
        // Now translate mode to an integer
        String m = (String)modes.elementAt(i);
        // The mode match ignores case. Unrecognized text such as "c" keeps the ALL default.
        inModes[i] = Method.ALL;    // Default to all modes
        if (m != null)
        {
          if (m.equalsIgnoreCase("in"))
            inModes[i] = Method.IN;
          if (m.equalsIgnoreCase("out"))
            inModes[i] = Method.OUT;
          if (m.equalsIgnoreCase("inout"))
            inModes[i] = Method.INOUT;
          if (m.equalsIgnoreCase("return"))
            inModes[i] = Method.RETURN;
        }
      }
      Vector rs = new Vector();
      rs.addElement(names);
      rs.addElement(isIncludes);
      rs.addElement(inModes);
      // This flag is null when neither a 0/none nor a 1/all token appeared.
      rs.addElement(isMethods);
      return rs;
    }
    else
      return null;
  }


  /**
   * Rewrites an "@"-suffixed user, password or URL option into its long sqlj form. When curSub
   * contains "=", the two sides are swapped: curSub "a=b" would give "-long@b=a" without consuming
   * nextArg.
   */
  private static int processSqljTags(Vector tmps, String arg, String nextArg, String shortName, String longName, int i)
  {
    String prefix = "-"+shortName+"@";
    // arg is always exactly "-"+shortName+"@" at every call site, so curSub is empty here. The first
    // branch therefore always applies and the result is "-user@=next".
    String curSub = arg.substring(prefix.length());
    if (curSub.indexOf("=") < 0)
    {
      tmps.addElement("-"+longName+"@" + curSub
         + "=" +nextArg);
      // Consumes nextArg as the value, so the caller's loop skips it.
      i++;
    }
    else
    {
      String oSub = curSub.substring(curSub.indexOf("=")+1);
      String nSub = curSub.substring(0,curSub.indexOf("="));
      tmps.addElement("-"+longName+"@" + oSub
         + "=" +nSub);
    }
    return i;
  }


}
