/* Stand-in for sqlj.runtime.error.RuntimeRefErrors (outside code): the errors generated sqlj code raises. */
package sqlj.runtime.error;

import java.sql.SQLException;

public class RuntimeRefErrors
{
  public static void raise_NULL_CONN_CTX() throws SQLException
  {
    throw new SQLException("found null connection context", "08003");
  }

  public static void raise_WRONG_NUM_COLS(int expected, int found) throws SQLException
  {
    throw new SQLException("wrong number of columns: expected " + expected + ", found " + found, "07009");
  }

  public static void raise_NO_ROW_SELECT_INTO() throws SQLException
  {
    throw new SQLException("no rows found for select into statement", "02000");
  }

  public static void raise_MULTI_ROW_SELECT_INTO() throws SQLException
  {
    throw new SQLException("multiple rows found for select into statement", "21000");
  }
}
