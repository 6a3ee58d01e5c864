/*
 * Reads one method's parameter rows through typed accessors; as a paramIterItf, it lets
 * getParamIter hand back rows from either dictionary query. Column indexes are resolved by name at
 * construction, so the queries behind it return all fourteen names, some only as typed NULLs.
 */
package oracle.jpub.sqlrefl;

import java.sql.SQLException;

import sqlj.runtime.NamedIterator;
import sqlj.runtime.profile.RTResultSet;
import sqlj.runtime.ref.ResultSetIterImpl;

/**
 * The parameters of one method in position order (rows of ALL_ARGUMENTS or ALL_METHOD_PARAMS).
 */
public class paramIter extends ResultSetIterImpl implements NamedIterator, paramIterItf
{
  public paramIter(RTResultSet rs) throws SQLException
  {
    super(rs);
  }

  private int PARAM_NAMENdx = findColumn("PARAM_NAME");
  public String PARAM_NAME() throws SQLException { return getResultSet().getString(PARAM_NAMENdx); }
  private int PARAM_NONdx = findColumn("PARAM_NO");
  /**
   * PARAM_NO and SEQUENCE are read as plain ints, so a NULL in either comes back as 0.
   */
  public int PARAM_NO() throws SQLException { return getResultSet().getInt(PARAM_NONdx); }
  private int PARAM_MODENdx = findColumn("PARAM_MODE");
  public String PARAM_MODE() throws SQLException { return getResultSet().getString(PARAM_MODENdx); }
  private int PARAM_TYPE_MODNdx = findColumn("PARAM_TYPE_MOD");
  public String PARAM_TYPE_MOD() throws SQLException { return getResultSet().getString(PARAM_TYPE_MODNdx); }
  private int PARAM_TYPE_OWNERNdx = findColumn("PARAM_TYPE_OWNER");
  public String PARAM_TYPE_OWNER() throws SQLException { return getResultSet().getString(PARAM_TYPE_OWNERNdx); }
  private int PARAM_TYPE_NAMENdx = findColumn("PARAM_TYPE_NAME");
  public String PARAM_TYPE_NAME() throws SQLException { return getResultSet().getString(PARAM_TYPE_NAMENdx); }
  private int PARAM_TYPE_SUBNAMENdx = findColumn("PARAM_TYPE_SUBNAME");
  public String PARAM_TYPE_SUBNAME() throws SQLException { return getResultSet().getString(PARAM_TYPE_SUBNAMENdx); }
  private int METHOD_NAMENdx = findColumn("METHOD_NAME");
  public String METHOD_NAME() throws SQLException { return getResultSet().getString(METHOD_NAMENdx); }
  private int METHOD_NONdx = findColumn("METHOD_NO");
  /**
   * Nullable numeric columns use wasNull, so NULL maps to null rather than 0.
   */
  public Integer METHOD_NO() throws SQLException { int v = getResultSet().getInt(METHOD_NONdx); return getResultSet().wasNull() ? null : Integer.valueOf(v); }
  private int SEQUENCENdx = findColumn("SEQUENCE");
  public int SEQUENCE() throws SQLException { return getResultSet().getInt(SEQUENCENdx); }
  private int DATA_LENGTHNdx = findColumn("DATA_LENGTH");
  /**
   * The object-type query always yields NULL for the three size columns, so these return null
   * there.
   */
  public Integer DATA_LENGTH() throws SQLException { int v = getResultSet().getInt(DATA_LENGTHNdx); return getResultSet().wasNull() ? null : Integer.valueOf(v); }
  private int DATA_PRECISIONNdx = findColumn("DATA_PRECISION");
  public Integer DATA_PRECISION() throws SQLException { int v = getResultSet().getInt(DATA_PRECISIONNdx); return getResultSet().wasNull() ? null : Integer.valueOf(v); }
  private int DATA_SCALENdx = findColumn("DATA_SCALE");
  public Integer DATA_SCALE() throws SQLException { int v = getResultSet().getInt(DATA_SCALENdx); return getResultSet().wasNull() ? null : Integer.valueOf(v); }
  private int NCHAR_FORM_OF_USENdx = findColumn("NCHAR_FORM_OF_USE");
  /**
   * Holds 1 when the character set is NCHAR_CS and 0 otherwise, as both queries compute it with
   * DECODE.
   */
  public int NCHAR_FORM_OF_USE() throws SQLException { return getResultSet().getInt(NCHAR_FORM_OF_USENdx); }
}
