package oracle.ultrasearch.query;

import java.util.Iterator;
import java.util.List;

/**
 * One block of the hits of a query, in score order, and the number of hits in all.
 */
public class Result
{
    private final List m_documents;
    private final int m_hitCount;

    /**
     * The list is kept as given; Instance passes a copy of the requested block.
     */
    Result(List documents, int hitCount)
    {
        m_documents = documents;
        m_hitCount = hitCount;
    }

    /** The number of hits in this block. */
    public int size()
    {
        return m_documents.size();
    }

    /** The number of hits of the query. */
    public int estimateHitCount()
    {
        // Counted by getResult over all hits before the block is cut, so it is the exact total.
        return m_hitCount;
    }

    public Iterator iterator()
    {
        return m_documents.iterator();
    }
}
