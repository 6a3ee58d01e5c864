/*
 * Stand-in for the oracle.jdbc.OracleConnection interface of the database's JDBC driver (outside code): the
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

/**
 * Connection interface whose savepoint, ping and user-name defaults work through java.sql members,
 * whose caching and tuning setters do nothing, and whose JDBC 4 defaults throw.
 */
public interface OracleConnection extends Connection
{
  default OracleSavepoint oracleSetSavepoint() throws SQLException { return dbstub.Conv.savepoint(setSavepoint()); }
  default OracleSavepoint oracleSetSavepoint(String name) throws SQLException { return dbstub.Conv.savepoint(setSavepoint(name)); }
  default void oracleRollback(OracleSavepoint savePoint) throws SQLException { rollback(savePoint); }
  default void oracleReleaseSavepoint(OracleSavepoint savePoint) throws SQLException { releaseSavepoint(savePoint); }
  void close(Properties props) throws SQLException;
  void close(int mode) throws SQLException;
  void applyConnectionAttributes(Properties attrs) throws SQLException;
  Properties getConnectionAttributes() throws SQLException;
  Properties getUnMatchedConnectionAttributes() throws SQLException;
  void registerConnectionCacheCallback(OracleConnectionCacheCallback callbackObj, Object userObj, int callbackFlag) throws SQLException;
  void setConnectionReleasePriority(int priority) throws SQLException;
  int getConnectionReleasePriority() throws SQLException;
  void archive(int mode, int logNumber, String fileName) throws SQLException;
  boolean getAutoClose() throws SQLException;
  int getDefaultExecuteBatch();
  int getDefaultRowPrefetch();
  Object getDescriptor(String name);
  String[] getEndToEndMetrics() throws SQLException;
  /** End-to-end metrics tag the server session for tracing; the stand-in keeps no session trace. */
  default void setEndToEndMetrics(String[] value, short sequenceNumber) throws SQLException { }
  short getEndToEndECIDSequenceNumber() throws SQLException;
  boolean getIncludeSynonyms();
  boolean getRestrictGetTables();
  Object getJavaObject(String sqlName) throws SQLException;
  boolean getRemarksReporting();
  String getSQLType(Object object) throws SQLException;
  /**
   * Always 0 here, whatever size was set; the driver reports the configured statement cache size.
   */
  default int getStmtCacheSize() { return 0; }
  short getStructAttrCsId() throws SQLException;
  default String getUserName() throws SQLException { return getMetaData().getUserName(); }
  boolean getUsingXAFlag();
  boolean getXAErrorFlag();
  /**
   * Gives 0 when isValid succeeds and -1 otherwise; the isValid default below throws, so this
   * answers only where the proxy handles isValid itself.
   */
  default int pingDatabase(int timeOut) throws SQLException { return isValid(timeOut) ? 0 : -1; }
  void putDescriptor(String name, Object descriptor) throws SQLException;
  void registerSQLType(String sqlText, Class clazz) throws SQLException;
  void registerSQLType(String sqlName, String className) throws SQLException;
  void setAutoClose(boolean autoClose) throws SQLException;
  /**
   * Ignored here, while the driver uses it as the default update batch of new statements.
   */
  default void setDefaultExecuteBatch(int batch) throws SQLException { }
  /** Row prefetch is a network hint; the in-process database has no round trips to save. */
  default void setDefaultRowPrefetch(int prefetch) throws SQLException { }
  void setIncludeSynonyms(boolean enable);
  void setRemarksReporting(boolean includeRemarks);
  void setRestrictGetTables(boolean restrict);
  /** Statement caching is a client-side speed-up; the stand-in prepares each time. */
  default void setStmtCacheSize(int size) throws SQLException { }
  /**
   * Like implicit caching, ignored: the getters report size 0 and disabled whatever was set.
   */
  default void setStatementCacheSize(int size) throws SQLException { }
  default int getStatementCacheSize() throws SQLException { return 0; }
  default void setImplicitCachingEnabled(boolean enable) throws SQLException { }
  default boolean getImplicitCachingEnabled() throws SQLException { return false; }
  void setExplicitCachingEnabled(boolean enable) throws SQLException;
  boolean getExplicitCachingEnabled() throws SQLException;
  void purgeImplicitCache() throws SQLException;
  void purgeExplicitCache() throws SQLException;
  PreparedStatement getStatementWithKey(String key) throws SQLException;
  CallableStatement getCallWithKey(String key) throws SQLException;
  void setStmtCacheSize(int size, boolean clearMetaData) throws SQLException;
  void setUsingXAFlag(boolean useXA);
  void setXAErrorFlag(boolean xaError);
  void shutdown(int mode) throws SQLException;
  void startup(String startOptions, int mode) throws SQLException;
  PreparedStatement prepareStatementWithKey(String key) throws SQLException;
  CallableStatement prepareCallWithKey(String key) throws SQLException;
  void setCreateStatementAsRefCursor(boolean value);
  boolean getCreateStatementAsRefCursor();
  void setSessionTimeZone(String regionName) throws SQLException;
  String getSessionTimeZone();
  Properties getProperties();
  Connection _getPC();
  /** A connection the driver opened itself is a physical one, not a pool's logical connection. */
  default boolean isLogicalConnection() { return false; }
  boolean isProxySession();
  void openProxySession(int type, Properties prop) throws SQLException;
  void setPlsqlWarnings(String setting) throws SQLException;
  void registerTAFCallback(OracleOCIFailover callback, Object context) throws SQLException;
  OracleConnection unwrap();
  void setWrapper(OracleConnection oc);
  oracle.jdbc.internal.OracleConnection physicalConnectionWithin();
  /**
   * These JDBC 4 defaults all throw, where a JDBC 4 driver creates LOBs, checks validity and keeps
   * client info.
   */
  default java.sql.Clob createClob() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("createClob"); }
  default java.sql.Blob createBlob() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("createBlob"); }
  default java.sql.NClob createNClob() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("createNClob"); }
  default java.sql.SQLXML createSQLXML() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("createSQLXML"); }
  default boolean isValid(int timeout) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("isValid"); }
  default void setClientInfo(java.lang.String name, java.lang.String value) throws java.sql.SQLClientInfoException { throw new SQLClientInfoException(); }
  default void setClientInfo(java.util.Properties properties) throws java.sql.SQLClientInfoException { throw new SQLClientInfoException(); }
  default java.lang.String getClientInfo(java.lang.String name) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getClientInfo"); }
  default java.util.Properties getClientInfo() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getClientInfo"); }
  default java.sql.Array createArrayOf(java.lang.String typeName, java.lang.Object[] elements) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("createArrayOf"); }
  default java.sql.Struct createStruct(java.lang.String typeName, java.lang.Object[] attributes) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("createStruct"); }
  default void setSchema(java.lang.String schema) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setSchema"); }
  default java.lang.String getSchema() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getSchema"); }
  default void abort(java.util.concurrent.Executor executor) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("abort"); }
  default void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNetworkTimeout"); }
  default int getNetworkTimeout() throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getNetworkTimeout"); }
  default <T> T unwrap(java.lang.Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) return iface.cast(this);
    throw new SQLException("not a wrapper for " + iface.getName());
  }
  default boolean isWrapperFor(java.lang.Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
