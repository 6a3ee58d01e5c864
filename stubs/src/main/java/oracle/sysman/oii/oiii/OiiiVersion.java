/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

public class OiiiVersion
{
    private final String m_ver;

    public OiiiVersion(String ver) { m_ver = ver; }
    public String getVerString() { return m_ver; }
    public String toString() { return m_ver; }
}
