package oracle.sysman.util.healthMonitor;

import java.util.Comparator;
import java.util.Vector;

/** A Vector kept in the order of its comparator; equal elements keep their insertion order. */
public class SortedVector extends Vector
{
    private final Comparator m_comparator;

    public SortedVector(Comparator comparator)
    {
        m_comparator = comparator;
    }

    public synchronized void insertElement(Object o)
    {
        int i = size();
        // The scan moves back only past strictly larger elements, so a new element lands after any
        // equal elements already present.
        while (i > 0 && m_comparator.compare(elementAt(i - 1), o) > 0)
            i--;
        insertElementAt(o, i);
    }
}
