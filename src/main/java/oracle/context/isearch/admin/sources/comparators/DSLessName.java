/*
 * Orders DataSourceInterface objects by name in ascending order.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceInterface;

/** * DataSourceInterface's Comparator for sorting by name ascending */
public class DSLessName implements Comparator {
    public int compare(Object o1, Object o2) {
        DataSourceInterface ds1 = (DataSourceInterface)o1;
        DataSourceInterface ds2 = (DataSourceInterface)o2;
        // Uses String's case-sensitive natural ordering, so "B" sorts before "a"; a null name
        // throws NullPointerException.
        return ds1.getName().compareTo(ds2.getName());
    }
}
