package oracle.sysman.emdrep.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map of at most maxSize entries in order of use; putting one more drops
 * the least recently used entry and tells the listeners added with
 * addListener (so that, e.g., the statements it held can be closed).
 */
public class LRUCache
{
    private final int m_maxSize;
    private final ArrayList m_listeners = new ArrayList();
    private final LinkedHashMap m_map;

    public LRUCache(int maxSize)
    {
        m_maxSize = maxSize;
        m_map = new LinkedHashMap(16, 0.75f, true)
        {
            protected boolean removeEldestEntry(Map.Entry eldest)
            {
                if (size() <= m_maxSize)
                    return false;
                remove(eldest.getKey());
                fireRemoved(eldest.getKey(), eldest.getValue());
                return false;
            }
        };
    }

    public synchronized void addListener(LRUCacheEventListener l)
    {
        if (!m_listeners.contains(l)) m_listeners.add(l);
    }

    private void fireRemoved(Object key, Object value)
    {
        for (int i = 0; i < m_listeners.size(); i++)
            ((LRUCacheEventListener) m_listeners.get(i)).objectRemoved(key, value);
    }

    public synchronized Object get(Object key) { return m_map.get(key); }
    public synchronized Object put(Object key, Object value) { return m_map.put(key, value); }
    public synchronized Object remove(Object key) { return m_map.remove(key); }
    public synchronized int size() { return m_map.size(); }
    public synchronized void clear() { m_map.clear(); }

    /** A copy of the keys, safe to iterate while the cache changes. */
    public synchronized Set keySet() { return new java.util.LinkedHashSet(m_map.keySet()); }
}
