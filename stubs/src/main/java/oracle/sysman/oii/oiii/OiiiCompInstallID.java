/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

/** A component of an inventory by name and version; type 1 a component, 2 a patch, 4 a patch set. */
public class OiiiCompInstallID
{
    private final String m_name;
    private final OiiiVersion m_version;
    private final int m_type;

    public OiiiCompInstallID(String name, String version, int type)
    {
        m_name = name;
        m_version = new OiiiVersion(version);
        m_type = type;
    }

    public String getName() { return m_name; }
    public OiiiVersion getVersion() { return m_version; }
    public int getCompType() { return m_type; }
}
