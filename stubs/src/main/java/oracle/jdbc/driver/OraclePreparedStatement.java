/*
 * Stand-in for oracle.jdbc.driver.OraclePreparedStatement (outside code): older code imports the type from
 * this package; it is the same object as oracle.jdbc.OraclePreparedStatement.
 */
package oracle.jdbc.driver;

public interface OraclePreparedStatement extends oracle.jdbc.OraclePreparedStatement, OracleStatement
{
}
