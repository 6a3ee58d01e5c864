package oracle.sysman.emdrep.dbjava.loader;

import java.sql.SQLException;

/**
 * Counts the rows the loader binds and commits every commitInterval rows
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
        m_rowsProcessed++;
        if (m_commitInterval > 0 && ++m_sinceCommit >= m_commitInterval)
        {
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
