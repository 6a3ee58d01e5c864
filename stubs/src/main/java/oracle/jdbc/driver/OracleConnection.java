/*
 * Stand-in for oracle.jdbc.driver.OracleConnection (outside code): older code imports the type from
 * this package; it is the same object as oracle.jdbc.OracleConnection.
 */
package oracle.jdbc.driver;

public interface OracleConnection extends oracle.jdbc.OracleConnection
{
  /** The database character set id: the stand-in database keeps text as Unicode (AL32UTF8). */
  default short getDbCsId() throws java.sql.SQLException { return oracle.sql.CharacterSet.AL32UTF8_CHARSET; }
}
