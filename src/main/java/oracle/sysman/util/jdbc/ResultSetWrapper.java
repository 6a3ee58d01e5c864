/*
 * Forwards each result set call to a driver result set, while the owning connection wrapper sees
 * the set's life: the constructor reports the new wrapper to it, and close reports the closing
 * before the driver's set is closed. getStatement prefers the statement given at construction over
 * the driver's own, and unwrap and isWrapperFor answer for the wrapper itself before asking the
 * driver. No other state is kept here; the cursor position, warnings, fetch settings and closed
 * state all live in the driver's set, so the remaining methods pass their arguments and results
 * straight through.
 */
package oracle.sysman.util.jdbc;

import oracle.jdbc.OracleResultSet;

/**
 * A result set of a wrapped repository connection: every call goes to the
 * driver's result set; the connection wrapper is told when it is created
 * and closed (so that leaked result sets can be reported), and
 * getStatement gives the statement the caller used.
 */
public class ResultSetWrapper implements OracleResultSet
{
    /**
     * Must not be null: the constructor calls it at once, and a null would throw
     * NullPointerException before the wrapper exists.
     */
    private final ConnectionWrapper m_conn;
    /**
     * Receives every forwarded call; no method checks it for null, so a null would fail on the
     * first call.
     */
    private final OracleResultSet m_rs;
    /**
     * May be null, in which case getStatement asks the driver's set instead.
     */
    private final java.sql.Statement m_stmt;

    /**
     * For callers without a statement to hand back.
     */
    public ResultSetWrapper(ConnectionWrapper conn, OracleResultSet rs)
    {
        this(conn, rs, null);
    }

    /**
     * The fields are set before the connection wrapper is called, so the object it receives in
     * resultSetCreated already holds its connection, result set and statement.
     */
    public ResultSetWrapper(ConnectionWrapper conn, OracleResultSet rs, java.sql.Statement stmt)
    {
        m_conn = conn;
        m_rs = rs;
        m_stmt = stmt;
        // Reporting from the constructor means each wrapper built is reported; one never closed
        // through close gets no matching resultSetClosing call.
        m_conn.resultSetCreated(this);
    }

    /** The driver's result set. */
    public OracleResultSet getUnwrappedResultSet()
    {
        // Calls made on this object skip the wrapper; closing it directly gives the connection
        // wrapper no resultSetClosing call.
        return m_rs;
    }

    /**
     * The connection wrapper is told first and the driver's set closed second, so if the driver's
     * close throws, the connection wrapper has already been told. Nothing here records that the
     * set is closed, so a second close calls resultSetClosing again.
     */
    public void close() throws java.sql.SQLException
    {
        m_conn.resultSetClosing(this);
        m_rs.close();
    }

    /**
     * Example: a set built with statement s returns s; one built by the two-argument constructor
     * returns whatever the driver's set reports.
     */
    public java.sql.Statement getStatement() throws java.sql.SQLException
    {
        return m_stmt != null ? m_stmt : m_rs.getStatement();
    }

    /**
     * Example: unwrap(java.sql.ResultSet.class) or unwrap(OracleResultSet.class) returns this
     * wrapper, so the caller stays on the wrapped path; a type the wrapper does not implement goes
     * to the driver's set, which throws SQLException when it cannot supply it, per JDBC.
     */
    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException
    {
        return iface.isInstance(this) ? iface.cast(this) : m_rs.unwrap(iface);
    }

    /**
     * True for any type unwrap's first branch would return the wrapper for; otherwise the driver's
     * set decides.
     */
    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException
    {
        return iface.isInstance(this) || m_rs.isWrapperFor(iface);
    }

    /**
     * Cursor moves from here on are the driver's own; absolute takes a 1-based row, and a negative
     * value counts from the end, so -1 is the last row and 0 is before the first, per JDBC.
     */
    public boolean absolute(int p0) throws java.sql.SQLException
    {
        return m_rs.absolute(p0);
    }

