/*
 * Stand-in for oracle.jdbc.driver.OracleResultSet (outside code): older code imports the type from
 * this package; it is the same object as oracle.jdbc.OracleResultSet.
 */
package oracle.jdbc.driver;

public interface OracleResultSet extends oracle.jdbc.OracleResultSet
{
}
