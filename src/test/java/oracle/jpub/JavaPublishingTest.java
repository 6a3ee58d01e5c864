/*
 * Runs the publisher's Java-side jobs and the sqlj plug-ins inside the test VM and inspects what
 * they write or answer. Two tests run PublishJobsTest.jpub into the temp directory and read the
 * generated sources back. One calls J2jSample's methods over a DefaultContext through Client,
 * RObject and RClass. One inserts dictionary rows and asks Oracle8TypeProperties about
 * compatibility, and the code generator tests build one ExecElem each through generate and search
 * its output.
 */
package oracle.jpub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;

import oracle.jpub.reflect.Client;
import oracle.jpub.reflect.RClass;
import oracle.jpub.reflect.RMethod;
import oracle.jpub.reflect.RObject;
import oracle.sqlj.checker.Oracle8TypeProperties;
import oracle.sqlj.codegen.CodeGenFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sqlj.framework.JSClass;
import sqlj.framework.checker.TypeMap;
import sqlj.framework.options.PropertyList;
import sqlj.runtime.ref.DefaultContext;
import sqlj.syntax.ExecElem;
import sqlj.syntax.SQLElem;
import sqlj.syntax.Scope;
import sqlj.syntax.UnitElem;
import sqlj.util.OutputContext;
import sqlj.util.UnitDescriptor;

/**
 * The jobs that publish Java rather than SQL: the Java-to-Java rewrite driven by a -props and a
 * -style file, proxy publishing of a Java class, the remote reflection client, and the sqlj
 * translator's Oracle code generator and type checker plug-ins.
 */
class JavaPublishingTest
{
  /**
   * Each test gets a fresh directory; the publisher writes into it through -dir, and read loads
   * files from it as UTF-8.
   */
  @TempDir
  Path dir;