    /**
     * Scrollable sets only; on a forward-only set the driver throws SQLException.
     */
    public void afterLast() throws java.sql.SQLException
    {
        m_rs.afterLast();
    }

    public void beforeFirst() throws java.sql.SQLException
    {
        m_rs.beforeFirst();
    }

    /**
     * Drops updater changes made to the current row; once updateRow has run there is nothing left
     * to drop.
     */
    public void cancelRowUpdates() throws java.sql.SQLException
    {
        m_rs.cancelRowUpdates();
    }

    /**
     * After this, getWarnings returns null until the driver records a new warning.
     */
    public void clearWarnings() throws java.sql.SQLException
    {
        m_rs.clearWarnings();
    }

    /**
     * Deletes from both the set and the database; JDBC does not allow it on the insert row.
     */
    public void deleteRow() throws java.sql.SQLException
    {
        m_rs.deleteRow();
    }

    /**
     * Maps a column label to the 1-based index that the int overloads below take; an unknown label
     * gives SQLException.
     */
    public int findColumn(String p0) throws java.sql.SQLException
    {
        return m_rs.findColumn(p0);
    }

    public boolean first() throws java.sql.SQLException
    {
        return m_rs.first();
    }

    /**
     * From here each getter comes in a label (String) form and an index (int) form, and each calls
     * the driver's method of the same form, so labels are resolved by the driver, not here.
     */
    public java.sql.Array getArray(String p0) throws java.sql.SQLException
    {
        return m_rs.getArray(p0);
    }

    public java.sql.Array getArray(int p0) throws java.sql.SQLException
    {
        return m_rs.getArray(p0);
    }

    /**
     * Per JDBC, a stream returned by a getter must be read fully before another column is read or
     * the cursor moves, as the driver may reuse it.
     */
    public java.io.InputStream getAsciiStream(String p0) throws java.sql.SQLException
    {
        return m_rs.getAsciiStream(p0);
    }

    public java.io.InputStream getAsciiStream(int p0) throws java.sql.SQLException
    {
        return m_rs.getAsciiStream(p0);
    }

    /**
     * The overloads with a scale argument are deprecated in java.sql.ResultSet and are passed
     * through unchanged.
     */
    public java.math.BigDecimal getBigDecimal(String p0, int p1) throws java.sql.SQLException
    {
        return m_rs.getBigDecimal(p0, p1);
    }

    public java.math.BigDecimal getBigDecimal(String p0) throws java.sql.SQLException
    {
        return m_rs.getBigDecimal(p0);
    }

    public java.math.BigDecimal getBigDecimal(int p0, int p1) throws java.sql.SQLException
    {
        return m_rs.getBigDecimal(p0, p1);
    }

    public java.math.BigDecimal getBigDecimal(int p0) throws java.sql.SQLException
    {
        return m_rs.getBigDecimal(p0);
    }

    public java.io.InputStream getBinaryStream(String p0) throws java.sql.SQLException
    {
        return m_rs.getBinaryStream(p0);
    }

    public java.io.InputStream getBinaryStream(int p0) throws java.sql.SQLException
    {
        return m_rs.getBinaryStream(p0);
    }

    /**
     * Blob, Clob and similar locators belong to the driver; the wrapper does not report them to
     * the connection wrapper.
     */
    public java.sql.Blob getBlob(String p0) throws java.sql.SQLException
    {
        return m_rs.getBlob(p0);
    }

    public java.sql.Blob getBlob(int p0) throws java.sql.SQLException
    {
        return m_rs.getBlob(p0);
    }

    /**
     * Primitive getters return false or 0 for SQL NULL; call wasNull right after to tell a NULL
     * from a real zero.
     */
    public boolean getBoolean(String p0) throws java.sql.SQLException
    {
        return m_rs.getBoolean(p0);
    }

    public boolean getBoolean(int p0) throws java.sql.SQLException
    {
        return m_rs.getBoolean(p0);
    }

