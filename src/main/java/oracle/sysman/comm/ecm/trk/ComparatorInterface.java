package oracle.sysman.comm.ecm.trk;

/** An object that GenericComparator orders by its key at a sort level. */
public interface ComparatorInterface
{
    /**
     * Keys may be null. GenericComparator puts null keys first.
     */
    String compareKey(int sortLevel);
}
