/*
 * Describes a collection type whose element type is found lazily: getComponentType calls
 * makeElementType, which reads one ALL_COLL_TYPES row through elementTypeIter, registers the
 * element through SqlType.addSqlDBType and keeps its length, precision and scale. elementDecl uses
 * those saved sizes. It calls getComponentType first, so the sizes are read before they are used.
 * When the SQL name carries a target SQL type, the four wrapper methods build SQL text for that
 * type: its CREATE and DROP, and the declarations and bodies of the two conversion functions.
 * Without a target type each of them returns null.
 */
package oracle.jpub.sqlrefl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jpub.JPubException;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * A collection type: a VARRAY (SqlArrayType), a nested table (SqlTableType) or a PL/SQL table
 * (PlsqlTableType). The element type is read from ALL_COLL_TYPES when it is first needed. A
 * collection with a conversion (a PL/SQL table) also gives the SQL for the wrapper package:
 * its SQL type and the functions that convert between it and the PL/SQL type.
 */
public class SqlCollectionType extends SqlType
{
  /** The element description read by elementTypeIter. */
  public interface SqlCollectionTypeIterItf
  {
    boolean next() throws SQLException;
    void close() throws SQLException;
    String ELEM_TYPE_NAME() throws SQLException;
    String ELEM_TYPE_OWNER() throws SQLException;
    String ELEM_TYPE_MOD() throws SQLException;
    Integer ELEM_TYPE_LENGTH() throws SQLException;
    Integer ELEM_TYPE_PRECISION() throws SQLException;
    Integer ELEM_TYPE_SCALE() throws SQLException;
  }

  protected SqlType m_elemType;
  protected Integer m_elemTypeLength, m_elemTypePrecision, m_elemTypeScale;

  public SqlCollectionType(SqlName name, int typecode, boolean isFinal, SqlType elemType)
  {
    super(name, typecode, isFinal, null);
    m_elemType = elemType;
  }

  public boolean isCollection() { return true; }
  public boolean isArray()      { return false; }
  public boolean isTable()      { return false; }
  /**
   * A PL/SQL table is recognised by its SQL name carrying a target SQL type, not by its typecode.
   */
  public boolean isPlsqlTable() { return hasConversion(); }

  public int getJdbcTypecode()
  {
    // Every collection, including a PL/SQL table, is bound through JDBC as an array.
    return java.sql.Types.ARRAY;
  }

  public Type getComponentType() throws SQLException, JPubException
  {
    // The dictionary query runs only on the first call. An element type given to the constructor
    // skips it, so length, precision and scale then stay null.
    if (m_elemType == null)
      m_elemType = makeElementType();
    return m_elemType;
  }

  /** Reads the element of this collection type from ALL_COLL_TYPES. */
  protected SqlCollectionTypeIterItf elementTypeIter() throws SQLException
  {
    // Uses the default SQLJ connection context, which must already be set when the element type is
    // first asked for.
    Connection conn = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
    final PreparedStatement ps = conn.prepareStatement(
      "SELECT ELEM_TYPE_NAME, ELEM_TYPE_OWNER, ELEM_TYPE_MOD, LENGTH, PRECISION, SCALE"
      + " FROM ALL_COLL_TYPES WHERE OWNER = ? AND TYPE_NAME = ?");
    ps.setString(1, getSqlName().getSchemaName());
    ps.setString(2, getSqlName().getTypeName());
    final ResultSet rs = ps.executeQuery();
    return new SqlCollectionTypeIterItf()
    {
      public boolean next() throws SQLException { return rs.next(); }
      // Closes both the result set and its statement; makeElementType calls this in its finally
      // block.
      public void close() throws SQLException { rs.close(); ps.close(); }
      public String ELEM_TYPE_NAME() throws SQLException { return rs.getString(1); }
      public String ELEM_TYPE_OWNER() throws SQLException { return rs.getString(2); }
      public String ELEM_TYPE_MOD() throws SQLException { return rs.getString(3); }
      public Integer ELEM_TYPE_LENGTH() throws SQLException { return integer(4); }
      public Integer ELEM_TYPE_PRECISION() throws SQLException { return integer(5); }
      public Integer ELEM_TYPE_SCALE() throws SQLException { return integer(6); }
      private Integer integer(int i) throws SQLException
      {
        int v = rs.getInt(i);
        // getInt gives 0 for SQL NULL, so wasNull is checked to tell an absent size (null) from a
        // real 0.
        return rs.wasNull() ? null : Integer.valueOf(v);
      }
    };
  }

  /** The element type, registered like any type the dictionary names. */
  protected SqlType makeElementType() throws SQLException, JPubException
  {
    SqlCollectionTypeIterItf iter = elementTypeIter();
    try
    {
      // With no dictionary row the result is UNKNOWN_TYPE and the size fields stay unset.
      if (!iter.next())
        return SqlType.UNKNOWN_TYPE;
      m_elemTypeLength = iter.ELEM_TYPE_LENGTH();
      m_elemTypePrecision = iter.ELEM_TYPE_PRECISION();
      m_elemTypeScale = iter.ELEM_TYPE_SCALE();
      String mod = iter.ELEM_TYPE_MOD();
      // An empty modifier becomes null, so addSqlDBType resolves the element as a predefined or
      // user type; 'REF' gives a REF to the named object type. publish is false, so addSqlUserType
      // lists a user element for publishing only under -transitive.
      return SqlType.addSqlDBType(iter.ELEM_TYPE_OWNER(), iter.ELEM_TYPE_NAME(), null,
                                  mod == null || mod.length() == 0 ? null : mod, false, null);
    }
    finally
    {
      iter.close();
    }
  }

