/* Stand-in for oracle.sql.CustomDatumFactory (outside code): makes a CustomDatum from a database value. */
package oracle.sql;

import java.sql.SQLException;

public interface CustomDatumFactory
{
  CustomDatum create(Datum d, int sqlType) throws SQLException;
}
