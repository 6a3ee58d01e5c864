/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

/** A home of the central inventory; type 0 an Oracle home, other types (e.g. removed homes) are skipped by readers. */
public class OiiiOracleHomeInfo
{
    private final String m_name;
    private final String m_location;
    private final int m_index;
    private final int m_type;
    final boolean m_clonable;

    public OiiiOracleHomeInfo(String name, String location, int index, int type, boolean clonable)
    {
        m_name = name;
        m_location = location;
        m_index = index;
        m_type = type;
        m_clonable = clonable;
    }

    public String getName() { return m_name; }
    public String getUniqueName() { return m_name; }
    public String getLocation() { return m_location; }
    public int getIndex() { return m_index; }
    public int getHomeType() { return m_type; }
}
