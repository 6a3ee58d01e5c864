package oracle.sysman.comm.ecm.trk;

import java.util.LinkedHashMap;

/** The snapshot types known to a tracking application, by internal name. */
public abstract class BaseTypeRegistry
{
    private final LinkedHashMap m_snapshotTypes = new LinkedHashMap();

    protected BaseTypeRegistry() {}

    public synchronized void registerSnapshotType(SnapshotTypeInterface type)
    {
        // Registering a type under a name already present replaces the earlier type, and the name
        // keeps its first insertion position.
        m_snapshotTypes.put(type.getInternalName(), type);
    }

    /** The snapshot type of that internal name, or null. */
    public synchronized SnapshotTypeInterface getSnapshotType(String internalName)
    {
        return (SnapshotTypeInterface) m_snapshotTypes.get(internalName);
    }
}
