/*
 * Stand-in for the oracle.jdbc.OraclePreparedStatement interface of the database's JDBC driver (outside code): the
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
 * Prepared-statement interface whose typed vendor setters bind through setObject or setString,
 * whose update batching becomes immediate execution, and whose JDBC 4 setters throw.
 */
public interface OraclePreparedStatement extends OracleStatement, PreparedStatement
{
  void defineParameterType(int i, int type, int maxSize) throws SQLException;
  void defineParameterTypeBytes(int i, int type, int maxSize) throws SQLException;
  void defineParameterTypeChars(int i, int type, int maxSize) throws SQLException;
  /**
   * Fixed at 1, and sendBatch at 0, since nothing is queued; the driver returns the batch value
   * set, and its sendBatch sends queued executions and returns their update count.
   */
  default int getExecuteBatch() { return 1; }
  default int sendBatch() throws SQLException { return 0; }
  default void setARRAY(int i, ARRAY array) throws SQLException { setObject(i, array); }
  default void setBfile(int i, BFILE bFile) throws SQLException { setObject(i, bFile); }
  default void setBFILE(int i, BFILE bFile) throws SQLException { setObject(i, bFile); }
  default void setBLOB(int i, BLOB blob) throws SQLException { setObject(i, blob); }
  default void setCHAR(int i, CHAR value) throws SQLException { setObject(i, value); }
  default void setCLOB(int i, CLOB clob) throws SQLException { setObject(i, clob); }
  default void setCursor(int i, ResultSet rs) throws SQLException { setObject(i, rs); }
  default void setCustomDatum(int i, CustomDatum customDatum) throws SQLException { setObject(i, customDatum == null ? null : customDatum.toDatum((oracle.jdbc.driver.OracleConnection) getConnection())); }
  default void setORAData(int i, ORAData datum) throws SQLException { setObject(i, datum == null ? null : datum.toDatum(getConnection())); }
  default void setDATE(int i, DATE aDATE) throws SQLException { setObject(i, aDATE); }
  /** Batching of executions is a network saving; each execute runs at once. */
  default void setExecuteBatch(int batch) throws SQLException { }
  /**
   * Binds a plain string, so comparisons follow the database's usual string rules; the driver
   * binds fixed CHAR so comparisons with CHAR columns use blank padding.
   */
  default void setFixedCHAR(int i, String value) throws SQLException { setString(i, value); }
  default void setNUMBER(int i, NUMBER num) throws SQLException { setObject(i, num); }
  default void setOPAQUE(int i, OPAQUE opaque) throws SQLException { setObject(i, opaque); }
  default void setOracleObject(int i, Datum datum) throws SQLException { setObject(i, datum); }
  void setStructDescriptor(int i, StructDescriptor structDescriptor) throws SQLException;
  default void setRAW(int i, RAW raw) throws SQLException { setObject(i, raw); }
  default void setREF(int i, REF ref) throws SQLException { setObject(i, ref); }
  void setRefType(int i, REF ref) throws SQLException;
  default void setROWID(int i, ROWID rowid) throws SQLException { setObject(i, rowid); }
  default void setSTRUCT(int i, STRUCT struct) throws SQLException { setObject(i, struct); }
  default void setTIMESTAMP(int i, TIMESTAMP timestamp) throws SQLException { setObject(i, timestamp); }
  default void setTIMESTAMPTZ(int i, TIMESTAMPTZ timestamptz) throws SQLException { setObject(i, timestamptz); }
  default void setTIMESTAMPLTZ(int i, TIMESTAMPLTZ timestampltz) throws SQLException { setObject(i, timestampltz); }
  default void setINTERVALYM(int i, INTERVALYM intervalym) throws SQLException { setObject(i, intervalym); }
  default void setINTERVALDS(int i, INTERVALDS intervalds) throws SQLException { setObject(i, intervalds); }
  void setNullAtName(String parameterName, int sqlType, String sqlTypeName) throws SQLException;
  void setNullAtName(String parameterName, int sqlType) throws SQLException;
  void setBooleanAtName(String parameterName, boolean value) throws SQLException;
  void setByteAtName(String parameterName, byte value) throws SQLException;
  void setShortAtName(String parameterName, short value) throws SQLException;
  void setIntAtName(String parameterName, int value) throws SQLException;
  void setLongAtName(String parameterName, long value) throws SQLException;
  void setFloatAtName(String parameterName, float value) throws SQLException;
  void setDoubleAtName(String parameterName, double value) throws SQLException;
  void setBigDecimalAtName(String parameterName, BigDecimal bigdecimal) throws SQLException;
  void setStringAtName(String parameterName, String value) throws SQLException;
  void setFixedCHARAtName(String parameterName, String value) throws SQLException;
  void setCursorAtName(String parameterName, ResultSet resultset) throws SQLException;
  void setROWIDAtName(String parameterName, ROWID rowid) throws SQLException;
  void setArrayAtName(String parameterName, Array array) throws SQLException;
  void setARRAYAtName(String parameterName, ARRAY array) throws SQLException;
  void setOPAQUEAtName(String parameterName, OPAQUE opaque) throws SQLException;
  void setStructDescriptorAtName(String parameterName, StructDescriptor structDescriptor) throws SQLException;
  void setSTRUCTAtName(String parameterName, STRUCT struct) throws SQLException;
  void setRAWAtName(String parameterName, RAW raw) throws SQLException;
  void setCHARAtName(String parameterName, CHAR value) throws SQLException;
  void setDATEAtName(String parameterName, DATE aDate) throws SQLException;
  void setNUMBERAtName(String parameterName, NUMBER num) throws SQLException;
  void setBLOBAtName(String parameterName, BLOB blob) throws SQLException;
  void setBlobAtName(String parameterName, Blob blob) throws SQLException;
  void setCLOBAtName(String parameterName, CLOB clob) throws SQLException;
  void setClobAtName(String parameterName, Clob clob) throws SQLException;
  void setBFILEAtName(String parameterName, BFILE bFile) throws SQLException;
  void setBfileAtName(String parameterName, BFILE bFile) throws SQLException;
  void setBytesAtName(String parameterName, byte[] bytes) throws SQLException;
  void setDateAtName(String parameterName, Date date) throws SQLException;
  void setTimeAtName(String parameterName, Time time) throws SQLException;
  void setTimestampAtName(String parameterName, Timestamp timestamp) throws SQLException;
  void setINTERVALYMAtName(String parameterName, INTERVALYM intervalym) throws SQLException;
  void setINTERVALDSAtName(String parameterName, INTERVALDS intervalds) throws SQLException;
  void setTIMESTAMPAtName(String parameterName, TIMESTAMP timestamp) throws SQLException;
  void setTIMESTAMPTZAtName(String parameterName, TIMESTAMPTZ timestamptz) throws SQLException;
  void setTIMESTAMPLTZAtName(String parameterName, TIMESTAMPLTZ timestampltz) throws SQLException;
  void setAsciiStreamAtName(String parameterName, InputStream inputstream, int length) throws SQLException;
  void setBinaryStreamAtName(String parameterName, InputStream inputstream, int length) throws SQLException;
  void setUnicodeStreamAtName(String parameterName, InputStream inputstream, int length) throws SQLException;
  void setCustomDatumAtName(String parameterName, CustomDatum customdatum) throws SQLException;
  void setORADataAtName(String parameterName, ORAData oradata) throws SQLException;
  void setObjectAtName(String parameterName, Object value, int targetSqlType, int scale) throws SQLException;
  void setObjectAtName(String parameterName, Object value, int targetSqlType) throws SQLException;
  void setRefTypeAtName(String parameterName, REF ref) throws SQLException;
  void setRefAtName(String parameterName, Ref ref) throws SQLException;
  void setREFAtName(String parameterName, REF ref) throws SQLException;
  void setObjectAtName(String parameterName, Object value) throws SQLException;
  void setOracleObjectAtName(String parameterName, Datum datum) throws SQLException;
  void setURLAtName(String parameterName, URL url) throws SQLException;
  void setCheckBindTypes(boolean check);
  /**
   * Only arrayData and curLen reach dbstub.Conv.indexTable; maxLen and the element type and size,
   * which the driver uses to bind a PL/SQL index-by table, are ignored.
   */
  default void setPlsqlIndexTable(int i, Object arrayData, int maxLen, int curLen, int elemSqlType, int elemMaxLen) throws SQLException { setObject(i, dbstub.Conv.indexTable(arrayData, curLen)); }
  void setFormOfUse(int i, short formOfUse);
  void setDisableStmtCaching(boolean disable);
  OracleParameterMetaData OracleGetParameterMetaData() throws SQLException;
  void setBinaryDouble(int i, double value) throws SQLException;
  void setBinaryDouble(int i, BINARY_DOUBLE binary_double) throws SQLException;
  void setBinaryDoubleAtName(String parameterName, BINARY_DOUBLE binary_double) throws SQLException;
  void setBinaryDoubleAtName(String parameterName, double value) throws SQLException;
  void setBinaryFloat(int i, float f) throws SQLException;
  void setBinaryFloat(int i, BINARY_FLOAT binary_float) throws SQLException;
  void setBinaryFloatAtName(String parameterName, BINARY_FLOAT binary_float) throws SQLException;
  void setBinaryFloatAtName(String parameterName, float value) throws SQLException;
  void setStringForClobAtName(String name, String data) throws SQLException;
  void setStringForClob(int i, String data) throws SQLException;
  /**
   * Every default from here down throws SQLFeatureNotSupportedException, where a JDBC 4 driver
   * binds row ids, national strings, LOB and XML values and streams.
   */
  default void setRowId(int i, java.sql.RowId value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setRowId"); }
  default void setNString(int i, java.lang.String value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNString"); }
  default void setNCharacterStream(int i, java.io.Reader reader, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
  default void setNClob(int i, java.sql.NClob value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  default void setClob(int i, java.io.Reader reader, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  default void setBlob(int i, java.io.InputStream stream, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  default void setNClob(int i, java.io.Reader reader, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  default void setSQLXML(int i, java.sql.SQLXML value) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setSQLXML"); }
  default void setAsciiStream(int i, java.io.InputStream stream, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
  default void setBinaryStream(int i, java.io.InputStream stream, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
  default void setCharacterStream(int i, java.io.Reader reader, long length) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
  default void setAsciiStream(int i, java.io.InputStream stream) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
  default void setBinaryStream(int i, java.io.InputStream stream) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
  default void setCharacterStream(int i, java.io.Reader reader) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
  default void setNCharacterStream(int i, java.io.Reader reader) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
  default void setClob(int i, java.io.Reader reader) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  default void setBlob(int i, java.io.InputStream stream) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  default void setNClob(int i, java.io.Reader reader) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
}