  String read(String file) throws Exception
  {
    return new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.UTF_8);
  }

  @Test
  void propsAndStyleFilesDriveTheJavaToJavaRewrite() throws Exception
  {
    Path style = dir.resolve("datestyle.properties");
    // In the templates, %1 is the source-type value and %2 the target-type value. OUT turns a Date
    // into a long, IN turns a long argument back into a Date, and IN_ERROR refuses String on the
    // way in, giving that text as the reason.
    Files.write(style, ("# dates travel as milliseconds\nTRANSFORMATION\nMAPPING\nSOURCETYPE java.util.Date\n"
        + "TARGETTYPE long\nOUT\n%2 = %1.getTime();\nEND_OUT\nIN\n%1 = new java.util.Date(%2);\nEND_IN\n"
        + "END_MAPPING\nMAPPING\nSOURCETYPE java.lang.String\nTARGETTYPE String\nIN_ERROR strings stay home\n"
        + "END_MAPPING\nEND_TRANSFORMATION\n").getBytes(StandardCharsets.UTF_8));
    Path props = dir.resolve("jpub.properties");
    // The style option takes the file name without its suffix, so the last 11 characters are cut:
    // .../datestyle.properties becomes .../datestyle.
    String styleName = style.toString().substring(0, style.toString().length() - ".properties".length());
    // indented option lines count as well
    Files.write(props, ("  jpub.j2j=oracle.jpub.J2jSample:J2jSampleWrapper\n  jpub.style=" + styleName + "\n")
        .getBytes(StandardCharsets.UTF_8));
    String out = PublishJobsTest.jpub("-props=" + props, "-dir=" + dir, "-compile=false");
    String w = read("J2jSampleWrapper.java");
    // The Date parameter of shift becomes a long through the style, while its int parameter is
    // left as it is.
    assertTrue(w.contains("public long shift(long _jPt_a_0, int _jPt_a_1)"), w);
    assertTrue(w.contains("= new java.util.Date(_jPt_a_0);"), w);
    assertTrue(w.contains("__jRt_1 = __jRt_0.getTime();"), w);
    assertTrue(w.contains("public static int twice(int _jPt_a_0)"), w);
    // a type the style cannot take in leaves its method out
    assertFalse(w.contains(" echo("), w);
    assertTrue(out.contains("Method echo is not published: strings stay home"), out);
  }

  @Test
  void javaClassGetsCallSpecsAndStaticWrapper() throws Exception
  {
    String out = PublishJobsTest.jpub("-proxyclasses=oracle.jpub.J2jSample", "-plsqlpackage=JSAMPLE",
                                      "-dir=" + dir, "-compile=false");
    String specs = read("plsql_wrapper.sql");
    assertTrue(specs.contains("CREATE OR REPLACE PACKAGE JSAMPLE AS"), specs);
    assertTrue(specs.contains("FUNCTION TWICE(p0 NUMBER) RETURN NUMBER\n  AS LANGUAGE JAVA\n"
        + "  NAME 'oracle.jpub.J2jSample.twice(int) return int';"), specs);
    assertTrue(specs.contains("FUNCTION ECHO(p0 VARCHAR2) RETURN VARCHAR2"), specs);
    // shift gets no call spec in the package and is named in the printed output instead. The
    // static wrapper class still keeps it, with its Date parameter.
    assertFalse(specs.contains("SHIFT"), specs);
    assertTrue(out.contains("J2jSample.shift"), out);
    assertTrue(read("plsql_dropper.sql").contains("DROP PACKAGE JSAMPLE;"));
    String wrapper = read("oracle/jpub/J2jSampleJPub.java");
    assertTrue(wrapper.contains("public static java.util.Date shift(java.util.Date p0, int p1)"), wrapper);
  }

  @Test
  void remoteReflectionRunsThroughSqljutl2() throws Throwable
  {
    DefaultContext ctx = new DefaultContext(DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:orcl", "refl1", "refl1"));
    // Client.invoke takes the argument classes and the values side by side; twice(21) gives 42.
    assertEquals(42, Client.invoke(ctx, "oracle.jpub.J2jSample", "twice", new Class[] { int.class }, new Object[] { 21 }));
    // RObject takes the signature as a string from Client.getSignature and makes the call only
    // when evaluate runs.
    RObject echo = new RObject(ctx, "oracle.jpub.J2jSample", "echo", Client.getSignature(new Class[] { String.class }),
                               new Object[] { "hello" }, null, false);
    assertEquals("hello", echo.evaluate());
    // An unknown method fails differently on the two paths: evaluating an RObject throws
    // InvocationTargetException, while Client.invoke throws NoSuchMethodException.
    RObject missing = new RObject(ctx, "oracle.jpub.J2jSample", "nothing", "", null, null, false);
    assertThrows(InvocationTargetException.class, missing::evaluate);
    assertThrows(NoSuchMethodException.class, () -> Client.invoke(ctx, "oracle.jpub.J2jSample", "nothing", "", new Object[0]));
    // the same class reflected through RClass: its description and calls come from the database's VM
    RClass cls = RClass.forName(ctx, "oracle.jpub.J2jSample");
    assertTrue(java.lang.reflect.Modifier.isPublic(cls.getModifiers()));
    // The loop keeps the last declared method named shift. If there were none, shift would stay
    // null and the next line would fail with a NullPointerException.
    RMethod shift = null;
    for (RMethod m : cls.getDeclaredMethods())
      if (m.getName().equals("shift"))
        shift = m;
    assertEquals("int", shift.getParameterTypes()[1].getName());
    assertEquals("hello", cls.getMethod("echo", new Class[] { String.class }).invoke(null, new Object[] { "hello" }).evaluate());
    // shift is called on a new instance with Date(0) and 1. The expected result is 86,400,000 ms,
    // one day of 24 × 60 × 60 × 1000 ms.
    assertEquals(new java.util.Date(86400000L),
                 shift.invoke(cls.newInstance(), new Object[] { new java.util.Date(0), 1 }).evaluate());
  }

  /** An ORAData class as the publisher writes it, for the type checker. */
  public static class CheckedCity
  {
    public static final String _SQL_NAME = "CHK1.CITY_T";
    /**
     * 2002 is the value of java.sql.Types.STRUCT, the same code the isCompatible calls below pass.
     */
    public static final int _SQL_TYPECODE = 2002;
  }

  @Test
  void typeCheckerPluginPlacesObjectTypesAndIndexByTables() throws Exception
  {
    // CAPITAL_T is registered as a subtype of CITY_T and ROAD_T as an unrelated object type, which
    // sets up the three answers below.
    PublishJobsTest.sql("CHK1",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE) VALUES ('CHK1', 'CITY_T', 'OBJECT')",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE, SUPERTYPE_OWNER, SUPERTYPE_NAME) VALUES ('CHK1', 'CAPITAL_T', 'OBJECT', 'CHK1', 'CITY_T')",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE) VALUES ('CHK1', 'ROAD_T', 'OBJECT')");
    Oracle8TypeProperties p = new Oracle8TypeProperties(DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:orcl", "chk1", "chk1"));
    p.setTypeMap(new TypeMap());
    JSClass city = new JSClass(CheckedCity.class);
    assertTrue(p.isCompatible(2002, "CHK1.CITY_T", city));
    // A class mapped to CITY_T is accepted for its subtype CAPITAL_T but not for ROAD_T, and the
    // generic STRUCT class is accepted for CITY_T.
    assertTrue(p.isCompatible(2002, "CHK1.CAPITAL_T", city));
    assertFalse(p.isCompatible(2002, "CHK1.ROAD_T", city));
    assertTrue(p.isCompatible(2002, "CHK1.CITY_T", new JSClass(oracle.sql.STRUCT.class)));
    assertEquals(24010, p.getCompatibleSQLTypeCode(new JSClass(int[].class)));
    assertTrue(p.isHostItemInType(new JSClass(String[].class)));
  }

  /**
   * Wraps one SQL clause and its operation code in an ExecElem on context ctx, inside a scope
   * built from a unit descriptor of "p" and "C". It then runs the factory's generator on it,
   * requires generate to return true, and returns the Java written. The cast to Elem picks the
   * factory method that takes an element.
   */
  static String generate(int operation, String sql) throws Exception
  {
    CodeGenFactory factory = new CodeGenFactory();
    factory.setOptions(new PropertyList(), null);
    ExecElem elem = new ExecElem(new Scope(new UnitElem(new UnitDescriptor("p", "C"))), null,
                                 new SQLElem(operation, null, sql), "ctx", null);
    StringWriter w = new StringWriter();
    assertTrue(factory.newCodeGenerator((sqlj.syntax.Elem) elem).generate(new OutputContext(w)));
    return w.toString();
  }

  @Test
  void oracleCodeGeneratorWritesCommitAndRollback() throws Exception
  {
    String commit = generate(11, "COMMIT");
    assertTrue(commit.contains("ctx.getExecutionContext().getOracleContext().oracleCommit(ctx);"), commit);
    String rollback = generate(12, "ROLLBACK WORK");
    assertTrue(rollback.contains("ctx.getExecutionContext().getOracleContext().oracleRollback(ctx);"), rollback);
    String savepoint = generate(12, "ROLLBACK TO SAVEPOINT before_update");
    assertTrue(savepoint.contains("oracleRollbackToSavepoint((sqlj.runtime.ref.ConnectionContextImpl) ctx"), savepoint);
    // The savepoint name is upper-cased in the generated call: before_update becomes
    // BEFORE_UPDATE.
    assertTrue(savepoint.contains("getSavepoint(\"BEFORE_UPDATE\")"), savepoint);
    // the same clause under its own operation code
    String toSavepoint = generate(21, "ROLLBACK TO SAVEPOINT before_update");
    assertTrue(toSavepoint.contains(".oracleRollbackToSavepoint((sqlj.runtime.ref.ConnectionContextImpl) ctx, ((sqlj.runtime.ref.ConnectionContextImpl) ctx).getSavepoint(\"BEFORE_UPDATE\"));"), toSavepoint);
  }
}