    public byte getByte(String p0) throws java.sql.SQLException
    {
        return m_rs.getByte(p0);
    }

    public byte getByte(int p0) throws java.sql.SQLException
    {
        return m_rs.getByte(p0);
    }

    public byte[] getBytes(String p0) throws java.sql.SQLException
    {
        return m_rs.getBytes(p0);
    }

    public byte[] getBytes(int p0) throws java.sql.SQLException
    {
        return m_rs.getBytes(p0);
    }

    public java.io.Reader getCharacterStream(String p0) throws java.sql.SQLException
    {
        return m_rs.getCharacterStream(p0);
    }

    public java.io.Reader getCharacterStream(int p0) throws java.sql.SQLException
    {
        return m_rs.getCharacterStream(p0);
    }

    public java.sql.Clob getClob(String p0) throws java.sql.SQLException
    {
        return m_rs.getClob(p0);
    }

    public java.sql.Clob getClob(int p0) throws java.sql.SQLException
    {
        return m_rs.getClob(p0);
    }

    /**
     * Whether the set is read-only or updatable, which decides whether the updater methods below
     * are allowed.
     */
    public int getConcurrency() throws java.sql.SQLException
    {
        return m_rs.getConcurrency();
    }

    public String getCursorName() throws java.sql.SQLException
    {
        return m_rs.getCursorName();
    }

    /**
     * The Calendar overloads have the driver build the value in that calendar's time zone instead
     * of the JVM default.
     */
    public java.sql.Date getDate(String p0, java.util.Calendar p1) throws java.sql.SQLException
    {
        return m_rs.getDate(p0, p1);
    }

    public java.sql.Date getDate(String p0) throws java.sql.SQLException
    {
        return m_rs.getDate(p0);
    }

    public java.sql.Date getDate(int p0, java.util.Calendar p1) throws java.sql.SQLException
    {
        return m_rs.getDate(p0, p1);
    }

    public java.sql.Date getDate(int p0) throws java.sql.SQLException
    {
        return m_rs.getDate(p0);
    }

    public double getDouble(String p0) throws java.sql.SQLException
    {
        return m_rs.getDouble(p0);
    }

    public double getDouble(int p0) throws java.sql.SQLException
    {
        return m_rs.getDouble(p0);
    }

    /**
     * The driver's current fetch settings, as set by setFetchDirection and setFetchSize or by the
     * statement.
     */
    public int getFetchDirection() throws java.sql.SQLException
    {
        return m_rs.getFetchDirection();
    }

    public int getFetchSize() throws java.sql.SQLException
    {
        return m_rs.getFetchSize();
    }

    public float getFloat(String p0) throws java.sql.SQLException
    {
        return m_rs.getFloat(p0);
    }

    public float getFloat(int p0) throws java.sql.SQLException
    {
        return m_rs.getFloat(p0);
    }

    public int getHoldability() throws java.sql.SQLException
    {
        return m_rs.getHoldability();
    }

    public int getInt(String p0) throws java.sql.SQLException
    {
        return m_rs.getInt(p0);
    }

    public int getInt(int p0) throws java.sql.SQLException
    {
        return m_rs.getInt(p0);
    }

    public long getLong(String p0) throws java.sql.SQLException
    {
        return m_rs.getLong(p0);
    }

    public long getLong(int p0) throws java.sql.SQLException
    {
        return m_rs.getLong(p0);
    }

    /**
     * Metadata comes straight from the driver's set and is not wrapped.
     */
    public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException
    {
        return m_rs.getMetaData();
    }

    /**
     * The N-prefixed getters read national character columns.
     */
    public java.io.Reader getNCharacterStream(String p0) throws java.sql.SQLException
    {
        return m_rs.getNCharacterStream(p0);
    }

    public java.io.Reader getNCharacterStream(int p0) throws java.sql.SQLException
    {
        return m_rs.getNCharacterStream(p0);
    }

