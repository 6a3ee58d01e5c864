/*
 * Implements resultIterItf over a SQLJ runtime result set. ResultSetIterImpl supplies next() and
 * close(), and each getter reads one column of the current row by an index that findColumn
 * resolves from the column name once, while the iterator is built. The four Integer getters turn
 * SQL NULL into null; the String and int getters return what the JDBC getter gives.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/**
 * The result of one function (the POSITION 0 row of ALL_ARGUMENTS, or ALL_METHOD_RESULTS).
 */
public class resultIter extends ResultSetIterImpl implements NamedIterator, resultIterItf
{
  public resultIter(RTResultSet rs) throws SQLException
  {
    // Field initialisers run only after this super call, so the result set is in place before any
    // findColumn below looks a name up in it.
    super(rs);
  }

  /**
   * Every index is fixed during construction, so no getter searches for its column by name again.
   */
  private int RESULT_TYPE_MODNdx = findColumn("RESULT_TYPE_MOD");
  public String RESULT_TYPE_MOD() throws SQLException { return getResultSet().getString(RESULT_TYPE_MODNdx); }
  private int RESULT_TYPE_OWNERNdx = findColumn("RESULT_TYPE_OWNER");
  public String RESULT_TYPE_OWNER() throws SQLException { return getResultSet().getString(RESULT_TYPE_OWNERNdx); }
  private int RESULT_TYPE_NAMENdx = findColumn("RESULT_TYPE_NAME");
  public String RESULT_TYPE_NAME() throws SQLException { return getResultSet().getString(RESULT_TYPE_NAMENdx); }
  private int RESULT_TYPE_SUBNAMENdx = findColumn("RESULT_TYPE_SUBNAME");
  public String RESULT_TYPE_SUBNAME() throws SQLException { return getResultSet().getString(RESULT_TYPE_SUBNAMENdx); }
  private int METHOD_NAMENdx = findColumn("METHOD_NAME");
  public String METHOD_NAME() throws SQLException { return getResultSet().getString(METHOD_NAMENdx); }
  private int METHOD_NONdx = findColumn("METHOD_NO");
  /**
   * getInt gives 0 for SQL NULL, so wasNull() must follow it directly, before any other read of
   * the row; a NULL METHOD_NO thus yields null, not 0.
   */
  public Integer METHOD_NO() throws SQLException { int v = getResultSet().getInt(METHOD_NONdx); return getResultSet().wasNull() ? null : Integer.valueOf(v); }
  private int SEQUENCENdx = findColumn("SEQUENCE");
  /**
   * Read as a plain int, so a NULL SEQUENCE (like a NULL NCHAR_FORM_OF_USE) comes back as 0.
   */
  public int SEQUENCE() throws SQLException { return getResultSet().getInt(SEQUENCENdx); }
  private int DATA_LENGTHNdx = findColumn("DATA_LENGTH");
  public Integer DATA_LENGTH() throws SQLException { int v = getResultSet().getInt(DATA_LENGTHNdx); return getResultSet().wasNull() ? null : Integer.valueOf(v); }
  private int DATA_PRECISIONNdx = findColumn("DATA_PRECISION");
  public Integer DATA_PRECISION() throws SQLException { int v = getResultSet().getInt(DATA_PRECISIONNdx); return getResultSet().wasNull() ? null : Integer.valueOf(v); }
  private int DATA_SCALENdx = findColumn("DATA_SCALE");
  public Integer DATA_SCALE() throws SQLException { int v = getResultSet().getInt(DATA_SCALENdx); return getResultSet().wasNull() ? null : Integer.valueOf(v); }
  private int NCHAR_FORM_OF_USENdx = findColumn("NCHAR_FORM_OF_USE");
  public int NCHAR_FORM_OF_USE() throws SQLException { return getResultSet().getInt(NCHAR_FORM_OF_USENdx); }
}
