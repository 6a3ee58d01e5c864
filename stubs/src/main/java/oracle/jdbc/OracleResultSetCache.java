/* Stand-in for oracle.jdbc.OracleResultSetCache (outside code): a cache of fetched rows. */
package oracle.jdbc;

public interface OracleResultSetCache
{
  void put(int row, int column, Object value) throws java.io.IOException;
  Object get(int row, int column) throws java.io.IOException;
  void remove(int row) throws java.io.IOException;
  void remove(int row, int column) throws java.io.IOException;
  void clear() throws java.io.IOException;
  void close() throws java.io.IOException;
}
