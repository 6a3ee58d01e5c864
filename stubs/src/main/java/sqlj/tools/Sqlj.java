// Plain stand-in for the sqlj translator's command-line host (sqlj.tools.Sqlj). It cannot
// translate #sql clauses: .sqlj sources are reported and counted as errors. The .java sources
// named on the command line are compiled with the JDK's compiler, honouring -d=, -classpath= and
// -encoding=; other options are ignored. statusMain returns 0 when everything compiled.
package sqlj.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class Sqlj
{
  /** Forgets the state of a previous run; this stand-in keeps none between runs. */
  public static void resetStaticVariables()
  {
  }

  public static int statusMain(String[] args)
  {
    List<String> javac = new ArrayList<String>();
    List<String> sources = new ArrayList<String>();
    int errors = 0;
    String cp = System.getProperty("java.class.path");
    for (int i = 0; i < args.length; i++)
    {
      String a = args[i];
      if (a.endsWith(".sqlj"))
      {
        System.err.println(a + ": error: sqlj translation is not available in this installation");
        errors++;
      }
      else if (a.endsWith(".java"))
        sources.add(a);
      else if (a.startsWith("-d="))
      {
        javac.add("-d");
        javac.add(a.substring(3));
      }
      else if (a.startsWith("-classpath=") || a.startsWith("-C-classpath="))
        cp = a.substring(a.indexOf('=') + 1) + File.pathSeparator + cp;
      else if (a.startsWith("-encoding="))
      {
        javac.add("-encoding");
        javac.add(a.substring("-encoding=".length()));
      }
      else if (a.equals("-compile=false"))
        return errors;
    }
    if (sources.isEmpty())
      return errors;
    JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
    if (compiler == null)
    {
      System.err.println("sqlj: no Java compiler available");
      return errors + 1;
    }
    javac.add("-classpath");
    javac.add(cp);
    javac.add("-nowarn");
    javac.addAll(sources);
    return errors + compiler.run(null, null, null, javac.toArray(new String[0]));
  }
}
