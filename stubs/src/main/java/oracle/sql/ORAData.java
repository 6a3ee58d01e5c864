/* Stand-in for oracle.sql.ORAData (outside code): a Java object that turns itself into a database value. */
package oracle.sql;

import java.sql.Connection;
import java.sql.SQLException;

public interface ORAData
{
  Datum toDatum(Connection conn) throws SQLException;
}
