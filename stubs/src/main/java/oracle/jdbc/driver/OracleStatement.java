/*
 * Stand-in for oracle.jdbc.driver.OracleStatement (outside code): older code imports the type from
 * this package; it is the same object as oracle.jdbc.OracleStatement.
 */
package oracle.jdbc.driver;

public interface OracleStatement extends oracle.jdbc.OracleStatement
{
}
