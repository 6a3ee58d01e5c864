/*
 * Stand-in for the UI toolkit's ArrayMap (oracle.bali.share.collection): a
 * small Map kept in insertion order, sized by an initial capacity and a
 * growth increment.
 */
package oracle.bali.share.collection;

import java.util.LinkedHashMap;

public class ArrayMap extends LinkedHashMap
{
    public ArrayMap()
    {
        super();
    }

    public ArrayMap(int initialCapacity)
    {
        super(Math.max(initialCapacity, 1));
    }

    public ArrayMap(int initialCapacity, int increment)
    {
        super(Math.max(initialCapacity, 1));
    }
}
