package oracle.jpub.publish;

import java.sql.SQLException;

import oracle.jpub.JPubException;
import oracle.jpub.sqlrefl.Field;
import oracle.jpub.sqlrefl.JavaType;
import oracle.jpub.sqlrefl.Map;

/**
 * Writes a plain Java bean for a JavaBaseType, e.g. the row class of a -sqlstatement query: one
 * private field and a get/set pair per column, and a no-argument constructor.
 */
public class JavaTypeWriter extends Writer
{
  private final Map m_map;

  public JavaTypeWriter(JavaType type, Map map, JavaAccessor accessor, MethodWriter methodWriter,
                        String oracleInterface)
    throws SQLException, JPubException
  {
    super(type);
    m_map = map;
    Field[] fs = type.getDeclaredFields(true);
    // The accessors are stored into m_accs starting at index 0, one per declared field.
    accessor.setAccessors(map, fs, m_accs, 0, m_name);
  }

  String getImports()
  {
    return "import java.sql.SQLException;\n";
  }

  String getPublicClass() throws SQLException, JPubException
  {
    // The interface is written fully qualified because getImports brings in only
    // java.sql.SQLException.
    return "\npublic class " + getGenerateName() + " implements java.io.Serializable\n{\n";
  }

  String getProlog() throws SQLException, JPubException
  {
    StringBuilder sb = new StringBuilder("  public " + getGenerateName() + "() { }\n\n");
    Field[] fs = getDeclaredFields(true);
    // Fields are declared in getDeclaredFields order, each typed by the map's Java name for its
    // type.
    for (int i = 0; i < fs.length; i++)
      sb.append("  private ").append(m_map.writeTypeName(fs[i].getType())).append(" ")
        .append(fs[i].getName()).append(";\n");
    return sb.toString();
  }
}
