/*
 * Stand-in for the oracle.jdbc.OracleCallableStatement interface of the database's JDBC driver (outside code): the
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
 * Callable-statement interface whose default Datum getters pass getObject's value and the
 * statement's connection through dbstub.Conv, and whose JDBC 4 defaults throw
 * SQLFeatureNotSupportedException.
 */
public interface OracleCallableStatement extends OraclePreparedStatement, CallableStatement
{
  default ARRAY getARRAY(int i) throws SQLException { return (ARRAY) dbstub.Conv.toDatum(getObject(i), ARRAY.class, getConnection()); }
  InputStream getAsciiStream(int paramIndex) throws SQLException;
  default BFILE getBFILE(int i) throws SQLException { return (BFILE) dbstub.Conv.toDatum(getObject(i), BFILE.class, getConnection()); }
  InputStream getBinaryStream(int paramIndex) throws SQLException;
  default BLOB getBLOB(int i) throws SQLException { return (BLOB) dbstub.Conv.toDatum(getObject(i), BLOB.class, getConnection()); }
  default CHAR getCHAR(int i) throws SQLException { return (CHAR) dbstub.Conv.toDatum(getObject(i), CHAR.class, getConnection()); }
  default CLOB getCLOB(int i) throws SQLException { return (CLOB) dbstub.Conv.toDatum(getObject(i), CLOB.class, getConnection()); }
  default ResultSet getCursor(int i) throws SQLException { return (ResultSet) getObject(i); }
  /**
   * The factory gets 0 as its SQL type code here, where the driver passes the parameter's type;
   * getORAData below does the same.
   */
  default Object getCustomDatum(int i, CustomDatumFactory factory) throws SQLException { return factory.create(getOracleObject(i), 0); }
  default Object getORAData(int i, ORADataFactory factory) throws SQLException { return factory.create(getOracleObject(i), 0); }
  Object getAnyDataEmbeddedObject(int parameterIndex) throws SQLException;
  default DATE getDATE(int i) throws SQLException { return (DATE) dbstub.Conv.toDatum(getObject(i), DATE.class, getConnection()); }
  default NUMBER getNUMBER(int i) throws SQLException { return (NUMBER) dbstub.Conv.toDatum(getObject(i), NUMBER.class, getConnection()); }
  default OPAQUE getOPAQUE(int i) throws SQLException { return (OPAQUE) dbstub.Conv.toDatum(getObject(i), OPAQUE.class, getConnection()); }
  default Datum getOracleObject(int i) throws SQLException { return dbstub.Conv.toDatum(getObject(i), Datum.class, getConnection()); }
  default RAW getRAW(int i) throws SQLException { return (RAW) dbstub.Conv.toDatum(getObject(i), RAW.class, getConnection()); }
  default REF getREF(int i) throws SQLException { return (REF) dbstub.Conv.toDatum(getObject(i), REF.class, getConnection()); }
  default ROWID getROWID(int i) throws SQLException { return (ROWID) dbstub.Conv.toDatum(getObject(i), ROWID.class, getConnection()); }
  default STRUCT getSTRUCT(int i) throws SQLException { return (STRUCT) dbstub.Conv.toDatum(getObject(i), STRUCT.class, getConnection()); }
  default INTERVALYM getINTERVALYM(int i) throws SQLException { return (INTERVALYM) dbstub.Conv.toDatum(getObject(i), INTERVALYM.class, getConnection()); }
  default INTERVALDS getINTERVALDS(int i) throws SQLException { return (INTERVALDS) dbstub.Conv.toDatum(getObject(i), INTERVALDS.class, getConnection()); }
  default TIMESTAMP getTIMESTAMP(int i) throws SQLException { return (TIMESTAMP) dbstub.Conv.toDatum(getObject(i), TIMESTAMP.class, getConnection()); }
  default TIMESTAMPTZ getTIMESTAMPTZ(int i) throws SQLException { return (TIMESTAMPTZ) dbstub.Conv.toDatum(getObject(i), TIMESTAMPTZ.class, getConnection()); }
  default TIMESTAMPLTZ getTIMESTAMPLTZ(int i) throws SQLException { return (TIMESTAMPLTZ) dbstub.Conv.toDatum(getObject(i), TIMESTAMPLTZ.class, getConnection()); }
  InputStream getUnicodeStream(int paramIndex) throws SQLException;
  void registerOutParameter(int paramIndex, int sqlType, int scale, int bytesMax) throws SQLException;
  void registerOutParameterBytes(int paramIndex, int sqlType, int scale, int bytesMax) throws SQLException;
  void registerOutParameterChars(int paramIndex, int sqlType, int scale, int bytesMax) throws SQLException;
  default Object getPlsqlIndexTable(int i) throws SQLException { Object o = getObject(i); return o instanceof java.sql.Array ? ((java.sql.Array) o).getArray() : o; }
  Object getPlsqlIndexTable(int paramIndex, Class primitiveType) throws SQLException;
  default Datum[] getOraclePlsqlIndexTable(int i) throws SQLException { return dbstub.Conv.toDatums((Object[]) getPlsqlIndexTable(i), getConnection()); }
  /**
   * Registers a plain ARRAY out parameter and ignores maxLen and both element arguments, which the
   * driver uses to size and type a PL/SQL index-by table.
   */
  default void registerIndexTableOutParameter(int i, int maxLen, int elemSqlType, int elemMaxLen) throws SQLException { registerOutParameter(i, OracleTypes.ARRAY); }
  void registerOutParameter(String parameterName, int sqlType, int scale, int maxLength) throws SQLException;
  void setBinaryFloat(String parameterName, BINARY_FLOAT x) throws SQLException;
  void setBinaryDouble(String parameterName, BINARY_DOUBLE x) throws SQLException;
  void setStringForClob(String parameterName, String value) throws SQLException;
  /**
   * From here down every default throws SQLFeatureNotSupportedException, where a JDBC 4 driver
   * reads and binds row ids, national strings, LOBs, XML, streams and typed objects.
   */
  default java.sql.RowId getRowId(int i) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
  default java.sql.RowId getRowId(java.lang.String parameterName) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getRowId"); }
  default void setRowId(java.lang.String parameterName, java.sql.RowId value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setRowId"); }
  default void setNString(java.lang.String parameterName, java.lang.String value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNString"); }
  default void setNCharacterStream(java.lang.String parameterName, java.io.Reader reader, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
  default void setNClob(java.lang.String parameterName, java.sql.NClob value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  default void setClob(java.lang.String parameterName, java.io.Reader reader, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  default void setBlob(java.lang.String parameterName, java.io.InputStream stream, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  default void setNClob(java.lang.String parameterName, java.io.Reader reader, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  default java.sql.NClob getNClob(int i) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
  default java.sql.NClob getNClob(java.lang.String parameterName) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getNClob"); }
  default void setSQLXML(java.lang.String parameterName, java.sql.SQLXML value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setSQLXML"); }
  default java.sql.SQLXML getSQLXML(int i) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
  default java.sql.SQLXML getSQLXML(java.lang.String parameterName) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getSQLXML"); }
  default java.lang.String getNString(int i) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getNString"); }
  default java.lang.String getNString(java.lang.String parameterName) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getNString"); }
  default java.io.Reader getNCharacterStream(int i) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
  default java.io.Reader getNCharacterStream(java.lang.String parameterName) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getNCharacterStream"); }
  default java.io.Reader getCharacterStream(java.lang.String parameterName) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getCharacterStream"); }
  default void setBlob(java.lang.String parameterName, java.sql.Blob value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  default void setClob(java.lang.String parameterName, java.sql.Clob value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  default void setAsciiStream(java.lang.String parameterName, java.io.InputStream stream, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
  default void setBinaryStream(java.lang.String parameterName, java.io.InputStream stream, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
  default void setCharacterStream(java.lang.String parameterName, java.io.Reader reader, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
  default void setAsciiStream(java.lang.String parameterName, java.io.InputStream stream) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
  default void setBinaryStream(java.lang.String parameterName, java.io.InputStream stream) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
  default void setCharacterStream(java.lang.String parameterName, java.io.Reader reader) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
  default void setNCharacterStream(java.lang.String parameterName, java.io.Reader reader) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
  default void setClob(java.lang.String parameterName, java.io.Reader reader) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  default void setBlob(java.lang.String parameterName, java.io.InputStream stream) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  default void setNClob(java.lang.String parameterName, java.io.Reader reader) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  default <T> T getObject(int i, java.lang.Class<T> type) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getObject"); }
  default <T> T getObject(java.lang.String parameterName, java.lang.Class<T> type) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("getObject"); }
}
