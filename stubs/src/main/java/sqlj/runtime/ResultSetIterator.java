/* Stand-in for sqlj.runtime.ResultSetIterator (outside code): a sqlj iterator over query rows. */
package sqlj.runtime;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface ResultSetIterator
{
  boolean next() throws SQLException;
  void close() throws SQLException;
  boolean isClosed() throws SQLException;
  ResultSet getResultSet() throws SQLException;
}
