/*
 * Generates the Java text of each published method: a #sql clause for a PL/SQL subprogram, or
 * plain JDBC code for a SQL statement method. methodDeclarations writes the generated methods, and
 * userMethodDeclarations writes the user-subclass methods that call them. Both get their Java
 * names from javaNames, which reads the static accessor registry filled by addAccessorMethods, so
 * accessors must be registered before either runs. Both also append each declaration, ended with
 * ";", to sig[0] when sig is given.
 */
package oracle.jpub.publish;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.sqlrefl.Accessor;
import oracle.jpub.sqlrefl.JavaArrayType;
import oracle.jpub.sqlrefl.JavaBaseType;
import oracle.jpub.sqlrefl.Field;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.Method;
import oracle.jpub.sqlrefl.Name;
import oracle.jpub.sqlrefl.SqlName;
import oracle.jpub.sqlrefl.SqlStatementMethod;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

/**
 * Writes the methods of a SQL object type, PL/SQL package or statement set:
 * <ul>
 * <li>a PL/SQL subprogram becomes a #sql clause on the object's connection context
 *     (VALUES(f(...)) for a function, CALL p(...) for a procedure); OUT and IN OUT parameters
 *     are passed as one-element arrays; a PL/SQL table is converted through the functions of the
 *     wrapper package;</li>
 * <li>a SQL statement (-sqlstatement) becomes a JDBC call; a query returns an array of its row
 *     class, DML returns the update count; its batched variant takes an array per parameter, adds a
 *     batch per row and returns the rows updated.</li>
 * </ul>
 * Java method names come from the SQL names (-case) and are made unique against the attribute
 * accessors of the class and earlier overloads.
 */
public class SqljMethodWriter extends MethodWriter
{
  /** Accessor method names of each generated class, by class name. */
  private static Hashtable s_accessorNames = new Hashtable();

  /**
   * namedOnly: -methods=named; the methods named by the user are chosen when the type is read
   * (MethodSignatureFilter), so every method handed to this writer is written.
   */
  public SqljMethodWriter(boolean namedOnly)
  {
  }

  /**
   * Replaces the accessor registry, so names registered for earlier classes no longer make
   * javaNames add underscores.
   */
  public static void initStaticVariables()
  {
    s_accessorNames = new Hashtable();
  }

  /** Registers the get/set methods of the accessors of class name. */
  public static void addAccessorMethods(Name name, Accessor[] accs)
  {
    // Collects the first string of every declaration signature of the accessors; null accessors
    // and null or empty signatures are skipped, and a null array registers an empty list.
    Vector v = new Vector();
    for (int i = 0; accs != null && i < accs.length; i++)
    {
      String[][] sigs = accs[i] == null ? null : accs[i].getDeclarationSigArr();
      for (int j = 0; sigs != null && j < sigs.length; j++)
        if (sigs[j] != null && sigs[j].length > 0)
          v.addElement(sigs[j][0]);
    }
    // Keyed by the text of the name, so registering the same class again replaces its list rather
    // than adding to it.
    s_accessorNames.put(String.valueOf(name), v);
  }

  private static String param(String name)
  {
    // Method names and parameter names both pass through this one conversion, so a parameter
    // declared by declaration and its host variable in subprogramBody get the same spelling.
    return SqlName.sqlIdToJavaId(name, false);
  }

  private static boolean isPlsqlConverted(Type t)
  {
    // Only a SqlType with a conversion and an into-conversion function name counts; subprogramBody
    // then wraps IN arguments with the into function and results with the out-of function.
    return t instanceof SqlType && ((SqlType) t).hasConversion()
      && ((SqlType) t).getSqlName().getIntoConversion() != null;
  }

  /** The SQL name under which the method is called. */
  private static String sqlCallName(Name name, Method m)
  {
    SqlName sn = (SqlName) name;
    String method = m.getName();
    // A top-level subprogram is called as schema.method, or as the bare method name when no schema
    // is known; any other is qualified by the type's full name.
    if ("TOPLEVEL".equals(sn.getTypeName()))
      return (sn.getSchemaName() == null ? "" : sn.getSchemaName() + ".") + method;
    return sn.getFullTypeName(1) + "." + method;
  }

