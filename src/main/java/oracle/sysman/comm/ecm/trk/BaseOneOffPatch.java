/*
 * Records one interim patch of a home: id, timestamp, description and rollback flag are fixed when
 * it is built, while components, bugs and files build up in lists. Order matters: addBug and
 * addFile pass each entry only to the components present at that moment, so a component added
 * later never receives earlier bugs or files. BaseHome.addPatch keeps one such object per id.
 */
package oracle.sysman.comm.ecm.trk;

import java.sql.Timestamp;
import java.util.ArrayList;

/** An interim (one-off) patch applied to a home: its components, bugs and files. */
public class BaseOneOffPatch implements PatchInterface, ComparatorInterface
{
    private final BaseHome m_home;
    private final String m_id;
    private final Timestamp m_timestamp;
    private final String m_description;
    private final boolean m_rollbackable;
    private final ArrayList m_components = new ArrayList(1);
    private final ArrayList m_bugs = new ArrayList(1);
    private final ArrayList m_files = new ArrayList(1);

    public BaseOneOffPatch(BaseHome home, String id, Timestamp timestamp, String description, boolean rollbackable)
    {
        m_home = home;
        m_id = id;
        m_timestamp = timestamp;
        m_description = description;
        m_rollbackable = rollbackable;
    }

    public String getId() { return m_id; }
    public BaseHome getBaseHome() { return m_home; }
    public Timestamp getTimestamp() { return m_timestamp; }
    public String getDescription() { return m_description; }
    public boolean isRollbackable() { return m_rollbackable; }
    public ArrayList getComponents() { return m_components; }
    public ArrayList getBugs() { return m_bugs; }
    public ArrayList getFiles() { return m_files; }

    void addComponent(BaseInventoryComponent component)
    {
        if (!m_components.contains(component)) m_components.add(component);
    }

    /** The bug is recorded for each component the patch applies to (add components first). */
    public void addBug(String bugNumber, String description)
    {
        // With no components yet, the loop records nothing. With two components, bug 123 becomes
        // two BaseBug objects, each listed here and given to its component.
        for (int i = 0; i < m_components.size(); i++)
        {
            BaseInventoryComponent c = (BaseInventoryComponent) m_components.get(i);
            BaseBug bug = new BaseBug(bugNumber, description, c);
            m_bugs.add(bug);
            c.addBug(bug);
        }
    }

    public void addFile(BasePatchedFile file, String fromVersion, String toVersion)
    {
        // A null file or one already listed returns at once, so no component is given the same
        // file twice.
        if (file == null || m_files.contains(file)) return;
        m_files.add(file);
        for (int i = 0; i < m_components.size(); i++)
            ((BaseInventoryComponent) m_components.get(i)).addPatchedFile(file);
    }

    /**
     * Patches sort by id alone, whatever sortLevel asks for.
     */
    public String compareKey(int sortLevel)
    {
        return m_id;
    }
}
