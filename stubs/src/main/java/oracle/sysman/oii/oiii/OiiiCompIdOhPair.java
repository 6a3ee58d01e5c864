/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

/** A component and the index of the home it is in. */
public class OiiiCompIdOhPair
{
    private final OiiiCompInstallID m_id;
    private final int m_ohIndex;

    public OiiiCompIdOhPair(OiiiCompInstallID id, int ohIndex)
    {
        m_id = id;
        m_ohIndex = ohIndex;
    }

    public OiiiCompInstallID getCompID() { return m_id; }
    public int getOHIndex() { return m_ohIndex; }
}
