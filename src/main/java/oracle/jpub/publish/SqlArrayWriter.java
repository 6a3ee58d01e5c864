/*
 * Generates the Java source of a class wrapping a SQL collection type. The constructor works out
 * three facts about the element once: its Java class name, its JDBC typecode and the expression
 * that yields its factory. The other getters build the imports, the static type strings, the
 * `MutableArray` field, the constructors, `toDatum`, the factory and the element accessors from
 * those three facts. Asking for user constructors always fails, so a collection never gets a user
 * subclass.
 */
package oracle.jpub.publish;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.sqlrefl.Map;
import oracle.jpub.sqlrefl.SqlType;
import oracle.jpub.sqlrefl.Type;

/**
 * Writes the Java class of a SQL collection type (VARRAY, nested table, or the SQL type standing
 * for a PL/SQL table): an ORAData class over a MutableArray with the whole-array and per-element
 * accessors.
 */
public class SqlArrayWriter extends SqlTypeWriter
{
  private final Map m_map;
  private final String m_elemClass;
  private final String m_elemFactory;
  private final int m_elemTypecode;

  public SqlArrayWriter(String generateType, SqlType type, Map map, InterfaceWriter interfaceWriter,
                        boolean omitSchemaNames, String oracleInterface)
    throws SQLException, JPubException
  {
    super(generateType, type, interfaceWriter, omitSchemaNames, oracleInterface);
    m_map = map;
    Type elem = Publisher.getComponentTypeAndCatch(type);
    m_elemClass = map.writeTypeName(elem);
    m_elemTypecode = elem.getJdbcTypecode();
    boolean user = elem instanceof SqlType && !((SqlType) elem).isPredefined();
    // Only an element that is a non-predefined `SqlType` gets a factory call, for example
    // `Foo.getORADataFactory()` for element class `Foo` under ORAData, or `Foo.getFactory()` under
    // CustomDatum. Every other element gets the literal `null`, so `MutableArray` keeps the values
    // the driver returns.
    m_elemFactory = user ? m_elemClass + "." + (m_oracleInterface.equals("CustomDatum")
                                                ? "getFactory" : "getORADataFactory") + "()" : "null";
  }

  String getImports()
  {
    // Passing the text through `distinct` drops any import line that the superclass already
    // emitted, and keeps the first order.
    return SqlObjectWriter.distinct(super.getImports()
      + "import oracle.jdbc.OracleTypes;\n"
      + "import oracle.sql.ARRAY;\n"
      + "import oracle.sql.Datum;\n"
      + "import oracle.jpub.runtime.MutableArray;\n");
  }

  String getStaticTypeStrings()
  {
    return super.getStaticTypeStrings() + "ARRAY;\n";
  }

  String getMembers() throws SQLException, JPubException
  {
    return "\n  MutableArray _array;\n\n" + getCustomDatumMembers();
  }

  String getConstructors() throws SQLException, JPubException
  {
    return getCustomDatumConstructors();
  }

  String getCustomDatumConstructors() throws SQLException, JPubException
  {
    String use = getGenerateName();
    // The no-argument constructor passes a null element array, so `_array` starts with no elements
    // and `length()` gives 0. The factory method first makes an empty instance and then replaces
    // its `_array` with one read from the `ARRAY`, using the same typecode and factory.
    return "\n  /* constructors */\n"
      + "  " + JavaPublisher.getAccess() + use + "()\n  { this((" + m_elemClass + "[])null); }\n\n"
      + "  " + JavaPublisher.getAccess() + use + "(" + m_elemClass + "[] a)\n"
      + "  { _array = new MutableArray(" + m_elemTypecode + ", a, " + m_elemFactory + "); }\n"
      + beginCustomDatum()
      + "    return _array.toDatum(c, _SQL_NAME);\n"
      + "  }\n"
      + beginCustomDatumFactory()
      + use + " a = new " + use + "();\n"
      + "    a._array = new MutableArray(" + m_elemTypecode + ", (ARRAY) d, " + m_elemFactory + ");\n"
      + "    return a;\n"
      + "  }\n";
  }

  public String getAttributeDeclarations(boolean asInterface)
  {
    // When `asInterface` is true, only signatures ending in ";" are emitted. Otherwise each
    // accessor delegates to `_array`. `getArray` hands over a new array of the element class,
    // which `getObjectArray` fills and returns, so the cast to `e[]` holds; it yields null when
    // the collection holds no array.
    String a = JavaPublisher.getAccess(), e = m_elemClass, end = asInterface ? ";\n" : "\n";
    String t = " throws SQLException";
    return "\n"
      + "  " + a + "int length()" + t + (asInterface ? end : "\n  { return _array.length(); }\n\n")
      + "  " + a + e + "[] getArray()" + t + (asInterface ? end
          : "\n  { return (" + e + "[]) _array.getObjectArray(new " + e + "[_array.length()]); }\n\n")
      + "  " + a + "void setArray(" + e + "[] a)" + t + (asInterface ? end
          : "\n  { _array.setObjectArray(a); }\n\n")
      + "  " + a + e + " getElement(long index)" + t + (asInterface ? end
          : "\n  { return (" + e + ") _array.getObjectElement(index); }\n\n")
      + "  " + a + "void setElement(" + e + " a, long index)" + t + (asInterface ? end
          : "\n  { _array.setObjectElement(a, index); }\n");
  }

  String getUserConstructors() throws SQLException, JPubException
  {
    return getCustomDatumUserConstructors();
  }

  String getCustomDatumUserConstructors() throws JPubException
  {
    // Always throws, naming the use class.
    throw new JPubException(((oracle.jpub.mesg.JPubMessages) oracle.jpub.mesg.Messages.getMessages())
                            .noCollectionSubclass(m_name.getUseClass()));
  }
}
