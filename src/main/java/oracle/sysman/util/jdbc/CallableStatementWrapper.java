/*
 * Forwards every OracleCallableStatement and CallableStatement call to the statement held in the
 * inherited m_stmt field, casting it to OracleCallableStatement at each call. Setters,
 * out-parameter registration and batching change the wrapped statement's state, and getters read
 * it back, so the usual callable-statement order still holds: register and bind, execute, then
 * read. Results come back from the driver unchanged, except in getCursor, which wraps the returned
 * cursor in a ResultSetWrapper built with the inherited m_conn. Both constructors pass the
 * connection wrapper and statement to PreparedStatementWrapper, and the shorter one passes a null
 * sql.
 */
package oracle.sysman.util.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.BFILE;
import oracle.sql.BINARY_DOUBLE;
import oracle.sql.BINARY_FLOAT;
import oracle.sql.BLOB;
import oracle.sql.CHAR;
import oracle.sql.CLOB;
import oracle.sql.CustomDatumFactory;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.INTERVALDS;
import oracle.sql.INTERVALYM;
import oracle.sql.NUMBER;
import oracle.sql.OPAQUE;
import oracle.sql.ORADataFactory;
import oracle.sql.RAW;
import oracle.sql.REF;
import oracle.sql.ROWID;
import oracle.sql.STRUCT;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

/**
 * <P>
 * Wraps an oracle.jdbc.OracleCallableStatement, delegating every call to it.
 * </P>
 */
