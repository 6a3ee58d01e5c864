/* Stand-in for oracle.jdbc.pool.OracleConnectionCacheCallback (outside code): a connection cache's callback. */
package oracle.jdbc.pool;

import oracle.jdbc.OracleConnection;

public interface OracleConnectionCacheCallback
{
  boolean handleAbandonedConnection(OracleConnection conn, Object userObject);
  void releaseConnection(OracleConnection conn, Object userObject);
}
