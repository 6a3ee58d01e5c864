/*
 * Orders DataGroupInterface objects by name in descending order.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataGroupInterface;

public class DGGreaterName implements Comparator {
    public int compare(Object o1, Object o2) {
        DataGroupInterface ds1 = (DataGroupInterface)o1;
        DataGroupInterface ds2 = (DataGroupInterface)o2;
        // Swapping the operands reverses String's ordering: "b" sorts before "a".
        return ds2.getName().compareTo(ds1.getName());
    }
}
