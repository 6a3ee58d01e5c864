/* Stand-in for sqlj.runtime.ConnectionContext (outside code): a database connection as the sqlj runtime holds it. */
package sqlj.runtime;

import java.sql.Connection;
import java.sql.SQLException;

public interface ConnectionContext
{
  boolean CLOSE_CONNECTION = true;
  boolean KEEP_CONNECTION = false;

  Connection getConnection();
  ExecutionContext getExecutionContext();
  void close() throws SQLException;
  void close(boolean closeConnection) throws SQLException;
  boolean isClosed();
}
