/* Stand-in for oracle.jdbc.internal.OracleConnection (outside code): the physical connection type. */
package oracle.jdbc.internal;

public interface OracleConnection extends oracle.jdbc.OracleConnection
{
}
