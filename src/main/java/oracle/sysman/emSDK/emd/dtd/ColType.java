package oracle.sysman.emSDK.emd.dtd;

/** A column of a metric result: its name and whether it is a key column. */
public class ColType
{
    private final String m_name;
    private final boolean m_isKey;

    /**
     * Both fields are final, so a column's name and key flag never change.
     */
    public ColType(String name, boolean isKey)
    {
        m_name = name;
        m_isKey = isKey;
    }

    public String getName() { return m_name; }
    public boolean isKey() { return m_isKey; }
}
