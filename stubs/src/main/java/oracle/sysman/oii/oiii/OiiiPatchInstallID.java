/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

/** A patch (type 2) of a component: its version and the component version it applies to. */
public class OiiiPatchInstallID extends OiiiCompInstallID
{
    private final OiiiVersion m_baseVersion;

    public OiiiPatchInstallID(String name, String version, String baseVersion)
    {
        super(name, version, 2);
        m_baseVersion = new OiiiVersion(baseVersion);
    }

    public OiiiVersion getBaseVersion() { return m_baseVersion; }
}
