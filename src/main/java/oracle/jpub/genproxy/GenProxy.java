/*
 * Collects class names from the three class-list options and loads each one through a Resolver. It
 * splits each class's public methods into static and instance ones and turns them into PL/SQL call
 * specs through PlsqlProxy, writing a static Java wrapper first when there are instance methods to
 * reach. Package text and DROP statements for all classes build up in two builders and are written
 * once at the end, each followed by exit. A failure on one class is reported through Messages and
 * the loop goes on, so the returned array lists only the files actually written.
 */
package oracle.jpub.genproxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Modifier;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.jpub.Konnection;
import oracle.jpub.Options;
import oracle.jpub.javarefl.JavaClass;
import oracle.jpub.javarefl.JavaMethod;
import oracle.jpub.javarefl.Resolver;
import oracle.jpub.mesg.Messages;
import oracle.jpub.publish.JavaOptions;

/**
 * Proxy publishing (-java, -proxyclasses): makes the public methods of Java classes callable
 * from SQL and PL/SQL. Static methods get a PL/SQL call spec directly; instance methods are first
 * given a static wrapper class (ClassJPub, calling one shared instance) whose methods get the
 * call specs. The call specs go to the -plsqlfile script (package -plsqlpackage), their drop
 * statements to the dropper script. Web service proxies (-proxywsdl) need the web service
 * assembler tool, which this installation lacks.
 */
public class GenProxy
{
  private static String s_wsdlClasses = null;

  public static void initStaticVariables()
  {
    s_wsdlClasses = null;
  }

  /** The directory of the generated web service client classes, or null. */
  public static String getWsdlClasses()
  {
    return s_wsdlClasses;
  }

  /**
   * Splits a comma list into trimmed, non-empty names and appends only those not already present,
   * so a class named in several options is published once. For example "a.B, a.C,,a.B" adds a.B
   * and a.C. A null list adds nothing.
   */
  private static void terms(String list, Vector into)
  {
    if (list == null)
      return;
    StringTokenizer st = new StringTokenizer(list, ",");
    while (st.hasMoreTokens())
    {
      String s = st.nextToken().trim();
      if (s.length() > 0 && !into.contains(s))
        into.addElement(s);
    }
  }

  /** Writes the wrappers and call specs; returns the names of the files written. */
  public static String[] generateProxy(JavaOptions options, Konnection conn, Messages msgs)
  {
    Vector files = new Vector();
    // The assembler is only probed for. When it is missing an error is printed, and the class
    // lists are still published.
    if (options.getWSDL() != null)
    {
      try
      {
        Class.forName("oracle.j2ee.ws.tools.wsa.Main");
      }
      catch (ClassNotFoundException e)
      {
        msgs.printError("ERROR: -proxywsdl needs the web service assembler (oracle.j2ee.ws.tools.wsa.Main) on the class path");
      }
    }
    Vector classes = new Vector();
    terms(options.getJavaClasses(), classes);
    terms(options.getProxyClasses(), classes);
    terms(options.getProxyClassesAtServer(), classes);
    // With no classes no files are written, and an empty array, not null, is returned.
    if (classes.isEmpty())
      return new String[0];
    Resolver resolver = new Resolver();
    StringBuilder script = new StringBuilder(), drop = new StringBuilder();
    for (int c = 0; c < classes.size(); c++)
    {
      String name = (String) classes.elementAt(c);
      if (name.endsWith(".jar"))
      {
        msgs.printError("ERROR: " + name + ": give the class names of the jar file with -proxyclasses");
        continue;
      }
      // A class that cannot be resolved or is invalid is reported and skipped, and the remaining
      // classes are still processed.
      JavaClass jc = resolver.getClass(name);
      if (jc == null || jc.isInvalid())
      {
        msgs.printError("ERROR: cannot load Java class " + name);
        continue;
      }
      Vector statics = new Vector(), instance = new Vector();
      JavaMethod[] methods = jc.getDeclaredMethods();
      // Non-public methods are dropped. Each public method goes into statics or instance according
      // to isStatic.
      for (int i = 0; i < methods.length; i++)
        if (methods[i].isPublic())
          (methods[i].isStatic() ? statics : instance).addElement(methods[i]);
      // With a single class the package takes the option's name unchanged. With several, each gets
      // its simple class name upper-cased as a suffix so the names differ: option WRAP and class
      // a.b.Foo give WRAP_FOO.
      String pkgName = classes.size() == 1 ? options.getPLSQLWrapperPackage()
        : options.getPLSQLWrapperPackage() + "_" + name.substring(name.lastIndexOf('.') + 1).toUpperCase();
      StringBuffer skipped = new StringBuffer();
      try
      {
        String target = name;
        Vector published = statics;
        // A wrapper is written only for a class that is not abstract and has public instance
        // methods, because the wrapper creates the instance with new. Otherwise only the static
        // methods reach the call specs.
        if (!instance.isEmpty() && !Modifier.isAbstract(jc.getModifiers()))
        {
          target = name + "JPub";
          files.addElement(writeWrapper(jc, target, instance));
          // A new Vector holds the static methods first and then the instance ones, which leaves
          // statics itself unchanged.
          published = new Vector();
          for (int i = 0; i < statics.size(); i++)
            published.addElement(statics.elementAt(i));
          for (int i = 0; i < instance.size(); i++)
            published.addElement(instance.elementAt(i));
        }
        JavaMethod[] pm = new JavaMethod[published.size()];
        published.copyInto(pm);
        // PlsqlProxy binds static methods to the original class and instance methods to target,
        // and appends the methods it cannot publish to skipped.
        script.append(PlsqlProxy.callSpecs(pkgName, jc, target, pm, skipped));
        drop.append("DROP PACKAGE ").append(pkgName).append(";\n");
      }
      catch (IOException e)
      {
        // If writing the wrapper throws, both the call specs and the DROP line for this class are
        // left out.
        msgs.handleException(e);
      }
      if (skipped.length() > 0)
        msgs.printError("Methods not published (no SQL type for a parameter or result): " + skipped);
    }
    // The scripts are written only when at least one class produced call specs. If writing the
    // wrapper script fails, the dropper script is not attempted.
    if (script.length() > 0)
    {
      try
      {
        files.addElement(writeFile(options.getPLSQLWrapperFile(), script + "exit\n"));
        files.addElement(writeFile(options.getPLSQLDropperFile(), drop + "exit\n"));
        msgs.printError("J2T-138, NOTE: PL/SQL call specs written to file " + options.getPLSQLWrapperFile()
                        + ". Drop script written to file " + options.getPLSQLDropperFile() + ".");
      }
      catch (IOException e)
      {
        msgs.handleException(e);
      }
    }
    String[] result = new String[files.size()];
    files.copyInto(result);
    return result;
  }

