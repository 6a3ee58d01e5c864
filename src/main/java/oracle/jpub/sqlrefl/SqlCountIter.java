/*
 * Reads the integer ARG_COUNT column from each row of a SQLJ result set, looking up the column
 * index once per iterator.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.SQLNullException;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

class SqlCountIter extends ResultSetIterImpl implements NamedIterator
{
  public SqlCountIter(RTResultSet context) throws SQLException
  {
    super(context);
  }
  /**
   * This initializer runs after super(context), so findColumn can search the bound result set.
   */
  private int ARG_COUNTNdx = findColumn("ARG_COUNT");
  public int ARG_COUNT() throws SQLException
  {
    int __jRtN__v = getResultSet().getInt(ARG_COUNTNdx);
    // getInt yields 0 for SQL NULL, so wasNull tells a real zero from a missing count.
    if (getResultSet().wasNull())
      throw new SQLNullException();
    return __jRtN__v;
  }
}
