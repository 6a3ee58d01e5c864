/* Stand-in for oracle.jdbc.OracleSavepoint (outside code): a java.sql.Savepoint. */
package oracle.jdbc;

public interface OracleSavepoint extends java.sql.Savepoint
{
}
