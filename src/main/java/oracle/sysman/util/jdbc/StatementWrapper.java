/*
 * Wraps an Oracle JDBC statement so that its owning ConnectionWrapper learns when the statement is
 * created and closed. The four plain SQL-string execution methods time the driver call into the
 * shared "em.performance" log when info logging is on. Almost every other method forwards
 * unchanged to the wrapped statement. Result sets from executeQuery and getResultSet are wrapped
 * in a ResultSetWrapper tied to the same connection wrapper. The constructor registers the wrapper
 * with the connection, and close tells the connection before closing the driver statement.
 */
package oracle.sysman.util.jdbc;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;

import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OracleResultSetCache;
import oracle.jdbc.OracleStatement;
import oracle.sysman.emSDK.util.performance.PerformanceLog;

/**
 * Package-private, so instances are built only by code in this package; callers outside it see the
 * object only through the OracleStatement interface.
 */
class StatementWrapper
  implements OracleStatement
{
    /**
     * Connection wrapper that receives the created and closing notifications and is handed to each
     * ResultSetWrapper this statement builds.
     */
    protected ConnectionWrapper m_conn;
    /**
     * Driver statement that every call is delegated to; it is set once in the constructor and
     * never replaced.
     */
    protected OracleStatement m_stmt = null;

    /**
     * One logger shared by all instances; isInfoEnabled is checked on each timed call, so
     * switching the level takes effect on the next execution.
     */
    protected static PerformanceLog pLog = (PerformanceLog)PerformanceLog.getInstance("em.performance");

    public StatementWrapper(ConnectionWrapper conn, OracleStatement stmt)
    {
        this.m_conn = conn;
        this.m_stmt = stmt;
        // Registration happens before any SQL runs; a null conn makes the constructor throw
        // NullPointerException after both fields are already assigned.
        this.m_conn.statementCreated(this);
    }

    /**
     * The define and prefetch calls only forward, so their settings reach the driver's result
     * sets, which this class later wraps.
     */
    public void clearDefines() throws SQLException
    {
        this.m_stmt.clearDefines();
    }

    public void defineColumnType(int column, int type) throws SQLException
    {
        this.m_stmt.defineColumnType(column, type);
    }

    public void defineColumnTypeBytes(int column, int type, int maxSize) throws SQLException
    {
        this.m_stmt.defineColumnTypeBytes(column, type, maxSize);
    }

    public void defineColumnType(int column, int type, int maxSize) throws SQLException
    {
        this.m_stmt.defineColumnType(column, type, maxSize);
    }

    public void defineColumnTypeChars(int column, int type, int maxSize) throws SQLException
    {
        this.m_stmt.defineColumnTypeChars(column, type, maxSize);
    }

    public void defineColumnType(int column, int type, int maxSize, short formOfUse) throws SQLException
    {
        this.m_stmt.defineColumnType(column, type, maxSize, formOfUse);
    }

    public void defineColumnType(int column, int type, String typeName) throws SQLException
    {
        this.m_stmt.defineColumnType(column, type, typeName);
    }

    public int getRowPrefetch()
    {
        return this.m_stmt.getRowPrefetch();
    }

    public void setResultSetCache(OracleResultSetCache cache) throws SQLException
    {
        this.m_stmt.setResultSetCache(cache);
    }

    public void setRowPrefetch(int rows) throws SQLException
    {
        this.m_stmt.setRowPrefetch(rows);
    }

    /**
     * Only close notifies m_conn; this keyed close goes straight to the driver, so the connection
     * wrapper is not told about it.
     */
    public void closeWithKey(String key) throws SQLException
    {
        this.m_stmt.closeWithKey(key);
    }

    public int creationState()
    {
        return this.m_stmt.creationState();
    }

    public boolean isNCHAR(int index)
            throws SQLException
    {
        return this.m_stmt.isNCHAR(index);
    }

    public void addBatch(String sql) throws SQLException
    {
        this.m_stmt.addBatch(sql);
    }

    public void cancel() throws SQLException
    {
        this.m_stmt.cancel();
    }

    public void clearBatch() throws SQLException
    {
        this.m_stmt.clearBatch();
    }

    public void clearWarnings() throws SQLException
    {
        this.m_stmt.clearWarnings();
    }

    /**
     * The notification comes first, so if the driver close throws, the connection wrapper has
     * already been told the statement is closing.
     */
    public void close() throws SQLException
    {
        this.m_conn.statementClosing(this);
        this.m_stmt.close();
    }

    public boolean execute(String sql) throws SQLException
    {
        boolean result;
        // Start and end times bracket only the driver call; if the driver throws, the log call is
        // skipped and nothing is recorded. For example, start 1000 and end 1250 log a span of 250
        // under the method's tag.
        if (pLog.isInfoEnabled())
        {
            long start = pLog.getCurrentTime();
            result = this.m_stmt.execute(sql);
            long end = pLog.getCurrentTime();
            pLog.log(start, end, "StatementWrapper.execute(String)", 0);
        }
        else
        {
            result = this.m_stmt.execute(sql);
        }
        return result;
    }

    public int[] executeBatch() throws SQLException
    {
        int[] counts;
        // Batch timing covers the whole batch as one logged span, not one span per statement.
        if (pLog.isInfoEnabled())
        {
            long start = pLog.getCurrentTime();
            counts = this.m_stmt.executeBatch();
            long end = pLog.getCurrentTime();
            pLog.log(start, end, "StatementWrapper.executeBatch()", 0);
        }
        else
        {
            counts = this.m_stmt.executeBatch();
        }
        return counts;
    }

    public ResultSet executeQuery(String sql) throws SQLException
    {
        ResultSet resultSet;
        if (pLog.isInfoEnabled())
        {
            long start = pLog.getCurrentTime();
            resultSet = this.m_stmt.executeQuery(sql);
            long end = pLog.getCurrentTime();
            pLog.log(start, end, "StatementWrapper.executeQuery(String)", 0);
        }
        else
        {
            resultSet = this.m_stmt.executeQuery(sql);
        }
        // Wrapping happens after the end time is read, so the logged span excludes it. The cast
        // throws ClassCastException if the driver returns something other than an OracleResultSet.
        return new ResultSetWrapper(this.m_conn, (OracleResultSet)resultSet);
    }

    public int executeUpdate(String sql) throws SQLException
    {
        int count;
        if (pLog.isInfoEnabled())
        {
            long start = pLog.getCurrentTime();
            count = this.m_stmt.executeUpdate(sql);
            long end = pLog.getCurrentTime();
            pLog.log(start, end, "StatementWrapper.executeUpdate(String)", 0);
        }
        else
        {
            count = this.m_stmt.executeUpdate(sql);
        }
        return count;
    }

    /**
     * Returns the driver's connection, not m_conn, so callers holding it bypass the connection
     * wrapper.
     */
    public Connection getConnection() throws SQLException
    {
        return this.m_stmt.getConnection();
    }

    public int getFetchDirection() throws SQLException
    {
        return this.m_stmt.getFetchDirection();
    }

    public int getFetchSize() throws SQLException
    {
        return this.m_stmt.getFetchSize();
    }

    public int getMaxFieldSize() throws SQLException
    {
        return this.m_stmt.getMaxFieldSize();
    }

    public int getMaxRows() throws SQLException
    {
        return this.m_stmt.getMaxRows();
    }

    public boolean getMoreResults() throws SQLException
    {
        return this.m_stmt.getMoreResults();
    }

    public boolean getMoreResults(int current)
            throws SQLException
    {
        return this.m_stmt.getMoreResults(current);
    }

    /**
     * The generated-keys result set is returned as the driver gives it, without a
     * ResultSetWrapper.
     */
    public ResultSet getGeneratedKeys()
            throws SQLException
    {
        return this.m_stmt.getGeneratedKeys();
    }

    /**
     * The key-returning execute and executeUpdate overloads are not timed and go straight to the
     * driver.
     */
    public int executeUpdate(String sql, int autoGeneratedKeys)
            throws SQLException
    {
        return this.m_stmt.executeUpdate(sql, autoGeneratedKeys);
    }

    public int executeUpdate(String sql, int[] columnIndexes)
            throws SQLException
    {
        return this.m_stmt.executeUpdate(sql, columnIndexes);
    }

    public int executeUpdate(String sql, String[] columnNames)
            throws SQLException
    {
        return this.m_stmt.executeUpdate(sql, columnNames);
    }

    public boolean execute(String sql, int autoGeneratedKeys)
            throws SQLException
    {
        return this.m_stmt.execute(sql, autoGeneratedKeys);
    }

    public boolean execute(String sql, int[] columnIndexes)
            throws SQLException
    {
        return this.m_stmt.execute(sql, columnIndexes);
    }

    public boolean execute(String sql, String[] columnNames)
            throws SQLException
    {
        return this.m_stmt.execute(sql, columnNames);
    }

    public int getResultSetHoldability()
            throws SQLException
    {
        return this.m_stmt.getResultSetHoldability();
    }

    public int getQueryTimeout() throws SQLException
    {
        return this.m_stmt.getQueryTimeout();
    }

    /**
     * Each call builds a new ResultSetWrapper around whatever result the driver currently holds,
     * so two calls give two distinct wrapper objects.
     */
    public ResultSet getResultSet() throws SQLException
    {
        ResultSet resultSet = this.m_stmt.getResultSet();
        // The driver returns null when the current result is an update count or there are no more
        // results; null is passed through rather than wrapped.
        if (resultSet == null)
        {
            return null;
        }
        return new ResultSetWrapper(this.m_conn, (OracleResultSet)resultSet);
    }

    public int getResultSetConcurrency() throws SQLException
    {
        return this.m_stmt.getResultSetConcurrency();
    }

    public int getResultSetType() throws SQLException
    {
        return this.m_stmt.getResultSetType();
    }

    public int getUpdateCount() throws SQLException
    {
        return this.m_stmt.getUpdateCount();
    }

    public SQLWarning getWarnings() throws SQLException
    {
        return this.m_stmt.getWarnings();
    }

    public void setCursorName(String name) throws SQLException
    {
        this.m_stmt.setCursorName(name);
    }

    public void setEscapeProcessing(boolean enable) throws SQLException
    {
        this.m_stmt.setEscapeProcessing(enable);
    }

    public void setFetchDirection(int direction) throws SQLException
    {
        this.m_stmt.setFetchDirection(direction);
    }

    public void setFetchSize(int rows) throws SQLException
    {
        this.m_stmt.setFetchSize(rows);
    }

    public void setMaxFieldSize(int max) throws SQLException
    {
        this.m_stmt.setMaxFieldSize(max);
    }

    public void setMaxRows(int max) throws SQLException
    {
        this.m_stmt.setMaxRows(max);
    }

    public void setQueryTimeout(int seconds) throws SQLException
    {
        this.m_stmt.setQueryTimeout(seconds);
    }
}
