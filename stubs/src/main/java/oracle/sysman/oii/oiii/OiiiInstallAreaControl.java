/* Stand-in for the installer inventory API (oracle.sysman.oii): reads an inventory kept in files, see OiiiInstallInventory. */
package oracle.sysman.oii.oiii;

import java.io.File;

/** The inventory of a session: its folder and its contents. */
public class OiiiInstallAreaControl
{
    private final File m_root;
    private OiiiInstallInventory m_inventory;

    public OiiiInstallAreaControl(File root)
    {
        m_root = root;
    }

    public String getAreaRoot()
    {
        return m_root.getAbsolutePath();
    }

    public synchronized OiiiInstallInventory getInstallInventory() throws Exception
    {
        if (m_inventory == null)
            m_inventory = new OiiiInstallInventory(m_root);
        return m_inventory;
    }
}
