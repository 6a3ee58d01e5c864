package oracle.sysman.emSDK.emd.comm;

import java.util.Vector;

/** A request for the current value of one metric of a target, with its parameters. */
public class MetricQuery
{
    private final String m_targetType;
    private final String m_targetName;
    private final String m_metricName;
    /**
     * Parameters are kept in the order added. getNVProperties returns this same Vector, so changes
     * made through it change the query.
     */
    private final Vector m_properties = new Vector();
    /**
     * Stays 0, the agent's default, unless setMetricTimeout is called.
     */
    private int m_timeout = 0;

    public MetricQuery(String targetType, String targetName, String metricName)
    {
        m_targetType = targetType;
        m_targetName = targetName;
        m_metricName = metricName;
    }

    public void addNVProperty(NVProperty p) { m_properties.addElement(p); }
    /** Seconds the agent may take; 0 for its default. */
    public void setMetricTimeout(int seconds) { m_timeout = seconds; }

    public String getTargetType() { return m_targetType; }
    public String getTargetName() { return m_targetName; }
    public String getMetricName() { return m_metricName; }
    public Vector getNVProperties() { return m_properties; }
    public int getMetricTimeout() { return m_timeout; }
}
