/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

/** How a patch (type 2) was installed: the component it patches and the patch set it belongs to (or null). */
public class OiiiInstallPatchInvEntry extends OiiiInstallCompInvEntry
{
    OiiiCompInstallID m_baseID;
    OiiiCompIdOhPair m_patchSet;

    public OiiiCompInstallID getBaseID() { return m_baseID; }
    public OiiiCompIdOhPair getPSetIDOH() { return m_patchSet; }
}