  /** A class of static methods calling the instance methods of one shared object of jc. */
  private static String writeWrapper(JavaClass jc, String target, Vector instance) throws IOException
  {
    String source = jc.getName();
    // Splits target at its last dot into a package and a simple class name: a.b.FooJPub gives a.b
    // and FooJPub. A name with no dot gives an empty package and no package line.
    String pkg = target.lastIndexOf('.') < 0 ? "" : target.substring(0, target.lastIndexOf('.'));
    String cls = target.substring(target.lastIndexOf('.') + 1);
    StringBuilder sb = new StringBuilder();
    if (pkg.length() > 0)
      sb.append("package ").append(pkg).append(";\n\n");
    // The shared instance is created on the first call through the no-argument constructor, so the
    // generated class compiles only if the source class has one.
    sb.append("public class ").append(cls).append("\n{\n")
      .append("  private static ").append(source).append(" _jPt_obj;\n\n")
      .append("  private static ").append(source).append(" obj()\n  {\n")
      .append("    if (_jPt_obj == null) _jPt_obj = new ").append(source).append("();\n")
      .append("    return _jPt_obj;\n  }\n\n");
    for (int i = 0; i < instance.size(); i++)
    {
      JavaMethod m = (JavaMethod) instance.elementAt(i);
      String[] p = m.getParamTypes();
      // Each instance method becomes a static method of the same name, with parameters named p0,
      // p1 and so on and the throws clause copied. For example, java.lang.String f(int) becomes
      // public static java.lang.String f(int p0) { return obj().f(p0); }.
      sb.append("  public static ").append(m.getReturnType()).append(" ").append(m.getName()).append("(");
      for (int j = 0; j < p.length; j++)
        sb.append(j == 0 ? "" : ", ").append(p[j]).append(" p").append(j);
      sb.append(")");
      String[] th = m.getThrows();
      for (int j = 0; th != null && j < th.length; j++)
        sb.append(j == 0 ? " throws " : ", ").append(th[j]);
      sb.append("\n  { ").append(m.getReturnType().equals("void") ? "" : "return ")
        .append("obj().").append(m.getName()).append("(");
      for (int j = 0; j < p.length; j++)
        sb.append(j == 0 ? "" : ", ").append("p").append(j);
      sb.append("); }\n\n");
    }
    sb.append("}\n");
    // The file goes under -dir, or under the current directory when that is unset or empty, inside
    // the folders of its package.
    String dir = Options.getDir();
    return writeFile(new File(dir == null || dir.length() == 0 ? "." : dir,
                              (pkg.length() == 0 ? "" : pkg.replace('.', File.separatorChar) + File.separator)
                              + cls + ".java").getPath(), sb.toString());
  }

  private static String writeFile(String path, String text) throws IOException
  {
    File f = new File(path);
    // Missing parent directories are created, and the text is written as UTF-8.
    if (f.getParentFile() != null)
      f.getParentFile().mkdirs();
    Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
    w.write(text);
    w.close();
    return f.getPath();
  }

  /**
   * -load: the generated wrappers would be loaded into the database's Java VM, which the
   * database here does not have; the files stay on disk and a message says so.
   */
  public static void loadProxy(JavaOptions options, Messages msgs)
  {
    // Nothing happens unless -load was given, and a null options object is accepted.
    if (options == null || !options.getLoadFiles())
      return;
    msgs.printError("-load: the database has no Java VM to load the generated classes into; load "
                    + options.getPLSQLWrapperFile() + " and the wrapper classes by hand");
  }
}
