package oracle.sysman.emSDK.emd.comm;

import java.util.Vector;

import oracle.sysman.emSDK.emd.dtd.MetricResult;

/** The results of several metric collections, in the order they were asked for. */
public class MetricResultSet
{
    private final Vector m_results;

    public MetricResultSet(Vector results)
    {
        // The Vector is kept, not copied, and every element must be a MetricResult or getResult
        // throws ClassCastException.
        m_results = results;
    }

    public int size()
    {
        return m_results.size();
    }

    public MetricResult getResult(int i)
    {
        return (MetricResult) m_results.elementAt(i);
    }
}
