/*
 * Orders DataSourceInterface objects by type, highest first, and breaks ties by name, also highest
 * first.
 */
package oracle.context.isearch.admin.sources.comparators;

import java.util.Comparator;

import oracle.context.isearch.admin.sources.DataSourceInterface;

// sort by type descending then name descending
public class DSGreaterTypeThenName implements Comparator {
    public int compare(Object o1, Object o2) {
        DataSourceInterface ds1 = (DataSourceInterface)o1;
        DataSourceInterface ds2 = (DataSourceInterface)o2;
        // The name is consulted only when the types compare equal, so two sources of different
        // types are ordered by type alone.
        int cmpr = ds2.getType().compareTo(ds1.getType());
        if(cmpr != 0)
            return cmpr;
        return ds2.getName().compareTo(ds1.getName());
    }
}
