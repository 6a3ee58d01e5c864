/*
 * Stand-in for the oracle.jdbc.OracleStatement interface of the database's JDBC driver (outside code): the
 * java.sql interface plus the vendor members the project calls or implements. The stand-in
 * driver hands out dbstub.Jdbc proxies over H2 that implement it; the default methods hold the
 * vendor behaviour in terms of the java.sql members.
 */
package oracle.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import oracle.jdbc.pool.OracleConnectionCacheCallback;
import oracle.sql.*;

public interface OracleStatement extends Statement
{
  default void clearDefines() throws SQLException { }
  /** Column type definitions only save a describe round trip; results convert on read. */
  default void defineColumnType(int column, int type) throws SQLException { }
  void defineColumnTypeBytes(int column, int type, int maxSize) throws SQLException;
  default void defineColumnType(int column, int type, int maxSize) throws SQLException { }
  void defineColumnTypeChars(int column, int type, int maxSize) throws SQLException;
  void defineColumnType(int column, int type, int maxSize, short formOfUse) throws SQLException;
  void defineColumnType(int column, int type, String typeName) throws SQLException;
  default int getRowPrefetch() { try { return getFetchSize(); } catch (SQLException e) { return 0; } }
  void setResultSetCache(OracleResultSetCache cache) throws SQLException;
  default void setRowPrefetch(int rows) throws SQLException { setFetchSize(rows); }
  void closeWithKey(String key) throws SQLException;
  int creationState();
  boolean isNCHAR(int index) throws SQLException;
  default boolean isClosed() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("isClosed"); }
  default void setPoolable(boolean poolable) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setPoolable"); }
  default boolean isPoolable() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("isPoolable"); }
  default void closeOnCompletion() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("closeOnCompletion"); }
  default boolean isCloseOnCompletion() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("isCloseOnCompletion"); }
  default <T> T unwrap(java.lang.Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) return iface.cast(this);
    throw new SQLException("not a wrapper for " + iface.getName());
  }
  default boolean isWrapperFor(java.lang.Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
