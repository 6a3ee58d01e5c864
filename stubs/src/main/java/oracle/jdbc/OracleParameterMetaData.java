/* Stand-in for oracle.jdbc.OracleParameterMetaData (outside code): java.sql.ParameterMetaData. */
package oracle.jdbc;

public interface OracleParameterMetaData extends java.sql.ParameterMetaData
{
}