class CallableStatementWrapper extends PreparedStatementWrapper
	implements OracleCallableStatement
{

	/** Constructs a wrapper around the passed in oracle.jdbc.OracleCallableStatement. */
	public CallableStatementWrapper(ConnectionWrapper conn,
		OracleCallableStatement cStmt)
	{
		// Passes null for sql, so no statement text reaches PreparedStatementWrapper from this
		// path; all other setup is shared with the three-argument constructor.
		this(conn, cStmt, null);
	}

	/**
	 * <P>Constructs a wrapper around the passed in statement for the passed in sql.</P>
	 */
	public CallableStatementWrapper(ConnectionWrapper conn,
		OracleCallableStatement csStmt, String sql)
	{
		// The statement is handed to the superclass only; every method below reaches it again
		// through m_stmt, and the casts there expect it to be an OracleCallableStatement.
		super(conn, csStmt, sql);
	}

	// Methods from OracleCallableStatement

	public ARRAY getARRAY(int paramIndex) throws SQLException
	{
		// The cast reaches the Oracle-specific getters; if m_stmt held a statement that is not an
		// OracleCallableStatement, this and every other method would throw ClassCastException.
		return ((OracleCallableStatement) m_stmt).getARRAY(paramIndex);
	}

	/**
	 * Streams, like every result except cursors, are returned exactly as the driver hands them
	 * back, with no wrapper tied to m_conn.
	 */
	public InputStream getAsciiStream(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getAsciiStream(paramIndex);
	}

	/**
	 * The BFILE locator is returned as the driver gives it; opening and reading it is left to the
	 * caller.
	 */
	public BFILE getBFILE(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBFILE(paramIndex);
	}

	public InputStream getBinaryStream(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBinaryStream(paramIndex);
	}

	public BLOB getBLOB(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBLOB(paramIndex);
	}

	public CHAR getCHAR(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getCHAR(paramIndex);
	}

	/**
	 * The Reader is the driver's own object; its lifetime follows the wrapped statement, not this
	 * wrapper.
	 */
	public Reader getCharacterStream(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getCharacterStream(paramIndex);
	}

	public CLOB getCLOB(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getCLOB(paramIndex);
	}

	/**
	 * Unlike the other getters, the result is not passed through as it comes from the driver, so
	 * code walking a REF CURSOR out parameter stays inside the wrapper layer.
	 */
	public ResultSet getCursor(int paramIndex) throws SQLException
	{//wrap the returned cursor for this connection
		// The driver's getCursor is declared to return ResultSet, so the value is held in that
		// type before the narrowing cast below.
		ResultSet rsTemp = ((OracleCallableStatement) m_stmt).getCursor(paramIndex);
		// The cast to OracleResultSet throws ClassCastException if the driver hands back a plain
		// ResultSet; m_conn is passed so the wrapped cursor belongs to the same connection wrapper
		// as this statement.
		return new ResultSetWrapper(m_conn, (OracleResultSet)rsTemp);
	}

	/**
	 * The factory is forwarded unchanged; turning the out value into an object is done entirely by
	 * the driver and the factory.
	 */
	public Object getCustomDatum(int paramIndex, CustomDatumFactory factory)
		throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getCustomDatum(paramIndex,
					factory);
	}

	/**
	 * Same as getCustomDatum but with an ORADataFactory; the wrapper adds no conversion of its
	 * own.
	 */
	public Object getORAData(int paramIndex, ORADataFactory factory)
		throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getORAData(paramIndex, factory);
	}

	public Object getAnyDataEmbeddedObject(int parameterIndex)
		throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getAnyDataEmbeddedObject(parameterIndex);
	}

	public DATE getDATE(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getDATE(paramIndex);
	}

	public NUMBER getNUMBER(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getNUMBER(paramIndex);
	}

	public OPAQUE getOPAQUE(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getOPAQUE(paramIndex);
	}

	/**
	 * Returns the value as the driver's Datum subtype, which lets callers inspect the Oracle type
	 * without a typed getter for each one.
	 */
	public Datum getOracleObject(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getOracleObject(paramIndex);
	}

	public RAW getRAW(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getRAW(paramIndex);
	}

	public REF getREF(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getREF(paramIndex);
	}

	public ROWID getROWID(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getROWID(paramIndex);
	}

	public STRUCT getSTRUCT(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getSTRUCT(paramIndex);
	}

	public INTERVALYM getINTERVALYM(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getINTERVALYM(paramIndex);
	}

	public INTERVALDS getINTERVALDS(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getINTERVALDS(paramIndex);
	}

	public TIMESTAMP getTIMESTAMP(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTIMESTAMP(paramIndex);
	}

	public TIMESTAMPTZ getTIMESTAMPTZ(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTIMESTAMPTZ(paramIndex);
	}

	public TIMESTAMPLTZ getTIMESTAMPLTZ(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTIMESTAMPLTZ(paramIndex);
	}

	public InputStream getUnicodeStream(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getUnicodeStream(paramIndex);
	}

	/**
	 * The four-integer form passes scale and bytesMax straight through; the registration is stored
	 * on the wrapped statement and must happen before execution for the getters to return this
	 * parameter.
	 */
	public void registerOutParameter(int paramIndex, int sqlType, int scale,
		int bytesMax) throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerOutParameter(paramIndex,
				sqlType, scale, bytesMax);
	}

	/**
	 * Same argument order as the four-integer registerOutParameter; only the driver method called
	 * differs.
	 */
	public void registerOutParameterBytes(int paramIndex, int sqlType, int scale,
		int bytesMax) throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerOutParameterBytes(paramIndex,
				sqlType, scale, bytesMax);
	}

	/**
	 * The last argument keeps the name bytesMax but is forwarded in the same position to
	 * registerOutParameterChars; how it is read is decided by that driver method.
	 */
	public void registerOutParameterChars(int paramIndex, int sqlType, int scale,
		int bytesMax) throws SQLException
	{

		((OracleCallableStatement) m_stmt).registerOutParameterChars(paramIndex,
				sqlType, scale, bytesMax);
	}

	/**
	 * The pending batch lives in the wrapped statement, so this sends whatever was queued there,
	 * including rows queued before wrapping, and returns the driver's count unchanged.
	 */
	public int sendBatch() throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).sendBatch();
	}

	/**
	 * oracle.jdbc.OracleCallableStatement.setExecuteBatch(int)
	 */
	public void setExecuteBatch(int batch) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setExecuteBatch(batch);
	}

	/**
	 * Returns the PL/SQL index-table out value as the driver's default Java form; it must have
	 * been registered first through registerIndexTableOutParameter.
	 */
	public Object getPlsqlIndexTable(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getPlsqlIndexTable(paramIndex);
	}

	/**
	 * primitiveType is forwarded unchanged and chooses the element form of the returned array on
	 * the driver side.
	 */
	public Object getPlsqlIndexTable  ( int paramIndex, Class primitiveType ) throws SQLException 
	{
	    return ((OracleCallableStatement) m_stmt).getPlsqlIndexTable(paramIndex, primitiveType);
	}

	/**
	 * Returns the same index table as Datum elements instead of Java objects.
	 */
	public Datum[] getOraclePlsqlIndexTable(int paramIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getOraclePlsqlIndexTable(
				paramIndex);
	}

	/**
	 * oracle.jdbc.OracleCallableStatement.registerIndexTableOutParameter
	 */
	public void registerIndexTableOutParameter(int paramIndex, int sqlType,
		int maxElems, int maxLen) throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerIndexTableOutParameter(paramIndex,
				sqlType, maxElems, maxLen);
	}

	// NON-OracleStatement methods

	public void registerOutParameter(String parameterName, int sqlType)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerOutParameter(parameterName,
				sqlType);
	}

	/**
	 * The name-based registrations mirror the index-based ones below; scale is forwarded as given.
	 */
	public void registerOutParameter(String parameterName, int sqlType, int scale)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerOutParameter(parameterName,
				sqlType, scale);
	}

	/**
	 * typeName names the user-defined SQL type for object, array or ref out parameters; it is
	 * passed through without any check.
	 */
	public void registerOutParameter(String parameterName, int sqlType,
		String typeName) throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerOutParameter(parameterName,
				sqlType, typeName);
	}

	/**
	 * maxLength is forwarded in the same position as bytesMax in the index-based four-argument
	 * form.
	 */
	public void registerOutParameter(String parameterName, int sqlType,
		int scale, int maxLength) throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerOutParameter(parameterName,
				sqlType, scale, maxLength);
	}

	public void setURL(String parameterName, java.net.URL url)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setURL(parameterName, url);
	}

	/**
	 * Named setters bind by parameter name on the wrapped statement; the value goes straight to
	 * the driver, and conversion errors surface as the driver's SQLException.
	 */
	public void setNull(String parameterName, int sqlType) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setNull(parameterName, sqlType);
	}

	public void setBoolean(String parameterName, boolean b) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setBoolean(parameterName, b);
	}

	public void setByte(String parameterName, byte b) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setByte(parameterName, b);
	}

	public void setShort(String parameterName, short i) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setShort(parameterName, i);
	}

	public void setInt(String parameterName, int i) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setInt(parameterName, i);
	}

	public void setLong(String parameterName, long l) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setLong(parameterName, l);
	}

	public void setFloat(String parameterName, float f) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setFloat(parameterName, f);
	}

	/**
	 * BINARY_FLOAT and BINARY_DOUBLE values are handed over as the driver's own types, so no Java
	 * float or double conversion happens here.
	 */
	public void setBinaryFloat(String parameterName, BINARY_FLOAT x)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setBinaryFloat(parameterName, x);
	}

	public void setBinaryDouble(String parameterName, BINARY_DOUBLE x)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setBinaryDouble(parameterName, x);
	}

	public void setDouble(String parameterName, double d) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setDouble(parameterName, d);
	}

	public void setBigDecimal(String parameterName, BigDecimal x)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setBigDecimal(parameterName, x);
	}

	public void setString(String parameterName, String x) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setString(parameterName, x);
	}

	public void setBytes(String parameterName, byte[] x) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setBytes(parameterName, x);
	}

	public void setDate(String parameterName, Date x) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setDate(parameterName, x);
	}

	public void setTime(String parameterName, Time x) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setTime(parameterName, x);
	}

	public void setTimestamp(String parameterName, Timestamp x)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setTimestamp(parameterName, x);
	}

	/**
	 * The int length is forwarded unchanged; the stream is read by the driver, so the caller must
	 * keep it open until the statement executes.
	 */
	public void setAsciiStream(String parameterName, InputStream x, int length)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setAsciiStream(parameterName, x, length);
	}

	public void setBinaryStream(String parameterName, InputStream x, int length)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setBinaryStream(parameterName, x,
				length);
	}

	/**
	 * targetSqlType and scale are forwarded so the driver converts x before binding; the shorter
	 * overloads below leave the choice to the driver.
	 */
	public void setObject(String parameterName, Object x, int targetSqlType,
		int scale) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setObject(parameterName, x,
				targetSqlType, scale);
	}

	public void setObject(String parameterName, Object x, int targetSqlType)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setObject(parameterName, x, targetSqlType);
	}

	public void setObject(String parameterName, Object x) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setObject(parameterName, x);
	}

	/**
	 * As with the other stream setters, the Reader is consumed by the driver, not by this wrapper.
	 */
	public void setCharacterStream(String parameterName, Reader reader,
		int length) throws SQLException
	{
		((OracleCallableStatement) m_stmt).setCharacterStream(parameterName,
				reader, length);
	}

	/**
	 * The Calendar only guides the driver's conversion of the date; the wrapper never reads or
	 * changes it.
	 */
	public void setDate(String parameterName, Date x, Calendar cal)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setDate(parameterName, x, cal);
	}

	public void setTime(String parameterName, Time x, Calendar cal)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setTime(parameterName, x, cal);
	}

	public void setTimestamp(String parameterName, Timestamp x, Calendar cal)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setTimestamp(parameterName, x, cal);
	}

	/**
	 * typeName is needed when binding NULL for a user-defined type, since sqlType alone does not
	 * identify which object type is meant.
	 */
	public void setNull(String parameterName, int sqlType, String typeName)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setNull(parameterName, sqlType, typeName);
	}

	/**
	 * Named getters read out parameters after execution; like the index-based ones, they return
	 * the driver's value without copying or wrapping.
	 */
	public String getString(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getString(parameterName);
	}

	public boolean getBoolean(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBoolean(parameterName);
	}

	public byte getByte(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getByte(parameterName);
	}

	public short getShort(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getShort(parameterName);
	}

	public int getInt(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getInt(parameterName);
	}

	public long getLong(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getLong(parameterName);
	}

	public float getFloat(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getFloat(parameterName);
	}

	public double getDouble(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getDouble(parameterName);
	}

	public byte[] getBytes(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBytes(parameterName);
	}

	public Date getDate(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getDate(parameterName);
	}

	public Time getTime(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTime(parameterName);
	}

	public Timestamp getTimestamp(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTimestamp(parameterName);
	}

	public Object getObject(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getObject(parameterName);
	}

	public BigDecimal getBigDecimal(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBigDecimal(parameterName);
	}

	/**
	 * The type map is forwarded to the driver, which uses it to map user-defined SQL types to Java
	 * classes for this one call.
	 */
	public Object getObject(String parameterName, Map map) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getObject(parameterName, map);
	}

	public Ref getRef(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getRef(parameterName);
	}

	public Blob getBlob(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBlob(parameterName);
	}

	public Clob getClob(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getClob(parameterName);
	}

	public Array getArray(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getArray(parameterName);
	}

	public Date getDate(String parameterName, Calendar cal) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getDate(parameterName, cal);
	}

	public Time getTime(String parameterName, Calendar cal) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTime(parameterName, cal);
	}

	public Timestamp getTimestamp(String parameterName, Calendar cal)
		throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTimestamp(parameterName, cal);
	}

	public java.net.URL getURL(String parameterName) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getURL(parameterName);
	}

	/**
	 * Index-based counterpart of getURL(String); both go to the same wrapped statement.
	 */
	public java.net.URL getURL(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getURL(parameterIndex);
	}

	// METHODS IMPLEMENTED FROM INTERFACE JAVA.SQL.CALLABLESTATEMENT

	public Array getArray(int i) throws SQLException
	{
		// Index-based getters follow the JDBC rule that parameter numbering starts at 1;
		// out-of-range indexes fail in the driver.
		return ((OracleCallableStatement) m_stmt).getArray(i);
	}

	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBigDecimal(parameterIndex);
	}

	/**
	 * scale is forwarded so the driver rounds or pads the returned BigDecimal; the one-argument
	 * form keeps the driver's own scale.
	 */
	public BigDecimal getBigDecimal(int parameterIndex, int scale)
		throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBigDecimal(parameterIndex, scale);
	}

	public Blob getBlob(int i) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBlob(i);
	}

	public boolean getBoolean(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBoolean(parameterIndex);
	}

	public byte getByte(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getByte(parameterIndex);
	}

	public byte[] getBytes(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getBytes(parameterIndex);
	}

	public Clob getClob(int i) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getClob(i);
	}

	public Date getDate(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getDate(parameterIndex);
	}

	public Date getDate(int parameterIndex, Calendar cal) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getDate(parameterIndex, cal);
	}

	public double getDouble(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getDouble(parameterIndex);
	}

	public float getFloat(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getFloat(parameterIndex);
	}

	public int getInt(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getInt(parameterIndex);
	}

	public long getLong(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getLong(parameterIndex);
	}

	/**
	 * Returns the driver's default Java object for the parameter's SQL type, so the result may be
	 * an Oracle type rather than a standard Java one.
	 */
	public Object getObject(int i) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getObject(i);
	}

	public Object getObject(int i, Map map) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getObject(i, map);
	}

	public Ref getRef(int i) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getRef(i);
	}

	public short getShort(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getShort(parameterIndex);
	}

	public String getString(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getString(parameterIndex);
	}

	public Time getTime(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTime(parameterIndex);
	}

	public Time getTime(int parameterIndex, Calendar cal) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTime(parameterIndex, cal);
	}

	public Timestamp getTimestamp(int parameterIndex) throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTimestamp(parameterIndex);
	}

	public Timestamp getTimestamp(int parameterIndex, Calendar cal)
		throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).getTimestamp(parameterIndex, cal);
	}

	/**
	 * Registration by index and by name both go to the same wrapped statement, and each parameter
	 * must be registered before execution.
	 */
	public void registerOutParameter(int paramIndex, int sqlType)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerOutParameter(paramIndex, sqlType);
	}

	public void registerOutParameter(int paramIndex, int sqlType, int scale)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerOutParameter(paramIndex, sqlType,
			scale);
	}

	/**
	 * The typeName form names the user-defined type an out parameter holds, as in the name-based
	 * overload above.
	 */
	public void registerOutParameter(int paramIndex, int sqlType, String typeName)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).registerOutParameter(paramIndex, sqlType,
			typeName);
	}

	/**
	 * Answers for the last value read from the wrapped statement, so a getter called directly on
	 * the unwrapped statement between a wrapper getter and this call changes the result.
	 */
	public boolean wasNull() throws SQLException
	{
		return ((OracleCallableStatement) m_stmt).wasNull();
	}

	/**
	 * Binds a String to a CLOB parameter by name; the choice of how to send a long value is left
	 * to the driver.
	 */
	public void setStringForClob(String parameterName, String value)
		throws SQLException
	{
		((OracleCallableStatement) m_stmt).setStringForClob(parameterName, value);
	}

}
