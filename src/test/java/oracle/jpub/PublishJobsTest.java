/*
 * Runs the publisher's command-line entry point against dictionary rows the tests insert, then
 * reads or compiles what it writes. jpub routes System.out and System.err into one buffer around
 * Main.main and returns the captured text. sql fills each test's schema first, and common puts the
 * user, URL, output directory and -compile=false in front of a test's own options. Where behaviour
 * is checked, javac compiles the written sources on the test's class path, and written loads them
 * over the test's class loader, so generated classes and the test share the library types.
 */
package oracle.jpub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.jdbc.OracleTypes;
import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.BLOB;
import oracle.sql.ORAData;
import oracle.sql.ORADataFactory;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The publisher's jobs run as "oracle.jpub.Main options" against the database stand-in; each test
 * writes the dictionary rows that describe its types and packages and reads the files written.
 */
class PublishJobsTest
{
  /**
   * The one JDBC URL used for the setup connections, the -url option and the checks against the
   * generated classes.
   */
  private static final String URL = "jdbc:oracle:thin:@localhost:1521:orcl";

  /**
   * These runs pass when the database stand-in names the column of SELECT USER FROM DUAL "USER"
   * (H2 names it CURRENT_USER).
   */

  @TempDir
  Path dir;

  /** Runs the publisher; returns what it printed. */
  static String jpub(String... args)
  {
    // The original streams are kept so the finally block can restore them even when Main.main
    // throws; otherwise later output would keep going into this buffer.
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Autoflush pushes each println into the buffer. One stream serves both outputs, so messages
    // and errors appear in the order they were printed.
    PrintStream p = new PrintStream(buf, true);
    System.setOut(p);
    System.setErr(p);
    try
    {
      Main.main(args);
    }
    finally
    {
      System.setOut(out);
      System.setErr(err);
    }
    // Decoded with the platform default charset, the same one the PrintStream used to encode.
    return buf.toString();
  }

  static void sql(String user, String... statements) throws SQLException
  {
    // The password is the lower-cased user name, which matches the user/user pair that common
    // builds from the lower-case names the tests pass.
    try (Connection c = DriverManager.getConnection(URL, user, user.toLowerCase()); Statement st = c.createStatement())
    {
      // Statements run in order on one Statement. The first one that fails throws and the rest are
      // skipped, and both resources close either way.
      for (String s : statements)
        st.execute(s);
    }
  }

  String read(String file) throws IOException
  {
    return new String(Files.readAllBytes(dir.resolve(file)), StandardCharsets.UTF_8);
  }

  String[] common(String user, String... more)
  {
    // -compile=false keeps the publisher to writing sources, so tests that need classes compile
    // them with javac.
    String[] base = { "-user=" + user + "/" + user, "-url=" + URL, "-dir=" + dir, "-compile=false" };
    // Base options come first, then the test's own; for example, common("obj1", "-sql=EMP_T")
    // yields five arguments ending with -sql=EMP_T.
    String[] all = new String[base.length + more.length];
    System.arraycopy(base, 0, all, 0, base.length);
    System.arraycopy(more, 0, all, base.length, more.length);
    return all;
  }

