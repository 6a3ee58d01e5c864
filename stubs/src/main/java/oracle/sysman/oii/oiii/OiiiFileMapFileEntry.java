/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

/** A file changed by a one-off patch; an archive member names its archive as owner. */
public class OiiiFileMapFileEntry
{
    private final String m_path;
    private final OiiiFileMapFileEntry m_owner;

    public OiiiFileMapFileEntry(String path, OiiiFileMapFileEntry owner)
    {
        m_path = path;
        m_owner = owner;
    }

    public String getFilePath() { return m_path; }
    public String getName()
    {
        return m_path == null ? null : m_path.substring(m_path.lastIndexOf('/') + 1);
    }
    public OiiiFileMapFileEntry getOwnerFileEntry() { return m_owner; }
}
