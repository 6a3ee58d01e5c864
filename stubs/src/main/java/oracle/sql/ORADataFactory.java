/* Stand-in for oracle.sql.ORADataFactory (outside code): makes an ORAData from a database value. */
package oracle.sql;

import java.sql.SQLException;

public interface ORADataFactory
{
  ORAData create(Datum d, int sqlType) throws SQLException;
}