    public java.sql.NClob getNClob(String p0) throws java.sql.SQLException
    {
        return m_rs.getNClob(p0);
    }

    public java.sql.NClob getNClob(int p0) throws java.sql.SQLException
    {
        return m_rs.getNClob(p0);
    }

    public String getNString(String p0) throws java.sql.SQLException
    {
        return m_rs.getNString(p0);
    }

    public String getNString(int p0) throws java.sql.SQLException
    {
        return m_rs.getNString(p0);
    }

    /**
     * The typed overloads convert to the requested class in the driver; a conversion it does not
     * support gives SQLException.
     */
    public <T> T getObject(String p0, Class<T> p1) throws java.sql.SQLException
    {
        return m_rs.getObject(p0, p1);
    }

    /**
     * The map names Java classes for SQL user-defined types; a type not in the map is returned in
     * the driver's default form, per JDBC.
     */
    public Object getObject(String p0, java.util.Map<String, Class<?>> p1) throws java.sql.SQLException
    {
        return m_rs.getObject(p0, p1);
    }

    public Object getObject(String p0) throws java.sql.SQLException
    {
        return m_rs.getObject(p0);
    }

    public <T> T getObject(int p0, Class<T> p1) throws java.sql.SQLException
    {
        return m_rs.getObject(p0, p1);
    }

    public Object getObject(int p0, java.util.Map<String, Class<?>> p1) throws java.sql.SQLException
    {
        return m_rs.getObject(p0, p1);
    }

    /**
     * Returns null for SQL NULL; otherwise the driver's default Java type for the column.
     */
    public Object getObject(int p0) throws java.sql.SQLException
    {
        return m_rs.getObject(p0);
    }

    public java.sql.Ref getRef(String p0) throws java.sql.SQLException
    {
        return m_rs.getRef(p0);
    }

    public java.sql.Ref getRef(int p0) throws java.sql.SQLException
    {
        return m_rs.getRef(p0);
    }

    /**
     * 0 when there is no current row, for instance before the first row or after the last, per
     * JDBC.
     */
    public int getRow() throws java.sql.SQLException
    {
        return m_rs.getRow();
    }

    public java.sql.RowId getRowId(String p0) throws java.sql.SQLException
    {
        return m_rs.getRowId(p0);
    }

    public java.sql.RowId getRowId(int p0) throws java.sql.SQLException
    {
        return m_rs.getRowId(p0);
    }

    public java.sql.SQLXML getSQLXML(String p0) throws java.sql.SQLException
    {
        return m_rs.getSQLXML(p0);
    }

    public java.sql.SQLXML getSQLXML(int p0) throws java.sql.SQLException
    {
        return m_rs.getSQLXML(p0);
    }

    public short getShort(String p0) throws java.sql.SQLException
    {
        return m_rs.getShort(p0);
    }

    public short getShort(int p0) throws java.sql.SQLException
    {
        return m_rs.getShort(p0);
    }

    /**
     * Unlike the primitive getters, returns null for SQL NULL.
     */
    public String getString(String p0) throws java.sql.SQLException
    {
        return m_rs.getString(p0);
    }

    public String getString(int p0) throws java.sql.SQLException
    {
        return m_rs.getString(p0);
    }

    public java.sql.Time getTime(String p0, java.util.Calendar p1) throws java.sql.SQLException
    {
        return m_rs.getTime(p0, p1);
    }

    public java.sql.Time getTime(String p0) throws java.sql.SQLException
    {
        return m_rs.getTime(p0);
    }

    public java.sql.Time getTime(int p0, java.util.Calendar p1) throws java.sql.SQLException
    {
        return m_rs.getTime(p0, p1);
    }

    public java.sql.Time getTime(int p0) throws java.sql.SQLException
    {
        return m_rs.getTime(p0);
    }

