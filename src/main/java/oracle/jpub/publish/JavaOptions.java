/*
 * Turns JPublisher options into settings held in the inherited Options state, in StyleMap and in
 * several statics; the options come from a bundled config resource, the command line, properties
 * files named by -props and style files named by -style. processOptions walks its argument array
 * through one long if-else chain, and each recognised option sets a field or forwards the argument
 * to the SQLJ argument list. The -props and -style options gather "jpub." lines into a new
 * argument array and feed it back into processOptions recursively, so file options take effect at
 * the point where they are named. processStyle reads a style and its INCLUDEs twice through
 * LNRStack: the first pass registers DEFINE macros and the second collects OPTIONS and
 * TRANSFORMATION blocks. printHeading must load the static m_messages before any path that prints
 * an error or the usage text.
 */
package oracle.jpub.publish;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.Options;
import oracle.jpub.mesg.AbstractMessages;
import oracle.jpub.mesg.JPubMessages;
import oracle.jpub.mesg.Messages;
import oracle.jpub.sqlrefl.SqlStatementMethod;

/** Processing of JPublisher command-line options, properties files and style files.
 */
public class JavaOptions extends Options
{
 /**
  * Style names already pushed during the DEFINE pass of processStyle. Both tables are recreated at
  * the start of every processOptions call, recursive calls included, so LNRStack's duplicate check
  * covers the INCLUDE tree of one processStyle call.
  */
 Hashtable defineStyleNames = null;
 /**
  * Style names already pushed during the OPTIONS/TRANSFORMATION pass. It is kept apart from
  * defineStyleNames so the second pass can reopen files that the first pass already marked as
  * seen.
  */
 Hashtable optionStyleNames = null;

   /**
    * Stack of open style-file readers. readLine reads from the most recently pushed file and drops
    * to the file below it once that file is exhausted. An INCLUDE therefore reads the whole
    * included file before the including file resumes. push skips names already recorded in the
    * table it is given, so within one pass each style is opened at most once and INCLUDE cycles
    * end.
    */
   private class LNRStack
   {
       /**
        * Used as a stack: the last element is the top reader, which is the one being read.
        */
       private Vector readers = new Vector();
       private Hashtable pushed;


       /**
        * Finds a style by name in three places, in this order: the bundled resource
        * oracle/jpub/mesg/<name>.properties on the class path, then a class-path resource at the
        * user path, then a file at that same path relative to the working directory. For the user
        * path, a name containing '/' is used as is and a dotted name has its dots turned into
        * slashes, so "my.styles.x" becomes "my/styles/x.properties". Any exception, such as a
        * missing file, yields null.
        */
       private LineNumberReader getLineNumberReader(
       String name)
       {
           LineNumberReader lnr = null;
           
           try
           {
               String resourceName;
               resourceName = "oracle/jpub/mesg/"
                      + name + ".properties";

               // The class loader can be null when this class was loaded by the bootstrap loader,
               // so the system class loader is used instead.
               ClassLoader cl = getClass().getClassLoader();
               InputStream ins
                   = (cl != null) ? cl.getResourceAsStream(resourceName)
                       : ClassLoader.getSystemResourceAsStream(resourceName);

               // user style file: a path with slashes or a dotted name
               String userResourceName = (name.indexOf("/") > -1)
                       ? name + ".properties"   // slash
                       : name.replace('.','/')
                            + ".properties";    // no slash


               // The user path is consulted only when no bundled style of that name exists, so a
               // bundled style shadows a user file with the same name.
               if(ins == null)
               {
                   ins = (cl != null) ? cl.getResourceAsStream(userResourceName)
                       : ClassLoader.getSystemResourceAsStream(userResourceName);
               }

               // Last resort is a plain file; FileInputStream throws when it does not exist, and
               // the catch below turns that into a null result.
               if(ins == null)
               {
                   File f = new File(userResourceName);
                   lnr = new LineNumberReader(
                            new InputStreamReader(new FileInputStream(f)));
               } else
                   lnr = new LineNumberReader(new InputStreamReader(ins));

           } catch(Exception e)
           {
               // A style that cannot be found is not reported here; the stack trace appears only
               // in debug mode and the caller receives null.
               if(DEBUG())
                   e.printStackTrace();
           }

           return lnr;
       }


       /**
        * Returns the top reader without removing it, or null when no file is open.
        */
       private LineNumberReader peek()
       {
           if(readers.size() < 1)
               return null;
           return (LineNumberReader)readers.elementAt(readers.size()-1);
       }
        
      
       /**
        * Removes and returns the top reader, or returns null when the stack is empty.
        */
       private LineNumberReader pop()
       {
           if(readers.size() < 1)
               return null;
           if(DEBUG())
               System.out.println("[JavaOptions] pop the next style file");
           LineNumberReader lnr =
               (LineNumberReader)readers.elementAt(readers.size()-1);
           readers.removeElementAt(readers.size()-1);
           return lnr;
       }

       /**
        * Each pass of processStyle creates its own stack, so both passes start again from the top
        * of the named style.
        */
       LNRStack()
       {}
      

       // name is the style, h keeps track of which ones are added
       void push(
       String name,
       Hashtable h)
       {
           LineNumberReader lnr;
           
           // A null name adds nothing to the stack.
           if(name == null)
               return;

           // The name is already in this pass's table, either because it was pushed earlier or
           // because it is part of an INCLUDE cycle, so it is not opened a second time.
           if(h.get(name) != null)
           {
               if(DEBUG())
                   System.out.println("[JavaOptions] -style=" + name + " skipped");
               return;
           }
           else
           {
               if(DEBUG())
                   System.out.println("[JavaOptions] -style=" + name + " added"  + h);
           }

           // The name is recorded before the file is opened, so a style that fails to load is
           // still marked and is not retried later in the same pass.
           h.put(name,name);

           lnr = getLineNumberReader(name);

           // When the style was not found, nothing is pushed and reading continues with whatever
           // reader was already on top.
           if(lnr != null)
               readers.addElement(lnr);
       }
      

       // this will return the readers in a LIFO (last in, first out)
       String readLine() throws IOException
       {
           // An empty stack means every pushed file has been read to its end.
           if(peek() == null)
               return null;

           // Lines come from the most recently pushed file; because INCLUDE pushes in the middle
           // of a file, the included lines appear in place of the INCLUDE line.
           String line = peek().readLine();
           if(line != null)
               return line;
           if(DEBUG())
               System.out.println("[JavaOptions] move to the next style file");

           // The exhausted reader is dropped and the recursive call resumes the file that included
           // it. Example: if A includes B, the lines are A up to its INCLUDE, then all of B, then
           // the rest of A. The recursion also skips any further empty files in the same way.
           pop();
           if(peek() == null)
               return null;
           else
               return readLine();
       }
   } // end of LNRStack


   public JavaOptions(String[] args, AbstractMessages m) throws JPubException
   {
       // The default case and mapping are passed straight to the Options constructor; their
       // meaning is defined there.
       super(args, CASE_MIXED, Publisher.OBJECT_JDBC_MAP, m);
   }


  /**
   * Message catalog shared by every instance; it stays null until printHeading sets it.
   */
  private static JPubMessages m_messages = null;
  /**
   * Resets the statics that outlive one run in the same JVM: the message catalog and the
   * SQL-statement settings, which -sqlstatement options fill in. The statements type is set back
   * to its default name. Without this call, statements from an earlier run would still be in the
   * static vector.
   */
  public static void initStaticVariables()
  {
    m_messages = null;
    Options.m_sqlStatementsType = null;
    Options.m_sqlStatementsTypeDefault = "SQLStatements";
    Options.m_sqlStatementStrings = null;
    Options.m_sqlStatements = null;
  }


  /**
   * Strips the option prefix from the raw argument and appends the rest to the existing comma
   * list. An empty remainder returns null and so clears the list. Example: "-java=a" then
   * "-java=b" gives "a,b", and a later "-java=" resets it to null. The key is the lowercase
   * literal, but only its length is used, so the original case of the value is kept.
   */
  private String appendValue(String key, String value, String oldValue)
  {
    String newValue = value.substring(key.length());
    if (newValue.equals(""))
      newValue = null;
    else if (oldValue != null)
      newValue = oldValue + "," + newValue;
    return newValue;
  }


  /** like calling Class.forName(c) except without
   * checked Exception
   */
  static Class connectionContextClass; // looked up on first use in setContext
  /**
   * Wraps Class.forName and turns the checked ClassNotFoundException into an unchecked
   * NoClassDefFoundError, so it can be called inside an expression, as setContext does when it
   * caches connectionContextClass.
   */
  static Class classForName(String c)
  {
    try {
      return Class.forName(c);
    } catch (ClassNotFoundException e)
    {
        throw new NoClassDefFoundError(e.getMessage());
    }
  }


  /**
   * Turns a style-file line into Java source text: a leading '#' becomes "//", and every line gets
   * a newline. Examples: "# note" gives "// note\n", "#" gives "//\n", and "x = 1;" gives "x =
   * 1;\n".
   */
  private String convertComments(String in)
  {
     String out;

     if(in.startsWith("#"))
         out = "//" + (in.length() > 1 ? in.substring(1) : "") + "\n";
     else
         out = in + "\n";

     return out;
  }
  