  /** The Java names of the methods, unique against the accessors and each other. */
  private static String[] javaNames(Name name, Method[] methods)
  {
    // The registered list is cloned so that names taken by methods here never enter the registry
    // shared with later calls.
    Vector used = (Vector) s_accessorNames.get(String.valueOf(name));
    used = used == null ? new Vector() : (Vector) used.clone();
    String[] names = new String[methods == null ? 0 : methods.length];
    for (int i = 0; i < names.length; i++)
    {
      String javaName = param(methods[i].getName());
      // Underscores are appended until the name is free; with "getName" taken by an accessor, two
      // methods both named getName become "getName_" and then "getName__", so the result depends
      // on the order of the methods.
      while (used.contains(javaName))
        javaName = javaName + "_";
      used.addElement(javaName);
      names[i] = javaName;
    }
    return names;
  }

  public String methodDeclarations(Name name, Method[] methods, boolean asInterface, Map map,
                                    String[] sig)
    throws SQLException, JPubException
  {
    String[] names = javaNames(name, methods);
    StringBuilder out = new StringBuilder();
    StringBuilder sigs = new StringBuilder();
    for (int i = 0; i < names.length; i++)
    {
      Method m = methods[i];
      // The renaming prefix is put in front only here; userMethodDeclarations uses the bare name
      // for its own method and the prefixed one for the super call.
      String decl = declaration(m, name.renameJavaMethodPrefix() + names[i], map);
      sigs.append(decl).append(";\n");
      out.append(decl).append("\n  {\n");
      // A method that carries SQL text is taken to be a SqlStatementMethod; every other method is
      // treated as a PL/SQL subprogram.
      if (m.getSqlStatement() != null)
        out.append(statementBody((SqlStatementMethod) m, map));
      else
        out.append(subprogramBody(name, m, map));
      out.append("  }\n\n");
    }
    if (sig != null)
      sig[0] = sig[0] + sigs;
    return out.toString();
  }

  /**
   * When the generated methods are renamed for a -style (Name.renameJavaMethodPrefix), the user
   * subclass calls each under its own name, with the IN parameters and the result converted as the
   * style says; a method with a type the style cannot convert is left out.
   */
  public String userMethodDeclarations(Name name, Method[] methods, boolean asInterface, Map map,
                                        String[] sig)
  {
    String prefix = name.renameJavaMethodPrefix();
    // Without a prefix the generated methods keep their own names, so no subclass wrapper is
    // written.
    if (prefix.length() == 0)
      return "";
    // Names are computed again from the same registry, so for the same methods array they match
    // those of methodDeclarations, which the super call needs.
    String[] names = javaNames(name, methods);
    StringBuilder out = new StringBuilder(), sigs = new StringBuilder();
    for (int i = 0; i < names.length; i++)
    {
      Type[] types = methods[i].getParameterTypes();
      String[] pn = methods[i].getParameterNames();
      int[] modes = methods[i].getParameterModes();
      Type rt = methods[i].getReturnType();
      // A return type the style cannot convert sets err, which also stops the parameter loop
      // before it starts.
      String err = rt == null ? null : StyleMap.findProp(javaType(rt, map), StyleMap.OUT_ERROR, null, null, null);
      StringBuilder params = new StringBuilder(), body = new StringBuilder(), args = new StringBuilder();
      for (int j = 0; types != null && j < types.length && err == null; j++)
      {
        String src = javaType(types[j], map), arg = param(pn[j]);
        boolean in = modes == null || (modes[j] & Method.OUT) == 0;
        err = StyleMap.findProp(src, in ? StyleMap.IN_ERROR : StyleMap.OUT_ERROR, null, null, null);
        // Only IN parameters are converted: the wrapper takes the style's target type, declares a
        // local __jPt_j of the source type, null for an array, runs the conversion into it and
        // passes that local on; OUT parameters keep the source type as an array.
        String conv = in ? StyleMap.findProp(src, StyleMap.IN, "__jPt_" + j, arg, null) : null;
        params.append(j == 0 ? "" : ", ").append(conv == null ? src + (in ? "" : "[]")
                                                 : StyleMap.getTargetType(src, StyleMap.IN)).append(" ").append(arg);
        if (conv != null)
          body.append("    ").append(src).append(" __jPt_").append(j).append(src.endsWith("[]") ? " = null" : "")
            .append(";\n").append(conv);
        args.append(j == 0 ? "" : ", ").append(conv == null ? arg : "__jPt_" + j);
      }
      // A method the style rejects becomes a comment in the generated text that states the reason,
      // instead of a method.
      if (err != null)
      {
        out.append("  // ").append(names[i]).append(" is not published: ").append(err).append("\n\n");
        continue;
      }
      String call = "super." + prefix + names[i] + "(" + args + ")", ret = "void";
      if (rt == null)
        body.append("    ").append(call).append(";\n");
      else
      {
        String src = javaType(rt, map);
        // A RETURN rule is preferred when the style map has one; otherwise the OUT rule converts
        // __jRt_0, the super result, into __jRt_1, which is returned.
        String kind = StyleMap.getStyleMap(src, StyleMap.RETURN) != null ? StyleMap.RETURN : StyleMap.OUT;
        String conv = StyleMap.findProp(src, kind, "__jRt_0", "__jRt_1", null);
        ret = conv == null ? src : StyleMap.getTargetType(src, kind);
        body.append(conv == null ? "    return " + call + ";\n"
                    : "    " + src + " __jRt_0 = " + call + ";\n    " + ret + " __jRt_1;\n" + conv
                      + "    return __jRt_1;\n");
      }
      String decl = "  " + JavaPublisher.getUserAccess() + ret + " " + names[i] + "(" + params
        + ") throws SQLException";
      sigs.append(decl).append(";\n");
      out.append(decl).append("\n  {\n").append(body).append("  }\n\n");
    }
    if (sig != null)
      sig[0] = sig[0] + sigs;
    return out.toString();
  }