  /** Compiles files of dir (next to their sources) against the test's class path; true when all compiled. */
  boolean javac(String... files)
  {
    // The test's own class path lets the generated code resolve the oracle.sql and sqlj runtime
    // classes, and -nowarn keeps warnings out of the output.
    java.util.List<String> args = new java.util.ArrayList<String>(java.util.Arrays.asList("-nowarn", "-cp", System.getProperty("java.class.path")));
    for (String f : files)
      args.add(dir.resolve(f).toString());
    // Null streams send compiler messages to System.out and System.err; run returns 0 only when
    // every file compiled.
    return javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) == 0;
  }

  /** The classes written and compiled in dir, over the test's own. */
  URLClassLoader written()
  {
    try
    {
      // The test's loader is the parent, so ORAData, ORADataFactory and the other library types
      // the written classes use are the same classes the test casts to. With an unrelated parent,
      // those casts would fail.
      return new URLClassLoader(new URL[] { dir.toUri().toURL() }, getClass().getClassLoader());
    }
    catch (java.net.MalformedURLException e)
    {
      throw new IllegalStateException(e);
    }
  }

  @Test
  void opaqueTableOfObjectsAndUserSubclassCompileAndMakeTheirObjects() throws Exception
  {
    // IMG_T is an opaque type, PART_T is an object with one VARCHAR2(20) attribute LABEL, and
    // PART_TAB is a nested table of PART_T.
    sql("ORA1",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE) VALUES ('ORA1', 'IMG_T', 'OPAQUE')",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE, ATTRIBUTES) VALUES ('ORA1', 'PART_T', 'OBJECT', 1)",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_NAME, LENGTH, ATTR_NO) VALUES ('ORA1', 'PART_T', 'LABEL', 'VARCHAR2', 20, 1)",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE) VALUES ('ORA1', 'PART_TAB', 'COLLECTION')",
        "INSERT INTO SYS.ALL_COLL_TYPES (OWNER, TYPE_NAME, COLL_TYPE, ELEM_TYPE_OWNER, ELEM_TYPE_NAME) VALUES ('ORA1', 'PART_TAB', 'TABLE', 'ORA1', 'PART_T')");
    Path in = dir.resolve("ora.in");
    // GENERATE PartBase AS Part writes the generated code into PartBase plus a user subclass Part,
    // which is why both are compiled along with PartRef.
    Files.write(in, "SQL IMG_T AS Img\nSQL PART_T GENERATE PartBase AS Part\nSQL PART_TAB AS Parts\n".getBytes(StandardCharsets.UTF_8));
    jpub(common("ora1", "-input=" + in));
    assertTrue(javac("Img.java", "ImgRef.java", "PartBase.java", "Part.java", "PartRef.java", "Parts.java"));
    try (URLClassLoader cl = written(); Connection c = DriverManager.getConnection(URL, "ora1", "ora1"))
    {
      assertEquals(OracleTypes.OPAQUE, cl.loadClass("Img").getField("_SQL_TYPECODE").getInt(null));
      Class<?> part = cl.loadClass("Part"), parts = cl.loadClass("Parts");
      // A PART_T value whose single attribute LABEL is "bolt".
      STRUCT bolt = new STRUCT(StructDescriptor.createDescriptor("ORA1.PART_T", c), c, new Object[] { "bolt" });
      // the user class makes its own objects, also as the elements of a table of them
      ORADataFactory f = (ORADataFactory) part.getMethod("getORADataFactory").invoke(null);
      // Part's factory builds Part itself, not PartBase.
      assertEquals(part, f.create(bolt, OracleTypes.STRUCT).getClass());
      f = (ORADataFactory) parts.getMethod("getORADataFactory").invoke(null);
      // A one-element PART_TAB holding bolt becomes a Parts through Parts' factory; its elements
      // are then read back through Part's getLabel.
      Object tab = f.create(new ARRAY(ArrayDescriptor.createDescriptor("ORA1.PART_TAB", c), c, new Object[] { bolt }), OracleTypes.ARRAY);
      Object[] elements = (Object[]) parts.getMethod("getArray").invoke(tab);
      assertEquals("bolt", part.getMethod("getLabel").invoke(elements[0]));
    }
  }

  @Test
  void typesTheStyleCannotTakeInOrOutCompileInThePlainClassAndTheUserSubclass() throws Exception
  {
    // BOOK_T has a VARCHAR2(40) TITLE, a CLOB BLURB and a BLOB COVER, so each of the style's two
    // refusals hits one attribute.
    sql("LOB1",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE, ATTRIBUTES) VALUES ('LOB1', 'BOOK_T', 'OBJECT', 3)",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_NAME, LENGTH, ATTR_NO) VALUES ('LOB1', 'BOOK_T', 'TITLE', 'VARCHAR2', 40, 1)",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_NAME, ATTR_NO) VALUES ('LOB1', 'BOOK_T', 'BLURB', 'CLOB', 2)",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_NAME, ATTR_NO) VALUES ('LOB1', 'BOOK_T', 'COVER', 'BLOB', 3)");
    // a CLOB gets no setter (so the constructor leaves it out), a BLOB no getter
    Files.write(dir.resolve("lobs.properties"), ("TRANSFORMATION\nMAPPING\nSOURCETYPE oracle.sql.CLOB\nTARGETTYPE String\nIN_ERROR no CLOB in\n"
        + "END_MAPPING\nMAPPING\nSOURCETYPE oracle.sql.BLOB\nTARGETTYPE byte[]\nOUT_ERROR no BLOB out\nEND_MAPPING\nEND_TRANSFORMATION\n").getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("book.in"), "SQL BOOK_T GENERATE BookBase AS Book\n".getBytes(StandardCharsets.UTF_8));
    // The same type is published twice under the lobs style: directly as plain.Book, and through
    // the input file as sub.BookBase with user subclass sub.Book.
    jpub(common("lob1", "-style=" + dir.resolve("lobs"), "-package=plain", "-sql=BOOK_T:Book"));
    jpub(common("lob1", "-style=" + dir.resolve("lobs"), "-package=sub", "-input=" + dir.resolve("book.in")));
    assertTrue(javac("plain/Book.java", "sub/BookBase.java", "sub/Book.java"));
    try (URLClassLoader cl = written(); Connection c = DriverManager.getConnection(URL, "lob1", "lob1"))
    {
      // Each pair names the class to construct and the class whose factory reads the value back;
      // in the subclass case the base is built and Book reads it.
      for (String[] cls : new String[][] { { "plain.Book", "plain.Book" }, { "sub.BookBase", "sub.Book" } })
      {
        // The constructor takes only TITLE and COVER; the cover is a one-byte BLOB on this
        // connection.
        ORAData book = (ORAData) cl.loadClass(cls[0]).getConstructor(String.class, BLOB.class).newInstance("Dune", new BLOB(c, new byte[] { 1 }));
        ORADataFactory f = (ORADataFactory) cl.loadClass(cls[1]).getMethod("getORADataFactory").invoke(null);
        // toDatum and the factory's create make a round trip through a STRUCT. Only the title is
        // checked, because COVER has no getter.
        Object back = f.create(book.toDatum(c), OracleTypes.STRUCT);
        assertEquals("Dune", back.getClass().getMethod("getTitle").invoke(back));
      }
    }
  }

  @Test
  void objectTypeWithRefBecomesOraDataClassAndRefClass() throws Exception
  {
    // MANAGER is a REF to EMP_T itself, so one type yields both the object class and its REF
    // class.
    sql("OBJ1",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE, ATTRIBUTES) VALUES ('OBJ1', 'EMP_T', 'OBJECT', 3)",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_NAME, LENGTH, ATTR_NO) VALUES ('OBJ1', 'EMP_T', 'ENAME', 'VARCHAR2', 30, 1)",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_NAME, PRECISION, ATTR_NO) VALUES ('OBJ1', 'EMP_T', 'EMPNO', 'NUMBER', 6, 2)",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_OWNER, ATTR_TYPE_NAME, ATTR_TYPE_MOD, ATTR_NO) VALUES ('OBJ1', 'EMP_T', 'MANAGER', 'OBJ1', 'EMP_T', 'REF', 3)");
    // With no class name given, the Java name comes from the SQL name: EMP_T becomes EmpT, and its
    // REF class EmpTRef.
    String out = jpub(common("obj1", "-sql=EMP_T"));
    assertTrue(new File(dir.toFile(), "EmpT.java").exists(), out);
    String cls = read("EmpT.java");
    assertTrue(cls.contains("public class EmpT implements ORAData, ORADataFactory"), cls);
    assertTrue(cls.contains("_SQL_NAME = \"OBJ1.EMP_T\""), cls);
    assertTrue(cls.contains("public String getEname() throws SQLException"), cls);
    // NUMBER maps to java.math.BigDecimal in the setter as well as the getter.
    assertTrue(cls.contains("public void setEmpno(java.math.BigDecimal empno)"), cls);
    assertTrue(cls.contains("public EmpTRef getManager()"), cls);
    String ref = read("EmpTRef.java");
    assertTrue(ref.contains("public class EmpTRef") && ref.contains("_SQL_BASETYPE = \"OBJ1.EMP_T\""), ref);
  }

  @Test
  void collectionTypeBecomesArrayClass() throws Exception
  {
    // NUM_LIST is a VARYING ARRAY of at most 10 NUMBER elements.
    sql("COLL1",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE) VALUES ('COLL1', 'NUM_LIST', 'COLLECTION')",
        "INSERT INTO SYS.ALL_COLL_TYPES (OWNER, TYPE_NAME, COLL_TYPE, UPPER_BOUND, ELEM_TYPE_NAME) VALUES ('COLL1', 'NUM_LIST', 'VARYING ARRAY', 10, 'NUMBER')");
    jpub(common("coll1", "-sql=NUM_LIST:Numbers"));
    String cls = read("Numbers.java");
    assertTrue(cls.contains("_SQL_TYPECODE = OracleTypes.ARRAY"), cls);
    assertTrue(cls.contains("MutableArray _array"), cls);
    // NUMBER elements come back as BigDecimal, held in a MutableArray field.
    assertTrue(cls.contains("public java.math.BigDecimal[] getArray()"), cls);
  }

  @Test
  void packageSubprogramsGetWrappersAndWrapperScript() throws Exception
  {
    // The row at POSITION 0 with no ARGUMENT_NAME is a function's result, and a row at DATA_LEVEL
    // 1 describes the element of the argument row before it.
    sql("PKG1",
        // FUNCTION EMP_PKG.GET_NAME(ID NUMBER) RETURN VARCHAR2
        "INSERT INTO SYS.ALL_ARGUMENTS (OWNER, PACKAGE_NAME, OBJECT_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT) VALUES ('PKG1', 'EMP_PKG', 'GET_NAME', NULL, 0, 1, 0, 'VARCHAR2', 'OUT')",
        "INSERT INTO SYS.ALL_ARGUMENTS (OWNER, PACKAGE_NAME, OBJECT_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT) VALUES ('PKG1', 'EMP_PKG', 'GET_NAME', 'ID', 1, 2, 0, 'NUMBER', 'IN')",
        // PROCEDURE EMP_PKG.SET_NAMES(NAMES IN NAME_TAB), NAME_TAB a PL/SQL table of VARCHAR2(30)
        "INSERT INTO SYS.ALL_ARGUMENTS (OWNER, PACKAGE_NAME, OBJECT_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT, TYPE_OWNER, TYPE_NAME, TYPE_SUBNAME) VALUES ('PKG1', 'EMP_PKG', 'SET_NAMES', 'NAMES', 1, 1, 0, 'PL/SQL TABLE', 'IN', 'PKG1', 'EMP_PKG', 'NAME_TAB')",
        "INSERT INTO SYS.ALL_ARGUMENTS (OWNER, PACKAGE_NAME, OBJECT_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT, DATA_LENGTH) VALUES ('PKG1', 'EMP_PKG', 'SET_NAMES', NULL, 1, 2, 1, 'VARCHAR2', 'IN', 30)");
    String out = jpub(common("pkg1", "-sql=EMP_PKG:EmpPkg"));
    String pkg = read("EmpPkg.sqlj");
    assertTrue(pkg.contains("public String getName(java.math.BigDecimal id) throws SQLException"), pkg);
    // Calls are qualified with owner and package, and the argument binds by its Java name.
    assertTrue(pkg.contains("VALUES(PKG1.EMP_PKG.GET_NAME(:id))"), pkg);
    assertTrue(pkg.contains("public void setNames(EmpPkgNameTab names)"), pkg);
    // The PL/SQL table argument passes through a conversion function in JPUB_PLSQL_WRAPPER. Its
    // name joins package and table type, EMP_PKG and NAME_TAB giving EMP_PKG_NAME_TAB, followed by
    // 2PL.
    assertTrue(pkg.contains("JPUB_PLSQL_WRAPPER.EMP_PKG_NAME_TAB2PL(:names)"), pkg);
    String wrapper = read("plsql_wrapper.sql");
    // The wrapper script creates the SQL table type that the conversion takes, and the dropper
    // script drops it with FORCE.
    assertTrue(wrapper.contains("CREATE OR REPLACE TYPE EMP_PKG_NAME_TAB AS TABLE OF VARCHAR2(30);"), wrapper);
    assertTrue(wrapper.contains("CREATE OR REPLACE PACKAGE JPUB_PLSQL_WRAPPER AS"), wrapper);
    assertTrue(wrapper.contains("FUNCTION EMP_PKG_NAME_TAB2PL(aSqlItem EMP_PKG_NAME_TAB)"), wrapper);
    assertTrue(read("plsql_dropper.sql").contains("DROP TYPE EMP_PKG_NAME_TAB FORCE;"));
    assertTrue(read("EmpPkgNameTab.java").contains("_SQL_NAME = \"PKG1.EMP_PKG_NAME_TAB\""));
    assertTrue(out.contains("J2T-138"), out);
  }

  @Test
  void topLevelSubprogramsBecomeMethodsOfOneClass() throws Exception
  {
    // Each subprogram gets an alias so a routine of that name exists, next to its rows in
    // SYS.ALL_ARGUMENTS. BONUS has a POSITION 0 result row and RAISE_SAL has none.
    sql("TOP1",
        // PROCEDURE RAISE_SAL(EMPNO NUMBER, PCT IN OUT NUMBER)
        "CREATE ALIAS RAISE_SAL FOR 'java.lang.System.gc'",
        "INSERT INTO SYS.ALL_ARGUMENTS (OWNER, OBJECT_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT) VALUES ('TOP1', 'RAISE_SAL', 'EMPNO', 1, 1, 0, 'NUMBER', 'IN')",
        "INSERT INTO SYS.ALL_ARGUMENTS (OWNER, OBJECT_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT) VALUES ('TOP1', 'RAISE_SAL', 'PCT', 2, 2, 0, 'NUMBER', 'IN/OUT')",
        // FUNCTION BONUS(EMPNO NUMBER) RETURN NUMBER
        "CREATE ALIAS BONUS FOR 'java.lang.System.gc'",
        "INSERT INTO SYS.ALL_ARGUMENTS (OWNER, OBJECT_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT) VALUES ('TOP1', 'BONUS', NULL, 0, 1, 0, 'NUMBER', 'OUT')",
        "INSERT INTO SYS.ALL_ARGUMENTS (OWNER, OBJECT_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT) VALUES ('TOP1', 'BONUS', 'EMPNO', 1, 2, 0, 'NUMBER', 'IN')");
    // TOPLEVEL publishes the schema's top-level subprograms into one class, written to
    // Toplevel.sqlj.
    jpub(common("top1", "-sql=TOPLEVEL"));
    String top = read("Toplevel.sqlj");
    assertTrue(top.contains("public java.math.BigDecimal bonus(java.math.BigDecimal empno)"), top);
    assertTrue(top.contains("__jPt_result = { VALUES(TOP1.BONUS(:empno)) };"), top);
    // An IN/OUT NUMBER becomes a one-element BigDecimal array, bound as :INOUT (pct[0]) so the
    // value comes back in slot 0.
    assertTrue(top.contains("public void raiseSal(java.math.BigDecimal empno, java.math.BigDecimal[] pct)"), top);
    assertTrue(top.contains("CALL TOP1.RAISE_SAL(:empno, :INOUT (pct[0]))"), top);
    // a pre-9i server finds the function's result as well
    System.setProperty("stubs.db.version", "Oracle8i Enterprise Edition Release 8.1.7.0.0 - Production");
    try
    {
      jpub(common("top1", "-sql=TOPLEVEL"));
    }
    finally
    {
      System.clearProperty("stubs.db.version");
    }
    // The second run rewrote the same file, so it is read again.
    top = read("Toplevel.sqlj");
    assertTrue(top.contains("public java.math.BigDecimal bonus(java.math.BigDecimal empno)"), top);
  }

  @Test
  void typeMapEntryNamesAClassNotYetWritten() throws Exception
  {
    sql("MAP1",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE) VALUES ('MAP1', 'DEPT_T', 'OBJECT')",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_NAME, ATTR_NO) VALUES ('MAP1', 'DEPT_T', 'DNAME', 'VARCHAR2', 1)",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE) VALUES ('MAP1', 'EMP_T', 'OBJECT')",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_OWNER, ATTR_TYPE_NAME, ATTR_NO) VALUES ('MAP1', 'EMP_T', 'DEPT', 'MAP1', 'DEPT_T', 1)");
    // -addtypemap maps DEPT_T to acme.Dept, so the attribute uses that class and no class is
    // written for DEPT_T. The sources are not compiled, so acme.Dept need not exist.
    jpub(common("map1", "-sql=EMP_T:Emp", "-addtypemap=MAP1.DEPT_T:acme.Dept"));
    String cls = read("Emp.java");
    assertTrue(cls.contains("public acme.Dept getDept()"), cls);
    assertFalse(new File(dir.toFile(), "DeptT.java").exists());
  }

  @Test
  void sqlStatementClassReturnsRowBeansAndBatchesDml() throws Exception
  {
    sql("STMT1", "CREATE TABLE EMP (EMPNO NUMBER(6), ENAME VARCHAR2(30))",
        "INSERT INTO EMP VALUES (7, 'KING')", "INSERT INTO EMP VALUES (8, 'FORD')");
    // numbers travel as long in the user class
    Files.write(dir.resolve("longs.properties"), ("TRANSFORMATION\nMAPPING\nSOURCETYPE java.math.BigDecimal\nTARGETTYPE long\n"
        + "OUT\n%2 = %1.longValue();\nEND_OUT\nIN\n%1 = java.math.BigDecimal.valueOf(%2);\nEND_IN\nEND_MAPPING\n"
        + "END_TRANSFORMATION\n").getBytes(StandardCharsets.UTF_8));
    // -sqlstatement.class names the base and user classes. Each other -sqlstatement option adds
    // methods derived from its name, with :{name TYPE} marking a parameter and its SQL type.
    jpub(common("stmt1", "-package=acme.q", "-style=" + dir.resolve("longs"), "-sqlstatement.class=EmpQueriesBase:EmpQueries",
                "-sqlstatement.getEmp=select ename from emp where empno = :{id NUMBER}",
                "-sqlstatement.renumber=update emp set empno = :{id NUMBER} where ename = :{name VARCHAR}",
                "-sqlstatement.stamp=update emp set ename = to_char(sysdate, 'HH24:MI') where empno = :{id NUMBER}"));
    String cls = read("acme/q/EmpQueriesBase.sqlj");
    // a colon inside a quoted literal is no parameter
    assertTrue(cls.contains("prepareStatement(\"update emp set ename = to_char(sysdate, 'HH24:MI') where empno = ?\")"), cls);
    // In the base class the number parameter stays BigDecimal and the method name gets a leading
    // underscore; under the longs style, the user class offers getEmpBeans(long).
    assertTrue(cls.contains("public EmpQueries_getEmpRow[] _getEmpBeans(java.math.BigDecimal id) throws SQLException"), cls);
    // Each :{...} parameter is replaced by ? in the prepared SQL.
    assertTrue(cls.contains("prepareStatement(\"select ename from emp where empno = ?\")"), cls);
    // The row bean is named after the user class and the statement, and goes into the same
    // package.
    String row = read("acme/q/EmpQueries_getEmpRow.java");
    assertTrue(row.startsWith("package acme.q;") && row.contains("public String getEname()"), row);
    // the statement classes hold no #sql clause: they compile as Java
    Files.copy(dir.resolve("acme/q/EmpQueriesBase.sqlj"), dir.resolve("acme/q/EmpQueriesBase.java"));
    Files.copy(dir.resolve("acme/q/EmpQueries.sqlj"), dir.resolve("acme/q/EmpQueries.java"));
    assertTrue(javac("acme/q/EmpQueriesBase.java", "acme/q/EmpQueries.java", "acme/q/EmpQueries_getEmpRow.java"));
    try (URLClassLoader cl = written(); Connection c = DriverManager.getConnection(URL, "stmt1", "stmt1"))
    {
      Class<?> q = cl.loadClass("acme.q.EmpQueries");
      Object emps = q.getConstructor(Connection.class).newInstance(c);
      // a query's result set closes its statement
      java.sql.ResultSet rs = (java.sql.ResultSet) q.getMethod("getEmp", long.class).invoke(emps, 7L);
      Statement st = rs.getStatement();
      rs.close();
      // Closing the result set closed the statement it came from.
      assertTrue(st.isClosed());
      // renumber_ takes its parameters as parallel arrays, one batch entry per index: here (17,
      // KING) and (18, FORD), and the expected value is 2.
      assertEquals(2, q.getMethod("renumber_", long[].class, String[].class)
                   .invoke(emps, new long[] { 17, 18 }, new String[] { "KING", "FORD" }));
      // The lookup by the new number 17 finds KING, which shows the batch was applied.
      Object[] found = (Object[]) q.getMethod("getEmpBeans", long.class).invoke(emps, 17L);
      assertEquals("KING", found[0].getClass().getMethod("getEname").invoke(found[0]));
    }
  }

  @Test
  void inputFileNamesTypesAndTranslatesAttributes() throws Exception
  {
    sql("IN1",
        "INSERT INTO SYS.ALL_TYPES (OWNER, TYPE_NAME, TYPECODE) VALUES ('IN1', 'DEPT_T', 'OBJECT')",
        "INSERT INTO SYS.ALL_TYPE_ATTRS (OWNER, TYPE_NAME, ATTR_NAME, ATTR_TYPE_NAME, ATTR_NO) VALUES ('IN1', 'DEPT_T', 'DNAME', 'VARCHAR2', 1)");
    Path in = dir.resolve("types.in");
    // The file holds a comment line, a GENERATE clause and, indented below it, TRANSLATE DNAME AS
    // Title, which renames the attribute's accessor to getTitle.
    Files.write(in, "// the types to publish\nSQL DEPT_T GENERATE DeptBase AS Dept\n  TRANSLATE DNAME AS Title\n".getBytes(StandardCharsets.UTF_8));
    jpub(common("in1", "-input=" + in));
    String base = read("DeptBase.java");
    assertTrue(base.contains("public class DeptBase"), base);
    assertTrue(base.contains("getTitle()"), base);
    assertTrue(read("Dept.java").contains("public class Dept extends DeptBase"));
  }

  @Test
  void inputFileCheckerReadsTheFileAndReportsSyntaxErrors() throws Exception
  {
    Path good = dir.resolve("good.in"), bad = dir.resolve("bad.in");
    Files.write(good, "SQL CHECK_T AS Checked\n  TRANSLATE A AS B".getBytes(StandardCharsets.UTF_8));
    Files.write(bad, "SQL CHECK_T AS\n".getBytes(StandardCharsets.UTF_8));
    // Same capture as in jpub, written out here because IntypeParser.main runs twice and both
    // outputs go into one buffer.
    PrintStream out = System.out, err = System.err;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    System.setErr(new PrintStream(buf, true));
    try
    {
      oracle.jpub.publish.IntypeParser.main(new String[] { good.toString() });
      oracle.jpub.publish.IntypeParser.main(new String[] { bad.toString() });
    }
    finally
    {
      System.setOut(out);
      System.setErr(err);
    }
    String text = buf.toString();
    assertTrue(text.contains("Intype file read successfully"), text);
    assertTrue(text.contains("Encountered <EOF> at line 2, column 1."), text);
    assertTrue(text.contains("Encountered errors during parse."), text);
  }

  @Test
  void missingUserIsReportedWithoutPublishing()
  {
    // Without -user, the run reports the gap and writes no class.
    String out = jpub("-sql=EMP_T", "-dir=" + dir);
    assertTrue(out.contains("No user given"), out);
    assertFalse(new File(dir.toFile(), "EmpT.java").exists());
  }

  @Test
  void badOptionValuesAreNamed()
  {
    // Each invalid value gets its own ERROR line naming the option and value.
    String out = jpub("-case=weird", "-methods=sometimes", "-dir=" + dir);
    assertTrue(out.contains("ERROR: Option -case=weird is invalid"), out);
    assertTrue(out.contains("ERROR: Option -methods=sometimes is invalid"), out);
  }

  @Test
  void badStatementParameterIsNamed()
  {
    // the statement job reports a parameter without a type with this message
    String text = new oracle.jpub.mesg.JPubMessages().needParamNameAndType("id");
    assertTrue(text.startsWith("Invalid parameter specification: :{id}."), text);
  }

  @Test
  void compatible8iPackageWithAllMethodsFilteredOutStillDeclaresItsContext() throws Exception
  {
    // GET_NAME has only an IN argument, so -filtermodes=in- leaves the package with no method.
    sql("PKG8",
        "INSERT INTO SYS.ALL_ARGUMENTS (OWNER, PACKAGE_NAME, OBJECT_NAME, ARGUMENT_NAME, POSITION, SEQUENCE, DATA_LEVEL, DATA_TYPE, IN_OUT) VALUES ('PKG8', 'EMP_PKG', 'GET_NAME', 'ID', 1, 1, 0, 'NUMBER', 'IN')");
    jpub(common("pkg8", "-compatible=8i", "-filtermodes=in-", "-sql=EMP_PKG:EmpPkg"));
    String pkg = read("EmpPkg.sqlj");
    // the constructors assign _ctx
    assertTrue(pkg.contains("_ctx = new _Ctx(c);"), pkg);
    // The context class and its field are still declared, although no method uses them.
    assertTrue(pkg.contains("#sql static context _Ctx;") && pkg.contains("protected _Ctx _ctx;"), pkg);
  }
}
