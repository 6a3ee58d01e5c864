/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

/** How a patch set (type 4) was installed. */
public class OiiiInstallPatchSetInvEntry extends OiiiInstallCompInvEntry
{
}
