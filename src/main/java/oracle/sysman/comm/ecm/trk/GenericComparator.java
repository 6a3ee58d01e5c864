package oracle.sysman.comm.ecm.trk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/** Orders ComparatorInterface objects by their compare keys (level 0), e.g. for stable XML output. */
public class GenericComparator implements Comparator
{
    private final int m_level;

    public GenericComparator(int level)
    {
        m_level = level;
    }

    public int compare(Object a, Object b)
    {
        String ka = ((ComparatorInterface) a).compareKey(m_level);
        String kb = ((ComparatorInterface) b).compareKey(m_level);
        // Null keys sort before all others and count as equal to each other. Other keys use
        // String.compareTo, which is case-sensitive and works by UTF-16 code unit, so "B" sorts
        // before "a".
        return ka == null ? (kb == null ? 0 : -1) : (kb == null ? 1 : ka.compareTo(kb));
    }

    /** A sorted copy of the list (null stays null). */
    public static ArrayList sort(ArrayList list)
    {
        if (list == null) return null;
        // The sort runs on a copy, so the list passed in keeps its order. Collections.sort is
        // stable, so elements with equal keys keep their relative order.
        ArrayList copy = new ArrayList(list);
        Collections.sort(copy, new GenericComparator(0));
        return copy;
    }
}