    /**
     * As with getDate, the Calendar overloads fix the time zone the driver builds the value in.
     */
    public java.sql.Timestamp getTimestamp(String p0, java.util.Calendar p1) throws java.sql.SQLException
    {
        return m_rs.getTimestamp(p0, p1);
    }

    public java.sql.Timestamp getTimestamp(String p0) throws java.sql.SQLException
    {
        return m_rs.getTimestamp(p0);
    }

    public java.sql.Timestamp getTimestamp(int p0, java.util.Calendar p1) throws java.sql.SQLException
    {
        return m_rs.getTimestamp(p0, p1);
    }

    public java.sql.Timestamp getTimestamp(int p0) throws java.sql.SQLException
    {
        return m_rs.getTimestamp(p0);
    }

    /**
     * Forward-only or scrollable, which decides whether absolute, previous, first, last and the
     * other cursor moves are allowed.
     */
    public int getType() throws java.sql.SQLException
    {
        return m_rs.getType();
    }

    public java.net.URL getURL(String p0) throws java.sql.SQLException
    {
        return m_rs.getURL(p0);
    }

    public java.net.URL getURL(int p0) throws java.sql.SQLException
    {
        return m_rs.getURL(p0);
    }

    /**
     * Deprecated in java.sql.ResultSet; passed through unchanged.
     */
    public java.io.InputStream getUnicodeStream(String p0) throws java.sql.SQLException
    {
        return m_rs.getUnicodeStream(p0);
    }

    public java.io.InputStream getUnicodeStream(int p0) throws java.sql.SQLException
    {
        return m_rs.getUnicodeStream(p0);
    }

    /**
     * The driver's warning chain for this set; clearWarnings empties it.
     */
    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException
    {
        return m_rs.getWarnings();
    }

    /**
     * Must follow moveToInsertRow and the updater calls for the insert row's columns; it writes
     * that row to the set and the database.
     */
    public void insertRow() throws java.sql.SQLException
    {
        m_rs.insertRow();
    }

    public boolean isAfterLast() throws java.sql.SQLException
    {
        return m_rs.isAfterLast();
    }

    public boolean isBeforeFirst() throws java.sql.SQLException
    {
        return m_rs.isBeforeFirst();
    }

    /**
     * After close through this wrapper it reports true, since close reaches the driver's set.
     */
    public boolean isClosed() throws java.sql.SQLException
    {
        return m_rs.isClosed();
    }

    public boolean isFirst() throws java.sql.SQLException
    {
        return m_rs.isFirst();
    }

    public boolean isLast() throws java.sql.SQLException
    {
        return m_rs.isLast();
    }

    public boolean last() throws java.sql.SQLException
    {
        return m_rs.last();
    }

    /**
     * Leaves the insert row and returns to the row the cursor was on before moveToInsertRow.
     */
    public void moveToCurrentRow() throws java.sql.SQLException
    {
        m_rs.moveToCurrentRow();
    }

    public void moveToInsertRow() throws java.sql.SQLException
    {
        m_rs.moveToInsertRow();
    }

    /**
     * Advances the driver's cursor and returns false once past the last row; nothing here counts
     * rows or reports the end to the connection wrapper.
     */
    public boolean next() throws java.sql.SQLException
    {
        return m_rs.next();
    }

    public boolean previous() throws java.sql.SQLException
    {
        return m_rs.previous();
    }

    /**
     * Rereads the current row from the database and drops updater changes not yet sent with
     * updateRow.
     */
    public void refreshRow() throws java.sql.SQLException
    {
        m_rs.refreshRow();
    }

    /**
     * Moves a signed number of rows from the current one; relative(0) stays on the current row.
     */
    public boolean relative(int p0) throws java.sql.SQLException
    {
        return m_rs.relative(p0);
    }

    /**
     * These three report what the driver can detect about the current row; JDBC lets a driver
     * return false when it cannot detect the change.
     */
    public boolean rowDeleted() throws java.sql.SQLException
    {
        return m_rs.rowDeleted();
    }

