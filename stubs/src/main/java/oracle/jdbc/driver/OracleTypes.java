/* Stand-in for oracle.jdbc.driver.OracleTypes (outside code): the same codes as oracle.jdbc.OracleTypes. */
package oracle.jdbc.driver;

public class OracleTypes extends oracle.jdbc.OracleTypes
{
}
