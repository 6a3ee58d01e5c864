package oracle.sysman.util.jdbc;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

import oracle.jdbc.OracleParameterMetaData;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;
import oracle.sql.BFILE;
import oracle.sql.BINARY_DOUBLE;
import oracle.sql.BINARY_FLOAT;
import oracle.sql.BLOB;
import oracle.sql.CHAR;
import oracle.sql.CLOB;
import oracle.sql.CustomDatum;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.INTERVALDS;
import oracle.sql.INTERVALYM;
import oracle.sql.NUMBER;
import oracle.sql.OPAQUE;
import oracle.sql.ORAData;
import oracle.sql.RAW;
import oracle.sql.REF;
import oracle.sql.ROWID;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;

/**
 * Decorates a driver prepared statement. Every method casts the inherited statement to
 * OraclePreparedStatement and forwards to it, so callers see the same behaviour as the driver's
 * own statement. Only execute(), executeQuery() and executeUpdate() add timing logs, and
 * executeQuery() and setCursor() translate between wrapped and driver result sets.
 */
class PreparedStatementWrapper 
extends StatementWrapper
implements OraclePreparedStatement
{
    /**
     * Holds the SQL text given at construction. It stays null when the two-argument constructor is
     * used.
     */
    protected String  m_originalSql = null;

    /**
     * Used when the SQL text is not known. It leaves m_originalSql null.
     */
    public  PreparedStatementWrapper(ConnectionWrapper Conn, OraclePreparedStatement Stmt)
    {
        this(Conn, Stmt, null);
    }
    /**
     * The statement passed in is typed as OraclePreparedStatement, which is what the casts in
     * every forwarding method rely on. sql may be null.
     */
    public  PreparedStatementWrapper(ConnectionWrapper Conn, OraclePreparedStatement Stmt, String sql)
    {
        super(Conn, Stmt);
        m_originalSql = sql;
    }

    public void defineParameterType(int i, int j, int k) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).defineParameterType(i, j, k);
    }

    public void defineParameterTypeBytes(int i, int j, int k) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).defineParameterTypeBytes(i, j, k);
    }

    public void defineParameterTypeChars(int i, int j, int k) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).defineParameterTypeChars(i, j, k);
    }

    /**
     * Reports the driver's own batch value. This wrapper keeps no batch state of its own, so this
     * and setExecuteBatch() always agree with the driver.
     */
    public int getExecuteBatch()
    {
        return ((OraclePreparedStatement)m_stmt).getExecuteBatch();
    }

    /**
     * Forwards straight to the driver. Any rows still queued in the driver's batch are handled by
     * the driver, not counted here.
     */
    public int sendBatch() throws SQLException
    {
        return ((OraclePreparedStatement)m_stmt).sendBatch();
    }

    public void setARRAY(int i, ARRAY array) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setARRAY(i, array);
    }

    public void setBfile(int i, BFILE bFile) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBfile(i, bFile);
    }

    public void setBFILE(int i, BFILE bFile) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBFILE(i, bFile);
    }

    public void setBLOB(int i, BLOB blob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBLOB(i, blob);
    }

    public void setCHAR(int i, CHAR value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCHAR(i, value);
    }

    public void setCLOB(int i, CLOB clob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCLOB(i, clob);
    }

    /**
     * The driver only understands its own result sets. A ResultSetWrapper handed back by
     * executeQuery() has to be unwrapped before it is bound as a cursor. Any other ResultSet is
     * passed through as given.
     */
    public void setCursor(int i, ResultSet rs) throws SQLException
    {
        ResultSet unWrappedRs = rs;
        if( rs instanceof ResultSetWrapper)
        {
            unWrappedRs = ((ResultSetWrapper)rs).getUnwrappedResultSet();
        }
        ((OraclePreparedStatement)m_stmt).setCursor(i, unWrappedRs);
    }

    public void setCustomDatum(int i, CustomDatum customDatum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCustomDatum(i, customDatum);
    }

    public void setORAData(int i, ORAData datum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setORAData(i, datum);
    }

    public void setDATE(int i, DATE aDATE) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDATE(i, aDATE);
    }

    /**
     * The batch value lives only in the driver statement. sendBatch() and getExecuteBatch() read
     * the same state.
     */
    public void setExecuteBatch(int i) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setExecuteBatch(i);
    }

    public void setFixedCHAR(int i, String value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setFixedCHAR(i, value);
    }

    public void setNUMBER(int i, NUMBER num) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNUMBER(i, num);
    }

    public void setOPAQUE(int i, OPAQUE opaque) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setOPAQUE(i, opaque);
    }

    public void setOracleObject(int i, Datum datum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setOracleObject(i, datum);
    }

    public void setStructDescriptor(int i, StructDescriptor structDescriptor) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStructDescriptor(i, structDescriptor);
    }

    public void setRAW(int i, RAW raw) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRAW(i, raw);
    }

    public void setREF(int i, REF ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setREF(i, ref);
    }

    public void setRefType(int i, REF ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRefType(i, ref);
    }

    public void setROWID(int i, ROWID rowid) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setROWID(i, rowid);
    }

    public void setSTRUCT(int i, STRUCT struct) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setSTRUCT(i, struct);
    }

    public void setTIMESTAMP(int i, TIMESTAMP timestamp) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMP(i, timestamp);
    }

    public void setTIMESTAMPTZ(int i, TIMESTAMPTZ timestamptz) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPTZ(i, timestamptz);
    }

    public void setTIMESTAMPLTZ(int i, TIMESTAMPLTZ timestampltz) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPLTZ(i, timestampltz);
    }

    public void setINTERVALYM(int i, INTERVALYM intervalym) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setINTERVALYM(i, intervalym);
    }

    public void setINTERVALDS(int i, INTERVALDS intervalds) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setINTERVALDS(i, intervalds);
    }

    /**
     * The AtName setters bind by placeholder name instead of by position. Each one is forwarded
     * unchanged, so name matching and errors for unknown names come from the driver.
     */
    public void setNullAtName(String s, int i, String s1) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNullAtName(s, i, s1);
    }

    public void setNullAtName(String s, int i) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNullAtName(s, i);
    }

    public void setBooleanAtName(String s, boolean flag) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBooleanAtName(s, flag);
    }

    public void setByteAtName(String s, byte value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setByteAtName(s, value);
    }

    public void setShortAtName(String s, short value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setShortAtName(s, value);
    }

    public void setIntAtName(String s, int i) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setIntAtName(s, i);
    }

    public void setLongAtName(String s, long l) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setLongAtName(s, l);
    }

    public void setFloatAtName(String s, float f) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setFloatAtName(s, f);
    }

    public void setDoubleAtName(String s, double d) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDoubleAtName(s, d);
    }

    public void setBigDecimalAtName(String s, BigDecimal bigdecimal) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBigDecimalAtName(s, bigdecimal);
    }

    public void setStringAtName(String s, String s1) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStringAtName(s, s1);
    }

    public void setFixedCHARAtName(String s, String s1) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setFixedCHARAtName(s, s1);
    }

    /**
     * A ResultSetWrapper is unwrapped before binding, as in setCursor(). Any other ResultSet is
     * passed through as given.
     */
    public void setCursorAtName(String s, ResultSet resultset) throws SQLException
    {
        ResultSet unWrappedRs = resultset;
        if( resultset instanceof ResultSetWrapper)
        {
            unWrappedRs = ((ResultSetWrapper)resultset).getUnwrappedResultSet();
        }
        ((OraclePreparedStatement)m_stmt).setCursorAtName(s, unWrappedRs);
    }

    public void setROWIDAtName(String s, ROWID rowid) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setROWIDAtName(s, rowid);
    }

    public void setArrayAtName(String s, Array array) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setArrayAtName(s, array);
    }

    /**
     * Forwards through the driver's setArrayAtName, which takes java.sql.Array. An ARRAY is passed
     * as that type.
     */
    public void setARRAYAtName(String s, ARRAY array) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setArrayAtName(s, array);
    }

    public void setOPAQUEAtName(String s, OPAQUE opaque) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setOPAQUEAtName(s, opaque);
    }

    public void setStructDescriptorAtName(String s, StructDescriptor structDescriptor) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStructDescriptorAtName(s, structDescriptor);
    }

    public void setSTRUCTAtName(String s, STRUCT struct) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setSTRUCTAtName(s, struct);
    }

    public void setRAWAtName(String s, RAW raw) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRAWAtName(s, raw);
    }

    public void setCHARAtName(String s, CHAR value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCHARAtName(s, value);
    }

    public void setDATEAtName(String s, DATE aDate) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDATEAtName(s, aDate);
    }

    public void setNUMBERAtName(String s, NUMBER num) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNUMBERAtName(s, num);
    }

    public void setBLOBAtName(String s, BLOB blob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBLOBAtName(s, blob);
    }

    public void setBlobAtName(String s, Blob blob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBlobAtName(s, blob);
    }

    public void setCLOBAtName(String s, CLOB clob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCLOBAtName(s, clob);
    }

 	public void setClobAtName(String s, Clob clob) throws SQLException 
    {
        ((OraclePreparedStatement)m_stmt).setClobAtName(s, clob);
    }

    public void setBFILEAtName(String s, BFILE bFile) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBFILEAtName(s, bFile);
    }

    public void setBfileAtName(String s, BFILE bFile) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBfileAtName(s, bFile);
    }

    public void setBytesAtName(String s, byte bytes[]) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBytesAtName(s, bytes);
    }

    public void setDateAtName(String s, Date date) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDateAtName(s, date);
    }

    public void setTimeAtName(String s, Time time) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTimeAtName(s, time);
    }

    public void setTimestampAtName(String s, Timestamp timestamp) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTimestampAtName(s, timestamp);
    }

    public void setINTERVALYMAtName(String s, INTERVALYM intervalym) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setINTERVALYMAtName(s, intervalym);
    }

    public void setINTERVALDSAtName(String s, INTERVALDS intervalds) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setINTERVALDSAtName(s, intervalds);
    }

    public void setTIMESTAMPAtName(String s, TIMESTAMP timestamp) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPAtName(s, timestamp);
    }

    public void setTIMESTAMPTZAtName(String s, TIMESTAMPTZ timestamptz) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPTZAtName(s, timestamptz);
    }

    public void setTIMESTAMPLTZAtName(String s, TIMESTAMPLTZ timestampltz) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPLTZAtName(s, timestampltz);
    }

    public void setAsciiStreamAtName(String s, InputStream inputstream, int i) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setAsciiStreamAtName(s, inputstream, i);
    }

    public void setBinaryStreamAtName(String s, InputStream inputstream, int i) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryStreamAtName(s, inputstream, i);
    }

    public void setUnicodeStreamAtName(String s, InputStream inputstream, int i) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setUnicodeStreamAtName(s, inputstream, i);
    }

    public void setCustomDatumAtName(String s, CustomDatum customdatum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCustomDatumAtName(s, customdatum);
    }

    public void setORADataAtName(String s, ORAData oradata) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setORADataAtName(s, oradata);
    }

    public void setObjectAtName(String s, Object obj, int i, int j) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObjectAtName(s, obj, i, j);
    }

    public void setObjectAtName(String s, Object obj, int i) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObjectAtName(s, obj, i);
    }

    public void setRefTypeAtName(String s, REF ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRefTypeAtName(s, ref);
    }

    public void setRefAtName(String s, Ref ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRefAtName(s, ref);
    }

    public void setREFAtName(String s, REF ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setREFAtName(s, ref);
    }

    public void setObjectAtName(String s, Object obj) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObjectAtName(s, obj);
    }

    public void setOracleObjectAtName(String s, Datum datum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setOracleObjectAtName(s, datum);
    }

    public void setURLAtName(String s, URL url) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setURLAtName(s, url);
    }

    public void setCheckBindTypes(boolean flag)
    {
        ((OraclePreparedStatement)m_stmt).setCheckBindTypes(flag);
    }

    /**
     * All six arguments go to the driver in the same order they arrive. maxLength and
     * currentLength are not checked or adjusted here.
     */
    public void setPlsqlIndexTable(int i, Object obj, int maxLength, int currentLength, int j, int k) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setPlsqlIndexTable(i, obj, maxLength, currentLength, j, k);
    }

    public void setFormOfUse(int i, short formOfUse)
    {
        ((OraclePreparedStatement)m_stmt).setFormOfUse(i, formOfUse);
    }

    public void setDisableStmtCaching(boolean flag)
    {
        ((OraclePreparedStatement)m_stmt).setDisableStmtCaching(flag);
    }

    /**
     * Returns the driver's metadata object as is, without wrapping it.
     */
    public OracleParameterMetaData OracleGetParameterMetaData()
        throws SQLException
    {
        return ((OraclePreparedStatement)m_stmt).OracleGetParameterMetaData();
    }

    /**
     * Parameters bound through this wrapper already sit in the driver statement, so the batch
     * entry is built entirely by the driver.
     */
    public void addBatch() throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).addBatch();
    }

    /**
     * Clears bindings in the driver statement. This wrapper holds no copy of bound values that
     * would need clearing too.
     */
    public void clearParameters() throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).clearParameters();
    }

    /**
     * Times the call only when info logging is on, so disabled logging costs no clock reads. If
     * execute() throws, the exception skips the log call and no entry is written for the failed
     * call.
     */
    public boolean execute() throws SQLException
    {
        boolean b;

        if(pLog.isInfoEnabled())
        {
            long callStartTime = pLog.getCurrentTime();
            b = ((OraclePreparedStatement)m_stmt).execute();
            long callEndTime = pLog.getCurrentTime();
            pLog.log( callStartTime
                    , callEndTime
                    , "PreparedStatementWrapper.execute()"
                    , 0
                    );
        }
        else
        {
            b = ((OraclePreparedStatement)m_stmt).execute();
        }
        return b;
    }

    public ResultSet executeQuery()
        throws SQLException
    {
        ResultSet rs;

        // Logging follows the same pattern as execute(). The log entry covers only the driver
        // call, not the wrapping of the result below.
        if(pLog.isInfoEnabled())
        {
            long callStartTime = pLog.getCurrentTime();
            rs = ((OraclePreparedStatement)m_stmt).executeQuery();
            long callEndTime = pLog.getCurrentTime();
            pLog.log( callStartTime
                    , callEndTime
                    , "PreparedStatementWrapper.executeQuery()"
                    , 0
                    );
        }
        else
        {
            rs = ((OraclePreparedStatement)m_stmt).executeQuery();
        }

        // The driver's result set is cast to OracleResultSet and handed out inside a
        // ResultSetWrapper tied to this wrapper's connection, so callers never receive the bare
        // driver result set from this method. A driver result set that is not an OracleResultSet
        // would fail here with a ClassCastException.
        return new ResultSetWrapper(m_conn, (OracleResultSet)rs);
    }

    public int executeUpdate()
        throws SQLException
    {
        int count;

        // Same timing pattern as execute(). The update count is returned unchanged. A throwing
        // call produces no log entry.
        if(pLog.isInfoEnabled())
        {
            long callStartTime = pLog.getCurrentTime();
            count = ((OraclePreparedStatement)m_stmt).executeUpdate();
            long callEndTime = pLog.getCurrentTime();
            pLog.log( callStartTime
                    , callEndTime
                    , "PreparedStatementWrapper.executeUpdate()"
                    , 0
                    );
        }
        else
        {
            count = ((OraclePreparedStatement)m_stmt).executeUpdate();
        }
        return count;
    }

    /**
     * Returned unwrapped, unlike the result set from executeQuery().
     */
    public ResultSetMetaData getMetaData() throws SQLException
    {
        return ((OraclePreparedStatement)m_stmt).getMetaData();
    }

    public void setArray(int i, Array x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setArray(i, x);
    }

    public void setAsciiStream(int i, InputStream x, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setAsciiStream(i, x, length);
    }

    public void setBigDecimal(int i, BigDecimal x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBigDecimal(i, x);
    }

    public void setBinaryStream(int i, InputStream x, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryStream(i, x, length);
    }

    public void setBlob(int i, Blob x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBlob(i, x);
    }

    public void setBoolean(int i, boolean x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBoolean(i, x);
    }

    public void setByte(int i, byte x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setByte(i, x);
    }

    public void setBytes(int i, byte[] x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBytes(i, x);
    }

    public void setCharacterStream(int i, Reader reader, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCharacterStream(i, reader, length);
    }

    public void setClob(int i, Clob x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setClob(i, x);
    }

    public void setDate(int i, Date x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDate(i, x);
    }

    public void setDate(int i, Date x, Calendar cal) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDate(i, x, cal);
    }

    public void setDouble(int i, double x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDouble(i, x);
    }

    public void setFloat(int i, float x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setFloat(i, x);
    }

    public void setInt(int i, int x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setInt(i, x);
    }

    public void setLong(int i, long x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setLong(i, x);
    }

    public void setNull(int i, int sqlType) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNull(i, sqlType);
    }

    public void setNull(int i, int sqlType, String typeName) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNull(i, sqlType, typeName);
    }

    public void setObject(int i, Object x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObject(i, x);
    }

    public void setObject(int i, Object x, int targetSqlType) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObject(i, x, targetSqlType);
    }

    public void setObject(int i, Object x, int targetSqlType, int scale) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObject(i, x, targetSqlType, scale);
    }

    public void setRef(int i, Ref x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRef(i, x);
    }

    public void setShort(int i, short x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setShort(i, x);
    }

    public void setString(int i, String x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setString(i, x);
    }

    public void setTime(int i, Time x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTime(i, x);
    }

    public void setTime(int i, Time x, Calendar cal) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTime(i, x, cal);
    }

    public void setTimestamp(int i, Timestamp x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTimestamp(i, x);
    }

    public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTimestamp(i, x, cal);
    }

    /**
     * @deprecated
     */
    public void setUnicodeStream(int i, InputStream x, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setUnicodeStream(i, x, length);
    }

    public void setBinaryDouble(int i, double l) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryDouble(i, l);
    }

    public void setBinaryDouble(int i, BINARY_DOUBLE binary_double)
        throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryDouble(i, binary_double);
    }

    public void setBinaryDoubleAtName(String s, BINARY_DOUBLE binary_double)
        throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryDoubleAtName(s, binary_double);
    }

    public void setBinaryDoubleAtName(String s, double d) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryDoubleAtName(s, d);
    }

    public void setBinaryFloat(int i, float f) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryFloat(i, f);
    }

    public void setBinaryFloat(int i, BINARY_FLOAT binary_float)
        throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryFloat(i, binary_float);
    }

    public void setBinaryFloatAtName(String s, BINARY_FLOAT binary_float) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryFloatAtName(s, binary_float);
    }

    public void setBinaryFloatAtName(String s, float f) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryFloatAtName(s, f);
    }

    public void setURL(int i, URL x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setURL(i, x);
    }

    /**
     * Passes through the driver's standard parameter metadata without wrapping it.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        return ((OraclePreparedStatement)m_stmt).getParameterMetaData();
    }

    /**
     * The string is forwarded unchanged. How it is turned into CLOB data is decided by the driver.
     */
    public void setStringForClobAtName(String name, String data) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStringForClobAtName(name, data);
    }

    public void setStringForClob(int i, String data) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStringForClob(i, data);
    }

}