    public boolean rowInserted() throws java.sql.SQLException
    {
        return m_rs.rowInserted();
    }

    public boolean rowUpdated() throws java.sql.SQLException
    {
        return m_rs.rowUpdated();
    }

    /**
     * Hints to the driver; setFetchSize(0) leaves the number of rows per round trip to the driver.
     */
    public void setFetchDirection(int p0) throws java.sql.SQLException
    {
        m_rs.setFetchDirection(p0);
    }

    public void setFetchSize(int p0) throws java.sql.SQLException
    {
        m_rs.setFetchSize(p0);
    }

    /**
     * Updater methods change only the current row or the insert row in the set; the database
     * changes when updateRow or insertRow follows.
     */
    public void updateArray(String p0, java.sql.Array p1) throws java.sql.SQLException
    {
        m_rs.updateArray(p0, p1);
    }

    public void updateArray(int p0, java.sql.Array p1) throws java.sql.SQLException
    {
        m_rs.updateArray(p0, p1);
    }

    /**
     * The int, long and unsized forms differ only in how the length is given; the unsized form
     * reads the stream to its end.
     */
    public void updateAsciiStream(String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException
    {
        m_rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(String p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        m_rs.updateAsciiStream(p0, p1);
    }

    public void updateAsciiStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException
    {
        m_rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateAsciiStream(p0, p1, p2);
    }

    public void updateAsciiStream(int p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        m_rs.updateAsciiStream(p0, p1);
    }

    /**
     * Like the other updaters, these take either a column label or a 1-based index.
     */
    public void updateBigDecimal(String p0, java.math.BigDecimal p1) throws java.sql.SQLException
    {
        m_rs.updateBigDecimal(p0, p1);
    }

    public void updateBigDecimal(int p0, java.math.BigDecimal p1) throws java.sql.SQLException
    {
        m_rs.updateBigDecimal(p0, p1);
    }

    public void updateBinaryStream(String p0, java.io.InputStream p1, int p2) throws java.sql.SQLException
    {
        m_rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(String p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        m_rs.updateBinaryStream(p0, p1);
    }

    public void updateBinaryStream(int p0, java.io.InputStream p1, int p2) throws java.sql.SQLException
    {
        m_rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateBinaryStream(p0, p1, p2);
    }

    public void updateBinaryStream(int p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        m_rs.updateBinaryStream(p0, p1);
    }

    /**
     * The stream forms build the LOB from the stream's data; the Blob form takes an existing Blob
     * value.
     */
    public void updateBlob(String p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateBlob(p0, p1, p2);
    }

    public void updateBlob(String p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        m_rs.updateBlob(p0, p1);
    }

    public void updateBlob(String p0, java.sql.Blob p1) throws java.sql.SQLException
    {
        m_rs.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, java.io.InputStream p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateBlob(p0, p1, p2);
    }

    public void updateBlob(int p0, java.io.InputStream p1) throws java.sql.SQLException
    {
        m_rs.updateBlob(p0, p1);
    }

    public void updateBlob(int p0, java.sql.Blob p1) throws java.sql.SQLException
    {
        m_rs.updateBlob(p0, p1);
    }

    public void updateBoolean(String p0, boolean p1) throws java.sql.SQLException
    {
        m_rs.updateBoolean(p0, p1);
    }

    public void updateBoolean(int p0, boolean p1) throws java.sql.SQLException
    {
        m_rs.updateBoolean(p0, p1);
    }

    public void updateByte(String p0, byte p1) throws java.sql.SQLException
    {
        m_rs.updateByte(p0, p1);
    }

    public void updateByte(int p0, byte p1) throws java.sql.SQLException
    {
        m_rs.updateByte(p0, p1);
    }

    public void updateBytes(String p0, byte[] p1) throws java.sql.SQLException
    {
        m_rs.updateBytes(p0, p1);
    }

    public void updateBytes(int p0, byte[] p1) throws java.sql.SQLException
    {
        m_rs.updateBytes(p0, p1);
    }

    /**
     * Same length rules as updateAsciiStream, for character data from a Reader.
     */
    public void updateCharacterStream(String p0, java.io.Reader p1, int p2) throws java.sql.SQLException
    {
        m_rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        m_rs.updateCharacterStream(p0, p1);
    }

    public void updateCharacterStream(int p0, java.io.Reader p1, int p2) throws java.sql.SQLException
    {
        m_rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateCharacterStream(p0, p1, p2);
    }

    public void updateCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        m_rs.updateCharacterStream(p0, p1);
    }

    public void updateClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateClob(p0, p1, p2);
    }

    public void updateClob(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        m_rs.updateClob(p0, p1);
    }

    public void updateClob(String p0, java.sql.Clob p1) throws java.sql.SQLException
    {
        m_rs.updateClob(p0, p1);
    }

    public void updateClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateClob(p0, p1, p2);
    }

