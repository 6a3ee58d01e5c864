package oracle.sysman.comm.ecm.trk;

/** A kind of configuration snapshot (e.g. host configuration): its name and the kinds of components it holds, in order. */
public interface SnapshotTypeInterface
{
    /**
     * BaseTypeRegistry stores types under this name, so a second type with the same name replaces
     * the first.
     */
    String getInternalName();

    /** The internal names of its component types; a snapshot's components are indexed in this order. */
    String[] getComponentTypes();
}
