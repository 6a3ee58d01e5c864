/*
 * Models an object type whose attributes are read from the data dictionary through the default
 * SQLJ connection. getFieldInfo queries ALL_TYPE_ATTRS in attribute order. getFields turns each
 * row into a Field and caches the array per type, in a static table that every instance shares.
 * getDeclaredFields then trims off the leading entries that the supertype accounts for.
 * sqlTypeInit replaces that table, so the next getFields call queries the dictionary again.
 */
package oracle.jpub.sqlrefl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import oracle.jpub.JPubException;
import oracle.jpub.publish.MethodFilter;

import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;

/**
 * A SQL type with attributes (an object type). The attributes are read from ALL_TYPE_ATTRS on
 * first use; an inherited attribute belongs to the supertype.
 */
public class SqlTypeWithFields extends SqlType
{
  /** Fields read so far, by type, for the current run. */
  private static Hashtable s_fields = new Hashtable();

  public SqlTypeWithFields(SqlName name, int typecode, boolean isFinal, SqlType supertype,
                           MethodFilter filter)
  {
    super(name, typecode, isFinal, supertype);
    m_filter = filter;
  }

  public static void sqlTypeInit()
  {
    // Replaces the table rather than clearing it, so later calls on any type read the dictionary
    // afresh.
    s_fields = new Hashtable();
  }

  /** The attributes of this type in order, inherited ones included. */
  protected fieldInfo[] getFieldInfo() throws SQLException
  {
    // The default SQLJ context must be set, and must be a ConnectionContextImpl, before this runs;
    // its JDBC connection is used as is.
    Connection conn = ((ConnectionContextImpl) DefaultContext.getDefaultContext()).getConnection();
    PreparedStatement ps = conn.prepareStatement(
      "SELECT ATTR_NAME, ATTR_TYPE_MOD, ATTR_TYPE_OWNER, ATTR_TYPE_NAME, LENGTH, PRECISION, SCALE, INHERITED"
      + " FROM ALL_TYPE_ATTRS WHERE OWNER = ? AND TYPE_NAME = ? ORDER BY ATTR_NO");
    ps.setString(1, getSqlName().getSchemaName());
    ps.setString(2, getSqlName().getTypeName());
    ResultSet rs = ps.executeQuery();
    Vector v = new Vector();
    // Rows arrive in ATTR_NO order, so array positions follow declaration order, inherited
    // attributes included; the INHERITED column becomes a boolean by a case-insensitive match on
    // YES.
    while (rs.next())
      v.addElement(new fieldInfo(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4),
                                 integer(rs, 5), integer(rs, 6), integer(rs, 7),
                                 "YES".equalsIgnoreCase(rs.getString(8))));
    rs.close();
    ps.close();
    fieldInfo[] info = new fieldInfo[v.size()];
    v.copyInto(info);
    return info;
  }

  private static Integer integer(ResultSet rs, int i) throws SQLException
  {
    // getInt yields 0 for SQL NULL, so wasNull is checked to return null instead, which keeps an
    // unset length apart from a length of zero.
    int v = rs.getInt(i);
    return rs.wasNull() ? null : Integer.valueOf(v);
  }

  /** All attributes, inherited ones first. */
  public Field[] getFields(boolean publishedOnly) throws SQLException, JPubException
  {
    // Lookup is by this type object; on a hit the stored array is returned without running a
    // query.
    Field[] f = (Field[]) s_fields.get(this);
    if (f == null)
    {
      fieldInfo[] info = getFieldInfo();
      f = new Field[info == null ? 0 : info.length];
      for (int i = 0; i < f.length; i++)
      {
        SqlType t = SqlType.addSqlDBType(info[i].attrTypeOwner, info[i].attrTypeName, null,
                                         info[i].attrTypeMod, false, null);
        f[i] = new Field(info[i].attrName, t, info[i].length, info[i].precision, info[i].scale);
      }
      s_fields.put(this, f);
    }
    return f;
  }

  /** The attributes declared by this type, without those of its supertypes. */
  public Field[] getDeclaredFields(boolean publishedOnly) throws SQLException, JPubException
  {
    Field[] all = getFields(publishedOnly);
    // Example: five fields here and three in the supertype give an array of two, copied from index
    // 3; Math.max keeps the length at zero if the supertype reports more fields than this type.
    int inherited = m_supertype == null ? 0 : m_supertype.getFields(publishedOnly).length;
    Field[] own = new Field[Math.max(0, all.length - inherited)];
    System.arraycopy(all, all.length - own.length, own, 0, own.length);
    return own;
  }
}