    public void updateClob(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        m_rs.updateClob(p0, p1);
    }

    public void updateClob(int p0, java.sql.Clob p1) throws java.sql.SQLException
    {
        m_rs.updateClob(p0, p1);
    }

    /**
     * These date and time updaters take no Calendar, so the driver uses its default time zone.
     */
    public void updateDate(String p0, java.sql.Date p1) throws java.sql.SQLException
    {
        m_rs.updateDate(p0, p1);
    }

    public void updateDate(int p0, java.sql.Date p1) throws java.sql.SQLException
    {
        m_rs.updateDate(p0, p1);
    }

    public void updateDouble(String p0, double p1) throws java.sql.SQLException
    {
        m_rs.updateDouble(p0, p1);
    }

    public void updateDouble(int p0, double p1) throws java.sql.SQLException
    {
        m_rs.updateDouble(p0, p1);
    }

    public void updateFloat(String p0, float p1) throws java.sql.SQLException
    {
        m_rs.updateFloat(p0, p1);
    }

    public void updateFloat(int p0, float p1) throws java.sql.SQLException
    {
        m_rs.updateFloat(p0, p1);
    }

    public void updateInt(String p0, int p1) throws java.sql.SQLException
    {
        m_rs.updateInt(p0, p1);
    }

    public void updateInt(int p0, int p1) throws java.sql.SQLException
    {
        m_rs.updateInt(p0, p1);
    }

    public void updateLong(String p0, long p1) throws java.sql.SQLException
    {
        m_rs.updateLong(p0, p1);
    }

    public void updateLong(int p0, long p1) throws java.sql.SQLException
    {
        m_rs.updateLong(p0, p1);
    }

    /**
     * National character versions of the updaters above.
     */
    public void updateNCharacterStream(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateNCharacterStream(p0, p1, p2);
    }

    public void updateNCharacterStream(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        m_rs.updateNCharacterStream(p0, p1);
    }

    public void updateNCharacterStream(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateNCharacterStream(p0, p1, p2);
    }

    public void updateNCharacterStream(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        m_rs.updateNCharacterStream(p0, p1);
    }

    public void updateNClob(String p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateNClob(p0, p1, p2);
    }

    public void updateNClob(String p0, java.io.Reader p1) throws java.sql.SQLException
    {
        m_rs.updateNClob(p0, p1);
    }

    public void updateNClob(String p0, java.sql.NClob p1) throws java.sql.SQLException
    {
        m_rs.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, java.io.Reader p1, long p2) throws java.sql.SQLException
    {
        m_rs.updateNClob(p0, p1, p2);
    }

    public void updateNClob(int p0, java.io.Reader p1) throws java.sql.SQLException
    {
        m_rs.updateNClob(p0, p1);
    }

    public void updateNClob(int p0, java.sql.NClob p1) throws java.sql.SQLException
    {
        m_rs.updateNClob(p0, p1);
    }

