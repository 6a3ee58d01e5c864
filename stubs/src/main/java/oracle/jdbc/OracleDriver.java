/*
 * Stand-in for oracle.jdbc.OracleDriver, the driver class name the project loads (outside code);
 * the work is done by the stand-in oracle.jdbc.driver.OracleDriver.
 */
package oracle.jdbc;

public class OracleDriver extends oracle.jdbc.driver.OracleDriver
{
}
