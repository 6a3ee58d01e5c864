package oracle.sysman.emSDK.job.dtd;

/** A target a job runs on: name and type. */
public class Target
{
    private final String m_name;
    private final String m_type;

    /**
     * Name and type are kept as given, null included.
     */
    public Target(String name, String type)
    {
        m_name = name;
        m_type = type;
    }

    public String getName() { return m_name; }
    public String getType() { return m_type; }
}
