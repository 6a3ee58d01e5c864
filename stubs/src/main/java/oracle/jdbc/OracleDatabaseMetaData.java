/* Stand-in for oracle.jdbc.OracleDatabaseMetaData (outside code): what a connection's getMetaData() returns. */
package oracle.jdbc;

public interface OracleDatabaseMetaData extends java.sql.DatabaseMetaData
{
}
