/* Stand-in for sqlj.runtime.profile.RTResultSet (outside code): the rows a sqlj iterator reads. */
package sqlj.runtime.profile;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public interface RTResultSet
{
  ResultSet getJDBCResultSet() throws SQLException;
  Statement getStatement() throws SQLException;
  default String getString(int i) throws SQLException { return getJDBCResultSet().getString(i); }
  default int getInt(int i) throws SQLException { return getJDBCResultSet().getInt(i); }
  default byte[] getBytes(int i) throws SQLException { return getJDBCResultSet().getBytes(i); }
  default boolean wasNull() throws SQLException { return getJDBCResultSet().wasNull(); }
}