  /** explain -- enumerate the command-line options
   */
  public void explain()
  {
    // Prints the usage text through the error channel of m_amessages, one message per line, with
    // blank lines between groups. m_messages must already be set by printHeading. Three option
    // lines are printed as literal strings rather than catalog messages.
    m_amessages.printError(m_messages.version());
    m_amessages.printError("");
    m_amessages.printError(m_messages.typeDotJava());
    m_amessages.printError(m_messages.refDotJava());
    m_amessages.printError("");
    m_amessages.printError(m_messages.invocation());
    m_amessages.printError(m_messages.jpubOptions());
    m_amessages.printError("");
    m_amessages.printError(m_messages.requiredOption());
    m_amessages.printError(m_messages.user());
    m_amessages.printError("");
    m_amessages.printError(m_messages.otherOptions());
    m_amessages.printError(m_messages.inputfile());
    m_amessages.printError(m_messages.inputfile2());
    m_amessages.printError(m_messages.inputfile3());
    m_amessages.printError(m_messages.inputfile4());
    m_amessages.printError(m_messages.inputfile5());
    m_amessages.printError("");
    m_amessages.printError(m_messages.types());
    m_amessages.printError(m_messages.types2());
    m_amessages.printError(m_messages.types3());
    m_amessages.printError(m_messages.types4());
    m_amessages.printError(m_messages.types5());
    m_amessages.printError(m_messages.types6());
    m_amessages.printError("");
    m_amessages.printError(m_messages.mappings());
    m_amessages.printError(m_messages.mappings2());
    m_amessages.printError(m_messages.usertypes());
    m_amessages.printError(m_messages.numbertypes());
    m_amessages.printError(m_messages.lobtypes());
    m_amessages.printError(m_messages.builtintypes());
    m_amessages.printError(m_messages.addTypeMapOpaque());
    m_amessages.printError(m_messages.addTypeMapPLSQL());
    m_amessages.printError(m_messages.plsqlMap());
    m_amessages.printError(m_messages.plsqlFile());
    m_amessages.printError(m_messages.plsqlPackage());
    m_amessages.printError("");
    m_amessages.printError(m_messages.javaClasses());
    m_amessages.printError(m_messages.proxyClasses());
    m_amessages.printError(m_messages.proxyClassesAtServer());
    m_amessages.printError(m_messages.proxyWsdl());
    m_amessages.printError(m_messages.proxyOptions());
    m_amessages.printError(m_messages.proxyLoadLog());
    m_amessages.printError(m_messages.plsqlGrant());
    m_amessages.printError(m_messages.sysuser());
    m_amessages.printError("");
    m_amessages.printError(m_messages.caise());
    m_amessages.printError(m_messages.dir());
    m_amessages.printError(m_messages.driver());
    m_amessages.printError(m_messages.defaultDriver());
    m_amessages.printError(m_messages.encoding());
    m_amessages.printError("   -gensubclass=true|force|call-super|false");
    m_amessages.printError(m_messages.methods());
    m_amessages.printError(m_messages.omitSchemaNames());
    m_amessages.printError(m_messages.pakkage());
    m_amessages.printError(m_messages.access());
    m_amessages.printError(m_messages.compatibility());
    m_amessages.printError(m_messages.context());
    m_amessages.printError("   -serializable=true|false");
    m_amessages.printError("   -tostring=true|false");
    m_amessages.printError(m_messages.props());
    m_amessages.printError(m_messages.url());
    m_amessages.printError(m_messages.defaultUrl());
    m_amessages.printError(m_messages.style());
    m_amessages.printError(m_messages.out());
    m_amessages.printError(m_messages.typemaplog());
    m_amessages.printError(m_messages.stmtcache());
    m_amessages.printError("");
  }


  /**
   * The spellings accepted as false: the words are matched case-insensitively, while "0" and "-"
   * must match exactly. A value that neither isTrue nor isFalse accepts is left to the caller,
   * which either reports it or tries other keywords.
   */
  private static boolean isFalse(String s)
  {
    return
      s.equalsIgnoreCase("false") ||
      s.equalsIgnoreCase("f") ||
      s.equalsIgnoreCase("no") ||
      s.equalsIgnoreCase("n") ||
      s.equalsIgnoreCase("off") ||
      s.equals("0") ||
      s.equals("-");
  }


  /**
   * A bad option stops the run only when nothing to publish was asked for. For example, an unknown
   * option together with -sql=... is not fatal, while an unknown option with no -types, -sql or
   * -input is fatal.
   */
  public boolean isFatal()
  {
    return m_badOption && m_typesString == null &&
      m_sqlString == null && m_inputfile == null;
  }


  /**
   * Any bad option counts here, whatever else was given.
   */
  public boolean isIntypeFatal()
  {
    return m_badOption;
  }


  /**
   * True only for a string of at least two characters that both starts and ends with a double
   * quote; a lone '"' is not quoted.
   */
  private static boolean isQuoted(String s)
  {
    if (s == null || s.length() < 2) return false;
    return s.charAt(0) == '\"' && s.charAt(s.length()-1) == '\"';
  }


  /**
   * The spellings accepted as true, matched the same way as in isFalse.
   */
  private static boolean isTrue(String s)
  {
    return
      s.equalsIgnoreCase("true") ||
      s.equalsIgnoreCase("t") ||
      s.equalsIgnoreCase("yes") ||
      s.equalsIgnoreCase("y") ||
      s.equalsIgnoreCase("on") ||
      s.equals("1") ||
      s.equals("+");
  }


  /**
   * Loads the message catalog into the static m_messages, which every error message and explain()
   * read. The arguments are returned unchanged.
   */
  public String[] printHeading(String[] args) throws JPubException
  {
    m_messages = (JPubMessages)Messages.getMessages();
    return args;
  }
  

