/*
 * Stand-in for oracle.jdbc.driver.OracleCallableStatement (outside code): older code imports the type from
 * this package; it is the same object as oracle.jdbc.OracleCallableStatement.
 */
package oracle.jdbc.driver;

public interface OracleCallableStatement extends oracle.jdbc.OracleCallableStatement, OraclePreparedStatement
{
}
