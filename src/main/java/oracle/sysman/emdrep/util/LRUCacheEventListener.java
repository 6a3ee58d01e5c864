package oracle.sysman.emdrep.util;

/** Told when an LRUCache drops its least recently used entry. */
public interface LRUCacheEventListener
{
    /**
     * Called on the thread that put the new entry, while that cache's lock is held.
     */
    void objectRemoved(Object key, Object value);
}
