/*
 * Stand-in for the UI toolkit's LRUCache (oracle.bali.share.collection): a
 * map of at most the given number of entries that drops the least recently
 * used entry when a new one would exceed that size.
 */
package oracle.bali.share.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUCache
{
    private final int m_maxSize;
    private final LinkedHashMap m_map;

    public LRUCache(int maxSize)
    {
        m_maxSize = maxSize;
        m_map = new LinkedHashMap(16, 0.75f, true)
        {
            protected boolean removeEldestEntry(Map.Entry eldest)
            {
                return size() > m_maxSize;
            }
        };
    }

    public synchronized Object get(Object key)
    {
        return m_map.get(key);
    }

    public synchronized Object put(Object key, Object value)
    {
        return m_map.put(key, value);
    }

    public synchronized Object remove(Object key)
    {
        return m_map.remove(key);
    }

    public synchronized int size()
    {
        return m_map.size();
    }

    public synchronized void clear()
    {
        m_map.clear();
    }
}