  /**
   * Makes sure only the first processOptions call on this instance reads the bundled config.
   * Recursive calls for the config itself, for -props and for -style do not read it again.
   */
  private boolean m_readConfig = false;
  public void processOptions(String[] args)  throws JPubException {
    // read the configuration file on the first call
    if (!m_readConfig)
    {
      // The flag is set before the config options are processed, so the recursive call below skips
      // this block instead of reading the config again.
      m_readConfig = true;
      // Bundled defaults; when this resource does not exist, no defaults are applied.
      String configFileName = "oracle/jpub/mesg/jpub.properties";

      ClassLoader cl = getClass().getClassLoader();
      InputStream ins = (cl != null) ? cl.getResourceAsStream(configFileName)
              : ClassLoader.getSystemResourceAsStream(configFileName);

      if (ins != null){
          try {
              LineNumberReader reader = new LineNumberReader(new InputStreamReader(ins));
              String configLine = null;
              Vector configOptions = new Vector();

              // Each trimmed line starting with "jpub." becomes an option, so "jpub.case=upper"
              // becomes "-case=upper". Blank lines, comments and any other lines are ignored.
              while((configLine = reader.readLine()) != null)
              {
                  configLine = configLine.trim();

                  if (!configLine.equals("") && configLine.startsWith("jpub.")){
                      configOptions.addElement("-" + configLine.substring("jpub.".length()));
                  }
              }

              reader.close();
              ins.close();

              String[] configOptionsArray = new String[configOptions.size()];
              for (int i = 0; i < configOptions.size(); i++)
                configOptionsArray[i] = (String) configOptions.elementAt(i);
              // The config options are processed before the caller's arguments, so a command-line
              // option given later overrides a config default.
              if (configOptionsArray.length > 0)
                processOptions(configOptionsArray); // process these first
              
          }  catch(IOException  ignoredIO) {
              // Do nothing
          }
      }
    }


    int i;
    boolean compileSet = false; // -compile= was given
    String propsFile;
    File f;
    String option;


    // Fresh tables for this call only; see the note on defineStyleNames.
    defineStyleNames = new Hashtable();
    optionStyleNames = new Hashtable();
    for (i = 0; i < args.length; i++) {
      if (DEBUG())
        System.out.println("[JavaOptions] Processing: \"" + args[i] + "\"");
      // Matching uses the lowercase copy, so option names are case-insensitive. Values are cut
      // from args[i] at the same prefix length, so their original case is kept.
      option = args[i].toLowerCase();
      // The final argument false marks an ordinary user; the -sysuser branches pass true.
      if (option.startsWith("-user="))
      {
        processUser(args[i].substring("-user=".length()), false);
      }
      else if (option.equals("-u") || option.equals("-user")) {
        i++;
        if (i < args.length)
          processUser(args[i], false);
      }
      else if (option.startsWith("-input="))
        m_inputfile = args[i].
          substring("-input=".length());
      else if (option.equals("-i") || option.equals("-input")) {
        // Same separated form as -user: when the value is missing, nothing is set.
        i++;
        if (i < args.length)
          m_inputfile = args[i];
      }
      else if (option.startsWith("-types=")) {
        // An empty "-types=" clears the list; otherwise the value is appended after a comma. For
        // example, -types=A then -types=B gives "A,B".
        if (option.equals("-types="))
          m_typesString = null;
        else {
          String sep = (m_typesString == null) ? "" : (m_typesString + ",");
          m_typesString = sep + args[i].
            substring("-types=".length());
        }
      }
      else if (option.startsWith("-sql=")) {
        // Same rule as -types: repeated -sql options add to one list, and "-sql=" clears it.
        if (option.equals("-sql="))
          m_sqlString = null;
        else {
          String sep = (m_sqlString == null) ? "" : (m_sqlString + ",");
          m_sqlString = sep + args[i].
            substring("-sql=".length());
        }
      }
      else if (option.equals("-s") || option.equals("-sql")) {
        // The separated "-s value" form also appends to the list rather than replacing it.
        i++;
        if (i < args.length)
        {
          String sep = (m_sqlString == null) ? "" : (m_sqlString + ",");
          m_sqlString = sep + args[i];
        }
      }
      else if (option.startsWith("-genpattern="))
        m_genPattern = args[i].
          substring("-genPattern=".length());
      else if (option.startsWith("-filtermodes="))
        m_filtermodes = args[i].
          substring("-filtermodes=".length());
      else if (option.startsWith("-generatebean=")) {
        String value = args[i].substring("-generatebean=".length());
        // Only "true" or "1", in any case, turn bean generation on; every other value, including
        // "yes", turns it off. The next branch handles the bare option, and any other suffix
        // without '=', by turning it on.
        if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("1"))
        {
          StyleMap.setGenerateBean(false);
        } else {
          StyleMap.setGenerateBean(true);
        }
      }
      else if (option.startsWith("-generatebean"))
        StyleMap.setGenerateBean(true);
      else if (option.startsWith("-filtertypes="))
        m_filtertypes = args[i].
          substring("-filtertypes=".length());
      else if (option.startsWith("-encoding="))
        m_encoding = args[i].
          substring("-encoding=".length());
      else if (option.startsWith("-compatible="))
        setCompatibility(args[i].
          substring("-compatible=".length()));
      else if (option.startsWith("-context="))
        setContext(args[i].
          substring("-context=".length()));
      else if (option.startsWith("-genconn="))
        setGenConn(args[i].
          substring("-genconn=".length()));
      else if (option.startsWith("-genconnection="))
        setGenConn(args[i].
          substring("-genconnection=".length()));
      else if (option.startsWith("-outtypes="))
        outfname = args[i].
          substring("-outtypes=".length());
      else if (option.startsWith("-props=") ||
        ((option.equals("-p") || option.equals("-props")) &&
        i + 1 < args.length)) {
        // The path comes either after '=' or from the next argument. When "-p" or "-props" is the
        // last argument, this branch does not match and the option is later reported as bad.
        propsFile =
          option.startsWith("-props=") ?
            args[i].substring("-props=".length()) :
            args[++i];
        // A relative path is resolved against the working directory.
        f = new File(propsFile);
        try {
          LineNumberReader in = new LineNumberReader(new InputStreamReader(
                  new FileInputStream(f)));
          Vector propsOptions = new Vector();
          // Only logical lines starting with "jpub." become options. A trailing backslash joins
          // the next line onto the current one, and a leading "--" is removed, so "--jpub.x=1"
          // also counts. Example: "jpub.types=A,\" followed by "  B" gives "-types=A,B".
          boolean continuation = false;
          String line, spart = null;

          while ((line = in.readLine()) != null)
          {
              // The backslash is tested before trimming, so a backslash followed by spaces does
              // not continue the line.
              continuation = line.endsWith("\\");
              int len = line.length();
              if (continuation)
                  // remove back slash
                  line = line.substring(0, len - 1);

              // Each piece is trimmed, so the indentation of continued lines does not reach the
              // joined value.
              line = line.trim();

              // strip a leading "--"
              if (line.startsWith("--")) {
                line = line.substring(2).trim();
              }

              // buffer the logical line
              if (spart != null){
                // Continuation lines are appended whether or not they start with "jpub."; the
                // option ends at the first line without a trailing backslash.
                spart += line;
                if (!continuation) {
                    line = spart;
                    spart = null; // clear
                    // spart always began with "jpub.", so removing that prefix leaves the bare
                    // option text.
                    String nextToken = line.substring("jpub.".length()).trim();
                    propsOptions.addElement("-" + nextToken);
                }
              }
              else if (line.trim().startsWith("jpub.")){
                  if (continuation) {
                    spart = line;
                    line = "";
                }
                else {
                    String nextToken = line.trim();
                    propsOptions.addElement("-" + nextToken.substring("jpub.".length()).trim());
                }
              }
          } // end of a logical line
          // a continued last line is still taken
          if (spart != null)
            propsOptions.addElement("-" + spart.substring("jpub.".length()).trim());
          String propsArgs[] = new String[propsOptions.size()];
          for (int k = 0; k < propsOptions.size(); k++){
            propsArgs[k] = (String) propsOptions.elementAt(k);
          }
          // The file's options are applied at once, at the position of -props, so options before
          // it can be overridden by the file and options after it override the file.
          processOptions(propsArgs);
        } catch (IOException ioe) {
          // A read failure is reported, and the loop goes on with the next argument.
          m_amessages.handleException(ioe);
          m_amessages.printError(m_messages.propRead(propsFile));
        }
      }
      else if (option.startsWith("-style=") || (option.equals("-style")
        && i + 1 < args.length))
      {
          String style;
          if (option.startsWith("-style="))
              style = args[i].substring("-style=".length());
          else  // does not contain equals
              style = args[++i];
          // The value is the style name or path; see processStyle.
          processStyle(style);
      }
      else if (option.startsWith("-package="))
        pakkage = args[i].
          substring("-package=".length());
      else if (option.startsWith("-errors="))
        errfname = args[i].
          substring("-errors=".length());
      else if (option.startsWith("-case="))
        setCase(args[i].
          substring("-case=".length()));
      else if (option.startsWith("-access="))
        setAccess(args[i].
          substring("-access=".length()));
      else if (option.equals("-omit_schema_names") || 
        option.equals("-omit-schema-names"))
        omitSchemaNames = true;
      else if (option.startsWith("-driver="))
        driver = args[i].
          substring("-driver=".length());
      else if (option.startsWith("-methods=")) {
        String value = args[i].substring("-methods=".length());
        String firstWord = value;
        // The value is split at its first comma into at most two words, so "a,b,c" leaves "b,c" as
        // the second word, which matches no keyword.
        String secondWord = "";
        int indexOfComma = -1;
        if ((indexOfComma = value.indexOf(",")) > -1)
        {
          firstWord = value.substring(0, indexOfComma);
          secondWord = value.substring(indexOfComma + 1);
        }
        // The bits are cleared first, so a later -methods replaces an earlier one. Each recognised
        // word adds its flag: "-methods=all,overload" gives METHODS_ALL|METHODS_OVERLOAD, and
        // "-methods=true" gives METHODS_ALL. Words that are not recognised add nothing.
        m_methods = 0;
        if (firstWord.equalsIgnoreCase("all") ||
          isTrue(firstWord) ||
          secondWord.equalsIgnoreCase("all") ||
          isTrue(secondWord))
            m_methods |= Publisher.METHODS_ALL;
        if (firstWord.equalsIgnoreCase("always") ||
          secondWord.equalsIgnoreCase("always"))
            m_methods |= Publisher.METHODS_ALWAYS;
        if (firstWord.equalsIgnoreCase("named") ||
          firstWord.equalsIgnoreCase("some") ||
          secondWord.equalsIgnoreCase("named") ||
          secondWord.equalsIgnoreCase("some"))
            m_methods |= Publisher.METHODS_NAMED;
        if (firstWord.equalsIgnoreCase("none") ||
          isFalse(firstWord) ||
          secondWord.equalsIgnoreCase("none") ||
          isFalse(secondWord))
            m_methods |= Publisher.METHODS_NONE;

        if (firstWord.equalsIgnoreCase("overload") || secondWord.equalsIgnoreCase("overload"))
          m_methods |= Publisher.METHODS_OVERLOAD;

        if (firstWord.equalsIgnoreCase("unique") || secondWord.equalsIgnoreCase("unique"))
          m_methods |= Publisher.METHODS_UNIQUE;

        // An error is reported only when neither word set a flag, as with "-methods=foo"; one
        // valid word is enough to accept the option.
        if (m_methods == 0)
            m_amessages.printError(m_messages.badMethods(value));
      }
      else if (option.startsWith("-url="))
        url = args[i].substring("-url=".length());
      else if (option.startsWith("-mapping=")) {
        // -mapping replaces the whole m_mapping value, including the sub-fields that -numbertypes,
        // -lobtypes, -builtintypes and -usertypes set. Order matters: a -mapping after them
        // overrides their settings. An unknown value leaves m_mapping unchanged.
        String value = args[i].substring("-mapping=".length());
        if (value.equalsIgnoreCase("objectjdbc")) m_mapping = Publisher.OBJECT_JDBC_MAP;
        else if (value.equalsIgnoreCase("oracle")) m_mapping = Publisher.ORACLE_MAP;
        else if (value.equalsIgnoreCase("jdbc")) m_mapping = Publisher.JDBC_MAP;
        else if (value.equalsIgnoreCase("bigdecimal")) m_mapping = Publisher.BIGDECIMAL_MAP;
        else m_amessages.printError(m_messages.badMapping(value));
      }
      else if (option.startsWith("-numbertypes=")) {
        String value = args[i].substring("-numbertypes=".length());
        int sub;
        if (value.equalsIgnoreCase("objectjdbc")) sub = Publisher.OBJECTJDBC_NUMBERTYPES;
        else if (value.equalsIgnoreCase("oracle")) sub = Publisher.ORACLE_NUMBERTYPES;
        else if (value.equalsIgnoreCase("jdbc")) sub = Publisher.JDBC_NUMBERTYPES;
        else if (value.equalsIgnoreCase("bigdecimal")) sub = Publisher.BIGDECIMAL_NUMBERTYPES;
        else {
          m_amessages.printError(m_messages.badNumberTypes(value));
          // When the value is not recognised, sub is set to the current bits of this field, so the
          // update below leaves m_mapping as it was.
          sub = m_mapping&Publisher.NUMBERTYPES_MASK;
        }
        // Only this field changes: the mask clears its bits and the chosen value is ORed in, so
        // the other sub-fields and the base mapping stay as they were.
        m_mapping = (m_mapping&~Publisher.NUMBERTYPES_MASK) | sub;
      }
      else if (option.startsWith("-lobtypes=")) {
        String value = args[i].substring("-lobtypes=".length());
        int sub;
        if (value.equalsIgnoreCase("oracle")) sub = Publisher.ORACLE_LOBTYPES;
        else if (value.equalsIgnoreCase("jdbc")) sub = Publisher.JDBC_LOBTYPES;
        else {
          m_amessages.printError(m_messages.badLobTypes(value));
          sub = m_mapping&Publisher.LOBTYPES_MASK;
        }
        // Same masked update as -numbertypes, restricted to the LOB bits.
        m_mapping = (m_mapping&~Publisher.LOBTYPES_MASK) | sub;
      }
      else if (option.startsWith("-builtintypes=")) {
        String value = args[i].substring("-builtintypes=".length());
        int sub;
        if (value.equalsIgnoreCase("oracle")) sub = Publisher.ORACLE_BUILTINTYPES;
        else if (value.equalsIgnoreCase("jdbc")) sub = Publisher.JDBC_BUILTINTYPES;
        else {
          m_amessages.printError(m_messages.badBuiltinTypes(value));
          sub = m_mapping&Publisher.BUILTINTYPES_MASK;
        }
        // Same masked update, restricted to the built-in-type bits.
        m_mapping = (m_mapping&~Publisher.BUILTINTYPES_MASK) | sub;
      }
      else if (option.startsWith("-usertypes=")) {
        String value = args[i].substring("-usertypes=".length());
        int sub;
        if (value.equalsIgnoreCase("oracle")) sub = Publisher.ORACLE_USERTYPES;
        else if (value.equalsIgnoreCase("jdbc")) sub = Publisher.JDBC_USERTYPES;
        else {
          m_amessages.printError(m_messages.badUserTypes(value));
          sub = m_mapping&Publisher.USERTYPES_MASK;
        }
        // Same masked update, restricted to the user-type bits.
        m_mapping = (m_mapping&~Publisher.USERTYPES_MASK) | sub;
      }
      else if (option.startsWith("-defaulttypemap="))
        m_defaulttypemap = args[i].substring("-defaulttypemap=".length());
      else if (option.startsWith("-adddefaulttypemap=")) {
        String value = args[i].substring("-adddefaulttypemap=".length());
        // An empty current value starts a new list; otherwise the trimmed value is appended after
        // a comma. m_defaulttypemap must be non-null at this point for equals to be called.
        m_defaulttypemap = m_defaulttypemap.equals("")?value.trim():m_defaulttypemap + "," + value.trim();
      }
      else if (option.startsWith("-typemap="))
        m_typemap = args[i].substring("-typemap=".length());
      else if (option.startsWith("-addtypemap=")) {
        String value = args[i].substring("-addtypemap=".length());
        // Same rule as -adddefaulttypemap, applied to the user type map.
        m_typemap = m_typemap.equals("")?value.trim():m_typemap + "," + value.trim();
      }
      else if (option.startsWith("-typemaplog=")) {
        // A trailing '+' requests append mode: "log.txt+" becomes the file "log.txt" with append
        // set to true. Without the '+', the flag is reset to false.
        m_typemaplog = args[i].substring("-typemaplog=".length()).trim();
        m_typemaplogAppend = false;
        if (m_typemaplog.length() > 0 && 
        m_typemaplog.charAt(m_typemaplog.length()-1) == '+') {
          m_typemaplog = m_typemaplog.substring(0,m_typemaplog.length()-1);
          m_typemaplogAppend = true;
        }
      }
      else if (option.startsWith("-plsqlfile=")) {
        // The value has the form "wrapper[,dropper]". A trailing comma, as in "a.sql,", counts as
        // having no dropper name.
        String value = args[i].substring("-plsqlfile=".length());
        String value2=null;
        int comma = -1;
        if ((comma = value.indexOf(",")) > -1) {
          if (comma < value.length()-1)
            value2 = value.substring(comma+1);
          value = value.substring(0,comma);
        }
        // Without a dropper name, "_drop" is inserted before the first dot. Examples: "plsql.sql"
        // gives "plsql_drop.sql", "pk" gives "pk_drop", and "a.b.sql" gives "a_drop.b.sql".
        if (value2 == null) {
          int dot = -1;
          if ((dot = value.indexOf(".")) > -1) {
            value2 = value.substring(0,dot) + "_drop" + value.substring(dot);
          } else {
            value2 = value + "_drop";
          }
        }
        m_plsqlWrapperFile = value;
        m_plsqlDropperFile = value2;
      }
      else if (option.startsWith("-plsqlpackage="))
        m_plsqlWrapperPackage = args[i].substring("-plsqlpackage=".length());
      else if (option.startsWith("-plsqlmap=")) {
        String value = args[i].substring("-plsqlmap=".length());
        // A mode of 0 means no accepted value, so an unrecognised value leaves m_typemapMode
        // unchanged after the error is printed.
        int mapMode = 0;
        if (isTrue(value))
          mapMode = PLSQL_MAP_ON;
        else if (isFalse(value))
          mapMode = PLSQL_MAP_OFF;
        else if (value.equalsIgnoreCase("always"))
          mapMode = PLSQL_MAP_ALWAYS;
        else
          m_amessages.printError(m_messages.badOption(args[i]));
        if (mapMode != 0)
          m_typemapMode = mapMode;
      }
      else if (option.startsWith("-genpattern="))
          m_genPattern = args[i].substring("-genpattern=".length());
      else if (option.startsWith("-gensubclass="))
          setGenerateSubclass(args[i].substring("-gensubclass=".length()));
      else if (option.startsWith("-serializable="))
          setSerializable(args[i].substring("-serializable=".length()));
      else if (option.startsWith("-tostring="))
          setToString(args[i].substring("-tostring=".length()));
      else if (option.startsWith("-transitive")) {
        // a bare "-transitive" means true
        if(!setTransitive(args[i].length() > "-transitive".length() ? args[i].substring("-transitive=".length()) : "true")) m_amessages.printError(m_messages.badOption(args[i]));
      }
      else if (option.equalsIgnoreCase("-force-sqlj-extension-for-testing"))
        m_forceSqljExtensionForTesting = true;
      else if (option.startsWith("-sqlstatement.class"))
        Options.m_sqlStatementsType = args[i].substring("-sqlstatement.class=".length());
      else if (option.startsWith("-sqlstatement.return"))
        SqlStatementMethod.setReturn(args[i].substring("-sqlstatement.return=".length()).trim());
      else if (option.startsWith("-sqlstatement.")) {
        // The statement text continues over the following arguments up to the next one that starts
        // with "-", rejoined with single spaces. For example, "-sqlstatement.q=select", "x",
        // "from", "t" give "q=select x from t". The ".class" and ".return" forms are tested first,
        // so they are never taken as statements. The static list grows until initStaticVariables
        // clears it.
        String statement = args[i].substring("-sqlstatement.".length());
        while (i < args.length - 1 && !args[i+1].startsWith("-")) { 
          statement += " " + args[++i];
        }
        if (Options.m_sqlStatementStrings == null) 
          Options.m_sqlStatementStrings = new Vector();
        Options.m_sqlStatementStrings.addElement(statement);
      }
      else if (option.startsWith("-outarguments=")) {
	// Only "array", "holder" and "return" are accepted; any other value is ignored without a
	// message.
	String out = args[i].substring("-outarguments=".length());
	if ("array".equalsIgnoreCase(out)) m_outArguments = "array";
	if ("holder".equalsIgnoreCase(out)) m_outArguments = "holder";
      if ("return".equalsIgnoreCase(out)) m_outArguments = "return";
      }
      else if (option.startsWith("-j2j="))
          m_j2j = appendValue("-j2j=", args[i], m_j2j);
      else if (option.startsWith("-java2java="))
          m_j2j = appendValue("-java2java=", args[i], m_j2j);
      else if (option.startsWith("-java="))
        m_javaClasses = appendValue("-java=", args[i], m_javaClasses);
      else if (option.startsWith("-proxyclasses=")) {
        // Repeated -proxyclasses options build one comma list, and an empty value clears it.
        m_proxyClasses = appendValue("-proxyclasses=", args[i], m_proxyClasses);
      }
      else if (option.startsWith("-proxyclasses@server=")) {
          // Default is "-compile=false" unless -compile= came earlier
          if (!compileSet) Options.m_compile = Options.COMPILE_FALSE;
          
          // Accumulates server-side proxy classes the same way as -proxyclasses.
          m_proxyClassesAtServer = appendValue("-proxyclasses@server=", args[i], m_proxyClassesAtServer);
      }
      else if (option.startsWith("-proxyopts="))
        m_proxyOptions = appendValue("-proxyopts=", args[i], m_proxyOptions);
      else if (option.startsWith("-proxyloadlog="))
        m_proxyLoadLog = args[i].substring("-proxyloadlog=".length());
      else if (option.startsWith("-wsdl="))
          m_wsdl = appendValue("-wsdl=", args[i], m_wsdl);
      else if (option.startsWith("-proxywsdl=")){
          m_wsdl = appendValue("-proxywsdl=", args[i], m_wsdl);
          // Besides adding the WSDL location, this applies the style named "proxywsdl" at this
          // point in the argument order.
          processStyle("proxywsdl");
      }
      else if (option.startsWith("-httpproxy="))
          m_httpproxy = args[i].substring("-httpproxy=".length());
      else if (option.equals("-load") || option.equals("-loadfiles"))
          m_loadFiles = true;
      else if (option.startsWith("-endpoint=")){
        m_endpoint = args[i].substring("-endpoint=".length());
      }
      else if (option.startsWith("-plsqlgrant=")) {
        // Same "file[,file2]" rule as -plsqlfile; a missing second name gets "_revoke" before the
        // first dot, so "g.sql" gives "g_revoke.sql".
        String value = args[i].substring("-plsqlgrant=".length());
        String value2=null;
        int comma = -1;
        if ((comma = value.indexOf(",")) > -1) {
          if (comma < value.length()-1)
            value2 = value.substring(comma+1);
          value = value.substring(0,comma);
        }
        if (value2 == null) {
          int dot = -1;
          if ((dot = value.indexOf(".")) > -1) {
            value2 = value.substring(0,dot) + "_revoke" + value.substring(dot);
          } else {
            value2 = value + "_revoke";
          }
        }
        m_plsqlGrantFile = value;
        m_plsqlRevokeFile = value2;
      }
      else if (option.startsWith("-sysuser=")){
          // true marks the privileged user; the value is parsed by processUser just like -user.
          processUser(args[i].substring("-sysuser=".length()), true);
      }
      else if (option.equals("-su") || option.equals("-sysuser")){
          // When no value follows "-su", nothing happens.
          if (++i < args.length){
             processUser(args[i], true);
          }
      }
      else if (option.startsWith("-debug-codecover"))
        Options.DEBUG_CODECOVER = true;
      else if (option.startsWith("-debug-internal"))
        DEBUG = true;
      else if (option.startsWith("-stmtcache=")) { 
        // The size is parsed after trimming; a non-numeric value throws NumberFormatException out
        // of processOptions.
        m_stmtCacheSize = Integer.parseInt(args[i].substring("-stmtcache=".length()).trim());
      }
      else if (option.startsWith("-desqlj=")) {
        // Only "true" and "false" change the setting; other values leave it as it was. The bare
        // "-desqlj" in the next branch turns it on.
        String value = args[i].substring("-desqlj=".length()).trim();
        if ("true".equalsIgnoreCase(value)) m_desqlj = true;
        if ("false".equalsIgnoreCase(value)) m_desqlj = false;
      } else if (option.startsWith("-desqlj"))
        m_desqlj = true;
      else if (option.startsWith("-compile="))
      {
          // compileSet is local to this call, so it only stops a later -proxyclasses@server in the
          // same argument array from forcing compile off. Values that are not recognised leave
          // m_compile unchanged.
          compileSet = true;
          String value = args[i].substring("-compile=".length());
          if ("true".equalsIgnoreCase(value)) Options.m_compile = Options.COMPILE_TRUE;
          else if ("false".equalsIgnoreCase(value)) Options.m_compile = Options.COMPILE_FALSE;
          else if ("notranslate".equalsIgnoreCase(value)) Options.m_compile = Options.NOTRANSLATE;
      }
      else if (option.startsWith("-dir="))
      {
          // The option is both recorded in directory and forwarded unchanged to the SQLJ
          // arguments.
          Options.directory = args[i].substring("-dir=".length());
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          Options.m_sqljArgs.addElement(args[i]);
      }
      else if (option.equals("-dir"))
      {
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          // Operands are evaluated left to right: args[i++] reads "-dir", then args[i] reads the
          // value. So ["-dir","out"] becomes "-dir=out", and i ends on the value, which the loop's
          // i++ then skips.
          Options.m_sqljArgs.addElement(args[i++] + "=" + args[i]);
          Options.directory = args[i];
      }
      else if (option.startsWith("-d=")){
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          Options.m_sqljArgs.addElement(args[i]);
          Options.justd = args[i].substring("-d=".length());
      }
      else if (option.equals("-d"))
      {
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          // Same joining as the separated -dir form, giving "-d=<value>".
          Options.m_sqljArgs.addElement(args[i++] + "=" + args[i]);
          Options.justd = args[i];
      }
      else if (args[i].startsWith("-C-classpath="))
      {
          // This test uses the raw argument, so it is case-sensitive, unlike the lowercase tests
          // around it.
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          Options.m_sqljArgs.addElement(args[i]);
      }
      else if (args[i].equals("-C-classpath")) {
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          // The separated form is joined into "-C-classpath=<value>".
          Options.m_sqljArgs.addElement(args[i++] + "=" + args[i]);
      }
      // pass on to the compiler with a -C prefix
      else if (option.startsWith("-classpath="))
      {
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          // The compiler classpath is forwarded with a "-C" prefix, so "-classpath=x" becomes
          // "-C-classpath=x".
          Options.m_sqljArgs.addElement("-C" +args[i]);
      }
      else if (option.equals("-classpath"))
      {
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          // The separated form likewise becomes "-C-classpath=<value>".
          Options.m_sqljArgs.addElement("-C" + args[i++] + "=" + args[i]);
      }

      else if (option.startsWith("-compiler-executable="))
      {
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          // Forwarded unchanged; the next branch joins the separated form into
          // "-compiler-executable=<value>".
          Options.m_sqljArgs.addElement(args[i]);
      }
      else if (option.equals("-compiler-executable"))
      {
          if (Options.m_sqljArgs == null)
            Options.m_sqljArgs = new Vector();
          Options.m_sqljArgs.addElement(args[i++] + "=" + args[i]);
      }
      // all arguments after -sqlj are passed on unchanged
      else if (option.startsWith("-sqlj"))
      {
          // Every argument after "-sqlj" is forwarded without interpretation, and i reaches
          // args.length, so the loop ends here. Any option starting with "-sqlj" has this effect.
          i++;
          if (Options.m_sqljArgs == null)
              Options.m_sqljArgs = new Vector();
          
          while (i < args.length)
              Options.m_sqljArgs.addElement(args[i++]);
      }
      else if (!option.endsWith(".java") && !option.endsWith(".sqlj"))
      {
          // An argument that matched nothing and does not end in ".java" or ".sqlj" in any case
          // prints the usage and an error and is marked bad; the remaining arguments are still
          // processed.
          explain();
          m_amessages.printError(m_messages.badOption(args[i]));
          m_badOption = true;
      } else {
        // Source files ending in .java or .sqlj are forwarded to the SQLJ arguments.
        if (Options.m_sqljArgs == null)
          Options.m_sqljArgs = new Vector();
        Options.m_sqljArgs.addElement(args[i]);
      }
    }
  }

  /**
   * Applies a style file in two passes over the same INCLUDE tree. The first pass registers DEFINE
   * macros with StyleMap. The second builds StyleMaps from TRANSFORMATION blocks and gathers
   * OPTIONS lines. The gathered options are applied last through one recursive processOptions
   * call.
   */
  private void processStyle(
  String style) throws JPubException
  {
      LNRStack lnrstack;
      StringTokenizer st;
      
      // A name containing ".properties" loses its last eleven characters, so "x.properties"
      // becomes "x"; getLineNumberReader adds the suffix back.
      if (style.indexOf(".properties") > -1)
          style = style.substring(0, style.length() -
              ".properties".length());
      try
      {
          // first pass: collect the DEFINE blocks
          lnrstack = new LNRStack();
          lnrstack.push(style, defineStyleNames);

          String line = null;
          String macroText = "";
          Vector uses = null;
          String name = null;
          boolean translateFlagger = false;

          // First pass: INCLUDE pushes the named style, and DEFINE <name> opens a macro. Inside a
          // macro, a line whose first token is "USE" adds that dependency name, END_DEFINE
          // registers the macro, and any other line is added as converted text. Lines outside
          // DEFINE blocks are ignored here.
          while((line = lnrstack.readLine()) != null)
          {
              if(line.startsWith("INCLUDE"))
              {
                  lnrstack.push(line.substring("INCLUDE".length()).trim(),
                                         defineStyleNames);
              } else if(line.startsWith("DEFINE"))
              {
                  translateFlagger = true;
                  // The macro name is the text after "DEFINE " with its spaces trimmed.
                  name = line.substring("DEFINE ".length()).trim();
                  macroText = "";
                  uses = new Vector();
              } else if(translateFlagger)
              {
                  // The first token is taken only when one exists, so a blank line inside a macro
                  // falls through to the text branch.
                  st = new StringTokenizer(line);
                  if(st.hasMoreElements() &&
                      st.nextToken().equals("USE"))
                  {
                      if(st.hasMoreElements())
                          uses.addElement(st.nextToken());
                  } else if(line.startsWith("END_DEFINE"))
                  {
                      translateFlagger = false;
                      // The macro text and its USE list are passed to StyleMap, and the buffers
                      // are reset for the next DEFINE.
                      StyleMap.define(name, macroText, uses);
                      macroText = "";
                      uses = null;
                  } else {
                      macroText += convertComments(line);
                  }
              }
          }

          // second pass: OPTIONS and TRANSFORMATION blocks
          lnrstack = new LNRStack();
          // A fresh stack and a separate name table let the second pass reopen every file from its
          // first line.
          lnrstack.push(style, optionStyleNames);

          // Each flag marks the kind of block the current line belongs to; it is set by the
          // opening keyword and cleared by the matching END_ keyword.
          boolean optionsFlagger = false;
          boolean mappingTransform = false;
          Vector optionArgs = new Vector();
          String spart = null; // a continued option line
          String importText = "";
          String tstatic = "";
          boolean translateImport = false;
          boolean translateStatic = false;
          Vector vMappings = new Vector();
          StyleMap map = null;

          String mapStaticText = "", holderText = "", returnText="";
          String inText="", outText="",inAfterText="",outBeforeText="",
                 inoutAfterText="", inoutBeforeText="", intoText="", 
                 outofText="";
          boolean continuation = false;

          boolean mappingFlagger = false;
          boolean mappingStatic = false;
          boolean includeText = false;
          boolean mappingDefaultHolder = false;
          boolean mappingReturn = false;
          boolean mappingIn = false;
          boolean mappingOut = false;
          boolean mappingOutBefore = false;
          boolean mappingInoutBefore = false;
          boolean mappingInoutAfter = false;
          boolean mappingInAfter = false;
          boolean mappingInto = false;
          boolean mappingOutof = false;

          // Second pass: OPTIONS and TRANSFORMATION blocks are handled independently, so a line
          // can be seen by both the options code and the transformation code below.
          while((line = lnrstack.readLine()) != null)
          {
              // INCLUDE is followed again here, using the second pass's own name table.
              if(line.startsWith("INCLUDE"))
              {
                  lnrstack.push(line.substring("INCLUDE".length()).trim(),
                                         optionStyleNames);
              } else if(line.startsWith("OPTIONS"))
              {
                  optionsFlagger = true;
              } else if(line.startsWith("TRANSFORMATION"))
              {
                  // A TRANSFORMATION line resets the import, static, define and mapping state, so
                  // any text collected before it is dropped.
                  mappingTransform = true;
                  mappingFlagger = false;
                  translateImport = false;
                  translateFlagger = false;
                  translateStatic = false;
                  map = null;
                  importText = "";
                  tstatic = "";
              } else {
                  if(optionsFlagger)
                  {
                      // END_OPTIONS also adds a continued option that was still pending.
                      if(line.startsWith("END_OPTIONS"))
                      {
                          optionsFlagger = false;
                      
                          // flush a pending continued line
                          if(spart != null)
                          {
                              optionArgs.addElement("-" + spart.substring("jpub.".length()));
                          }
                          continue;
                      }
                      // The continuation rules match those for -props files, except that the text
                      // after "jpub." is not trimmed. Example: "jpub.sql=a,\" followed by "b"
                      // gives "-sql=a,b".
                      int len = line.length();
                      continuation = line.endsWith("\\");
                
                      if (continuation)
                          line = line.substring(0,len-1); // remove back slash
                
                      line = line.trim();
            
                      // strip a leading "--"
                      if (line.startsWith("--")) {
                          line = line.substring(2).trim();
                      }

                      // buffer the logical line
                      if (spart != null){
                          spart += line;
                          if (!continuation) {
                              optionArgs.addElement("-" + spart.substring("jpub.".length()));
                              spart = null; // clear
                          }
                      }
                      else if (line.startsWith("jpub.")){
                          if (continuation)
                              spart = line;
                          else
                              optionArgs.addElement("-" + line.substring("jpub.".length()));
                      }
                  }

                  if(mappingTransform)
                  {
                      // The collected maps are passed to StyleMap as an array in file order, and a
                      // new list is started for the next TRANSFORMATION block.
                      if(line.startsWith("END_TRANSFORMATION"))
                      {
                          mappingTransform = false;

                          StyleMap[] maps = new StyleMap[vMappings.size()];

                          for(int k = 0; k < vMappings.size(); k++)
                              maps[k] = (StyleMap)vMappings.elementAt(k);

                          StyleMap.addStyleMaps(maps);
                          vMappings = new Vector();
                      } else if(line.startsWith("SUBCLASS_INTERFACE"))
                      {
                          // The value is the rest of the line after the keyword and one space.
                          StyleMap.setSubclassInterface(
                              line.substring("SUBCLASS_INTERFACE ".length()));
                      } else if(line.startsWith("SUBCLASS_EXCEPTION"))
                      {
                          StyleMap.setSubclassException(
                              line.substring("SUBCLASS_EXCEPTION ".length()));
                      } else if(line.startsWith("IMPORT"))
                      {
                          translateImport = true;
                      } else if(line.startsWith("DEFINE")) // already read in the first pass
                      {
                          // The macro was registered in the first pass; here its lines are only
                          // skipped until END_DEFINE.
                          translateFlagger = true;
                      } else if(line.startsWith("STATIC") && !mappingFlagger)
                      {
                          // STATIC outside a MAPPING is global static text; inside a MAPPING, the
                          // mapping-level STATIC handling below takes it.
                          translateStatic = true;
                      } else if(line.startsWith("MAPPING"))
                      {
                          // Starts a new StyleMap and clears the per-mapping flags and text
                          // buffers that END_MAPPING will hand over with it.
                          mappingFlagger = true;
                          mappingReturn = false;
                          includeText = false;
                          mappingIn = false;
                          mappingOut = false;
                          mappingStatic = false;
                          mappingInAfter = false;
                          mappingOutBefore = false;
                          mappingInoutBefore = false;
                          map = new StyleMap();
                          
                          holderText=returnText=inText=outText=mapStaticText="";
                          inAfterText=outBeforeText=inoutBeforeText="";
                      } else if(line.startsWith("DEFAULT_HOLDER"))
                      {
                          // Opens the block of default holder settings, which are stored in
                          // StyleMap statics rather than in a particular map.
                          mappingDefaultHolder = true;
                          includeText = false;
                          mappingOut = false;
                          mappingInAfter = false;
                          mappingOutBefore = false;

                          holderText=outText= outBeforeText=inAfterText="";
                      } else
                      if(translateImport)
                      {
                          if(line.startsWith( "END_IMPORT"))
                          {
                              translateImport = false;
                              // The collected import lines are handed over as one text, and the
                              // buffer is cleared.
                              StyleMap.setImportText(importText);
                              importText = "";
                          } else
                              importText+=convertComments(line);
                      } else if(translateStatic)
                      {
                          if(line.startsWith ("END_STATIC"))
                          {
                              translateStatic = false;
                              // Global static text is handed over when END_STATIC is reached.
                              StyleMap.setTransStaticText(tstatic);
                              tstatic = "";
                          } else
                              tstatic += convertComments(line);
                      } else if(translateFlagger)
                      {
                          if(line.startsWith("END_DEFINE"))
                              translateFlagger = false;
                      } else
                      {
                          if(mappingFlagger)
                          {
                              // Inside a MAPPING, keywords are tested before the text-block
                              // bodies, so a line starting with one of these keywords is taken as
                              // a keyword even inside an open block. Because startsWith matches
                              // prefixes, longer keywords must come first: RETURN_ERROR before
                              // RETURN, the IN_ and INTO_ forms before IN, OUT_ and OUTOF_ forms
                              // before OUT, and "SOURCETYPE implements" before SOURCETYPE.
                              st = new StringTokenizer(line);
                              if(st.hasMoreElements() &&
                                  st.nextToken().equals("USE"))
                              {
                                  if(st.hasMoreElements())
                                      map.addUse(st.nextToken());
                                  continue;
                              }
                              if(line.startsWith("END_MAPPING"))
                              {
                                  mappingFlagger = false;
                                  // The finished map joins the list that END_TRANSFORMATION
                                  // registers.
                                  vMappings.addElement(map);
                                  continue;
                              }
                              if(line.startsWith("SOURCETYPE implements"))
                              {
                                  map.setSourceType(
                                      line.substring("SOURCETYPE implements ".length()),
                                      true);
                                  continue;
                              }
                              if(line.startsWith("SOURCETYPE"))
                              {
                                  map.setSourceType(
                                      line.substring("SOURCETYPE ".length()),
                                      false);
                                  continue;
                              }
                              if(line.startsWith("TARGETTYPE"))
                              {
                                  map.setTargetType(
                                      line.substring("TARGETTYPE ".length()));
                                  continue;
                              }
                              if(line.startsWith("TARGETSUFFIX"))
                              {
                                  // Unlike the other keywords, the suffix is trimmed, so the space
                                  // after the keyword is optional.
                                  map.setTargetSuffix(line.substring("TARGETSUFFIX".length()).trim());
                                  continue;
                              }
                              if(line.startsWith("CONDITION"))
                              {
                                  // The condition keeps the text after the keyword untrimmed,
                                  // including any leading space.
                                  map.setCondition(
                                      line.substring("CONDITION".length())); 
                                  continue;
                              }
                              if(line.startsWith("NEED_CONNECTION"))
                              {
                                  map.setNeedConnection(); 
                                  continue;
                              }
                              // "HOLDER type" sets only the holder type. A four-token form also
                              // takes its fourth token as a file name and opens a holder text
                              // block that ends at END_HOLDER; its third token is skipped. Other
                              // token counts are ignored.
                              if(line.startsWith("HOLDER"))
                              {
                                  st = new StringTokenizer(line);
                                  if(st.countTokens() == 2)
                                  {
                                      st.nextToken();
                                      map.setHolderType(st.nextToken());
                                  } else if(st.countTokens() == 4)
                                  {
                                      includeText = true;
                                      st.nextToken();
                                      map.setHolderType(st.nextToken());
                                      st.nextToken();
                                      map.setHolderFileName(st.nextToken());
                                  }
                                  continue;
                              }
                              if(line.startsWith("IN_ERROR"))
                              {
                                  map.setInError(line.substring("IN_ERROR ".length()));
                                  continue;
                              }
                              if(line.startsWith("OUT_ERROR"))
                              {
                                  map.setOutError(line.substring("OUT_ERROR ".length()));
                                  continue;
                              }
                              if(line.startsWith("RETURN_ERROR"))
                              {
                                  map.setReturnError(line.substring("RETURN_ERROR ".length()));
                                  continue;
                              }
                              if(line.startsWith("RETURN"))
                              {
                                  mappingReturn = true;
                                  continue;
                              }
                              // These four blocks clear their buffer when they open. RETURN, IN,
                              // OUT and STATIC rely on the reset done at MAPPING or by their own
                              // END_ line.
                              if(line.startsWith("IN_AFTER_CALL"))
                              {
                                  mappingInAfter = true;
                                  inAfterText = "";
                                  continue;
                              }
                              if(line.startsWith("OUT_BEFORE_CALL"))
                              {
                                  mappingOutBefore = true;
                                  outBeforeText = "";
                                  continue;
                              }
                              if(line.startsWith("INOUT_BEFORE_CALL"))
                              {
                                  mappingInoutBefore = true;
                                  inoutBeforeText = "";
                                  continue;
                              }
                              if(line.startsWith("INTO_JDBC_TYPE"))
                              {
                                  mappingInto = true;
                                  intoText = "";
                                  continue;
                              }
                              if(line.startsWith("OUTOF_JDBC_TYPE"))
                              {
                                  mappingOutof = true;
                                  outofText = "";
                                  continue;
                              }
                              if(line.startsWith("IN"))
                              {
                                  mappingIn = true;
                                  continue;
                              }
                              if(line.startsWith("OUT"))
                              {
                                  mappingOut = true;
                                  continue;
                              }
                              if(line.startsWith("STATIC"))
                              {
                                  mappingStatic = true;
                                  continue;
                              }
                              if(includeText)
                              {
                                  if(line.startsWith("END_HOLDER"))
                                  {
                                      includeText = false;
                                      map.setHolderText(holderText);
                                      holderText = "";
                                  } else
                                      holderText += "    " + convertComments(line);
                                  continue;
                              }
                              // Text-block lines are indented by four spaces and converted by
                              // convertComments before they are stored.
                              if(mappingReturn)
                              {
                                  if(line.startsWith("END_RETURN"))
                                  {
                                      mappingReturn = false;
                                      map.setReturnText(returnText);
                                      returnText = "";
                                  } else
                                      returnText += "    " + convertComments(line);
                                  continue;
                              }
                              if(mappingIn)
                              {
                                  if(line.startsWith("END_IN"))
                                  {
                                      mappingIn = false;
                                      map.setInText(inText);
                                      inText = "";
                                  } else
                                      inText += "    " + convertComments(line);
                                  continue;
                              }
                              if(mappingOut)
                              {
                                  if(line.startsWith ("END_OUT"))
                                  {
                                      mappingOut = false;
                                      map.setOutText(outText);
                                      outText = "";
                                  } else
                                      outText += "    " + convertComments(line);
                                  continue;
                              }
                              // static text does not end the handling of the line
                              if(mappingStatic)
                              {
                                  if(line.startsWith("END_STATIC"))
                                  {
                                      mappingStatic = false;
                                      map.setStaticText(mapStaticText);
                                      mapStaticText = "";
                                      continue;
                                  }
                                  // A static body line is stored, and then the line also goes
                                  // through the checks below and the default-holder handling,
                                  // because this branch does not continue.
                                  mapStaticText += "    " + convertComments(line);
                              }
                              if(mappingInAfter)
                              {
                                  if(line.startsWith ("END_IN_AFTER_CALL"))
                                  {
                                      mappingInAfter = false;
                                      map.setInAfterCallText(inAfterText);
                                      inAfterText = "";
                                  } else
                                      inAfterText += "    " + convertComments(line);
                                  continue;
                              }
                              if(mappingOutBefore)
                              {
                                  if(line.startsWith("END_OUT_BEFORE_CALL"))
                                  {
                                      mappingOutBefore = false;
                                      map.setOutBeforeCallText(outBeforeText);
                                      outBeforeText = "";
                                  } else
                                      outBeforeText += "    " + convertComments(line);
                                  continue;
                              }
                              if(mappingInoutBefore)
                              {
                                  if(line.startsWith("END_INOUT_BEFORE_CALL"))
                                  {
                                      mappingInoutBefore = false;
                                      map.setInoutBeforeCallText(inoutBeforeText);
                                      inoutBeforeText = "";
                                  } else
                                      inoutBeforeText += "    " + convertComments(line);
                                  continue;
                              }
                              if(mappingInto)
                              {
                                  if(line.startsWith("END_INTO_JDBC_TYPE"))
                                  {
                                      mappingInto = false;
                                      // INTO_JDBC_TYPE and OUTOF_JDBC_TYPE text are stored as
                                      // generic properties under StyleMap keys.
                                      map.setProp(StyleMap.INTO_JDBC_TYPE, intoText);
                                      intoText = "";
                                  } else
                                      intoText += "    " + convertComments(line);
                                  continue;
                              }
                              if(mappingOutof)
                              {
                                  if(line.startsWith("END_OUTOF_JDBC_TYPE"))
                                  {
                                      mappingOutof = false;
                                      map.setProp(StyleMap.OUTOF_JDBC_TYPE, outofText);
                                      outofText = "";
                                  } else
                                      outofText += "    " + convertComments(line);
                                  continue;
                              }
                          }

                          // Default-holder lines use their own keyword order: OUT_BEFORE_CALL and
                          // INOUT_BEFORE_CALL are tested before OUT, since both would otherwise
                          // match as the OUT prefix.
                          if(mappingDefaultHolder)
                          {
                              if(line.startsWith("END_DEFAULT_HOLDER"))
                              {
                                  mappingDefaultHolder = false;
                                  includeText = false;
                              } else if(line.startsWith("HOLDER"))
                              {
                                  st = new StringTokenizer(line);
                                  if(st.countTokens() == 2)
                                  {
                                      st.nextToken();
                                      // Default holder settings go to StyleMap statics and apply
                                      // to no particular map.
                                      StyleMap.setDefaultHolderType(st.nextToken());
                                  } else if(st.countTokens() == 4)
                                  {
                                      includeText = true;
                                      st.nextToken();
                                      StyleMap.setDefaultHolderType(st.nextToken());
                                      st.nextToken();
                                      StyleMap.setDefaultHolderFileName(st.nextToken());
                                  }
                              } else if(line.startsWith("OUT_BEFORE_CALL"))
                              {
                                  mappingOutBefore = true;
                                  outBeforeText = "";
                              } else if(line.startsWith("INOUT_BEFORE_CALL"))
                             {
                                  mappingInoutBefore = true;
                                  inoutBeforeText = "";
                              }else if(line.startsWith ("OUT"))
                              {
                                  mappingOut= true;
                                  outText = "";
                              } else if(line.startsWith("INOUT_AFTER_CALL"))
                              {
                                  mappingInoutAfter = true;
                                  inoutAfterText = "";
                              } else if(includeText)
                              {
                                  if(line.startsWith("END_HOLDER"))
                                  {
                                      includeText = false;
                                      StyleMap.setDefaultHolderText(holderText);
                                      holderText = "";
                                  } else
                                      holderText += "    " + convertComments(line);
                              } else if(mappingOutBefore)
                              {
                                  if(line.startsWith( "END_OUT_BEFORE_CALL"))
                                  {
                                      mappingOutBefore = false;
                                      // The default OUT_BEFORE_CALL text is stored under the
                                      // StyleMap.OUT_BEFORE_CALL key.
                                      StyleMap.setDefaultHolderProp(
                                          StyleMap.OUT_BEFORE_CALL, outBeforeText);
                                  } else
                                      outBeforeText += "    " + convertComments(line);
                              } else if(mappingInoutBefore)
                              {
                                  if(line.startsWith("END_INOUT_BEFORE_CALL"))
                                  {
                                      mappingInoutBefore = false;
                                      StyleMap.setDefaultHolderProp(
                                          StyleMap.INOUT_BEFORE_CALL, inoutBeforeText);
                                  } else
                                      inoutBeforeText += "    " + convertComments(line);
                              } else if(mappingOut)
                              {
                                  if(line.startsWith("END_OUT"))
                                  {
                                      mappingOut = false;
                                      StyleMap.setDefaultHolderProp(
                                          StyleMap.OUT, outText);
                                      outText = "";
                                  } else
                                      outText += "    " + convertComments(line);
                              } else if(mappingInoutAfter) {
                                  if(line.startsWith ("END_INOUT_AFTER_CALL"))
                                  {
                                      mappingInoutAfter = false;
                                      StyleMap.setDefaultHolderProp(StyleMap.INOUT_AFTER_CALL,
                                                     inoutAfterText);
                                      inoutAfterText = "";
                                  } else
                                      inoutAfterText += "    " + convertComments(line);
                              }
                          }
                      }
                  }
              }
          } // end of line loop
            
          // The options from all OPTIONS blocks are applied together after both passes, so they
          // take effect at the position of -style in the argument order, after its transformations
          // are registered.
          String[] styleArgs = new String[optionArgs.size()]; // optionArgs is a vector of strings
          for(int k = 0; k < optionArgs.size(); k++)
          {
              styleArgs[k] = (String)optionArgs.elementAt(k);
          }
          processOptions(styleArgs);
      } catch (IOException ioe)
      {
        // A read error is reported; any options gathered before it are not applied.
        m_amessages.handleException(ioe);
          m_amessages.printError(m_messages.propRead(style));
      }
  }


  /**
   * The stored value is prefixed directly to generated declarations, so every value ends in a
   * space except "package", which maps to the empty string. The "baseProtected" value differs from
   * the plain protected one only by a second trailing space. An unknown value leaves m_access
   * unchanged.
   */
  void setAccess(String value) {
    if (value.equalsIgnoreCase("public"))
      m_access = "public ";
    else if (value.equalsIgnoreCase("protected"))
      m_access = "protected ";
    else if (value.equalsIgnoreCase("package"))
      m_access = "";
    else if (value.equalsIgnoreCase("baseProtected"))
      m_access = "protected  ";
    else
      m_amessages.printError(m_messages.badAccess(value));
  }


  /**
   * Maps the keyword to a CASE_ constant; an unknown value is reported and m_case keeps its
   * previous value.
   */
  void setCase(String value) {
    if (value.equalsIgnoreCase("same"))
      m_case = CASE_SAME;
    else if (value.equalsIgnoreCase("upper"))
      m_case = CASE_UPPER;
    else if (value.equalsIgnoreCase("lower"))
      m_case = CASE_LOWER;
    else if (value.equalsIgnoreCase("mixed"))
      m_case = CASE_MIXED;
    else
      m_amessages.printError(m_messages.badCase(value));
  }


  /**
   * Normalises each accepted spelling to one canonical string; for example, "oracle.sql.oradata"
   * and "oradata" both give "ORAData". An unknown value is reported and m_compatibility is left
   * unchanged.
   */
  void setCompatibility(String compatibility) {
    if (compatibility.equalsIgnoreCase("both")) 
      m_compatibility = "both";
    else if (compatibility.equalsIgnoreCase("both8i"))
      m_compatibility = "both8i";
    else if (compatibility.equalsIgnoreCase("oradata") ||
      compatibility.equalsIgnoreCase("oracle.sql.oradata"))
        m_compatibility = "ORAData";
    else if (compatibility.equalsIgnoreCase("customdatum") ||
      compatibility.equalsIgnoreCase("oracle.sql.customdatum")) 
        m_compatibility = "CustomDatum";
    else if (compatibility.equalsIgnoreCase("8i"))
      m_compatibility = "8i";
    else if (compatibility.equalsIgnoreCase("9i"))
        m_compatibility = "9i";
    else if (compatibility.equalsIgnoreCase("sqlj"))
        m_compatibility = "sqlj";
    else
        m_amessages.printError(m_messages.badCompatibility(compatibility));
  }


  void setContext(String contextClass)
  {
    // "generated", "_Ctx" or any true spelling select the generated "_Ctx" context with m_context
    // set; "DefaultContext", its full name or any false spelling select DefaultContext without it.
    if (contextClass.equalsIgnoreCase("generated") ||
      contextClass.equalsIgnoreCase("_Ctx") ||
      isTrue(contextClass)) {
      m_context = true;
      this.m_context_class = "_Ctx";
    }
    else if (contextClass.equalsIgnoreCase("DefaultContext") ||
        contextClass.equalsIgnoreCase("sqlj.runtime.ref.DefaultContext") ||
        isFalse(contextClass)) {
      m_context = false;
      this.m_context_class = "DefaultContext";
    } else {
      // validate ContextClass
      try {
        // Any other value must name a class that loads, is not an interface and can be assigned to
        // sqlj.runtime.ConnectionContext. That base class is looked up once and cached in
        // connectionContextClass.
        Class c = Class.forName(contextClass);
        if (c.isInterface() || !(connectionContextClass != null ? 
          connectionContextClass : 
          (connectionContextClass = classForName(
            "sqlj.runtime.ConnectionContext"))).isAssignableFrom(c)) {
          m_amessages.printError(m_messages.badContext(contextClass));
          return;
        }
        // replace '$' with '.' in nested class names
        int dollar = contextClass.indexOf("$");
        // Each '$' of a binary nested-class name becomes '.', so "a.B$C" becomes "a.B.C".
        while (dollar >= 0) {
          contextClass = contextClass.substring(0,dollar) + "." +
            contextClass.substring(dollar+1);
          dollar = contextClass.indexOf("$");
        }
        m_context = false;
        this.m_context_class = contextClass;
      } catch (Throwable t) { // could be a LinkageError
        // Throwable is caught so that class-loading errors are reported as a bad context too;
        // settings stay unchanged.
        m_amessages.printError(m_messages.badContext(contextClass));
      }
    }
  }

  /** Set genconnection from -genconn and -genconnection options.
   */
  void setGenConn(String value) {
    // Any true spelling gives ENABLED and "always" gives ALWAYS; every other value, whether a
    // false spelling or not, gives DISABLED without a message.
    if (isTrue(value))
      this.m_genConn = ENABLED;
    else if (value.equalsIgnoreCase("always"))
      this.m_genConn = ALWAYS;
    else
      this.m_genConn = DISABLED;
  }


  /**
   * Maps true and false spellings, "force" and "call-super" to the subclass modes; any other value
   * is reported and the mode is left unchanged.
   */
  void setGenerateSubclass(String value) {
    if (isTrue(value))
      m_generateSubclass = GENERATE_SUBCLASS_ON;
    else if (isFalse(value))
      m_generateSubclass = GENERATE_SUBCLASS_OFF;
    else if (value.equalsIgnoreCase("force"))
      m_generateSubclass = GENERATE_SUBCLASS_FORCE;
    else if (value.equalsIgnoreCase("call-super"))
      m_generateSubclass = GENERATE_SUBCLASS_CALL_SUPER;
    else
      m_amessages.printError(m_messages.badGenerateSubclass(value));
  }

  /**
   * Accepts only isTrue or isFalse spellings; any other value is reported as a bad option and the
   * setting is left unchanged.
   */
  void setSerializable(String value) {
    if (isTrue(value))
      m_serializable = true;
    else if (isFalse(value))
      m_serializable = false;
    else
        m_amessages.printError(m_messages.badOption("-serializable=" + value));
  }

  /**
   * Same rule as setSerializable, applied to the toString setting.
   */
  void setToString(String value) {
    if (isTrue(value))
      m_toString = true;
    else if (isFalse(value))
      m_toString = false;
    else
      m_amessages.printError(m_messages.badOption("-tostring=" + value));
  }


  /**
   * Splits at the first '=', so the SQL text may itself contain '='. Example: "q=select 1" gives
   * `SQLSTATEMENTS_METHOD "select 1" AS q ` with a trailing space. Text that is already quoted is
   * not quoted again, and a statement without '=' returns null.
   */
  public String typeifySqlStatement(String statement) {
    String result = null;
    int equals = statement.indexOf("=");
    if (equals != -1) {
      result = "SQLSTATEMENTS_METHOD " +
      (isQuoted(statement.substring(equals+1)) ? "" : "\"") +
      statement.substring(equals+1) +
      (isQuoted(statement.substring(equals+1)) ? "" : "\"") + 
      " AS " + statement.substring(0,equals) + " ";
    }
    return result;
  }


  public String typeifyTypes(String types, String defaultKeyword)
  {
    if (DEBUG())
      System.out.println("typeifyTypes(\"" + types + "\"," + defaultKeyword + ")");
    // In statement-type style, a second ':' in one entry leaves the first " AS " as it is instead
    // of turning it into GENERATE.
    final boolean statikMethodStyle = defaultKeyword.equals("SQLSTATEMENTS_TYPE");
    // A null or empty list gives an empty string rather than a bare keyword.
    if (types == null || types.length() == 0) return "";
    int length = types.length();
    StringBuffer result = new StringBuffer(4*length+2);
    result.append(defaultKeyword + " ");
    boolean inQuotes = false;
    int firstColonPosition = 0;
    int parenDepth = 0;

    // Outside double quotes, ':' becomes " AS ", '#' becomes " IMPLEMENTS " and ',' at parenthesis
    // depth 0 becomes " SQL "; all other characters, quotes included, are copied. A ',' or '#' in
    // last position is dropped. Example with keyword "SQL": "A,B" gives "SQL A SQL B".
    for (int i = 0; i < length;i++) {
      char c = types.charAt(i);
      if (c == ':' && !inQuotes) {
        result.append(" AS ");
        // firstColonPosition records where the "AS" of the first colon starts, three characters
        // back from the end of " AS ", so that a second colon can rewrite it.
        if (firstColonPosition <= 0)
          firstColonPosition = result.length()-3;
        else if (!statikMethodStyle) {
          // A second colon turns the first "AS" into "GENERATE": for "A:B:C", "SQL A AS B AS "
          // becomes "SQL A GENERATE B AS ", and the final result is "SQL A GENERATE B AS C".
          result.setCharAt(firstColonPosition++,'G');
          result.setCharAt(firstColonPosition++,'E');
          result.insert(firstColonPosition,"NERATE");
        } else {
          result.setCharAt(firstColonPosition++,'A');
          result.setCharAt(firstColonPosition++,'S');
        }
      } else if (c == '#' && !inQuotes) {
        if (i+1 < length)
          result.append(" IMPLEMENTS ");
      } else if (c == ',' && !inQuotes && parenDepth == 0) {
        // Each new list entry starts without a recorded colon, so GENERATE rewriting never reaches
        // into an earlier entry.
        firstColonPosition=0;
        if (i+1 < length)
          result.append(" SQL ");
      } else {
        result.append(c);
        // The depth is tracked so that commas inside parentheses, such as argument lists, are
        // copied rather than splitting entries.
        if (c == '(')
          parenDepth++;
        if (c == ')')
          parenDepth--;
        if (c == '"')
          inQuotes = !inQuotes;
      }
    }
    return result.toString();
  }
}
