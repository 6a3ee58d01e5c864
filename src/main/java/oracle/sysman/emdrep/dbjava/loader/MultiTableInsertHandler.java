package oracle.sysman.emdrep.dbjava.loader;

import java.sql.SQLException;

/**
 * Executes each row the loader binds (its table's insert, or the update when
 * the row's key is there already), counts the rows and commits every commitInterval rows
 * (after sending the pending statement batches), so that a large upload
 * does not hold one long transaction.
 */
public class MultiTableInsertHandler
{
    private final XMLLoaderContext m_ctxt;
    private final int m_commitInterval;
    private int m_rowsProcessed;
    private int m_sinceCommit;

    public MultiTableInsertHandler(XMLLoaderContext ctxt, int commitInterval)
    {
        m_ctxt = ctxt;
        m_commitInterval = commitInterval;
    }

    /** Starts a new upload. */
    public void init()
    {
        m_rowsProcessed = 0;
        m_sinceCommit = 0;
    }

    /** One row (of tableName) was bound. */
    public void handleDocument(String docInfo, String tableName, int batchSize) throws SQLException
    {
        TableStatements ts = m_ctxt.getTableStatements(tableName);
        // With no statements for the table, the row is still counted but nothing is executed.
        if (ts != null)
        {
            try
            {
                // sent when the statement's batch is full (at once for a batch of 1)
                ts.insertPS.executeUpdate();
            }
            catch (SQLException e)
            {
                // the row is there already (unique key): it is updated instead
                if (e.getErrorCode() != 1 || !ts.isUpdatePossible) throw e;
                // Only one fallback is made: a failure of the update propagates.
                ts.updatePS.executeUpdate();
            }
        }
        m_rowsProcessed++;
        // A commitInterval of 0 or less never commits here. An interval of 500 commits after rows
        // 500, 1000, and so on.
        if (m_commitInterval > 0 && ++m_sinceCommit >= m_commitInterval)
        {
            // Batches are sent first, so their pending rows fall inside this commit.
            m_ctxt.flushAllStatements();
            m_ctxt.getConnection().commit();
            m_sinceCommit = 0;
        }
    }

    public int getRowsProcessed()
    {
        return m_rowsProcessed;
    }
}
