/*
 * Stand-in for the installer inventory API (oracle.sysman.oii): a read session on the inventory
 * named by the pointer file (system property oracle.installer.invPtrLoc, default /etc/oraInst.loc,
 * a properties file with inventory_loc=<folder>). A writer holds <folder>/locks/writer.lock.
 */
package oracle.sysman.oii.oiic;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import oracle.sysman.oii.oiii.OiiiInstallAreaControl;
import oracle.sysman.oii.oiii.OiiiInventoryDoesNotExistException;
import oracle.sysman.oii.oiit.OiitTargetLockNotAvailableException;

public class OiicStandardInventorySession
{
    public static final String PTR_PROPERTY = "oracle.installer.invPtrLoc";
    static final String DEFAULT_PTR = "/etc/oraInst.loc";

    private final String m_identity;
    private final String m_version;
    private OiiiInstallAreaControl m_control;
    private File m_root;

    public OiicStandardInventorySession(String identity, String version)
    {
        m_identity = identity;
        m_version = version;
    }

    public void initSession(int mode)
        throws OiiiInventoryDoesNotExistException, OiitTargetLockNotAvailableException, IOException
    {
        initSession(mode, false);
    }

    /** Opens the inventory; windowsSpecial asks for the Windows-only inventory, which files never hold. */
    public void initSession(int mode, boolean windowsSpecial)
        throws OiiiInventoryDoesNotExistException, OiitTargetLockNotAvailableException, IOException
    {
        if (windowsSpecial)
            throw new OiiiInventoryDoesNotExistException("No Windows inventory on this host");
        File ptr = new File(System.getProperty(PTR_PROPERTY, DEFAULT_PTR));
        if (!ptr.exists())
            throw new OiiiInventoryDoesNotExistException("No inventory pointer " + ptr);
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(ptr)) { p.load(in); }
        String loc = p.getProperty("inventory_loc");
        if (loc == null || !new File(loc, "ContentsXML/inventory.xml").exists())
            throw new OiiiInventoryDoesNotExistException("No inventory at " + loc);
        m_root = new File(loc);
        if (mode != 0 && conflictingLocksDetected())
            throw new OiitTargetLockNotAvailableException("Inventory is locked", "held by a writer");
        m_control = new OiiiInstallAreaControl(m_root);
    }

    public OiiiInstallAreaControl getInstallAreaControl()
    {
        return m_control;
    }

    /** True when a writer holds the inventory, so what was read may change. */
    public boolean conflictingLocksDetected()
    {
        return m_root != null && new File(m_root, "locks/writer.lock").exists();
    }

    public void endSession()
    {
        m_control = null;
        m_root = null;
    }
}
