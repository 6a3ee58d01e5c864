/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

import java.util.Date;

/** How a component was installed: the installer version, the time, the home location, a description. */
public class OiiiInstallCompInvEntry
{
    OiiiVersion m_installerVersion;
    Date m_installTime;
    String m_prodHomeLoc;
    String m_description;

    public OiiiVersion getInstallerVersion() { return m_installerVersion; }
    public Date getInstallTime() { return m_installTime; }
    public String getProdHomeLoc() { return m_prodHomeLoc; }
    public String getDescription() { return m_description; }
}