  private static String javaType(Type t, Map map)
  {
    // A null type stands for no result and is written as void.
    return t == null ? "void" : map.writeTypeName(t);
  }

  private String declaration(Method m, String javaName, Map map)
  {
    StringBuilder sb = new StringBuilder("  ").append(JavaPublisher.getAccess())
      .append(javaType(m.getReturnType(), map)).append(" ").append(javaName).append("(");
    Type[] types = m.getParameterTypes();
    String[] names = m.getParameterNames();
    int[] modes = m.getParameterModes();
    for (int i = 0; types != null && i < types.length; i++)
    {
      sb.append(i == 0 ? "" : ", ").append(javaType(types[i], map));
      // Any parameter with the OUT bit set, whether OUT or IN OUT, is declared as an array, so the
      // caller can read element 0 after the call.
      if (modes != null && (modes[i] & Method.OUT) != 0)
        sb.append("[]");
      sb.append(" ").append(param(names[i]));
    }
    return sb.append(") throws SQLException").toString();
  }

  /** A #sql clause calling the PL/SQL subprogram. */
  private String subprogramBody(Name name, Method m, Map map)
  {
    Type[] types = m.getParameterTypes();
    String[] names = m.getParameterNames();
    int[] modes = m.getParameterModes();
    String wrapper = JavaPublisher.getDeclaredWrapperPackage();
    StringBuilder args = new StringBuilder();
    for (int i = 0; types != null && i < types.length; i++)
    {
      String host;
      // IN OUT and OUT arguments bind element 0 of their array, matching the array parameters made
      // by declaration.
      if (modes != null && modes[i] == Method.INOUT)
        host = ":INOUT (" + param(names[i]) + "[0])";
      else if (modes != null && modes[i] == Method.OUT)
        host = ":OUT (" + param(names[i]) + "[0])";
      else
        host = ":" + param(names[i]);
      // Conversion is applied only to IN arguments (or all arguments when no modes are known); for
      // example, an IN parameter x with into function F becomes wrapper.F(:x).
      if (isPlsqlConverted(types[i]) && (modes == null || modes[i] == Method.IN))
        host = wrapper + "." + ((SqlType) types[i]).getSqlName().getIntoConversion() + "(" + host + ")";
      args.append(i == 0 ? "" : ", ").append(host);
    }
    // A method without the static modifier is called on the object itself through :(this); a
    // static one is called by its qualified SQL name.
    boolean self = (m.getModifiers() & java.lang.reflect.Modifier.STATIC) == 0;
    String call = (self ? ":(this)." + m.getName() : sqlCallName(name, m)) + "(" + args + ")";
    String ctx = "[" + JavaConnectionWriter.CONTEXT() + "]";
    Type rt = m.getReturnType();
    // A procedure becomes CALL; a function becomes VALUES into __jPt_result, with its result first
    // passed through the out-of conversion when its type needs one.
    if (rt == null)
      return "    #sql " + ctx + " { CALL " + call + " };\n";
    if (isPlsqlConverted(rt))
      call = wrapper + "." + ((SqlType) rt).getSqlName().getOutOfConversion() + "(" + call + ")";
    String jt = javaType(rt, map);
    return "    " + jt + " __jPt_result;\n"
      + "    #sql " + ctx + " __jPt_result = { VALUES(" + call + ") };\n"
      + "    return __jPt_result;\n";
  }

