package oracle.sysman.comm.ecm.trk;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * An Oracle home of an inventory: name, location, type ("O" an Oracle
 * home, "I" the agent's own), index, platform and whether it can be cloned;
 * with its top-level components, one-off patches and patched files.
 */
public class BaseHome implements InventoryContainerInterface, ComparatorInterface
{
    private String m_name;
    private String m_location;
    private String m_type;
    /**
     * Stays -1 until init or setIndex supplies an index.
     */
    private int m_index = -1;
    private int m_platform;
    private boolean m_clonable;
    private final ArrayList m_topLevel = new ArrayList();
    /**
     * A LinkedHashMap keyed by patch id, so getPatches returns patches in the order they were
     * first added.
     */
    private final LinkedHashMap m_patches = new LinkedHashMap();
    private final LinkedHashMap m_files = new LinkedHashMap();
    private final LinkedHashMap m_patchSets = new LinkedHashMap();

    public BaseHome() {}

    public void init(String name, String location, String type, int index, int platform, boolean clonable)
    {
        m_name = name;
        m_location = location;
        m_type = type;
        m_index = index;
        m_platform = platform;
        m_clonable = clonable;
    }

    public String getName() { return m_name; }
    public String getLocation() { return m_location; }
    public String getType() { return m_type; }
    public int getIndex() { return m_index; }
    public void setIndex(int index) { m_index = index; }
    public int getPlatform() { return m_platform; }
    /**
     * A new list is made on each call, so changing it leaves the home's patches unchanged.
     */
    public ArrayList getPatches() { return new ArrayList(m_patches.values()); }

    void setTopLevel(BaseInventoryComponent component)
    {
        if (!m_topLevel.contains(component)) m_topLevel.add(component);
    }

    /** The one-off patch of this id (made on first use). */
    public PatchInterface addPatch(String id, Timestamp timestamp, String description, boolean rollbackable)
    {
        // A repeated id returns the first patch; the later timestamp, description and rollbackable
        // values are not applied.
        BaseOneOffPatch p = (BaseOneOffPatch) m_patches.get(id);
        if (p == null)
        {
            p = new BaseOneOffPatch(this, id, timestamp, description, rollbackable);
            m_patches.put(id, p);
        }
        return p;
    }

    /** The patch set of this id and version installed in the home (made on first use). */
    public BasePatchSet getOrCreatePatchSet(String id, String version)
    {
        // Id "123" with version "10.2" gives the key "123|10.2"; the same id at another version is
        // a separate patch set.
        String k = id + "|" + version;
        BasePatchSet p = (BasePatchSet) m_patchSets.get(k);
        if (p == null)
        {
            p = new BasePatchSet(this, id, version);
            m_patchSets.put(k, p);
        }
        return p;
    }

    /** The patched file of this name in the home (made on first use). */
    public PatchedFileInterface addFile(String fileName, String version)
    {
        // An existing file of this name is returned unchanged, whatever version is passed.
        BasePatchedFile f = (BasePatchedFile) m_files.get(fileName);
        if (f == null)
        {
            f = new BasePatchedFile(fileName);
            m_files.put(fileName, f);
        }
        return f;
    }

    /**
     * Homes sort by location at every sort level.
     */
    public String compareKey(int sortLevel)
    {
        return m_location;
    }

    public String shortObjectDescription()
    {
        return "Home: name: <" + m_name + ">; location: <" + m_location + ">; type: <" + m_type
            + ">; index: <" + m_index + ">";
    }

    public ArrayList objectDescriptionLists()
    {
        ArrayList l = new ArrayList(2);
        l.add(new Object[] {"Top level components", m_topLevel});
        l.add(new Object[] {"Oneoff patches", getPatches()});
        return l;
    }
}
