/*
 * Wraps an Oracle prepared statement. Each bind, definition, batch and metadata call is forwarded
 * to the inherited m_stmt, cast to OraclePreparedStatement on every use, and the driver's result
 * is returned. The three execute methods read pLog.isInfoEnabled() first. When it is true, they
 * take timestamps around the driver call and pass them to pLog.log. executeQuery hands back a
 * ResultSetWrapper built on the shared m_conn rather than the driver's result set. The cursor
 * binds work the other way round: they unwrap a ResultSetWrapper argument before binding.
 */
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
 * The only state added here is m_originalSql. Bind values, batch size, parameter definitions and
 * caching flags are held by the driver statement, so reading any of them back has to go through
 * the driver.
 */
class PreparedStatementWrapper 
extends StatementWrapper
implements OraclePreparedStatement
{
    /**
     * Holds the SQL text passed to the three-argument constructor. It stays null when the
     * two-argument constructor is used, and no method in this class assigns it afterwards.
     */
    protected String  m_originalSql = null;

    /**
     * Chains to the three-argument constructor with null SQL, so both constructors share one
     * initialisation path.
     */
    public  PreparedStatementWrapper(ConnectionWrapper Conn, OraclePreparedStatement Stmt)
    {
        this(Conn, Stmt, null);
    }
    public  PreparedStatementWrapper(ConnectionWrapper Conn, OraclePreparedStatement Stmt, String sql)
    {
        // The superclass receives the connection wrapper and the statement. Later calls here reach
        // the driver through the inherited m_stmt and cast it back to OraclePreparedStatement each
        // time.
        super(Conn, Stmt);
        // Assigned after super() because Java requires the superclass constructor to run first.
        m_originalSql = sql;
    }

    /**
     * Passes the 1-based index, type code and maxSize to the driver unchanged. The wrapper checks
     * no range and keeps no record of the definition.
     */
    public void defineParameterType(int parameterIndex, int type, int maxSize) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).defineParameterType(parameterIndex, type, maxSize);
    }

    /**
     * Same forwarding as defineParameterType. Only the driver method that receives the arguments
     * differs.
     */
    public void defineParameterTypeBytes(int parameterIndex, int type, int maxSize) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).defineParameterTypeBytes(parameterIndex, type, maxSize);
    }

    /**
     * The character-sized variant, forwarded the same way. The driver, not the wrapper, interprets
     * maxSize.
     */
    public void defineParameterTypeChars(int parameterIndex, int type, int maxSize) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).defineParameterTypeChars(parameterIndex, type, maxSize);
    }

    /**
     * Reads the batch value from the driver. It therefore reflects whatever setExecuteBatch last
     * stored there.
     */
    public int getExecuteBatch()
    {
        return ((OraclePreparedStatement)m_stmt).getExecuteBatch();
    }

    /**
     * Returns the driver's count unchanged. Unlike the execute methods, it does no timing or
     * logging even when info logging is on.
     */
    public int sendBatch() throws SQLException
    {
        return ((OraclePreparedStatement)m_stmt).sendBatch();
    }

    /**
     * Oracle-specific binds take the driver's own value types and forward them without conversion.
     */
    public void setARRAY(int parameterIndex, ARRAY array) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setARRAY(parameterIndex, array);
    }

    /**
     * setBfile and setBFILE are separate interface methods. Each goes to its same-named driver
     * method.
     */
    public void setBfile(int parameterIndex, BFILE bFile) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBfile(parameterIndex, bFile);
    }

    public void setBFILE(int parameterIndex, BFILE bFile) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBFILE(parameterIndex, bFile);
    }

    /**
     * The oracle.sql.BLOB form, distinct from setBlob further down, which takes a java.sql.Blob.
     */
    public void setBLOB(int parameterIndex, BLOB blob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBLOB(parameterIndex, blob);
    }

    public void setCHAR(int parameterIndex, CHAR value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCHAR(parameterIndex, value);
    }

    /**
     * The oracle.sql.CLOB form; setClob takes the java.sql.Clob interface instead.
     */
    public void setCLOB(int parameterIndex, CLOB clob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCLOB(parameterIndex, clob);
    }

    /**
     * Binds a result set as a cursor parameter. The driver must receive a result set it created,
     * not this package's wrapper.
     */
    public void setCursor(int parameterIndex, ResultSet rs) throws SQLException
    {
        // Starts from the argument as given. A plain driver result set, or null, fails the
        // instanceof test below and reaches the driver untouched.
        ResultSet unWrappedRs = rs;
        if( rs instanceof ResultSetWrapper)
        {
            // Replaces the wrapper with the result set it wraps. For example, a ResultSetWrapper
            // returned by executeQuery is turned back into the OracleResultSet it was built from.
            unWrappedRs = ((ResultSetWrapper)rs).getUnwrappedResultSet();
        }
        ((OraclePreparedStatement)m_stmt).setCursor(parameterIndex, unWrappedRs);
    }

    /**
     * The CustomDatum and ORAData binds below are forwarded separately, each to its own driver
     * method.
     */
    public void setCustomDatum(int parameterIndex, CustomDatum customDatum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCustomDatum(parameterIndex, customDatum);
    }

    public void setORAData(int parameterIndex, ORAData datum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setORAData(parameterIndex, datum);
    }

    public void setDATE(int parameterIndex, DATE aDATE) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDATE(parameterIndex, aDATE);
    }

    /**
     * No copy is kept here. The driver stores the batch value, and getExecuteBatch reads it from
     * there.
     */
    public void setExecuteBatch(int batch) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setExecuteBatch(batch);
    }

    /**
     * Forwards the String to the driver's fixed-CHAR bind rather than to setString, so the driver
     * chooses the CHAR comparison semantics.
     */
    public void setFixedCHAR(int parameterIndex, String value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setFixedCHAR(parameterIndex, value);
    }

    public void setNUMBER(int parameterIndex, NUMBER num) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNUMBER(parameterIndex, num);
    }

    public void setOPAQUE(int parameterIndex, OPAQUE opaque) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setOPAQUE(parameterIndex, opaque);
    }

    /**
     * Accepts any Datum subclass and leaves the choice of bind handling to the driver.
     */
    public void setOracleObject(int parameterIndex, Datum datum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setOracleObject(parameterIndex, datum);
    }

    /**
     * Passes the descriptor through without checking it against the parameter's declared type.
     */
    public void setStructDescriptor(int parameterIndex, StructDescriptor structDescriptor) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStructDescriptor(parameterIndex, structDescriptor);
    }

    public void setRAW(int parameterIndex, RAW raw) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRAW(parameterIndex, raw);
    }

    public void setREF(int parameterIndex, REF ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setREF(parameterIndex, ref);
    }

    /**
     * setRefType and setREF both take an oracle.sql.REF but call different driver methods.
     */
    public void setRefType(int parameterIndex, REF ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRefType(parameterIndex, ref);
    }

    public void setROWID(int parameterIndex, ROWID rowid) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setROWID(parameterIndex, rowid);
    }

    public void setSTRUCT(int parameterIndex, STRUCT struct) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setSTRUCT(parameterIndex, struct);
    }

    /**
     * The TIMESTAMP, TIMESTAMPTZ and TIMESTAMPLTZ binds are forwarded to three distinct driver
     * methods. Any time-zone handling is the driver's.
     */
    public void setTIMESTAMP(int parameterIndex, TIMESTAMP timestamp) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMP(parameterIndex, timestamp);
    }

    public void setTIMESTAMPTZ(int parameterIndex, TIMESTAMPTZ timestamptz) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPTZ(parameterIndex, timestamptz);
    }

    public void setTIMESTAMPLTZ(int parameterIndex, TIMESTAMPLTZ timestampltz) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPLTZ(parameterIndex, timestampltz);
    }

    /**
     * Interval binds go straight through; year-month and day-second each have their own method.
     */
    public void setINTERVALYM(int parameterIndex, INTERVALYM intervalym) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setINTERVALYM(parameterIndex, intervalym);
    }

    public void setINTERVALDS(int parameterIndex, INTERVALDS intervalds) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setINTERVALDS(parameterIndex, intervalds);
    }

    /**
     * Named binds address a placeholder by its name instead of its 1-based position. The name
     * string reaches the driver unchanged, so matching rules are the driver's.
     */
    public void setNullAtName(String parameterName, int sqlType, String typeName) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNullAtName(parameterName, sqlType, typeName);
    }

    /**
     * Two-argument form without a type name, forwarded to the matching driver overload.
     */
    public void setNullAtName(String parameterName, int sqlType) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNullAtName(parameterName, sqlType);
    }

    /**
     * Primitive named binds pass the value by copy. Nothing is boxed or converted here.
     */
    public void setBooleanAtName(String parameterName, boolean x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBooleanAtName(parameterName, x);
    }

    public void setByteAtName(String parameterName, byte value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setByteAtName(parameterName, value);
    }

    public void setShortAtName(String parameterName, short value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setShortAtName(parameterName, value);
    }

    public void setIntAtName(String parameterName, int x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setIntAtName(parameterName, x);
    }

    public void setLongAtName(String parameterName, long x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setLongAtName(parameterName, x);
    }

    public void setFloatAtName(String parameterName, float x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setFloatAtName(parameterName, x);
    }

    public void setDoubleAtName(String parameterName, double x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDoubleAtName(parameterName, x);
    }

    /**
     * A null BigDecimal is passed through as null; the wrapper adds no null check.
     */
    public void setBigDecimalAtName(String parameterName, BigDecimal x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBigDecimalAtName(parameterName, x);
    }

    /**
     * setStringAtName and setFixedCHARAtName differ only in which driver method they call.
     */
    public void setStringAtName(String parameterName, String x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStringAtName(parameterName, x);
    }

    public void setFixedCHARAtName(String parameterName, String x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setFixedCHARAtName(parameterName, x);
    }

    /**
     * A ResultSetWrapper is unwrapped before binding, as in setCursor(). Any other ResultSet is
     * passed through as given.
     */
    public void setCursorAtName(String parameterName, ResultSet rs) throws SQLException
    {
        ResultSet unWrappedRs = rs;
        // A null rs fails this test and reaches the driver as null.
        if( rs instanceof ResultSetWrapper)
        {
            unWrappedRs = ((ResultSetWrapper)rs).getUnwrappedResultSet();
        }
        ((OraclePreparedStatement)m_stmt).setCursorAtName(parameterName, unWrappedRs);
    }

    public void setROWIDAtName(String parameterName, ROWID rowid) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setROWIDAtName(parameterName, rowid);
    }

    /**
     * The java.sql.Array form of the named array bind.
     */
    public void setArrayAtName(String parameterName, Array array) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setArrayAtName(parameterName, array);
    }

    /**
     * Takes an oracle.sql.ARRAY but binds it through the driver's setArrayAtName.
     */
    public void setARRAYAtName(String parameterName, ARRAY array) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setArrayAtName(parameterName, array);
    }

    public void setOPAQUEAtName(String parameterName, OPAQUE opaque) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setOPAQUEAtName(parameterName, opaque);
    }

    public void setStructDescriptorAtName(String parameterName, StructDescriptor structDescriptor) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStructDescriptorAtName(parameterName, structDescriptor);
    }

    /**
     * Named struct and descriptor binds follow the positional ones above, keyed by name instead of
     * index.
     */
    public void setSTRUCTAtName(String parameterName, STRUCT struct) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setSTRUCTAtName(parameterName, struct);
    }

    public void setRAWAtName(String parameterName, RAW raw) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRAWAtName(parameterName, raw);
    }

    public void setCHARAtName(String parameterName, CHAR value) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCHARAtName(parameterName, value);
    }

    public void setDATEAtName(String parameterName, DATE aDate) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDATEAtName(parameterName, aDate);
    }

    public void setNUMBERAtName(String parameterName, NUMBER num) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNUMBERAtName(parameterName, num);
    }

    public void setBLOBAtName(String parameterName, BLOB blob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBLOBAtName(parameterName, blob);
    }

    /**
     * setBLOBAtName and setBlobAtName take the Oracle class and the JDBC interface respectively.
     */
    public void setBlobAtName(String parameterName, Blob blob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBlobAtName(parameterName, blob);
    }

    public void setCLOBAtName(String parameterName, CLOB clob) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCLOBAtName(parameterName, clob);
    }

 	/**
 	 * Like setBlobAtName, this takes the JDBC interface type rather than the Oracle CLOB class.
 	 */
 	public void setClobAtName(String parameterName, Clob clob) throws SQLException 
    {
        ((OraclePreparedStatement)m_stmt).setClobAtName(parameterName, clob);
    }

    public void setBFILEAtName(String parameterName, BFILE bFile) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBFILEAtName(parameterName, bFile);
    }

    /**
     * Both spellings of the named BFILE bind exist, and each forwards to its own driver method.
     */
    public void setBfileAtName(String parameterName, BFILE bFile) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBfileAtName(parameterName, bFile);
    }

    /**
     * The array reference itself is handed to the driver. This method makes no copy.
     */
    public void setBytesAtName(String parameterName, byte bytes[]) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBytesAtName(parameterName, bytes);
    }

    /**
     * The java.sql Date, Time and Timestamp named binds take no Calendar, so the driver applies
     * its default zone handling.
     */
    public void setDateAtName(String parameterName, Date date) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDateAtName(parameterName, date);
    }

    public void setTimeAtName(String parameterName, Time time) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTimeAtName(parameterName, time);
    }

    public void setTimestampAtName(String parameterName, Timestamp timestamp) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTimestampAtName(parameterName, timestamp);
    }

    public void setINTERVALYMAtName(String parameterName, INTERVALYM intervalym) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setINTERVALYMAtName(parameterName, intervalym);
    }

    public void setINTERVALDSAtName(String parameterName, INTERVALDS intervalds) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setINTERVALDSAtName(parameterName, intervalds);
    }

    public void setTIMESTAMPAtName(String parameterName, TIMESTAMP timestamp) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPAtName(parameterName, timestamp);
    }

    public void setTIMESTAMPTZAtName(String parameterName, TIMESTAMPTZ timestamptz) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPTZAtName(parameterName, timestamptz);
    }

    public void setTIMESTAMPLTZAtName(String parameterName, TIMESTAMPLTZ timestampltz) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTIMESTAMPLTZAtName(parameterName, timestampltz);
    }

    /**
     * The stream and its int length go to the driver together. The wrapper neither reads the
     * stream nor checks the length against it.
     */
    public void setAsciiStreamAtName(String parameterName, InputStream x, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setAsciiStreamAtName(parameterName, x, length);
    }

    public void setBinaryStreamAtName(String parameterName, InputStream x, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryStreamAtName(parameterName, x, length);
    }

    /**
     * Named counterpart of the deprecated setUnicodeStream, forwarded the same way.
     */
    public void setUnicodeStreamAtName(String parameterName, InputStream x, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setUnicodeStreamAtName(parameterName, x, length);
    }

    public void setCustomDatumAtName(String parameterName, CustomDatum customDatum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCustomDatumAtName(parameterName, customDatum);
    }

    /**
     * Named ORAData bind. setCustomDatumAtName above covers the CustomDatum type.
     */
    public void setORADataAtName(String parameterName, ORAData datum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setORADataAtName(parameterName, datum);
    }

    /**
     * Three setObjectAtName overloads, with scale, with target type only and with the value alone,
     * map one-to-one onto the driver's overloads.
     */
    public void setObjectAtName(String parameterName, Object x, int targetSqlType, int scale) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObjectAtName(parameterName, x, targetSqlType, scale);
    }

    public void setObjectAtName(String parameterName, Object x, int targetSqlType) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObjectAtName(parameterName, x, targetSqlType);
    }

    public void setRefTypeAtName(String parameterName, REF ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRefTypeAtName(parameterName, ref);
    }

    /**
     * setRefAtName takes java.sql.Ref, while setREFAtName and setRefTypeAtName take
     * oracle.sql.REF.
     */
    public void setRefAtName(String parameterName, Ref ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRefAtName(parameterName, ref);
    }

    public void setREFAtName(String parameterName, REF ref) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setREFAtName(parameterName, ref);
    }

    public void setObjectAtName(String parameterName, Object x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObjectAtName(parameterName, x);
    }

    /**
     * Named form of setOracleObject. Any Datum is accepted and passed as-is.
     */
    public void setOracleObjectAtName(String parameterName, Datum datum) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setOracleObjectAtName(parameterName, datum);
    }

    public void setURLAtName(String parameterName, URL url) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setURLAtName(parameterName, url);
    }

    /**
     * Declares no SQLException, so a failure inside the driver can only surface as an unchecked
     * exception.
     */
    public void setCheckBindTypes(boolean checkBindTypes)
    {
        ((OraclePreparedStatement)m_stmt).setCheckBindTypes(checkBindTypes);
    }

    /**
     * All six arguments go to the driver in the same order. maxLength, currentLength and
     * elemMaxLen are not checked against arrayData here.
     */
    public void setPlsqlIndexTable(int parameterIndex, Object arrayData, int maxLength, int currentLength, int elemSqlType, int elemMaxLen) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setPlsqlIndexTable(parameterIndex, arrayData, maxLength, currentLength, elemSqlType, elemMaxLen);
    }

    /**
     * The short formOfUse code is forwarded unchanged. Like setCheckBindTypes, this declares no
     * checked exception.
     */
    public void setFormOfUse(int parameterIndex, short formOfUse)
    {
        ((OraclePreparedStatement)m_stmt).setFormOfUse(parameterIndex, formOfUse);
    }

    /**
     * The flag lives only in the driver statement; the wrapper does not read it.
     */
    public void setDisableStmtCaching(boolean disableCaching)
    {
        ((OraclePreparedStatement)m_stmt).setDisableStmtCaching(disableCaching);
    }

    /**
     * Returns the driver's metadata object directly, without wrapping, unlike executeQuery.
     */
    public OracleParameterMetaData OracleGetParameterMetaData()
        throws SQLException
    {
        return ((OraclePreparedStatement)m_stmt).OracleGetParameterMetaData();
    }

    /**
     * Queues the current binds in the driver. Unlike execute(), it is not timed or logged.
     */
    public void addBatch() throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).addBatch();
    }

    /**
     * Clears bind values in the driver only. m_originalSql is not affected.
     */
    public void clearParameters() throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).clearParameters();
    }

    /**
     * Runs the statement and returns the driver's flag, true when the first result is a result
     * set. The flag is returned as-is in both logging branches.
     */
    public boolean execute() throws SQLException
    {
        boolean isResultSet;

        // The timing path is chosen per call, so turning info logging on or off takes effect on
        // the next execute.
        if(pLog.isInfoEnabled())
        {
            // Start and end times are read immediately around the driver call, so the logged span
            // covers only execution. For example, start 1000 and end 1042 are passed to pLog.log
            // exactly as read.
            long callStartTime = pLog.getCurrentTime();
            isResultSet = ((OraclePreparedStatement)m_stmt).execute();
            long callEndTime = pLog.getCurrentTime();
            // Runs only after execute() returns. If the driver throws, the exception propagates
            // and nothing is logged for that call.
            pLog.log( callStartTime
                    , callEndTime
                    , "PreparedStatementWrapper.execute()"
                    , 0
                    );
        }
        else
        {
            // With info logging off, no timestamps are taken and the driver call is the only work
            // done.
            isResultSet = ((OraclePreparedStatement)m_stmt).execute();
        }
        return isResultSet;
    }

    /**
     * Runs the query and wraps the driver's result set, so callers always receive a
     * ResultSetWrapper tied to m_conn.
     */
    public ResultSet executeQuery()
        throws SQLException
    {
        ResultSet rs;

        if(pLog.isInfoEnabled())
        {
            // Same timing pattern as execute(), with a different label in the log entry.
            long callStartTime = pLog.getCurrentTime();
            // If executeQuery throws, the exception propagates and no log entry or wrapper is
            // created.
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

        // The cast assumes the driver returned an OracleResultSet. setCursor and setCursorAtName
        // unwrap this wrapper again when it is bound back as a cursor.
        return new ResultSetWrapper(m_conn, (OracleResultSet)rs);
    }

    /**
     * Returns the driver's update count unchanged. Timing and logging follow the same rule as
     * execute().
     */
    public int executeUpdate()
        throws SQLException
    {
        int count;

        if(pLog.isInfoEnabled())
        {
            long callStartTime = pLog.getCurrentTime();
            // Timed only on the info-enabled branch. The log call after it runs only if
            // executeUpdate returns normally.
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
     * Returns the driver's ResultSetMetaData without wrapping it, unlike the result set from
     * executeQuery.
     */
    public ResultSetMetaData getMetaData() throws SQLException
    {
        return ((OraclePreparedStatement)m_stmt).getMetaData();
    }

    /**
     * The standard JDBC setters below keep the 1-based parameterIndex and forward the value
     * unchanged.
     */
    public void setArray(int parameterIndex, Array x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setArray(parameterIndex, x);
    }

    /**
     * The int length goes to the driver unchanged; the stream is not read here.
     */
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setAsciiStream(parameterIndex, x, length);
    }

    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBigDecimal(parameterIndex, x);
    }

    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryStream(parameterIndex, x, length);
    }

    public void setBlob(int parameterIndex, Blob x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBlob(parameterIndex, x);
    }

    public void setBoolean(int parameterIndex, boolean x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBoolean(parameterIndex, x);
    }

    public void setByte(int parameterIndex, byte x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setByte(parameterIndex, x);
    }

    /**
     * The byte array reference is forwarded. Later changes to the array by the caller are not
     * guarded against here.
     */
    public void setBytes(int parameterIndex, byte[] x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBytes(parameterIndex, x);
    }

    /**
     * The Reader is handed over as-is. Reading it and checking length are left to the driver.
     */
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setCharacterStream(parameterIndex, reader, length);
    }

    public void setClob(int parameterIndex, Clob x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setClob(parameterIndex, x);
    }

    public void setDate(int parameterIndex, Date x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDate(parameterIndex, x);
    }

    /**
     * The Calendar overloads of setDate, setTime and setTimestamp pass the Calendar through, so
     * the driver uses it to interpret the value.
     */
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDate(parameterIndex, x, cal);
    }

    public void setDouble(int parameterIndex, double x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setDouble(parameterIndex, x);
    }

    public void setFloat(int parameterIndex, float x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setFloat(parameterIndex, x);
    }

    public void setInt(int parameterIndex, int x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setInt(parameterIndex, x);
    }

    public void setLong(int parameterIndex, long x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setLong(parameterIndex, x);
    }

    /**
     * The two setNull forms map to the driver's overloads. The one with typeName is used for named
     * SQL types.
     */
    public void setNull(int parameterIndex, int sqlType) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNull(parameterIndex, sqlType);
    }

    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setNull(parameterIndex, sqlType, typeName);
    }

    /**
     * setObject overloads are resolved by Java at compile time, and each calls the driver overload
     * with the same parameter list.
     */
    public void setObject(int parameterIndex, Object x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObject(parameterIndex, x);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObject(parameterIndex, x, targetSqlType);
    }

    public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setObject(parameterIndex, x, targetSqlType, scale);
    }

    /**
     * Takes java.sql.Ref. setREF and setRefType above take the Oracle REF class.
     */
    public void setRef(int parameterIndex, Ref x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setRef(parameterIndex, x);
    }

    public void setShort(int parameterIndex, short x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setShort(parameterIndex, x);
    }

    public void setString(int parameterIndex, String x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setString(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTime(parameterIndex, x);
    }

    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTime(parameterIndex, x, cal);
    }

    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTimestamp(parameterIndex, x);
    }

    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setTimestamp(parameterIndex, x, cal);
    }

    /**
     * @deprecated
     */
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setUnicodeStream(parameterIndex, x, length);
    }

    /**
     * The binary double binds come in primitive and BINARY_DOUBLE forms, positional and named,
     * four methods in all, each forwarded to its matching driver overload.
     */
    public void setBinaryDouble(int parameterIndex, double x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryDouble(parameterIndex, x);
    }

    public void setBinaryDouble(int parameterIndex, BINARY_DOUBLE x)
        throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryDouble(parameterIndex, x);
    }

    public void setBinaryDoubleAtName(String parameterName, BINARY_DOUBLE x)
        throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryDoubleAtName(parameterName, x);
    }

    public void setBinaryDoubleAtName(String parameterName, double x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryDoubleAtName(parameterName, x);
    }

    /**
     * Same four-way split for binary float: primitive or BINARY_FLOAT, by index or by name.
     */
    public void setBinaryFloat(int parameterIndex, float x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryFloat(parameterIndex, x);
    }

    public void setBinaryFloat(int parameterIndex, BINARY_FLOAT x)
        throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryFloat(parameterIndex, x);
    }

    public void setBinaryFloatAtName(String parameterName, BINARY_FLOAT x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryFloatAtName(parameterName, x);
    }

    public void setBinaryFloatAtName(String parameterName, float x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setBinaryFloatAtName(parameterName, x);
    }

    /**
     * Forwards the URL object without converting it to a string.
     */
    public void setURL(int parameterIndex, URL x) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setURL(parameterIndex, x);
    }

    /**
     * Returns the driver's ParameterMetaData as-is. OracleGetParameterMetaData is the Oracle-typed
     * alternative.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException
    {
        return ((OraclePreparedStatement)m_stmt).getParameterMetaData();
    }

    /**
     * Named form of the CLOB-from-String bind. The string is sent to the driver, which decides how
     * the CLOB is built.
     */
    public void setStringForClobAtName(String name, String data) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStringForClobAtName(name, data);
    }

    /**
     * Positional form of setStringForClobAtName, forwarded the same way.
     */
    public void setStringForClob(int parameterIndex, String data) throws SQLException
    {
        ((OraclePreparedStatement)m_stmt).setStringForClob(parameterIndex, data);
    }

}
