/*
 * Orders DataSourceInterface objects by name in descending order.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceInterface;

public class DSGreaterName implements Comparator {
    public int compare(Object o1, Object o2) {
        DataSourceInterface ds1 = (DataSourceInterface)o1;
        DataSourceInterface ds2 = (DataSourceInterface)o2;
        // Swapping the operands reverses String's ordering: "b" sorts before "a"; a null name
        // throws NullPointerException.
        return ds2.getName().compareTo(ds1.getName());
    }
}
