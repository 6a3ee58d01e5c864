package oracle.sysman.comm.ecm.trk;

import java.util.ArrayList;

/** A file of a home changed by patches, with the components it belongs to. */
public class BasePatchedFile implements PatchedFileInterface, ComparatorInterface
{
    private final String m_fileName;
    private final ArrayList m_components = new ArrayList(1);

    public BasePatchedFile(String fileName)
    {
        m_fileName = fileName;
    }

    public String getFileName() { return m_fileName; }
    public ArrayList getComponents() { return m_components; }

    void addComponent(BaseInventoryComponent component)
    {
        // Each component is kept once, in the order it was first added.
        if (!m_components.contains(component)) m_components.add(component);
    }

    public String compareKey(int sortLevel)
    {
        // The file name is the key at every sort level, so files sort by name.
        return m_fileName;
    }
}
