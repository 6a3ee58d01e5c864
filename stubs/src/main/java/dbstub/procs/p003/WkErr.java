/* Database stand-in for part 003: the search system's WK_ERR package. raise is called in the
   exception handlers of the crawler's PL/SQL blocks and raises the error as a server error. */
package dbstub.procs.p003;

import java.sql.Connection;
import java.sql.SQLException;

public class WkErr
{
  public static void raise(Connection conn) throws SQLException
  {
    throw new SQLException("ORA-20000: error in a search system call", "72000", 20000);
  }
}
