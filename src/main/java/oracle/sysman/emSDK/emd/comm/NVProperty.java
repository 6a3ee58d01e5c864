package oracle.sysman.emSDK.emd.comm;

/** A name and a value (a metric query parameter, a collection item property). */
public class NVProperty
{
    private final String m_name;
    private final String m_value;

    /**
     * Neither name nor value is checked for null, and neither can change once set.
     */
    public NVProperty(String name, String value)
    {
        m_name = name;
        m_value = value;
    }

    public String getName() { return m_name; }
    public String getValue() { return m_value; }
}
