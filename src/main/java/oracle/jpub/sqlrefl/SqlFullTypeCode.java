package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

// named iterator over the TYPECODE and TYPE_OID columns,
// built on the standard SQLJ ResultSetIterImpl.
class SqlFullTypeCode extends ResultSetIterImpl implements NamedIterator
{
  public SqlFullTypeCode(RTResultSet context) throws SQLException
  {
    super(context);
  }
  /**
   * Indexes are looked up by column name at construction, so column order in the query does not
   * matter.
   */
  private int TYPECODENdx = findColumn("TYPECODE");
  public String TYPECODE() throws SQLException
  {
      // No wasNull check here: a NULL TYPECODE comes back as null rather than an exception.
      return getResultSet().getString(TYPECODENdx);
  }

  private int TYPE_OIDNdx = findColumn("TYPE_OID");
  public byte[] TYPE_OID() throws SQLException
  {
      // A NULL TYPE_OID is likewise returned as null.
      return getResultSet().getBytes(TYPE_OIDNdx);
  }
}
