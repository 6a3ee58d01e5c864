package oracle.CDC;

import java.sql.SQLException;

/**
 * The control columns of a change table. Every change table has the
 * required ones (operation, commit SCN and commit time of the change); an
 * asynchronous one also has the transaction id; the optional ones are added
 * by the Y/N parameters of create and alter. User columns may not use these
 * names.
 */
class ControlColumns
{
  /**
   * Each entry is a name and a datatype. The order here is the order of the lists that list()
   * builds.
   */
  private static final String[][] REQUIRED =
  { { "OPERATION$", "CHAR(2)" }, { "CSCN$", "NUMBER" }, { "COMMIT_TIMESTAMP$", "DATE" } };
  private static final String[][] REQUIRED_ASYNC = { { "XID$", "RAW(8)" } };
  private static final String[][] OPTIONAL =
  { { "RSID$", "NUMBER" }, { "ROW_ID$", "ROWID" }, { "USERNAME$", "VARCHAR2(30)" },
    { "TIMESTAMP$", "DATE" }, { "SYS_NC_OID$", "RAW(16)" }, { "SOURCE_COLMAP$", "RAW(128)" },
    { "TARGET_COLMAP$", "RAW(128)" } };
  private static final String OBJECT_ID = "SYS_NC_OID$";

  private static ControlColumns theInstance = null;

  private ControlColumns()
  {
  }

  /**
   * The instance is created on first use and then shared.
   */
  static ControlColumns getInstance()
  {
    if (theInstance == null) theInstance = new ControlColumns();
    return theInstance;
  }

  /** The datatype of an optional control column. */
  String getDatatype(String name) throws SQLException
  {
    for (int i = 0; i < OPTIONAL.length; i++)
      if (OPTIONAL[i][0].equals(name)) return OPTIONAL[i][1];
    // A name that is not an optional control column raises 31402 with that name.
    throw new CDCException(31402, name);
  }

  /** Refuses a column list that names a control column. */
  void rejectControlColumns(String columnList) throws SQLException
  {
    reject(columnList, null);
  }

  /** As rejectControlColumns, but SYS_NC_OID$ is free when object ids are not captured. */
  void rejectControlColumnsMV(String columnList) throws SQLException
  {
    reject(columnList, OBJECT_ID);
  }

  private void reject(String columnList, String allowed) throws SQLException
  {
    ColumnList cl = new ColumnList(columnList);
    while (cl.next())
    {
      // The name is compared upper-cased, so a quoted lower-case name such as "cscn$" is still
      // refused.
      String name = cl.getName().toUpperCase();
      // When allowed is null, it never equals a name, so rejectControlColumns exempts nothing.
      if (name.equals(allowed)) continue;
      if (isControl(name, REQUIRED) || isControl(name, REQUIRED_ASYNC) || isControl(name, OPTIONAL))
        throw new CDCException(31402, cl.getName());
    }
  }

  private static boolean isControl(String name, String[][] cols)
  {
    for (int i = 0; i < cols.length; i++) if (cols[i][0].equals(name)) return true;
    return false;
  }

  static String getRequiredNamesWithDatatypesList()
  {
    return list(REQUIRED, true);
  }

  static String getRequiredAsyncNamesWithDatatypesList()
  {
    return list(REQUIRED_ASYNC, true);
  }

  /** The required names joined by ", ", as the columns found for them are joined. */
  static String getRequiredNameList()
  {
    return list(REQUIRED, false);
  }

  /**
   * For example, list(REQUIRED, true) gives "OPERATION$ CHAR(2), CSCN$ NUMBER, COMMIT_TIMESTAMP$
   * DATE".
   */
  private static String list(String[][] cols, boolean withTypes)
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < cols.length; i++)
    {
      sb.append(i == 0 ? "" : ", ").append(cols[i][0]);
      if (withTypes) sb.append(' ').append(cols[i][1]);
    }
    return sb.toString();
  }
}