    public void updateNString(String p0, String p1) throws java.sql.SQLException
    {
        m_rs.updateNString(p0, p1);
    }

    public void updateNString(int p0, String p1) throws java.sql.SQLException
    {
        m_rs.updateNString(p0, p1);
    }

    /**
     * Sets the column to SQL NULL in the current or insert row.
     */
    public void updateNull(String p0) throws java.sql.SQLException
    {
        m_rs.updateNull(p0);
    }

    public void updateNull(int p0) throws java.sql.SQLException
    {
        m_rs.updateNull(p0);
    }

    /**
     * The int after the value is the scale for a BigDecimal and the length for an InputStream or
     * Reader; other types ignore it, per JDBC.
     */
    public void updateObject(String p0, Object p1, int p2) throws java.sql.SQLException
    {
        m_rs.updateObject(p0, p1, p2);
    }

    public void updateObject(String p0, Object p1) throws java.sql.SQLException
    {
        m_rs.updateObject(p0, p1);
    }

    public void updateObject(int p0, Object p1, int p2) throws java.sql.SQLException
    {
        m_rs.updateObject(p0, p1, p2);
    }

    public void updateObject(int p0, Object p1) throws java.sql.SQLException
    {
        m_rs.updateObject(p0, p1);
    }

    public void updateRef(String p0, java.sql.Ref p1) throws java.sql.SQLException
    {
        m_rs.updateRef(p0, p1);
    }

    public void updateRef(int p0, java.sql.Ref p1) throws java.sql.SQLException
    {
        m_rs.updateRef(p0, p1);
    }

    /**
     * Writes the current row's updater changes to the database; JDBC does not allow it on the
     * insert row.
     */
    public void updateRow() throws java.sql.SQLException
    {
        m_rs.updateRow();
    }

    public void updateRowId(String p0, java.sql.RowId p1) throws java.sql.SQLException
    {
        m_rs.updateRowId(p0, p1);
    }

    public void updateRowId(int p0, java.sql.RowId p1) throws java.sql.SQLException
    {
        m_rs.updateRowId(p0, p1);
    }

    public void updateSQLXML(String p0, java.sql.SQLXML p1) throws java.sql.SQLException
    {
        m_rs.updateSQLXML(p0, p1);
    }

    public void updateSQLXML(int p0, java.sql.SQLXML p1) throws java.sql.SQLException
    {
        m_rs.updateSQLXML(p0, p1);
    }

    public void updateShort(String p0, short p1) throws java.sql.SQLException
    {
        m_rs.updateShort(p0, p1);
    }

    public void updateShort(int p0, short p1) throws java.sql.SQLException
    {
        m_rs.updateShort(p0, p1);
    }

    /**
     * A null value sets the column to SQL NULL, like updateNull.
     */
    public void updateString(String p0, String p1) throws java.sql.SQLException
    {
        m_rs.updateString(p0, p1);
    }

    public void updateString(int p0, String p1) throws java.sql.SQLException
    {
        m_rs.updateString(p0, p1);
    }

    public void updateTime(String p0, java.sql.Time p1) throws java.sql.SQLException
    {
        m_rs.updateTime(p0, p1);
    }

    public void updateTime(int p0, java.sql.Time p1) throws java.sql.SQLException
    {
        m_rs.updateTime(p0, p1);
    }

    public void updateTimestamp(String p0, java.sql.Timestamp p1) throws java.sql.SQLException
    {
        m_rs.updateTimestamp(p0, p1);
    }

    public void updateTimestamp(int p0, java.sql.Timestamp p1) throws java.sql.SQLException
    {
        m_rs.updateTimestamp(p0, p1);
    }

    /**
     * Answers for the last column read through any getter of this wrapper, since every getter
     * reaches the same driver set; call it right after that getter and before another.
     */
    public boolean wasNull() throws java.sql.SQLException
    {
        return m_rs.wasNull();
    }

}