  // ---------------------------------------------------------------- PL/SQL wrapper text

  /** The SQL declaration of the element type, e.g. VARCHAR2(30) or NUMBER(10,2). */
  private String elementDecl() throws SQLException, JPubException
  {
    SqlType e = (SqlType) getComponentType();
    // A user element type is written schema-qualified, while a predefined one has no schema.
    String n = e.getSqlName().getFullTypeName(e.isPredefined() ? 0 : 1);
    if (e.isPredefined())
    {
      // Precision wins over length: precision 10 with scale 2 gives NUMBER(10,2), and precision 10
      // with a null scale gives NUMBER(10). A null or 0 precision falls through to the length
      // checks.
      if (m_elemTypePrecision != null && m_elemTypePrecision.intValue() > 0)
        n += "(" + m_elemTypePrecision + (m_elemTypeScale == null ? "" : "," + m_elemTypeScale) + ")";
      else if ((n.endsWith("CHAR2") || n.equals("VARCHAR") || n.equals("CHAR") || n.equals("RAW"))
               && m_elemTypeLength != null && m_elemTypeLength.intValue() > 0)
        n += "(" + m_elemTypeLength + ")";
      else if (n.endsWith("CHAR2") || n.equals("VARCHAR"))
        n += "(4000)";
    }
    return n;
  }

  private String plsqlName()
  {
    // Qualified with the schema when there is one; this is the PL/SQL type named in the conversion
    // function signatures.
    return getSqlName().getSchemaName() == null ? getSqlName().getTypeName()
      : getSqlName().getSchemaName() + "." + getSqlName().getTypeName();
  }

  public String getSqlTypeDecl() throws SQLException, JPubException
  {
    if (!hasConversion())
      return null;
    // The trailing slash and show errors let SQL*Plus run the CREATE and report compile errors.
    return "CREATE OR REPLACE TYPE " + getSqlName().getTargetTypeName() + " AS TABLE OF "
      + elementDecl() + ";\n/\nshow errors\n";
  }

  public String getSqlTypeDrop() throws SQLException, JPubException
  {
    if (!hasConversion())
      return null;
    // FORCE drops the type even when other objects depend on it.
    return "DROP TYPE " + getSqlName().getTargetTypeName() + " FORCE;\n";
  }

  public String getConversionFunDecl() throws SQLException, JPubException
  {
    if (!hasConversion())
      return null;
    SqlName n = getSqlName();
    // Gives only the specifications; getConversionFunBody builds bodies under the same function
    // names.
    return "   FUNCTION " + n.getOutOfConversion() + "(aPlsqlItem " + plsqlName() + ")\n"
      + "   RETURN " + n.getTargetTypeName() + ";\n"
      + "   FUNCTION " + n.getIntoConversion() + "(aSqlItem " + n.getTargetTypeName() + ")\n"
      + "   RETURN " + plsqlName() + ";\n";
  }

  public String getConversionFunBody() throws SQLException, JPubException
  {
    if (!hasConversion())
      return null;
    SqlName n = getSqlName();
    String sql = n.getTargetTypeName(), pl = plsqlName();
    // The out-of conversion shifts indexes so that FIRST lands at 1. With FIRST 5 and LAST 7, item
    // 5 goes to 1 and item 7 to 3. An empty table gives the range 1..0, so the loop does not run.
    // The into conversion copies positions 1..COUNT unchanged.
    return "   FUNCTION " + n.getOutOfConversion() + "(aPlsqlItem " + pl + ")\n"
      + "   RETURN " + sql + " IS\n"
      + "   aSqlItem " + sql + ";\n"
      + "   BEGIN\n"
      + "      aSqlItem := " + sql + "();\n"
      + "      aSqlItem.EXTEND(aPlsqlItem.COUNT);\n"
      + "      FOR I IN NVL(aPlsqlItem.FIRST, 1)..NVL(aPlsqlItem.LAST, 0) LOOP\n"
      + "         aSqlItem(I + 1 - aPlsqlItem.FIRST) := aPlsqlItem(I);\n"
      + "      END LOOP;\n"
      + "      RETURN aSqlItem;\n"
      + "   END " + n.getOutOfConversion() + ";\n"
      + "   FUNCTION " + n.getIntoConversion() + "(aSqlItem " + sql + ")\n"
      + "   RETURN " + pl + " IS\n"
      + "   aPlsqlItem " + pl + ";\n"
      + "   BEGIN\n"
      + "      FOR I IN 1..aSqlItem.COUNT LOOP\n"
      + "         aPlsqlItem(I) := aSqlItem(I);\n"
      + "      END LOOP;\n"
      + "      RETURN aPlsqlItem;\n"
      + "   END " + n.getIntoConversion() + ";\n";
  }
}
