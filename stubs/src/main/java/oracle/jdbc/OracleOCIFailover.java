/* Stand-in for oracle.jdbc.OracleOCIFailover (outside code): the failover callback type. */
package oracle.jdbc;

import java.sql.Connection;

public interface OracleOCIFailover
{
  int callbackFn(Connection conn, Object ctxt, int type, int event);
}
