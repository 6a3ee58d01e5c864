/*
 * Holds one patch set of a home: its identity is fixed at construction, its descriptive fields are
 * filled later by init, and addVersionedPatch collects a list of versioned patches without
 * duplicates.
 */
package oracle.sysman.comm.ecm.trk;

import java.util.ArrayList;

/** A patch set installed in a home: when, its name and description, installer versions, and the versioned patches it brought. */
public class BasePatchSet
{
    private final BaseHome m_home;
    private final String m_id;
    private final String m_version;
    /**
     * Null until init is called; init overwrites these five fields each time it runs.
     */
    private String m_installTime;
    private String m_externalName;
    private String m_description;
    private String m_builtVersion;
    private String m_inventoryVersion;
    private final ArrayList m_versionedPatches = new ArrayList(1);

    public BasePatchSet(BaseHome home, String id, String version)
    {
        m_home = home;
        m_id = id;
        m_version = version;
    }

    public void init(String installTime, String externalName, String description, String builtVersion,
                     String inventoryVersion)
    {
        m_installTime = installTime;
        m_externalName = externalName;
        m_description = description;
        m_builtVersion = builtVersion;
        m_inventoryVersion = inventoryVersion;
    }

    public void addVersionedPatch(BaseVersionedPatch patch)
    {
        // contains uses equals, which BaseVersionedPatch does not override, so only the same
        // object is rejected as a duplicate; two patches with equal values are both kept.
        if (!m_versionedPatches.contains(patch)) m_versionedPatches.add(patch);
    }

    public BaseHome getBaseHome() { return m_home; }
    public String getId() { return m_id; }
    public String getVersion() { return m_version; }
    public String getInstallTime() { return m_installTime; }
    public String getExternalName() { return m_externalName; }
    public String getDescription() { return m_description; }
}
