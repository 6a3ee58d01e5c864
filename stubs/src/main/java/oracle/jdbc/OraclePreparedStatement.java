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

public interface OraclePreparedStatement extends OracleStatement, PreparedStatement
{
  void defineParameterType(int i, int j, int k) throws SQLException;
  void defineParameterTypeBytes(int i, int j, int k) throws SQLException;
  void defineParameterTypeChars(int i, int j, int k) throws SQLException;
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
  void setNullAtName(String s, int i, String s1) throws SQLException;
  void setNullAtName(String s, int i) throws SQLException;
  void setBooleanAtName(String s, boolean flag) throws SQLException;
  void setByteAtName(String s, byte value) throws SQLException;
  void setShortAtName(String s, short value) throws SQLException;
  void setIntAtName(String s, int i) throws SQLException;
  void setLongAtName(String s, long l) throws SQLException;
  void setFloatAtName(String s, float f) throws SQLException;
  void setDoubleAtName(String s, double d) throws SQLException;
  void setBigDecimalAtName(String s, BigDecimal bigdecimal) throws SQLException;
  void setStringAtName(String s, String s1) throws SQLException;
  void setFixedCHARAtName(String s, String s1) throws SQLException;
  void setCursorAtName(String s, ResultSet resultset) throws SQLException;
  void setROWIDAtName(String s, ROWID rowid) throws SQLException;
  void setArrayAtName(String s, Array array) throws SQLException;
  void setARRAYAtName(String s, ARRAY array) throws SQLException;
  void setOPAQUEAtName(String s, OPAQUE opaque) throws SQLException;
  void setStructDescriptorAtName(String s, StructDescriptor structDescriptor) throws SQLException;
  void setSTRUCTAtName(String s, STRUCT struct) throws SQLException;
  void setRAWAtName(String s, RAW raw) throws SQLException;
  void setCHARAtName(String s, CHAR value) throws SQLException;
  void setDATEAtName(String s, DATE aDate) throws SQLException;
  void setNUMBERAtName(String s, NUMBER num) throws SQLException;
  void setBLOBAtName(String s, BLOB blob) throws SQLException;
  void setBlobAtName(String s, Blob blob) throws SQLException;
  void setCLOBAtName(String s, CLOB clob) throws SQLException;
  void setClobAtName(String s, Clob clob) throws SQLException;
  void setBFILEAtName(String s, BFILE bFile) throws SQLException;
  void setBfileAtName(String s, BFILE bFile) throws SQLException;
  void setBytesAtName(String s, byte[] bytes) throws SQLException;
  void setDateAtName(String s, Date date) throws SQLException;
  void setTimeAtName(String s, Time time) throws SQLException;
  void setTimestampAtName(String s, Timestamp timestamp) throws SQLException;
  void setINTERVALYMAtName(String s, INTERVALYM intervalym) throws SQLException;
  void setINTERVALDSAtName(String s, INTERVALDS intervalds) throws SQLException;
  void setTIMESTAMPAtName(String s, TIMESTAMP timestamp) throws SQLException;
  void setTIMESTAMPTZAtName(String s, TIMESTAMPTZ timestamptz) throws SQLException;
  void setTIMESTAMPLTZAtName(String s, TIMESTAMPLTZ timestampltz) throws SQLException;
  void setAsciiStreamAtName(String s, InputStream inputstream, int i) throws SQLException;
  void setBinaryStreamAtName(String s, InputStream inputstream, int i) throws SQLException;
  void setUnicodeStreamAtName(String s, InputStream inputstream, int i) throws SQLException;
  void setCustomDatumAtName(String s, CustomDatum customdatum) throws SQLException;
  void setORADataAtName(String s, ORAData oradata) throws SQLException;
  void setObjectAtName(String s, Object obj, int i, int j) throws SQLException;
  void setObjectAtName(String s, Object obj, int i) throws SQLException;
  void setRefTypeAtName(String s, REF ref) throws SQLException;
  void setRefAtName(String s, Ref ref) throws SQLException;
  void setREFAtName(String s, REF ref) throws SQLException;
  void setObjectAtName(String s, Object obj) throws SQLException;
  void setOracleObjectAtName(String s, Datum datum) throws SQLException;
  void setURLAtName(String s, URL url) throws SQLException;
  void setCheckBindTypes(boolean flag);
  default void setPlsqlIndexTable(int i, Object arrayData, int maxLen, int curLen, int elemSqlType, int elemMaxLen) throws SQLException { setObject(i, dbstub.Conv.indexTable(arrayData, curLen)); }
  void setFormOfUse(int i, short formOfUse);
  void setDisableStmtCaching(boolean flag);
  OracleParameterMetaData OracleGetParameterMetaData() throws SQLException;
  void setBinaryDouble(int i, double l) throws SQLException;
  void setBinaryDouble(int i, BINARY_DOUBLE binary_double) throws SQLException;
  void setBinaryDoubleAtName(String s, BINARY_DOUBLE binary_double) throws SQLException;
  void setBinaryDoubleAtName(String s, double d) throws SQLException;
  void setBinaryFloat(int i, float f) throws SQLException;
  void setBinaryFloat(int i, BINARY_FLOAT binary_float) throws SQLException;
  void setBinaryFloatAtName(String s, BINARY_FLOAT binary_float) throws SQLException;
  void setBinaryFloatAtName(String s, float f) throws SQLException;
  void setStringForClobAtName(String name, String data) throws SQLException;
  void setStringForClob(int i, String data) throws SQLException;
  default void setRowId(int a0, java.sql.RowId a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setRowId"); }
  default void setNString(int a0, java.lang.String a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNString"); }
  default void setNCharacterStream(int a0, java.io.Reader a1, long a2) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
  default void setNClob(int a0, java.sql.NClob a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  default void setClob(int a0, java.io.Reader a1, long a2) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  default void setBlob(int a0, java.io.InputStream a1, long a2) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  default void setNClob(int a0, java.io.Reader a1, long a2) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
  default void setSQLXML(int a0, java.sql.SQLXML a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setSQLXML"); }
  default void setAsciiStream(int a0, java.io.InputStream a1, long a2) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
  default void setBinaryStream(int a0, java.io.InputStream a1, long a2) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
  default void setCharacterStream(int a0, java.io.Reader a1, long a2) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
  default void setAsciiStream(int a0, java.io.InputStream a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setAsciiStream"); }
  default void setBinaryStream(int a0, java.io.InputStream a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBinaryStream"); }
  default void setCharacterStream(int a0, java.io.Reader a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setCharacterStream"); }
  default void setNCharacterStream(int a0, java.io.Reader a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNCharacterStream"); }
  default void setClob(int a0, java.io.Reader a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setClob"); }
  default void setBlob(int a0, java.io.InputStream a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setBlob"); }
  default void setNClob(int a0, java.io.Reader a1) throws java.sql.SQLException { throw new SQLFeatureNotSupportedException("setNClob"); }
}
