/*
 * Parses each -j2j term into a source class, a target class and an optional interface, loads the
 * source through a Resolver and writes one wrapper source file for each class. Each public method
 * goes through a ParamMethodRewriter, whose result supplies the converted signature and the body
 * fragments placed around the delegated call. A class that fails to load or to be written is
 * reported and skipped, so the returned array lists only the files written.
 */
package oracle.jpub.j2j;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Vector;

import oracle.jpub.Options;
import oracle.jpub.javarefl.JavaClass;
import oracle.jpub.javarefl.JavaMethod;
import oracle.jpub.javarefl.Resolver;
import oracle.jpub.mesg.Messages;
import oracle.jpub.publish.JavaOptions;

/**
 * The Java-to-Java rewrite (-j2j=Source[:Target[#Interface]],...): for each class it writes a
 * wrapper class Target (default SourceJPub) whose public methods call those of Source, with the
 * parameter and result types converted as the style file (-style) says.
 */
public class J2JRewriter
{
  /** Writes the wrapper classes; returns the names of the files written. */
  public static String[] generate(JavaOptions options, Messages msgs)
  {
    String[] terms = options.getJ2JClasses();
    Vector files = new Vector();
    Resolver resolver = new Resolver();
    for (int t = 0; terms != null && t < terms.length; t++)
    {
      String term = terms[t].trim();
      if (term.length() == 0)
        continue;
      String source = term, target = null, itf = null;
      // "a.B:c.D#I" gives source a.B, target c.D and interface I. "a.B" alone, or "a.B:" with an
      // empty target, gives target a.BJPub. "a.B:#I" gives a.BJPub implementing I.
      if (source.indexOf(':') >= 0)
      {
        target = source.substring(source.indexOf(':') + 1);
        source = source.substring(0, source.indexOf(':'));
        if (target.indexOf('#') >= 0)
        {
          itf = target.substring(target.indexOf('#') + 1);
          target = target.substring(0, target.indexOf('#'));
        }
      }
      if (target == null || target.length() == 0)
        target = source + "JPub";
      JavaClass jc = resolver.getClass(source);
      if (jc == null || jc.isInvalid())
      {
        msgs.printError("Cannot load Java class " + source);
        continue;
      }
      try
      {
        files.addElement(write(jc, source, target, itf));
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

  private static String write(JavaClass jc, String source, String target, String itf)
    throws IOException
  {
    String pkg = target.lastIndexOf('.') < 0 ? "" : target.substring(0, target.lastIndexOf('.'));
    String cls = target.substring(target.lastIndexOf('.') + 1);
    StringBuilder sb = new StringBuilder();
    if (pkg.length() > 0)
      sb.append("package ").append(pkg).append(";\n\n");
    // The wrapper holds one source instance, created by the no-argument constructor or passed to
    // the one-argument constructor.
    sb.append("public class ").append(cls).append(itf == null ? "" : " implements " + itf).append("\n{\n")
      .append("  private ").append(source).append(" _jPt_obj;\n\n")
      .append("  public ").append(cls).append("() { _jPt_obj = new ").append(source).append("(); }\n")
      .append("  public ").append(cls).append("(").append(source).append(" o) { _jPt_obj = o; }\n\n");
    JavaMethod[] methods = jc.getDeclaredMethods();
    MethodRewriter umr = new ParamMethodRewriter(null);
    for (int i = 0; i < methods.length; i++)
    {
      if (!methods[i].isPublic())
        continue;
      methods[i].setSqlMethodName(methods[i].getName());
      JavaMethod m = umr.rewrite(methods[i]);
      // rewrite signals failure by returning the same object, so the test compares identity, not
      // equals.
      if (m == methods[i])
        continue; // a type the style cannot convert (IN_ERROR, OUT_ERROR): not published
      String[] types = m.getParamTypes(), names = m.getParamNames();
      // call gives the converted names to pass to the source method. A null array or a null entry
      // means the parameter is passed under its own name.
      String[] call = m.getBodyCallParamNames();
      sb.append("  public ").append(m.isStatic() ? "static " : "").append(m.getReturnType())
        .append(" ").append(m.getName()).append("(");
      for (int p = 0; p < types.length; p++)
        sb.append(p == 0 ? "" : ", ").append(types[p]).append(" ").append(names[p]);
      sb.append(")");
      String[] th = m.getThrows();
      for (int p = 0; th != null && p < th.length; p++)
        sb.append(p == 0 ? " throws " : ", ").append(th[p]);
      sb.append("\n  {").append(m.getBodyDeclReturn()).append(m.getBodyBeforeCall()).append("    ");
      // Whether the result is captured depends on the original method's return type, not on the
      // rewritten one.
      boolean returns = !methods[i].getReturnType().equals("void");
      // With no return name the call is returned directly. The name __jRt_1 is assigned through
      // __jRt_0. Any other name is assigned here and returned after the after-call code.
      if (returns)
        sb.append(m.getReturnName() == null ? "return " : m.getReturnName().equals("__jRt_1") ? "__jRt_0 = " : m.getReturnName() + " = ");
      // Static methods are called on the source class and the others on the held instance, always
      // under the original method name.
      sb.append(m.isStatic() ? source : "_jPt_obj").append(".").append(methods[i].getName()).append("(");
      for (int p = 0; p < types.length; p++)
        sb.append(p == 0 ? "" : ", ").append(call == null || call[p] == null ? names[p] : call[p]);
      sb.append(");\n").append(m.getBodyAfterCall()).append(m.getBodyBeforeReturn());
      if (returns && m.getReturnName() != null)
        sb.append("\n    return ").append(m.getReturnName()).append(";\n");
      sb.append("  }\n\n");
    }
    sb.append("}\n");
    String dir = Options.getDir();
    // The file goes under -dir, or under the current directory when that is unset or empty, inside
    // the package folders. Missing directories are created, and the file is written as UTF-8.
    File f = new File(dir == null || dir.length() == 0 ? "." : dir,
                      (pkg.length() == 0 ? "" : pkg.replace('.', File.separatorChar) + File.separator) + cls + ".java");
    if (f.getParentFile() != null)
      f.getParentFile().mkdirs();
    Writer w = new OutputStreamWriter(new FileOutputStream(f), "UTF-8");
    w.write(sb.toString());
    w.close();
    return f.getPath();
  }
}
