/* Stand-in for oracle.sql.CustomDatum (outside code): a Java object that turns itself into a database value. */
package oracle.sql;

import java.sql.SQLException;

public interface CustomDatum
{
  Datum toDatum(oracle.jdbc.driver.OracleConnection conn) throws SQLException;
}
