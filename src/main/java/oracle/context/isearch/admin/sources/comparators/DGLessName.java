/*
 * Orders DataGroupInterface objects by name in ascending order.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataGroupInterface;

public class DGLessName implements Comparator {
    public int compare(Object o1, Object o2) {
        DataGroupInterface ds1 = (DataGroupInterface)o1;
        DataGroupInterface ds2 = (DataGroupInterface)o2;
        // Uses String's case-sensitive natural ordering, so "B" sorts before "a".
        return ds1.getName().compareTo(ds2.getName());
    }
}
