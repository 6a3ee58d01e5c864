/*
 * Wraps a method-list result set with typed accessors. Each column index is found by name when the
 * iterator is built; field initializers run after super(rs), so the result set is already in
 * place.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/**
 * The methods of a type or package, one row per method: METHOD_NAME, METHOD_NO (overload), METHOD_TYPE, PARAMETERS and RESULTS (counts).
 */
public class methodIter extends ResultSetIterImpl implements NamedIterator
{
  public methodIter(RTResultSet rs) throws SQLException
  {
    super(rs);
  }

  private int METHOD_NAMENdx = findColumn("METHOD_NAME");
  public String METHOD_NAME() throws SQLException { return getResultSet().getString(METHOD_NAMENdx); }
  private int METHOD_NONdx = findColumn("METHOD_NO");
  /**
   * getInt gives 0 for NULL, so wasNull turns a NULL overload into null rather than 0.
   */
  public Integer METHOD_NO() throws SQLException { int v = getResultSet().getInt(METHOD_NONdx); return getResultSet().wasNull() ? null : Integer.valueOf(v); }
  private int METHOD_TYPENdx = findColumn("METHOD_TYPE");
  public String METHOD_TYPE() throws SQLException { return getResultSet().getString(METHOD_TYPENdx); }
  private int PARAMETERSNdx = findColumn("PARAMETERS");
  public int PARAMETERS() throws SQLException { return getResultSet().getInt(PARAMETERSNdx); }
  private int RESULTSNdx = findColumn("RESULTS");
  /**
   * For packages this can be zero or negative, since it is derived from 1-POSITION; callers test
   * for a positive value.
   */
  public int RESULTS() throws SQLException { return getResultSet().getInt(RESULTSNdx); }
}