  /** JDBC code for one -sqlstatement method. */
  private String statementBody(SqlStatementMethod m, Map map)
  {
    String sql = m.getSqlStatement();
    Vector binds = new Vector();
    StringBuilder text = new StringBuilder();
    boolean quoted = false;
    // Every colon followed by an identifier outside single quotes becomes "?", and its name is
    // recorded in order; "WHERE A = :a AND B = ':b'" becomes "WHERE A = ? AND B = ':b'" with binds
    // [a], and a name used twice is bound twice.
    for (int i = 0; i < sql.length(); i++)
    {
      char c = sql.charAt(i);
      if (c == '\'')
        quoted = !quoted;
      if (!quoted && c == ':' && i + 1 < sql.length() && Character.isJavaIdentifierStart(sql.charAt(i + 1)))
      {
        int j = i + 1;
        while (j < sql.length() && Character.isJavaIdentifierPart(sql.charAt(j))) j++;
        binds.addElement(sql.substring(i + 1, j));
        text.append('?');
        i = j - 1;
      }
      else
        text.append(c);
    }
    StringBuilder sb = new StringBuilder();
    // Backslashes are escaped before quotes and newlines, so the backslashes added for those are
    // not doubled again.
    sb.append("    java.sql.PreparedStatement __jPt_stmt = ").append(JavaConnectionWriter.CONNECTION())
      .append(".prepareStatement(\"").append(text.toString().replace("\\", "\\\\").replace("\"", "\\\"")
                                             .replace("\n", "\\n")).append("\");\n");
    sb.append("    try\n    {\n");
    String each = m.isBatched() ? "[__jPt_i]" : "";
    // A batched method needs at least one bind: the length of the first bind's array sets the
    // number of rows added to the batch.
    if (m.isBatched())
      sb.append("      for (int __jPt_i = 0; __jPt_i < ").append(binds.elementAt(0)).append(".length; __jPt_i++)\n      {\n");
    // Parameters are set with setObject in the order they appear in the SQL, and a batched method
    // indexes each array by the row.
    for (int i = 0; i < binds.size(); i++)
      sb.append(m.isBatched() ? "        " : "      ").append("__jPt_stmt.setObject(").append(i + 1).append(", ").append(binds.elementAt(i)).append(each).append(");\n");
    if (m.isBatched())
      sb.append("        __jPt_stmt.addBatch();\n      }\n")
        .append("      int[] __jPt_counts = __jPt_stmt.executeBatch();\n      int __jPt_count = 0;\n")
        .append("      for (int __jPt_i = 0; __jPt_i < __jPt_counts.length; __jPt_i++)\n")
        .append("        __jPt_count += __jPt_counts[__jPt_i];\n      return __jPt_count;\n");
    else if (m.isDML())
      sb.append("      return __jPt_stmt.executeUpdate();\n");
    else if (m.getReturnType() instanceof JavaArrayType)
    {
      // Columns are mapped to the row class by position: the i-th declared field is set from
      // column i+1 through its setter, and getObject is asked for the field's Java type.
      JavaBaseType row = (JavaBaseType) m.getReturnEleType();
      String rowClass = row.getTypeName();
      Field[] f = row.getDeclaredFields(false);
      sb.append("      java.sql.ResultSet __jPt_rs = __jPt_stmt.executeQuery();\n")
        .append("      java.util.Vector __jPt_v = new java.util.Vector();\n")
        .append("      while (__jPt_rs.next())\n      {\n")
        .append("        ").append(rowClass).append(" __jPt_row = new ").append(rowClass).append("();\n");
      for (int i = 0; i < f.length; i++)
      {
        String jt = javaType(f[i].getType(), map);
        sb.append("        __jPt_row.set").append(SqlName.sqlIdToJavaId(f[i].getName(), true))
          .append("((").append(jt).append(") __jPt_rs.getObject(").append(i + 1).append(", ")
          .append(jt).append(".class));\n");
      }
      sb.append("        __jPt_v.addElement(__jPt_row);\n      }\n")
        .append("      __jPt_rs.close();\n")
        .append("      ").append(rowClass).append("[] __jPt_result = new ").append(rowClass)
        .append("[__jPt_v.size()];\n")
        .append("      __jPt_v.copyInto(__jPt_result);\n")
        .append("      return __jPt_result;\n");
    }
    else
      sb.append("      __jPt_stmt.closeOnCompletion();\n      return __jPt_stmt.executeQuery();\n");
    sb.append("    }\n    finally\n    {\n");
    // The finally block leaves the statement open in exactly the case where its result set is
    // returned, and closes it in every other case.
    if (m.isQuery() && !(m.getReturnType() instanceof JavaArrayType))
      sb.append("      // the statement is closed with the returned result set\n");
    else
      sb.append("      __jPt_stmt.close();\n");
    sb.append("    }\n");
    return sb.toString();
  }
}
